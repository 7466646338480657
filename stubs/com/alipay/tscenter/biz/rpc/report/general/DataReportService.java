// Stand-in for the Alipay security SDK's static-data report RPC service (made callable by DefaultRpcClient).
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {

    DataReportResult reportStaticData(DataReportRequest request);
}
