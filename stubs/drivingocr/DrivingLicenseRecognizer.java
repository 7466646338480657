// Stand-in for YunMai's offline driving-licence recognizer: tesseract reads the licence, its labelled lines fill the fields DriveEntity names.
package drivingocr;

import android.content.Context;

import com.google.gson.Gson;
import com.ym.ocr.img.TesseractReader;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import drivingresult.DrivingLicenseResult;
import nativeimage.NativeImageWrapper;

public class DrivingLicenseRecognizer extends NativeImageWrapper {

    /** Status when the image could not be loaded, when tesseract failed, and when no field was found. */
    public static final int STATUS_BAD_IMAGE = -1;
    public static final int STATUS_ENGINE_ERROR = -2;
    public static final int STATUS_NOTHING_FOUND = 0;

    /** Longer labels first, so that one label inside another is not taken. */
    private static final Map<String, String> LABELS = new LinkedHashMap<>();

    static {
        LABELS.put("初次领证日期", "IssueDate");
        LABELS.put("档案编号", "FileNo");
        LABELS.put("准驾车型", "DrivingType");
        LABELS.put("有效期限", "Validperiod");
        LABELS.put("出生日期", "Birthday");
        LABELS.put("申请日期", "RegisterDate");
        LABELS.put("记录", "Record");
        LABELS.put("证号", "CardNo");
        LABELS.put("姓名", "Name");
        LABELS.put("性别", "Sex");
        LABELS.put("国籍", "Nation");
        LABELS.put("住址", "Address");
    }

    /** Recognises one side of a licence from its encoded image; the engine's key and template path are not needed. */
    public DrivingLicenseResult recognize(Context context, byte[] image, String licenceKey, String templatePath) {
        if (image == null || !loadJpeg(image)) {
            return new DrivingLicenseResult(STATUS_BAD_IMAGE, new byte[0]);
        }
        List<String> lines;
        try {
            lines = TesseractReader.readLines(nativeImage.getImageBytes(engineHandle));
        } catch (Exception e) {
            return new DrivingLicenseResult(STATUS_ENGINE_ERROR, new byte[0]);
        }
        Map<String, String> fields = TesseractReader.fields(lines, LABELS, "Address");
        if (fields.isEmpty()) {
            return new DrivingLicenseResult(STATUS_NOTHING_FOUND, new byte[0]);
        }
        return new DrivingLicenseResult(1, new Gson().toJson(fields).getBytes(Charset.forName("GBK")));
    }
}
