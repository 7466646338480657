/*
 * Shows a full-screen loading dialog as a DialogFragment. newInstance stores a tag in the
 * arguments. The setters for transparent window, dim background and cancelable must be called
 * before the fragment is shown, because onCreateDialog reads those fields when it builds the
 * dialog. It builds either a bare transparent dialog that lets outside touches pass through, or
 * the spinner layout from createDialog, then applies cancelability and bar settings. The three
 * flags are written in onSaveInstanceState and read back in onCreateDialog, so a recreated
 * fragment builds the same kind of dialog.
 */
package com.meldenix.scanpro.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.meldenix.scanpro.R;

import app.log.StatusBarUtils;

/**
 * Loading dialog
 *
 */
public class LoadingDialogFragment extends DialogFragment {
    private Dialog dialog = null;
    private boolean transparentWindow;
    private LoadingCallback callback;
    private String tag;
    private boolean cancelable;
    private boolean dimBackground;

    private Dialog createDialog(Context mContext, boolean enableDimBackground) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.dialog_view);// 加载布局
        if (enableDimBackground) {
            // The dim is made by tinting the root layout, which covers the whole screen because
            // the window is stretched to MATCH_PARENT below.
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.blackOpaque60));
        }
        ImageView loadingImage = (ImageView) v.findViewById(R.id.img);

        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_anim);
        // 使用ImageView显示动画
        loadingImage.startAnimation(loadingAnimation);
        Animation dialogAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_fade_in);
        layout.startAnimation(dialogAnimation);
        Dialog mDialog = new Dialog(mContext, R.style.TransparentProgressDialog);
        mDialog.setContentView(v);// 设置布局
        Window window = mDialog.getWindow();
        if (window != null) {
            // On this path onCreateDialog later calls setLightStatusBar again with !dimBackground,
            // the same value passed here.
            if (enableDimBackground) {
                StatusBarUtils.setLightStatusBar(window,false);
            } else {
                StatusBarUtils.setLightStatusBar(window,true);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width and height, so the layout and any dim tint cover the entire screen.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
        return mDialog;
    }

    public static LoadingDialogFragment newInstance(String tag){
        LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putString("key_tag",tag);
        loadingDialogFragment.setArguments(args);

        return loadingDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The tag only comes from the arguments set by newInstance, so it stays null if the
            // fragment was created another way.
            tag = getArguments().getString("key_tag");
        }
        // Only set after recreation; on first creation the fields keep whatever the setters
        // stored.
        if (savedInstanceState != null) {
            transparentWindow = savedInstanceState.getBoolean("key_transparent_window");
            dimBackground = savedInstanceState.getBoolean("key_dim_background");
            cancelable = savedInstanceState.getBoolean("key_cancelable");
        }
        if (transparentWindow) {
            dialog = new Dialog(getActivity(), R.style.TransparentProgressDialog);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind
            // it, so the screen stays usable under this transparent dialog.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            dialog = createDialog(getActivity(),dimBackground);
        }
        // Outside touches never cancel the dialog; cancelling with back follows the cancelable
        // flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            StatusBarUtils.setStatusBarColor(window,0);
            StatusBarUtils.setNavigationBarColor(window,0);
            // A light status bar is requested whenever no dim tint is drawn, which covers
            // transparent windows and spinner dialogs without dim.
            StatusBarUtils.setLightStatusBar(window,transparentWindow || !dimBackground);
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_transparent_window", transparentWindow);
        outState.putBoolean("key_dim_background", dimBackground);
        outState.putBoolean("key_cancelable", cancelable);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Also kept in a field so the value is saved in onSaveInstanceState and applied to the
        // dialog again in onCreateDialog.
        this.cancelable = cancelable;
    }

    // The settings the dialog will be built with, for the log.
    public String getDialogInfo() {
        return "tag=" + tag + " cancelable=" + cancelable + " transparentWindow=" + transparentWindow + " dimBackground=" + dimBackground;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public interface LoadingCallback {

    }

    public void setTransparentWindow(boolean transparentWindow) {
        this.transparentWindow = transparentWindow;
    }
}
