package report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.DefaultRpcClient;
import com.alipay.android.phone.mrpc.core.RpcClient;
import com.alipay.android.phone.mrpc.core.RpcParams;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import textutils.TextUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. The context and tid of the first getInstance call are kept, and later
 * arguments are ignored.
 */
public class ReportClient implements ReportService {

    private static ReportClient instance = null;
    private RpcClient rpcClient = null;
    private BugTrackMessageService rpcService = null;
    DataReportService reportService = null;

    static volatile DataReportResult lastResult;

    private ReportClient(Context appContext, String tid)
    {
        rpcClient = new DefaultRpcClient(appContext);
        RpcParams rpcConfig = new RpcParams();
        rpcConfig.setGwUrl(tid);
        rpcService = rpcClient.getRpcProxy(BugTrackMessageService.class, rpcConfig);
        reportService = rpcClient.getRpcProxy(DataReportService.class, rpcConfig);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ReportClient getInstance(Context appContext, String tid) {

        if (instance == null) {
            instance = new ReportClient(appContext, tid);
        }

        return instance;
    }

    /**
     * Uploads on a background thread and waits up to 300 seconds for the result.
     * @param request  data to upload
     * @return  the upload result, or null if none arrived in time
     */
    @Override
    public synchronized DataReportResult upload(DataReportRequest request) throws InterruptedException {
        if(request == null){
            return null;
        }

        // Clears the shared lastResult, starts the worker, then polls every 50 ms. The budget is
        // 300000 ms and the loop exits once it falls below zero: 6001 sleeps, about 300 s. Returns
        // null when reportService is null or time runs out.
        if (reportService != null) {
            lastResult = null;
            new Thread(new ReportUploadTask(this, request)).start();
            int timeout = 300 * 1000;
            while(lastResult == null) {
                if(timeout < 0) {
                    break;
                } else {
                    timeout -= 50;
                    Thread.sleep(50);
                }

            }
        }

        return lastResult;
    }

    /**
     * Reads the "success" flag from the JSON reply of the RPC service.
     * @param data  data to send
     * @return true or false
     * @throws JSONException
     */
    @Override
    public boolean checkSuccess(String data) throws JSONException {

        // Null or empty data returns false without calling the service.
        if(TextUtils2.isEmpty(data)) {
            return false;
        }

        boolean success = false;

        if (rpcService != null) {
            String result = null;

            // Any throwable from the call leaves result null, so the method returns false.
            try {
                TextUtils2.prepare(data);
                result = rpcService.logCollect(TextUtils2.prepare(data));
            } catch (Throwable tr){
                // a failed call leaves the result empty
            }

            if(!TextUtils2.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                // A missing "success" key throws JSONException. A non-boolean value throws
                // ClassCastException.
                success = (Boolean) jo.get("success");
            }
        }

        return success;
    }
    
}
