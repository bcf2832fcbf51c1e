/*
 * Lists parking lots by name. Each bind attaches a new click listener to the name text that
 * captures that row's StopCarBean. At tap time the listener forwards the bean through
 * OnClickListeners.getJinCPay to whatever listener is set then.
 */
package www.zkkjgs.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.StopCarBean;

/**
 * Grid of parking lots to pay; a tap on a lot hands its StopCarBean to the listener.
 */
public class PayStopCarAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<StopCarBean> list;
    /**
     * Optional, and may be set or replaced after the grid is shown, because the click handler
     * reads this field when tapped, not when bound.
     */
    private OnClickListeners onClickListeners;

    public PayStopCarAdapter(Context context, List<StopCarBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnClickListeners(OnClickListeners onClickListeners) {
        this.onClickListeners = onClickListeners;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_stop_car, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_pay_stop_car_tv_name);
        final StopCarBean stopCarBean = list.get(position);
        name.setText(stopCarBean.getParkingLotName());
        // A new listener is set on every bind, so a recycled row forwards the bean of its current
        // position and not the one it was first built for. Only the text takes the click, not the
        // whole cell.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set does nothing.
                if (onClickListeners != null) {
                    onClickListeners.getJinCPay(stopCarBean);
                }
            }
        });
        return convertView;
    }

    public interface OnClickListeners {
        void getJinCPay(StopCarBean stopCarBean);
    }
}
