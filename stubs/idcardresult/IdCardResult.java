// Stand-in for YunMai's ID-card result: status (1 recognised) and the fields as GBK-encoded JSON.
package idcardresult;

public class IdCardResult {

    private final int status;
    private final byte[] charInfo;

    public IdCardResult(int status, byte[] charInfo) {
        this.status = status;
        this.charInfo = charInfo;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
