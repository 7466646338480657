/*
 * Drives the back camera through the legacy android.hardware.Camera API as the callback of a
 * preview SurfaceHolder. When the surface is created, it opens the camera, sets preview size,
 * picture size, focus mode and a 90-degree display orientation, and starts the preview. A surface
 * change runs an autofocus and restarts the preview only if focus succeeds, and surface
 * destruction releases the camera. The parameters read after the preview starts are cached for
 * tap-to-focus, which sets focus and metering areas, runs an autofocus and shows the result on a
 * CardFocusView for half a second.
 */
package com.meldenix.scanpro.ui.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview implements SurfaceHolder.Callback {

    private Camera camera = null;
    private Camera.Parameters parameters;
    private Context context;
    private PreviewListener previewListener;

    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean focusing;
    private boolean focusCooldown;
    private Rect focusRect;
    private CardFocusView focusView;

    /**
     * Created on the constructing thread's looper, so the delayed focus resets run on that thread.
     */
    private Handler handler = new Handler();

    private final Camera.AutoFocusCallback resetFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                                         focusCooldown = false;
                }
            }, 500L);
        }
    };

    public CameraPreview(Context context) {
        this.context = context;
    }

    /**
     * Stops the preview and drops the frame callback before release, then nulls the field so later
     * null checks see the camera as closed; a second call finds null and does nothing.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release(); // release the camera for other applications
            camera = null;
        }
    }

    public interface PreviewListener{
        void onPreviewStarted();
    }

    /**
     * Any camera still held is released before cameraId is opened; if open throws, the failure is
     * only logged and camera stays null, which surfaceCreated checks before starting a preview.
     */
    private void openCamera() {
        try {
            releaseCamera();
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            LogUtils.e("failed to open Camera");
            e.printStackTrace();
        }
    }

    private void configureParameters(Camera camera) {
        if (camera == null) {
                         return;
        }

        Camera.Parameters parameters = this.camera.getParameters();

                // Picks the supported preview size closest to 800x600 and the best supported
                // picture size, both as CameraSizeSelector chooses them.
                Camera.Size optimalSize = CameraSizeSelector.getInstance().findClosestSize(800, 600, parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);

        optimalSize = CameraSizeSelector.getInstance().findBestPictureSize(parameters.getSupportedPictureSizes());
        parameters.setPictureSize(optimalSize.width, optimalSize.height);

        parameters.setPictureFormat(256);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        parameters.setJpegQuality(90);

        this.camera.setDisplayOrientation(90);
        this.camera.setParameters(parameters);
    }

    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
                                    configureParameters(camera);

                         this.camera.setPreviewDisplay(surfaceHolder);

                         this.camera.setDisplayOrientation(90);

                         this.camera.startPreview();

                                     this.camera.cancelAutoFocus();

            // The listener hears of the start only after startPreview returns; an IOException from
            // setPreviewDisplay skips both the notification and the parameter caching below.
            if(previewListener!=null){
                previewListener.onPreviewStarted();
            }

            // Re-reads the parameters after setParameters so the cached copy reflects the applied
            // settings; focusOnArea edits and reapplies this copy and stays a no-op while it is
            // null.
            parameters = this.camera.getParameters();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
        if (camera != null) {
            startPreview(camera, holder);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // The preview is reconfigured and restarted only when focus succeeds, so a failed focus
        // leaves the running preview as it was.
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    startPreview(camera, holder);
                }
            }
        });
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        releaseCamera();
    }

    public void setPreviewListener(PreviewListener previewListener){
        this.previewListener = previewListener;
    }

    /**
     * Expects an open camera, since camera is null before surfaceCreated and after
     * surfaceDestroyed; if setParameters rejects the flash mode, the error is logged and the
     * earlier settings stay.
     */
    public void setFlashMode(String flashMode){
        Camera.Parameters param = camera.getParameters();;
        param.setFlashMode(flashMode);
        try{
            camera.setParameters(param);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks focusRect on focusView with one colour on success and another on failure, then after
     * 500 ms hides it and clears focusing and focusCooldown.
     */
    private Camera.AutoFocusCallback focusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                focusView.show(focusRect, -16711936);
            } else {
                focusView.show(focusRect, 1929445120);
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusCooldown = false;
                    focusView.hide();
                    focusing = false;
                }
            }, 500L);
        }
    };

    /**
     * focusRect is the metering region in the camera's -1000..1000 coordinate space, while r is
     * the rectangle drawn on focusView. Weight 1000 is the top of Camera.Area's 1..1000 range.
     * Returns early until startPreview has cached parameters.
     */
    public void focusOnArea(Rect focusRect, CardFocusView focusView,Rect r) {
        if (parameters == null) {
            return;
        }

        try {
            focusing = true;
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(focusRect, 1000));
            parameters.setFocusAreas(focusAreas);
            parameters.setMeteringAreas(focusAreas);
            camera.setParameters(parameters);
            this.focusRect = r;
            this.focusView = focusView;
            camera.autoFocus(focusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
