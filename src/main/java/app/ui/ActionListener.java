/*
 * Holds the BaseActivity it was built with in a public final field, for use as a
 * LoadingDialogFragment loading callback.
 */
package app.ui;

import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.LoadingDialogFragment;

public final class ActionListener implements LoadingDialogFragment.LoadingCallback {
    public final BaseActivity activity;

    public ActionListener(BaseActivity activity) {
        this.activity = activity;
    }
}
