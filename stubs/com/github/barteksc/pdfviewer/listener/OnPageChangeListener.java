// Stand-in for barteksc android-pdf-viewer: told when another page became current.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
