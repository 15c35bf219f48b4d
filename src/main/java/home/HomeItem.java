/*
 * An immutable pair of a drawable resource id and a title for one home tile.
 */
package home;

public class HomeItem {
    private final int image;
    private final String title;

    public HomeItem(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
