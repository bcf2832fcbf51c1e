package www.zkkjgs.driver.feedbackphoto;

import java.util.ArrayList;

import www.zkkjgs.driver.selectphoto.ImageBucket;
import www.zkkjgs.driver.selectphoto.ImageFile;
import www.zkkjgs.driver.selectphoto.ImageItem;

/**
 * The folder list of the feedback and send/receive photo chooser: a tap opens FeedShowAllPhoto.
 */
public class FeedImageFile extends ImageFile {

    @Override
    protected void openFolder(ImageBucket bucket) {
        FeedShowAllPhoto.dataList = new ArrayList<ImageItem>(bucket.imageList);
        showFolder(FeedShowAllPhoto.class, bucket.bucketName);
    }
}
