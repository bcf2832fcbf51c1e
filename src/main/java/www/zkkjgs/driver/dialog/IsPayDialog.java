/*
 * Dialog offering parking payment choices: either a single parking-lot button or a grid of lots
 * built from a StopCarBean list, plus a second button that fires the jump callback. The layout is
 * inflated in the constructor, so setListData can be called before show. Choices made in the grid
 * arrive through the adapter's getJinCPay and go to the same listener as the single-lot button.
 */
package www.zkkjgs.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.PayStopCarAdapter;
import www.zkkjgs.driver.entity.StopCarBean;

/**
 * 描述: 自定义 Dialog
 */
public class IsPayDialog extends Dialog implements PayStopCarAdapter.OnClickListeners {

    private OnCloseListener listener;
    private Context mContext;//上下文对象
    private PayStopCarAdapter mPayStopCarAdapter;
    private GridView grid_stop_car;
    private List<StopCarBean> mStopCarList;
    private TextView tvStopPay;
    private TextView tvJcPay;


    public IsPayDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_is_pay, null);
        setContentView(inflate);
        initData(inflate);
    }

    private void initData(View inflate) {
        grid_stop_car = inflate.findViewById(R.id.grid_stop_car);
        tvStopPay = inflate.findViewById(R.id.tv_stop_pay);
        tvJcPay = inflate.findViewById(R.id.tv_jc_pay);
        tvJcPay.setOnClickListener(v -> {
            if (listener != null) {
                listener.getJump();
            }
        });

        // Reads mStopCarList, so setListData must have run before this button is tapped. It
        // forwards only when the list holds exactly one lot.
        tvStopPay.setOnClickListener(v -> {
            if (listener != null) {
                if (mStopCarList.size() == 1) {
                    listener.getJinCPay(mStopCarList.get(0));
                }
            }
        });


    }

    //设置列表数据
    public void setListData(List<StopCarBean> list, int size) {
        // size picks the layout. With size 1 and one lot, the lot name goes on the button and the
        // grid is hidden. Size 1 with more lots, or size 2, fills the grid, and size 2 also hides
        // the jump button. Any other size only stores the list.
        mStopCarList = list;
        if (size == 1) {
            if (list.size() == 1) {
                String parkingLotName = list.get(0).getParkingLotName();
                tvStopPay.setText(parkingLotName);
                tvStopPay.setBackgroundResource(R.drawable.shape_stop_tv);
                tvJcPay.setBackgroundResource(R.drawable.shape_stop_tv);
                // INVISIBLE rather than GONE keeps the grid's space in the layout.
                grid_stop_car.setVisibility(View.INVISIBLE);
            } else {
                mPayStopCarAdapter = new PayStopCarAdapter(mContext, list);
                mPayStopCarAdapter.setOnClickListeners(this);
                grid_stop_car.setAdapter(mPayStopCarAdapter);
            }


        } else if (size == 2) {
            mPayStopCarAdapter = new PayStopCarAdapter(mContext, list);
            mPayStopCarAdapter.setOnClickListeners(this);
            grid_stop_car.setAdapter(mPayStopCarAdapter);
            tvJcPay.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 接口返回
     */
    @Override
    public void getJinCPay(StopCarBean stopCarBean) {
        // Invoked by the adapter when a lot in the grid is chosen.
        if (listener != null) {
            listener.getJinCPay(stopCarBean);
        }
    }

    /**
     * 设置接口回调的
     */
    public interface OnCloseListener {
        void getJump();

        void getJinCPay(StopCarBean stopCarBean);

    }
}
