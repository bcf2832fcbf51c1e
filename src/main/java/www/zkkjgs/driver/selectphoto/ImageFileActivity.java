package www.zkkjgs.driver.selectphoto;

import java.util.ArrayList;

/**
 * The folder list of the trip-bill photo chooser (PhotoActivity with intentPhotoFlag 1): a tap
 * opens ShowAllPhotoChargeActivity.
 */
public class ImageFileActivity extends ImageFile {

    @Override
    protected void openFolder(ImageBucket bucket) {
        ShowAllPhotoChargeActivity.dataList = new ArrayList<ImageItem>(bucket.imageList);
        showFolder(ShowAllPhotoChargeActivity.class, bucket.bucketName);
    }
}
