/*
 * Shows a bottom dialog with two year-month-day wheel rows, one for the start date and one for the
 * end date. Each row offers years from ten before the current year up to the current year and
 * hides its hour and minute wheels. The rows start on the first of this month and on today.
 * Confirming checks the order, dismisses the dialog and passes the end date first, then the start
 * date, to the listener; cancelling only dismisses.
 */
package www.zkkjgs.driver.selectdate;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.timeselect.WheelDateHelper;
import www.zkkjgs.driver.timeselect.WheelView;

/**
 * 选择一个日期段：开始日期（默认本月 1 日）和结束日期（默认今天）。
 * 点“确定”且开始不晚于结束时，通过 OnTimeSelectListener 返回（结束, 开始）。
 */
public class CalendarSelect {

    private Context context;
    private Dialog dialog;
    private WheelDateHelper startHelper;
    private WheelDateHelper endHelper;
    private OnTimeSelectListener onTimeSelectListener;

    public CalendarSelect(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_select, null);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // The current year is each row's upper bound, so no future year can be picked.
        startHelper = createHelper(view.findViewById(R.id.calendar_select_start), year);
        endHelper = createHelper(view.findViewById(R.id.calendar_select_end), year);
        Calendar firstDay = Calendar.getInstance();
        // Only the day changes, so the month and year stay today's: on the 15th of a month this
        // gives the 1st of that month.
        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        startHelper.setDate(firstDay);
        endHelper.setDate(today);

        view.findViewById(R.id.calendar_select_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.calendar_select_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start and end are compared as the full Date values read from the wheels.
                Date start = startHelper.getDate().getTime();
                Date end = endHelper.getDate().getTime();
                // after is strict, so a start equal to the end is accepted as a one-day range.
                if (start.after(end)) {
                    Toast.makeText(CalendarSelect.this.context, "开始日期不能晚于结束日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is dismissed before the callback runs.
                dialog.dismiss();
                // With no listener set, the dialog still closes and the choice is dropped.
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(end, start);
                }
            }
        });

        // Built last; the click handlers above read dialog only when clicked, by which point it is
        // set.
        dialog = WheelDateHelper.bottomDialog(context, view);
    }

    /**
     * Builds a date-only helper over one row. The hour and minute wheels are hidden and passed as
     * null, and years run from year-10 to year.
     */
    private static WheelDateHelper createHelper(View row, int year) {
        row.findViewById(R.id.wheel_date_hour).setVisibility(View.GONE);
        row.findViewById(R.id.wheel_date_minute).setVisibility(View.GONE);
        return new WheelDateHelper((WheelView) row.findViewById(R.id.wheel_date_year),
                (WheelView) row.findViewById(R.id.wheel_date_month),
                (WheelView) row.findViewById(R.id.wheel_date_day), null, null, year - 10, year);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Note the argument order: end date first, start date second.
     */
    public interface OnTimeSelectListener {
        /**
         * @param date      结束日期（00:00）
         * @param firstDate 开始日期（00:00）
         */
        void onTimeSelect(Date date, Date firstDate);
    }
}
