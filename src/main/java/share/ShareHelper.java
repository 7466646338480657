package share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares a file through the system share sheet (a chooser started for a result).
 */
public final class ShareHelper {

    private final Builder builder;

    private ShareHelper(Builder builder) {
        this.builder = builder;
    }

    public void shareBySystem() {
        Intent intent;
        if (builder.multiple) {
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(builder.shareFileUri);
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, builder.shareFileUri);
        }
        intent.setType(builder.contentType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        builder.activity.startActivityForResult(Intent.createChooser(intent, builder.title), builder.requestCode);
    }

    public static class Builder {
        private final Activity activity;
        private int requestCode = -1;
        private String contentType = "*/*";
        private boolean multiple;
        private String title;
        private Uri shareFileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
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

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
