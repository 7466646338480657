package utils;

/**
 * JSON helper; the caller only constructs it (the parsing is done with Gson in place).
 */
public class JsonHelper {
}
