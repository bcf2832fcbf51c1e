/*
 * Supplies a wheel with the consecutive integers minValue to maxValue as strings formatted by
 * format.
 */
package www.zkkjgs.driver.timeselect;

/**
 * 数字滚轮数据：minValue 到 maxValue，按 format（如 "%02d"）显示
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends are inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Index 4 of 1 to 12 with "%02d" gives "05".
        return String.format(format, minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // Both ends are measured since either may be longer, e.g. "-5" is longer than "3" for the
        // range -5 to 3.
        return Math.max(String.format(format, maxValue).length(), String.format(format, minValue).length());
    }
}
