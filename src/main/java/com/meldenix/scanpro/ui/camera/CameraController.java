/*
 * Runs the legacy android.hardware.Camera through SurfaceHolder callbacks. surfaceCreated releases
 * any held camera, opens camera 0, sets its sizes through CameraSizeSelector and starts the
 * preview bound to the surface. surfaceChanged restarts the preview after an autofocus succeeds,
 * and surfaceDestroyed releases the camera. The parameters saved once the preview starts are what
 * focusOnArea later edits to focus and meter on a touched area. The autofocus result is shown on a
 * FocusView, which is hidden half a second later.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraController implements SurfaceHolder.Callback {
    /**
     * Saved at the end of startPreview. It stays null until a preview has started, and focusOnArea
     * returns early while it is null.
     */
    private Camera.Parameters parameters;
    /**
     * Set by each focusOnArea call and read by autoFocusCallback to draw the result.
     */
    private Rect focusRect;
    private FocusView focusView;
    private PreviewListener previewListener;
    private Context context;
    public interface PreviewListener{
        void onPreviewStarted();
    }
    public CameraController(Context context){
        this.context=context;
    }

    /**
     * Null before surfaceCreated, after a failed open and after releaseCamera.
     */
    private Camera camera=null;
    private int cameraId = 0;

    /**
     * Created with no Looper, so it posts to the thread that built this controller; it delays the
     * hiding of the focus rectangle.
     */
    private Handler handler = new Handler();

    /**
     * Stops the preview and clears the callback before release. Setting the field to null makes
     * every later null check see no camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * If Camera.open throws, the failure is logged and camera stays null, because the old camera
     * was already released.
     */
    private void openCamera(){
        try {
            //打开相机之前，释放其他模式正在使用的相机资源
            releaseCamera();
            //打开当前选定的摄像头
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            LogUtils.e("failed to open Camera");
            e.printStackTrace();
        }
    }

    /**
     * Works on the field camera and does nothing when it is null.
     */
    private void configureCamera(final Camera camera){
        if(this.camera!=null){
            //设置相机参数
            Camera.Parameters params=this.camera.getParameters();
            //选择一个合适的大小
            Camera.Size size = CameraSizeSelector.getInstance().
                    findClosestSize(800, 600,params.getSupportedPreviewSizes());
            // The preview size is an exact 800x600 match if one exists; otherwise it is the
            // supported size whose aspect ratio is nearest 4:3.
            params.setPreviewSize(size.width,size.height);
            Camera.Size pictureSize = CameraSizeSelector.getInstance().
                    findBestPictureSize(params.getSupportedPictureSizes());
            LogUtils.i("参数",pictureSize.width,pictureSize.height);
            params.setPictureSize(pictureSize.width,pictureSize.height);
            //将图片格式设置为jpg
            params.setPictureFormat(ImageFormat.JPEG);
            // Auto focus mode lets the autoFocus calls in surfaceChanged and focusOnArea take
            // effect.
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setJpegQuality(90);
            this.camera.setDisplayOrientation(90);
            this.camera.setParameters(params);
        }
    }

    /**
     * Order: configure, bind the surface, start, then cancel any pending focus. An IOException
     * skips the listener call and the parameters snapshot.
     */
    private void startPreview(Camera camera, SurfaceHolder holder){
        try {
            configureCamera(camera);
            //纠正显示时方向
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.cancelAutoFocus();

            if (previewListener!=null){
                previewListener.onPreviewStarted();
            }

            // The snapshot includes the sizes chosen above, so later focus edits keep them.
            parameters=this.camera.getParameters();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * rect is in the camera's -1000..1000 area coordinates and gets weight 1000; focusRect is in
     * view pixels, for drawing only. fv must be non-null, because the callback calls it directly.
     */
    public void focusOnArea(Rect rect, FocusView fv, Rect focusRect) {
        if (parameters == null) return;
        try {
            List<Camera.Area> metering = new ArrayList<>();
            metering.add(new Camera.Area(rect, 1000));
            parameters.setFocusAreas(metering);
            parameters.setMeteringAreas(metering);
            // Any failure here or in autoFocus is caught and logged, and the request is dropped.
            camera.setParameters(parameters);
            this.focusRect = focusRect;
            this.focusView = fv;
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CameraPreview", "Unable to autofocus");
        }
    }

    public Camera getCamera(){
        return camera;
    }

    /**
     * Needs an open camera, because getParameters runs outside the try.
     */
    public void setFlashMode(String flashMode){
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(flashMode);
        try{
            camera.setParameters(params);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setPreviewListener(PreviewListener previewListener){
        this.previewListener=previewListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera();
        //绑定预览
        if (camera!=null){
            startPreview(camera,surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        //对焦成功后重新绑定预览
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    startPreview(camera,holder);
                }
            }
        });

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.e("aaa","releaseCamera");
        releaseCamera();
    }

    /**
     * Shared by every focusOnArea call. It draws the last focusRect in one color on success and
     * another on failure, then hides it after 500 ms.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focusView.show(focusRect, 0xff00ff00);
            } else {
                focusView.show(focusRect, 0x7300ff00);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusView.hide();
                }
            }, 500);
        }
    };
}
