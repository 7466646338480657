// Stand-in for barteksc android-pdf-viewer: a tap on a link of a page.
package com.github.barteksc.pdfviewer.model;

import com.shockwave.pdfium.PdfDocument;

public class LinkTapEvent {

    private final float originalX;
    private final float originalY;
    private final PdfDocument.Link link;

    public LinkTapEvent(float originalX, float originalY, PdfDocument.Link link) {
        this.originalX = originalX;
        this.originalY = originalY;
        this.link = link;
    }

    public float getOriginalX() {
        return originalX;
    }

    public float getOriginalY() {
        return originalY;
    }

    public PdfDocument.Link getLink() {
        return link;
    }
}
