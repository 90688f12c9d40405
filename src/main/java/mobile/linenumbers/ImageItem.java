/*
 * Holds one drawable resource id, set at construction, for ImageAdapter to display.
 */
package mobile.linenumbers;

public class ImageItem {
    private int imageResId;

    public ImageItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
