/*
 * Each constant is a dialog preset holding string resource ids for title, icon, positive and
 * negative labels, plus an input mode. A value of -1 means absent, and the dialogs here test ids
 * with > 0.
 */
package app.dialog;

import com.meldenix.scanpro.R;

public enum ButtonType {
	COMMON_ONE_BUTTON(-1, -1, R.string.ok, -1, -1),
	OK_ONE_BUTTON(-1, -1, R.string.okay, -1, -1),
	CONFIRM_ONE_BUTTON(-1, -1, R.string.confirm, -1, -1),
	COMMON_TWO_BUTTON(-1, -1, R.string.ok, R.string.cancel, -1),
	OCR_TWO_BUTTON(-1 , -1, R.string.ok, R.string.cancel, -1),
	GPS_TWO_BUTTON(-1 , -1, R.string.ok, R.string.cancel, -1),
	PRIVACY_BUTTON(-1 , -1, R.string.agree, R.string.reject, -1),
	CANCEL_ACCOUNT_BUTTON(-1, -1, R.string.user_remove_account_btn, R.string.user_remove_account_btn_cancel, -1),
	/**
	 * This is the only preset with input mode 1; every other one passes -1.
	 */
	EDT_TWO_BUTTON(-1, -1, R.string.ok, R.string.cancel, 1),
	INSTALL_ONE_BUTTON(-1, -1, R.string.install, -1, -1),
	UPDATE_ONE_BUTTON(-1, -1, R.string.update, -1, -1),
	;

	private final int inputMode;
	private final int iconResId;
	private final int titleResId;
	private final int negativeButtonResId;
	private final int positiveButtonResId;
	
	/**
	 * The argument order differs from the field order: title, icon, positive, negative, then input
	 * mode. Every constant passes -1 for both title and icon.
	 */
	ButtonType(int titleId, int iconResId, int positiveButtonResId, int negativeButtonResId, int inputMode) {
		this.inputMode = inputMode;
		this.titleResId = titleId;
		this.iconResId = iconResId;
		this.positiveButtonResId = positiveButtonResId;
		this.negativeButtonResId = negativeButtonResId;
	}

	public int getInputMode() {
		return inputMode;
	}

	public int getIconResId() {
		return iconResId;
	}
	
	public int getNegativeButtonResId() {
		return negativeButtonResId;
	}
	
	public int getPositiveButtonResId() {
		return positiveButtonResId;
	}
	
	public int getTitleResId() {
		return titleResId;
	}
}
