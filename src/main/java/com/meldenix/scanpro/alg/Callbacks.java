/*
 * Default receiver for scanning pipeline events; CZSaoMiao_Alg forwards each event to the instance
 * set with setCallbacks, and subclasses override what they need. The defaults log angle and cut
 * results and ignore the rest.
 */
package com.meldenix.scanpro.alg;

import android.graphics.Bitmap;
import android.util.Log;

public class Callbacks {
    public void on_color_trans_finished_with_keypoints(boolean isSucess, Bitmap bitmap,
            String path, float departmentAvg, float departmentstd, float departmentYueliang,
            float backgroundAvg, float backgroundstd, float backgroundYueliang, float otherAvg,
            float otherstd) {}
    
    
    public void on_notify_angle(int angle){
        Log.e("on_notify_angle","angle:  "+angle);
    }
    
    public void  on_cut_finished(boolean isSucess, Bitmap cuttedImg, String savedPath){
        Log.e("on_cut_finished","isSucess: "+isSucess);
        // Reads the bitmap size without a null check, so a null cuttedImg throws here.
        Log.e("on_cut_finished","cuttedImg width: "+cuttedImg.getWidth());
        Log.e("on_cut_finished","cuttedImg height: "+cuttedImg.getHeight());
        Log.e("on_cut_finished","savedPath: "+savedPath);
    }

    /**
     * 需要对焦时的回调
     */
    public void on_need_focus(){

    }
    /**
     * 保存成功
     */
    public void on_save_success(){

    }
}
