/*
 * Fetches one waybill's details and shows its number, its plate and a QR code of the waybill
 * number. The waybill id and the optional user, car and mobile values come from the intent in
 * init. initEvents then sends the request through the inherited requestService, and the callback
 * either draws the code with showCode or shows an error toast.
 */
package www.zkkjgs.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import retrofit2.Call;
import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.DispatchDetail;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.scan.encode.EncodingHandler;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 支付成功后显示运单二维码（运单号），供出示查验
 */
public class PayCodeShowActivity extends BaseActivity {

    private ImageView mIvCode;
    private TextView mTvStatus;
    private TextView mTvDispatchSn;
    private TextView mTvCarNum;
    private String dispId;
    /**
     * These three are null when the intent lacks them, and the request then falls back to the
     * signed-in user's own values.
     */
    private String suserId;
    private String scarId;
    private String smobileMsg;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_code_show);
        initTitle(this, R.id.activity_pay_code_show_title, clickListener, "支付成功", noFunction);
    }

    @Override
    public void init() {
        dispId = getIntent().getStringExtra("dispId");
        suserId = getIntent().getStringExtra("userId");
        scarId = getIntent().getStringExtra("carId");
        smobileMsg = getIntent().getStringExtra("mobileMsg");
    }

    @Override
    public void initViews() {
        mIvCode = (ImageView) findViewById(R.id.activity_pay_code_show_iv_code);
        mTvStatus = (TextView) findViewById(R.id.activity_pay_code_show_tv_status);
        mTvDispatchSn = (TextView) findViewById(R.id.activity_pay_code_show_tv_dispatchsn);
        mTvCarNum = (TextView) findViewById(R.id.activity_pay_code_show_tv_carnum);
    }

    @Override
    public void initEvents() {
        getDispatchDetail();
    }

    /**
     * 取运单详情（运单号、车牌）
     */
    private void getDispatchDetail() {
        // When offline, only a toast is shown and no loading dialog is opened, so there is nothing
        // to dismiss.
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "网络已断开，请稍后再试哦~");
            return;
        }
        showDialog("正在获取数据...");
        HashMap<String, String> map = new HashMap<>();
        map.put("dispId", dispId);
        // A value from the intent wins when present, so a carId extra replaces the inherited carId
        // for this one request.
        map.put("userId", suserId == null ? userId : suserId);
        map.put("carId", scarId == null ? carId : scarId);
        map.put("mobileMsg", smobileMsg == null ? mobileMsg : smobileMsg);
        Call<BaseResp<DispatchDetail>> call = requestService.waybillinfo(map);
        retrofitNetHelper.enqueueCall(call, dispatchDetailCallBack);
    }

    /**
     * Initialised with the activity, so it already exists when setContentView in onCreate sends
     * the request. Every branch dismisses the loading dialog that getDispatchDetail opened.
     */
    private HRetrofitNetHelper.RetrofitCallBack<DispatchDetail> dispatchDetailCallBack = new HRetrofitNetHelper.RetrofitCallBack<DispatchDetail>() {
        @Override
        public void onSuccess(BaseResp<DispatchDetail> baseResp) {
            loadingDialog.dismiss();
            // A Status of 1 with a waybill in Data.disp is drawn. Any other answer shows the
            // server's Msg, or 运单获取失败 when Msg is null or empty.
            if (baseResp.Status == 1 && baseResp.Data != null && baseResp.Data.disp != null) {
                showCode(baseResp.Data.disp);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                        baseResp.Msg == null || baseResp.Msg.equals("") ? "运单获取失败" : baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "运单获取失败，请检查网络后重试！");
        }

        @Override
        public void onResultFalse() {
            // No toast is shown here, and only the dialog is closed.
            loadingDialog.dismiss();
        }
    };

    private void showCode(WayBillDetails details) {
        mTvStatus.setText("支付成功，请出示运单二维码");
        // Both labels are filled even without a waybill number: a null number shows blank, and a
        // null plate falls back to the inherited carNum.
        mTvDispatchSn.setText("运单号：" + (details.DispatchSN == null ? "" : details.DispatchSN));
        mTvCarNum.setText("车牌号：" + (details.car_num == null ? carNum : details.car_num));
        // Without a waybill number there is nothing to encode, so the code image stays empty.
        if (details.DispatchSN == null || details.DispatchSN.equals("")) {
            return;
        }
        // The size is three fifths of mWidth, so 720 gives 432 pixels, and 400 is used when mWidth
        // is not positive.
        int size = mWidth > 0 ? mWidth * 3 / 5 : 400;
        try {
            Bitmap bitmap = EncodingHandler.create2Code(details.DispatchSN, size);
            mIvCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            SystemLog.mySystemOutPrint(e.toString() + "----生成二维码异常");
        }
    }

    @Override
    public void notRemind() {
    }
}
