/*
 * Inflates the picker layout and hands the year, month, day, hour and minute wheels to
 * WheelDateHelper, which holds the chosen date. The date range ends at the current year and starts
 * ten years earlier. The confirm button formats that date at click time, using the pattern picked
 * by timePickerGone. setTimePickerGone, the title and show can be called in any order after
 * construction.
 */
package www.zkkjgs.driver.dateselect;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.timeselect.WheelDateHelper;
import www.zkkjgs.driver.timeselect.WheelView;

/**
 * 底部弹出的日期（时间）选择，初始为当前时间。点“确定”后通过 DateChooseInterface 返回
 * "yyyy-MM-dd HH:mm"，隐藏时间滚轮时返回 "yyyy-MM-dd"。
 */
public class DateChooseWheelViewDialog {

    private Dialog dialog;
    private TextView titleText;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelDateHelper dateHelper;
    private boolean timePickerGone;

    public DateChooseWheelViewDialog(Context context, final DateChooseInterface dateChooseInterface) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_choose_wheel_view, null);
        titleText = (TextView) view.findViewById(R.id.date_choose_tv_title);
        hourWheel = (WheelView) view.findViewById(R.id.wheel_date_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.wheel_date_minute);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Years offered run from ten years before the current year up to the current year, so
        // future years cannot be picked.
        dateHelper = new WheelDateHelper((WheelView) view.findViewById(R.id.wheel_date_year),
                (WheelView) view.findViewById(R.id.wheel_date_month),
                (WheelView) view.findViewById(R.id.wheel_date_day), hourWheel, minuteWheel, year - 10, year);
        // Starts the wheels at the moment the dialog object is built, not the moment it is shown.
        dateHelper.setDate(now);

        view.findViewById(R.id.date_choose_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned at the end of the constructor, before any click can
                // happen.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.date_choose_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Read at click time, so calling setTimePickerGone after construction still
                // changes the result; hour and minute stay in the helper but are not formatted.
                String pattern = timePickerGone ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm";
                // 这个对话框没有“长期”选项，longTimeChecked 总是 false
                dateChooseInterface.getDateTime(new SimpleDateFormat(pattern).format(dateHelper.getDate().getTime()), false);
            }
        });

        dialog = WheelDateHelper.bottomDialog(context, view);
    }

    /**
     * true 时隐藏时、分滚轮，只选日期
     */
    public void setTimePickerGone(boolean gone) {
        timePickerGone = gone;
        // Only visibility changes; the wheels keep their values.
        hourWheel.setVisibility(gone ? View.GONE : View.VISIBLE);
        minuteWheel.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setDateDialogTitle(String title) {
        titleText.setText(title);
    }

    public void showDateChooseDialog() {
        dialog.show();
    }

    /**
     * getDateTime gets the formatted string; this dialog always passes false as the second
     * argument.
     */
    public interface DateChooseInterface {
        void getDateTime(String time, boolean longTimeChecked);
    }
}
