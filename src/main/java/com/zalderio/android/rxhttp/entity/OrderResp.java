/*
 * Holds the server's fields for one WeChat pay request, all as strings, with getter names
 * mirroring the server's snake-case keys.
 */
package com.zalderio.android.rxhttp.entity;

/**
 * Data of apps/create_order: the fields of a WeChat pay request.
 */
public class OrderResp {
    /**
     * appid, partner_id, prepay_id, nonce_str, timestamp and sign are the parts of a WeChat app
     * pay request; none is checked or filled in here.
     */
    private String appid;
    private String partner_id;
    private String prepay_id;
    private String nonce_str;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
