/*
 * Adapts bill records for a date list view, writing each record's category, time, payment type
 * label, car number and signed amount into a recycled row. A comma separated picture link is split
 * into URLs and shown in a photo grid; tapping a photo opens the image pager at that photo, while
 * a touch on empty grid space is passed to the BlankClick callback with the row position. The
 * context must be an Activity, as the constructor casts it to get a layout inflater, and setData
 * replaces the list without notifying the view.
 */
package www.zkkjgs.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.ImagePagerActivity;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.timeselect.ScreenUtil;
import www.zkkjgs.driver.view.MyGridViewClick;

public class DateBillAdapter extends BaseAdapter {

    private List<BillDetails> billTaskList = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Receives row positions for touches on blank areas of a row's photo grid.
     */
    private BlankClick blankClick;

    public DateBillAdapter(Context context, BlankClick blankClick){
         this.context = context;
         layoutInflater = ((Activity) context).getLayoutInflater();
         this.blankClick = blankClick;
    }

    public void setData(List<BillDetails> carLists)
    {
         // The list must not be null, since getCount and getView call size on it.
         this.billTaskList = carLists;
    }

    @Override
    public int getCount() {
        return billTaskList.size()>0 ? billTaskList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built once per inflated row and read back from the tag when the row is
        // recycled.
        DateBillAdapter.Wrapper wrapper = null;
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.item_lst_date, null);
            wrapper = new DateBillAdapter.Wrapper(convertView);
            wrapper.category = wrapper.getCategory();
            wrapper.time = wrapper.getTime();
            wrapper.driverName = wrapper.getDriverName();
            wrapper.license = wrapper.getLicense();
            wrapper.balance = wrapper.getBalance();
            wrapper.gvPhoto = wrapper.getGvPhoto();
            convertView.setTag(wrapper);
        } else {
            wrapper = (DateBillAdapter.Wrapper) convertView.getTag();
        }
        // Every text field is written on each bind, using empty or default text when a value is
        // missing, so a recycled row shows nothing from its previous record.
        if(billTaskList.size()>0){
            BillDetails event=new BillDetails();
            BillDetails billTask = billTaskList.get(position);
            if (null != billTask.CategoryName && !billTask.CategoryName.equals("")) wrapper.category.setText(billTask.CategoryName); else wrapper.category.setText("");
            if (null != billTask.HappenTime && !billTask.HappenTime.equals("")) wrapper.time.setText(billTask.HappenTime); else wrapper.time.setText("");
            // PaymentType 0 shows the cash label; any other value shows the card label.
            if (billTask.PaymentType == 0) wrapper.driverName.setText("现金支付"); else wrapper.driverName.setText("卡支付");
            if (null != billTask.car_num && !billTask.car_num.equals("")) wrapper.license.setText(billTask.car_num); else wrapper.license.setText("");
            if (null != billTask.Money && !billTask.Money.equals(""))  {
                // Type 1 shows the amount as given; any other type prefixes a minus, so Money "50"
                // with Type 2 shows "-50".
                if (billTask.Type == 1) {
                    wrapper.balance.setText(billTask.Money);
                }else {
                    wrapper.balance.setText("-"+billTask.Money);
                }
            } else wrapper.balance.setText("0");
            if (null != billTask.PicLink && !billTask.PicLink.equals("")) {
                final ArrayList<String> listPic = getPicList(billTask.PicLink,position);
                if(listPic==null || listPic.size()==0)
                    wrapper.gvPhoto.setVisibility(View.GONE);
                else{
                    wrapper.gvPhoto.setVisibility(View.VISIBLE);
                    // Thumbnail sizes come from the screen width: a 1080 pixel screen gives 196
                    // and 180.
                    int mWidth=ScreenUtil.getInstance(context).getScreenWidth();
                    wrapper.gvPhoto.setAdapter(new NetPicGridViewAdapter(context, listPic, (int)(mWidth/5.5), mWidth/6));
                    wrapper.gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the photo's index in the grid, not the row, so the
                            // pager opens on the tapped photo.
                            imageBrower(position,listPic);
                        }
                    });
                    // A new MyBlankClick carries the row position so the callback reports which
                    // bill was touched.
                    wrapper.gvPhoto.setOnTouchInvalidPositionListener(new MyBlankClick(position));
                }
            } else wrapper.gvPhoto.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Takes the hour after "T" and the minutes after the first colon, so a value ending in
     * T08:30:15 whose date part has no colon gives "08:30"; a value without "T" throws.
     */
    public String getTodayTime(String time)
    {
        return time.split("T")[1].split(":")[0] + ":" + time.split(":")[1];
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls
     */
    protected void imageBrower(int position, ArrayList<String> urls)
    {
        // The context is the Activity given to the constructor, so the pager is started on the
        // current task.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }


    /**
     * Splits on commas, so "a.jpg,b.jpg" gives two entries; trailing empty pieces such as from
     * "a.jpg," are dropped by split.
     */
    private ArrayList<String> getPicList(String picLink,int position)
    {
        ArrayList<String> strings = new ArrayList<String>();
        String[] pics = picLink.split(",");
        for (int i = 0; i < pics.length; i++)
            strings.add(pics[i]);
        return strings;
    }


    /**
     * Caches the six child views of one row; each getter finds its view by id, stores it in the
     * field and returns it.
     */
    private class Wrapper{
        private View view;
        private TextView category, time, driverName, license, balance;
        private MyGridViewClick gvPhoto;

        private Wrapper(View view) {
            this.view = view;
        }

        public TextView getCategory(){
            this.category = view.findViewById(R.id.item_lst_date_tv_category);
            return category;
        }

        public TextView getTime()
        {
            this.time = view.findViewById(R.id.item_lst_date_tv_time);
            return time;
        }

        public TextView getDriverName()
        {
            this.driverName = view.findViewById(R.id.item_lst_date_tv_drivername);
            return driverName;
        }

        public TextView getLicense(){
            this.license = view.findViewById(R.id.item_lst_date_tv_license);
            return license;
        }
        public TextView getBalance(){
            this.balance = view.findViewById(R.id.item_lst_date_tv_balance);
            return balance;
        }

        public MyGridViewClick getGvPhoto(){
            this.gvPhoto=view.findViewById(R.id.item_lst_date_gv_photo);
            return gvPhoto;
        }
    }

    /**
     * Reports its stored row position to the adapter's BlankClick whenever the photo grid signals
     * a touch on an invalid position.
     */
    public class MyBlankClick implements MyGridViewClick.OnTouchInvalidPositionListener{
        private int position;
        public MyBlankClick(int position){
            this.position = position;
        }
        @Override
        public boolean onTouchInvalidPosition(int motionEvent) {
            blankClick.clickListener(position);
            return false;
        }
    }

    /**
     * Implemented by the caller to react to blank touches inside a row's photo grid.
     */
    public interface  BlankClick{
        void clickListener(int position);
    }
}
