// Stand-in for Alipay's mobile RPC core (minified "w" in the SDK): makes proxies of RPC service interfaces.
package com.alipay.android.phone.mrpc.core;

public abstract class RpcClient {

    public abstract <T> T getRpcProxy(Class<T> service, RpcParams params);
}
