/*
 * Base fragment that wires a screen to EventBus, inflates one shared layout, binds its views with
 * ButterKnife and then hands control to the subclass through initEvents. It also holds the session
 * fields that readUserInfo loads from the "userinfo" preferences, and paging fields for lists. Two
 * category requests send userId, carId and mobileMsg through requestService, and their results go
 * to callbacks that show a toast when the request fails or the status is not 1. Call readUserInfo
 * and pass in the services before making either request.
 */
package www.zkkjgs.driver.fragment;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.utils.ToastUtil;

public abstract class FragmentUtil extends Fragment {

    /**
     * Starts at "1", the same fallback readUserInfo uses when no userId is stored.
     */
    public String userId = "1";
    public String carId, carNum, mobileMsg, phone;

    public String version;


    public String token,username, pwd;
    /**
     * Paging state starts at page 0 with 10 rows per page, and subclasses reset or advance it.
     */
    public int pageIndex = 0;
    public int pageSize = 10;
    public int listCode = 0;
    public String keyWord = "";
    public int updateCode = 0;
    public String updateUrl;

    /**
     * Called at the end of onCreateView, after ButterKnife.bind, so the bound views are ready when
     * it runs.
     */
    protected abstract void initEvents();

    public View mView;

    public RequestService requestService;
    public HRetrofitNetHelper retrofitNetHelper;
    public RequestService requestServiceDriver;
    public HRetrofitNetHelper retrofitNetHelperDriver;


    /**
     * Leaves all four service fields null, so the category requests cannot be made until they are
     * set.
     */
    public FragmentUtil() {

    }

    public FragmentUtil(RequestService requestService, HRetrofitNetHelper retrofitNetHelper) {
        this.requestService = requestService;
        this.retrofitNetHelper = retrofitNetHelper;
    }

    public FragmentUtil(RequestService requestService, HRetrofitNetHelper retrofitNetHelper, RequestService requestServiceDriver, HRetrofitNetHelper retrofitNetHelperDriver) {
        this.requestService = requestService;
        this.retrofitNetHelper = retrofitNetHelper;
        this.requestServiceDriver = requestServiceDriver;
        this.retrofitNetHelperDriver = retrofitNetHelperDriver;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. EventBus rejects a class with no
        // @Subscribe method, so each subclass must annotate onEventMainThread.
        EventBus.getDefault().register(this);
        // Read in onCreate, when the fragment is attached and getActivity returns its host.
        version = getVersion();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every subclass gets this same layout. attachToRoot is false because the fragment manager
        // adds the returned view itself.
        mView = inflater.inflate(R.layout.finished_waybill_content, container, false);
        ButterKnife.bind(this, mView);
        initEvents();
        return mView;
    }

    public void readUserInfo() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo", 0);
        userId = sharedPreferences.getString("userId", "1");
        carId = sharedPreferences.getString("carId", "");
        carNum = sharedPreferences.getString("carNum", "");
        mobileMsg = sharedPreferences.getString("mobileMsg", "");
        username = sharedPreferences.getString("name", "");
        pwd = sharedPreferences.getString("pwd", "");
        // The token default is a single space, not empty like the other string defaults.
        token = sharedPreferences.getString("token", " ");
        phone = sharedPreferences.getString("phone", "");
        updateUrl = sharedPreferences.getString("updateurl", "");
        updateCode = sharedPreferences.getInt("updatecode", 0);
    }

    /**
     * 获取支出分类
     */
    public void getoutCategorys() {
        // The map takes the current field values, so carId and mobileMsg are null unless
        // readUserInfo has run first.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> call = requestService.outCategory(map);
        retrofitNetHelper.enqueueCall(call, outCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {

        @Override
        public void onSuccess(BaseResp<List<Category>> data) {
            // A Status of 1 marks success. Any other value shows the server's Msg as a toast.
            if (data.Status == 1) {
                List<Category> categorys = data.Data;
                int length = categorys.size();
                for (int i = 0; i < length; i++) {
                }

            } else {
                ToastUtil.showToastMessage(getActivity(),data.Msg);
            }

        }

        @Override
        public void onFailure(String errorMsg) {
            // errorMsg is the text passed by the network helper when the call itself fails.
            ToastUtil.showToastMessage(getActivity(),errorMsg);

        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 获取收入分类
     */
    public void getIncCategorys() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> call = requestService.incCategory(map);
        retrofitNetHelper.enqueueCall(call, incCallBack);
    }

    /**
     * Same handling as outCallBack, but it also reads each category's ID and Name.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {

        @Override
        public void onSuccess(BaseResp<List<Category>> data) {
            if (data.Status == 1) {
                List<Category> categorys = data.Data;
                int length = categorys.size();
                for (int i = 0; i < length; i++) {
                    int ID = categorys.get(i).ID;
                    String Name = categorys.get(i).Name;
                }

            } else {
                ToastUtil.showToastMessage(getActivity(),data.Msg);
            }

        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtil.showToastMessage(getActivity(),errorMsg);

        }

        @Override
        public void onResultFalse() {

        }
    };


    public abstract void onEventMainThread(Object eventcenter);

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the installed versionName, or "" if the lookup throws, for example when there is no
     * host activity.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception localException) {
        }
        return versionName;
    }
}
