/*
 * Shows the installed version and lets the user open an update download. The update button sends
 * an ACTION_VIEW intent for updateUrl when updateCode is 1, and otherwise shows a toast saying the
 * version is already the newest. version, updateCode, updateUrl and commom are inherited from
 * BaseActivity. The annotated fields and the click method are wired by
 * UpdateSoftActivity_ViewBinding.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;

public class UpdateSoftActivity extends BaseActivity {

    @BindView(R.id.activity_updatesoft_tv_versionname)
    TextView versioncode;

    @BindView(R.id.activity_updatesoft_btn_update)
    Button btnUpdate = null; //升级按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatesoft);
        // clickListener is a field set at construction, so it already exists when it is passed to
        // the title bar here.
        initTitle(this, R.id.activity_updatesoft_title, this.clickListener, "版本更新", this.noFunction);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the title bar's back view is handled, and clicks from any other id are
                // ignored.
                case R.id.common_title_tv_back: {
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    public void init() {
        // 版本 version
        // 更新 updateCode
        // url updateUrl
        versioncode.setText("Version:" + version);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @OnClick(R.id.activity_updatesoft_btn_update)
    public void updatesoftclick(View v) {
        switch (v.getId()) {
            case R.id.activity_updatesoft_btn_update:
                // Only the exact value 1 opens the download; any other code, 0 included, falls
                // through to the toast.
                if (updateCode == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updateUrl));
                    startActivity(intent); //打开下载地址
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "当前已是最高版本");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void notRemind() {

    }
}
