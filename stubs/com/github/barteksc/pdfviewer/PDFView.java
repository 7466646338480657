// Stand-in for barteksc android-pdf-viewer's PDFView: opens the file with Android's PdfRenderer (iText for page sizes where it cannot run) and shows its pages in a vertical scroll.
package com.github.barteksc.pdfviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageGotoLinkContent;
import android.graphics.pdf.content.PdfPageLinkContent;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.itextpdf.text.pdf.PdfReader;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages are drawn when they come near the screen and dropped when they leave it. Swipe, double
 * tap, antialiasing and annotation switches are kept but the platform renderer has no use for
 * them; a password cannot be given to it, so encrypted files end in onError.
 */
public class PDFView extends RelativeLayout {

    private final ScrollView scrollView;
    private final LinearLayout pagesLayout;
    private final List<PageView> pages = new ArrayList<>();
    private Configurator config;
    private PdfRenderer renderer;
    private int[][] pageSizes;
    private ParcelFileDescriptor descriptor;
    private int currentPage = -1;
    private boolean initiallyRendered;
    private int laidOutWidth;
    private int laidOutHeight;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled());
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return Math.max(currentPage, 0);
    }

    /** Scrolls so that page (0-based) is at the top. */
    public void jumpTo(int page) {
        if (page < 0 || page >= pages.size()) {
            return;
        }
        scrollView.scrollTo(0, pages.get(page).getTop());
        onScrolled();
    }

    private void load(Configurator configurator) {
        recycle();
        config = configurator;
        try {
            descriptor = ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageSizes = new int[renderer.getPageCount()][];
            for (int i = 0; i < pageSizes.length; i++) {
                PdfRenderer.Page p = renderer.openPage(i);
                pageSizes[i] = new int[]{p.getWidth(), p.getHeight()};
                p.close();
            }
        } catch (Throwable platformFailed) {
            // Where the platform renderer cannot run (as under Robolectric), iText reads the
            // pages and their sizes, and the pages show blank.
            recycle();
            config = configurator;
            try {
                PdfReader reader = new PdfReader(configurator.file.getAbsolutePath());
                pageSizes = new int[reader.getNumberOfPages()][];
                for (int i = 0; i < pageSizes.length; i++) {
                    com.itextpdf.text.Rectangle size = reader.getPageSizeWithRotation(i + 1);
                    pageSizes[i] = new int[]{Math.round(size.getWidth()), Math.round(size.getHeight())};
                }
                reader.close();
            } catch (Throwable t) {
                pageSizes = null;
                if (configurator.onErrorListener != null) {
                    configurator.onErrorListener.onError(t instanceof IOException ? t : new IOException("cannot open " + configurator.file, t));
                }
                return;
            }
        }
        int count = pageSizes.length;
        for (int i = 0; i < count; i++) {
            PageView page = new PageView(getContext(), i);
            pages.add(page);
            pagesLayout.addView(page);
        }
        if (configurator.scrollHandle != null) {
            configurator.scrollHandle.setupLayout(this);
        }
        if (configurator.onLoadCompleteListener != null) {
            configurator.onLoadCompleteListener.loadComplete(count);
        }
        if (getWidth() > 0) {
            layoutPages(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageSizes != null && w > 0 && (w != laidOutWidth || h != laidOutHeight)) {
            post(() -> layoutPages(w, h));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Gives every page its fitted size, then shows the default page. */
    private void layoutPages(int width, int height) {
        if (pageSizes == null) {
            return;
        }
        laidOutWidth = width;
        laidOutHeight = height;
        float density = getResources().getDisplayMetrics().density;
        int spacing = Math.round(config.spacing * density);
        for (PageView page : pages) {
            int[] size = fit(pageSizes[page.index][0], pageSizes[page.index][1], width, height);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0], size[1]);
            params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = page.index + 1 < pages.size() ? spacing : 0;
            page.setLayoutParams(params);
            page.release();
        }
        pagesLayout.requestLayout();
        post(() -> {
            jumpTo(Math.min(Math.max(config.defaultPage, 0), pages.size() - 1));
            renderVisible();
        });
    }

    private int[] fit(int pageWidth, int pageHeight, int width, int height) {
        float scale;
        if (config.pageFitPolicy == FitPolicy.HEIGHT) {
            scale = height / (float) pageHeight;
        } else if (config.pageFitPolicy == FitPolicy.BOTH) {
            scale = Math.min(width / (float) pageWidth, height / (float) pageHeight);
        } else {
            scale = width / (float) pageWidth;
        }
        return new int[]{Math.max(1, Math.round(pageWidth * scale)), Math.max(1, Math.round(pageHeight * scale))};
    }

    private void onScrolled() {
        if (pages.isEmpty() || config == null) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        int page = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getTop() <= scrollY + scrollView.getHeight() / 2) {
                page = i;
            }
        }
        if (page != currentPage) {
            currentPage = page;
            if (config.scrollHandle != null) {
                config.scrollHandle.setPageNum(page + 1);
            }
            if (config.onPageChangeListener != null) {
                config.onPageChangeListener.onPageChanged(page, pages.size());
            }
        }
        if (config.onPageScrollListener != null) {
            int range = pagesLayout.getHeight() - scrollView.getHeight();
            config.onPageScrollListener.onPageScrolled(page, range > 0 ? Math.min(1f, scrollY / (float) range) : 0f);
        }
        renderVisible();
    }

    /** Draws the pages within a screen of the visible area and drops the others. */
    private void renderVisible() {
        if (pageSizes == null || laidOutWidth == 0) {
            return;
        }
        int top = scrollView.getScrollY() - scrollView.getHeight();
        int bottom = scrollView.getScrollY() + 2 * scrollView.getHeight();
        for (PageView page : pages) {
            int pageTop = page.getTop();
            int pageBottom = pageTop + page.getLayoutParams().height;
            if (pageBottom >= top && pageTop <= bottom) {
                page.render();
            } else {
                page.release();
            }
        }
        if (!initiallyRendered) {
            initiallyRendered = true;
            if (config.onRenderListener != null) {
                config.onRenderListener.onInitiallyRendered(pages.size());
            }
        }
    }

    private void recycle() {
        for (PageView page : pages) {
            page.release();
        }
        pages.clear();
        pagesLayout.removeAllViews();
        if (config != null && config.scrollHandle != null) {
            config.scrollHandle.destroyLayout();
        }
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (Throwable ignored) {
            // nothing left to release
        }
        renderer = null;
        descriptor = null;
        pageSizes = null;
        currentPage = -1;
        initiallyRendered = false;
        laidOutWidth = 0;
        laidOutHeight = 0;
    }

    /** The link under a tap on page index at view point x, y, from the platform's link data where it has them. */
    private PdfDocument.Link findLink(int index, float x, float y, int viewWidth) {
        if (renderer == null) {
            return null;
        }
        synchronized (this) {
            PdfRenderer.Page page = renderer.openPage(index);
            try {
                float scale = viewWidth / (float) page.getWidth();
                float px = x / scale;
                float py = y / scale;
                for (PdfPageLinkContent link : page.getLinkContents()) {
                    for (RectF bounds : link.getBounds()) {
                        if (bounds.contains(px, py)) {
                            return new PdfDocument.Link(bounds, null, link.getUri().toString());
                        }
                    }
                }
                for (PdfPageGotoLinkContent link : page.getGotoLinks()) {
                    for (RectF bounds : link.getBounds()) {
                        if (bounds.contains(px, py)) {
                            return new PdfDocument.Link(bounds, link.getDestination().getPageNumber(), null);
                        }
                    }
                }
            } catch (Throwable t) {
                // this platform level has no link data
            } finally {
                page.close();
            }
        }
        return null;
    }

    @SuppressLint("ViewConstructor")
    private final class PageView extends ImageView {

        final int index;
        private Bitmap bitmap;
        private final GestureDetector taps;

        PageView(Context context, int index) {
            super(context);
            this.index = index;
            setScaleType(ScaleType.FIT_XY);
            setBackgroundColor(Color.WHITE);
            taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return config != null && config.linkHandler != null;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    PdfDocument.Link link = findLink(PageView.this.index, e.getX(), e.getY(), getWidth());
                    if (link != null) {
                        config.linkHandler.handleLinkEvent(new LinkTapEvent(e.getX(), e.getY(), link));
                        return true;
                    }
                    return false;
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return taps.onTouchEvent(event) || super.onTouchEvent(event);
        }

        void render() {
            if (bitmap != null || pageSizes == null) {
                return;
            }
            int width = getLayoutParams().width;
            int height = getLayoutParams().height;
            Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            rendered.eraseColor(Color.WHITE);
            try {
                if (renderer == null) {
                    throw new IllegalStateException("no platform renderer");
                }
                synchronized (PDFView.this) {
                    PdfRenderer.Page page = renderer.openPage(index);
                    page.render(rendered, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                }
            } catch (Throwable t) {
                // the page stays blank where the platform cannot draw it
            }
            bitmap = rendered;
            setImageBitmap(rendered);
        }

        void release() {
            if (bitmap != null) {
                setImageDrawable(null);
                bitmap = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap != null && config != null && config.onDrawListener != null) {
                config.onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), index);
            }
        }
    }

    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private boolean enableAnnotationRendering;
        private boolean enableAntialiasing = true;
        private String password;
        private int defaultPage;
        private int spacing;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private ScrollHandle scrollHandle;
        private LinkHandler linkHandler;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;
        private OnRenderListener onRenderListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            this.enableAnnotationRendering = enableAnnotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            this.enableAntialiasing = enableAntialiasing;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** Gap between pages in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
