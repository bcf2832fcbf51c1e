package www.zkkjgs.driver.notepicture;

import android.content.Context;

import java.util.ArrayList;

import www.zkkjgs.driver.feedbackphoto.FeedGridViewAdapter;
import www.zkkjgs.driver.selectphoto.ImageItem;

/**
 * The bill photo picker's grid: the same grid and listener as FeedGridViewAdapter.
 */
public class NotesGridViewAdapter extends FeedGridViewAdapter {

    public NotesGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedList) {
        super(context, dataList, selectedList);
    }
}
