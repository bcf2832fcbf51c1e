/*
 * Shows a list of waybills, one row per WayBillDetails, with the number, the transport time span,
 * a status label, and the sent and received weights. getView reuses a row's ViewHolder through the
 * view tag and formats each field with the private helpers. getDateTime trims a server timestamp
 * to minutes, and getTwoResult renders weights with two decimals. getMile and getTimeStr round a
 * number and pull out a time of day on their own.
 */
package www.zkkjgs.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.WayBillDetails;

public class TransInfoAdapter extends BaseAdapter {

	private List<WayBillDetails> infos;
	private Context context;
	private LayoutInflater layoutInflater;

	public TransInfoAdapter(Context context, List<WayBillDetails> infos) {
		this.context = context;
		this.infos = infos;
		// The context must be an Activity, or this cast throws ClassCastException; its inflater is
		// kept for every row.
		layoutInflater = ((Activity) this.context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return infos.size() > 0 ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entry's hashCode, so it depends on how WayBillDetails defines hashCode,
		// and distinct entries can share an id.
		return infos.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_lst_transinfo,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (infos.size() > 0) {
			WayBillDetails direct = infos.get(position);

			// 设置运单编号
			viewHolder.id.setText("运单编号:" + direct.DId);

			// 运输时间
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("运输时间:").append(
					getDateTime(direct.CreateTime.replace("T", " ")));

			// From status 7 upward the leave-delivery time is appended as the end of the span, so
			// LeaveDeliverTime must be set for those entries. A time that fails to parse appears
			// as the text "null".
			if (Integer.valueOf(direct.Status) >= 7) {
				stringBuilder.append(" —— ").append(
						getDateTime(direct.LeaveDeliverTime.replace("T", " ")));
			}
			viewHolder.start.setText(stringBuilder);

			// 运输状态
			if (direct.StatusStr != null && !direct.StatusStr.equals("")) {
				viewHolder.state.setVisibility(View.VISIBLE);
				viewHolder.state.setText(direct.StatusStr);
				viewHolder.state.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.transinfo_dispstate_finish));
			} else {
				viewHolder.state.setVisibility(View.GONE);
			}

			// 设置重量
			viewHolder.weight.setText(getTwoResult(direct.SendGross) + "T");

			// 设置收货重量
			viewHolder.mileage.setText(getTwoResult(direct.ReceiveGross) + "T");
		}

		return convertView;
	}

	public class ViewHolder {
		@BindView(R.id.item_lst_transinfo_tv_id)
		TextView id; // 运单编号
		@BindView(R.id.item_lst_transinfo_tv_state)
		TextView state; // 当前状态
		@BindView(R.id.item_lst_transinfo_tv_start)
		TextView start; // 运输时间
		@BindView(R.id.item_lst_transinfo_tv_weight)
		TextView weight; // 重量
		@BindView(R.id.item_lst_transinfo_tv_mileage)
		TextView mileage; // 收货重量

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * 时间转换，去掉秒
	 * 
	 * @param dateString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getDateTime(String dateString) {
		// Parses "yyyy-MM-dd HH:mm" and reformats it with slashes. For example, "YYYY-MM-DD
		// 08:30:45" becomes "YYYY/MM/DD 08:30" because parse ignores the trailing seconds. Text
		// that doesn't parse returns null.
		String str = null;
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(dateString);
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			str = sdf.format(date);
		} catch (ParseException e) {
		}
		return str;
	}

	/**
	 * 获取两位小数结果
	 * 
	 * @param temp
	 * @return
	 */
	private String getTwoResult(String temp) {
		String form;
		DecimalFormat df2;
		// "0.00" becomes "0". Anything else goes through pattern 0.00, so "12.5" gives "12.50" and
		// "3" gives "3.00", using the default locale's decimal separator. Null or non-numeric text
		// throws.
		if ("0.00".equals(temp)) {
			form = "0";
		} else {
			df2 = (DecimalFormat) DecimalFormat.getInstance();
			df2.applyPattern("0.00");
			form = df2.format(Double.valueOf(temp));
		}
		return form;
	}

	/**
	 * 换算里程：取整
	 * 
	 * @param timeing
	 * @return
	 */
	private Integer getMile(String timeing) {
		// Rounds to a whole number with pattern 0, so "12.7" gives 13, then parses that text back
		// to an Integer.
		DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
		df2.applyPattern("0");
		String form = df2.format(Double.valueOf(timeing));
		return Integer.valueOf(form);
	}

	public String getTimeStr(String time) {
		String timeing;
		// Example: "YYYY-MM-DDT08:30:45" becomes "08:30:45" after the space, and its hour and
		// minute give "08:30".
		timeing = time.replace("T", " ").split(" ")[1];
		return (timeing.split(":")[0] + ":" + timeing.split(":")[1]);
	}
}
