/*
 * Gives the string resource id of the update-check URL. Callers resolve it with getString.
 */
package app.helper;

import com.meldenix.scanpro.R;

public abstract class UpdateConfig {
    public static final int getUpdateUrlResId() {
        return R.string.check_update_url;
    }
}
