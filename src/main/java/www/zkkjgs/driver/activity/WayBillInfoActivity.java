/*
 * Shows the details of one waybill whose id arrives as the "dispId" intent extra. It fetches the
 * record from the server with a Retrofit call, and the shared callback passes a successful result
 * to setDetails. setDetails fills the text fields, the four-step progress timeline and the two
 * proof-photo grids. The phone icon dials the number that setDetails stored in phone, so it only
 * has a number once a fetch has succeeded. The report icon, the report count and the title's
 * function button open other screens for a result, and onActivityResult either refetches the
 * details or posts a home refresh and closes.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.NetPicGridViewAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.DispatchDetail;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;

public class WayBillInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_waybillinfo_tv_carrier)
    TextView mTvCarrier;        //承运公司
    @BindView(R.id.activity_waybillinfo_tv_load)
    TextView mTvLoad;           //装货单位
    @BindView(R.id.activity_waybillinfo_tv_carnum)
    TextView mTvTrainNum;       //车牌号
    @BindView(R.id.activity_waybillinfo_tv_goodsname)
    TextView mTvGoodsName;      //货物名称
    @BindView(R.id.activity_waybillinfo_tv_task)
    TextView mTvTask;           //订单号
    @BindView(R.id.activity_waybillinfo_tv_shipments)
    TextView mTvShipments;    //装货量
    @BindView(R.id.activity_waybillinfo_tv_discharge)
    TextView mTvDischarge;     //卸货单位
    @BindView(R.id.activity_waybillinfo_tv_gquantity)
    TextView mTvGoodsQuantity;  //卸货量
    @BindView(R.id.activity_waybillinfo_iv_phone)
    ImageView mIvPhone;         //电话图标
    @BindView(R.id.activity_waybillinfo_tv_driver)
    TextView mTvDriver;         //司机
    @BindView(R.id.activity_waybillinfo_tv_dispid)
    TextView mTvDispId;         //运单号
    @BindView(R.id.activity_waybillinfo_iv_enter)
    ImageView mIvEnter;         //点击进入上报界面

    @BindView(R.id.activity_waybillinfo_tv_punish)
    TextView mTvPunish;         //扣量
    @BindView(R.id.activity_waybillinfo_tv_reason)
    TextView mTvReason;         //扣异常原因
    @BindView(R.id.activity_waybillinfo_gv_sphoto)
    GridView mGvSPhoto;         //装货量照片
    @BindView(R.id.activity_waybillinfo_gv_rphoto)
    GridView mGvRPhoto;         //卸货量照片

    @BindView(R.id.activity_waybillinfo_tv_mileage)
    TextView mTvMileage;        //运输里程
    @BindView(R.id.activity_waybillinfo_tv_cousumetime)
    TextView mTvConsumeTime;    //耗时
    @BindView(R.id.activity_waybillinfo_tv_reportnum)
    TextView mTvReportNum;      //事件上报数量

    @BindView(R.id.activity_waybillifo_tv_orderdate)
    TextView mTvOrderDate;
    @BindView(R.id.activity_waybillifo_tv_ordertime)
    TextView mTvOrderTime;
    @BindView(R.id.activity_waybillifo_tv_loadingdate)
    TextView mTvLoadDate;
    @BindView(R.id.activity_waybillifo_tv_loadingtime)
    TextView mTvLoadTime;
    @BindView(R.id.activity_waybillifo_tv_arrivedate)
    TextView mTvArriveDate;
    @BindView(R.id.activity_waybillifo_tv_arrivetime)
    TextView mTvArriveTime;
    @BindView(R.id.activity_waybillifo_tv_finishdate)
    TextView mTvFinishDate;
    @BindView(R.id.activity_waybillifo_tv_finishtime)
    TextView mTvFinishTime;

    @BindView(R.id.activity_waybillifo_iv_order)
    ImageView mIvOrder;
    @BindView(R.id.activity_waybillifo_iv_loading)
    ImageView mIvLoad;
    @BindView(R.id.activity_waybillifo_iv_arrive)
    ImageView mIvArrive;
    @BindView(R.id.activity_waybillifo_iv_finish)
    ImageView mIvFinish;
    @BindView(R.id.activity_waybillifo_tv_order)
    TextView mTvOrder;
    @BindView(R.id.activity_waybillifo_tv_loading)
    TextView mTvLoading;
    @BindView(R.id.activity_waybillifo_tv_arrive)
    TextView mTvArrive;

    @BindView(R.id.activity_waybillifo_tv_finish)
    TextView mTvFinish;
    @BindView(R.id.activity_waybillifo_iv_orderline)
    ImageView mIvOrderLine;
    @BindView(R.id.activity_waybillifo_iv_loadingline)
    ImageView mIvLoadLine;
    @BindView(R.id.activity_waybillifo_iv_arriveline)
    ImageView mIvArriveLine;



    /**
     * Waybill id taken from the launching intent in init; it is sent in the fetch request and
     * forwarded to every report screen this activity opens.
     */
    private String dispId;

    /**
     * Status thresholds compared against WayBillDetails.Status in setDetails; only loading, trans
     * and finish take part in those comparisons.
     */
    private int order = 0;      //已下单（接单）
    private int loading = 1;    //装货
    private int finishLoading = 2;   //装货完成
    private int trans = 3;      //运输
    private int wait = 4;       //滞留
    private int unload = 5;     //卸货完成
    private int arrive = 6;     //到达签收
    private int finish = 7;     //流程结束

    /**
     * Used both as the request code when opening ReportEventActivity and as the result code that
     * onActivityResult treats as "refetch the details".
     */
    public static final int EVENTREPORTCODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybillinfo);
        // Passing this as the title listener routes the back and function buttons of the common
        // title bar to onClick below.
        initTitle(this, R.id.activity_waybillinfo_title, this, "运单详情",R.drawable.icon_report);
    }

    @Override
    public void init() {
        dispId = getIntent().getStringExtra("dispId");
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        // The fetch starts from here, so the screen stays unfilled until the network callback runs
        // setDetails.
        waybillinfo();
    }



    /**
     * 点击事件
     */
    @OnClick({R.id.activity_waybillinfo_iv_phone, R.id.activity_waybillinfo_iv_enter, R.id.activity_waybillinfo_tv_reportnum})
    public void waybillinfoclick(View v) {
        // The report icon and the report-count text start the same screen with the same extra and
        // request code, so either entry leads to the same refresh on return.
        switch (v.getId()) {
            case R.id.activity_waybillinfo_iv_phone:       //电话
                callDriverPhone();
                break;
            case R.id.activity_waybillinfo_iv_enter:       //进入事件上报
                Intent intent = new Intent();
                intent.setClass(WayBillInfoActivity.this, ReportEventActivity.class);
                intent.putExtra("dispId",dispId);
                startActivityForResult(intent,EVENTREPORTCODE);
                break;
            case R.id.activity_waybillinfo_tv_reportnum:
                Intent intent2 = new Intent();
                intent2.setClass(WayBillInfoActivity.this, ReportEventActivity.class);
                intent2.putExtra("dispId",dispId);
                startActivityForResult(intent2,EVENTREPORTCODE);
                break;
        }
    }

    private void callDriverPhone() {
        // phone is filled from billDetails.mobile in setDetails; when it is null or empty, a toast
        // is shown and no permission is requested.
        if (phone != null && !"".equals(phone)) {
            reqPermission(new String[]{Manifest.permission.CALL_PHONE},
                    new OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            // Checks the CALL_PHONE grant again before dialing; if it is still not
                            // granted, the callback does nothing.
                            if (ActivityCompat.checkSelfPermission(WayBillInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                callPhone(phone);
                            }
                        }

                        @Override
                        public void onDenied() {
                            Toast.makeText(WayBillInfoActivity.this, "请允许添加打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "未录入司机电话");
        }
    }


    /**
     * 标题点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.common_title_tv_function:
                Intent intent = new Intent();
                intent.setClass(WayBillInfoActivity.this, EventReportActivity.class);
                intent.putExtra("dispId",dispId);
                // Request code 11 is not checked by onActivityResult, which keys only on the
                // result code the child returns.
                startActivityForResult(intent, 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode. A child that returns 11 makes this
        // screen post "refreshhomedata" on the default EventBus and close. A child that returns
        // EVENTREPORTCODE (100) triggers a fresh fetch, so the report count and status redraw. Any
        // other result code changes nothing.
        if (resultCode == 11) {
            //刷首页数据
            EventBus.getDefault().post("refreshhomedata");
            finish();
        }else if(resultCode == EVENTREPORTCODE){
            //刷运单详情
            waybillinfo();
        }

    }

    /**
     * Shared callback for every waybillinfo() request. The loading dialog opened by showDialog is
     * dismissed in onSuccess and onFailure.
     */
    private HRetrofitNetHelper.RetrofitCallBack<DispatchDetail> dispatchDetailRetrofitCallBack
            = new HRetrofitNetHelper.RetrofitCallBack<DispatchDetail>() {
        @Override
        public void onSuccess(BaseResp<DispatchDetail> baseResp) {
            loadingDialog.dismiss();
            // Status 1 means success. A successful reply with null Data dismisses the dialog and
            // leaves the fields as they were. Any other status shows the server's Msg text.
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    DispatchDetail dispatchDetail = baseResp.Data;
                    SystemLog.d("运单详情  ", dispatchDetail.toString() + "");
                    setDetails(dispatchDetail);
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                        baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(WayBillInfoActivity.this, "获取运单详情失败，请重试！");
        }

        @Override
        public void onResultFalse() {
        }
    };

    /*
   *获取运单详情
   */
    private void waybillinfo() {
        // When the network is unavailable, only a toast is shown: no dialog is opened and no
        // request is queued.
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "网络已断开，请稍后再试哦~");
        } else {
            showDialog("正在获取数据...");
            // Request parameters are the waybill id plus userId, carId and mobileMsg inherited
            // from the base activity.
            HashMap<String, String> map = new HashMap<>();
            map.put("dispId", dispId);
            map.put("userId", userId);
            map.put("carId", carId);
            map.put("mobileMsg", mobileMsg);

            Call<BaseResp<DispatchDetail>> disaptchdetailsCall =
                    requestService.waybillinfo(map);

            retrofitNetHelper.enqueueCall(disaptchdetailsCall, dispatchDetailRetrofitCallBack);
        }


    }



    /**
     * Copies one DispatchDetail into the views. The number fields go through getTwoResult and
     * getMile, so each must parse as a double. The timeline is chosen from Status, and the photo
     * grids are built only when their picture strings are non-empty.
     */
    private void setDetails(DispatchDetail details) {
        WayBillDetails billDetails;
            billDetails = details.disp;
            // The plate number comes from the base activity's carNum, not from the fetched record.
            mTvTrainNum.setText(carNum);  //车牌号
            mTvTask.setText(billDetails.OrderSN);
            mTvCarrier.setText(billDetails.SName);
            mTvShipments.setText(getTwoResult(billDetails.SendGross) + "吨");
            mTvGoodsQuantity.setText(getTwoResult(billDetails.ReceiveGross) + "吨");
            mTvPunish.setText(getTwoResult(billDetails.DeductWeight) + "吨");
            mTvReason.setText(billDetails.DeductReason);
            mTvLoad.setText(billDetails.ConsignerAreaName);
            mTvDischarge.setText(billDetails.ReceiverAreaName);
            mTvReportNum.setText(details.eventCount+"条");
            // A null driver name is replaced with an empty string before it is shown.
            if(billDetails.driver_name == null){
                billDetails.driver_name = "";
            }
            mTvDriver.setText(billDetails.driver_name);  //司机
            // Stores the contact number that callDriverPhone later dials. A refetch overwrites it.
            phone = billDetails.mobile;
            mTvDispId.setText(billDetails.DispatchSN);        //运单号
            // Below finish the running DrivingMiles is shown, otherwise TotalRunningMile. getMile
            // rounds to a whole number and the integer division by 10 drops the remainder: 1234.6
            // rounds to 1235, and 1235/10 gives "123KM".
            if (billDetails.Status < finish) {
                mTvMileage.setText(getMile(billDetails.DrivingMiles + "")/10 + "KM");
            } else {
                mTvMileage.setText(getMile(billDetails.TotalRunningMile + "")/10 + "KM");
            }
            // TotalRunningTime is passed through Double.valueOf before minConvertDayHourMin turns
            // it into the consume-time text.
            mTvConsumeTime.setText(minConvertDayHourMin(Double.valueOf(billDetails.TotalRunningTime)));
            mTvGoodsName.setText(billDetails.ProductName);

            mTvOrderTime.setText(getTimeStr(billDetails.CreateTime));
            mTvLoadTime.setText(getTimeStr(billDetails.LoadEntryTime));
            mTvArriveTime.setText(getTimeStr(billDetails.ArriveDeliverTime));
            mTvFinishTime.setText(getTimeStr(billDetails.LeaveDeliverTime));

            mTvOrderDate.setText(getTimeDate(billDetails.CreateTime));
            mTvLoadDate.setText(getTimeDate(billDetails.LoadEntryTime));
            mTvArriveDate.setText(getTimeDate(billDetails.ArriveDeliverTime));
            mTvFinishDate.setText(getTimeDate(billDetails.LeaveDeliverTime));


        //状态,初始化时所有线段均显示为按下样式
        mIvOrderLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
        mIvLoadLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
        mIvArriveLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
        // At most one of the following blocks applies, since their Status ranges do not overlap.
        // Below loading, anything under 1 including negatives, only the order icon is highlighted
        // and only the first line is pressed.
        if (billDetails.Status < loading) {
            mIvOrder.setImageResource(R.drawable.state_order_pressed);
            mIvLoad.setImageResource(R.drawable.state_load_normal);
            mIvArrive.setImageResource(R.drawable.state_arrive_normal);
            mIvFinish.setImageResource(R.drawable.state_finished_normal);
            mIvOrderLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
            mIvLoadLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_normal));
            mIvArriveLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_normal));
        }
        // Status 1 to 3 (loading through trans) highlights order and load; the arrive line stays
        // normal.
        if (billDetails.Status >= loading && billDetails.Status <= trans) {
            mIvOrder.setImageResource(R.drawable.state_order_pressed);
            mIvLoad.setImageResource(R.drawable.state_load_pressed);
            mIvArrive.setImageResource(R.drawable.state_arrive_normal);
            mIvFinish.setImageResource(R.drawable.state_finished_normal);
            mIvOrderLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
            mIvLoadLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
            mIvArriveLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_normal));
        }
        // Status 4 to 6 also highlights arrive, and all three lines are pressed.
        if (billDetails.Status > trans && billDetails.Status < finish) {
            mIvOrder.setImageResource(R.drawable.state_order_pressed);
            mIvLoad.setImageResource(R.drawable.state_load_pressed);
            mIvArrive.setImageResource(R.drawable.state_arrive_pressed);
            mIvFinish.setImageResource(R.drawable.state_finished_normal);
            mIvOrderLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
            mIvLoadLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
            mIvArriveLine.setBackground(getResources().getDrawable(R.drawable.waybillinfo_line_press));
        } else if (billDetails.Status >= finish) {
            mIvOrder.setImageResource(R.drawable.state_order_pressed);
            mIvLoad.setImageResource(R.drawable.state_load_pressed);
            mIvArrive.setImageResource(R.drawable.state_arrive_pressed);
            mIvFinish.setImageResource(R.drawable.state_finished_pressed);
        }

        //凭证照片列表
        if (billDetails.SendProofPic != null && !"".equals(billDetails.SendProofPic)) {
            // Each photo cell is sized to mWidth/5.5 truncated to int, so a width of 1080 gives
            // 196-pixel cells. When a picture string is empty, no new adapter is set and any grid
            // from an earlier fetch stays on screen.
            mGvSPhoto.setAdapter(new NetPicGridViewAdapter(this, getPicList(billDetails.SendProofPic), (int)(mWidth / 5.5), (int) (mWidth / 5.5)));
        }
        if (billDetails.ReceiveProofPic != null && !"".equals(billDetails.ReceiveProofPic)) {
            mGvRPhoto.setAdapter(new NetPicGridViewAdapter(this, getPicList(billDetails.ReceiveProofPic), (int) (mWidth / 5.5), (int) (mWidth / 5.5)));
        }
    }

    /**
     * Sets the four timeline captions to order, load, arrive and finish.
     */
    private void setMsg() {
        mTvOrder.setText("接单");
        mTvLoading.setText("装货");
        mTvArrive.setText("到达");
        mTvFinish.setText("完成");
    }

    /*
    抽离一个保留两位的方法
     */
    private String getTwoResult(String param) {
        String result = null;
        // An exact "0.00" is shown as "0". Any other value is formatted with exactly two decimals
        // using the default locale's symbols, so "12.5" becomes "12.50" and "3" becomes "3.00".
        // The value must parse as a double.
        if ("0.00".equals(param)) {
            result = "0";
        } else {
            DecimalFormat df2=(DecimalFormat) DecimalFormat.getInstance();
            df2.applyPattern("0.00");
            result = df2.format(Double.valueOf(param));
        }
        return result;
    }

    //将date时间转化为小时
    private String getHourTime(String timeing) {
        // Rounds the minute value to a whole number, then formats that many minutes past the epoch
        // as a date with the month and day patterns.
        DecimalFormat df2=(DecimalFormat) DecimalFormat.getInstance();
        df2.applyPattern("0");
        int time = Integer.valueOf(df2.format(Double.valueOf(timeing)));
        SimpleDateFormat format = new SimpleDateFormat("MM小时dd分钟");
        return format.format(new Date(time*60*1000));
    }

    private Integer getMile(String timeing) {
        // Pattern "0" has no decimal places, so the value is rounded to a whole number under
        // DecimalFormat's default half-even rounding: "12.5" gives 12 and "13.5" gives 14. The
        // result is then parsed back to an int.
        DecimalFormat df2 = (DecimalFormat) DecimalFormat.getInstance();
        df2.applyPattern("0");
        int time = Integer.valueOf(df2.format(Double.valueOf(timeing)));
        return time;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isRun = false;
        // The back key finishes this screen and returns true, which consumes the event. Every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isRun = true;
            finish();
        } else {
            isRun = super.onKeyDown(keyCode, event);
        }
        return isRun;
    }

    @Override
    public void notRemind() {
    }
}
