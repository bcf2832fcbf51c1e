/*
 * Shows a folder's images in a grid, where the user ticks photos up to PublicWay.num. The
 * selection lives in the shared Bimp.tempSelectBitmap list, and the OK label shows the selected
 * count against the limit. OK clears the external-storage uploads folder, then writes each
 * selected image, downscaled to the screen, as upload0.jpg, upload1.jpg and so on. A
 * "data.broadcast.action" broadcast refreshes the grid, and Back reopens NotesImageFile. init must
 * run before initViews, because initViews uses the adapter that init creates.
 */
package www.zkkjgs.driver.notepicture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.selectphoto.Bimp;
import www.zkkjgs.driver.selectphoto.ImageItem;
import www.zkkjgs.driver.selectphoto.PublicWay;
import www.zkkjgs.driver.utils.DensityUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.ToastUtil;

public class NotesShowAllPhoto extends BaseActivity {

    @BindView(R.id.showallphoto_myGrid)
    GridView gridView;
    @BindView(R.id.showallphoto_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.showallphoto_ok_tv)
    TextView okTv;/*button*/

    private Intent intent;

    private NotesGridViewAdapter gridImageAdapter;

    /**
     * Static, so its contents outlive this activity; the grid and the click handler index it by
     * the same position.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();

    public String imagePath = "";
    /**
     * 压缩图保存文件夹
     **/
    public String uploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;
    /**
     * 压缩图文件名前缀
     **/
    public String path = "upload";


    /**
     * Registered in init and unregistered in onDestroy; it only redraws the grid from the current
     * data.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            gridImageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_photo);
        PublicWay.activityList.add(this);
        intent = getIntent();
        String folderName = intent.getStringExtra("folderName");
        // Long folder names are cut to nine characters plus "...", so "Screenshots" (11
        // characters) becomes "Screensho..." in the title.
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }
        initTitle(this, R.id.activity_showallphoto_title, clickListener, folderName, noFunction);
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


    /**
     * Both branches write the same label, for example 完成(2/9) for two picks against a limit of
     * nine. Only the pressed state, clickability and colour differ: white and clickable with at
     * least one pick, grey and inert with none.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okTv.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            okTv.setPressed(true);
            okTv.setClickable(true);
            okTv.setTextColor(Color.WHITE);
        } else {
            okTv.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
            okTv.setPressed(false);
            okTv.setClickable(false);
            okTv.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reuses the incoming intent, so its extras such as folderName go back to NotesImageFile.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            intent.setClass(this, NotesImageFile.class);
            startActivity(intent);
        }
        return false;

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // This relies on init having registered the receiver; unregistering a receiver that was
        // never registered throws.
        unregisterReceiver(broadcastReceiver);
        // Empties the shared selection so the next picker session starts with nothing ticked.
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    protected void onRestart() {

        // Refreshes the OK label when the user comes back from another activity, since the shared
        // selection may have changed meanwhile.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    public void init() {

        IntentFilter intentFilter = new IntentFilter("data.broadcast.action");

        registerReceiver(broadcastReceiver, intentFilter);
        progressBar.setVisibility(View.GONE);
        // The adapter receives the shared selection list so it can show which items are already
        // ticked.
        gridImageAdapter = new NotesGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
    }

    @Override
    public void initViews() {
        gridImageAdapter.setOnItemClickListener(new NotesGridViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {

                BitmapFactory.Options options = null;
                if (options == null) {
                    options = new BitmapFactory.Options();
                }
                // Reads only the image bounds without loading pixels; a width or height of -1
                // means the file could not be decoded, and it is rejected as unsupported.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dataList.get(position).imagePath, options);
                if (options.mCancel || options.outWidth == -1
                        || options.outHeight == -1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "不支持的文件");
                } else {
                    // At the limit, a new tick is undone: the toggle is unchecked, the mark hidden
                    // and a toast shown before anything is added. For example, with a limit of 9
                    // and nine picks, a tenth tick is reverted.
                    if (Bimp.tempSelectBitmap.size() >= PublicWay.num && isChecked) {
                        chooseBt.setVisibility(View.GONE);
                        toggleButton.setChecked(false);
                        ToastUtil.showToastMessage(NotesShowAllPhoto.this,"超出可选图片张数");
                        return;
                    }

                    if (isChecked) {
                        chooseBt.setVisibility(View.VISIBLE);
                        Bimp.tempSelectBitmap.add(dataList.get(position));
                        okTv.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
                    } else {
                        chooseBt.setVisibility(View.GONE);
                        Bimp.tempSelectBitmap.remove(dataList.get(position));
                        okTv.setText("完成" + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
                    }

                    // Re-renders the label and enables or disables OK, so removing the last pick
                    // greys the button.
                    isShowOkBt();
                }
            }
        });
    }

    @Override
    public void initEvents() {

    }

    @OnClick(R.id.showallphoto_ok_tv)
    public void onClick() {
        //完成
        finishSelect();
    }

    /**
     * Empties the folder first so files left from an earlier, longer selection are not uploaded;
     * mkdir creates only the last folder level.
     */
    private void finishSelect() {

        File dirFile = new File(uploadPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } else {
            dirFile.mkdir();
        }

        // Same scale rule as the camera path: a 4000x3000 image on a 1080x1920 screen gets wscale
        // 2 and is written at 2000x1500. The index i gives file names in selection order, starting
        // at upload0.jpg.
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(Bimp.tempSelectBitmap.get(i).getImagePath());
            int wscale = 1;
            int windW = DensityUtils.getWindowWidth(this);
            int windH = DensityUtils.getWindowHeight(this);
            int wFinal = Math.max(windW, windH);
            int imgWidth = Math.max(options.outWidth, options.outHeight);
            if (wFinal > imgWidth) {
                wscale = 1;
            } else {
                wscale = Math.max(wFinal, imgWidth) / Math.min(wFinal, imgWidth);
            }

            FileSizeUtil.compressBitmap(this, Bimp.tempSelectBitmap.get(i).getImagePath(), uploadPath, path + i + ".jpg", Bitmap.CompressFormat.JPEG, options.outWidth / wscale, (options.outHeight) / wscale, false);
        }

        // A fresh empty list is put in place before closing, so onDestroy then clears an already
        // empty selection.
        Bimp.tempSelectBitmap = new ArrayList<ImageItem>();
        finish();
    }

    @Override
    public void notRemind() {

    }

}
