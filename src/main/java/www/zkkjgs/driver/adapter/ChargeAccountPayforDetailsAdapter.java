/*
 * Adapts a list of charge payment records for a list view. Each row shows the record's category
 * name, its amount and, when the record has a web image link, a picture loaded through the shared
 * image loader. The cost text and the picture both route clicks to the owning trip charge
 * activity, tagged with the row position so the activity can tell which record was tapped. The
 * data list is replaced wholesale by the setter.
 */
package www.zkkjgs.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.TripChargeAccountActivity;
import www.zkkjgs.driver.entity.ChargePayDetailsList;

/**
 * The activity doubles as the click listener for row widgets, so it must implement the view click
 * callback.
 */
public class ChargeAccountPayforDetailsAdapter extends BaseAdapter {
     private TripChargeAccountActivity context;
     /**
      * Starts empty so that counting and drawing work before any data arrives.
      */
     private List<ChargePayDetailsList> chargePayDetailsList = new ArrayList<>();
     public  ChargeAccountPayforDetailsAdapter(TripChargeAccountActivity context) {
         this.context = context;
     }

     /**
      * Swaps in the new list without notifying the view; callers must call notifyDataSetChanged
      * afterwards, and must not pass null because getCount calls size on it.
      */
     public void setDetailsData(List<ChargePayDetailsList> chargePayDetailsList){
         this.chargePayDetailsList = chargePayDetailsList;
     }

    @Override
    public int getCount() {
        // Yields the list size, which is zero for an empty list.
        return chargePayDetailsList.size() > 0 ? chargePayDetailsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so layout params from the item's root are not applied by
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.chargeaccountdetailsitem, null);
            viewHolder = new ViewHolder(view);
            viewHolder.chargeAccountPayDirectory = viewHolder.getChargeAccountDirectory();
            viewHolder.chargeAccountPayImage = viewHolder.getChargeAccountImage();
            viewHolder.chargeAccountPayCost = viewHolder.getChargeAccountCost();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ChargePayDetailsList chargePayDetails = chargePayDetailsList.get(position);
        if (null != chargePayDetails) {
            // A link is shown only if it is non-empty and contains "http"; anything else hides the
            // image so a recycled row does not keep the previous record's picture.
            if (null != chargePayDetails.getPicLink() && !chargePayDetails.getPicLink().equals("") && chargePayDetails.getPicLink().contains("http")) {
                viewHolder.chargeAccountPayImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(chargePayDetails.getPicLink(),viewHolder.chargeAccountPayImage);
            }else {
                viewHolder.chargeAccountPayImage.setVisibility(View.GONE);
            }
            if (null!=chargePayDetails.getCategoryName() && !chargePayDetails.getCategoryName().equals("")) {
                viewHolder.chargeAccountPayDirectory.setText(chargePayDetails.getCategoryName());
            }else {
                viewHolder.chargeAccountPayDirectory.setText("");
            }
            // A non-zero amount is shown by string concatenation, so 12.5 becomes "12.5"; zero
            // shows as "0.0".
            if (0.0!=chargePayDetails.getMoney()) {
                viewHolder.chargeAccountPayCost.setText(""+chargePayDetails.getMoney());
            }else {
                viewHolder.chargeAccountPayCost.setText("0.0");
            }
        }
        // Listeners and tags are set even when the record is null, so the activity always receives
        // the current position from getTag.
        viewHolder.chargeAccountPayCost.setOnClickListener(context);
        viewHolder.chargeAccountPayCost.setTag(position);
        viewHolder.chargeAccountPayImage.setOnClickListener(context);
        viewHolder.chargeAccountPayImage.setTag(position);
        return view;
    }

    /**
     * Holds the three child views of one row so they are looked up by id only once per inflated
     * row.
     */
    class ViewHolder {
        private View view;
        private ImageView chargeAccountPayImage;
        private TextView chargeAccountPayDirectory;
        private TextView chargeAccountPayCost;

        public ViewHolder(View view) {
            this.view = view;
        }
        /**
         * Each getter both caches the found view in its field and returns it.
         */
        private TextView getChargeAccountDirectory(){
            chargeAccountPayDirectory = view.findViewById(R.id.chargeAccountPayDirectory);
            return chargeAccountPayDirectory;
        }
        private ImageView getChargeAccountImage(){
            chargeAccountPayImage = view.findViewById(R.id.chargeAccountPayImage);
            return chargeAccountPayImage;
        }
        private TextView getChargeAccountCost(){
            chargeAccountPayCost = view.findViewById(R.id.chargeAccountPayCost);
            return chargeAccountPayCost;
        }
    }
}
