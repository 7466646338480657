// Stand-in for YunMai's offline text recognizer: tesseract reads the image in the chosen language.
package textocr;

import android.content.Context;

import com.ym.ocr.img.TesseractReader;

import java.util.LinkedHashMap;
import java.util.Map;

import nativeimage.NativeImageWrapper;

public class TextRecognizer extends NativeImageWrapper {

    /** Statuses: text found, image unreadable, engine failed, language not installed, no text. */
    public static final int STATUS_OK = 1;
    public static final int STATUS_BAD_IMAGE = -1;
    public static final int STATUS_ENGINE_ERROR = -2;
    public static final int STATUS_LANGUAGE_MISSING = 2;
    public static final int STATUS_NOTHING_FOUND = 0;

    /** tesseract's language pack for each language tag the engine takes. */
    private static final Map<String, String> PACKS = new LinkedHashMap<>();

    static {
        PACKS.put("zh-CN", "chi_sim");
        PACKS.put("zh-TW", "chi_tra");
        PACKS.put("en", "eng");
        PACKS.put("fr", "fra");
        PACKS.put("it", "ita");
        PACKS.put("es", "spa");
        PACKS.put("pt", "por");
        PACKS.put("sv", "swe");
        PACKS.put("da", "dan");
        PACKS.put("ru", "rus");
        PACKS.put("ja", "jpn");
    }

    /** Reads the text of an encoded image in the language given by its tag (zh-CN, en, ...); English words are read along. */
    public Result recognize(Context context, byte[] image, String language) {
        if (image == null || !loadJpeg(image)) {
            return new Result(STATUS_BAD_IMAGE, "");
        }
        try {
            String pack = PACKS.get(language);
            if (pack == null || !TesseractReader.languages().contains(pack)) {
                return new Result(STATUS_LANGUAGE_MISSING, "");
            }
            String text = TesseractReader.readText(nativeImage.getImageBytes(engineHandle),
                    pack.equals("eng") ? pack : pack + "+eng").trim();
            return new Result(text.isEmpty() ? STATUS_NOTHING_FOUND : STATUS_OK, text);
        } catch (Exception e) {
            return new Result(STATUS_ENGINE_ERROR, "");
        }
    }

    public static final class Result {
        private final int status;
        private final String text;

        Result(int status, String text) {
            this.status = status;
            this.text = text;
        }

        public int getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }
    }
}
