/*
 * Shows a driver's waybill statistics for a chosen date range in a paged, pull-to-refresh list,
 * with a total count above it. A date-type popup or a calendar dialog sets startTime and endTime.
 * refreshData or loadData then set the page index and list mode before getStatistics posts the
 * query. Each request is numbered through requestCount, so only the newest response reaches the
 * shared callback, which ends in resetData or resetFailedData. The list mode decides whether the
 * returned rows replace dispatchCounts or are appended to it. Tapping a row opens
 * TransInfoActivity with the current range and that row's shipper id.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.FiltListAdapter;
import www.zkkjgs.driver.adapter.StatisticsAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.DispatchCountSummary;
import www.zkkjgs.driver.selectdate.CalendarSelect;
import www.zkkjgs.driver.utils.TimeUtil;
import www.zkkjgs.driver.view.AutoListView;

public class StatisticsActivity extends BaseActivity {

    private static final String TYPE_THISMONTH = "本月";
    /**
     * Not final, because initDateTypesPop overwrites this label and the next one with the numbers
     * of the two previous months.
     */
    private static       String TYPE_LASTMONTH  = "上月";
    private static       String TYPE_LLASTMONTH = "上上月";
    private static final String TYPE_THISYEAR = "今年";
    private static final String TYPE_DEFINE = "自定义";

    @BindView(R.id.activity_statistics_lst)
    AutoListView mLstStatistics;

    @BindView(R.id.activity_statistics_tv_totaltrip)
    TextView mTvTotalTrip;

    @BindView(R.id.activity_statistics_layout_selecttime)
    LinearLayout mLlSelectTime;

    @BindView(R.id.activity_statistics_tv_time)
    TextView mTvSelectTime;

    @BindView(R.id.activity_statistics_line)
    View selectTimeLine;

    @BindView(R.id.activity_statistics_view_mask)
    View mVMask;

    private PopupWindow dateTypesPop;

    private FiltListAdapter dateTypeFiltListAdapter;

    private StatisticsAdapter statisticsAdapter;
    /**
     * Holds the rows the current adapter was built with. Row clicks index into it, so it must be
     * replaced together with the adapter.
     */
    private List<DispatchCountSummary.DispatchCount> dispatchCounts;

    /**
     * The default range runs from the first day of this month to today, which matches the "本月"
     * label and the first popup item highlighted in initDateTypesPop.
     */
    private String startTime = TimeUtil.getFirstDayOfMonth();//本月第一天
    private String endTime = TimeUtil.getNowTime("yyyy-MM-dd");

    //当前list的调用方法
    private int listViewCode = 0;

    //最近一次请求的序号
    private int requestCount = 0;

    //日期选项数据
    private ArrayList<String> dateTypeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_statistics);

        initTitle(this, R.id.activity_statistics_title, clickListener, "运单统计", noFunction);
    }

    @Override
    public void init() {
        dispatchCounts = new ArrayList<>();

        statisticsAdapter = new StatisticsAdapter(this, dispatchCounts, mListener);
        mLstStatistics.setAdapter(statisticsAdapter);

        // Asks for the first page before the popup is built; the total set to "0" just below is
        // replaced once the response is handled.
        refreshData();
        //总运单数初始显示为0
        mTvTotalTrip.setText("0");
        //初始化日期筛选adapter
        dateTypeFiltListAdapter = new FiltListAdapter(this);
        //初始化日期筛选popupwindow
        initDateTypesPop();
        //选择时间控件的TextView初始设置
        mTvSelectTime.setText(TYPE_THISMONTH);
    }

    @Override
    public void initViews() {
        // The codes 0 and 1 are handed back to the listeners, which ignore them; refreshData and
        // loadData set listViewCode themselves.
        mLstStatistics.setOnRefreshListener(refreshListener, 0);
        mLstStatistics.setOnLoadListener(loadListener, 1);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void notRemind() {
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
     * Restarts from page 0 in replace mode, so the response swaps in a new list and a new adapter.
     */
    private void refreshData(){
        pageIndex = 0;
        listViewCode = 0;

        getStatistics();
    }

    /**
     * Asks for the next page in append mode; if that request fails, resetFailedData steps
     * pageIndex back so the same page is asked for again.
     */
    private void loadData(){
        pageIndex++;
        listViewCode = 1;

        getStatistics();
    }

    /**
     * Sends the current range, the car id, an empty keyword and the paging values, all as strings.
     */
    private void getStatistics(){
        Map<String ,String > map = new HashMap<>();
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("carId", carId);
        map.put("keyWord","");
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");

        Call<BaseResp<DispatchCountSummary>> dispatchCountCall = requestService.statistics(map);
        // Numbering each request lets an older, slower response be dropped. After a refresh
        // followed quickly by a date change, only the second call's callbacks match requestCount.
        // Popup case 4 bumps requestCount without sending anything, which silences any call still
        // in flight.
        final int requestNo = ++requestCount;
        retrofitNetHelper.enqueueCall(dispatchCountCall, new HRetrofitNetHelper.RetrofitCallBack<DispatchCountSummary>() {
            @Override
            public void onSuccess(BaseResp<DispatchCountSummary> baseResp) {
                if (requestNo == requestCount) dispatchCountSummaryRetrofitCallBack.onSuccess(baseResp);
            }

            @Override
            public void onFailure(String error) {
                if (requestNo == requestCount) dispatchCountSummaryRetrofitCallBack.onFailure(error);
            }

            @Override
            public void onResultFalse() {
                if (requestNo == requestCount) dispatchCountSummaryRetrofitCallBack.onResultFalse();
            }
        });
    }

    /**
     * Mode 0 stops both the refresh and load indicators, takes the new list and builds a fresh
     * adapter. Mode 1 only stops loading and appends to the list the current adapter was built
     * with.
     */
    private void resetData(List<DispatchCountSummary.DispatchCount> counts){
        switch (listViewCode){
            case 0:
                mLstStatistics.onRefreshComplete();
                mLstStatistics.onLoadComplete();
                dispatchCounts = counts;
                statisticsAdapter = new StatisticsAdapter(this, dispatchCounts, mListener);
                mLstStatistics.setAdapter(statisticsAdapter);
                break;
            case 1:
                mLstStatistics.onLoadComplete();
                dispatchCounts.addAll(counts);
                break;
        }

        //这里修正页码的消失状态
        if (!(pageIndex == 0) && counts.size() == 0){
            mLstStatistics.setResultSize(1, pageSize);
        }else{
            mLstStatistics.setResultSize(counts.size(), pageSize);
        }
        // This call is what shows the rows in mode 1, where they were appended without building a
        // new adapter.
        statisticsAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        // Example: if loading page 3 fails, pageIndex returns to 2, so the next load asks for page
        // 3 again. Reporting a full page size keeps the list in the state it was in before the
        // load.
        if (listViewCode == 1) {
            pageIndex--;
            mLstStatistics.onLoadComplete();
            mLstStatistics.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<DispatchCountSummary.DispatchCount>());
        }
    }

    private HRetrofitNetHelper.RetrofitCallBack<DispatchCountSummary> dispatchCountSummaryRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<DispatchCountSummary>() {
        @Override
        public void onSuccess(BaseResp<DispatchCountSummary> baseResp) {
            // All three callbacks end in resetData or resetFailedData, so the list never stays in
            // its refreshing or loading state. On failure or a false result in mode 0, the list is
            // cleared.
            List<DispatchCountSummary.DispatchCount> counts = new ArrayList<>();
            // Clears the total before parsing, so a refresh that yields no rows shows 0 rather
            // than the previous range's total. An appended page leaves the total unchanged.
            if (listViewCode == 0) mTvTotalTrip.setText("0");
            if(baseResp.Status == 1){
                // The total is shown only when the status is 1 and at least one row came back;
                // otherwise a refresh shows "0". A status other than 1 shows the server message
                // and ends the request as failed.
                if(baseResp.Data!=null&& baseResp.Data.DispCounts!=null &&baseResp.Data.DispCounts.size()>0){
                    mTvTotalTrip.setText(baseResp.Data.TotalCount+"");
                    counts = baseResp.Data.DispCounts;
                }
            }else{
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
                resetFailedData();
                return;
            }
            resetData(counts);
        }

        @Override
        public void onFailure(String error) {
            List<DispatchCountSummary.DispatchCount> counts = new ArrayList<>();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<DispatchCountSummary.DispatchCount> counts = new ArrayList<>();
            resetFailedData();
        }
    };

    private StatisticsAdapter.MyClick mListener= new StatisticsAdapter.MyClick() {
        @Override
        public void myOnclick(int position, View v) {
            // position indexes dispatchCounts, which resetData and popup case 4 replace together
            // with the adapter.
            int shipperId = dispatchCounts.get(position).ShipperId;
            Intent intent = new Intent(StatisticsActivity.this, TransInfoActivity.class);
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
            // The shipper id is sent as a String, like the two range extras.
            intent.putExtra("shipid", shipperId+"");
            startActivity(intent);
        }
    };

    /**
     * Tapping the selector toggles the popup. Tapping the mask, which is visible only while the
     * popup is checked, just closes it.
     */
    @OnClick({R.id.activity_statistics_layout_selecttime, R.id.activity_statistics_view_mask})
    public void onclick(View view){
        switch (view.getId()){
            case R.id.activity_statistics_layout_selecttime:
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                } else {
                    setDateChecked(true);
                    dateTypesPop.showAsDropDown(selectTimeLine);
                }
                break;
            case R.id.activity_statistics_view_mask:
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                }
                break;
        }
    }

    //初始化PopupWindow
    private void initDateTypesPop() {

        // The order of these labels must match the positions in the item-click switch: 0 is this
        // month, 1 and 2 are the two previous months, 3 is this year and 4 is a custom range.
        dateTypeList.add(TYPE_THISMONTH);

        Calendar lastDate = Calendar.getInstance();
        lastDate.add(Calendar.MONTH, - 1);//当月减一
        // Calendar months count from 0, hence the +1. Example: in January, one step back gives 11,
        // so the label is "12月"; a second step gives "11月", and Calendar rolls the year back.
        TYPE_LASTMONTH =  lastDate.get(Calendar.MONTH) + 1 + "月";

        lastDate.add(Calendar.MONTH, - 1);//当月减二
        TYPE_LLASTMONTH =  lastDate.get(Calendar.MONTH) + 1 + "月";

        dateTypeList.add(TYPE_LASTMONTH);
        dateTypeList.add(TYPE_LLASTMONTH);
        dateTypeList.add(TYPE_THISYEAR);
        dateTypeList.add(TYPE_DEFINE);



        dateTypeFiltListAdapter.setDataList(dateTypeList);
        dateTypeFiltListAdapter.notifyDataSetChanged();

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_filt, null);

        if (dateTypesPop == null) {
            dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);

        //判断哪个item选中，效果为选中的item变色
        dateTypeFiltListAdapter.setItemTextBg(0);

        // The highlight moves, the popup closes (its dismiss listener resets the header), and the
        // chosen label is shown before the range changes.
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                dateTypeFiltListAdapter.setItemTextBg(position);
                //选择后popwindow隐藏
                dateTypesPop.dismiss();
                //设置筛选标签
                mTvSelectTime.setText(dateTypeList.get(position));

                // Cases 0 to 3 set a fixed range and refresh at once. Case 4 clears the list and
                // waits for the calendar dialog, whose callback does the refresh.
                switch(position){
                    case 0:
                        startTime = TimeUtil.getFirstDayOfMonth();//本月第一天
                        endTime = TimeUtil.getNowTime("yyyy-MM-dd");//当前时间
                        refreshData();
                        break;
                    case 1:
                        startTime = TimeUtil.getPreviousMonthFirst();
                        endTime = TimeUtil.getPreviousMonthEnd();
                        refreshData();
                        break;
                    case 2:
                        startTime = TimeUtil.getPPreviousMonthFirst();
                        endTime = TimeUtil.getPPreviousMonthEnd();
                        refreshData();
                        break;
                    case 3:
                        startTime = TimeUtil.getCurrentYearFirst();
                        endTime = TimeUtil.getCurrentYearEnd();
                        refreshData();
                        break;
                    case 4:
                        // Bumping the counter makes any pending response fail the requestNo check,
                        // so it cannot refill the list that is cleared below while the dialog is
                        // open.
                        requestCount++;
                        mLstStatistics.onLoadComplete();
                        //这里清空列表
                        dispatchCounts = new ArrayList<>();
                        statisticsAdapter.notifyDataSetChanged();
                        // A new adapter is built on the new empty list because row clicks read
                        // dispatchCounts.
                        statisticsAdapter = new StatisticsAdapter(StatisticsActivity.this, dispatchCounts, mListener);
                        mLstStatistics.setAdapter(statisticsAdapter);
                        mTvTotalTrip.setText("0");
                        timeDialog();
                        break;
                }
                System.out.println("============司机开支界面starttime===============" + startTime);
                System.out.println("==============司机开支界面endTime=============" + endTime);
            }
        });

        // 设置PopupWindow属性
        dateTypesPop.setFocusable(true);
        // An empty BitmapDrawable background, together with focusable and outside-touchable, lets
        // a tap outside the popup or the Back key close it on older Android versions.
        dateTypesPop.setBackgroundDrawable(new BitmapDrawable());
        // 点击外部消失
        dateTypesPop.setOutsideTouchable(true);
        //Pop消失后，页面回归正常，表头恢复原状
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Runs however the popup closes (item pick, outside tap or Back), so the arrow and the
            // mask are always reset.
            @Override
            public void onDismiss() {
                setDateChecked(false);
            }
        });
    }

    //设置表头
    public void setDateChecked(boolean checked) {
        // Both branches set the same text colour; only the arrow drawable and the mask visibility
        // differ.
        Drawable drawable;
        if (checked) {
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.GONE);
        }
        mTvSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void timeDialog() {

        CalendarSelect calendarSelect = new CalendarSelect(this);
        calendarSelect.show();
        calendarSelect.setOnTimeSelectListener(new CalendarSelect.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, Date firstDate) {
                // firstDate becomes the range start and date its end. The label then shows both
                // dates in place of "自定义".
                startTime = getTime(firstDate);
                endTime = getTime(date);
                refreshData();
                mTvSelectTime.setText(startTime + " —— " + endTime);
            }

        });
    }

    //将日期转换为字符串
    public static String getTime(Date date) {
        // A new formatter is created on each call, using the default locale and time zone, and
        // produces yyyy-MM-dd strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, the same as the back button in the title bar.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
