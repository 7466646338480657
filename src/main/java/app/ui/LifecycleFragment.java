/*
 * BaseFragment subclass that logs each onCreateView at info level under TAG, naming the runtime
 * class, and then defers to BaseFragment. Every other lifecycle override only calls super, so its
 * behavior matches BaseFragment.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;

/**
 * 打印 Fragment 创建视图的日志
 */
public class LifecycleFragment extends BaseFragment {
    /**
     * The tag text is used as written and does not change with the subclass.
     */
    private static final String TAG = "BaseLifeCircleFragment";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getClass() gives the runtime type, so a subclass logs its own name rather than
        // LifecycleFragment.
        LogUtils.i(TAG, getClass().getSimpleName() + "  onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean isResume) {
        super.onHiddenChanged(isResume);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * setUserVisibleHint is deprecated in AndroidX; this override only passes the value on.
     */
    @Override
    public void setUserVisibleHint(boolean isShouldBeVisible) {
        super.setUserVisibleHint(isShouldBeVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * super here is BaseFragment.onDetach, so detaching still hides the host's progress dialog.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
