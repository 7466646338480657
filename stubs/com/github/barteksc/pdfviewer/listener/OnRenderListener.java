// Stand-in for barteksc android-pdf-viewer: told when the first pages are drawn.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    void onInitiallyRendered(int nbPages);
}
