/*
 * Lists finished waybills between the first and last day of the current month, fetched through
 * finishedWB with those two dates. init runs refreshData, which requests page 0 with listCode 0.
 * Each later loadData moves on one page and sets listCode to 1.
 */
package www.zkkjgs.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.utils.TimeUtil;

@SuppressLint("ValidFragment")
public class MonthFinishedWBFragment extends BaseFragment {

    /**
     * Both dates are computed once, when the instance is created, so a fragment that stays alive
     * past month end keeps the old range.
     */
    private String startTime = TimeUtil.getFirstDayOfMonth();
    private String endTime = TimeUtil.getLastDayOfMonth();


    public MonthFinishedWBFragment() {

    }

    public MonthFinishedWBFragment(Context context, String userId, String carId, String mobileMsg, String version, RequestService requestService, HRetrofitNetHelper retrofitNetHelper) {
        super(context, userId, carId, mobileMsg, version, requestService, retrofitNetHelper);
    }


    @Override
    protected void initViews() {
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object eventcenter) {

    }

    @Override
    protected void init() {
        refreshData();
    }

    @Override
    protected void loadData() {
        // Starting from a refresh, the first loadData asks for page 1, the next one page 2, and so
        // on.
        pageIndex += 1;

        listCode = 1;
        finishedWB(startTime, endTime);
    }

    @Override
    protected void refreshData() {
        // Going back to page 0 drops any load-more progress. Call this when the list is to be
        // rebuilt.
        pageIndex = 0;

        listCode = 0;
        finishedWB(startTime, endTime);
    }
}
