/*
 * Shows a screen-wide, content-high window listing the plate numbers from
 * UserCarInforData.carInfoList in a grid. On confirm it finds the checked position in the
 * adapter's states map and saves that plate and its car id in two stores. It then posts two
 * refresh events on EventBus, sends a subscribe request for the plate, and closes. getLicense
 * copies plates in list order, so a position in licenses also points at the same entry in
 * carInfoList.
 */
package www.zkkjgs.driver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.SelectCarGvAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.CarInfo;
import www.zkkjgs.driver.entity.UserCarInforData;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.TXShareFileUtil;

public class ChangeCarActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_select_tv_positive) TextView mTvPositive;
    @BindView(R.id.activity_selectcar_gv_license) GridView mGvLicenses;

    private List<String >licenses=new ArrayList<>();
    private SelectCarGvAdapter selectCarGvAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcar);
        // Applied after setContentView, so the window spans the screen width and its height
        // follows the content.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void init() {
        // The list is built once here and shared with the adapter, along with the grid and mWidth.
        licenses = getLicense();
        selectCarGvAdapter = new SelectCarGvAdapter(this, licenses,mGvLicenses,mWidth);
        mGvLicenses.setAdapter(selectCarGvAdapter);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
        mTvPositive.setOnClickListener(this);
    }

    @Override
    public void notRemind() {

    }

    /**
     * Copies each car's plateNum in order. An empty carInfoList yields an empty list.
     */
    private List<String> getLicense(){
        List<String> license = new ArrayList<>();
        for (int x=0;x<UserCarInforData.carInfoList.size();x++){
            license.add(UserCarInforData.carInfoList.get(x).plateNum);
        }
        return license;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_select_tv_positive:
                // Defaults to 0, so with no entry marked true the first plate is used. If several
                // are true, the last one iterated wins.
                int licensePosition=0;
                Map<String, Boolean>map = selectCarGvAdapter.states;
                for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                    if(entry.getValue()){
                        // The map's keys are positions stored as strings and are parsed back to an
                        // int here.
                        licensePosition= Integer.valueOf(entry.getKey());
                        System.out.println("========点击的位置是======"+licensePosition+"========="+String.valueOf(entry.getValue()));
                    }
                }
                // The car id is looked up by plate text, not by position, and its string form is
                // parsed back to an int.
                writeUserInfoCarData(licenses.get(licensePosition), Integer.valueOf(getCarId(UserCarInforData.carInfoList,licenses.get(licensePosition))));
                subscribe(licenses.get(licensePosition));

                // Finishes right after the request is queued, and the subscribe callback only
                // logs, so it never touches this closed screen.
                finish();
                break;
        }
    }
    /**
     * Scans every car and keeps overwriting carid, so with duplicate plates the last match's Id
     * wins. It returns null when nothing matches.
     */
    private String getCarId(List<CarInfo> carInfoList, String s) {
        String carid=null;
        for (int i=0;i<carInfoList.size();i++){
            if(s.equals(carInfoList.get(i).plateNum)){
                carid=""+carInfoList.get(i).Id;
            }
        }
        return carid;
    }
    /**
     * The same plate and id go into the userinfo preferences, which commit synchronously, and into
     * TXShareFileUtil under CAR_NUM and CAR_ID. The id is stored as text, so 12 becomes "12".
     */
    private void writeUserInfoCarData(String carNum,int carId) {
        System.out.println("=========重新选择的车牌号和id========"+carNum+"========"+carId);
        SharedPreferences userinfo = getSharedPreferences("userinfo", 0);
        SharedPreferences.Editor edit = userinfo.edit();
        edit.putString("carNum", carNum);
        edit.putString("carId", "" + carId);
        edit.commit();
        TXShareFileUtil.getInstance().putString("CAR_NUM",""+carNum);
        TXShareFileUtil.getInstance().putString("CAR_ID",""+carId);

        //用eventbus发送自定义刷新界面方法；
        EventBus.getDefault().post("refreshminedata");
        // These plain strings are delivered to subscribers registered for String events.
        EventBus.getDefault().post("refreshhomedata");

    }

    /**
     * USER_ID falls back to 0, so it is sent as "0", and USER_CORPID falls back to an empty
     * string. The plate is URL-encoded as UTF-8. If encoding throws, carNum is left out of the map
     * and the request still goes out.
     */
    private void subscribe(String carNum) {
        Map<String, String> subscribeMap = new HashMap<>();
        subscribeMap.put("userID", ""+TXShareFileUtil.getInstance().getInt("USER_ID",0));
        subscribeMap.put("corpID", TXShareFileUtil.getInstance().getString("USER_CORPID",""));
        try {
            String car_num1 = URLEncoder.encode(carNum,"UTF-8");
            subscribeMap.put("carNum", car_num1);
        } catch (UnsupportedEncodingException e) {
            SystemLog.mySystemOutPrint(e.toString());
        }
        Call<BaseResp<String>> subscribe = requestService.subscribe(subscribeMap);
        retrofitNetHelper.enqueueCall(subscribe,subscribeCallBack);
    }
    /**
     * The result is only logged on success and on failure, and a false result does nothing.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> subscribeCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>(){
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            String dingyue=baseResp.Data;
            SystemLog.d("订阅 ",""+dingyue);
            System.out.println("========订阅的消息成功======"+baseResp.toString());
        }

        @Override
        public void onFailure(String errorThrowable) {
            System.out.println("========订阅的消息失败哦======"+errorThrowable.toString());
        }

        @Override
        public void onResultFalse() {
        }
    };

}
