package app.ui;

import app.callback.Callback;

/**
 * Adds no members of its own to Callback.
 */
public final class PlaceholderCallback implements Callback {
}
