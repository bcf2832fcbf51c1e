/*
 * Shows income categories as item buttons of which at most one is highlighted, using a boolean
 * array that runs parallel to the data. The activity fills the adapter through setPayforData,
 * marks a choice with setSelectorFlag and gets every tap as the shared click listener, reading the
 * tapped position from the button's tag. The array is rebuilt only when a non-empty list arrives,
 * so getView relies on the flags matching the list currently shown.
 */
package www.zkkjgs.driver.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.TripChargeAccountActivity;
import www.zkkjgs.driver.entity.Category;

public class ChargeAccountIncomeAdapter extends BaseAdapter {
    private TripChargeAccountActivity context;
    private List<Category> chargeAccountObjData = new ArrayList<>();
    /**
     * Holds one flag per category, where true marks the highlighted one. It stays null until a
     * non-empty list has been set.
     */
    private boolean[] booFlag;

    public ChargeAccountIncomeAdapter(TripChargeAccountActivity context) {
        this.context = context;
    }

    /**
     * A null or empty list leaves the old flag array in place. getCount then reports 0, so no row
     * reads it.
     */
    public void setPayforData(List<Category> chargeAccountObjData) {
        this.chargeAccountObjData = chargeAccountObjData;
        if (chargeAccountObjData != null && chargeAccountObjData.size() > 0) {
            booFlag = new boolean[chargeAccountObjData.size()];
            for (int i = 0; i < chargeAccountObjData.size(); i++) {
                booFlag[i] = false;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a null list is accepted here.
        return chargeAccountObjData != null && chargeAccountObjData.size() > 0 ? chargeAccountObjData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Category.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ChargeAccountHolder chargeAccountHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chargeaccountincomeitem, null);
            chargeAccountHolder = new ChargeAccountHolder(view);
            chargeAccountHolder.chargeAccountItem = chargeAccountHolder.getChargeAccountItem();
            view.setTag(chargeAccountHolder);
        } else {
            chargeAccountHolder = (ChargeAccountHolder) view.getTag();
        }
        // The selected button gets the selected drawable with white text. Every other button gets
        // the unselected drawable with dark grey text (51, 51, 51).
        if (booFlag[position]) {
            chargeAccountHolder.chargeAccountItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chargebtnshapeselectorbg));
            chargeAccountHolder.chargeAccountItem.setTextColor(Color.WHITE);
        } else {
            chargeAccountHolder.chargeAccountItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chargebtnshapenoselectorbg));
            chargeAccountHolder.chargeAccountItem.setTextColor(Color.rgb(51, 51, 51));
        }
        chargeAccountHolder.chargeAccountItem.setText(chargeAccountObjData.get(position).Name);
        // The position is stored as the tag so the activity's single onClick can tell which
        // category was tapped.
        chargeAccountHolder.chargeAccountItem.setOnClickListener(context);
        chargeAccountHolder.chargeAccountItem.setTag(position);
        return view;
    }

    /**
     * For example, with four items setSelectorFlag(2) leaves {false, false, true, false}, while an
     * out-of-range value such as -1 or 4 clears every flag. The colours change only when the rows
     * are drawn again.
     */
    public void setSelectorFlag(int positionFlag) {
        if (booFlag != null && booFlag.length > 0) {
            for (int i = 0; i < booFlag.length; i++) {
                if (i == positionFlag) {
                    booFlag[positionFlag] = true;
                } else {
                    booFlag[i] = false;
                }
            }
        }
    }

    /**
     * Stored with setTag so a recycled row skips findViewById.
     */
    class ChargeAccountHolder {
        private View view;
        private TextView chargeAccountItem;

        public ChargeAccountHolder(View view) {
            this.view = view;
        }

        private TextView getChargeAccountItem() {
            chargeAccountItem = (TextView) view.findViewById(R.id.chargeAccountIncomeItem);
            return chargeAccountItem;
        }
    }
}
