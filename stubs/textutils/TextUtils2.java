// Stand-in for the Alipay security SDK's text helpers that report/ uses (empty check, payload preparation, error text).
package textutils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TextUtils2 {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The payload as it is sent: trimmed, never null. */
    public static String prepare(String data) {
        return data == null ? "" : data.trim();
    }

    /** The throwable's class, message and stack trace as one text. */
    public static String describe(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
