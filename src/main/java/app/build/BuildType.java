package app.build;

/**
 * The build's environment: where its servers are and the ids of its analytics events. Every
 * server address comes from one setting, the system property scanpro.server (default
 * http://127.0.0.1:8900), so a run or a test talks to the machine that setting names: the app
 * server under app/, the account server under passport/ and the OCR services under ocr/.
 */
public enum BuildType {
    RELEASE("GeneratePdfCount", "InvitationCode");

    public static final String SERVER_SETTING = "scanpro.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8900";

    private final String generatePdfCount;
    private final String invitationCode;

    BuildType(String generatePdfCount, String invitationCode) {
        this.generatePdfCount = generatePdfCount;
        this.invitationCode = invitationCode;
    }

    private static String server() {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        return server.endsWith("/") ? server : server + "/";
    }

    public String getServerUrl() {
        return server() + "app/";
    }

    public String getBaseUrl() {
        return server() + "app/";
    }

    public String getPassportUrl() {
        return server() + "passport/";
    }

    public String getAdPassportUrl() {
        return server() + "passport/";
    }

    public String getOcrUrl() {
        return server() + "ocr/";
    }

    public String getGeneratePdfCount() {
        return generatePdfCount;
    }

    public String getInvitationCode() {
        return invitationCode;
    }
}
