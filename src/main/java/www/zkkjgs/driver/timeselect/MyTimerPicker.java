/*
 * Shows a five-wheel date and time picker in a bottom dialog as soon as it is constructed. It
 * starts at the current time, with years ten either side of the current year. Confirm closes the
 * dialog and, if a listener has been set by then, passes it the selected Date with zero seconds.
 */
package www.zkkjgs.driver.timeselect;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import www.zkkjgs.driver.R;

/**
 * 底部弹出的时间选择（年月日时分），创建后立即显示，初始为当前时间；
 * 点“确定”后通过 OnTimeSelectListener 返回所选时间。
 */
public class MyTimerPicker {

    /**
     * 选择的内容：ALL 为年、月、日、时、分
     */
    public enum Type {
        ALL
    }

    private Dialog dialog;
    private WheelDateHelper dateHelper;
    private OnTimeSelectListener onTimeSelectListener;

    public MyTimerPicker(Context context, Type type) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_timer_picker, null);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // With the current year Y, the year wheel offers Y-10 to Y+10, which is 21 items, so now
        // lands on index 10.
        dateHelper = new WheelDateHelper((WheelView) view.findViewById(R.id.wheel_date_year),
                (WheelView) view.findViewById(R.id.wheel_date_month),
                (WheelView) view.findViewById(R.id.wheel_date_day),
                (WheelView) view.findViewById(R.id.wheel_date_hour),
                (WheelView) view.findViewById(R.id.wheel_date_minute), year - 10, year + 10);
        dateHelper.setDate(now);

        view.findViewById(R.id.my_timer_picker_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.my_timer_picker_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listener is read at click time, so setting it after the constructor has
                // already shown the dialog still works. Without a listener the choice is dropped.
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(dateHelper.getDate().getTime());
                }
            }
        });

        dialog = WheelDateHelper.bottomDialog(context, view);
        // 调用处只创建并设置监听，从不调用 show()，所以创建即显示
        show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        // Guarding on isShowing makes repeat calls harmless, including the one in the constructor.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
