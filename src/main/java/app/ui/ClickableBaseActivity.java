/*
 * Abstract BaseActivity that also serves as its own View.OnClickListener, leaving onClick to
 * subclasses.
 */
package app.ui;

import android.view.View;

import com.meldenix.scanpro.ui.base.BaseActivity;

public abstract class ClickableBaseActivity extends BaseActivity implements View.OnClickListener {

}
