// Stand-in for the Alipay security SDK's error-log RPC service (made callable by DefaultRpcClient).
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {

    String logCollect(String data);
}
