/*
 * Lists finished orders for the current calendar year, paging through BaseFragment's finishedWB
 * with a start and end fixed when the fragment is built. refreshData and loadData only set
 * pageIndex and listCode before each query, and init loads the first page.
 */
package www.zkkjgs.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.utils.TimeUtil;

/**
 * 历史订单列表（年单）
 */

@SuppressLint("ValidFragment")
public class YearFinishedWBFragment extends BaseFragment{
    //当前年份的开始
    private String startTime = TimeUtil.getCurrentYearFirst();
    //当前年份的结束
    private String endTime = TimeUtil.getCurrentYearEnd();
    public YearFinishedWBFragment() {}
    public YearFinishedWBFragment(Context context, String userId, String carId, String
            mobileMsg, String version, RequestService requestService, HRetrofitNetHelper
            retrofitNetHelper) {
        super(context, userId, carId, mobileMsg, version, requestService, retrofitNetHelper);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // Moves to the next page and marks the response as an append (listCode 1); the year range
        // itself never changes.
        pageIndex++;
        listCode = 1;
        finishedWB(startTime, endTime);
    }

    @Override
    protected void refreshData() {
        pageIndex = 0;
        listCode = 0;
        finishedWB(startTime, endTime);
    }

    @Override
    protected void init() {
        refreshData();
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object evt){

    }
}
