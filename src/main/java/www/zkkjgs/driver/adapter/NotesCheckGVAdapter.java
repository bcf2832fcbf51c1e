package www.zkkjgs.driver.adapter;

import android.content.Context;

import java.util.List;

/**
 * Grid of the expense categories not yet added to a batch bill. It draws like
 * RecordBillCategoryAdapter; the caller removes a tapped name from the list and redraws.
 */
public class NotesCheckGVAdapter extends RecordBillCategoryAdapter {

    public NotesCheckGVAdapter(Context context, List<String> names) {
        super(context, names);
    }
}
