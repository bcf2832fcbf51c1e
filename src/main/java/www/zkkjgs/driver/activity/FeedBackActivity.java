/*
 * Collects a feedback text, a contact phone number and up to three photos, and posts them as one
 * multipart request. The folder at feedUploadPath is the store for photos: clearPhoto empties it
 * when the screen opens with storage permission, and reloadPhoto re-reads it into photos whenever
 * the activity comes back to the foreground, so changes made to the folder while other screens are
 * open show up in the grid. Submitting checks the network and the text, then builds file parts
 * from the folder plus text parts from getParams_2. On success it opens the record list and
 * empties the fields and the folder. GridAdapter shows the photo thumbnails followed by an add
 * tile.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.feedbackphoto.FeedPhotoActivity;
import www.zkkjgs.driver.selectphoto.PublicWay;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.activity_feedback_edt_feedback)
    EditText mEdtFeedback;
    @BindView(R.id.activity_feedback_edt_phonenum)
    EditText mEdtPhoneNum;
    @BindView(R.id.activity_feedback_gv_photo)
    GridView mGvPhoto;
    @BindView(R.id.activity_feedback_tv_photocount)
    TextView mTvPhotoCount;
    @BindView(R.id.activity_feedback_tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.activity_feedback_tv_feedback)
    TextView mTvFeedBack;

    private GridAdapter gridAdapter;
    /**
     * Mirrors the folder's file paths as set by reloadPhoto; the field is replaced with a new list
     * rather than changed in place, which is why the adapter is rebuilt after each reload.
     */
    private ArrayList<String> photos = new ArrayList<String>();  //反馈图片
    /**
     * Evaluated once when the class loads and read by every folder method here; the trailing
     * separator is part of the value.
     */
    public static String feedUploadPath = Environment.getExternalStorageDirectory() + File.separator + "feeduploads" + File.separator;//反馈照片路径
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private final int TYPE_REQUEST_PERMISSION_STORAGE = 1;

    /**
     * Passed to initTitle; only the title's back button is handled, and it closes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle(this, R.id.activity_feedback_title, clickListener, "意见反馈", noFunction);
        // Without permission nothing is cleared here; clearing waits for a grant in
        // onRequestPermissionsResult, and a denial closes the screen, so photos left from an
        // earlier visit are dropped only once permission exists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, TYPE_REQUEST_PERMISSION_STORAGE);
        } else {
            //有权限，直接清空
            clearPhoto();
        }
    }

    @Override
    public void init() {
        // The adapter starts on the current photos list; reloadPhoto later replaces both the list
        // and the adapter.
        gridAdapter = new GridAdapter(this, photos);
        mGvPhoto.setAdapter(gridAdapter);
        // Pre-fills the contact field with the phone value supplied by BaseActivity.
        mEdtPhoneNum.setText(phone);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.activity_feedback_tv_submit, R.id.activity_feedback_tv_feedback})
    public void feedBackClick(View view) {
        switch (view.getId()) {
            case R.id.activity_feedback_tv_submit:
                if (isValidate()) {
                    feedback();
                }
                break;
            case R.id.activity_feedback_tv_feedback:
                startActivity(new Intent(FeedBackActivity.this, FeedBackRecordActivity.class));
                break;

        }
    }

    private boolean isValidate() {
        // The network check runs first, so an offline user sees the toast even when the text is
        // empty; the phone field is not checked at all.
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            return false;
        } else if (TextUtils.isEmpty(mEdtFeedback.getText())) {
            mEdtFeedback.setError("意见和反馈内容不能为空");
            return false;
        }
        return true;
    }

    private void feedback() {
        showDialog("正在反馈...");
        List<String> feedBackImages = new ArrayList<>();
        // Paths are read from the folder at submit time, not from photos, so the request carries
        // whatever the folder holds at that moment.
        List<String> pics = getPicturePath();
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        for (int i = 0; i < pics.size(); i++) {
            File file = new File(pics.get(i));
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The key closes the quoted part name and appends a filename attribute, so when the
            // key is placed in a multipart Content-Disposition header each file part is named
            // uploadedfile and carries its full path as the filename.
            params.put("uploadedfile\"; filename=\"" + pics.get(i), fileRequestBody);
        }
        // File parts and text parts are passed as two separate maps.
        Call<BaseResp<String>> billRecord = requestService.feedback(params, getParams_2());
        retrofitNetHelper.enqueueCall(billRecord, new HRetrofitNetHelper.RetrofitCallBack<String>() {

            @Override
            public void onSuccess(BaseResp<String> stringBaseResp) {
                loadingDialog.dismiss();
                // Only Status 1 counts as success; the record list is opened first, then the
                // fields and folder are emptied, and reloadPhoto leaves an empty photos list, a
                // count label starting with 0 and a grid holding only the add tile.
                if (stringBaseResp.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "信息反馈成功");
                    startActivity(new Intent(FeedBackActivity.this, FeedBackRecordActivity.class));
                    mEdtFeedback.setText("");
                    mEdtPhoneNum.setText("");
                    clearPhoto();
                    reloadPhoto();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "信息反馈失败");
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            }

            @Override
            public void onResultFalse() {

            }

        });
    }

    private Map<String, RequestBody> getParams_2() {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("detailContent", RequestBody.create(MediaType.parse("text/plain"), mEdtFeedback.getText().toString().trim()));
        params.put("mobileNum", RequestBody.create(MediaType.parse("text/plain"), mEdtPhoneNum.getText().toString().trim()));
        // Stamped with the device clock in its default time zone at the moment of submitting.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        params.put("happenTime", RequestBody.create(MediaType.parse("text/plain"), time));
        params.put("UserName", RequestBody.create(MediaType.parse("text/plain"), username));
        params.put("UserID", RequestBody.create(MediaType.parse("text/plain"), userId));
        try {
            // Fixed values; the record list query sends the same platform value.
            params.put("platform", RequestBody.create(MediaType.parse("text/plain"), "4"));
            params.put("FBID", RequestBody.create(MediaType.parse("text/plain"), "0"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * 将所有图片的地址添加到List
     */
    private List<String> getPicturePath() {
        List<String> list = new ArrayList<String>();
        File dir = new File(feedUploadPath);
        SystemLog.mySystemOutPrint(dir.getAbsolutePath() + "--获取意见反馈file----" + dir.exists());
        // A missing folder gives an empty list, and the request then carries only the text parts.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i].getAbsolutePath());
            }
        }
        return list;
    }

    @OnItemClick(R.id.activity_feedback_gv_photo)
    public void feedBackItemClick(int arg2) {
        // The index equal to photos.size() is the add tile in the last cell; with two photos,
        // cells 0 and 1 open the pager and cell 2 opens the picker.
        if (arg2 == photos.size()) {
            // The picker is told how many files the folder already holds before it opens.
            PublicWay.selectNum = getPhotoCount();
            startActivity(new Intent(FeedBackActivity.this, FeedPhotoActivity.class));
        } else {
            // The pager receives the full path list and the tapped index, and the delete extra set
            // to 1.
            Intent intent = new Intent(FeedBackActivity.this,
                    FeedImagePagerActivity.class);
            // 传递需要显示的图片文件夹路径集合
            intent.putExtra("image_urls", photos);
            // 传递点击图片的索引
            intent.putExtra("image_index",
                    arg2);
            // 可以删除
            intent.putExtra("delete", "1");
            startActivity(intent);
        }
    }

    /**
     * 重新加载图片
     */
    private void reloadPhoto() {
        File dir = new File(feedUploadPath);
        SystemLog.mySystemOutPrint(dir.getAbsolutePath() + "=====反馈 onresum=====" + dir.exists());
        // When the folder is missing, photos keeps its previous list.
        if (dir.exists() && dir.isDirectory()) {
            photos = new ArrayList<String>();
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                photos = getPhotos(files);
            }
        }
        // With two files the label reads 2/ followed by PublicWay.num.
        mTvPhotoCount.setText(photos.size() + "/" + PublicWay.num);
        // A new adapter is needed because the old one still holds the list object that photos
        // referred to before this reload.
        gridAdapter = new GridAdapter(this, photos);
        mGvPhoto.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, such as coming back from the picker or the
        // pager.
        reloadPhoto();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadPhoto();
    }

    /**
     * Binds photo paths to grid cells and adds one trailing add tile while fewer than three photos
     * are held.
     */
    public class GridAdapter extends BaseAdapter {
        private boolean shape;
        private int selectedPosition = -1;
        private LayoutInflater inflater;
        private ArrayList<String> photos;

        public GridAdapter(Context context, ArrayList<String> files) {
            inflater = LayoutInflater.from(context);
            photos = files;
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public int getCount() {
            // Two photos give 3 cells, the last being the add tile; three photos give exactly 3
            // cells and no add tile.
            if (photos.size() != 3) {// 最多选3张
                return (photos.size() + 1);
            } else {
                return 3;
            }
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * GridView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag, so findViewById runs only when a cell is
            // first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell just past the last photo shows the add icon.
            if (position == photos.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_addpic_unfocused));
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Each photo cell gets a 200 by 200 thumbnail from getImageThumbnail, decoded from
                // the file path.
                holder.image.setImageBitmap(getImageThumbnail(photos.get(position), 200, 200));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

    }

    /**
     * Converts the folder listing to absolute paths in the order listFiles returned, which File
     * does not guarantee to be sorted.
     */
    private ArrayList<String> getPhotos(File[] files) {
        ArrayList<String> list = new ArrayList<>();
        int len = files.length;
        for (int i = 0; i < len; i++) {
            list.add(files[i].getAbsolutePath());
        }
        return list;
    }

    /**
     * 获取选择的图片数量
     */
    private int getPhotoCount() {
        // Counts every entry in the folder; a missing folder counts as 0.
        int count = 0;
        File dir = new File(feedUploadPath);
        SystemLog.mySystemOutPrint(dir.getAbsolutePath() + "--所有的file-反馈---" + dir.exists());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            count = files.length;
        }
        return count;
    }

    /**
     * 作用：清空照片
     */
    private void clearPhoto() {
        // Deletes each entry inside the folder but leaves the folder itself in place.
        File dir = new File(feedUploadPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TYPE_REQUEST_PERMISSION_STORAGE: {
                // An empty grantResults array, as when the request is cancelled, is handled as a
                // denial and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clearPhoto();
                } else {
                    finish();
                    Toast.makeText(FeedBackActivity.this, "内存读写权限被拒绝，请重新授权！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void notRemind() {

    }
}
