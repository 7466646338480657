/*
 * A small menu dialog with edit and delete entries that is pinned at a vertical offset the caller
 * gives and reports the picked entry to a listener. Callers use the listener constructor, then
 * showAt() with a y offset. The first show() triggers onCreate(), which inflates the layout, sets
 * top gravity and wrap-content size, and wires both entries to onClick().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;

public class LongPressDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onSelect(int actionId, LongPressDialog dialog);
    }

    public LongPressDialog(Context context, OnOptionSelectedListener onDrawMenuClickListener) {
        this(context, R.style.LongPressStyle);
        this.listener = onDrawMenuClickListener;
        this.context = context;
    }

    /**
     * Leaves listener null, so a dialog built only through this constructor ignores taps on both
     * entries.
     */
    public LongPressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * onCreate() edits the same window attributes object without touching y, so the offset set
     * here is kept. With top gravity, y is an offset in pixels down from the top edge.
     */
    public void showAt(int center) {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = center;
        dialogWindow.setAttributes(lp);
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_ll) {
            if (listener != null) {
                // The dialog is passed along so the listener can dismiss it; the dialog never
                // dismisses itself.
                listener.onSelect(R.id.edit_ll, this);
            }
        } else if (id == R.id.delete_ll) {
            if (listener != null) {
                listener.onSelect(R.id.delete_ll, this);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_long_press);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        editLayout = this.getWindow().findViewById(R.id.edit_ll);
        deleteLayout = this.getWindow().findViewById(R.id.delete_ll);
        lp.gravity = Gravity.TOP;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        editLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        Window window = this.getWindow();
        if (window != null) {
            StatusBarUtils.setStatusBarColor(window, Color.TRANSPARENT);
            StatusBarUtils.setNavigationBarColor(window, Color.TRANSPARENT);
            StatusBarUtils.setLightStatusBar(window, true);
        }
    }
}
