// Stand-in for YunMai's offline ID-card recognizer: tesseract reads the card, its labelled lines fill the fields (Name, Sex, Folk, Birt, Addr, Num, Issue, Valid).
package idcardocr;

import android.content.Context;

import com.google.gson.Gson;
import com.ym.ocr.img.TesseractReader;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import idcardresult.IdCardResult;
import nativeimage.NativeImageWrapper;

public class IdCardRecognizer extends NativeImageWrapper {

    /** Status when the image could not be loaded, when tesseract failed, and when no field was found. */
    public static final int STATUS_BAD_IMAGE = -1;
    public static final int STATUS_ENGINE_ERROR = -2;
    public static final int STATUS_NOTHING_FOUND = 0;

    private static final Pattern ID_NUMBER = Pattern.compile("\\d{17}[\\dXx]");

    /** Longer labels first, so that one label inside another is not taken. */
    private static final Map<String, String> LABELS = new LinkedHashMap<>();

    static {
        LABELS.put("公民身份号码", "Num");
        LABELS.put("签发机关", "Issue");
        LABELS.put("有效期限", "Valid");
        LABELS.put("姓名", "Name");
        LABELS.put("性别", "Sex");
        LABELS.put("民族", "Folk");
        LABELS.put("出生", "Birt");
        LABELS.put("住址", "Addr");
    }

    /** Recognises one side of a card from its encoded image; the licence key of the engine is not needed. */
    public IdCardResult recognize(Context context, byte[] image, String licenceKey) {
        if (image == null || !loadJpeg(image)) {
            return new IdCardResult(STATUS_BAD_IMAGE, new byte[0]);
        }
        List<String> lines;
        try {
            lines = TesseractReader.readLines(nativeImage.getImageBytes(engineHandle));
        } catch (Exception e) {
            return new IdCardResult(STATUS_ENGINE_ERROR, new byte[0]);
        }
        String number = null;
        List<String> labelled = new ArrayList<>();
        for (String line : lines) {
            Matcher m = ID_NUMBER.matcher(line);
            if (number == null && m.find()) {
                number = m.group().toUpperCase();
                if (!line.contains("公民身份号码")) {
                    continue;
                }
            }
            labelled.add(line);
        }
        Map<String, String> fields = TesseractReader.fields(labelled, LABELS, "Addr");
        if (number != null) {
            fields.put("Num", number);
        }
        if (fields.isEmpty()) {
            return new IdCardResult(STATUS_NOTHING_FOUND, new byte[0]);
        }
        return new IdCardResult(1, new Gson().toJson(fields).getBytes(Charset.forName("GBK")));
    }
}
