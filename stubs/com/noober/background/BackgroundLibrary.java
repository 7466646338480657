// Stand-in for noober BackgroundLibrary: no layout here uses its bl_ attributes, so inject only reports the context back.
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

public class BackgroundLibrary {

    /**
     * The library would read bl_* attributes while layouts inflate. None of the app's layouts
     * carry them, and installing a factory before AppCompat's would stop AppCompat from
     * replacing its widgets, so the inflater is left as it is.
     */
    public static LayoutInflater inject(Context context) {
        return LayoutInflater.from(context);
    }
}
