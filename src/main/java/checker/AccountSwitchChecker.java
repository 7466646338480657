package checker;

import java.util.Collection;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;

/**
 * The app's empty/null checker, on blankj ObjectUtils (empty = null, "" or an empty collection).
 * The screens call it under several names, all kept here.
 */
public final class AccountSwitchChecker {

    private AccountSwitchChecker() {
    }

    public static boolean isEmpty(Object obj) {
        return ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return ObjectUtils.isNotEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /** Another name for isNotNull, used to ask whether a lookup found a row. */
    public static boolean hasSame(Object obj) {
        return obj != null;
    }

    public static boolean exists(Object obj) {
        return ObjectUtils.isNotEmpty(obj);
    }

    public static boolean isValid(Object obj) {
        return ObjectUtils.isNotEmpty(obj);
    }

    public static boolean hasItems(Collection<?> collection) {
        return ObjectUtils.isNotEmpty(collection);
    }

    public static boolean isFilled(CharSequence text) {
        return ObjectUtils.isNotEmpty(text);
    }

    public static boolean hasText(CharSequence text) {
        return ObjectUtils.isNotEmpty(text);
    }

    public static boolean isValidName(CharSequence text) {
        return ObjectUtils.isNotEmpty(text);
    }

    public static boolean hasTag(CharSequence tagName) {
        return ObjectUtils.isNotEmpty(tagName);
    }

    /** True when a last user id is stored, that is when an account was used on this device before. */
    public static boolean hasLocalData(CharSequence lastUserId) {
        return ObjectUtils.isNotEmpty(lastUserId);
    }

    public static boolean hasLocalAccount(CharSequence lastUserId) {
        return ObjectUtils.isNotEmpty(lastUserId);
    }

    public static boolean isNotBlank(String text) {
        return !StringUtils.isTrimEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return StringUtils.null2Length0(text);
    }
}
