/*
 * Fills a list of bill entries, one row per BillDetails, with a signed amount, a time, the
 * category with its remark, and an optional grid of network photos. getView reuses a row's
 * ViewHolder through the view tag, then reads the entry at that position. The type string given to
 * the constructor picks between a time-only label and a date-and-time label. getPicList and the
 * two timestamp helpers turn server strings into URL lists and display text. imageBrower opens a
 * full-screen pager over a list of URLs.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.ImagePagerActivity;
import www.zkkjgs.driver.entity.BillDetails;

/**
 * 今日／月出账
 */
public class TodayMonthCheckAdapter extends BaseAdapter {

	private Context context;
	private List<BillDetails> billsInfos = null;
	/**
	 * Photo sizes come from this width: the grid adapter gets mWidth/4.5 and mWidth/5, so 900
	 * gives 200 and 180.
	 */
	private int mWidth;
	/**
	 * "today" selects the hour:minute label; any other value, null included, selects date plus
	 * hour:minute.
	 */
	private String type;
	public TodayMonthCheckAdapter(Context context,
			List<BillDetails> billsInfos, int mWidth,String type) {
		this.context = context;
		this.billsInfos = billsInfos;
		this.mWidth = mWidth;
		this.type=type;
	}

	@Override
	public int getCount() {
		return billsInfos.size()>0? billsInfos.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the BillDetails, so getItem yields an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.todaycheck_listitem, null);
			holder = new ViewHolder(view);
			holder.gvPhoto.setTag(position);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		if(billsInfos.size()>0){
		
			BillDetails billsInfo = billsInfos.get(position);
			
			//收入／支出金额
		    if(billsInfo.Type==1){
		    	holder.totalin.setVisibility(View.VISIBLE);
		    	holder.totalpayfor.setVisibility(View.GONE);
		    	holder.totalin.setText("  "+"+"+billsInfo.Money+"元");
		    }else if(billsInfo.Type==0){
		    	holder.totalin.setVisibility(View.GONE);
		    	holder.totalpayfor.setVisibility(View.VISIBLE);
		    	holder.totalpayfor.setText("  "+"-"+billsInfo.Money+"元");
		    }
		    
		    //时间
		    if("today".equals(type)){
		    	holder.date.setText(getTodayTime(billsInfo.HappenTime));
		    }else{
		    	holder.date.setText(getMonthTime(billsInfo.HappenTime));
		    }
		    
		    //类别及备注
		    if("{desc}".equals(billsInfo.Remark)){
		    	billsInfo.Remark ="";
		    }
		    StringBuffer builder = new StringBuffer();
		    // Category and remark are joined by a space, a lone remark gets four leading spaces,
		    // and when both are null the label is empty.
		    if(billsInfo.Remark!=null&&billsInfo.CategoryName!=null){
		    	builder.append(billsInfo.CategoryName).append(" ").append(billsInfo.Remark);
		    }else if(billsInfo.CategoryName!=null&&billsInfo.Remark==null){
		    	builder.append(billsInfo.CategoryName);
		    }else if(billsInfo.CategoryName==null&&billsInfo.Remark!=null){
		    	builder.append("    ").append(billsInfo.Remark);
		    }
		    holder.usedpay.setText(builder);
		    
		    ArrayList<String> strings = new ArrayList<String>();
			if (billsInfo.PicLink != null && !"".equals(billsInfo.PicLink)) {
				strings = getPicList(billsInfo.PicLink,position);
				holder.gvPhoto.setVisibility(View.VISIBLE);
				holder.gvPhoto.setAdapter(new NetPicGridViewAdapter(context,strings, (int)(mWidth/4.5), mWidth/5));
				holder.gvPhoto.setClickable(false);
				holder.gvPhoto.setPressed(false);
				holder.gvPhoto.setEnabled(false);
			} else {
				holder.gvPhoto.setVisibility(View.GONE);
			}
			
			holder.gvPhoto.setAdapter(new NetPicGridViewAdapter(context,strings, (int)(mWidth/4.5), mWidth/5));
		}
		
		return view;
	}
	
	/**
	 * Starts ImagePagerActivity with the URL list under "image_urls" and the index to show first
	 * under "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	/**
	 * 获取网络图片地址
	 * @param pic
	 * @param position
	 * @return
	 */
	public ArrayList<String> getPicList(String pic,int position) {
		ArrayList<String> strings = new ArrayList<String>();
		// Splits on commas with no trimming: "a.jpg,b.jpg" gives two entries, and text with no
		// comma gives one.
		String picList[] = pic.split(",");
		for (String picLink : picList) {
			strings.add(picLink);
		}
		return strings;
	}
	
	/**
	 * 月 时间转换
	 * @param time
	 * @return
	 */
	private String getMonthTime(String time){
		String timeing;
		// Example: "YYYY-MM-DDT08:30:45" becomes "YYYY-MM-DD 08" up to the first colon, then the
		// piece between the first two colons is added, giving "YYYY-MM-DD 08:30". Text with no
		// colon throws.
		timeing=time.replace("T"," ").split(":")[0];
		return timeing+":"+time.split(":")[1];
	}
	
	/**
	 * 今日 时间转换
	 * @param time
	 * @return
	 */
	private String getTodayTime(String time){
		String timeing;
		// Example: "YYYY-MM-DDT08:30:45" gives "08:30:45" after T and its hour "08". The minute
		// "30" comes from the whole string, so the result is "08:30". Text without a T throws.
		timeing=time.split("T")[1];
		return timeing.split(":")[0]+":"+time.split(":")[1];
	}

	/**
	 * Holds the five row views. The constructor fills them through ButterKnife, so it must be
	 * given a view inflated from todaycheck_listitem.
	 */
	public static final class ViewHolder {
		@BindView (R.id.date)TextView date;
		@BindView (R.id.usedpay)TextView usedpay;
		@BindView (R.id.todaymonthcheck_tv_totalpayfor)TextView totalpayfor;//支出金额
		@BindView (R.id.todaymonthcheck_tv_totalin)TextView totalin;//收入金额	
		@BindView (R.id.todaycheck_listitem_gv_photo)GridView gvPhoto;//网络图片列表
	    public ViewHolder(View view){
			ButterKnife.bind(this,view);
		}
		
	}
}
