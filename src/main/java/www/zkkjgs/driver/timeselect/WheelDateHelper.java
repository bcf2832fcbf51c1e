/*
 * Drives year, month and day wheels, plus optional hour and minute wheels, as one date picker.
 * Item indexes map to calendar values: year = minYear + index, month = index, day = index + 1.
 * Every change of the year or month wheel rebuilds the day wheel with that month's day count.
 * setDate and getDate convert between a Calendar and the wheel positions, and bottomDialog builds
 * the dialog the pickers appear in.
 */
package www.zkkjgs.driver.timeselect;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.Calendar;

import www.zkkjgs.driver.R;

/**
 * 把年、月、日（以及可选的时、分）几个 WheelView 组成一个日期选择：
 * 年月变化时日的个数跟着变（如 2 月只有 28/29 天）
 */
public class WheelDateHelper implements OnWheelChangedListener {

    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private int minYear;

    /**
     * hourWheel、minuteWheel 可为 null
     */
    public WheelDateHelper(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel,
                           WheelView hourWheel, WheelView minuteWheel, int minYear, int maxYear) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.minYear = minYear;
        // Year items run from minYear to maxYear, so only minYear is needed to turn an index back
        // into a year.
        yearWheel.setAdapter(new NumericWheelAdapter(minYear, maxYear, "%d"));
        yearWheel.setLabel("年");
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setLabel("月");
        dayWheel.setLabel("日");
        // The year and month adapters must be set first because updateDays reads their current
        // items. At index 0 it builds January of minYear, which has 31 days.
        updateDays();
        if (hourWheel != null) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
            hourWheel.setLabel("时");
        }
        if (minuteWheel != null) {
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
            minuteWheel.setLabel("分");
        }
        // Only year and month are listened to, since they alone change how many days exist.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
    }

    /**
     * 选中给定时间（年份超出范围时选最近的一年）
     */
    public void setDate(Calendar calendar) {
        // Out-of-range indexes are clamped by WheelView.setCurrentItem, e.g. a year below minYear
        // selects minYear.
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - minYear);
        // Calendar.MONTH is 0-based, so it matches the month wheel index directly.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // Rebuilding the days here makes sure the day wheel has the target month's length before
        // the day is selected, even if neither listener fired.
        updateDays();
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (hourWheel != null) {
            hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        }
        if (minuteWheel != null) {
            minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        }
    }

    /**
     * 当前选中的时间，秒为 0；没有时、分滚轮时为 00:00
     */
    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance filled with the current
        // time.
        calendar.clear();
        calendar.set(minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1,
                hourWheel == null ? 0 : hourWheel.getCurrentItem(),
                minuteWheel == null ? 0 : minuteWheel.getCurrentItem(), 0);
        return calendar;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(minYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        // Day 1 of the chosen month is set so that getActualMaximum gives the month's length: 29
        // for February of a leap year, 28 otherwise. A selected day past the new end, e.g. the
        // 31st when moving to a 30-day month, is moved to the last day by setAdapter.
        dayWheel.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    /**
     * 从底部弹出、点外面关闭的日期选择对话框
     */
    public static Dialog bottomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The dialog is full width, with its height fitted to the content, and pinned to the
            // bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
