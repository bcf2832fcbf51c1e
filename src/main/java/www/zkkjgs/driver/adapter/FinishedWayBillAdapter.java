/*
 * Shows each completed waybill as a list row with its creation date, plate, elapsed running time,
 * carrier, loading and unloading areas and three short timestamps. getView recycles rows through a
 * ButterKnife ViewHolder and formats the entity's date-T-time strings with getTime, while
 * minConvertDayHourMin turns a minute count into a days, hours and minutes label. Missing names
 * are replaced with empty strings in the entity itself before display.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.WayBillDetails;

public class FinishedWayBillAdapter extends BaseAdapter{
    private Context context;
    private List<WayBillDetails> mlists;

    /**
     * The context is later cast to Activity to inflate rows, so it must be one.
     */
    public FinishedWayBillAdapter(Context context, List<WayBillDetails> lists){
        this.context=context;
        mlists=lists;

    }
    @Override
    public int getCount() {
        return mlists.size()>0?mlists.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mlists.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.item_lst_finishedwaybill, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            if (mlists.size() > 0) {
                WayBillDetails execution = mlists.get(position);
                // Keeps only the date part before the T of CreateTime.
                holder.tvTime.setText(execution.CreateTime.split("T")[0]);
                holder.tvLicense.setText(execution.car_num);
                // TotalRunningTime is treated as minutes, e.g. 95 is shown as 1时35分.
                holder.tvConsumeTime.setText("耗时："+minConvertDayHourMin(Double.valueOf(execution.TotalRunningTime)));
                if(execution.SName==null){
                    execution.SName="";
                }
                holder.tvDispatchCompany.setText("承运商："+execution.SName);
                // The T is replaced by a space first because getTime splits on '-' and ':' and
                // expects a "date time" string.
                holder.tvDispatchTime.setText(getTime(execution.CreateTime.replace("T"," ")));

                if(execution.ConsignerAreaName==null){
                    execution.ConsignerAreaName="";
                }
                holder.tvShipping.setText("装货地："+execution.ConsignerAreaName);
                holder.tvShippingTime.setText(
                        getTime(execution.StartTransTime.replace("T", " ")));

                if(execution.ReceiverAreaName==null){
                    execution.ReceiverAreaName="";
                }
                holder.tvDischarge.setText("卸货地："+execution.ReceiverAreaName);
                holder.tvDischargeTime.setText(
                        getTime(execution.LeaveDeliverTime.replace("T", " ")));
            }
            return convertView;
        }

    /**
     * Splits a minute count into whole days, hours and minutes and omits leading zero units: 1500
     * gives days 1, hours (int)(25-24)=1 and minutes (int)(1500-60-1440)=0, so 1天1时0分, while 95
     * gives 1时35分. Fractional minutes are truncated, the ',' flag adds grouping separators to
     * large numbers, and null returns 0分.
     */
    public static String minConvertDayHourMin(Double min) {
        String html = "0分";
        if(min != null) {
            Double m = min;
            Integer days = (int) (m / 60 / 24);
            Integer hours = (int) (m / 60 - days * 24);
            Integer minutes = (int) (m - hours * 60 - days * 24 * 60);
            String format;
            Object[] array;
            if (days > 0) {
                format = "%1$,d天%2$,d时%3$,d分";
                array = new Object[]{days, hours, minutes};
            } else if (hours > 0) {
                format = "%1$,d时%2$,d分";
                array = new Object[]{hours, minutes};
            } else {
                format = "%1$,d分";
                array = new Object[]{minutes};
            }
            html = String.format(format, array);
        }
        return html;
    }
    /**
     * Reduces "Y-MM-DD hh:mm:ss" to "MM/DD hh:mm": the second '-' piece is the month, the part of
     * the third piece before ':' is "DD hh", and the piece after the first ':' is the minutes. The
     * input needs at least two '-' and one ':', or the array index throws.
     */
    private String getTime(String time) {
        return time.split("-")[1] + "/"
                + time.split("-")[2].split(":")[0] + ":"
                + time.split(":")[1];
    }

    /**
     * Rounds a numeric string to a whole number through the pattern 0 and the format's default
     * half-even rounding, e.g. "12.6" gives 13 and "2.5" gives 2.
     */
    private Integer getMile(String timeing) {
          DecimalFormat df2 = (DecimalFormat)DecimalFormat.getInstance();
          df2.applyPattern( "0" );
          int time = Integer.valueOf( df2.format( Double.valueOf(timeing) ) );
          return time;
    }
        /**
         * Row view cache filled by ButterKnife.bind when a row is first inflated.
         */
        class ViewHolder {
            @BindView(R.id.item_lst_finishedwaybill_tv_time)
            TextView tvTime;
            @BindView(R.id.item_lst_finishedwaybill_tv_license)
            TextView tvLicense;
            @BindView(R.id.item_lst_finishedwaybill_tv_mileage)
            TextView tvMileage;
            @BindView(R.id.item_lst_finishedwaybill_tv_consumetime)
            TextView tvConsumeTime;
            @BindView(R.id.item_lst_finishedwaybill_tv_dispatchcompany)
            TextView tvDispatchCompany;
            @BindView(R.id.item_lst_finishedwaybill_tv_dispatchtime)
            TextView tvDispatchTime;
            @BindView(R.id.item_lst_finishedwaybill_tv_shipping)
            TextView tvShipping;
            @BindView(R.id.item_lst_finishedwaybill_tv_shippingtime)
            TextView tvShippingTime;
            @BindView(R.id.item_lst_finishedwaybill_tv_discharge)
            TextView tvDischarge;
            @BindView(R.id.item_lst_finishedwaybill_tv_dischargetime)
            TextView tvDischargeTime;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
