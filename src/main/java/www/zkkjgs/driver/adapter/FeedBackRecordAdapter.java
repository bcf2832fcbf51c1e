/*
 * Fills each row of a list of FeedBack records with the feedback text and time, an optional grid
 * of picture thumbnails, an optional reply with its time, and the current user's avatar. Rows are
 * recycled through a ViewHolder kept in the view's tag, whose fields ButterKnife fills through the
 * matching binding class. The picture grid gets a NetPicGridViewAdapter built from the record's
 * semicolon-separated PicPath, with cells one fifth of the width given to the constructor. The
 * avatar URL comes from the shared key USER_PIC and is the same for every row.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.FeedBack;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.view.CircleImageView;

public class FeedBackRecordAdapter extends BaseAdapter {
    private Context context;
    private List<FeedBack> records;
    private String userFaceUrl =  "";
    private LayoutInflater layoutInflater;
    private int mWidth;

    public FeedBackRecordAdapter(Context context, List<FeedBack>record,int width) {
        this.context = context;
        this.records = record;
        mWidth=width;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        layoutInflater = ((Activity) context).getLayoutInflater();
        // Read once here only to decide whether an avatar URL exists; the image call in getView
        // reads the key again.
        userFaceUrl=TXShareFileUtil.getInstance().getString("USER_PIC","");
    }
    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return records.get(position).hashCode();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holders = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_lst_feedbackrecord, null);
            holders = new ViewHolder(convertView);
            // The holder is kept in the tag so that a recycled row skips the view lookups.
            convertView.setTag(holders);
        } else {
            holders = (ViewHolder) convertView.getTag();
        }
        if (records.size() > 0) {
            FeedBack record = records.get(position);
            // A missing Detail is replaced in the record itself, so the entity is changed as a
            // side effect.
            if(record.Detail==null){
                record.Detail="";
            }
            holders.tvFeedContent.setText( record.Detail);
            // Swaps the T between date and time for a space, so a form like yyyy-MM-ddTHH:mm:ss is
            // shown as yyyy-MM-dd HH:mm:ss.
            holders.tvTime.setText(record.HappenTime.replace("T", " "));
            ArrayList<String> picList = new ArrayList<>();
            if (record.PicPath!=null&&!"".equals(record.PicPath)) {
                picList = getPicList(record.PicPath, position);
                holders.line.setVisibility(View.VISIBLE);
                holders.gvPictures.setVisibility(View.VISIBLE);
                holders. gvPictures.setAdapter(new NetPicGridViewAdapter(
                        context, picList, mWidth / 5, mWidth / 5));
                holders.gvPictures.setClickable(false);
                holders.gvPictures.setPressed(false);
                holders.gvPictures.setEnabled(false);
            } else {
                holders.gvPictures.setVisibility(View.GONE);
                holders.line.setVisibility(View.GONE);
            }
            // This runs after both branches; without pictures the list is empty, so a recycled row
            // keeps no thumbnails from an earlier record.
            holders.gvPictures.setAdapter(new NetPicGridViewAdapter(
                    context, picList, mWidth / 5, mWidth / 5));

            holders.tvReply.setText(record.Reply);
            holders.tvReplyTime.setText(record.ReplyTime == null ? "" : record.ReplyTime.replace("T", " "));
            // Only a null Reply hides the reply icon and container; an empty string still shows
            // them.
            if(record.Reply==null){
                holders.ivReply.setVisibility(View.GONE);
                holders.llReplyContent.setVisibility(View.GONE);
            }else{
                holders.ivReply.setVisibility(View.VISIBLE);
                holders.llReplyContent.setVisibility(View.VISIBLE);
            }
            // Every row shows the same avatar; loading, an empty URI and failure all fall back to
            // default_header, and the bitmap is cached in memory so rows reuse it.
            if (userFaceUrl != null && !userFaceUrl.equals("")) {
                // 通过异步的方式
                ImageLoader.getInstance().displayImage(TXShareFileUtil.getInstance().getString("USER_PIC",""),
                        holders.imgView, new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_header)
                                .showImageForEmptyUri(R.drawable.default_header)
                                .showImageOnFail(R.drawable.default_header)
                                .cacheInMemory(true)
                                .displayer(new SimpleBitmapDisplayer()).build());
            } else {
                holders.imgView.setImageResource(R.drawable.default_header);
            }
        }
        return convertView;
    }

    private ArrayList<String> getPicList(String picPath,int position) {
        ArrayList<String> picList = new ArrayList<String>();
        // String.split drops trailing empty pieces, so "a.jpg;b.jpg;" gives two entries, while a
        // leading or doubled ';' leaves an empty entry in the list.
        String strPic[] = picPath.split(";");
        int length = strPic.length;
        for (int i = 0; i < strPic.length; i++) {
            picList.add(strPic[i]);
        }
        return picList;
    }
    /**
     * Row view cache; ButterKnife.bind fills the annotated fields when the row is first inflated.
     */
    class ViewHolder {
        @BindView(R.id.item_feedbackrecord_iv_usericon)
        CircleImageView imgView;
        @BindView(R.id.item_feedbackrecord_tv_feedcontent)
        TextView tvFeedContent;
        @BindView(R.id.item_feedbackrecord_tv_feedtime)
        TextView tvTime;
        @BindView(R.id.item_feedbackrecord_gv_picture)
        GridView gvPictures;
        @BindView(R.id.item_feedbackrecord_ll_replycontent)
        LinearLayout llReplyContent;
        @BindView(R.id.item_feedbackrecord_iv_icon)
        ImageView ivReply;
        @BindView(R.id.item_feedbackrecord_tv_replytime)
        TextView tvReplyTime;
        @BindView(R.id.item_feedbackrecord_tv_reply)
        TextView tvReply;
        @BindView(R.id.item_feedbackrecord_view_line)
        View line;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
