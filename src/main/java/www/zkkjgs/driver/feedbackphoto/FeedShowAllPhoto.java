/*
 * Shows the photos of one folder in a grid and lets the user tick photos up to a shared limit,
 * then compresses the ticked ones into the feedback upload folder. The grid adapter and this
 * activity share the static dataList and the selection list Bimp.tempSelectBitmap. Each tick or
 * untick passes through the item listener set in initViews, which enforces the limit and refreshes
 * the "完成(n/max)" label. Pressing that label runs finishSelect, which writes the files, resets the
 * selection and closes the screen. Back closes the screen and reopens the folder list with the
 * same intent.
 */
package www.zkkjgs.driver.feedbackphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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
import www.zkkjgs.driver.activity.FeedBackActivity;
import www.zkkjgs.driver.selectphoto.Bimp;
import www.zkkjgs.driver.selectphoto.ImageItem;
import www.zkkjgs.driver.selectphoto.PublicWay;
import www.zkkjgs.driver.utils.DensityUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;

/**
 * 显示文件夹中的所有照片
 */
public class FeedShowAllPhoto extends BaseActivity {
    @BindView(R.id.showallphoto_myGrid)
    GridView gridView;
    @BindView(R.id.showallphoto_progressbar)
    ProgressBar progressBar;
    /**
     * Static image list for the open folder, handed to the grid adapter in init; grid positions
     * index straight into it.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
     private FeedGridViewAdapter gridImageAdapter;
    @BindView(R.id.showallphoto_ok_tv)
    TextView okTv;
    public String imagePath = "";
    private Intent intent;
    /**
     * Same value as the file-name prefix finishSelect writes with.
     */
    public static final String path = "upload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_photo);
        PublicWay.activityList.add(this);
        // Kept so onKeyDown can reopen the folder list with the same extras.
        intent = getIntent();
        String folderName = intent.getStringExtra("folderName");
        // Needs a non-null "folderName" extra. Names longer than 8 characters keep their first 9
        // characters plus "...", so a 12-character name shows as 9 characters and "...".
        if (folderName.length() > 8) {
            folderName = folderName.substring(0, 9) + "...";
        }

        initTitle(FeedShowAllPhoto.this, R.id.activity_showallphoto_title, clickListener, folderName, noFunction);
    }

    /**
     * Only the title bar's back view does anything: it closes the screen without reopening the
     * folder list.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View source) {
            switch (source.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The count is photos chosen before this screen plus photos ticked here. For example,
     * selectNum 2, one tick and num 9 gives "完成(3/9)". The label is clickable and white only while
     * at least one photo is ticked here.
     */
    public void isShowOkBt() {
        if (Bimp.tempSelectBitmap.size() > 0) {
            okTv.setText("完成" + "(" + (PublicWay.selectNum + Bimp.tempSelectBitmap.size()) + "/" + PublicWay.num + ")");
            okTv.setPressed(true);
            okTv.setClickable(true);
            okTv.setTextColor(Color.WHITE);
        } else {
            okTv.setText("完成" + "(" + (PublicWay.selectNum + Bimp.tempSelectBitmap.size()) + "/" + PublicWay.num + ")");
            okTv.setPressed(false);
            okTv.setClickable(false);
            okTv.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    /**
     * Closes this screen and starts the folder list with the original intent. It returns false, so
     * the key is not reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            intent.setClass(FeedShowAllPhoto.this, FeedImageFile.class);
            startActivity(intent);
        }
        return false;
    }

    /**
     * When "data.broadcast.action" arrives, the grid is redrawn so tick marks follow changes made
     * to the shared selection elsewhere.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        unregisterReceiver(broadcastReceiver);
        Bimp.tempSelectBitmap.clear();
    }

    protected void onRestart() {
        // Updates the label when the user comes back, since the selection may have changed while
        // the screen was hidden.
        isShowOkBt();
        super.onRestart();
    }

    public void init() {

        IntentFilter filter = new IntentFilter("data.broadcast.action");
        registerReceiver(broadcastReceiver, filter);

        progressBar.setVisibility(View.GONE);
        // The adapter gets the same list objects rather than copies of them, so adds and removes
        // in initViews show up in the grid.
        gridImageAdapter = new FeedGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);


        // Starts with only the earlier count, for example "完成(2/9)" when selectNum is 2 and num is
        // 9.
        okTv.setText("完成" + "(" + PublicWay.selectNum + "/" + PublicWay.num + ")");
    }


    public void initViews() {
        // gridImageAdapter is created in init, so init has to run before this call.
        gridImageAdapter.setOnItemClickListener(new FeedGridViewAdapter.OnItemClickListener() {

            public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked,
                                    Button chooseBt) {

                BitmapFactory.Options options = null;
                if (options == null) {
                    options = new BitmapFactory.Options();
                }
                // Only reads the size without decoding pixels. An outWidth or outHeight of -1
                // means the file could not be read as an image, and the tick is then ignored with
                // a toast.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(dataList.get(position).imagePath, options);

                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root)
                            , "不支持的文件");
                } else {
                    //如果数量超出
                    if ((Bimp.tempSelectBitmap.size() + PublicWay.selectNum) >= PublicWay.num && isChecked) {
                        chooseBt.setVisibility(View.GONE);
                        toggleButton.setChecked(false);
                        ToastUtil.showToastMessage(FeedShowAllPhoto.this, "超出可选图片张数");
                    } else {
                        if (isChecked) {
                            chooseBt.setVisibility(View.VISIBLE);
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                            okTv.setText("完成" + "(" + (PublicWay.selectNum + Bimp.tempSelectBitmap.size()) + "/" + PublicWay.num +
                                    ")");
                        } else {
                            chooseBt.setVisibility(View.GONE);
                            // Removes the first entry equal to this item; if it is not in the
                            // list, nothing changes.
                            Bimp.tempSelectBitmap.remove(dataList.get(position));
                            okTv.setText("完成" + "(" + (PublicWay.selectNum + Bimp.tempSelectBitmap.size()) + "/" + PublicWay.num +
                                    ")");
                        }
                        isShowOkBt();
                    }
                }
            }
        });

    }

    @OnClick(R.id.showallphoto_ok_tv)
    public void feedShowAllClick() {
        finishSelect();
    }

    /**
     * 重新组织已选的图片
     */
    private void finishSelect() {

        // Existing files in the upload folder set the starting number for new names, so earlier
        // uploads are not overwritten.
        int count = 0;//已选的图片个数

        File file = new File(FeedBackActivity.feedUploadPath);//反馈上传图片路径
        SystemLog.mySystemOutPrint(file.getAbsolutePath() + "--所有的file----" + file.exists());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                count = files.length;
            }
        } else {
            // mkdir creates only the last folder level; parents must already exist.
            file.mkdir();
        }
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(Bimp.tempSelectBitmap.get(i).getImagePath());
            //需要的大小
            int needSize = Math.max(DensityUtils.getWindowWidth(this), DensityUtils.getWindowHeight(this));
            //当前图片大小
            int optionSize = Math.max(options.outWidth, options.outHeight);
            int inSampleSize = 1;
            // The sample ratio is integer division of the larger size by the screen's larger side.
            // For example, a 3000x4000 photo on a 1080x1920 screen gives 4000/1920 = 2, so it is
            // written at 1500x2000. An image no larger than the screen keeps ratio 1.
            if (needSize > optionSize) {
                inSampleSize = 1;
            } else {
                //图片太大，需要压缩，压缩比例
                inSampleSize = Math.max(needSize, optionSize) / Math.min(needSize, optionSize);
            }

            while (new File(FeedBackActivity.feedUploadPath, "upload" + (count + i) + ".jpg").exists()) count++;   // skip names still taken
            FileSizeUtil.compressBitmap(this, Bimp.tempSelectBitmap.get(i).getImagePath(),
                    FeedBackActivity.feedUploadPath, "upload" + (count + i) + ".jpg", Bitmap.CompressFormat.JPEG,
                    options.outWidth / inSampleSize,
                    options.outHeight / inSampleSize, false);
        }
        // Replaces the list instead of clearing it. The adapter still holds the old list object.
        Bimp.tempSelectBitmap = new ArrayList<>();
        this.finish();
    }

    public void notRemind() {
    }

    @Override
    public void initEvents() {

    }

    /**
     * 获取已选的图片个数
     *
     * @return
     */
    private int getPhotoCount() {
        int count = 0;//已选的图片个数

        File file = new File(FeedBackActivity.feedUploadPath);//反馈上传图片路径
        SystemLog.mySystemOutPrint(file.getAbsolutePath() + "--所有的file-反馈---" + file.exists());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // Counts every entry in the folder, including subfolders.
            count = files.length;
        }
        return count;
    }
}
