/*
 * Builds a full-screen dialog, dimmed and without buttons, that shows a single title line.
 * create() makes the dialog and calls createView to inflate the layout and set the title, then it
 * styles the status and navigation bars with transparent colour and light icons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;
import com.blankj.utilcode.util.StringUtils;

/**
 * A Dialog subclass that takes its theme from the builder.
 */
public class BlackRightDialog extends Dialog {
	public BlackRightDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class BlackRightDialogBuilder {
		private Context context;
		private String titleText;
		private View customTitleView;
		public BlackRightDialogBuilder(Context context) {
			this.context = context;
		}
		
		/**
		 * Sets the dim to 0.8, which create() later overwrites with 0.2 on the same attribute
		 * object. The view has no close control, so the dialog closes on an outside tap, by the
		 * default back-key cancel, or when the caller dismisses it.
		 */
		private View createView(LayoutInflater inflater, final BlackRightDialog dialog) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.8f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View layout = inflater.inflate(R.layout.black_right_dialog, null, false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                   ViewGroup.LayoutParams.MATCH_PARENT));
			TextView titleTV = (TextView) layout.findViewById(R.id.title);
			// Create Title
			if (null == customTitleView) {
				// The title is changed only for non-empty text; otherwise the layout's text stays.
				if (!StringUtils.isEmpty(titleText)) {
					titleTV.setText(titleText + "");
				}
			}
			return layout;
		}
		
		/**
		 * Create the custom dialog
		 */
		public BlackRightDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final BlackRightDialog dialog = new BlackRightDialog(context,
					R.style.TransparentProgressDialog);
			dialog.setContentView(createView(inflater, dialog));
			dialog.setCanceledOnTouchOutside(true);
			// 背景遮罩透明度
			dialog.getWindow().getAttributes().dimAmount = 0.2f;
			// The bars are styled after the content is attached, here in create(), whereas the tag
			// popup does this inside createView.
			StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setStatusBarLightMode(dialog.getWindow(), true);
			return dialog;
		}
		
		/**
		 * Call this before create(), which reads the title only once.
		 */
		public BlackRightDialogBuilder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
}
