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
    private static final String TAG = "BaseLifeCircleFragment";


    @Override
    public View q0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the runtime class name, so each subclass logs under its own name.
        LogUtils.i(TAG, getClass().getSimpleName() + "  onCreateView");
        return super.q0(inflater, container, savedInstanceState);
    }

    /**
     * These overrides only forward to super and add no behaviour.
     */
    @Override
    public void j0(Context context) {
        super.j0(context);
    }

    @Override
    public void k0(Fragment childFragment) {
        super.k0(childFragment);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        super.m0(savedInstanceState);
    }

    @Override
    public void g0(Bundle savedInstanceState) {
        super.g0(savedInstanceState);
    }

    @Override
    public void w0(boolean isResume) {
        super.w0(isResume);
    }

    @Override
    public void H0() {
        super.H0();
    }

    @Override
    public void r0() {
        super.r0();
    }

    @Override
    public void B1(boolean isShouldBeVisible) {
        super.B1(isShouldBeVisible);
    }

    @Override
    public void C0() {
        super.C0();
    }

    @Override
    public void t0() {
        super.t0();
    }

    @Override
    public void u0() {
        // The super call keeps BaseFragment hiding the progress dialog on this callback.
        super.u0();
    }

    @Override
    public void K0() {
        super.K0();
    }

    @Override
    public void J0() {
        super.J0();
    }
}
