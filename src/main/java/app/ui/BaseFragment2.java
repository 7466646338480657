package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.DeleteEvent;
import app.event.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * BaseFragment for a fragment that names its layout and sets up its views from it, with the
 * member forms CategoryFragment and FileFragment call.
 */
public abstract class BaseFragment2 extends BaseFragment {

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    public final String getUserId() {
        return getUserIdOrNoUser();
    }

    public final void showToastById(int resId) {
        showToast(resId);
    }

    public final void showProgressDialog() {
        showProgressDialog(true, false, null, false);
    }

    public final void hideProgressDialog(boolean force) {
        toggleProgressDialog(force);
    }

    // After pages are deleted: the documents tab reloads its folders, and a sync is started (or its
    // timer reset) when the sync settings allow.
    public final void refreshTagsAndDocs() {
        EventBus.getDefault().post(new DeleteEvent(EventType.DELETE_CATEGORY));
        resetSyncTimerIfNeeded();
    }
}
