/*
 * Holds one product as the server describes it: prices and labels as text, display flags as
 * booleans, and an offer countdown in seconds.
 */
package com.zalderio.android.rxhttp.entity;

/**
 * One VIP product; time_left is the seconds left on its offer (0 = none).
 */
public class ProductInfo {
    private String good_id;
    private String good_name;
    /**
     * Prices stay strings, so any arithmetic on amount or original_amount has to parse them first.
     */
    private String amount;
    private String original_amount;
    private String unit;
    private String des;
    private String label;
    /**
     * Boolean getters are named getIs_... rather than is..., following the server keys.
     */
    private boolean is_discount;
    private boolean is_hot;
    /**
     * is_default and is_selected are independent booleans; nothing here keeps only one product
     * selected or default.
     */
    private boolean is_default;
    private boolean is_selected;
    /**
     * Counted in whole seconds, where 0 means no running offer; for example, 3600 is a one-hour
     * countdown.
     */
    private int time_left;

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(boolean is_discount) {
        this.is_discount = is_discount;
    }

    public boolean getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }

    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public boolean getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public int getTime_left() {
        return time_left;
    }

    public void setTime_left(int time_left) {
        this.time_left = time_left;
    }
}
