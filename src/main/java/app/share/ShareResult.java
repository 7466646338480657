package app.share;

/**
 * The outcome of a ShareSDK action, as ShareHelper.getLastError() types it (it only ever returns null).
 */
public final class ShareResult {
}
