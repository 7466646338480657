/*
 * Builds a full-screen, dimmed popup for entering a tag. The builder keeps a title, a ButtonType
 * and an optional confirm listener. create() makes the dialog, and createView inflates the layout,
 * plays a scale-in animation, styles the system bars, fills the title and confirm label, and wires
 * the button and the back icon. The text field gets a weighted 12-unit length filter, and a text
 * watcher enables the confirm button only while the field holds text. Call the setters before
 * create(), because createView reads the title and checks the listener only once.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
 * A plain Dialog subclass that forwards the theme id to Dialog; the builder below passes its
 * transparent style.
 */
public class AddTagDialog extends Dialog {
	public AddTagDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Helper class for creating a custom dialog
	 */
	public static class AddTagDialogBuilder {
		private Context context;
		private String titleText;
		private ButtonType buttonType;
		/**
		 * This cap is in weighted units rather than chars, so it fits 12 ASCII chars or 6
		 * non-ASCII ones, and lengthFilter reads it on every edit.
		 */
		private final int maxLength = 12;
		/**
		 * When this is non-null, createView hides the title TextView instead of filling it.
		 */
		private View customTitleView;
		/**
		 * If this stays null, the confirm button only dismisses. If it is set, the listener gets
		 * the click and the dialog stays open unless the listener closes it.
		 */
		private DialogInterface.OnClickListener positiveListener;
		/**
		 * Caps the tag at 12 units: a char below 128 counts 1 and any other char counts 2. Dest is
		 * counted without the range the edit replaces. Example: dest holds 10 ASCII
		 * letters and two non-ASCII chars are typed. The first makes 10+2 = 12 and is kept. The
		 * second makes 14 and is dropped, so one char goes in.
		 */
		private InputFilter lengthFilter = new InputFilter() {
			
			// The returned text replaces source for this edit: either the part of source that
			// fits, or an empty string to insert nothing.
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// ASCII 字符计 1，其他字符计 2

				// 记录已有字符和输入字符的长度
				int destCount = dest.length();
				int sourceCount = source.length();

				// 遍历已有的字符
				int count = 0;
				int index = 0;

				int destIndex = 0;
				// Sums the weight of dest but skips [dstart, dend), since that range is being
				// replaced. The loop stops as soon as the sum passes 12, because the code only
				// needs to know that the cap is exceeded.
				for (index = 0; count <= maxLength && index < destCount; index++) {
					if (index >= dstart && index < dend) {
						continue;
					}
					if (dest.charAt(index) < 128) {
						count = count + 1;
					} else {
						count = count + 2;
					}
				}

				// 如果字符数超过了最大字符数，不允许继续输入
				if (count > maxLength) {
					// The remaining text already exceeds the cap, so nothing is inserted. A
					// deletion still works, because the replaced range is swapped for the empty
					// result.
					destIndex = index - 1;
					return "";
				}

				// 在已有字符数的基础上遍历输入的字符
				int sourceIndex = 0;
				// Weighs source chars from index 0. The loop ends with sourceIndex one past the
				// char that pushed the sum over 12, or at sourceCount if every char fits.
				for (; count <= maxLength && sourceIndex < sourceCount; sourceIndex++) {
					if (source.charAt(sourceIndex) < 128) {
						count = count + 1;
					} else {
						count = count + 2;
					}
				}

				// 如果字符数超过总的长度
				if (count > maxLength) {
					// Keeps only the prefix before the overflowing char. Example: with count 11,
					// pasting a non-ASCII char then an ASCII one makes 13 on the first char, so
					// sourceIndex is 1 and subSequence(0, 0) inserts nothing, even though the
					// ASCII char alone would fit.
					return source.subSequence(0, sourceIndex - 1);
				}

				// 如果长度没有超过总长度，保持输入的字符
				return source.subSequence(0, sourceIndex);
			}
		};
		
		/**
		 * buttonType must be non-null, because createView reads the title and label ids from it.
		 */
		public AddTagDialogBuilder(Context context, ButtonType buttonType) {
			this.context = context;
			this.buttonType = buttonType;
		}
		
		/**
		 * Called once from create() with the dialog it fills. It sets the window dim, attaches the
		 * layout and wires every control before the dialog is returned.
		 */
		private View createView(LayoutInflater inflater, final AddTagDialog dialog) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The dim is 0.6 here; create() later writes 0.2 to the same attribute object.
			lp.dimAmount = 0.6f;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			View layout = inflater.inflate(R.layout.add_tag_popup, null, false);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			                   ViewGroup.LayoutParams.MATCH_PARENT));
			playEntranceAnimation(layout);
			// Colour 0 is fully transparent in ARGB, so both bars show through. Light mode asks
			// for dark status-bar icons on this dialog's window.
			StatusBarUtils.setStatusBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setNavigationBarColor(dialog.getWindow(), 0);
			StatusBarUtils.setStatusBarLightMode(dialog.getWindow(), true);
			TextView titleTV = (TextView) layout.findViewById(R.id.title);
			View back = (ImageView) layout.findViewById(R.id.add_tag_back_btn);
			final TextView positiveButton = (TextView) layout.findViewById(R.id.positive_button);
			EditText edt = (EditText) layout.findViewById(R.id.edt);
			// setFilters replaces any filters declared in the layout, so only the weighted cap
			// applies to this field.
			edt.setFilters(new InputFilter[]{lengthFilter});
			// Create Title
			if (null == customTitleView) {
				// Title precedence: non-empty titleText first, then the ButtonType title resource
				// if it is positive. Every ButtonType constant has -1 there, so without titleText
				// the layout's own text stays.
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
				// A label id of zero or below hides the confirm button altogether.
				positiveButton.setText(this.context.getResources().getString(buttonType.getPositiveButtonResId()));
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			// Create TextWatcher
			TextWatcher edtContentWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				}
			
				// This and afterTextChanged apply the same rule. Non-empty text gives the black
				// background and enables the button; empty text gives the grey one and disables
				// it. Until the first edit, the button keeps whatever state the layout gives it.
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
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
			
				@Override
				public void afterTextChanged(Editable s) {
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
			};
			// inject TextWatcher
			edt.addTextChangedListener(edtContentWatcher);
			// inject OnClickListener
			if (null != positiveListener) {
				// The listener receives the dialog, and the label's string resource id as its
				// which argument. The dialog is not dismissed here, so the listener must close it
				// if needed.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveListener.onClick(dialog, buttonType.getPositiveButtonResId());
					}
				});
			} else {
				// Without a listener, confirm just closes the dialog and the typed text goes
				// nowhere.
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			// The back icon closes the dialog whether or not a confirm listener is set.
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			return layout;
		}
		
		/**
		 * Runs in two stages. A 10 ms set holds scaleX and scaleY at 0, and when it ends its
		 * listener starts a 600 ms decelerating set through 0.1, 1.2, 0.9 and 1.0. This makes the
		 * view pop past full size and settle at 1.0.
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
		public AddTagDialog create() {
			// Builds the dialog, fills it through createView, then lets outside taps cancel it.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final AddTagDialog dialog = new AddTagDialog(context,
					R.style.TransparentProgressDialog);
			dialog.setContentView(createView(inflater, dialog));
			dialog.setCanceledOnTouchOutside(true);
			// 背景遮罩透明度
			dialog.getWindow().getAttributes().dimAmount = 0.2f;
			// The dialog comes back unshown, so the caller must call show().
			return dialog;
		}
		
		/**
		 * Here OnClickListener resolves to DialogInterface.OnClickListener, inherited through
		 * Dialog. Set it before create(), because that is when the click behaviour is chosen.
		 */
		public AddTagDialogBuilder setPositiveListener(
				OnClickListener listener) {
			positiveListener = listener;
			return this;
		}
		
		/**
		 * A null or empty value falls back to the ButtonType title resource, as checked in
		 * createView.
		 */
		public AddTagDialogBuilder setTitleText(String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
}
