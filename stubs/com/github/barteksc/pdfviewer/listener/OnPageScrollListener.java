// Stand-in for barteksc android-pdf-viewer: told when the document scrolled (offset 0 to 1).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageScrollListener {

    void onPageScrolled(int page, float positionOffset);
}
