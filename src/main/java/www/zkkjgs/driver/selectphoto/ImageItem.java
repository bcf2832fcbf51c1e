package www.zkkjgs.driver.selectphoto;

/**
 * One image of the album: its file path. Equality is identity, so List.remove finds only the very
 * item that was added.
 */
public class ImageItem {

    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
