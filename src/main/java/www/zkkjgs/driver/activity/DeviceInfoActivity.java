/*
 * Shows waybill details as a two-column list of labels and values. initData builds sixteen fixed
 * labels and reads the values from the "infoList" string-list extra of the launching intent.
 * initMyViews then sets the title and attaches DeviceDetailInfoAdapter, which pairs label i with
 * value i. onCreate must call initData first, because the adapter takes both lists when it is
 * built.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;

public class DeviceInfoActivity extends BaseActivity {
	/**
	 * The label order defines row order, so values in the extra must be sent in this same order.
	 */
	private ArrayList<String> infoArrayList = new ArrayList<String>();
	private ArrayList<String> infoDetailArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		initData();
		initMyViews();
	}

	public void initData() {
		infoArrayList.add("派单编号:");
		infoArrayList.add("任务编号:");
		infoArrayList.add("发货单位:");
		infoArrayList.add("收货单位:");
		infoArrayList.add("运输单位:");
		infoArrayList.add("车牌:");
		infoArrayList.add("司机:");
		infoArrayList.add("运输货物:");
		infoArrayList.add("品类:");
		infoArrayList.add("发货皮重:");
		infoArrayList.add("发货毛重:");
		infoArrayList.add("收货皮重:");
		infoArrayList.add("收货毛重:");
		infoArrayList.add("任务状态字:");
		infoArrayList.add("发货数据来源:");
		infoArrayList.add("收货数据来源:");
		// Rows are counted from the labels but read values by position. The extra therefore needs
		// at least sixteen entries, one per label, or getView fails.
		infoDetailArrayList = getIntent().getStringArrayListExtra("infoList");

	}

	public void initMyViews() {
		initTitle(this, R.id.deviceInfoId, clickListener, "电子运单信息",
				noFunction);
		ListView infoDetailListView = (ListView) findViewById(R.id.myDetailInfoListView);
		DeviceDetailInfoAdapter adapter = new DeviceDetailInfoAdapter(this,
				infoArrayList, infoDetailArrayList);
		infoDetailListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overrides the base title setup. It wires both the back and the function views to
	 * clickListener and adds a left drawable only when resId differs from noFunction.
	 */
	@Override
	public void initTitle(Context context, int layoutid,
			View.OnClickListener clickListener, String title, int resId) {
		View view = findViewById(layoutid);
		TextView tvBack = (TextView) view
				.findViewById(R.id.common_title_tv_back);
		tvBack.setOnClickListener(clickListener);
		TextView tvTitle = (TextView) view
				.findViewById(R.id.common_title_tv_title);
		tvTitle.setText(title);
		tvFunction = (TextView) view
				.findViewById(R.id.common_title_tv_function);
		if (resId != noFunction) {
			// setCompoundDrawables draws using the bounds already set, so they are set to the
			// drawable's minimum size first.
			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tvFunction.setCompoundDrawables(drawable, null, null, null);
		}
		tvFunction.setOnClickListener(clickListener);
	}

	@Override
	public void init() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void notRemind() {

	}

	/**
	 * Only the back view is handled; clicks on the function view fall through the switch and do
	 * nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_title_tv_back:
				finish();
				break;
			}
		}
	};

	// 自定义BaseAdapter
	class DeviceDetailInfoAdapter extends BaseAdapter {
		/**
		 * Labels and values stay in two parallel lists, so a row needs the same index in both.
		 */
		LayoutInflater inflater;
		Context context;
		ArrayList<String> infoId;
		ArrayList<String> infoDetail;

		public DeviceDetailInfoAdapter(Context context,
				ArrayList<String> infoId, ArrayList<String> infoDetail) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.infoId = infoId;
			this.infoDetail = infoDetail;
		}

		@Override
		public int getCount() {
			// The row count comes from the labels, 16, not from the values list.
			return infoId.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the value, not the label, at that position.
			return infoDetail.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewGroup vg;
			// A recycled row is reused as is, and both texts are overwritten below.
			if (convertView != null) {
				vg = (ViewGroup) convertView;
			} else {
				vg = (ViewGroup) inflater.inflate(
						R.layout.device_detail_element, null);
			}

			TextView infoIdView = (TextView) vg.findViewById(R.id.info_id);
			TextView infoDetailView = (TextView) vg
					.findViewById(R.id.info_detail);
			// An empty value shows a placeholder text instead of a blank cell.
			if (infoDetail.get(position).length() == 0) {
				infoDetailView.setText("暂无信息");
			} else {
				infoDetailView.setText(infoDetail.get(position));
			}

			infoIdView.setText(infoId.get(position));
			return vg;
		}
	}

}
