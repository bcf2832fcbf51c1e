/*
 * Renders a timeline of incident events in a ListView. getView reuses a bound ViewHolder and fills
 * date and time parsed from CreateTime, the category, a square thumbnail sized from the width
 * passed in, and the address, fee and note lines built by setMsg. Events whose Type equals billId
 * pack their data into Message as note&fee&image-address; other events use PicLink and a plain
 * Message. Tapping a thumbnail starts ImageShower with the image path under the extra key imageid.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.ImageShower;
import www.zkkjgs.driver.entity.EventDetails;

public class ReportIncidentAdapter extends BaseAdapter {

    private Context context;
    private List<EventDetails> mlists;
    /**
     * Width in pixels from the caller; each thumbnail is width/5.5 square.
     */
    private int width;
    /**
     * Event Type that marks bill-style events, whose Message is split on "&"; this class never
     * reassigns it from 0.
     */
    private int billId = 0;

    public ReportIncidentAdapter(Context context, List<EventDetails> lists, int width) {
        this.context = context;
        this.mlists = lists;
        this.width = width;
    }

    @Override
    public int getCount() {
        return mlists.size() > 0 ? mlists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from EventDetails.hashCode, not from the position.
        return mlists.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The cast requires the context to be an Activity; any other Context type throws
            // ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_lst_reportincident, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mlists.size() > 0) {
            EventDetails eventDetails = new EventDetails();
            // imageView is hidden on the first row and imageView3 on the last row. INVISIBLE keeps
            // their space, so every row keeps the same layout.
            if (position == 0) {
                holder.imageView.setVisibility(View.INVISIBLE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
            if (position == mlists.size() - 1) {
                holder.imageView3.setVisibility(View.INVISIBLE);
            } else {
                holder.imageView3.setVisibility(View.VISIBLE);
            }
            eventDetails = mlists.get(position);
            holder.tvTime.setText(getTimeStr(eventDetails.CreateTime));
            holder.tvDate.setText(getTimeDate(eventDetails.CreateTime));
            holder.tvCategory.setText(eventDetails.CategoryName);

            // For example, a width of 1080 gives 1080 / 5.5 = 196.36, so the thumbnail is 196 by
            // 196.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    (int) (width / 5.5), (int) (width / 5.5));

            holder.ivEvent.setLayoutParams(linearParams);

            if (eventDetails.Type == billId) {
                if (eventDetails.Message != null && eventDetails.Message.contains("&")) {
                    // Only a three-part Message such as note&fee&address shows a picture, and part
                    // 2 is the image address; any other part count hides the thumbnail.
                    if (eventDetails.Message.split("&").length == 3) {
                        holder.ivEvent.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(
                                eventDetails.Message.split("&")[2],
                                holder.ivEvent);

                        // A new listener is set on every bind, so a recycled row opens its current
                        // image and not the one it held before.
                        holder.ivEvent.setOnClickListener(new MyClickedListener(
                                eventDetails.Message.split("&")[2]));
                    } else {
                        holder.ivEvent.setVisibility(View.GONE);
                    }
                } else {
                    holder.ivEvent.setVisibility(View.GONE);
                }
            } else {
                // Non-bill events show PicLink when it is non-empty; a null or empty link hides
                // the thumbnail.
                if (!"".equals(eventDetails.PicLink)
                        && eventDetails.PicLink != null) {
                    holder.ivEvent.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(eventDetails.PicLink, holder.ivEvent);

                    holder.ivEvent.setOnClickListener(new MyClickedListener(
                            eventDetails.PicLink));
                } else {
                    holder.ivEvent.setVisibility(View.GONE);
                }
            }

            setMsg(eventDetails, holder.llMsg);
            this.notifyDataSetChanged();
        }
        return convertView;
    }

    /*
     * 显示llMsg,包括地址,费用.备注
     */

    @SuppressLint({"InflateParams", "CutPasteId"})
    private void setMsg(EventDetails eventDetails, LinearLayout llMsg) {
        // Clearing first is needed because a recycled row still holds the lines added on its last
        // bind.
        llMsg.removeAllViews();
        // Three slots, in order: 0 is the address, 1 the fee and 2 the note. Each is inflated
        // fresh and added only when its data is present, so a row shows from zero to three lines.
        View[] views = new View[3];
        TextView tv;

        for (int i = 0, length = views.length; i < length; i++) {
            views[i] = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_reportincident_tv, null);

            tv = (TextView) views[i]
                    .findViewById(R.id.item_reportincident_tv_msg);

            if (i == 0) {
                if (eventDetails.Address != null && !"".equals(eventDetails.Address)) {
                    tv.setText("地址：" + eventDetails.Address);
                    llMsg.addView(views[i]);
                }
            } else if (i == 1) {
                if (eventDetails.Message != null && eventDetails.Type == billId) {
                    // For bill-type events, the fee is read only when a second "&" field
                    // exists.
                    if (eventDetails.Message.split("&").length > 1
                            && !"".equals(eventDetails.Message.split("&")[1])
                            && eventDetails.Message.split("&")[1] != null) {
                        // The fee is the first run of digits in part 1, so "abc12.50" shows 12元; a
                        // part with no digits shows 0元.
                        String regEx = ".*\\d+.*";

                        String target = eventDetails.Message.split("&")[1];

                        Pattern pattern = Pattern.compile(regEx);
                        Matcher matcher = pattern.matcher(target);
                        if (matcher.matches()) {

                            Pattern p = Pattern.compile("\\d+");
                            Matcher m = p.matcher(target);
                            // find() succeeds here because the full match above proved that the
                            // text holds a digit.
                            m.find();

                            tv.setText("费用：" + m.group() + "元");
                        } else {
                            tv.setText("费用：0元");
                        }
                        llMsg.addView(views[i]);
                    }
                }
            } else if (i == 2) {
                // For bill events the note is part 0 of Message and is skipped when empty, as in
                // "&5&address"; other events show the whole Message.
                if (!"".equals(eventDetails.Message)
                        && eventDetails.Message != null) {
                    if (eventDetails.Type == billId) {
                        if (!"".equals(eventDetails.Message.split("&")[0])
                                && eventDetails.Message.split("&")[0] != null) {
                            tv.setText("备注：" + eventDetails.Message.split("&")[0]);
                            llMsg.addView(views[i]);
                        }
                    } else {
                        tv.setText("备注：" + eventDetails.Message);
                        llMsg.addView(views[i]);
                    }
                }
            }
        }
    }

    /**
     * @param time 2017-01-16T15:23:08
     * @return 15:23
     */

    private String getTimeStr(String time) {
        // Drops the date and the seconds: 2017-01-16T15:23:08 becomes 15:23:08 and then 15:23. A
        // value with no T or space has no part 1, and the index throws.
        String a = time.replace("T", " ").split(" ")[1];

        String b = a.split(":")[0] + ":" + a.split(":")[1];

        return b;
    }

    /**
     * @param time 2017-01-16T15:23:08
     * @return 01-16
     */
    private String getTimeDate(String time) {
        // Keeps only month and day: 2017-01-16 becomes 01-16.
        String a = time.replace("T", " ").split(" ")[0];

        return a.split("-")[1] + "-" + a.split("-")[2];
    }

    class ViewHolder {
        @BindView(R.id.item_lst_reportincident_tv_date)
        TextView tvDate;
        @BindView(R.id.item_lst_reportincident_tv_time)
        TextView tvTime;
        @BindView(R.id.item_lst_reportincident_tv_category)
        TextView tvCategory;
        @BindView(R.id.item_lst_reportincident_iv_event)
        ImageView ivEvent;
        @BindView(R.id.item_lst_reportincident_ll_msg)
        LinearLayout llMsg;
        @BindView(R.id.item_lst_reportincident_iv_image0)
        ImageView imageView;
        @BindView(R.id.item_lst_reportincident_iv_image2)
        ImageView imageView3;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the image path for one thumbnail, so each click opens the address bound with that row.
     */
    private class MyClickedListener implements View.OnClickListener {

        String path;

        public MyClickedListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            // Uses the adapter's context, which getView already requires to be an Activity.
            Intent intent = new Intent(context, ImageShower.class);
            intent.putExtra("imageid", path);

            context.startActivity(intent);
        }
    }
}
