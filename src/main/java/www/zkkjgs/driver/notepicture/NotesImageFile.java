package www.zkkjgs.driver.notepicture;

import java.util.ArrayList;

import www.zkkjgs.driver.selectphoto.ImageBucket;
import www.zkkjgs.driver.selectphoto.ImageFile;
import www.zkkjgs.driver.selectphoto.ImageItem;

/**
 * The folder list of the bill photo chooser: a tap opens NotesShowAllPhoto.
 */
public class NotesImageFile extends ImageFile {

    @Override
    protected void openFolder(ImageBucket bucket) {
        NotesShowAllPhoto.dataList = new ArrayList<ImageItem>(bucket.imageList);
        showFolder(NotesShowAllPhoto.class, bucket.bucketName);
    }
}
