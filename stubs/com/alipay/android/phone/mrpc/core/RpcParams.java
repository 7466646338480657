// Stand-in for Alipay's mobile RPC core (minified "aa" in the SDK): settings of an RPC proxy.
package com.alipay.android.phone.mrpc.core;

public class RpcParams {

    private String gwUrl;

    public String getGwUrl() {
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }
}
