/*
 * Runs one static-data RPC on its own thread and stores the reply in ReportClient.lastResult,
 * which upload polls. Any throwable becomes a failed result with a describing resultCode, so the
 * poller stops waiting instead of running to its timeout.
 */
package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import textutils.TextUtils2;

class ReportUploadTask implements Runnable {

    final ReportClient client;
    final DataReportRequest request;

    ReportUploadTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            ReportClient.lastResult = client.reportService.reportStaticData(request);
        } catch (Throwable tr) {
            ReportClient.lastResult = new DataReportResult();
            ReportClient.lastResult.success = false;
            ReportClient.lastResult.resultCode = "static data rpc upload error, " + TextUtils2.describe(tr);
            TextUtils2.describe(tr);
        }

    }
}
