package com.meldenix.scanpro.entity.model.pay;

/**
 * The order created by v3/User/order: the WeChat pay request fields, or for Alipay the signed order
 * string in alipayResponse.
 */
public class PayOrderModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderId;
    private String alipayResponse;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAlipayResponse() {
        return alipayResponse;
    }
}
