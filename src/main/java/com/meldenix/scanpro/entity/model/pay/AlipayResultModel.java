package com.meldenix.scanpro.entity.model.pay;

/**
 * The "result" JSON Alipay hands back after a payment: the trade number and our order number.
 */
public class AlipayResultModel {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String trade_no;
        private String out_trade_no;

        public String getTrade_no() {
            return trade_no;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
