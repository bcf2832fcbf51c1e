/*
 * Builds three request helpers, for scan-to-accept, waybill payment and parking payment, each with
 * its own base address and the same UID/VER/TOKEN parameter map, then runs the subclass hooks. All
 * of this happens inside setContentView, so a subclass that never calls it gets neither the
 * helpers nor its hooks. Whatever the subclass does after setContentView in its onCreate, such as
 * initTitle, runs after initEvents.
 */
package www.zkkjgs.driver;

import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;

/**
 * 页面的 baseActivity：在 LoginBaseActivity 之上加扫码、支付、停车支付的请求帮助类，
 * 并在 setContentView 之后依次调用 init()、initViews()、initEvents()
 */
public abstract class BaseActivity extends PermissionActivity {

    public RequestService requestServiceScan;
    public HRetrofitNetHelper retrofitNetHelperScan;
    public RequestService requestServicePay;
    public HRetrofitNetHelper retrofitNetHelperPay;
    public RequestService requestServiceStopPay;
    public HRetrofitNetHelper retrofitNetHelperStopPay;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // userId and token are read into the map at this moment, and this one map instance is
        // passed to all three helpers.
        Map<String, String> params = new HashMap<>();
        //封装参数
        params.put("UID", userId);
        params.put("VER", getVersion());
        params.put("TOKEN", token);
        //扫码接单
        retrofitNetHelperScan = HRetrofitNetHelper.getInstance(this, "http://scan.example/api/", params, loadingDialog, alreadyLoadHandler, true, false);
        requestServiceScan = retrofitNetHelperScan.getAPIService(RequestService.class);
        //运单支付
        retrofitNetHelperPay = HRetrofitNetHelper.getInstance(this, "http://pay.example/api/", params, loadingDialog, alreadyLoadHandler, true, false);
        requestServicePay = retrofitNetHelperPay.getAPIService(RequestService.class);
        //停车支付
        retrofitNetHelperStopPay = HRetrofitNetHelper.getInstance(this, "http://stoppay.example/api/", params, loadingDialog, alreadyLoadHandler, true, false);
        requestServiceStopPay = retrofitNetHelperStopPay.getAPIService(RequestService.class);

        // The helpers exist before the hooks run, so initEvents may already send requests, and
        // this order lets initViews use data read in init.
        init();
        initViews();
        initEvents();
    }

    /**
     * 初始化数据（读取 intent 等）
     */
    public abstract void init();

    /**
     * 初始化控件
     */
    public abstract void initViews();

    /**
     * 初始化监听事件、发起首次请求
     */
    public abstract void initEvents();
}
