// Stand-in for Alipay's mobile RPC core: a failed RPC call.
package com.alipay.android.phone.mrpc.core;

public class RpcException extends RuntimeException {

    public RpcException(String message) {
        super(message);
    }

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
