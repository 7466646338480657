/*
 * Builds a full-screen, dimmed input popup from the same layout as the rename dialog. Its confirm
 * button follows the tag popup's rule: black and enabled while the field has text, grey and
 * disabled when it is empty. When forceEnabled is true, every edit enables the button regardless
 * of content. create() fills the dialog through createView, then writes the dim and makes the
 * status and navigation bars transparent with light icons.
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
public class NameInputDialog extends Dialog {
	public NameInputDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class NameInputDialogBuilder {
		private Context context;
		private String titleText;
		/**
		 * When true, both text callbacks enable the button for any content, empty included. It
		 * only acts on edits, so before the first edit the button keeps its layout state.
		 */
		private boolean forceEnabled;   // 默认未开启强制点击
		private ButtonType buttonType;
		private View customTitleView;
		/**
		 * If this is null, confirm only dismisses. If it is set, the listener decides whether the
		 * dialog closes.
		 */
		private DialogInterface.OnClickListener positiveListener;
		
		/**
		 * buttonType must be non-null, because createView reads its ids.
		 */
		public NameInputDialogBuilder(Context context, ButtonType buttonType) {
			this.context = context;
			this.buttonType = buttonType;
		}
		
		/**
		 * Sets a 0.6 dim, which create() later replaces with 0.2, then attaches the layout and
		 * starts the scale-in before wiring the controls.
		 */
		private View createView(LayoutInflater inflater, final NameInputDialog dialog) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.dimAmount = 0.6f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// This reuses the rename dialog's layout, so every view id below must exist in that
			// file.
			View layout = inflater.inflate(R.layout.dialog_change_file_name, null, false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                   ViewGroup.LayoutParams.MATCH_PARENT));
			playEntranceAnimation(layout);
			TextView titleTV = (TextView) layout.findViewById(R.id.title);
			View back = (ImageView) layout.findViewById(R.id.add_tag_back_btn);
			final TextView positiveButton = (TextView) layout.findViewById(R.id.positive_button);
			EditText edt = (EditText) layout.findViewById(R.id.edt);
			// Create Title
			if (null == customTitleView) {
				// A non-empty titleText wins. Otherwise the title comes from a positive ButtonType
				// title id, which no constant has, so the layout's text remains.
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
				// A label id of zero or below hides the button instead.
				positiveButton.setText(this.context.getResources().getString(buttonType.getPositiveButtonResId()));
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			// Create TextWatcher
			TextWatcher edtContentWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				}
			
				// This and afterTextChanged apply the same logic, so the button state after an
				// edit is whatever the last callback set.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (forceEnabled) {
						positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_black_24));
						positiveButton.setClickable(true);
						positiveButton.setEnabled(true);
					} else {
						// Example: deleting the last char leaves length 0, so the grey background
						// is shown and clicks are disabled until something is typed again.
						if (s.length() > 0) {
							positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_black_24));
							positiveButton.setClickable(true);
							positiveButton.setEnabled(true);
						} else {
							positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_gray_ec));
							positiveButton.setClickable(false);
							positiveButton.setEnabled(false);
						}
					}
				}
			
				@Override
				public void afterTextChanged(Editable s) {
					if (forceEnabled) {
						positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_black_24));
						positiveButton.setClickable(true);
						positiveButton.setEnabled(true);
					} else {
						if (s.length() > 0) {
							positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_black_24));
							positiveButton.setClickable(true);
							positiveButton.setEnabled(true);
						} else {
							positiveButton.setBackground(context.getResources().getDrawable(R.drawable.btn_rect_30_bg_gray_ec));
							positiveButton.setClickable(false);
							positiveButton.setEnabled(false);
						}
					}
				}
			};
			// inject TextWatcher
			edt.addTextChangedListener(edtContentWatcher);
			// inject OnClickListener
			if (null != positiveListener) {
				// The listener receives the dialog and the label's resource id as its which
				// argument. The text is not passed, and the dialog is not dismissed.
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
			// The back icon closes the dialog even when forceEnabled or a listener is set.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			return layout;
		}
		
		/**
		 * A 10 ms hold at scale 0 is followed, on end, by a 600 ms decelerating run through 0.1,
		 * 1.2, 0.9 and 1.0.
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
		public NameInputDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final NameInputDialog dialog = new NameInputDialog(context,
					R.style.TransparentProgressDialog);
			dialog.setContentView(createView(inflater, dialog));
			dialog.setCanceledOnTouchOutside(true);
			// 背景遮罩透明度
			dialog.getWindow().getAttributes().dimAmount = 0.2f;
			// Bar styling runs after the content is set, applying transparent status and
			// navigation bars with dark status icons to this window.
			StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setStatusBarLightMode(dialog.getWindow(), true);
			return dialog;
		}
		
		/**
		 * Set this before create(), because createView chooses the click behaviour once.
		 */
		public NameInputDialogBuilder setPositiveListener(OnClickListener listener) {
			positiveListener = listener;
			return this;
		}
		
		/**
		 * Set this before create(); a null or empty value keeps the layout's title.
		 */
		public NameInputDialogBuilder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}
		
	}
}
