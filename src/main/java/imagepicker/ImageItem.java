package imagepicker;

import java.io.Serializable;

/**
 * One picture of the device album, found by AlbumLoader.
 */
public class ImageItem implements Serializable {
    public String path;
    public String name;
    public long addTime;

    public ImageItem(String path, String name, long addTime) {
        this.path = path;
        this.name = name;
        this.addTime = addTime;
    }
}
