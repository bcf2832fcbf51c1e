/*
 * Drives the receipt-confirmation screen: a two-page pager holds a manual-entry form and a QR-code
 * page, with a sliding cursor under the two tab labels. getExeTaskResult fills the form from a
 * waybill and, when proof pictures exist, downloads each one on a background task.
 * saveNetWorkImages stores each result as a local JPEG and, once the completion counter reaches
 * the number of URLs, shows the files in the photo grid. The grid lists downloaded files first,
 * then locally picked photos, then an add tile, and onItemClick and callClick map grid positions
 * back onto those two lists. submit posts the form fields and both photo lists as one multipart
 * request.
 */
package www.zkkjgs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.SendReceiveGridAdapter;
import www.zkkjgs.driver.adapter.ViewPagerAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.feedbackphoto.FeedPhotoActivity;
import www.zkkjgs.driver.selectphoto.PublicWay;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.HttpUtil;
import www.zkkjgs.driver.view.LoadingDialog;

/**
 * 收货确认
 */
public class ReceiveActivity extends SendReceiveActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.activity_receive_iv_cursor)
    ImageView mIvCursor;
    @BindView(R.id.activity_receive_viewpager)
    ViewPager viewPager;//承载着手动收货和编码确认两个布局
    @BindView(R.id.activity_receive_tv_manual)
    TextView mTvManual;//手动收货
    @BindView(R.id.activity_receive_tv_code)
    TextView mTvCode;//二维码确认
    /**
     * Cached in onCreate and read by the page listener to recolour the tab labels.
     */
    private Resources resources;

    //手动收货的相关控件
    private TextView mTvDispId;
    private TextView mTvDispatch;//起运地
    private TextView mTvReceipt;//到达地
    private TextView mTvCarrier;
    private TextView mTvLicense;//车牌号
    private TextView mTvDriver;
    private TextView mTvGoods;
    private EditText mEdtRWeight;//收货量
    private EditText mEdtBuckleTons;//扣吨量
    private EditText mEdtReason;//扣吨原因
    private TextView mTvPhotoCount;//照片的数量
    private TextView mTvSubmit;//提交
    private GridView mGvPhoto;//显示照片
    private GridView mGvSPhoto;//显示小照片
    private String dispId;
    private String dispatchSN;

    private View layoutManual;//手动收货的布局
    private View layoutCode;//二维码扫描的布局

    /*二维码的相关控件*/
    private ImageView mIv2Code;//显示二维码
    private  TextView mTvTime;//显示二维码的刷新倒计时

    /**
     * Width in pixels of the cursor bitmap; together with offSet it sets how far the cursor moves
     * per page.
     */
    private int bmWidth;//得到动画闪动所需的宽度
    private int offSet;//间距
    /**
     * Page the cursor currently sits under: 0 is the manual form and 1 the QR page. The page
     * listener reads it as the animation's start point before overwriting it.
     */
    private int currentItem;//当前页面的index
    private Matrix matrix = new Matrix();

    //下载网络照片数据
    private ArrayList<String> myPhotos=new ArrayList<>();//存放的网络照片地址
    private ArrayList<String> deletePhotos=new ArrayList<>();//删除的网络图片地址
    /**
     * Counts finished download callbacks, failed ones included, and is also part of each saved
     * file name so files saved in the same millisecond get distinct names.
     */
    private int IMAGELOAD_FLAG=0;//网络图片下载的标志位
    /**
     * Absolute paths of downloaded pictures, in the order the downloads finished rather than the
     * order of the URLs; they take the first grid positions and are uploaded again on submit.
     */
    private List<String> netImageloadpathlist=new ArrayList<>();//每一个网络照片下载到本地后的地址
    private Bitmap cursor;
    public LoadingDialog loadingDialog;
    private List<Integer> positionList=new ArrayList<>();//记录图片下载完成的顺序

    /**
     * 标题的点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back://返回按钮
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive);
        // The photos list belongs to the base activity; clearing it first keeps picks from an
        // earlier screen out of this grid and out of the upload.
        photos.clear();//先清空集合
        loadingDialog=new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Runs before any download starts, so files left from an earlier visit are deleted and the
        // counter starts at zero.
        netImageSaveAndCreateObj();
        initTitle(this, R.id.activity_receive_title, clickListener, "收货确认", noFunction);
        resources = getResources();
        // When offline at start, nothing is fetched and the submit button is made unclickable.
        if(!isNetAvaliable()){
            commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            mTvSubmit.setClickable(false);
        } else {
            getMsg();
        }
    }
    //清理之前下载到本地的网络照片
    private void netImageSaveAndCreateObj() {
        setClearImagesData();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File saveDir = new File(Environment.getExternalStorageDirectory(), "DCIM" + FileSizeUtil.RECPATH_PHOTOGRAPH);
            //判断文件夹是否存在
            if (saveDir.exists()) {
                FileSizeUtil.deleteAllFiles(saveDir);
            }
        }
    }

    /**
     * 将网络图片集合清空和将标志位恢复至零
     */
    private void setClearImagesData() {
        // Recreates the list if it is null, so later code can always append to it.
        if (null == netImageloadpathlist) {
            netImageloadpathlist = new ArrayList<>();
        }
        netImageloadpathlist.clear();//将网络图片集合清空
        IMAGELOAD_FLAG = 0;//将网络图片下载保存的标志位恢复至零
    }

    @SuppressLint("InflateParams")
    @Override
    public void init() {
        initCursor();//初始化动画效果的相关设置
        List<View> views = new ArrayList<>();
        layoutManual =getLayoutInflater().inflate(R.layout.layout_manualreceive, null);
        layoutCode = getLayoutInflater().inflate(R.layout.layout_createcode, null);
        views.add(layoutManual);
        views.add(layoutCode);
        viewPager.setAdapter(new ViewPagerAdapter(views));
        viewPager.setOnPageChangeListener(pageChangeListener);
        mTvManual.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    /**
     * 初始化动画的相关效果
     */
    private void initCursor() {
        cursor= BitmapFactory.decodeResource(getResources(),R.drawable.a);
        bmWidth=cursor.getWidth();//获取图片的宽度
        DisplayMetrics dm=getResources().getDisplayMetrics();
        int screenW=dm.widthPixels;//获取分辨率的宽度
        offSet=(screenW/2-bmWidth)/2;//获取图片的偏移量
        matrix.setTranslate(offSet, 0);//将图片的位置移动到初始位置
        mIvCursor.setImageMatrix(matrix);
        currentItem=0;//初始化当前页面编号设为0
    }

    @Override
    public void initViews() {
        //手动收货的相关控件
        mTvDispId=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_dispid);
        mTvDispatch=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_dispatch);
        mTvReceipt=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_receipt);
        mTvCarrier=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_carrier);
        mTvLicense=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_license);
        mTvDriver=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_driver);
        mTvGoods=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_goods);
        mEdtRWeight=(EditText)layoutManual.findViewById(R.id.layout_manualreceive_edt_rweight);
        mEdtBuckleTons=(EditText)layoutManual.findViewById(R.id.layout_manualreceive_edt_buckletons);
        mEdtReason=(EditText)layoutManual.findViewById(R.id.layout_manualreceive_edt_reason);
        mTvPhotoCount=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_photocount);
        mTvSubmit=(TextView)layoutManual.findViewById(R.id.layout_manualreceive_tv_submit);
        mGvPhoto=(GridView)layoutManual.findViewById(R.id.layout_manualreceive_gv_photo);
        mGvSPhoto=(GridView)layoutManual.findViewById(R.id.layout_manualreceive_gv_sphoto);

        clearPhoto();//清除照片
        mTvSubmit.setOnClickListener(this);
        // The adapter wraps the photos list as it is now; later updates build a new adapter
        // instead of changing this one.
        gridAdapter = new SendReceiveGridAdapter(this, mWidth, photos,this);
        mGvPhoto.setAdapter(gridAdapter);
        mGvPhoto.setOnItemClickListener(this);
    }

    @Override
    public void initEvents() {
        mIv2Code=(ImageView)layoutCode.findViewById(R.id.layout_createcode_iv_2code);
        mTvTime=(TextView)layoutCode.findViewById(R.id.layout_createcode_tv_time);
        Bitmap bitmap=create2Code("111111111111");
        if(bitmap!=null){
            mIv2Code.setImageBitmap(bitmap);
        }
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void resetTime() {
        mTvTime.setText((time/1000)+"s后刷新");
        time-=1000;
        if(time<0){
            time=60000;
            Bitmap bitmap=create2Code("111111111");
            if(bitmap!=null){
                mIv2Code.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tab labels only switch pages; tab colours and the cursor follow through
            // pageChangeListener.
            case R.id.activity_receive_tv_manual://点击手动收货时候
                viewPager.setCurrentItem(0);
                break;
            case R.id.activity_receive_tv_code://点击的是二维码
                viewPager.setCurrentItem(1);
                break;
            case R.id.layout_manualreceive_tv_submit://点击了提交收货按钮
                // Submission goes ahead only when the receive weight is filled in and the network
                // is up.
                if (validate()) {
                   submit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getExeTaskResult(WayBillDetails wayBillDetails) {
        mTvDispId.setText("运单"+wayBillDetails.DId);
        mTvDispatch.setText(wayBillDetails.ConsignerAreaName);
        mTvReceipt.setText(wayBillDetails.ReceiverAreaName);
        mTvCarrier.setText(wayBillDetails.SName);
        mTvLicense.setText(wayBillDetails.car_num);
        mTvDriver.setText(wayBillDetails.driver_name);
        mTvGoods.setText(wayBillDetails.ProductName);
        // The server sends "0.000" for an unset weight. In that case the field is left empty with
        // "0" as its hint and the entity value is rewritten; otherwise the value is shown through
        // getTwoResult.
        if(!"0.000".equals(wayBillDetails.ReceiveGross)){
            mEdtRWeight.setText(getTwoResult(wayBillDetails.ReceiveGross));//原始数据值为0.000
        } else {
            wayBillDetails.ReceiveGross="0";
            mEdtRWeight.setHint(wayBillDetails.ReceiveGross);
        }
        if(!"0.000".equals(wayBillDetails.DeductWeight)){
            mEdtBuckleTons.setText(getTwoResult(wayBillDetails.DeductWeight));//原始数据为0.000
        } else {
            wayBillDetails.DeductWeight="0";
            mEdtBuckleTons.setHint(wayBillDetails.DeductWeight);
        }
        mEdtReason.setText(wayBillDetails.DeductReason);
        // dispId and dispatchSN are kept for submit, which sends them as the first two form
        // fields.
        dispId=wayBillDetails.DId;
        dispatchSN=wayBillDetails.DispatchSN;
        //获取从网络加载的图片
        if( wayBillDetails.ReceiveProofPic!=null && !"".equals(wayBillDetails.ReceiveProofPic)){
            showLoading("正在加载，请稍候..."); //下载图片需要打开遮罩层
            myPhotos.clear();
            // myPhotos is replaced rather than refilled, so the completion check compares against
            // the new list's size.
            myPhotos=getPicList(wayBillDetails.ReceiveProofPic);
            for(int i=0;i<myPhotos.size();i++){
               System.out.println("============下载下来的图片路径=========="+myPhotos.get(i));
                // One task per URL; the tasks run independently and can finish in any order.
                new MyAsyncTask().execute(myPhotos.get(i));
            }
        } else {
           // There is nothing to download, so the mask is dismissed here.
           hideLoading();//网络加载图片为空，取消加载框
        }
    }

    /**
     * 网络路径图片保存到本地
     */
    private void saveNetWorkImages(Bitmap bitmap) {
        if(bitmap!=null){
            String fileName=System.currentTimeMillis()+"_"+IMAGELOAD_FLAG+".jpeg";
            File file=FileSizeUtil.getDCIMFile(FileSizeUtil.RECPATH_PHOTOGRAPH, fileName);
            try{
                FileOutputStream ostr=new FileOutputStream(file);
                boolean saved;
                try{
                    // Quality 30 keeps the re-uploaded files small, and the stream is closed in
                    // finally even if compress throws.
                    saved=bitmap.compress(Bitmap.CompressFormat.JPEG, 30, ostr);
                }finally{
                    ostr.close();
                }
                // Only files written successfully are recorded, so the grid and the upload can
                // hold fewer entries than myPhotos.
                if(saved){
                    netImageloadpathlist.add(file.getAbsolutePath());//将每一个下载并且保存的实例化文件的地址进行记录
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        IMAGELOAD_FLAG++;
        // Equality is reached once, when the last callback arrives: with three URLs, the third
        // call moves the counter to 3 and shows the grid.
        if(IMAGELOAD_FLAG==myPhotos.size()){
            //将遮罩层关闭
            hideLoading();
            if(netImageloadpathlist!=null && netImageloadpathlist.size()>0){
                for(int i=0;i<netImageloadpathlist.size();i++){
                    System.out.println("===========文件的路径========"+netImageloadpathlist.get(i));
                    gridAdapter = new SendReceiveGridAdapter(this, mWidth,netImageloadpathlist,this);
                    mGvPhoto.setAdapter(gridAdapter);
                    gridAdapter.notifyDataSetChanged();
                    // The label shows how many pictures there are against the PublicWay.num limit.
                    mTvPhotoCount.setText("(" + netImageloadpathlist.size() + "/" + PublicWay.num + ")");
                }
            }
            for(int i=0;i<positionList.size();i++){
                System.out.println("========文件下载完成的顺序=========="+positionList.get(i));
            }
        }
        System.out.println("========iiiiiiiiii======"+IMAGELOAD_FLAG);
    }

    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (currentItem == 1) {
                        mTvManual.setTextColor(resources.getColor(R.color.my_tab_selected));
                    } else if (currentItem == 2) {

                    }
                    mTvCode.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
                case 1://右滑至二维码页面
                    if (currentItem == 0) {
                        mTvCode.setTextColor(resources.getColor(R.color.my_tab_selected));
                    } else if (currentItem == 2) {

                    }
                    mTvManual.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
                default:
                    break;
            }
            //进行动画的滑动设置
            int one=offSet*2+bmWidth;
            Animation animation=new TranslateAnimation(one*currentItem,one*position, 0, 0);
            // Updated only after the animation has read its start point from it; doing this first
            // would make every animation start at its destination.
            currentItem=position;//滑动发生改变时将当前页面的编号赋值给currentItem作为记录
            animation.setDuration(150);
            // fillAfter keeps the cursor at its end point, because the animation does not move the
            // view itself.
            animation.setFillAfter(true);
            mIvCursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void submitSuccess() {
        successDialog.dismiss();
        EventBus.getDefault().post("refreshhomedata");
        finish();
    }

    /**
     * 网络请求返回的结果
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> submitReceiveCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {

        @Override
        public void onSuccess(BaseResp<String> tBaseResp) {
            System.out.println("========收货数据提交成功========");
            hideLoading();
            // Status 1 means the server accepted the data; any other status shows the server's
            // message and leaves the form open for another try.
            if (tBaseResp.Status == 1) {
                successDialog.show();
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), tBaseResp.Msg);
            }
        }

        @Override
        public void onFailure(String strMsg) {
            System.out.println("========收货数据提交失败========");
            hideLoading();
            commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), strMsg);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * 提交两个，一个是form-data格式的提交文字数据
     */
    private void submit() {
        showLoading("正在提交，请稍候...");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("dispId", RequestBody.create(MediaType.parse("text/plain"), dispId));
        map.put("dispatchSN", RequestBody.create(MediaType.parse("text/plain"), dispatchSN));
        String weight="";
        // An empty field falls back to "0"; validate already rejects an empty receive weight, so
        // on this path only the deduction fallback below can take effect.
        if(TextUtils.isEmpty(mEdtRWeight.getText())){
            weight="0";
        } else {
            weight=mEdtRWeight.getText().toString();
        }
        map.put("receiveValue", RequestBody.create(MediaType.parse("text/plain"), weight));
        String buckletons="";
        if(TextUtils.isEmpty(mEdtBuckleTons.getText())){
            buckletons="0";
        } else {
            buckletons=mEdtBuckleTons.getText().toString();
        }
        map.put("deductValue", RequestBody.create(MediaType.parse("text/plain"), buckletons));
        // Prefixing an empty string turns the Editable into its text.
        map.put("deductReasion", RequestBody.create(MediaType.parse("text/plain"), "" + mEdtReason.getText()));
        map.put("oldPicStr", RequestBody.create(MediaType.parse("text/plain"), ""));

        Map<String, RequestBody> selectPhotos = new HashMap<>();//用来存放选择照片的图片列表
        for (int i = 0; i < netImageloadpathlist.size(); i++) {
            File file = new File(netImageloadpathlist.get(i));
            System.out.println("=========显示的图片的地址2222=========="+netImageloadpathlist.get(i));
            System.out.println("===========显示的图片的地址3333=========="+file.getAbsolutePath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The map key is written into the part's Content-Disposition header, so it carries the
            // closing quote of the name and a filename attribute. The file path ends the key, so
            // two identical paths collapse into one part.
            selectPhotos.put("uploadedfile\"; filename=\"" + netImageloadpathlist.get(i), requestBody);
        }

        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            System.out.println("=========显示的图片的地址1111=========="+photos.get(i));
            System.out.println("===========显示的图片的地址=========="+file.getAbsolutePath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            selectPhotos.put("uploadedfile\"; filename=\"" + photos.get(i), requestBody);
        }

        Call<BaseResp<String>> sendCall = requestService.changeReceive(selectPhotos, map);
        retrofitNetHelper.enqueueCall(sendCall, submitReceiveCallBack);
    }

    /**
     * 提交的item的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Downloaded and picked photos come first, so the position equal to their combined count
        // is the trailing add tile. Example: 2 downloaded and 1 picked make position 3 the add
        // tile.
        if (position == (photos.size()+netImageloadpathlist.size())) {    //点击加号图片
            // selectNum tells the picker how many photo slots are already in use.
            PublicWay.selectNum = photos.size()+netImageloadpathlist.size();
            modifyPhoto();
            startActivity(new Intent(ReceiveActivity.this, FeedPhotoActivity.class));
        } else {    //查看大图查看
            Intent intent = new Intent(this, SendReceiveImagePagerActivity.class);
            ArrayList<String> allPhtots=getAllPhoto(netImageloadpathlist,photos);
            intent.putExtra("image_urls",allPhtots);     // 传递图片路径集合
            intent.putExtra("image_index", position);   // 传递进行加载的图片的index
            intent.putExtra("delete","0");
            startActivity(intent);
        }
    }

    @Override
    public void callClick(View view) {
         int position=(Integer)view.getTag();
        ArrayList<String> allPhtots=getAllPhoto(netImageloadpathlist,photos);
        if(position<netImageloadpathlist.size()){
            netImageloadpathlist.remove(position);
        } else if(position-netImageloadpathlist.size()<photos.size()){
           delePhoto(position-netImageloadpathlist.size());
            photos.remove(position-netImageloadpathlist.size());
        }
        allPhtots.remove(position);
        // The combined list is rebuilt after the removal, so the grid and the count match the two
        // source lists.
        allPhtots=getAllPhoto(netImageloadpathlist,photos);
        gridAdapter = new SendReceiveGridAdapter(this,  mWidth,allPhtots,this);
        mGvPhoto.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        mTvPhotoCount.setText("(" + allPhtots.size() + "/" + PublicWay.num + ")");
    }
    /**
     * 输入内容合法验证
     */
    private boolean validate() {
        boolean flag = true;
        if (TextUtils.isEmpty(mEdtRWeight.getText())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "收货量不能为空");
            mEdtRWeight.requestFocus();
            flag = false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            flag = false;
        }
        return flag;
    }
    /**
     * 返回所选择的图片
     */
    @Override
    public void resetPhoto(ArrayList<String> myPhtotos) {
        photos=myPhtotos;
        ArrayList<String> photo=getAllPhoto(netImageloadpathlist,photos);
        System.out.println("========接口返回的图片======="+netImageloadpathlist.size());
        System.out.println("==========展示所选择的图片========"+photos.size());
        gridAdapter=new SendReceiveGridAdapter(this,mWidth,photo,this);
        mGvPhoto.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        mTvPhotoCount.setText("(" + photo.size() + "/" + PublicWay.num + ")");
    }

    /**
     * Creates the dialog again if it is null and keeps it non-cancelable, so the user cannot
     * dismiss the mask while work is running.
     */
    private void showLoading(String str) {
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(str);
        loadingDialog.show();
    }

    /**
     * Creates a dialog when none exists, so isShowing is never called on null; the dialog is
     * dismissed only if it is showing.
     */
    private void hideLoading() {
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * Downloads one image URL off the main thread and passes the bitmap, which may be null, to
     * saveNetWorkImages on the main thread.
     */
    class MyAsyncTask extends AsyncTask<String,Void,Bitmap>{
        @Override
        protected Bitmap doInBackground(String... params) {
            return HttpUtil.getNetWorkBitmap(params[0]);//从网络读取图片的bitmap
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveNetWorkImages(result);
            super.onPostExecute(result);
        }
    }

    @Override
    public void notRemind() {

    }

}
