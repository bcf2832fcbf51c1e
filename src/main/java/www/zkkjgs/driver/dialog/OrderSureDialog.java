/*
 * Dialog for confirming an order: the driver picks a vehicle and a loading area from two spinners
 * and confirms. setCarList and setAreaList must be called before the dialog is first shown,
 * because onCreate builds both adapters from those fields and reads carInfo and changeCarNumber
 * directly. The spinner listeners keep careName and areaId current. The confirm button sends
 * whatever they hold to the callback without dismissing, and the close icon dismisses without
 * calling back.
 */
package www.zkkjgs.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.MyAreaAdapter;
import www.zkkjgs.driver.adapter.MyCareAdapter;
import www.zkkjgs.driver.entity.AreaBean;
import www.zkkjgs.driver.entity.CarInfo;

/**
 * 描述: 自定义 Dialog
 */
public class OrderSureDialog extends Dialog implements View.OnClickListener {

    private OnCloseListener listener;
    private Context mContext;//上下文对象
    private Spinner spinner_car, spinner_area;//选择车子专用
    private Button bt_sure_single;//确定
    private List<CarInfo> carInfo;
    private String careName, changeCarNumber;
    /**
     * Stays 0 until the area spinner reports a selection.
     */
    private int areaId;
    private List<AreaBean> areaList;
    private ImageView im_delete;

    public OrderSureDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_order_detail);
        initView();
        setCanceledOnTouchOutside(false);


    }

    private void initView() {
        spinner_car = findViewById(R.id.spinner_car);
        spinner_area = findViewById(R.id.spinner_area);
        bt_sure_single = findViewById(R.id.bt_sure_single);
        //关闭按钮
        im_delete = findViewById(R.id.im_delete);

        bt_sure_single.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        MyCareAdapter carAdapter = new MyCareAdapter(mContext, changeCarNumber, carInfo);
        spinner_car.setAdapter(carAdapter);
        // Preselects the row whose plate equals changeCarNumber. With duplicate plates the last
        // match wins, and with no match careName stays null until the spinner reports a selection.
        for (int i = 0; i < carInfo.size(); i++) {
            if (changeCarNumber.equals(carInfo.get(i).plateNum)) {
                spinner_car.setSelection(i, true);
                careName = carInfo.get(i).plateNum;
            }
        }

        MyAreaAdapter areaAdapter = new MyAreaAdapter(mContext, areaList);
        spinner_area.setAdapter(areaAdapter);

        //监听车子
        spinner_car.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected item from the spinner rather than using position; the cast
                // needs MyCareAdapter to return CarInfo items.
                CarInfo item = (CarInfo) spinner_car.getSelectedItem();
                careName = item.plateNum;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //监听装车区域
        spinner_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                AreaBean item = (AreaBean) spinner_area.getSelectedItem();
                areaId = item.id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure_single:
                //点击确定接口回调
                if (listener != null) {
                    // confirm is always true here. The dialog stays open, so the listener decides
                    // when to dismiss.
                    listener.onClick(this, true, careName, areaId);
                }
                break;
            case R.id.im_delete:
                dismiss();
                break;

        }
    }

    /**
     * Only stores the values; call this before show, since onCreate reads them once and later
     * calls do not rebuild the adapters.
     */
    public void setCarList(String change_car_number, List<CarInfo> carInfo) {
        changeCarNumber = change_car_number;
        this.carInfo = carInfo;
    }

    public void setAreaList(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * 设置接口回调的
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String careName, int areaId);
    }
}
