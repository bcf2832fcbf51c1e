/*
 * Shows a list of trip bills, one row per TripBill, with name, status badge, driver, plate, prepay
 * and oil-card amounts, creation time, and income, expense and balance totals. The list starts
 * empty and is replaced whole through setData. getView builds a Wrapper once per inflated row,
 * keeping it in the view tag, then fills its text views for the entry at that position.
 * getTwoResult renders money with one decimal, and getTodayTime pulls hour and minute from a
 * server timestamp.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.TripBill;

public class TripBillAdapter extends BaseAdapter {

	private Context context;
	private List<TripBill> billTaskList = new ArrayList<TripBill>();

	public TripBillAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the list reference without notifying observers, so callers must call
	 * notifyDataSetChanged afterwards to redraw. A null list makes getCount throw.
	 */
	public void setData(List<TripBill> carLists) {
		this.billTaskList = carLists;
	}

	@Override
	public int getCount() {
		return billTaskList.size() > 0 ? billTaskList.size() : 0;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so no list code can rely on
	 * item lookups or stable ids.
	 */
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
		Wrapper wrapper;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lst_trip, null);
			wrapper = new Wrapper(convertView);
			// Each getter finds its view in the row and stores it in the Wrapper field. Running
			// them once here lets recycled rows skip the lookups.
			wrapper.taskName = wrapper.getTaskName();
			wrapper.state = wrapper.getState();
			wrapper.driverName = wrapper.getDriverName();
			wrapper.license = wrapper.getLicense();
			wrapper.money = wrapper.getMoney();
			wrapper.cardMon = wrapper.getCardMon();
			wrapper.time = wrapper.getTime();
			wrapper.income = wrapper.getIncome();
			wrapper.output = wrapper.getOutput();
			wrapper.balance = wrapper.getBalance();
			convertView.setTag(wrapper);
		} else {
			wrapper = (Wrapper) convertView.getTag();
		}
		if (billTaskList.size() > 0) {
			TripBill billTask = billTaskList.get(position);

			wrapper.taskName.setText(billTask.Name);

			// Status 0, 1 and 2 map to pending review, pending settlement and settled, each with
			// its own background. Any other value keeps the recycled row's label.
			if (billTask.Status == 0) {
				wrapper.state.setText("待审核");
				wrapper.state.setBackgroundResource(R.drawable.tripbill_tv_bg_waitcheck);
			} else if (billTask.Status == 2) {
				wrapper.state.setText("已结算");
				wrapper.state.setBackgroundResource(R.drawable.tripbill_tv_bg_balance);
			} else if (billTask.Status == 1) {
				wrapper.state.setText("待结算");
				wrapper.state.setBackgroundResource(R.drawable.tripbill_tv_bg_waitbalance);
			}

			wrapper.driverName.setText(billTask.driver_name);

			wrapper.license.setText(billTask.car_num);

			// A missing PrePay or OilCardMoney shows as 0.0 元 instead of failing in
			// Double.valueOf.
			if (billTask.PrePay == null) {
				wrapper.money.setText("出车金额：" + getTwoResult("0") + "元");
			} else {
				wrapper.money.setText("出车金额：" + getTwoResult(billTask.PrePay) + "元");
			}
			
			if(billTask.OilCardMoney==null){
                wrapper.cardMon.setText("油卡：" + getTwoResult("0")+"元");
            }else
            {
                wrapper.cardMon.setText("油卡：" + getTwoResult(billTask.OilCardMoney)+"元");
            }
			
			
			// Shows the date part before T plus hour:minute, so "YYYY-MM-DDT08:30:45" shows
			// "YYYY-MM-DD 08:30".
			wrapper.time.setText(billTask.CreateTime.split("T")[0] + " "
					+ getTodayTime(billTask.CreateTime));
			
			// Input, Output and Balance have no null fallback, so a null value throws inside
			// getTwoResult.
			wrapper.income.setText(getTwoResult(billTask.Input));
			wrapper.output.setText(getTwoResult(billTask.Output));
			wrapper.balance.setText(getTwoResult(billTask.Balance));
		}

		return convertView;
	}

	/**
	 * 今日 时间转换
	 * 
	 * @param time
	 * @return
	 */
	public String getTodayTime(String time) {
		String timeing;
		// The hour comes from the part after T, and the minute from the whole string's second
		// colon-separated piece, so "...T08:30:45" gives "08:30". Text with no T throws.
		timeing = time.split("T")[1];
		return timeing.split(":")[0] + ":" + time.split(":")[1];
	}

	/**
	 * 获取一位小数结果
	 * 
	 * @param temp
	 * @return
	 */
	public String getTwoResult(String temp) {
		String form;
		DecimalFormat df2;
		// Pattern 0.0 keeps one decimal: "0.00" is returned as "0.0", "12.5" stays "12.5" and "3"
		// becomes "3.0". The separator follows the default locale.
		if ("0.00".equals(temp)) {
			form = "0.0";
		} else {
			df2 = (DecimalFormat) DecimalFormat.getInstance();
			df2.applyPattern("0.0");
			form = df2.format(Double.valueOf(temp));
		}
		return form;
	}

	/**
	 * Holds one row's view, given once in the constructor, and keeps each text view the getters
	 * look up in it.
	 */
	@SuppressWarnings("unused")
	private class Wrapper {
		private View view;
		private TextView taskName, state,driverName,license,money,cardMon,time,income,output,balance;
		
		private TextView getTaskName() {
			taskName = (TextView) view
					.findViewById(R.id.item_lst_trip_tv_taskname);
			return taskName;
		}

		private TextView getState() {
			state = (TextView) view.findViewById(R.id.item_lst_trip_tv_state);
			return state;
		}
		
		private TextView getDriverName() {
			driverName = (TextView) view.findViewById(R.id.item_lst_trip_tv_drivername);
			return driverName;
		}
		
		private TextView getLicense() {
			license = (TextView) view.findViewById(R.id.item_lst_trip_tv_license);
			return license;
		}
		
		private TextView getMoney() {
			money = (TextView) view.findViewById(R.id.item_lst_trip_tv_money);
			return money;
		}
		
		private TextView getCardMon() {
			cardMon = (TextView) view.findViewById(R.id.item_lst_trip_tv_cardmon);
			return cardMon;
		}
		
		private TextView getTime() {
			time = (TextView) view.findViewById(R.id.item_lst_trip_tv_time);
			return time;
		}
		
		public TextView getIncome() {
			income=(TextView) view.findViewById(R.id.item_lst_trip_tv_income);
			return income;
		}
		
		public TextView getOutput() {
			output=(TextView) view.findViewById(R.id.item_lst_trip_tv_output);
			return output;
		}
		
		public TextView getBalance() {
			balance=(TextView) view.findViewById(R.id.item_lst_trip_tv_balance);
			return balance;
		}
		
		

		private Wrapper(View convertView) {
			view = convertView;
		}
	}
}
