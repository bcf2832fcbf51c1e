/*
 * Shows the driver's per-trip bills for a chosen month, with income, expense and balance totals,
 * and pages results through the AutoListView's pull-to-refresh and load-more. refreshData and
 * loadData set pageIndex and listCode, then getTripBill posts the query. tripBillCallBack sends
 * each outcome to resetData or resetFailedData, which use listCode to replace or extend tripTasks
 * and close the matching indicator. A popup of month choices rewrites starTime and endTime and
 * restarts at page 0. Tapping a row opens that trip's detail screen; on return, result code 11
 * reloads from page 0, as does the host activity's refresh flag on resume.
 */
package www.zkkjgs.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.activity.TripChargeAccountActivity;
import www.zkkjgs.driver.adapter.FiltListAdapter;
import www.zkkjgs.driver.adapter.TripBillAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.dateselect.DateChooseWheelViewDialog;
import www.zkkjgs.driver.entity.TripBill;
import www.zkkjgs.driver.entity.TripBillTask;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TimeUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AutoListView;

/**
 * 按趟次
 */

@SuppressLint("ValidFragment")
public class TripBillFragment extends FragmentUtil implements View.OnClickListener
        , AdapterView.OnItemClickListener {

    /**
     * Passed as the request code when the detail screen is opened; a returned result code of this
     * value makes onActivityResult reload page 0.
     */
    public static final int resultCode = 11;//重新加载数据
    /**
     * A returned result code of this value is only logged and nothing is reloaded.
     */
    public static final int noRequestCodes = 8;//不用重新加载数据

    private LinearLayout mLlSelectTime;//时间选择
    private TextView mTvSelectLine;//线路选择
    private TextView mTvSelectTime;//时间选择
    private TextView mTvTotalInc;//总收入
    private TextView mTvTotalOut;//总支出
    private TextView mTvTotalBal;//结余
    private AutoListView mLstTrip;//明细的ListView
    /**
     * Overlay that is visible while the month popup is open; tapping it closes the popup.
     */
    private View mVMask;

    /**
     * The default range is the whole current month, from the start of its first day to the end of
     * its last; the popup and the custom picker always overwrite both strings together.
     */
    private String starTime = TimeUtil.getFirstDayOfMonth() + " 00:00:00";
    private String endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";
    private TripBillAdapter tripAdapter;
    /**
     * Rows behind the adapter: replaced on refresh, extended on load-more, and indexed by
     * onItemClick.
     */
    private List<TripBill> tripTasks = new ArrayList<>();

    private FiltListAdapter dateTypeFiltListAdapter;
    private PopupWindow dateTypesPop;
    /**
     * Indices 0-2 hold the current month and the two before it, and the last index is the custom
     * entry; the popup click handler depends on this order.
     */
    private ArrayList<String> dateTypeList = new ArrayList<>();//时间的选择集合

    public TripBillFragment() {
    }

    public TripBillFragment(RequestService requestService, HRetrofitNetHelper
            retrofitNetHelper) {
        super(requestService, retrofitNetHelper);
    }

    public static TripBillFragment newInstance(RequestService requestService, HRetrofitNetHelper
            retrofitNetHelper) {
        TripBillFragment newFragment = new TripBillFragment();
        Bundle bundle = new Bundle();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void initEvents() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused, so a recreated fragment view is only
        // detached from its old parent, since a View cannot be added while it still has one; views
        // and listeners are not bound again and no data is reloaded.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(this.mView);
            }
        } else {
            mView = inflater.inflate(R.layout.layout_trip, container, false);
            //读取用户信息
            readUserInfo();
            mTvSelectLine = (TextView) mView.findViewById(R.id.layout_trip_txtline);
            mLlSelectTime = (LinearLayout) mView.findViewById(R.id.layout_trip_selecttime);
            mTvSelectTime = (TextView) mView.findViewById(R.id.layout_trip_time);
            mTvTotalInc = (TextView) mView.findViewById(R.id.layout_trip_tv_totalinc);
            mTvTotalOut = (TextView) mView.findViewById(R.id.layout_trip_tv_totalout);
            mTvTotalBal = (TextView) mView.findViewById(R.id.layout_trip_tv_totalbal);

            //时间选择
            mVMask = (View) mView.findViewById(R.id.layout_trip_view_mask);
            mVMask.setOnClickListener(this);
            dateTypeFiltListAdapter = new FiltListAdapter(getActivity());
            // Needs dateTypeFiltListAdapter to exist and mTvSelectTime to be found, because it
            // fills that adapter and writes the first label.
            initDateTypesPop();
            mLlSelectTime.setOnClickListener(this);
            mLstTrip = (AutoListView) mView.findViewById(R.id.layout_trip_driverSpendingListView);
            mLstTrip.setOnItemClickListener(this);
            tripAdapter = new TripBillAdapter(getActivity());
            mLstTrip.setAdapter(tripAdapter);
            tripAdapter.notifyDataSetChanged();
            mLstTrip.setOnRefreshListener(refreshListener, 0);
            mLstTrip.setOnLoadListener(loadListener, 1);
            // Page 0 is requested only on first inflation.
            refreshData();
        }
        return mView;
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object evt){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_trip_selecttime://时间选择
                // The time selector toggles the popup, and setDateChecked keeps the arrow icon and
                // the mask in step with it.
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                } else {
                    setDateChecked(true);
                    dateTypesPop.showAsDropDown(mTvSelectLine);
                }
                break;
            case R.id.layout_trip_view_mask:
                if (dateTypesPop.isShowing()) {
                    dateTypesPop.dismiss();
                    setDateChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is one more than the tripTasks index, so position 1 reads tripTasks[0]; the
        // size check ignores taps while the list is empty.
        if (tripTasks.size() > 0) {
            Intent intent = new Intent(getActivity(), TripChargeAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("triptask", tripTasks.get(position - 1));
            intent.putExtra("starTime", starTime);
            intent.putExtra("endTime", endTime);
            intent.putExtras(bundle);
            // Started with request code 11, and the current month range is sent along with the
            // trip.
            startActivityForResult(intent, resultCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("按趟次======fragment=====onActivityResult");
        System.out.println(requestCode + "==========返回的参数====fragment========" + resultCode);
        if (resultCode == 11) {
            System.out.println("返回=====fragment=========");
            refreshData();
        }
        if (resultCode == 8) {
            System.out.println("返回======fragment=不用数据调用=======");
        }
    }

    /**
     * 下拉刷新
     */
    private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {
        @Override
        public void onRefresh(int listCode) {
            refreshData();

        }
    };

    /**
     * 底部加载
     */
    private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {
        @Override
        public void onLoad(int listCode) {
            loadData();
        }
    };

    /**
     * Goes back to the first page and marks the response as a replacement (listCode 0) before
     * sending the request.
     */
    public void refreshData() {
        pageIndex = 0;
        listCode = 0;
        getTripBill();
    }

    /**
     * Moves to the next page and marks the response as an append (listCode 1); resetFailedData
     * steps pageIndex back if the request fails.
     */
    private void loadData() {
        pageIndex++;
        listCode = 1;
        getTripBill();
    }

    /**
     * 趟次结算
     */
    private void getTripBill() {
        // Each request asks for 10 rows of page pageIndex with an empty keyword, filtered by user,
        // car and the current starTime to endTime range.
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", 10 + "");
        map.put("keyWord", "");
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("startTime", starTime);
        map.put("endTime", endTime);
        Call<BaseResp<TripBillTask>> tripBillCall = requestService.tripBill(map);
        retrofitNetHelper.enqueueCalls(tripBillCall, tripBillCallBack);
    }

    /**
     * The callback reads pageIndex and listCode as they are when it runs, not as they were when
     * the request was sent.
     */
    private HRetrofitNetHelper.RetrofitCallBack<TripBillTask> tripBillCallBack = new HRetrofitNetHelper.RetrofitCallBack<TripBillTask>() {
        @Override
        public void onSuccess(BaseResp<TripBillTask> baseResp) {
            SystemLog.mySystemOutPrint(baseResp.toString() + "-======按趟次");
            // Stays empty unless Status is 1 and Data is present, so status 0 hands resetData an
            // empty page; any other status ends the request as failed.
            List<TripBill> msgs = new ArrayList<>();
            // On status 1, the page's TaskList becomes msgs and the server's totals are shown.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    msgs = baseResp.Data.TaskList;
                }
                // This rebinds the rows already held; the new page is applied later by resetData.
                tripAdapter.setData(tripTasks);
                tripAdapter.notifyDataSetChanged();
                if (baseResp.Data != null) {
                    mTvTotalInc.setText(baseResp.Data.TotalInput);
                    mTvTotalOut.setText(baseResp.Data.TotalOutput);
                    mTvTotalBal.setText(baseResp.Data.TotalBalance);
                }
            } else if (baseResp.Status == 0) {
                // Status 0 on a later page only reports the end of the data. On page 0 it shows
                // the server message, or a default text when the message is null or empty, and
                // sets all three totals to 0.
                if (pageIndex != 0) {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                } else {
                    if ((baseResp.Msg != null) && !baseResp.Msg.equals("")) {
                        Toast.makeText(getActivity(), baseResp.Msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                    mTvTotalInc.setText("0");
                    mTvTotalOut.setText("0");
                    mTvTotalBal.setText("0");
                }
            } else {
                ToastUtil.showToastMessage(getActivity(), baseResp.Msg);
                resetFailedData();
                return;
            }
            // resetData or resetFailedData is always called, so the refresh or load indicator is
            // finished on every status.
            resetData(msgs);
        }

        @Override
        public void onFailure(String error) {
            // A failure still ends the indicator; on a refresh it also clears the list.
            List<TripBill> msgs = new ArrayList<>();
            ToastUtil.showToastMessage(getActivity(), error);
            resetFailedData();
        }

        @Override
        public void onResultFalse() {
            List<TripBill> msgs = new ArrayList<>();
            resetFailedData();
        }
    };

    /**
     * On a refresh (listCode 0) msgs becomes the whole list under a new adapter; on a load
     * (listCode 1) msgs is appended to tripTasks.
     */
    private void resetData(List<TripBill> msgs) {
        switch (listCode) {
            case 0:
                mLstTrip.onRefreshComplete();
                // tripTasks now refers to the msgs list itself, so later addAll and clear calls
                // change that list.
                tripTasks = msgs;
                tripAdapter = new TripBillAdapter(getActivity());
                tripAdapter.setData(tripTasks);
                mLstTrip.setAdapter(tripAdapter);
                break;
            case 1:
                mLstTrip.onLoadComplete();
                tripTasks.addAll(msgs);
                tripAdapter.setData(tripTasks);
                break;
            default:
                break;
        }
        // Example: page 2 coming back empty reports a size of 1, while page 0 coming back empty
        // reports 0; otherwise the reported size is the page's row count.
        if (pageIndex != 0 && msgs.size() == 0) {
            mLstTrip.setResultSize(1, pageSize);
        } else {
            mLstTrip.setResultSize(msgs.size(), pageSize);
        }
        tripAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load steps the page index back and keeps load-more available; a failed refresh
     * clears the list as before.
     */
    private void resetFailedData() {
        // Example: if loading page 3 fails, pageIndex drops back to 2, so the next loadData asks
        // for page 3 again.
        if (listCode == 1 && pageIndex > 0) {
            pageIndex--;
            mLstTrip.onLoadComplete();
            mLstTrip.setResultSize(pageSize, pageSize);
        } else {
            resetData(new ArrayList<TripBill>());
        }
    }

    //选择的时间
    private void initDateTypesPop() {
        // The month labels fill indices 0-2 before the custom entry is appended, so the custom
        // entry is always last.
        getSelectTimeList();
        dateTypeList.add("自定义");
        dateTypeFiltListAdapter.setDataList(dateTypeList);
        dateTypeFiltListAdapter.notifyDataSetChanged();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_filt, null);
        if (dateTypesPop == null) {
            dateTypesPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ListView popupWindowLv = (ListView) contentView.findViewById(R.id.popuWindowsLv);
        popupWindowLv.setAdapter(dateTypeFiltListAdapter);
        // The current month starts highlighted, matching the default starTime and endTime.
        dateTypeFiltListAdapter.setItemTextBg(0);
        mTvSelectTime.setText(dateTypeList.get(0));
        popupWindowLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every choice except the last (custom) clears the rows and zeroes the totals at
                // once; the custom choice waits until a date is picked, so cancelling the picker
                // keeps the data already shown.
                if (position != (dateTypeList.size() - 1)) {
                    dateTypeFiltListAdapter.setItemTextBg(position);
                    mTvSelectTime.setText(dateTypeList.get(position));
                    mTvTotalInc.setText("0");
                    mTvTotalOut.setText("0");
                    mTvTotalBal.setText("0");
                    tripTasks.clear();
                    tripAdapter.setData(tripTasks);
                }
                dateTypesPop.dismiss();
                tripAdapter.notifyDataSetChanged();
                // The cases follow the order of dateTypeList, and each one sets the range and
                // restarts from page 0.
                switch (position) {
                    //当月
                    case 0:
                        starTime = TimeUtil.getFirstDayOfMonth() + " 00:00:00";
                        endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";
                        pageIndex = 0;
                        tripTasks.clear();
                        tripAdapter.setData(tripTasks);
                        tripAdapter.notifyDataSetChanged();
                        getTripBill();
                        break;
                    //上个月
                    case 1:
                        starTime = TimeUtil.getPreviousMonthFirst() + " 00:00:00";
                        endTime = TimeUtil.getPreviousMonthEnd() + " 23:59:59";
                        pageIndex = 0;
                        tripTasks.clear();
                        tripAdapter.setData(tripTasks);
                        tripAdapter.notifyDataSetChanged();
                        getTripBill();
                        break;
                    //当月前两个月
                    case 2:
                        starTime = TimeUtil.getPPreviousMonthFirst() + " 00:00:00";
                        endTime = TimeUtil.getPPreviousMonthEnd() + " 23:59:59";
                        pageIndex = 0;
                        tripTasks.clear();
                        tripAdapter.setData(tripTasks);
                        tripAdapter.notifyDataSetChanged();
                        getTripBill();
                        break;
                    //自定义时间
                    case 3:
                        final DateChooseWheelViewDialog endDateChooseDialog = new DateChooseWheelViewDialog
                                (getActivity(),
                                        new DateChooseWheelViewDialog.DateChooseInterface() {
                                            @Override
                                            public void getDateTime(String time, boolean longTimeChecked) {
                                                // Only a non-empty string that contains "-" is used.
                                                // Its first two "-"-separated parts are parsed as
                                                // year and month, and a part that is not a number
                                                // throws NumberFormatException.
                                                if ((time != null) && !time.equals("") && time.contains
                                                        ("-")
                                                        ) {
                                                    int year = Integer.parseInt(time.split("-")[0]);
                                                    int month = Integer.parseInt(time.split("-")[1]);
                                                    starTime = TimeUtil.getFirstDayOfMonth(year, month)
                                                            + " 00:00:00";
                                                    endTime = TimeUtil.getLastDayOfMonth(year, month) +
                                                            " 23:59:59";
                                                    // This label has no zero padding, unlike the MM in
                                                    // getFormatDates.
                                                    mTvSelectTime.setText(year + "年" + month + "月");
                                                    // The highlight moves to the custom row only after a
                                                    // date has been picked.
                                                    dateTypeFiltListAdapter.setItemTextBg(position);
                                                    pageIndex = 0;
                                                    tripTasks.clear();
                                                    tripAdapter.setData(tripTasks);
                                                    tripAdapter.notifyDataSetChanged();
                                                    getTripBill();
                                                }
                                            }
                                        });
                        endDateChooseDialog.setTimePickerGone(true);
                        endDateChooseDialog.setDateDialogTitle("时间");
                        endDateChooseDialog.showDateChooseDialog();
                        break;
                    default:
                        break;
                }
            }
        });
        dateTypesPop.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a tap outside
        // dismisses the popup; focusable lets the popup take key events such as Back.
        dateTypesPop.setBackgroundDrawable(new BitmapDrawable());
        dateTypesPop.setOutsideTouchable(true);//设置popupWindow点击外部的事件可以响应
        // Every way of dismissing the popup, including outside taps, resets the arrow icon and
        // hides the mask.
        dateTypesPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDateChecked(false);
            }
        });
    }

    /**
     * 设置日期的状态
     *
     * @param show
     */
    public void setDateChecked(boolean show) {
        Drawable nav_up = null;
        if (show) {
            nav_up = getResources().getDrawable(R.drawable.ic_dropdown_actived);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.VISIBLE);
        } else {
            nav_up = getResources().getDrawable(R.drawable.ic_dropdown_normal);
            mTvSelectTime.setTextColor(getResources().getColor(R.color.RGB333333));
            mVMask.setVisibility(View.GONE);
        }
        mTvSelectTime.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
    }

    /**
     * 获取当月及前两个月
     */
    private void getSelectTimeList() {
        // Steps one Calendar back a month at a time from now, giving labels for months M, M-1 and
        // M-2; Calendar rolls the year back when going back from January.
        Calendar lastDate = Calendar.getInstance();
        String month = getFormatDates(lastDate.getTime());
        dateTypeList.add(month);
        lastDate.add(Calendar.MONTH, -1);
        String lastMonth = getFormatDates(lastDate.getTime());
        dateTypeList.add(lastMonth);
        lastDate.add(Calendar.MONTH, -1);
        String llastMonth = getFormatDates(lastDate.getTime());
        dateTypeList.add(llastMonth);
    }

    /**
     * 将日期格式化为年月
     *
     * @param date
     * @return
     */

    public static String getFormatDates(Date date) {
        // A new formatter is built on each call and formats in the default locale, with a
        // two-digit month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        String dates = format.format(date);
        return dates;
    }

    @Override
    public void onResume() {
         super.onResume();
         // The host must be a TakeBillActivity or the cast throws ClassCastException; while its
         // trip-refresh flag is set, every resume reloads page 0.
         boolean refresh = ((TakeBillActivity) getActivity()).isTripRefresh();
         System.out.println("onresume===趟次=="+refresh);
         if(refresh){
             refreshData();
         }
    }
}
