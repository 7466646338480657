/*
 * Wraps an OkHttp RequestBody and a ProgressRequestListener together into a ProgressRequestBody
 * through one static factory method.
 */
package com.meldenix.scanpro.network.callback;

import okhttp3.RequestBody;

public class ProgressHelper {

    public static ProgressRequestBody addProgressRequestListener(RequestBody requestBody, ProgressRequestListener requestListener){
        //包装完成的RequestBody
        return new ProgressRequestBody(requestBody,requestListener);
    }
}
