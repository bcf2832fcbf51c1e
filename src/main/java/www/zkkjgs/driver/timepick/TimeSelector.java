/*
 * Builds a bottom dialog of five wheels (year, month, day, hour, minute). The years run from the
 * start date's year up to the later of the two years, and the wheels start on the end date. On
 * confirm it hands the chosen time to ResultHandler as text in FORMAT. WheelDateHelper keeps the
 * wheels consistent and creates the dialog, and setScrollUnit may lock wheels before show is
 * called.
 */
package www.zkkjgs.driver.timepick;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.timeselect.WheelDateHelper;
import www.zkkjgs.driver.timeselect.WheelView;

/**
 * 底部弹出的时间选择：年份在 startDate 到 endDate 之间，初始为 endDate；
 * 点“确定”后把所选时间按 "yyyy-MM-dd HH:mm" 交给 ResultHandler。
 */
public class TimeSelector {

    /**
     * The constant order must match the wheels array built in the constructor, because
     * setScrollUnit indexes that array by ordinal.
     */
    public enum SCROLLTYPE {
        YEAR, MONTH, DAY, HOUR, MINUTE
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Dialog dialog;
    private WheelDateHelper dateHelper;
    private WheelView[] wheels;

    /**
     * @param startDate 最早时间，"yyyy-MM-dd HH:mm"（如 "2011-1-1 00:00"）
     * @param endDate   最晚时间，"yyyy-MM-dd HH:mm"
     */
    public TimeSelector(Context context, final ResultHandler resultHandler, String startDate, String endDate) {
        Calendar start = parse(startDate);
        Calendar end = parse(endDate);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_selector, null);
        wheels = new WheelView[]{(WheelView) view.findViewById(R.id.wheel_date_year),
                (WheelView) view.findViewById(R.id.wheel_date_month),
                (WheelView) view.findViewById(R.id.wheel_date_day),
                (WheelView) view.findViewById(R.id.wheel_date_hour),
                (WheelView) view.findViewById(R.id.wheel_date_minute)};
        // Taking the larger year keeps the year range from being reversed when endDate lies before
        // startDate.
        dateHelper = new WheelDateHelper(wheels[0], wheels[1], wheels[2], wheels[3], wheels[4],
                start.get(Calendar.YEAR), Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        // If the year of end falls outside the range, the wheel clamps it to the nearest year.
        dateHelper.setDate(end);

        view.findViewById(R.id.time_selector_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.time_selector_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the handler runs. The returned text never carries
                // seconds, since getDate zeroes them.
                dialog.dismiss();
                resultHandler.handle(new SimpleDateFormat(FORMAT).format(dateHelper.getDate().getTime()));
            }
        });

        dialog = WheelDateHelper.bottomDialog(context, view);
    }

    /**
     * On an unparseable string the error is only printed and the calendar keeps the current time,
     * so that time is used instead.
     */
    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 只有列出的单位可以滚动，其余保持初始值
     */
    public void setScrollUnit(SCROLLTYPE... types) {
        // Every wheel is disabled first so that only the listed units stay enabled. A disabled
        // WheelView ignores touches and keeps its item.
        for (WheelView wheel : wheels) {
            wheel.setEnabled(false);
        }
        for (SCROLLTYPE type : types) {
            wheels[type.ordinal()].setEnabled(true);
        }
    }

    public void show() {
        dialog.show();
    }

    public interface ResultHandler {
        void handle(String time);
    }
}
