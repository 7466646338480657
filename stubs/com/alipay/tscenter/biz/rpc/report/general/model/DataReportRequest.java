// Stand-in for the Alipay security SDK: the data one report sends.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {

    public String os;
    public String bizType;
    public Map<String, String> bizData;
    public Map<String, String> deviceData;
}
