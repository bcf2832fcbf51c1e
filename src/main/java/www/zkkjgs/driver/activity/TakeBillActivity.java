/*
 * Hosts two bill pages, one by date and one by trip, in a single frame and switches between them
 * from a radio group in the bill header. init builds a request helper and service from the user
 * id, app version and token, hands them to both fragments, and shows the date page first.
 * Selecting a tab replaces the frame's fragment, and the title's search button is shown only for
 * the trip page. Result codes from started screens set the two refresh flags, which are read
 * through the public getters.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.fragment.DateBillFragment;
import www.zkkjgs.driver.fragment.TripBillFragment;
import www.zkkjgs.driver.utils.SystemLog;

public class TakeBillActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Both flags start false and are only set to true, by onActivityResult; nothing in this class
     * clears them.
     */
    private boolean isTripRefresh = false;
    private boolean isDateRefresh = false;

    /**
     * Helper and service built in init for this screen's API path. They sit beside the
     * requestService and retrofitNetHelper inherited from the base class.
     */
    private HRetrofitNetHelper retrofitNetHelperMan;//请求封装类
    private RequestService requestServiceMan;
    RadioGroup radioGroup;//账单头部的切换栏


    private TripBillFragment tripBillFragment;

    private DateBillFragment dateBillFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: their empty constructors leave the request helpers
        // out, so the screen builds its pages anew.
        super.onCreate(null);
        setContentView(R.layout.activity_takebill);
        // The title gets a search icon as its function button, and onClick opens the search screen
        // from it.
        initTitle(this, R.id.activity_takebill_layout_title, this, "", R.drawable.icon_search);
    }

    @Override
    public void init() {
        radioGroup = (RadioGroup) findViewById(R.id.activity_takebill_rGroupData);//账单头部的切换栏
        radioGroup.setOnCheckedChangeListener(this);
        Map<String, String> map = new HashMap<>();
        map.put("UID", userId);//用户ID
        map.put("VER", getVersion());//APP版本代码
        map.put("TOKEN", token);//登录令牌
        SystemLog.d("zgx", userId + "===登录==");
        // The helper is given the base class's loading dialog and handler, and the service below
        // is created from it, so both fragments send requests through the same helper.
        retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this, "http://webapi.example/api/CarManage/", map, loadingDialog, alreadyLoadHandler, true);

        requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);

        tripBillFragment = new TripBillFragment(requestServiceMan, retrofitNetHelperMan);
        // The date page also gets the base class's service and helper, so it can call both APIs;
        // the trip page gets only this screen's pair.
        dateBillFragment = new DateBillFragment(requestServiceMan, retrofitNetHelperMan, requestService, retrofitNetHelper);
        FragmentManager fragmentManagerManage = getSupportFragmentManager();
        FragmentTransaction fragmentTransactionManage = fragmentManagerManage.beginTransaction();
        // replace swaps out any fragment already in the frame. The check skips the transaction
        // when the date page is already attached, so init never adds it twice.
        if (!dateBillFragment.isAdded()) { // 先判断是否被add过
            if (dateBillFragment == null) {   //等于空要先在定义一次啊
                dateBillFragment = new DateBillFragment(requestServiceMan, retrofitNetHelperMan, requestService, retrofitNetHelper);
            }
            fragmentTransactionManage.replace(R.id.activity_takebill_framelayout, dateBillFragment);  //在布局里替换为dateBillFragment
            fragmentTransactionManage.commit();
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {
    }


    /**
     * Does the same switching as onCheckedChanged but is keyed by the button's id. isChecked is
     * not read, so an event for a button being unchecked switches pages too.
     */
    public void radiogroupCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.activity_takebill_radiobutton_trip://点击了行程按钮
                // The search button only applies to the trip page; the date page hides it.
                tvFunction.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (!tripBillFragment.isAdded()) { // 先判断是否被add过
                    if (tripBillFragment == null) {   //等于空要先在定义一次啊
                        tripBillFragment = new TripBillFragment(requestServiceMan, retrofitNetHelperMan);
                    }
                    fragmentTransaction.replace(R.id.activity_takebill_framelayout, tripBillFragment);  //在布局里替换为TripBillFragment
                    fragmentTransaction.commit();
                }
                break;
            case R.id.activity_takebill_radiobutton_date://点击了日期按钮
                tvFunction.setVisibility(View.GONE);
                FragmentManager fragmentManagerManage = getSupportFragmentManager();
                FragmentTransaction fragmentTransactionManage = fragmentManagerManage.beginTransaction();
                if (!dateBillFragment.isAdded()) { // 先判断是否被add过
                    if (dateBillFragment == null) {   //等于空要先在定义一次啊
                        dateBillFragment = new DateBillFragment(requestServiceMan, retrofitNetHelperMan, requestService, retrofitNetHelper);
                    }
                    fragmentTransactionManage.replace(R.id.activity_takebill_framelayout, dateBillFragment);  //在布局里替换为dateBillFragment
                    fragmentTransactionManage.commit();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the id of the newly selected radio button. Only the two bill buttons switch
        // pages, and any other id does nothing.
        switch (checkedId) {
            case R.id.activity_takebill_radiobutton_trip://点击了行程按钮
                tvFunction.setVisibility(View.VISIBLE);
                FragmentManager fragmentManagerTrip = getSupportFragmentManager();
                FragmentTransaction fragmentTransactionTrip = fragmentManagerTrip.beginTransaction();
                // A page that is already attached is left as is, so picking the shown tab again
                // starts no transaction.
                if (!tripBillFragment.isAdded()) { // 先判断是否被add过
                    if (tripBillFragment == null) {   //等于空要先在定义一次啊
                        tripBillFragment = new TripBillFragment(requestServiceMan, retrofitNetHelperMan);
                    }
                    fragmentTransactionTrip.replace(R.id.activity_takebill_framelayout, tripBillFragment);  //在布局里替换为TripBillFragment
                    fragmentTransactionTrip.commit();
                }
                System.out.println("日期修改了账单====" + isTripRefresh);
                break;
            case R.id.activity_takebill_radiobutton_date://点击了日期按钮
                tvFunction.setVisibility(View.GONE);
                FragmentManager fragmentManagerDate = getSupportFragmentManager();
                FragmentTransaction fragmentTransactionDate = fragmentManagerDate.beginTransaction();
                if (!dateBillFragment.isAdded()) { // 先判断是否被add过
                    if (dateBillFragment == null) {   //等于空要先在定义一次啊
                        dateBillFragment = new DateBillFragment(requestServiceMan, retrofitNetHelperMan, requestService, retrofitNetHelper);
                    }
                    fragmentTransactionDate.replace(R.id.activity_takebill_framelayout, dateBillFragment);  //在布局里替换为dateBillFragment
                    fragmentTransactionDate.commit();
                }
                System.out.println("趟次修改了账单====" + isDateRefresh);
                break;
            default:
                break;
        }
    }

    public boolean isTripRefresh() {
        return isTripRefresh;
    }

    public boolean isDateRefresh() {
        return isDateRefresh;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back:
                finish();
                break;
            case R.id.common_title_tv_function:
                // Search opens as a plain activity, so no result from it reaches onActivityResult.
                Intent intent = new Intent(TakeBillActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println(requestCode + "=======activity===返回的参数===========" + resultCode);
        // Code 11 marks the date page as needing a refresh and 33 marks the trip page; 8 and any
        // other code change no state.
        if (resultCode == 11) {
            System.out.println("创建任务返回======activity=======");
            isDateRefresh = true;
        }
        if (resultCode == 33) {
            System.out.println("修改账单======activity=======");
            isTripRefresh = true;
        }
        if (resultCode == 8) {
            System.out.println("创建任务返回======activity不用数据调用=======");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the screen at once and consumes the key; super.onKeyDown is not
                // called for it.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void notRemind() {

    }
}
