/*
 * Binds a list of CarInfo to a spinner, one text row per car showing its plate. getView inflates a
 * row only when none is recycled, then rewrites the text and colour on every bind. getDropDownView
 * reuses getView, so the open list looks the same as the closed spinner.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.CarInfo;

/**
 * Spinner adapter over the driver's cars; getItem returns the CarInfo. The plate equal to
 * changeCarNumber (the car now in use) is shown in the app's main colour.
 */
public class MyCareAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set only in the constructor and has no setter, so showing a different car as the one in use
     * needs a new adapter.
     */
    private String changeCarNumber;
    private List<CarInfo> list;

    public MyCareAdapter(Context context, String changeCarNumber, List<CarInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.changeCarNumber = changeCarNumber;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty spinner; getItem and getView index the list directly, and the
        // framework asks only for positions below this count.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spinner_text, parent, false);
        }
        textView = (TextView) convertView.findViewById(R.id.item_spinner_tv_text);
        String plateNum = list.get(position).plateNum;
        textView.setText(plateNum);
        // Both colours are set on every bind because a recycled row may still carry the highlight
        // of another car. A null plate never matches, even when changeCarNumber is null.
        if (plateNum != null && plateNum.equals(changeCarNumber)) {
            textView.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.RGB333333));
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
