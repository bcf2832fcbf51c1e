/*
 * Lists charge entries, each row showing a category name, an optional picture and an amount. The
 * picture is fetched with the Universal Image Loader singleton only when the entry's link contains
 * "http". Taps on the amount or the picture go to the activity as the click listener, with the row
 * position stored as the tag. The list is replaced as a whole through setDetailsData and must not
 * be null.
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

public class ChargeAccountIncomeDetailsAdapter extends BaseAdapter {
    private TripChargeAccountActivity context;
    /**
     * getCount calls size() directly, so this must not become null.
     */
    private List<ChargePayDetailsList> chargePayDetailsList = new ArrayList<>();

    public ChargeAccountIncomeDetailsAdapter(TripChargeAccountActivity context) {
        this.context = context;
    }

    public void setDetailsData(List<ChargePayDetailsList> chargePayDetailsList) {
        this.chargePayDetailsList = chargePayDetailsList;
    }

    @Override
    public int getCount() {
        // Either branch yields the list's size. An empty list gives 0.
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
        // A row is inflated only when none is recycled, and its three child views are looked up
        // once and cached in the holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chargeaccountdetailsincomeitem, null);
            viewHolder = new ViewHolder(view);
            viewHolder.chargeAccountIncomeDirectory = viewHolder.getChargeAccountDirectory();
            viewHolder.chargeAccountIncomeImage = viewHolder.getChargeAccountImage();
            viewHolder.chargeAccountIncomeCost = viewHolder.getChargeAccountCost();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null entry skips the content update, so the recycled row keeps its old values and only
        // its listeners and tags are reset.
        ChargePayDetailsList chargePayDetails = chargePayDetailsList.get(position);
        if (chargePayDetails != null) {
            // The link must be non-null, non-empty and contain "http". A value starting with https
            // is shown, while a path without that text hides the image.
            if (chargePayDetails.getPicLink() != null && !chargePayDetails.getPicLink().equals("") && chargePayDetails.getPicLink().contains("http")) {
                viewHolder.chargeAccountIncomeImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(chargePayDetails.getPicLink(), viewHolder.chargeAccountIncomeImage);
            } else {
                // GONE rather than INVISIBLE, so the row gives up the image's space.
                viewHolder.chargeAccountIncomeImage.setVisibility(View.GONE);
            }
            // A missing or empty name sets empty text, so a recycled row does not keep another
            // entry's category.
            if (chargePayDetails.getCategoryName() != null && !chargePayDetails.getCategoryName().equals("")) {
                viewHolder.chargeAccountIncomeDirectory.setText(chargePayDetails.getCategoryName());
            } else {
                viewHolder.chargeAccountIncomeDirectory.setText("");
            }
            // A non-zero amount is printed by string concatenation, so 12.5 shows as "12.5", and
            // zero shows as "0.0".
            if (chargePayDetails.getMoney() != 0.0) {
                viewHolder.chargeAccountIncomeCost.setText(chargePayDetails.getMoney() + "");
            } else {
                viewHolder.chargeAccountIncomeCost.setText("0.0");
            }
        }
        // Both the amount and the picture send taps to the activity, and the position tag tells it
        // which entry was hit.
        viewHolder.chargeAccountIncomeCost.setOnClickListener(context);
        viewHolder.chargeAccountIncomeCost.setTag(position);
        viewHolder.chargeAccountIncomeImage.setOnClickListener(context);
        viewHolder.chargeAccountIncomeImage.setTag(position);
        return view;
    }

    /**
     * Stored as the row's tag so the three child lookups happen once per inflated row.
     */
    class ViewHolder {
        private View view;
        private TextView chargeAccountIncomeDirectory;
        private ImageView chargeAccountIncomeImage;
        private TextView chargeAccountIncomeCost;

        public ViewHolder(View view) {
            this.view = view;
        }

        private TextView getChargeAccountDirectory() {
            chargeAccountIncomeDirectory = (TextView) view.findViewById(R.id.chargeAccountIncomeDirectory);
            return chargeAccountIncomeDirectory;
        }

        private ImageView getChargeAccountImage() {
            chargeAccountIncomeImage = (ImageView) view.findViewById(R.id.chargeAccountIncomeImage);
            return chargeAccountIncomeImage;
        }

        private TextView getChargeAccountCost() {
            chargeAccountIncomeCost = (TextView) view.findViewById(R.id.chargeAccountIncomeCost);
            return chargeAccountIncomeCost;
        }

    }
}
