/*
 * Groups the three lists the payment status answer carries. Each is whatever the server sent and
 * stays null if its key is absent.
 */
package com.zalderio.android.rxhttp.entity;

import java.util.List;

/**
 * Data of payment_status: products on sale, recent purchases and user ratings.
 */
public class PaymentResp {
    /**
     * Products come in the server's order; ProductInfo flags mark the default, selected, hot and
     * discounted ones.
     */
    private List<ProductInfo> products;
    private List<Paid_list> paid_list;
    private List<Rating_list> rating_list;

    public List<ProductInfo> getProducts() {
        return products;
    }

    public void setProducts(List<ProductInfo> products) {
        this.products = products;
    }

    public List<Paid_list> getPaid_list() {
        return paid_list;
    }

    public void setPaid_list(List<Paid_list> paid_list) {
        this.paid_list = paid_list;
    }

    public List<Rating_list> getRating_list() {
        return rating_list;
    }

    public void setRating_list(List<Rating_list> rating_list) {
        this.rating_list = rating_list;
    }
}
