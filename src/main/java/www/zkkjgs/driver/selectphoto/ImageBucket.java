/*
 * Holds a bucket name, an ImageItem list and a count.
 */
package www.zkkjgs.driver.selectphoto;

import java.util.List;

public class ImageBucket  
{  
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
