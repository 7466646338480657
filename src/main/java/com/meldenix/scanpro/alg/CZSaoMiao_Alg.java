/*
 * Java face of a native scanning library that is loaded when the class is first used. getInstance
 * lazily creates one shared object and hands it a corner template image read from the app's
 * assets. The public wrappers turn ScanType and ColorType into their int codes, replace null or
 * empty name strings with a fixed default, and call native methods that mostly return an Args. The
 * on_* methods further down forward pipeline events to the Callbacks set by setCallbacks and do
 * nothing while none is set.
 */
package com.meldenix.scanpro.alg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CZSaoMiao_Alg {

    static {
        // Runs once, at class initialization; if the library cannot be loaded the class fails to
        // initialize and no method here can be used.
        System.loadLibrary("cz_saomiao_dev");
    }
    /**
     * Null until setCallbacks runs; every forwarder checks it, so events before then are dropped.
     */
    private Callbacks callbacks;
    private TFModelUtils tfModelUtils;

    /**
     * Native code receives the explicit value, not the ordinal; they match 0 to 11 today, but
     * reordering constants would not change the codes sent.
     */
    public enum ColorType {
        // 0 无颜色变换
        // 1 彩色
        // 2 灰度
        // 3 黑白
        // 4 自动
        // 5 背景变白
        // 6 企业文档默认
        // 7 企业文档灰度
        // 8 身份证默认
        // 9 身份证灰度
        // 10 驾驶证默认
        // 11 驾驶证灰度


        NO_TRANS(0), COLOR(1), GRAY(2), BW(3), AUTO(4),
        BG_WHITEN(5),ENTERPRISE_DOC_DEFAULT(6),
        ENTERPRISE_DOC_GRAY(7),IDCARD_DEFAULT(8),IDCARD_GRAY(9),
        DRIVER_LICENSE_DEFAULT(10),DRIVER_LICENSE_GRAY(11);
        ColorType(int value){
            this.value=value;
        }
        private int value;
        public int getValue(){
            return value;
        }
    }

    /**
     * 扫描类型
     * 0 NOTHING 无检测
     * 1 SINGLE 单页
     * 2 BOOK 书本
     * 3 IDCARD 身份证
     * 4 ENTERPRISE_DOC 企业文档
     * 5 DriverLicense 驾驶证
     * 6 SINGLE_STATIC 静态单页
     *
     */
    public enum ScanType {

        /**
         * Same scheme as ColorType: getValue supplies the code 0 to 6 that the native calls
         * receive.
         */
        NOTHING(0), SINGLE(1), BOOK(2), IDCARD(3), ENTERPRISE_DOC(4),
        DriverLicense(5), SINGLE_STATIC(6);
        private int value;
        ScanType(int value){
            this.value=value;
        }
        public int getValue(){
            return value;
        }
    }

    /**
     * Shared by getInstance and stays null until its first call.
     */
    private static CZSaoMiao_Alg instance = null;

    private native Args before_single_manual_process_native(String inputImgPath, int viewType);
    private native Args before_book_manual_process_native(String inputImgPath, int viewType);
    private native Args on_book_manual_finished_native(Args args, String saveImgPath,
            String proName, String watermark, String authcode, int colorType
    );

    /**
     * 用角点模板图初始化算法
     * 
     * @param templateCornerImg
     *            模板图字节流
     * @param length
     *            字节流长度
     */
    private native void jni_init(byte[] templateCornerImg, int length);
    
    
    private native Args on_single_sorption_native(Args args, int x, int y, int viewType);
    
    
    /**
     * Unlike most native calls here this returns a bare int instead of an Args.
     */
    private native int manual_process_native(String inputImgPath, String saveImgPath,
            String proName, String watermark, String authcode, int scanType, int colorType, Args args);
    
    public native void save_picture(byte[] data, int length, String outputPath);
    
    private native Args miao_single_pipeline(byte[] data, int length, String inputImgPath,
            String saveImgPath, String proName, String watermark, String authcode, String camName,
            boolean isEnhance, int scanType, int colorType, float angleX, float angleY, boolean isRgb);

    // realtime_detect_native
    private native Args realtime_detect_native(byte[] data, int format, int length, int scanType);

    private native Args static_process_native(String inputImgPath, String saveImgPath,
            String proName, String watermark, int scanType, int colorType, boolean isOnlyGetKeyPoints,
            float angleX, float angleY);

    private native CZPoint on_book_sorption_native(int x, int y, boolean isLeft, boolean isUp, int viewType);
    private native List<Bitmap> cut_idcard_from_merged_img_naitive(String mergedImgPath);
    private native Args on_single_manual_finished_native(Args args, String saveImgPath,
                                                         String proName, String watermark, String authcode, int colorType);
    
    private native Args on_update_curve_native(Args args);

    public native boolean init_tess(String datapath);
    
    /**
     * 重新生成缩放图像
     * @param scale
     */
    public native  int resize_dynamically(String strNewFile, String strOldFile, int scale);

     /** 清除预览图片目录 */
    public native   void clear_preview_cache();


    /** 清除缓存的旋转图片 */
    public native   void clear_cached_rotate_images();

    /**set sensitivity*/
    public native void set_sensitivity(float sensitivity);

    public native int rotate_images( String strRotatedFile,  String strPreviewFile, String strCachedFile, String strXml, int orientation);

    private native void finalize_tess();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public static CZSaoMiao_Alg getInstance(Context mContext) {
        // The new object is stored before jni_init runs, so if reading the asset fails the error
        // is logged and the instance is still returned without that init, and later calls do not
        // retry because instance is no longer null.
        if (instance == null) {
            instance = new CZSaoMiao_Alg();
            try {
                InputStream templateCornerIns = mContext.getAssets().open("template_corner.jpg");
                byte[] templateCornerImg = Utils.input2byte(templateCornerIns);
                // The native side gets the byte count separately from the array.
                int templateCornerImgLength = templateCornerImg.length;
                instance.jni_init(templateCornerImg, templateCornerImgLength);
            } catch (IOException exception) {
                Log.e("CZSaoMiao_Alg init", exception.getMessage());
            }
        }
        return instance;
    }
    
    // 手动调整前处理单页图像并计算关键点
    public Args before_single_manual_process(String mInputImgPath, int viewType) {
        Args tArgs = before_single_manual_process_native(mInputImgPath,viewType);
        // Only logs on failure; the Args is returned either way, so callers must check
        // getContentImg themselves. A null result from native code would throw here.
        if (tArgs.getContentImg() == null) {
            Log.e("single_manual_process", tArgs.getInfos());
        }
        return tArgs;
    }

    public Args before_book_manual_process(String mInputImgPath, int viewType){
        Args tArgs = before_book_manual_process_native(mInputImgPath,viewType);
        return tArgs;
    }
    
    /**
     * @deprecated
     */
    @Deprecated
    public int manual_post_process(String mInputImgPath, String mSaveImgPath, String mProName,
            String mWatermark, String mCZAccount, Args mArgs) {

        // Null or empty names fall back to the same fixed default string before reaching native
        // code.
        mProName=mProName!=null&&mProName.length()!=0?mProName:("CZUR");
        mWatermark=mWatermark!=null&&mWatermark.length()!=0?mWatermark:("CZUR") ;
        mCZAccount=mCZAccount!=null&&mCZAccount.length()!=0?mCZAccount:("CZUR");

        // Codes come from the Args, so its scan and color types must be non-null.
        int tScanType =  mArgs.getScanType().getValue();
        int tColorType = mArgs.getColorType().getValue();

        return manual_process_native(mInputImgPath, mSaveImgPath, mProName, mWatermark, mCZAccount,
                tScanType, tColorType, mArgs);
    }

    /**
     * 在手动调整结束后，后处理部分
     */
    public Args on_book_manual_finished(Args mArgs, String mInputImgPath, String mProName,
                                        String mWatermark, String mCZAccount){

        // Same default-name rule as the other finished calls; the color code is again read from
        // the Args.
        mProName=mProName!=null&&mProName.length()!=0?mProName:("CZUR");
        mWatermark=mWatermark!=null&&mWatermark.length()!=0?mWatermark:("CZUR") ;
        mCZAccount=mCZAccount!=null&&mCZAccount.length()!=0?mCZAccount:("CZUR");

        int tColorType = mArgs.getColorType().getValue();
        return on_book_manual_finished_native(mArgs,mInputImgPath,mProName, mWatermark,
                mCZAccount, tColorType);
    }

    public CZPoint on_book_sorption_pts(int x, int y, boolean mIsLeft, boolean mIsUp, int viewType){
        return on_book_sorption_native(x, y, mIsLeft, mIsUp, viewType);
    }

    public List<Bitmap>  cut_idcard_from_merged_img(String mergedImgPath){
        return cut_idcard_from_merged_img_naitive(mergedImgPath);
    }
    public Args miao_single_pipeline(byte[] data, int length, String inputImgPath, String saveImgPath,
            String proName, String watermark, String authcode, String camName, boolean isEnhance,
            Args args) {

        int scanType = args.getScanType().getValue();
        int colorType = args.getColorType().getValue();
        // Unpacks the Args into scalar codes and angles and always sends isRgb as true.
        return miao_single_pipeline(data, length, inputImgPath, saveImgPath, proName, watermark,
                authcode, camName, isEnhance, scanType, colorType, args.getAngleX(), args.getAngleY(),
                true);
    }

    public Args on_single_manual_finished(Args mArgs, String mInputImgPath, String mProName,
            String mWatermark, String mCZAccount){

        mProName=mProName!=null&&mProName.length()!=0?mProName:("CZUR");
        mWatermark=mWatermark!=null&&mWatermark.length()!=0?mWatermark:("CZUR") ;
        mCZAccount=mCZAccount!=null&&mCZAccount.length()!=0?mCZAccount:("CZUR");

        int tColorType = mArgs.getColorType().getValue();
        return on_single_manual_finished_native(mArgs,mInputImgPath,mProName, mWatermark,
                mCZAccount, tColorType);
    }


    /**
     * 实时预览接口
     *
     * @param data
     * @param format
     * @param length
     * @param type
     * @return
     */
    public Args miao_detect(byte[] data, int format, int length, ScanType type) {
        int _scanType = type.getValue();
        // The returned Args must carry all four corners, because the next step derives the eight
        // extended points from them.
        Args tArgs = realtime_detect_native(data, format, length, _scanType);
        // Computes the UI points in place on the native result before handing it back.
        tArgs.on_extend_ui_points();
        return tArgs;
    }

    /**
     * 静态图像处理Pipeline
     * 
     * @param realPath
     * @param savePath
     * @param proName
     * @param watermark
     * @param args
     * @return
     */
    public Args miao_static_process(String realPath, String savePath, String proName, String watermark,
            Args args) {

        int scanType = args.getScanType().getValue();
        int colorType = args.getColorType().getValue();

        // Only two names are defaulted here because this native call takes no authcode.
        proName = (proName != null && proName.length() != 0) ? proName : "CZUR";
        watermark = (watermark != null && watermark.length() != 0) ? watermark : "CZUR";

        boolean isOnlyGetKeyPoints = args.isOnlyGetKeyPoints();
        return static_process_native(realPath, savePath, proName, watermark, scanType, colorType,
                isOnlyGetKeyPoints, args.getAngleX(), args.getAngleY());
    }

    public Args on_single_sorption(Args args, int x, int y, int viewType){
    	// Passes the tapped coordinates and view type straight through; unlike
    	// on_book_sorption_pts it sends and returns a whole Args.
    	return on_single_sorption_native(args, x, y, viewType);
    }
    
    /**
     * 更新曲线
     */
    public  Args on_update_curve(Args args) {
        return on_update_curve_native(args);
    }
    
    
    // 以下回调函数为图像处理Pipeline在jni中被调用
    
    /**
     * 颜色变换算法计算完毕后的回调
     */
    public void on_color_trans_finished_with_keypoints(boolean isSuccess, Bitmap bitmap,
            String savePath, float avg, float std, float whiteness, float whiteness2, float avg3,
            float std3, float whiteness3, float avg4) {
        // Forwards all ten measurement values in order, or drops the event when no Callbacks is
        // set.
        if (callbacks != null) {
            callbacks.on_color_trans_finished_with_keypoints(isSuccess, bitmap, savePath, avg, std,
                    whiteness, whiteness2, avg3, std3, whiteness3, avg4);
        }
    }

    /**
     * 角度通知回调
     */
    public void on_notify_angle(int orientation) {
        if (callbacks != null) {
            // Forwards the orientation code as received.
            callbacks.on_notify_angle(orientation);
        }
    }

     private void on_need_focus() {
         if (callbacks != null) {
             callbacks.on_need_focus();
         }
     }

    /**
     * 预览图保存成功
     */
    private void on_save_sucess(){
        // Relays to on_save_success on the Callbacks object.
        if (callbacks != null) {
            callbacks.on_save_success();
        }
    }
   /**
    * 图片裁剪完成回调
    * @param isSucess
    * @param cuttedImg
    * @param savedPath
    */
   private void on_cut_finished(boolean isSucess, Bitmap cuttedImg, String savedPath){
       if (callbacks != null) {
           callbacks.on_cut_finished(isSucess, cuttedImg, savedPath);
       }
   }

   public void setCallbacks(Callbacks callbacks) {
       this.callbacks = callbacks;
   }

   /**
    * 识别文字的方向，当前固定返回0
    * @param bitmap
    * @return 0
    */
   public int text_orientation_tf(Bitmap bitmap) {
       // Ignores the bitmap and always returns 0.
       return 0;
   }

   /**
    * 将点坐标旋转90度转换为UI的点坐标
    * @param p
    * @param degree
    * @return
    */
   public CZPoint transpose_key_points(CZPoint p, int degree){
       // Maps (x, y) to (degree - y, x); degree is used as an offset, not an angle, e.g. degree
       // 1000 and p(200,300) give (700,200).
       return new CZPoint(degree-p.getY(), p.getX());
   }


}
