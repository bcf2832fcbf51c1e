/*
 * Shows a QR code for paying a dispatch and also lets the driver pay through the WeChat app.
 * initEvents starts three requests keyed by dispatchSn. The status query fills the reminder text,
 * the code query draws the QR bitmap, and the order query stores the prepay data in baseResp for
 * getWeiXinPay. A Handler runnable repeats the status query every 3 seconds from initViews and
 * onResume until onPause or onDestroy removes it. When the status reports payment, SureDialog
 * appears, and confirming it opens PayCodeShowActivity with the forwarded extras and closes this
 * screen.
 */
package www.zkkjgs.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.apiutils.PayResp;
import www.zkkjgs.driver.dialog.SureDialog;
import www.zkkjgs.driver.scan.encode.EncodingHandler;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * 二维码支付
 */
public class NoPyaCodeActivity extends BaseActivity implements View.OnClickListener,
        SureDialog.OnCloseListener {

    @BindView(R.id.im_code)  //二维码显示
            ImageView imCode;
    @BindView(R.id.tv_reminder)
    TextView tvFail;
    @BindView(R.id.bt_pay)
            Button btPay;
    private String dispatchSn;
    private String dispId;
    private String suserId;
    private String scarId;
    private String smobileMsg;
    /**
     * Set to "FAIL" when QR encoding throws, to the error text on a network failure, and back to
     * empty on success. A tap retries only on the exact value "FAIL".
     */
    private String statusFail = "";
    /**
     * Created in initViews with a dialog bound to this instance.
     */
    private SureDialog mSureDialog;
    private IWXAPI api; //微信支付
    private boolean installedWx;
    private PayResp baseResp;
    private Handler handler = new Handler();
    /**
     * Reposts itself 3000 ms after each status query, so polling continues until a removeCallbacks
     * call stops it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getIfPay();
            handler.postDelayed(this, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_pay_code);
        initTitle(this, R.id.activity_no_pay_title, this, "二维码支付", noFunction);
    }

    @Override
    public void init() {
        // The app id must be registered with the WeChat API before sendReq can hand a payment to
        // the app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Only dispatchSn is used by the requests; the other extras are passed on to
        // PayCodeShowActivity after payment.
        dispatchSn = getIntent().getStringExtra("dispatchSn");
        dispId = getIntent().getStringExtra("dispId");
        suserId = getIntent().getStringExtra("userId");
        scarId = getIntent().getStringExtra("carId");
        smobileMsg = getIntent().getStringExtra("mobileMsg");
    }

    @Override
    public void initViews() {
        mSureDialog = new SureDialog(this, this);
        btPay.setOnClickListener(this);
        imCode.setOnClickListener(this);
        // Removing first keeps at most one pending runnable; onResume does the same, so calling
        // both does not start two polling chains.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
        // Long press does the same as the pay button. Returning false leaves the long press
        // unconsumed, so the normal tap handling may still run on release.
        imCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getWeiXin();
                return false;
            }
        });

    }

    @Override
    public void initEvents() {
        // Queries the status at once instead of waiting for the first 3-second tick.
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
            case R.id.bt_pay:
                getWeiXin();
                break;
            case R.id.im_code:
                // A tap redraws the code only after a failed attempt. Otherwise the existing QR
                // code stays and the tap is ignored.
                if (statusFail.equals("FAIL")) {
                    getCodeShow();
                } else {
                    return;
                }
        }
    }

    private void getWeiXin() {
        // Checking first avoids sending a request that no installed app could handle.
        installedWx = api.isWXAppInstalled();
        if (!installedWx) {
            ToastUtil.showToastMessage(NoPyaCodeActivity.this, "未安装微信");
            return;
        }
        getWeiXinPay();
    }

    private void getWeiXinPay() {
        // the prepay order has not been received yet
        if (baseResp == null) {
            return;
        }
        // Every field except packageValue is copied from the prepay order; packageValue is the
        // fixed value "Sign=WXPay".
        PayReq payReq = new PayReq();
        payReq.appId = baseResp.appid;
        payReq.partnerId = baseResp.partnerid;
        payReq.prepayId = baseResp.prepayid;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = baseResp.noncestr;
        payReq.timeStamp = baseResp.timestamp;
        payReq.sign = baseResp.sign;
        api.sendReq(payReq);
    }

    private void getIfPay() {
        Map<String, String> parameters = new HashMap<>();
        // dispatchSn is the only parameter; the reply goes to dispatchPayRetrofitCallBack.
        parameters.put("dispatchSn", dispatchSn);
        Call<PayResp> call = requestServicePay.payStatus(parameters);
        retrofitNetHelperPay.enqueueCallss(call, dispatchPayRetrofitCallBack);
    }

    private void getCodeShow() {
        // The loading dialog is dismissed in both onSuccess and onFailure of
        // dispatchCodeRetrofitCallBack.
        showDialog("正在获取数据...");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("dispatchSn", dispatchSn);
        Call<PayResp> call = requestServicePay.codeStatus(parameters);
        retrofitNetHelperPay.enqueueCallss(call, dispatchCodeRetrofitCallBack);
    }

    private void getOrderPay() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("dispatchSn", dispatchSn);
        Call<PayResp> call = requestServicePay.orderStatus(parameters);
        retrofitNetHelperPay.enqueueCallss(call, dispatchOrderRetrofitCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallPayBack dispatchPayRetrofitCallBack = new
            HRetrofitNetHelper.RetrofitCallPayBack() {
                @Override
                public void onSuccess(PayResp resp) {
                    // "0" means paid. The success dialog opens and calling onPause stops further
                    // polling. "1" means the payment failed. Any other status leaves the message.
                    if (resp.status.equals("0")) {
                        mSureDialog.show();
                        onPause();
                        tvFail.setText("");
                    } else if (resp.status.equals("1")) {
                        tvFail.setText("支付失败，请重新支付");
                    }
                }

                @Override
                public void onFailure(String errcontext) {
                }

                @Override
                public void onResultFalse() {
                }
            };


    private HRetrofitNetHelper.RetrofitCallPayBack dispatchCodeRetrofitCallBack = new
            HRetrofitNetHelper.RetrofitCallPayBack() {
                @Override
                public void onSuccess(PayResp resp) {
                    loadingDialog.dismiss();
                    String contentString = resp.code_url;
                    try {
                        // Encodes code_url as a 280-pixel QR bitmap. If encoding fails it is
                        // logged and the refresh icon is shown so a tap can retry.
                        Bitmap qrCodeBitmap = EncodingHandler.create2Code(contentString, 280);
                        imCode.setImageBitmap(qrCodeBitmap);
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

                @Override
                public void onFailure(String errcontext) {
                    loadingDialog.dismiss();
                    statusFail = errcontext;
                    imCode.setImageResource(R.drawable.ic_refresh);
                }

                @Override
                public void onResultFalse() {
                }
            };

    private HRetrofitNetHelper.RetrofitCallPayBack dispatchOrderRetrofitCallBack = new
            HRetrofitNetHelper.RetrofitCallPayBack() {
                @Override
                public void onSuccess(final PayResp resp) {
                    // Until this arrives, getWeiXinPay returns without doing anything, so pressing
                    // pay early has no effect.
                    baseResp = resp;
                }

                @Override
                public void onFailure(String errcontext) {
                    // A failed order query shows the same text as a failed payment.
                    tvFail.setText("支付失败，请重新支付");
                }

                @Override
                public void onResultFalse() {
                }
            };

    @Override
    public void onPause() {
        super.onPause();
        // onResume reposts the runnable, so polling stops only while the activity is paused.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm) {
        if (confirm == true) {
            dialog.dismiss();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(NoPyaCodeActivity.this, PayCodeShowActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("dispId", dispId);//封装更多数据
            intent.putExtra("userId", suserId);//封装更多数据
            intent.putExtra("carId", scarId);//封装更多数据
            intent.putExtra("mobileMsg", smobileMsg);//封装更多数据
            startActivity(intent);
            finish();
            // finish does not end this method, so the flag is still stored after the new screen
            // has been started.
            TXShareFileUtil.getInstance().putInt("paySuccessType", 1);
        }

    }

    @Override
    public void notRemind() {
    }

    public static void setResult() {
    }

}
