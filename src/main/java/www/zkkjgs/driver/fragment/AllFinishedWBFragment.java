package www.zkkjgs.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import org.greenrobot.eventbus.Subscribe;

import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.utils.TimeUtil;

/**
 * All finished way bill fragment.
 */
@SuppressLint("ValidFragment")
public class AllFinishedWBFragment extends BaseFragment {
    //起始时间
    private String startTime = "1970-01-01";
    //截至时间
    private String endTime = TimeUtil.getCurrentYearEnd();

    /**
     * The constructor the framework would recreate the fragment with. Only the other constructor
     * supplies the context, ids and request helpers, so FinishWBActivity builds its pages anew.
     */
    public AllFinishedWBFragment() {

    }

    public AllFinishedWBFragment(Context mContext, String userId, String carId, String mobileMsg, String version,
                                 RequestService requestService, HRetrofitNetHelper retrofitNetHelper) {
        super(mContext, userId, carId, mobileMsg, version, requestService, retrofitNetHelper);
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object event) {

    }

    @Override
    protected void loadData() {
        // Moves to the next page and appends the results (listCode 1).
        this.pageIndex++;
        this.listCode = 1;
        finishedWB(startTime, endTime);
    }

    @Override
    protected void refreshData() {
        // Restarts at page 0 and replaces the list with the results (listCode 0).
        this.pageIndex = 0;
        this.listCode = 0;
        finishedWB(startTime, endTime);
    }

    @Override
    protected void init() {
        refreshData();
    }

    @Override
    protected void initViews() {

    }
}
