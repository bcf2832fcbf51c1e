/*
 * Prefills a text field with a fixed waybill serialized to JSON by Gson, then turns the field's
 * text into a code image on a button press. ButterKnife binds the three view fields and routes the
 * button click to createCodeOnclick. That handler rejects empty input with a toast and otherwise
 * passes the text to create2Code. create2Code asks EncodingHandler for a bitmap and shows it, or
 * clears the image and shows a toast when nothing comes back.
 */
package www.zkkjgs.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.scan.encode.EncodingHandler;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.WayBill;

public class CreateCodeActivity extends BaseActivity {

    @BindView(R.id.activity_createcode_btn_createcode)
    Button mBtnCreateCode;
    @BindView(R.id.activity_createcode_edt_codekey)
    EditText mEdtCodeKey;
    @BindView(R.id.activity_createcode_iv_2code)
    ImageView mIv2Code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createcode);
        // Only the back view's id is handled by clickListener, so any other title click does
        // nothing here.
        initTitle(this, R.id.activity_createcode_title, clickListener, "生成二维码", noFunction);
    }

    @Override
    public void init() {
        // The sample values are fixed, so every launch starts with the same JSON text, which the
        // user can edit before encoding.
        WayBill wayBill = new WayBill("西川一矿", "华能", "昊圣", "沫煤", "陕B23213", "张三");
        Gson gson = new Gson();
        String msg = gson.toJson(wayBill);
        // This needs mEdtCodeKey to be bound already when init runs, or the call fails on a null
        // field.
        mEdtCodeKey.setText(msg);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.activity_createcode_btn_createcode})
    public void createCodeOnclick(View v) {
        switch (v.getId()) {
            case R.id.activity_createcode_btn_createcode:
                // TextUtils.isEmpty treats both null and zero-length text as empty, but
                // whitespace-only text passes and is encoded.
                if (TextUtils.isEmpty(mEdtCodeKey.getText())) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "请输入内容");
                } else {
                    create2Code(mEdtCodeKey.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when encoding throws. The exception is logged, the image view is cleared and
     * a toast tells the user that the code could not be created.
     */
    private Bitmap create2Code(String key) {
        Bitmap bitmap = null;
        try {
            // The size argument 400 is passed through unchanged to EncodingHandler.
            bitmap = EncodingHandler.create2Code(key, 400);
            // The image is replaced only when no exception was thrown before this line.
            mIv2Code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // The catch-all logs through SystemLog instead of printing a stack trace, so other
            // runtime failures end here too.
            SystemLog.mySystemOutPrint(e.toString() + "----生成二维码异常");
        }
        // This branch also covers EncodingHandler returning null without throwing. The returned
        // bitmap is ignored by createCodeOnclick.
        if (bitmap == null) {
            mIv2Code.setImageBitmap(null);
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "生成二维码失败");
        }
        return bitmap;
    }

    @Override
    public void notRemind() {

    }

}
