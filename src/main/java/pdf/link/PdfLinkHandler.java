/*
 * Handles taps on links in a PDFView. A non-empty URI opens through an ACTION_VIEW intent.
 * Otherwise a destination page index, if present, makes the view jump to that page. A URI wins
 * when a link has both, and a link with neither does nothing.
 */
package pdf.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public class PdfLinkHandler implements LinkHandler {
    private static final String TAG = "a";
    private PDFView pdfView;

    public PdfLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    private void jumpToPage(int page) {
        pdfView.jumpTo(page);
    }

    private void openUri(String uri) {
        Uri parsedUri = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
        Context context = pdfView.getContext();
        // startActivity runs only when resolveActivity finds a handler; otherwise the URI is just
        // logged as a warning.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "No activity found for URI: " + uri);
        }
    }

    @Override
    public void handleLinkEvent(LinkTapEvent link) {
        String uri = link.getLink().getUri();
        Integer page = link.getLink().getDestPageIdx();

        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (page != null) {
            jumpToPage(page);
        }
    }
}
