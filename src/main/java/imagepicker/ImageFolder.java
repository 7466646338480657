package imagepicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An album folder: its name, its first picture as cover and all its pictures, newest first.
 */
public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images = new ArrayList<>();

    public ImageFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
