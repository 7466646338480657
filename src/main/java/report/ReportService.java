package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * What ReportClient offers: a blocking upload of one data report and a check of the success flag
 * of the service's reply.
 */
public interface ReportService {

    DataReportResult upload(DataReportRequest request) throws InterruptedException;

    boolean checkSuccess(String data) throws JSONException;
}
