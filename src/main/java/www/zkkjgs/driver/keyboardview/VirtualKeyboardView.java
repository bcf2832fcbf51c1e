/*
 * Inflates the keyboard layout into this vertical LinearLayout and builds ten key labels in
 * valueList. Only the first nine labels, 1 to 9, are bound to the grid through a SimpleAdapter.
 * The grid and the list are exposed so the user of the view can attach click handling and map a
 * clicked position back to its digit.
 */
package www.zkkjgs.driver.keyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import www.zkkjgs.driver.R;

/**
 * 记账用的数字键盘：九宫格 1-9（GridView，点击位置 0-8 对应 valueList 的 "name"），
 * 下方是小数点 pointText 和 0 zeroText，右侧是删除 deleteLinear 和确定 sureText。
 * 各键的输入规则由使用者处理。
 */
public class VirtualKeyboardView extends LinearLayout {

    private ArrayList<Map<String, String>> valueList;
    private GridView gridView;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_virtual_keyboard, this, true);

        // 位置 0-8 为 1-9，位置 9 为 0（0 键单独显示为 zeroText）
        valueList = new ArrayList<>();
        // i % 10 yields "1" through "9" for i = 1..9 and "0" for i = 10, so index 9 holds "0".
        for (int i = 1; i <= 10; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(i % 10));
            valueList.add(map);
        }
        gridView = (GridView) findViewById(R.id.virtual_keyboard_gv_keys);
        // subList(0, 9) keeps "0" out of the grid; the adapter sees a view backed by valueList,
        // not a copy.
        gridView.setAdapter(new SimpleAdapter(context, valueList.subList(0, 9), R.layout.layout_virtual_keyboard_item,
                new String[]{"name"}, new int[]{R.id.virtual_keyboard_item_tv}));
    }

    /**
     * Returns the live list of ten entries; grid position p maps to the digit at index p, and
     * index 9 is "0".
     */
    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }
}
