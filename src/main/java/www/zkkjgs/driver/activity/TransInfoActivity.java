/*
 * Shows a paged list of waybill details for a time range and shipper taken from the launching
 * Intent. init reads the extras, initViews attaches the adapter and starts a refresh, and
 * initEvents wires the list's refresh and load-more callbacks. Refresh and load both set pageIndex
 * and listViewCode, then call transinfo. Its callback reads listViewCode to choose between
 * replacing the list and appending to it. Tapping a row opens WayBillInfoActivity for that item.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.TransInfoAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.view.AutoListView;

/*运单详情信息列表*/
public class TransInfoActivity extends BaseActivity {
	@BindView(R.id.activity_transinfo_lst)
	AutoListView mLstTransInfo;

	/**
	 * Set before every request and read when the response arrives, so it must not change between a
	 * call and its callback.
	 */
	private int listViewCode = 0;//0.刷新 ；1.加载
	/**
	 * Shared with transInfoAdapter by reference. A refresh swaps in a new list and a new adapter,
	 * while a load appends to this list in place.
	 */
	private List<WayBillDetails> wayBillDetailses = new ArrayList<>();//填充数据
	private TransInfoAdapter transInfoAdapter;//适配器

	/**
	 * Filled only in init and sent unchanged with every page request.
	 */
	private String startTime;
	private String endTime;
	private String shipperId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transinfo);
		initTitle(TransInfoActivity.this, R.id.activity_transinfo_title, clickListener, "运输详情列表", noFunction);
	}

	@Override
	public void init() {
		Intent intent = getIntent();
		startTime = intent.getStringExtra("start");
		endTime = intent.getStringExtra("end");
		shipperId = intent.getStringExtra("shipid");
	}

	@Override
	public void initViews() {
		// The adapter is built over the current list object, so later appends through
		// wayBillDetailses appear after notifyDataSetChanged.
		transInfoAdapter = new TransInfoAdapter(TransInfoActivity.this, wayBillDetailses);
		mLstTransInfo.setAdapter(transInfoAdapter);
		refreshData();
	}

	@Override
	public void initEvents() {
		/*刷新监听*/
		mLstTransInfo.setOnRefreshListener(refreshListener, 0);
		/*加载监听*/
		mLstTransInfo.setOnLoadListener(loadListener, 1);
	}

	@OnItemClick(R.id.activity_transinfo_lst)
	public void transInfoItemClick(View view, int position) {
		view.setBackgroundResource(R.drawable.white_background_click);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Rows are looked up at position - 1, so list position 1 maps to element 0 of
		// wayBillDetailses.
		bundle.putSerializable("execution", wayBillDetailses.get(position - 1));
		intent.setClass(TransInfoActivity.this, WayBillInfoActivity.class);
		intent.putExtras(bundle);
		// The dispatch id travels as its own extra, alongside the serialized item.
		intent.putExtra("dispId", wayBillDetailses.get(position - 1).DId);
		startActivity(intent);
	}

	private void refreshData() {
		// A refresh restarts from page 0 and marks the response to replace the list.
		pageIndex = 0;
		listViewCode = 0;
		transinfo();
	}

	private void loadData() {
		// Load-more asks for the next page; resetFailedData steps it back if the request fails.
		pageIndex++;
		listViewCode = 1;
		transinfo();
	}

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

	private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {
		@Override
		public void onRefresh(int listViewCode) {
			refreshData();
		}
	};
	private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {
		@Override
		public void onLoad(int listViewCode) {
			loadData();
		}
	};

	/**
	 * @Title: transinfo
	 * @Description: TODO(获取运输详情列表)
	 */
	private void transinfo() {
		// pageIndex, pageSize, carId, requestService and retrofitNetHelper are not declared here
		// and come from BaseActivity. Numbers are sent as strings, e.g. page 2 as "2".
		Map<String, String> map = new HashMap<String, String>();
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		map.put("carId", carId);
		map.put("shipperId", shipperId);
		map.put("keyWord", "");
		map.put("pageIndex", pageIndex + "");
		map.put("pageSize", pageSize + "");

		Call<BaseResp<List<WayBillDetails>>> transCall = requestService.transInfo(map);
		// The result arrives later through transCallBack.
		retrofitNetHelper.enqueueCall(transCall, transCallBack);

	}

	private HRetrofitNetHelper.RetrofitCallBack<List<WayBillDetails>> transCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<WayBillDetails>>() {

		@Override
		public void onSuccess(BaseResp<List<WayBillDetails>> baseResp) {
			System.out.println("==========运单详情数据回调==========" + baseResp.toString());
			List<WayBillDetails> detailses = new ArrayList<>();
			// Status 1 with null or empty Data still reaches resetData, with an empty list. Any
			// other Status shows Msg and takes the failure path.
			if (baseResp.Status == 1) {
				if (baseResp.Data != null && baseResp.Data.size() > 0) {
					detailses = baseResp.Data;
				}
			} else {
				commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
				resetFailedData();
				return;
			}
			resetData(detailses);
		}

		@Override
		public void onFailure(String error) {
			List<WayBillDetails> detailses = new ArrayList<>();
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
			resetFailedData();
		}

		@Override
		public void onResultFalse() {
			List<WayBillDetails> detailses = new ArrayList<>();
			resetFailedData();
		}
	};

	private void resetData(List<WayBillDetails> detailses) {
		// Refresh (0) replaces the list and builds a new adapter, because the old adapter still
		// points at the previous list. Load (1) appends to the list the current adapter already
		// holds.
		switch (listViewCode) {
			case 0:
				mLstTransInfo.onRefreshComplete();
				wayBillDetailses = detailses;
				transInfoAdapter = new TransInfoAdapter(TransInfoActivity.this, wayBillDetailses);
				mLstTransInfo.setAdapter(transInfoAdapter);
				break;
			case 1:
				mLstTransInfo.onLoadComplete();
				wayBillDetailses.addAll(detailses);
				break;
			default:
				break;
		}
		// An empty page after page 0 reports 1 instead of 0. For example, with pageSize 10 an
		// empty page 2 gives setResultSize(1, 10), while an empty first page gives
		// setResultSize(0, 10).
		if (pageIndex != 0 && detailses.size() == 0) {
			mLstTransInfo.setResultSize(1, pageSize);
		} else {
			mLstTransInfo.setResultSize(detailses.size(), pageSize);
		}
		transInfoAdapter.notifyDataSetChanged();
	}

	/**
	 * A failed load steps the page index back and keeps load-more available; a failed refresh
	 * clears the list as before.
	 */
	private void resetFailedData() {
		if (listViewCode == 1) {
			// Example: a failed request for page 3 returns pageIndex to 2, so the next load asks
			// for page 3 again. Nothing is appended, so the rows already shown stay.
			pageIndex--;
			mLstTransInfo.onLoadComplete();
			mLstTransInfo.setResultSize(pageSize, pageSize);
		} else {
			// A failed refresh has pageIndex 0, so resetData ends with setResultSize(0, pageSize)
			// and an empty list.
			resetData(new ArrayList<WayBillDetails>());
		}
	}

	@Override
	public void notRemind() {
	}

}
