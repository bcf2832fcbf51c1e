/*
 * Lets the driver view and edit the bank account details of their profile: account holder name,
 * card number and ID card number. Phone and name are also shown. initEvents sends a GET request
 * tagged DRIVER_GET_INFO, and confirm sends a save request tagged DRIVER_UPDATE_INFO. Both replies
 * come back through EventBus to onEventMainThread, which tells them apart by tag. The activity
 * registers with EventBus in init and unregisters in onDestroy, so replies are only received
 * between those two calls.
 */
package www.zkkjgs.driver.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import www.zkkjgs.driver.keyBoardViewNew.CustomKeyboardEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.DriverInfo;
import www.zkkjgs.driver.entity.DriverInfoBean;
import www.zkkjgs.driver.entity.ResponseBean;
import www.zkkjgs.driver.factory.SystemNoticeFactory;
import www.zkkjgs.driver.http.ZKResponseEvent;
import www.zkkjgs.driver.utils.StringUtils;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.utils.ZKITmsManager;

public class DriverInfoActivity extends BaseActivity implements View.OnClickListener {
    private CustomKeyboardEditText dialog_identity_card_number_Txt;// 身份证号
    private EditText dialog_dirver_phone_Txt,
            dialog_driver_name_Txt, dialog_bank_name_Txt,
            dialog_bank_card_number_Txt;//银行卡号
    private Button btn_cancel, btn_confirm;


    /**
     * Handles only the title bar's back button, through initTitle in onCreate; the form buttons go
     * to the activity's own onClick instead.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.common_title_tv_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_info);
        initTitle(this, R.id.activity_modifypwd_title, clickListener, "司机信息", noFunction);
    }

    @Override
    public void init() {
        // Without this registration onEventMainThread never receives the request results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        dialog_dirver_phone_Txt = (EditText) findViewById(R.id.dialog_dirver_phone_Txt);
        dialog_driver_name_Txt = (EditText) findViewById(R.id.dialog_driver_name_Txt);
        dialog_bank_name_Txt = (EditText) findViewById(R.id.dialog_bank_name_Txt);
        dialog_bank_card_number_Txt = (EditText) findViewById(R.id.dialog_bank_card_number_Txt);
        dialog_identity_card_number_Txt = (CustomKeyboardEditText) findViewById(R.id.et_identity_card);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

    }

    @Override
    public void initEvents() {
        dialog_dirver_phone_Txt.setOnClickListener(this);
        dialog_driver_name_Txt.setOnClickListener(this);
        dialog_bank_name_Txt.setOnClickListener(this);
        dialog_bank_card_number_Txt.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // The fetch needs the fields assigned in initViews, because the reply handler writes
        // straight into them.
        getDriverInfo();
    }

    public void getDriverInfo() {
        showDialog("加载中...");
        String url = "https://webapi.driverapp.example/api/DriverApp/Driver/GetDriverInfo";
        SystemNoticeFactory systemNoticeFactory = new SystemNoticeFactory();
        systemNoticeFactory.getUrlWithQueryMainCorpString(url);
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", username);
        map.put("phoneNumber", phone);
        // The tag DRIVER_GET_INFO is how onEventMainThread recognises this reply; token and userId
        // travel with the request.
        ZKITmsManager.getInstance().makeGetRequest(url + "?name=" + username + "&phoneNumber=" +
                phone, null, "DRIVER_GET_INFO", token, userId);
    }

    public void saveDriverInfo() {
        showDialog("加载中...");
        DriverInfo driverInfo = new DriverInfo();
        driverInfo.Id = userId;
        // Falls back to "1" when no corp id has been stored.
        driverInfo.CorpID = TXShareFileUtil.getInstance().getString("USER_CORPID", "1");
        driverInfo.PhoneNumber = phone;
        driverInfo.Name = username;
        // Only the three account fields come from the form; Id, phone and name come from the
        // session values, so edits to the phone and name fields are not sent.
        driverInfo.Account = dialog_bank_card_number_Txt.getText().toString();
        driverInfo.AccountHolderName = dialog_bank_name_Txt.getText().toString();
        driverInfo.AccountHolderIDCardNumber = dialog_identity_card_number_Txt.getText()
                .toString();
        // The DriverInfo is serialised with Gson, and the reply returns tagged DRIVER_UPDATE_INFO.
        ZKITmsManager.getInstance().requestRemoteData(this,
                "https://webapi.driverapp.example/api/DriverApp/Driver/SaveDriverInfo", new
                Gson().toJson(driverInfo), "DRIVER_UPDATE_INFO");

    }

    /**
     * Receives every event posted on the bus but acts only on ZKResponseEvent. Every failure
     * branch below dismisses the loading dialog. A reply is parsed only when the status code is
     * 200 and the payload has at least one element; the first element is then read as a
     * JSONObject.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof ZKResponseEvent) {
            new ArrayList<>();
            ZKResponseEvent event = (ZKResponseEvent) object;
            if (event.statusCode == 200) {
                if (event.object != null && event.object.length > 0) {
                    if (event.requestTag.equals("DRIVER_GET_INFO")) {
                        loadingDialog.dismiss();
                        JSONObject json = (JSONObject) event.object[0];
                        DriverInfoBean responseBean = new Gson().fromJson(json.toString(),
                                DriverInfoBean.class);
                        // Status 1 means the server found the record and the fields are filled
                        // from Data; any other status only shows the server's Msg.
                        if (responseBean.Status == 1) {
                            dialog_dirver_phone_Txt.setText(responseBean.Data.PhoneNumber);
                            dialog_bank_card_number_Txt.setText(responseBean.Data.Account);
                            dialog_bank_name_Txt.setText(responseBean.Data.AccountHolderName);
                            dialog_driver_name_Txt.setText(responseBean.Data.Name);
                            dialog_identity_card_number_Txt.setText(responseBean.Data
                                    .AccountHolderIDCardNumber);
                        } else {
                            ToastUtil.showToastMessage(this, responseBean.Msg);
                        }

                    }

                    if (event.requestTag.equals("DRIVER_UPDATE_INFO")) {
                        loadingDialog.dismiss();
                        JSONObject json = (JSONObject) event.object[0];
                        ResponseBean responseBean = new Gson().fromJson(json.toString(),
                                ResponseBean.class);
                        Log.e("DriverInfoActivity", responseBean.toString());
                        // Msg is shown whatever the status, but the screen closes only when Status
                        // is 1.
                        ToastUtil.showToastMessage(this, responseBean.Msg);
                        if (responseBean.Status == 1) {
                            finish();
                        }
                    }
                } else {
                    // A 200 reply with a null or empty payload ends here.
                    loadingDialog.dismiss();
                    ToastUtil.showToastMessage(this, "数据错误!");
                }
            } else {
                loadingDialog.dismiss();
                ToastUtil.showToastMessage(this, "请求失败!");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The four text fields are also registered with this listener in initEvents, but they have
        // no case here, so clicking them does nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                if (checkDriverInfo()) {
                    saveDriverInfo();
                }
                break;
        }

    }

    /**
     * Each field is checked only when it is non-empty, so empty fields always pass. The first
     * invalid field shows a toast and returns false. A card number must have 16 to 21 characters:
     * 19 passes, while 15 and 22 fail.
     */
    public boolean checkDriverInfo() {

        if (!StringUtils.isEmpty(dialog_bank_name_Txt.getText().toString())) {
            if (!StringUtils.checkName(dialog_bank_name_Txt.getText().toString())) {

                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id
                        .toast_layout_root), "开户人有误,请修改");
                return false;
            }
        }
        if (!StringUtils.isEmpty(dialog_bank_card_number_Txt.getText().toString())) {
            if (dialog_bank_card_number_Txt.getText().toString().length() > 21 ||
                    dialog_bank_card_number_Txt.getText().toString().length() < 16) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id
                        .toast_layout_root), "银行卡号有误,请修改");

                return false;
            }
        }
        if (!StringUtils.isEmpty(dialog_identity_card_number_Txt.getText().toString())) {
            if (!StringUtils.checkIdentityCard(dialog_identity_card_number_Txt.getText()
                    .toString())) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id
                        .toast_layout_root), "身份证号有误,请修改");
                return false;
            }
        }
        return true;
    }

    @Override
    public void notRemind() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init; without it the bus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
