/*
 * Shows a parking fee payment QR code for a vehicle and polls whether the fee has been paid. init
 * prepares the WeChat API and reads the dispatch number, parking lot id and vehicle number from
 * the intent. initEvents checks the payment once, requests the QR code text and requests the
 * WeChat payment order. A Handler repeats the payment check every 3 seconds while the activity is
 * resumed, and a paid reply shows the SureDialog, whose confirmation closes the screen. Paying
 * through WeChat, by button or long press on the code, needs the payment order in baseResp and
 * does nothing before it arrives.
 */
package www.zkkjgs.driver.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.apiutils.PayResp;
import www.zkkjgs.driver.dialog.SureDialog;
import www.zkkjgs.driver.entity.StopBean;
import www.zkkjgs.driver.scan.encode.EncodingHandler;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;

public class ParkingLotPayActivity extends BaseActivity implements View.OnClickListener, SureDialog.OnCloseListener {

    /**
     * Assigned by ParkingLotPayActivity_ViewBinding, which is why they are not private; initViews
     * dereferences them, so they must be bound before it runs.
     */
    ImageView imCode;
    Button btPay;
    TextView tvFail;

    /**
     * Payment order parsed from the order reply; it stays null until that reply succeeds, and
     * getWeiXinPay returns early while it is null.
     */
    private PayResp baseResp;
    private IWXAPI api;
    private boolean installedWx;

    /**
     * Static so that setResult can reach it. It is assigned in initViews and cleared at destroy;
     * setResult does nothing while it is unset.
     */
    private static SureDialog mSureDialog;
    private SureDialog sureDialog;
    private String dispatchSn;
    private String parkingLotId;
    private String vehicleNumber;

    /**
     * Holds "FAIL" after the QR code could not be drawn, the failure text after the code request
     * failed, or an empty string after a good code; a tap on imCode retries only when it is
     * exactly "FAIL".
     */
    private String statusFail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay_code);
        initTitle(this, R.id.activity_no_pay_title, this, "停车场付款", noFunction);
    }

    @Override
    public void init() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        dispatchSn = getIntent().getStringExtra("dispatchSn");
        parkingLotId = getIntent().getStringExtra("parkingLotId");
        vehicleNumber = getIntent().getStringExtra("vehicleNumber");
    }

    @Override
    public void initViews() {
        sureDialog = new SureDialog(this, this);
        mSureDialog = sureDialog;

        btPay.setOnClickListener(this);
        imCode.setOnClickListener(this);

        // Removing first keeps at most one poll pending; onResume does the same, so this post and
        // the one in onResume do not stack.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);

        imCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                getWeiXin();

                // Returning false leaves the long press unconsumed, so the normal tap handler for
                // imCode can also run when the finger lifts.
                return false;
            }
        });
    }

    private Handler handler = new Handler();
    // Polls the payment result every 3 seconds
    private Runnable runnable = new Runnable() {
        public void run() {

            getIfPay();

            // Each run schedules the next one, so polling goes on until removeCallbacks is called
            // in onPause or onDestroy.
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    public void initEvents() {

        getIfPay();

        getCodeShow();

        getOrderPay();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.im_code:

                // For example, if the code request failed with the message "timeout", statusFail
                // holds that text and a tap returns here; only a failed drawing of the code sets
                // "FAIL".
                if (!statusFail.equals("FAIL")) {
                    return;
                }

                getCodeShow();

                break;
            case R.id.bt_pay:

                getWeiXin();

                break;
        }
    }

    private HRetrofitNetHelper.RetrofitCallBack<Boolean> dispatchPayRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<Boolean>() {
        @Override
        public void onSuccess(BaseResp<Boolean> response) {

            if (response.data) {

                if (mSureDialog != null) mSureDialog.show();

                // Calling onPause removes the pending poll, so the dialog is not shown again every
                // 3 seconds; a later onResume starts polling again.
                onPause();

                // tvFail is cleared once the reply says paid.
                tvFail.setText("");
            }
        }

        @Override
        public void onFailure(String response) {

        }

        @Override
        public void onResultFalse() {

        }
    };
    private HRetrofitNetHelper.RetrofitCallBack<String> dispatchCodeRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> response) {
            loadingDialog.dismiss();

            if (response.success) {
                // The reply data is itself JSON text; it is parsed into StopBean, whose code_url
                // is drawn as a QR code of size 280.
                StopBean stopBean = fromJson(response.data, StopBean.class);
                try {
                    //生成二维码
                    Bitmap qRcodeBitmap = EncodingHandler.create2Code(stopBean.getCode_url(), 280);
                    imCode.setImageBitmap(qRcodeBitmap);
                    statusFail = "";
                } catch (WriterException e) {
                    e.printStackTrace();
                    statusFail = "FAIL";
                    imCode.setImageResource(R.drawable.ic_refresh);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    statusFail = "FAIL";
                    imCode.setImageResource(R.drawable.ic_refresh);
                } catch (Exception e) {
                    SystemLog.mySystemOutPrint(e.toString() + "----生成二维码异常");
                    statusFail = "FAIL";
                    imCode.setImageResource(R.drawable.ic_refresh);
                }
            }
        }

        @Override
        public void onFailure(String response) {
            loadingDialog.dismiss();

            statusFail = response;

            imCode.setImageResource(R.drawable.ic_refresh);
        }

        @Override
        public void onResultFalse() {

        }
    };
    private HRetrofitNetHelper.RetrofitCallBack<String> dispatchOrderRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> response) {

            if (response.success) {

                String data = response.data;

                // The data string is a JSON payment order; once it is parsed, the pay button and
                // the long press can start WeChat pay.
                baseResp = fromJson(data, PayResp.class);

            }
        }

        @Override
        public void onFailure(String response) {
            tvFail.setText("支付失败，请重新支付");
        }

        @Override
        public void onResultFalse() {

        }
    };

    private void getWeiXin() {
        // The install check runs on each attempt, so WeChat installed after the screen opened is
        // found.
        installedWx = api.isWXAppInstalled();
        if (!installedWx) {
            ToastUtil.showToastMessage(ParkingLotPayActivity.this, "未安装微信");
        } else {

            getWeiXinPay();
        }
    }

    /**
     * Generic Gson parse used for both StopBean and PayResp; the return type is inferred from the
     * assignment at each call site.
     */
    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    private void getWeiXinPay() {
        // The payment order has not been received yet
        if (baseResp == null) {
            return;
        }

        // Every field except packageValue is copied from the order reply as received; packageValue
        // is a fixed value.
        PayReq request = new PayReq();
        request.appId = baseResp.appid;
        request.partnerId = baseResp.partnerid;
        request.prepayId = baseResp.prepayid;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = baseResp.noncestr;
        request.timeStamp = baseResp.timestamp;
        request.sign = baseResp.sign;
        api.sendReq(request);
    }

    private void getIfPay() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("vehicleNumber", vehicleNumber);
        stringStringMap.put("parkingLotId", parkingLotId);
        Call<BaseResp<Boolean>> call = requestServiceStopPay.payResult(stringStringMap);
        retrofitNetHelperStopPay.enqueueCall(call, dispatchPayRetrofitCallBack);
    }

    private void getCodeShow() {

        showDialog("正在获取数据...");

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("dispatchSn", dispatchSn);
        stringStringMap.put("vehicleNumber", vehicleNumber);
        stringStringMap.put("parkingLotId", parkingLotId);
        Call<BaseResp<String>> call = requestServiceStopPay.payStopStatus(stringStringMap);
        retrofitNetHelperStopPay.enqueueCalls(call, dispatchCodeRetrofitCallBack);
    }

    private void getOrderPay() {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("dispatchSn", dispatchSn);
        stringStringMap.put("vehicleNumber", vehicleNumber);
        stringStringMap.put("parkingLotId", parkingLotId);
        Call<BaseResp<String>> call = requestServiceStopPay.payStopAppStatus(stringStringMap);
        retrofitNetHelperStopPay.enqueueCalls(call, dispatchOrderRetrofitCallBack);
    }

    /**
     * Can be called without an instance; it shows the dialog of the instance whose initViews ran
     * most recently.
     */
    public static void setResult() {

        if (mSureDialog != null) mSureDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps a single pending poll even if initViews already posted
        // one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        // Cleared only if it still points to this instance's dialog, so destroying an older
        // instance does not unset a newer instance's dialog.
        if (mSureDialog == sureDialog) mSureDialog = null;
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {

        // Confirming the paid dialog closes the screen; a cancel does nothing here.
        if (confirm) {
            dialog.dismiss();
            finish();
        }
    }

    @Override
    public void notRemind() {

    }
}
