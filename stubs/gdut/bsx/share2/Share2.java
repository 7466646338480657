// Stand-in for Share2: builds and starts the system share chooser for one file of the given type.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class Share2 {

    private final Activity activity;
    private final String contentType;
    private final String title;
    private final Uri shareFileUri;
    private final int requestCode;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        title = builder.title;
        shareFileUri = builder.shareFileUri;
        requestCode = builder.requestCode;
    }

    /** Starts the chooser; with a request code set, the result comes back to the activity's onActivityResult. */
    public void shareBySystem() {
        if (activity == null || shareFileUri == null) {
            Log.w("Share2", "nothing to share");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(TextUtils.isEmpty(contentType) ? "*/*" : contentType);
        send.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, title);
        try {
            if (requestCode != -1) {
                activity.startActivityForResult(chooser, requestCode);
            } else {
                activity.startActivity(chooser);
            }
        } catch (ActivityNotFoundException e) {
            Log.e("Share2", "no activity to share with", e);
        }
    }

    public static class Builder {

        private final Activity activity;
        private String contentType = "*/*";
        private String title;
        private Uri shareFileUri;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
