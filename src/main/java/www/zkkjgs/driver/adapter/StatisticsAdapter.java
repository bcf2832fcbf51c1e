/*
 * Lists dispatch counts per shipper: each row shows ShipperName and Count, and its info view
 * carries the row position as its tag. All rows share one MyClick listener, which reads that tag
 * back and passes the position to the caller's myOnclick.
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

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.DispatchCountSummary;

public class StatisticsAdapter extends BaseAdapter {

	private Context context;

	private List<DispatchCountSummary.DispatchCount> dispCountInfos;
	private LayoutInflater layoutInflater;

	private MyClick myClick;

	public StatisticsAdapter(Context context,
							 List<DispatchCountSummary.DispatchCount> dispCountInfos, MyClick myClick) {
		this.context = context;
		this.dispCountInfos = dispCountInfos;

		this.myClick = myClick;

		// The inflater is taken once from the Activity, so the context must be an Activity or the
		// constructor throws ClassCastException.
		this.layoutInflater = ((Activity) this.context).getLayoutInflater();
	}

	@Override
	public int getCount() {
		return dispCountInfos.size() > 0 ? dispCountInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dispCountInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dispCountInfos.get(position).hashCode();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;

		if (view == null) {
			view = layoutInflater
					.inflate(R.layout.item_lst_statistics, null);
			viewHolder = new ViewHolder(view);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		if (dispCountInfos.size() > 0) {
			DispatchCountSummary.DispatchCount dispCountInfo = dispCountInfos.get(position);

			viewHolder.name.setText(dispCountInfo.ShipperName);
			// Concatenation with an empty string turns Count into its text form before it is
			// shown.
			viewHolder.trip.setText(dispCountInfo.Count + "");
			// MyClick casts this stored position back to int. It is set again on each bind because
			// rows are recycled and would otherwise report an old position.
			viewHolder.info.setTag(position);
			viewHolder.info.setOnClickListener(myClick);
		}
		return view;
	}

	public class ViewHolder {

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		@BindView(R.id.item_lst_statistics_tv_name)
		TextView name;
		@BindView(R.id.item_lst_statistics_tv_trip)
		TextView trip;
		@BindView(R.id.item_lst_statistics_tv_info)
		TextView info;
	}

	public abstract static class MyClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Unboxes the tag as an Integer, so the listener suits only views tagged with a
			// position as in getView; a view without such a tag throws here.
			myOnclick((int) v.getTag(), v);
		}

		public abstract void myOnclick(int position, View v);
	}

}
