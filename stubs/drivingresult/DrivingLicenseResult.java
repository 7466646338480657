// Stand-in for YunMai's driving-licence result: status (1 recognised) and the fields as GBK-encoded JSON.
package drivingresult;

public class DrivingLicenseResult {

    private final int status;
    private final byte[] charInfo;

    public DrivingLicenseResult(int status, byte[] charInfo) {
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
