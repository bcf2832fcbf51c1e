/*
 * Text field that replaces the system soft keyboard with its own KeyboardView, shown in a
 * PopupWindow pinned to the bottom of the host Activity's decor view. Construction reads a
 * keyboard XML resource from the view's attributes and suppresses the system input method. Gaining
 * focus or a click hides the system input method and shows the popup. Losing focus, the back key,
 * the cancel key or detaching dismisses it. onKey edits the text at the cursor. The context must
 * be an Activity, and mDecorView, set on attach, anchors the popup.
 */
package www.zkkjgs.driver.keyBoardViewNew;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.lang.reflect.Method;
import java.util.List;

import www.zkkjgs.driver.R;

public class CustomKeyboardEditText extends EditText implements
        KeyboardView.OnKeyboardActionListener, View.OnClickListener {
    /**
     * Key layout parsed once from the XML resource and set again on the view each time the popup
     * is shown.
     */
    private Keyboard mKeyboard;
    private KeyboardView mKeyboardView;
    private PopupWindow mKeyboardWindow;// 承载自定义键盘的容器
    /**
     * Anchor for showAtLocation; it is set in onAttachedToWindow and cleared in
     * onDetachedFromWindow.
     */
    private View mDecorView;

    public CustomKeyboardEditText(Context context) {
        this(context, null);
    }

    /**
     * Layout inflation uses this form, so attrs carry the keyboard XML attribute that
     * initKeyboardView requires.
     */
    public CustomKeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomKeyboardEditText(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initKeyboardView(context, attrs);
    }

    /**
     * 初始化键盘 --> 创建KeyboardView对象并设置对应的Keyboard
     */
    private void initKeyboardView(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of R.styleable.Keyboard; hasValue tells whether the
        // layout set it, and without it the constructor throws.
        TypedArray type = context.obtainStyledAttributes(attrs,
                R.styleable.Keyboard);
        if (!type.hasValue(0)) {
            throw new IllegalArgumentException(
                    "you need add keyboard_xml argument!");
        }

        // 初始化键盘对象
        int xmlId = type.getResourceId(0, 0);
        // getResourceId falls back to 0 only if the attribute cannot be resolved; hasValue has
        // already confirmed it is present.
        mKeyboard = new Keyboard(context, xmlId);

        // 创建KeyboardView对象
        mKeyboardView = (KeyboardView) LayoutInflater.from(context).inflate(
                R.layout.keyboard_view, null);

        mKeyboardView.setKeyboard(mKeyboard);//为KeyboardView设置键盘Keyboard
        mKeyboardView.setPreviewEnabled(false);//关闭按键预览
        mKeyboardView.setOnKeyboardActionListener(this);//设置按键监听

        // 创建容器并将KeyboardView添加到容器中
        mKeyboardWindow = new PopupWindow(mKeyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The TypedArray is released once both values are read; it must not be used after this.
        type.recycle();

        // A tap on a field that already has focus triggers no focus change, so onClick is needed
        // to reopen a dismissed keyboard.
        setOnClickListener(this);
        // Runs during construction and casts the context to Activity on newer platforms, so the
        // field cannot be built with a non-Activity context.
        notSystemSoftInput();
    }


    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable editable = getText();
        int start = getSelectionStart();

        // Cancel only closes the popup; the text is left unchanged.
        if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            // 关闭按钮
            hideKeyboard();
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            // 回退键
            if (editable != null && editable.length() > 0) {
                if (start > 0) {
                    // Removes the character just before the cursor; for "AB|C", start 2 deletes
                    // range 1 to 2, giving "A|C". At start 0 nothing is removed.
                    editable.delete(start - 1, start);
                }
            }
        } else if (primaryCode == 9995) {
            // 清空按钮
            editable.clear();
        } else if (primaryCode == 9994) {
            // 前移按钮
            if (start > 0) {
                // Moves the cursor one place left; start 3 becomes 2, and at 0 it stays put.
                start -= 1;
                setSelection(start);
            }
        } else if (primaryCode == 9996) {
            // 后移按钮
            if (start < length()) {
                start += 1;
                setSelection(start);
            }
        } else {
            // 将对应按键的值插入到EditText中
            editable.insert(start, Character.toString((char) primaryCode));
        }
    }

    /**
     * 根据keyCode获取对应的按键
     */
    private Keyboard.Key getKeyByKeyCode(int keyCode) {
        if (mKeyboard == null) {
            return null;
        }

        List<Keyboard.Key> keys = mKeyboard.getKeys();
        for (int i = 0, size = keys.size(); i < size; i++) {
            Keyboard.Key key = keys.get(i);
            if (key.codes[0] == keyCode) {
                return key;
            }
        }

        return null;
    }

    /**
     * This and the following listener callbacks exist to satisfy
     * KeyboardView.OnKeyboardActionListener and do nothing, so input arrives only through onKey.
     */
    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    /**
     * 处理返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the popup is showing; otherwise it falls through to default
        // handling, such as leaving the Activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 处理返回事件
            if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
                mKeyboardWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示和隐藏键盘
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        // On gaining focus the system input method is hidden first, so the two keyboards are not
        // shown together; super runs after either branch.
        if (!gainFocus) {
            hideKeyboard();
        } else {
            hideSysInput();
            showKeyboard();
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * 获取窗口的View，供键盘pw使用
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 获取Activity的decorView
        mDecorView = ((Activity) getContext()).getWindow().getDecorView();

        // The window token exists only once the view is attached, so this is the first point where
        // hideSysInput can act.
        hideSysInput();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The popup is dismissed and kept with its keyboard, so a field attached again can show
        // it; onAttachedToWindow sets mDecorView again.
        hideKeyboard();

        // Drops the decor view reference; showKeyboard relies on onAttachedToWindow to set it
        // again.
        mDecorView = null;
    }

    /**
     * 显示自定义键盘
     */
    private void showKeyboard() {
        // The isShowing guard makes repeat calls from focus and click harmless; showAtLocation
        // needs mDecorView, so this must run after the view is attached.
        if (mKeyboardWindow != null && !mKeyboardWindow.isShowing()) {
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardWindow.showAtLocation(mDecorView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 禁用系统键盘
     */
    private void notSystemSoftInput() {
        // Platform versions up to 10 disable the input method through TYPE_NULL. Later versions
        // hide it at the window level and call setShowSoftInputOnFocus(false) by reflection. If
        // that call fails, the exception is printed and the field keeps its default focus
        // behaviour.
        if (Build.VERSION.SDK_INT <= 10) {
            setInputType(InputType.TYPE_NULL);
        } else {
            Window window = ((Activity) getContext()).getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏自定义键盘
     */
    private void hideKeyboard() {
        if (mKeyboardWindow != null && mKeyboardWindow.isShowing()) {
            mKeyboardWindow.dismiss();
        }
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSysInput() {
        // Skipped before attachment, when the token is null; HIDE_NOT_ALWAYS asks the input method
        // to hide unless it was forced open.
        if (getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 输入框被点击
     */
    @Override
    public void onClick(View v) {
        // Requesting focus may already show the popup through onFocusChanged; the later
        // showKeyboard call then does nothing because of its isShowing guard.
        requestFocus();
        requestFocusFromTouch();

        hideSysInput(); // 隐藏系统键盘
        showKeyboard(); // 显示自定义键盘
    }


}
