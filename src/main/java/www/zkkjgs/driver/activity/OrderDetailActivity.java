/*
 * Shows the details of an order named by intent extras and lets the driver claim it with a chosen
 * truck and area. init records the current time, reads the order number, shipper id, car list and
 * car number from the intent, and requests the order detail. The reply decides whether the order
 * panel or a message panel is shown. When the order is shown, a second request loads the area
 * list, which the confirm dialog opened from bt_single gets only if it has arrived. Confirming the
 * dialog posts the claim, and the screen closes only on a successful reply.
 */
package www.zkkjgs.driver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseOrderResp;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.dialog.OrderSureDialog;
import www.zkkjgs.driver.entity.AreaBean;
import www.zkkjgs.driver.entity.CarInfo;
import www.zkkjgs.driver.entity.OrderDetailBean;
import www.zkkjgs.driver.utils.ToastUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OrderSureDialog.OnCloseListener {

    /**
     * subOsn and cid are read from the intent in init and reused unchanged by getSureSign, so the
     * claim is sent for the same order that was looked up.
     */
    private String cid, subOsn, changeCarNumber;
    /**
     * carInfo and changeCarNumber go straight to the confirm dialog; areaList stays null until the
     * area list request succeeds.
     */
    private List<CarInfo> carInfo;
    private List<AreaBean> areaList;
    /**
     * Taken when init starts the request; the detail reply checks this value against the order's
     * transport window, so the check uses request time, not reply time.
     */
    private long currentTimeMillis;

    LinearLayout linear_order, linear_no;
    TextView tv_order_num, tv_order_type, tv_f_address, tv_s_address, tv_y_address, tv_hetong, tv_canshu, tv_no_text;
    TextView bt_single;
    private OrderSureDialog mOrderSureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initTitle(this, R.id.activity_order_title, this, "订单详情", noFunction);

        linear_order = (LinearLayout) findViewById(R.id.linear_order);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_f_address = (TextView) findViewById(R.id.tv_f_address);
        tv_s_address = (TextView) findViewById(R.id.tv_s_address);
        tv_y_address = (TextView) findViewById(R.id.tv_y_address);
        tv_hetong = (TextView) findViewById(R.id.tv_hetong);
        tv_canshu = (TextView) findViewById(R.id.tv_canshu);
        bt_single = (Button) findViewById(R.id.bt_single);

        linear_no = (LinearLayout) findViewById(R.id.linear_no);
        tv_no_text = (TextView) findViewById(R.id.tv_no_text);

        bt_single.setOnClickListener(this);
    }

    @Override
    public void init() {
        currentTimeMillis = System.currentTimeMillis();

        showDialog("正在获取数据...");
        subOsn = getIntent().getStringExtra("subOsn");
        cid = getIntent().getStringExtra("cid");
        carInfo = (List<CarInfo>) getIntent().getSerializableExtra("carInfo");
        changeCarNumber = getIntent().getStringExtra("changeCarNumber");

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("orderNo", subOsn);
        stringStringMap.put("shipperId", cid);
        Call<BaseResp<OrderDetailBean>> call = requestServiceScan.orderDetail(stringStringMap);
        retrofitNetHelperScan.enqueueCallScan(call, orderRetrofitCallBack);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    private HRetrofitNetHelper.RetrofitCallScanBack<OrderDetailBean> orderRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallScanBack<OrderDetailBean>() {

        @Override
        public void onSuccess(BaseResp<OrderDetailBean> response) {
            // The loading dialog is dismissed before the reply is inspected; a reply with a
            // non-200 code or no data changes neither panel.
            loadingDialog.dismiss();

            if (response.code == 200 && response.data != null) {

                OrderDetailBean data = response.data;
                // With status 1 the order is further checked against its transport window; 0 and 2
                // show fixed messages, and any other status leaves the screen unchanged.
                if (data.status == 1) {
                    String torStartTime = data.torStartTime;
                    //同上格式
                    String torEndTime = data.torEndTime;
                    //设置转换的日期格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //进行转换
                    Date startD = new Date();
                    // If parsing throws, a date that was not parsed keeps the time it was created
                    // here in the callback; when the start date fails, both keep that time, so
                    // currentTimeMillis from init is earlier and the not-assigned message shows.
                    Date endD = new Date();
                    try {
                        startD = sdf.parse(torStartTime);
                        endD = sdf.parse(torEndTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Both ends are inclusive: for a window from 08:00:00 to 18:00:00 on the
                    // current day, an init at 09:30:00 shows the order and one at 18:00:01 shows
                    // the not-assigned message.
                    if (currentTimeMillis >= startD.getTime() && currentTimeMillis <= endD.getTime()) {

                        linear_order.setVisibility(View.VISIBLE);
                        linear_no.setVisibility(View.GONE);

                        tv_order_num.setText("订单编号：" + data.orderNo);
                        tv_order_type.setText("货物：" + data.productName);

                        tv_f_address.setText(data.sendName);
                        tv_s_address.setText(data.receiverName);
                        tv_y_address.setText(data.shipperName);

                        tv_hetong.setText("合同有效期：" + data.startTime + "~" + data.endTime);

                        List<OrderDetailBean.ParametersBean> parameters = data.parameters;

                        // Entries are joined as name, value and unit with no spaces, separated by
                        // " | "; (Length, 5, m) and (Weight, 2, t) give "Length5m | Weight2t".
                        // With a null or empty list tv_canshu is not set.
                        StringBuilder builder=new StringBuilder();
                        if (parameters!=null&&parameters.size()>0){
                            for (int i=0;i<parameters.size();i++){
                                if (builder.length()>0){
                                    builder.append(" | ");
                                }
                                builder.append(parameters.get(i).parametersName+parameters.get(i).parametersValue+parameters.get(i).parametersUnit);
                            }
                            tv_canshu.setText("物品参数：" +builder.toString());
                        }

                        // The area list is requested only on this branch, so the confirm dialog
                        // can receive areas only after the order was shown.
                        getOrderNum(data.orderNo);
                    }else {

                        linear_order.setVisibility(View.GONE);
                        linear_no.setVisibility(View.VISIBLE);
                        tv_no_text.setText("当前二维码对应订单未分配今日运输订单");
                    }
                }else if (data.status == 0) {

                    linear_order.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                    tv_no_text.setText("当前二维码对应订单合同已失效");
                }else if (data.status == 2) {

                    linear_order.setVisibility(View.GONE);
                    linear_no.setVisibility(View.VISIBLE);
                    tv_no_text.setText("当前二维码对应订单未分配今日运输订单");
                }
            }
        }

        @Override
        public void onFailure(String response) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(OrderDetailActivity.this, "获取订单详情失败，请重试！");
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    private void getOrderNum(String orderNo) {

        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("orderNo", orderNo);

        Call<BaseResp<List<AreaBean>>> call = requestServiceScan.areaList(stringStringMap);
        retrofitNetHelperScan.enqueueCallScan(call, areaRetrofitCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallScanBack<List<AreaBean>> areaRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallScanBack<List<AreaBean>>() {

        @Override
        public void onSuccess(BaseResp<List<AreaBean>> response) {
            loadingDialog.dismiss();

            if (response.code == 200 && response.data != null) {
                // A failed or non-200 reply leaves areaList null, and the confirm dialog is then
                // shown without an area list.
                areaList = response.data;

            }
        }

        @Override
        public void onFailure(String response) {

            ToastUtil.showToastMessage(OrderDetailActivity.this, "获取区域列表失败，请重试！");
        }

        @Override
        public void onResultFalse() {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.bt_single:

                // A new dialog is built on every tap, so an area list that arrived after an
                // earlier tap is included on the next one.
                mOrderSureDialog = new OrderSureDialog(this, this);
                mOrderSureDialog.setCarList(changeCarNumber, carInfo);

                if (areaList != null && areaList.size() > 0) {
                    mOrderSureDialog.setAreaList(areaList);
                }

                mOrderSureDialog.show();

                break;
        }
    }

    @Override
    public void onClick(Dialog dialog, boolean confirm, String truckNum, int areaId) {
        // Only a confirmation acts: the claim request is started before the dialog is dismissed; a
        // cancel does nothing here.
        if (confirm) {
            getSureSign(truckNum,areaId);
            dialog.dismiss();
        }
    }

    private void getSureSign(String truckNum,int areaId) {

        showDialog("抢单中...");
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("truckNo", truckNum);
        // The area id is sent as its decimal text, so 12 is sent as "12".
        stringStringMap.put("conOrderAreaID", areaId+"");
        stringStringMap.put("orderNo", subOsn);
        stringStringMap.put("shipperId", cid);
        Call<BaseOrderResp> call = requestServiceScan.sureSignList(stringStringMap);
        retrofitNetHelperScan.enqueueCallXXScan(call, sureRetrofitCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallXXScanBack sureRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallXXScanBack() {

        @Override
        public void onSuccess(BaseOrderResp response) {
            loadingDialog.dismiss();

            // The screen closes only when the code is 200 and success is true; any other reply
            // just removes the loading dialog and the driver stays on this page.
            if (response.code == 200 && response.success) {
                ToastUtil.showToastMessage(OrderDetailActivity.this, response.msg);

                finish();
            }
        }

        @Override
        public void onFailure(String response) {
            loadingDialog.dismiss();
            // The failure text passed in by the helper is shown as it is.
            ToastUtil.showToastMessage(OrderDetailActivity.this, response);
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    @Override
    public void notRemind() {

    }
}
