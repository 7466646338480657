/*
 * Builds a full-screen, dimmed popup with a text field, a confirm button and a back icon. create()
 * makes the dialog, and createView inflates the layout, plays the scale-in animation, styles the
 * system bars and wires the title, button and back icon. Unlike the tag popup, the field has no
 * length filter, and the confirm button is enabled from the start, so it can be pressed with an
 * empty field. Its text watcher does nothing, and the typed text is not passed to the confirm
 * listener.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.StatusBarUtils;
import com.meldenix.scanpro.R;
import com.blankj.utilcode.util.StringUtils;

/**
 * A Dialog subclass that takes its theme from the builder.
 */
public class ChangeFileNameDialog extends Dialog {
	public ChangeFileNameDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class ChangeFileNameDialogBuilder {
		private Context context;
		private String titleText;
		private ButtonType buttonType;
		private View customTitleView;
		/**
		 * If this is null, confirm only dismisses. If it is set, the dialog stays open unless the
		 * listener closes it.
		 */
		private DialogInterface.OnClickListener positiveListener;
		
		/**
		 * buttonType must be non-null, because createView reads its title and label ids.
		 */
		public ChangeFileNameDialogBuilder(Context context, ButtonType buttonType) {
			this.context = context;
			this.buttonType = buttonType;
		}
		
		/**
		 * Called once from create(). It sets a 0.6 dim, which create() overwrites with 0.2, then
		 * attaches the layout and wires all controls.
		 */
		private View createView(LayoutInflater inflater, final ChangeFileNameDialog dialog) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.6f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View layout = inflater.inflate(R.layout.dialog_change_file_name, null, false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                   ViewGroup.LayoutParams.MATCH_PARENT));
			playEntranceAnimation(layout);
			StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setStatusBarLightMode(dialog.getWindow(), true);
			TextView titleTV = (TextView) layout.findViewById(R.id.title);
			View back = (ImageView) layout.findViewById(R.id.add_tag_back_btn);
			final TextView positiveButton = (TextView) layout.findViewById(R.id.positive_button);
			// No InputFilter is set here, so the length is limited only by whatever the layout
			// declares.
			EditText edt = (EditText) layout.findViewById(R.id.edt);
			// Create Title
			if (null == customTitleView) {
				// The title comes from non-empty titleText, or else from a positive ButtonType
				// title id. No constant has one, so otherwise the layout text stays.
				if (!StringUtils.isEmpty(titleText)) {
					titleTV.setText(titleText + "");
				} else {
					if (buttonType.getTitleResId() > 0) {
						titleTV.setText(this.context.getResources().getString(buttonType.getTitleResId()));
					}
				}
			} else {
				titleTV.setVisibility(View.GONE);
			}
			// Set Button
			if (buttonType.getPositiveButtonResId() > 0) {
				positiveButton.setText(this.context.getResources().getString(buttonType.getPositiveButtonResId()));
				// The button is set black and enabled once, up front. Nothing below changes it, so
				// it stays pressable even when the field is empty.
				positiveButton.setBackground(this.context.getResources().getDrawable(R.drawable.btn_rect_30_bg_black_24));
				positiveButton.setClickable(true);
				positiveButton.setEnabled(true);
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			// Create TextWatcher
			TextWatcher edtContentWatcher = new TextWatcher() {
				// All three callbacks are empty, so edits never change the button state.
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				}
			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			
				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			// inject TextWatcher
			edt.addTextChangedListener(edtContentWatcher);
			// inject OnClickListener
			if (null != positiveListener) {
				// The listener receives the dialog and the label's resource id as its which
				// argument, and it must dismiss the dialog itself.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveListener.onClick(dialog, buttonType.getPositiveButtonResId());
					}
				});
			} else {
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			// The back icon always closes the dialog, with or without a listener.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			return layout;
		}
		
		/**
		 * A 10 ms set holds the scale at 0. On its end, a 600 ms set runs 0.1, 1.2, 0.9, 1.0 for a
		 * pop that settles at full size.
		 */
		private void playEntranceAnimation(final View view) {
			AnimatorSet animatorset = new AnimatorSet();
			ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 0);
			ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 0);
			animatorset.setDuration(10);
			animatorset.setInterpolator(new DecelerateInterpolator());//减速
			animatorset.play(scaleX0).with(scaleY0);
			animatorset.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					AnimatorSet animatorset = new AnimatorSet();
					ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 1.2f, 0.9f, 1.0f);
					ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",  0.1f, 1.2f, 0.9f, 1.0f);
					animatorset.setDuration(600);
					animatorset.setInterpolator(new DecelerateInterpolator());
					animatorset.play(scaleX).with(scaleY);
					animatorset.start();
				}
				@Override
				public void onAnimationCancel(Animator animation) {

				}
				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animatorset.start();
		}
		/**
		 * Create the custom dialog
		 */
		public ChangeFileNameDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ChangeFileNameDialog dialog = new ChangeFileNameDialog(context,
					R.style.TransparentProgressDialog);
			// createView has already attached the layout and started the animation before
			// setContentView receives it.
			dialog.setContentView(createView(inflater, dialog));
			dialog.setCanceledOnTouchOutside(true);
			// 背景遮罩透明度
			dialog.getWindow().getAttributes().dimAmount = 0.2f;
			// The dialog is returned unshown, so the caller calls show().
			return dialog;
		}
		
		/**
		 * OnClickListener is DialogInterface's, inherited through Dialog. It must be set before
		 * create().
		 */
		public ChangeFileNameDialogBuilder setPositiveListener(
				OnClickListener listener) {
			positiveListener = listener;
			return this;
		}
		
		/**
		 * Set this before create(); a null or empty title leaves the layout's text.
		 */
		public ChangeFileNameDialogBuilder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
}
