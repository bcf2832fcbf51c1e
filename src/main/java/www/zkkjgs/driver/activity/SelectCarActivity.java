/*
 * Lets a user with several cars pick one plate and log in with it. init reads the UserInfo and
 * password from the intent and builds the plate list from userInfo.Cars. That list is shown by a
 * grid adapter whose states map marks the chosen position. The confirm button finds the chosen
 * index and calls startAty. startAty sends a subscribe request, stores the login data with the car
 * id and a device UUID, then opens MainActivityNew and finishes.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.SelectCarGvAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.UserInfo;
import www.zkkjgs.driver.utils.DeviceUuidFactory;
import www.zkkjgs.driver.utils.SystemLog;

public class SelectCarActivity extends BaseActivity {

    @BindView(R.id.activity_select_tv_positive)
    TextView mTvPositive;

    @BindView(R.id.activity_selectcar_gv_license)
    GridView mGvLicenses;
    private SelectCarGvAdapter selectCarGvAdapter;

    private UserInfo userInfo;

    private Intent intent;

    private String pwd = "";

    private List<String> licenses = new ArrayList<>();

    private Handler toastHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcar);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog-styled window
        // spans the screen width.
        getWindow().setLayout(-1, -2);      // 设置Dialog大小，同acitvity
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // init needs the userinfo extra, because it is dereferenced straight away.
        userInfo = (UserInfo) intent.getSerializableExtra("userinfo");
        Log.d("传过来的信息 ", userInfo.toString());
        pwd = intent.getStringExtra("pwd");
        // Plates keep the order of userInfo.Cars, so a grid position indexes both lists.
        licenses = getLicense(userInfo.Cars);

        selectCarGvAdapter = new SelectCarGvAdapter(this, licenses, mGvLicenses, mWidth);
        mGvLicenses.setAdapter(selectCarGvAdapter);
    }

    @Override
    public void notRemind() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @OnClick({R.id.activity_select_tv_positive})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.activity_select_tv_positive: // 确定
                // Falls back to 0, the first plate, if no entry is marked. The keys of states are
                // positions stored as text and are parsed back to integers; if several are marked,
                // the last one met in map order wins.
                int position = 0;
                Map<Integer,Integer> dictionary = new HashMap<Integer, Integer>();
                for (Map.Entry<String, Boolean>entry: selectCarGvAdapter.states.entrySet()) {
                    if (entry.getValue())
                        position = Integer.valueOf(entry.getKey());
                }

                startAty(userInfo, userInfo.Cars, licenses.get(position), pwd);
                break;
        }
    }

    // 以所选车辆登录
    private void startAty(UserInfo data, List<UserInfo.CarInfo> cars, String carNum, String pwd) {
        // The dialog is dismissed within this same method. subscribe is only queued, so login does
        // not wait for its reply.
        showDialog("正在登录，请稍候...");
        subscribe(data, carNum);
        intent = new Intent();
        intent.setClass(SelectCarActivity.this, MainActivityNew.class);
        SystemLog.mySystemOutPrint(data + "---登录数据");
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(this);
        // carNum comes from licenses, which is built from this same cars list, so getCarId finds a
        // match before its text is parsed. The number of cars is stored as well.
        writeUserInfo(data, deviceUuidFactory.getDeviceUuid().toString(), Integer.valueOf(getCarId(cars, carNum)), carNum, cars.size());
        System.out.println("===========选车时登录的ID=======" + data.ID);
        loadingDialog.dismiss();
        startActivity(intent);
        finish();
    }

    // 获取车牌列表
    private List<String> getLicense(List<UserInfo.CarInfo> cars) {
        List<String> list = new ArrayList<>();
        for (int i = 0, length = cars.size(); i < length; i++) {
            list.add(cars.get(i).plateNum);
        }
        return list;
    }

    /**
     * If plates repeat, the last match wins. For example, plates [A, B, A] with ids 1, 2 and 3
     * give "3" for A.
     */
    private String getCarId(List<UserInfo.CarInfo> cars, String carNum) {
        String carid = null;
        int length = cars.size();
        for (int i = 0; i < length; i++) {
            if (carNum.equals(cars.get(i).plateNum)) {
                carid = cars.get(i).Id + "";
            }
        }
        return carid;
    }

    /**
     * 订阅
     */

    private void subscribe(UserInfo userInfo, String carNum) {
        Map<String, String> map = new HashMap<>();

        map.put("userID", userInfo.ID + "");
        map.put("corpID", userInfo.CorpID+"");
        try {
            // The plate is URL-encoded as UTF-8 before it is added, so non-ASCII characters are
            // sent as %XX sequences. If encoding throws, carNum is left out of the map.
            String s = URLEncoder.encode(carNum, "UTF-8");
            map.put("carNum", s);
            if (null != s) {
                SystemLog.mySystemOutPrint("====车牌=====" + s);
            }
        } catch (UnsupportedEncodingException e) {
            SystemLog.mySystemOutPrint(e.toString());
        }

        Call<BaseResp<String>> baseRespCall = requestService.subscribe(map);
        retrofitNetHelper.enqueueCall(baseRespCall, subscribeCallBack);
    }

    /**
     * The reply is only logged and failures are ignored, so login goes ahead whatever the
     * subscribe outcome.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> subscribeCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            SystemLog.d("订阅 ", baseResp.Data + "");
        }

        @Override
        public void onFailure(String error) {

        }

        @Override
        public void onResultFalse() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
