/*
 * Turns an ordered list of image files into one PDF with iText, one image per page, with paper
 * size, orientation and image compression read from ScanProPrefs. Construct the exporter,
 * optionally set a listener, then call exportPdf, which writes outputDir + fileName + .pdf and
 * posts onStart, per-page progress and then completion or failure to the UI thread. All reported
 * times are measured from startTimeMillis, which is set once per export. On failure, an output
 * file that was already opened is closed and deleted, and PageBackgroundHelper paints each page
 * white as it ends.
 */
package app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import app.prefs.ScanProPrefs;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * PDF导出工具类
 * 实现PDF导出以及耗时统计
 */
public class PdfExporter {

    private Activity activity;              // Activity上下文
    private String outputDir;               // PDF输出目录
    /**
     * Pages follow this order; for size settings other than 1, 2, 3 and 7, the first entry also
     * sets the initial page size, so an empty list throws IndexOutOfBoundsException there.
     */
    private List<String> imagePaths;            // 图片路径列表
    /**
     * Given without extension; exportPdf appends .pdf and passes the name back unchanged to
     * onExportComplete.
     */
    private String fileName;                    // 生成的PDF文件名
    private ExportListener listener;             // 导出回调


    /**
     * Set once when writing starts and not reset per page, so each page's reported time is the
     * total elapsed so far.
     */
    private long startTimeMillis;                   // 起始时间统计

    // 定义回调接口
    public interface ExportListener {
        void onStart();

        /**
         * currentPage is 1-based; timeCost is milliseconds since startTimeMillis, not the time for
         * that page alone.
         */
        void onPageExported(int currentPage, long timeCost);

        /**
         * totalCostTime is the sum of all the per-page values, and outputPathPdf is the full path
         * of the written file.
         */
        void onExportComplete(long totalCostTime, String outputPathPdf, String fileName);

        /** Called instead of onExportComplete when the PDF could not be written. */
        default void onExportFailed() {
        }
    }

    public PdfExporter(Activity activity, String outputDir, List<String> imagePaths, String pdfName) {
        this.activity = activity;
        this.outputDir = outputDir;
        this.imagePaths = imagePaths;
        this.fileName = pdfName;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * Runs synchronously, and every listener call is posted to the UI thread, so this can run on a
     * worker thread. onStart always fires; an IOException or DocumentException ends in a log and
     * onExportFailed.
     */
    public void exportPdf() {
        ScanProPrefs mPrefs = ScanProPrefs.getInstance(activity);
        final int pdfSet = mPrefs.getPdfSize();
        final int pdfSetHor = mPrefs.getPdfHorizontal();
        final int pdfSetQuality = mPrefs.getPdfQuality();


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the runnable runs on the UI thread, not when it
                // is posted.
                if (listener!=null){
                    listener.onStart();
                }
            }
        });

        FileOutputStream pdfOut = null;
        // Stays empty if the output directory cannot be created, so the FileOutputStream below
        // throws and the export fails without deleting anything.
        String filePdf = "";
        try {
            startTimeMillis = System.currentTimeMillis();

            // 根据纸张格式与方向确定页面矩形
            Rectangle pageRect;

            // 计算页面尺寸
            float pageWidth = 0;
            float pageHeight = 0;
            // Settings 1, 2, 3 and 7 pick A3, A4, A5 and B5; orientation 0 keeps portrait, and any
            // other value rotates the page and swaps width and height, so landscape A4 is 842 by
            // 595 points instead of 595 by 842.
            if (pdfSet == 1) {
                pageRect = pdfSetHor == 0 ? PageSize.A3 : PageSize.A3.rotate();
                pageWidth = pdfSetHor == 0 ? PageSize.A3.getWidth() : PageSize.A3.getHeight();
                pageHeight = pdfSetHor == 0 ? PageSize.A3.getHeight() : PageSize.A3.getWidth();
            } else if (pdfSet == 2) {
                pageRect = pdfSetHor == 0 ? PageSize.A4 : PageSize.A4.rotate();
                pageWidth = pdfSetHor == 0 ? PageSize.A4.getWidth() : PageSize.A4.getHeight();
                pageHeight = pdfSetHor == 0 ? PageSize.A4.getHeight() : PageSize.A4.getWidth();
            } else if (pdfSet == 3) {
                pageRect = pdfSetHor == 0 ? PageSize.A5 : PageSize.A5.rotate();
                pageWidth = pdfSetHor == 0 ? PageSize.A5.getWidth() : PageSize.A5.getHeight();
                pageHeight = pdfSetHor == 0 ? PageSize.A5.getHeight() : PageSize.A5.getWidth();
            } else if (pdfSet == 7) {
                pageRect = pdfSetHor == 0 ? PageSize.B5 : PageSize.B5.rotate();
                pageWidth = pdfSetHor == 0 ? PageSize.B5.getWidth() : PageSize.B5.getHeight();
                pageHeight = pdfSetHor == 0 ? PageSize.B5.getHeight() : PageSize.B5.getWidth();
            } else {
                // Any other setting uses the first image's size, decoded within 2048 by 2048, as
                // the page; setting 0 later resizes each page to its own image.
                Bitmap bitmap = ImageUtils.getBitmap(imagePaths.get(0), 2048, 2048);
                pageRect = new Rectangle(bitmap.getWidth(), bitmap.getHeight());
                pageWidth = pageRect.getWidth();
                pageHeight = pageRect.getHeight();
            }

            // 根据页面矩形创建Document文档
            Document document = new Document(pageRect);

            if (FileUtils.createOrExistsDir(outputDir)) {
                // The name is appended directly to outputDir, so the directory string must already
                // end with a separator.
                filePdf = outputDir + fileName + ".pdf";
                LogUtils.d(filePdf);
            }

            pdfOut = new FileOutputStream(filePdf);
            PdfWriter write = PdfWriter.getInstance(document, pdfOut);
            write.setPageEvent(new PageBackgroundHelper());

            document.open();

            LogUtils.e(pdfSet, pdfSetHor, pdfSetQuality);
            LogUtils.d("页面尺寸：(" + pageWidth + "," + pageHeight + ")");

            // 逐一处理每张图片
            long totalCostTime = 0;
            // For fixed sizes, each image is scaled to fit the page and centered: on an A4
            // portrait page of 595 by 842 with an image scaled to 595 by 400, it is placed at (0,
            // 221).
            for (int pageNumber = 0; pageNumber < imagePaths.size(); pageNumber++) {
                // 加载图片
                Image img = Image.getInstance(imagePaths.get(pageNumber));

                // 根据选择的纸张格式模式来设置图片尺寸
                if (pdfSet == 0) {
                    // 纸张格式选择为自动，则页面尺寸为图片尺寸
                    Rectangle pageSet = new Rectangle(img.getScaledWidth(), img.getScaledHeight());

                    // Setting the size before newPage makes the new page match this image.
                    document.setPageSize(pageSet); // 根据图片尺寸设置页面尺寸
                    document.newPage(); // 创建相应尺寸的新页面
                    img.setAbsolutePosition(0, 0); // 设置图片绝对位置（左下角为原点）
                } else {
                    // 纸张格式选择为具体的某种型号（如A4等等），则页面尺寸（长宽）为设置的尺寸大小
                    document.newPage();

                    // 根据当前页面矩形，缩放图片以适应页面
                    img.scaleToFit(pageRect);
                    // 设置图片在页面的显示位置
                    img.setAbsolutePosition((pageWidth - img.getScaledWidth()) / 2, (pageHeight - img.getScaledHeight()) / 2);
                }
                LogUtils.d("图片尺寸：(" + img.getScaledWidth() + "," + img.getScaledHeight() + ")");

                // 设置图片的压缩质量
                img.setCompressionLevel(pdfSetQuality == 1 ? 9 : 0);
                // Quality setting 1 gives compression level 9; any other value gives 0.
                LogUtils.d("压缩等级：(" + img.getCompressionLevel() + ")");

                // 将图片添加到页面中
                document.add(img);

                // Example: pages finishing 100, 250 and 400 ms after the start report those
                // values, and totalCostTime becomes 750.
                long pageCostTime = System.currentTimeMillis() - startTimeMillis;
                totalCostTime += pageCostTime;

                int pageIndex = pageNumber;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.onPageExported(pageIndex + 1, pageCostTime);
                        }

                    }
                });
            }

            // 关闭文档
            document.close();

            long finalTotalCostTime = totalCostTime;
            String finalFilePdf = filePdf;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener!=null){
                        listener.onExportComplete(finalTotalCostTime, finalFilePdf, fileName);
                    }
                }
            });


        } catch (IOException e) {
            e.printStackTrace();
            Log.i("xxx", "IOException error：" + e);
            // discardPartial runs before notifyFailed is posted, so the file is already gone when
            // onExportFailed is called.
            discardPartial(pdfOut, filePdf);
            notifyFailed();
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.i("xxx", "DocumentException error：" + e);
            discardPartial(pdfOut, filePdf);
            notifyFailed();
        } catch (RuntimeException e) {
            // Rethrown so that the caller's task fails and the export is not reported as used.
            discardPartial(pdfOut, filePdf);
            notifyFailed();
            throw e;
        }
    }

    /**
     * Does nothing when the stream was never opened, so no file is deleted if opening failed;
     * otherwise close errors are ignored and the file at path is removed.
     */
    private void discardPartial(FileOutputStream out, String path) {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
        new File(path).delete();
    }

    private void notifyFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExportFailed();
                }
            }
        });
    }

    private class PageBackgroundHelper extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // 获取页面内容，并设置背景色为白色
            PdfContentByte canvas = writer.getDirectContentUnder();
            // getDirectContentUnder draws beneath the page content, so this full-page white fill
            // sits behind the image.
            Rectangle rect = document.getPageSize();
            canvas.setColorFill(BaseColor.WHITE);
            canvas.rectangle(rect.getLeft(), rect.getBottom(), rect.getWidth(), rect.getHeight());
            canvas.fill();

            // 获取页面内容，并设置边框为无边框
            PdfContentByte cb = writer.getDirectContent();
            Rectangle pageSize = document.getPageSize();
            // The page size rectangle gets a zero-width white box border and is then drawn on the
            // content layer above the page.
            pageSize.setBorder(Rectangle.BOX);
            pageSize.setBorderWidth(0f);
            pageSize.setBorderColor(BaseColor.WHITE);
            pageSize.setUseVariableBorders(true);
            cb.rectangle(pageSize);
        }
    }

}
