/*
 * Lets a driver file either an event report or a cost report for a dispatch. Each report carries
 * optional photos, a time, an address and the last known GPS position. On creation it asks the
 * server for the category tree; the callback fills the check-type spinner, records the ids of
 * specially named categories, then splits the tree into a cost grid and an event grid. A two-page
 * ViewPager holds the two forms, and the tab colours, an animated cursor and the type field follow
 * the visible page. Photos are read from one upload directory that both forms share, and
 * location() callbacks between onStart and onStop refresh the coordinates and address fields.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Subscription;

import www.zkkjgs.driver.BaseLocationActivity;
import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.CostGridViewAdapter;
import www.zkkjgs.driver.adapter.GridViewAdapter;
import www.zkkjgs.driver.adapter.ViewPagerAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.selectphoto.PhotoActivity;
import www.zkkjgs.driver.timeselect.MyTimerPicker;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 事件上报
 */

public class EventReportActivity extends BaseLocationActivity implements View.OnClickListener,
        MyLocationListener.LocationListener  {
    /**
     * Page 0 holds the event form and page 1 the cost form, in the order init adds them to the
     * adapter.
     */
    @BindView(R.id.activity_eventreport_viewpager)
    ViewPager viewPager;
    EditText mEdtEvenrRemark;
    Spinner mSpCheckType;
    LinearLayout mLlCheckType;
    View viewCheckType;
    Button mBtnEventReport,mBtnCostReport;
    View layoutEvent, layoutCost;
    ImageView mIvEventPhoto, mIvCostPhoto;
    TextView mTvEventDateTime, mTvCostDateTime,mTvCostAddressName;
    GridView mGVEvent, mGVCost;
    EditText mEdtEventAddress, mEdtCostAddress;
    EditText mEdtCostRemark, mEdtCost, mEdtPrice;
    LinearLayout mLlCostAddress, mLlPrice;
    private CostGridViewAdapter costAdapter;
    private GridViewAdapter eventAdapter;
    private String dispId;

    /**
     * Category ids chosen for the two forms. This class only resets and reads them, and it refuses
     * a report while the matching id is still null. Being static, they outlive one activity
     * instance, which is why init clears them.
     */
    public static String eventTypeId = null;
    public static String costTypeId = null;

    /**
     * Pixel width of the cursor bitmap, used with offSet to compute the distance the cursor slides
     * between tabs.
     */
    private int bmWidth;
    private Bitmap cursor;
    /**
     * Left margin that centres the cursor under one tab; it is half of the space left when the
     * bitmap is placed in half the screen width.
     */
    private int offSet;
    /**
     * Page the cursor currently sits under; pageChangeListener uses it as the start of the next
     * slide and then overwrites it.
     */
    private int currentItem;
    private Matrix matrix = new Matrix();
    private Resources resources;
    /**
     * Photos to upload are taken from this directory. Every file in it is attached to whichever
     * report is sent, and every file is deleted when the selection is cleared.
     */
    public static String reportUploadPath = Environment.getExternalStorageDirectory() +File.separator+"uplaods"+ File.separator;



    /**
     * Holds either event or cost and is kept in step with the visible page. reloadPhoto and
     * clearSelectedPhoto use it to decide which form's ImageView gets the thumbnail or the camera
     * icon.
     */
    private String type = "event";
    public static final String cost = "cost";
    public static final String event = "event";

    /**
     * Replaced by the server list in categoryCallBack. After setContent it no longer holds the
     * cost entry, because getEventCategory removes it from this same list object.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Set by getSpinnerString and getCostType to the id of the last matching category; left
     * unchanged when nothing matches.
     */
    public static String hasCheckId;
    public static String hasCost;

    /**
     * Stay 0.0 until the first location() callback. A report sends whatever values are stored at
     * the moment it is built.
     */
    private double latitude=0.0;
    private double longitude=0.0;

    private LocationService locationService;
    private MyLocationListener myLocationListener;
    private Subscription rxSbscription;


    /**
     * On Status 1 it empties the upload directory, restores the camera icon, returns result code
     * 11 and closes the screen. Any other status shows the server's Msg and keeps the form open
     * for another try. On failure it only dismisses the dialog and shows the error text.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> eventReportCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"上报成功");
                clearSelectedPhoto(mIvEventPhoto,false);
                mIvEventPhoto.setImageResource(R.drawable.icon_camera);
                Intent intent=new Intent();
                setResult(11,intent);
                finish();
            }else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),error);
        }

        @Override
        public void onResultFalse() {

        }
    };


    /**
     * Same flow as the event callback, but a rejected report gets a retry hint appended to the
     * server message.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> costReportCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"上报成功");
                clearSelectedPhoto(mIvCostPhoto,false);
                Intent intent=new Intent();
                setResult(11,intent);
                finish();
            }else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),baseResp.Msg+" 请稍后再试");
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),error);
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * The steps run in a fixed order. The spinner, the JSON copy and getCostType all read the full
     * list, and setContent comes last because it removes the cost entry from categories.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> categoryCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null && baseResp.Data.size() > 0) {
                    categories = baseResp.Data;
                    // Only subcategories of the entry named 查超 end up in the spinner; an empty
                    // result leaves the spinner without an adapter.
                    List<String> spinnerStringList = getSpinnerString(categories);
                    if (spinnerStringList != null && spinnerStringList.size() > 0) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(EventReportActivity.this, R.layout.dropdown_item, spinnerStringList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpCheckType.setAdapter(adapter);
                    }
                    // Serialised before setContent mutates the list, so the written JSON still
                    // contains the cost entry.
                    String s = new Gson().toJson(categories);
                    writeReportData(s);
                    // Called here for its side effect of setting hasCost.
                    getCostType(categories);
                    setContent();

                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "没有事件类型");
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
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
    };

    @BindView(R.id.activity_eventreport_tv_eventreport)
    TextView mTvEventReport;

    @BindView(R.id.activity_eventreport_tv_costreport)
    TextView mTvCostReport;

    @BindView(R.id.activity_eventreport_iv_cursor)
    ImageView mIvCursor;

    /**
     * The loading dialog opened by getReportCategory stays up until categoryCallBack dismisses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventreport);
        initTitle(this, R.id.activity_eventreport_title, this, "事件上报",noFunction);
        getReportCategory();
    }


    /**
     * Reads the dispId extra, which both reports send as DispatchId. It also inflates the two form
     * layouts that initViews later searches, so initViews depends on this having run.
     */
    @Override
    public void init() {
        resources=getResources();
        dispId = getIntent().getStringExtra("dispId");
        // Clears choices left over from an earlier instance, since the fields are static.
        eventTypeId = costTypeId = null;
        initCursor();
        List<View> views = new ArrayList<>();

        layoutEvent = getLayoutInflater().inflate(R.layout.layout_eventreport, null);
        layoutCost = getLayoutInflater().inflate(R.layout.layout_costreport, null);

        views.add(layoutEvent);
        views.add(layoutCost);

        // The order of views sets the page indices that eventReportClick and pageChangeListener
        // rely on: 0 for event and 1 for cost.
        viewPager.setAdapter(new ViewPagerAdapter(views));
    }

    @Override
    public void initViews() {
        // Widgets are looked up inside the inflated page layouts, not the activity, because they
        // live in the ViewPager pages.
        mGVEvent = (GridView) layoutEvent.findViewById(R.id.layout_eventreport_gridview);
        mGVCost = (GridView) layoutCost.findViewById(R.id.layout_costreport_gridview);
        mIvEventPhoto = (ImageView) layoutEvent.findViewById(R.id.layout_eventreport_iv_photo);
        mIvCostPhoto = (ImageView) layoutCost.findViewById(R.id.layout_costreport_iv_photo);

        mSpCheckType = (Spinner) layoutEvent.findViewById(R.id.layout_eventreport_sp_checktype);
        mLlCheckType = (LinearLayout) layoutEvent.findViewById(R.id.layout_eventreport_ll_checktype);
        mLlCheckType.setVisibility(View.GONE);
        viewCheckType = layoutEvent.findViewById(R.id.layout_eventreport_view_checktype);
        viewCheckType.setVisibility(View.GONE);

        mLlCostAddress = (LinearLayout) layoutCost.findViewById(R.id.layout_costreport_ll_address);
        mLlPrice = (LinearLayout) layoutCost.findViewById(R.id.layout_costreport_ll_price);
        mBtnEventReport = (Button) layoutEvent.findViewById(R.id.layout_eventreport_btn_report);
        mBtnCostReport = (Button) layoutCost.findViewById(R.id.layout_costreport_btn_report);
        mEdtEvenrRemark = (EditText) layoutEvent.findViewById(R.id.layout_eventreport_edt_remark);
        mEdtCostRemark = (EditText) layoutCost.findViewById(R.id.layout_costreport_edt_remark);
        mEdtCost = (EditText) layoutCost.findViewById(R.id.layout_costreport_edt_cost);
        mEdtCostAddress = (EditText) layoutCost.findViewById(R.id.layout_costreport_edt_address);
        mEdtPrice = (EditText) layoutCost.findViewById(R.id.layout_costreport_edt_price);
        mEdtEventAddress = (EditText) layoutEvent.findViewById(R.id.layout_eventreport_edt_location);
        mTvCostAddressName = (TextView)layoutCost.findViewById(R.id.layout_costreport_tv_addressname);
        mTvEventDateTime = (TextView) layoutEvent.findViewById(R.id.layout_eventreport_tv_datetime);
        mTvCostDateTime = (TextView) layoutCost.findViewById(R.id.layout_costreport_tv_datetime);

        // With true, leftover photos are deleted without touching any ImageView, so a new screen
        // starts with no photos from an earlier session.
        clearSelectedPhoto(mIvEventPhoto,true);
        // Both time fields start at getTodayDate() and are sent as shown unless changed through
        // the picker.
        mTvEventDateTime.setText(getTodayDate());
        mTvCostDateTime.setText(getTodayDate());
        
    }

    @Override
    public void initEvents() {
       
        // The tab labels are not registered here; ButterKnife routes their clicks to
        // eventReportClick.
        mIvEventPhoto.setOnClickListener(this);
        mIvCostPhoto.setOnClickListener(this);
        mBtnEventReport.setOnClickListener(this);
        mBtnCostReport.setOnClickListener(this);
        mTvCostDateTime.setOnClickListener(this);
        mTvEventDateTime.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The adapters stay null until the categories arrive, hence the null checks. Changing the page
     * triggers pageChangeListener, which updates the colours, the cursor and type.
     */
    @OnClick({R.id.activity_eventreport_tv_eventreport,R.id.activity_eventreport_tv_costreport})
    public void eventReportClick(View v){
        switch (v.getId()) {
            case R.id.activity_eventreport_tv_eventreport:
                type = event;
                if (eventAdapter != null) eventAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                break;
            case R.id.activity_eventreport_tv_costreport:
                type = cost;
                if (costAdapter != null) costAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);
                break;
            default:

                break;
        }
    }

    /**
     * Besides the form widgets, this handles the title back button, which returns result code 8 to
     * the caller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_eventreport_tv_eventreport:
                type = event;
                eventAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
                break;
            case R.id.activity_eventreport_tv_costreport:
                type = cost;
                costAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(1);
                break;
            case R.id.common_title_tv_back:
                Intent intent=new Intent();
                setResult(8,intent);
                finish();
                break;
            case R.id.layout_costreport_iv_photo:
                // startActivity returns without waiting, so clearImage runs at once. The old
                // photos are gone before new ones are picked, and onRestart/onResume then show the
                // new thumbnail.
                startActivity(new Intent(this, PhotoActivity.class));
                clearImage();
                break;
            case R.id.layout_costreport_tv_datetime:
                MyTimerPicker costTimePicker = new MyTimerPicker(this, MyTimerPicker.Type.ALL);
                listener(costTimePicker, mTvCostDateTime);
                break;
            case R.id.layout_costreport_btn_report:
                // This asks for a new fix but does not wait for it; the report uses the
                // coordinates from the last location() call.
                locationService.start();
                // Checks run in order: first the type, then the amount and the network inside
                // isCostValidate.
                if(costTypeId==null){
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"请选择费用上报事件类型");
                    return;
                }
                if (isCostValidate()){
                    costReport();
                }
                break;
            case R.id.layout_eventreport_iv_photo:
                startActivity(new Intent(this, PhotoActivity.class));
                clearImage();
                break;
            case R.id.layout_eventreport_tv_datetime:
                MyTimerPicker eventTimePicker = new MyTimerPicker(this, MyTimerPicker.Type.ALL);
                listener(eventTimePicker, mTvEventDateTime);
                break;
            case R.id.layout_eventreport_btn_report:
                locationService.start();
                if(eventTypeId==null){
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"请选择事件上报类型");
                    return ;
                }
                // The event path needs only a type and a network connection; remark and address
                // may be empty.
                if (!isNetAvaliable()){
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"网络已断开，请稍后再试哦~");
                    return;
                }else {
                    eventReport();
                }
                break;
        }
    }

    /**
     * Collects the absolute path of every entry in the upload directory. It returns an empty list
     * when the directory is absent, and the report then goes out without pictures.
     */
    private  List<String> getPicturePath(){
        List<String> list = new ArrayList<String>();
       
        File file = new File(reportUploadPath);
        SystemLog.mySystemOutPrint(file.getAbsolutePath() + "--获取事件上报file----" + file.exists());
        if (file.exists() && file.isDirectory()) {
            // 判断是否是目录
            File[] files = file.listFiles();
            for(int i = 0;i < files.length;i++) {
                list.add(files[i].getAbsolutePath());
            }
        }
        return list;
    }

    /**
     * Every field becomes a text/plain part. Keys here use capitalised names, unlike the cost
     * report's keys.
     */
    private Map<String,RequestBody> getEventReportParams(){
        Map<String, RequestBody> params=new HashMap<>();
        params.put("Category", RequestBody.create(MediaType.parse("text/plain"),""+eventTypeId));
        SystemLog.mySystemOutPrint(eventTypeId+"----类型是那个");
        String msg=mEdtEvenrRemark.getText().toString().trim();
        try {
             // Free text is URL-encoded before sending; for example, "a b&c" becomes "a+b%26c".
             // UTF-8 is always supported on the platform, so the catch is not reached in practice.
             params.put("Message", RequestBody.create(MediaType.parse("text/plain"), URLEncoder.encode(msg,"UTF-8")));
             params.put("Address", RequestBody.create(MediaType.parse("text/plain"), URLEncoder.encode(mEdtEventAddress.getText().toString(),"UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
               
        
        // dispId comes straight from the launching intent's extra.
        params.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), dispId));
        params.put("UserId", RequestBody.create(MediaType.parse("text/plain"), userId));
        params.put("CarId", RequestBody.create(MediaType.parse("text/plain"), carId));
        params.put("MobileInfo", RequestBody.create(MediaType.parse("text/plain"), mobileMsg));


        params.put("HappenTime", RequestBody.create(MediaType.parse("text/plain"), mTvEventDateTime.getText().toString()));
        // A coordinate whose string form equals Double.MIN_VALUE ("4.9E-324") is replaced by 0.0.
        // The field itself is overwritten, so later reports also see 0.0 until the next location()
        // call.
        if (("4.9E-324").equals(""+latitude)){
            latitude=0.0;
        }
        if (("4.9E-324").equals(""+longitude)){
            longitude=0.0;
        }
        params.put("Lat", RequestBody.create(MediaType.parse("text/plain"), ""+latitude));
        params.put("Lng", RequestBody.create(MediaType.parse("text/plain"), ""+longitude));
       
        SystemLog.mySystemOutPrint(getPicturePath()+"----要上传的图片压缩后的路径111==="+mEdtEventAddress.getText().toString());
        return  params;
    }
    /**
     * The dialog shown here is dismissed by eventReportCallBack on either outcome.
     */
    private void eventReport(){
        showDialog("正在上报...");
        List<String> photoPath=getPicturePath();
        Map<String,RequestBody> pictures=new HashMap<>();
        for(int i=0;i<photoPath.size();i++){
            File file=new File(photoPath.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"),file);
            // The key closes the quoted part name and appends a filename attribute. Used as a
            // multipart part name, each file then goes out as part uploadedfile with its full path
            // as the filename. Paths are distinct, so map keys never collide.
            pictures.put("uploadedfile\"; filename=\""+photoPath.get(i), requestBody);
        }
        Call<BaseResp<String>> eventCall=requestService.eventReport(pictures,getEventReportParams());
        retrofitNetHelper.enqueueCall(eventCall,eventReportCallBack);
    }

    /**
     * Uses lower-camel keys (userId, desc, money) where the event report uses capitalised ones;
     * only DispatchId, Address, Lat and Lng match.
     */
    private Map<String,RequestBody> getCostReportParams(){
        Map<String, RequestBody> mapCost=new HashMap<>();
        mapCost.put("userId", RequestBody.create(MediaType.parse("text/plain"),userId));
        mapCost.put("carId", RequestBody.create(MediaType.parse("text/plain"),carId));
        mapCost.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"),mobileMsg));
        mapCost.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"),dispId));
        String endTime=mTvCostDateTime.getText().toString();
        try {
            mapCost.put("desc", RequestBody.create(MediaType.parse("text/plain"), URLEncoder.encode(mEdtCostRemark.getText().toString(),"UTF-8")));
            mapCost.put("Address", RequestBody.create(MediaType.parse("text/plain"),URLEncoder.encode(mEdtCostAddress.getText().toString(),"UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        mapCost.put("time", RequestBody.create(MediaType.parse("text/plain"),endTime));
        // Sent as the trimmed text. isCostValidate guarantees only that it is non-empty, not that
        // it is numeric.
        mapCost.put("money", RequestBody.create(MediaType.parse("text/plain"),""+mEdtCost.getText().toString().trim()));
        // The type part is always 0 in this request.
        mapCost.put("type", RequestBody.create(MediaType.parse("text/plain"),""+0));
        mapCost.put("categoryId", RequestBody.create(MediaType.parse("text/plain"),""+costTypeId));

        // The same Double.MIN_VALUE replacement as in the event parameters, also writing 0.0 back
        // into the fields.
        if (("4.9E-324").equals(""+latitude)){
            latitude=0.0;
        }
        if (("4.9E-324").equals(""+longitude)){
            longitude=0.0;
        }
        mapCost.put("Lat", RequestBody.create(MediaType.parse("text/plain"), ""+latitude));
        mapCost.put("Lng", RequestBody.create(MediaType.parse("text/plain"), ""+longitude));
        SystemLog.mySystemOutPrint(costTypeId+"费用上报的时间===="+mTvCostDateTime.getText().toString());
        SystemLog.mySystemOutPrint(getPicturePath()+"----要上传的图片压缩后的路径111==="+mEdtEventAddress.getText().toString());
        return  mapCost;
    }
    /**
     * Builds the photo parts exactly as eventReport does; only the endpoint, the parameters and
     * the callback differ.
     */
    private void costReport(){
        showDialog("正在上报...");
        List<String> photoPath=getPicturePath();
        Map<String,RequestBody> pictures=new HashMap<>();
        for(int i=0;i<photoPath.size();i++){
            File file=new File(photoPath.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"),file);
            pictures.put("uploadedfile\"; filename=\""+photoPath.get(i), requestBody);
        }
        Call<BaseResp<String>> costCall=requestService.costReport(pictures,getCostReportParams());
        retrofitNetHelper.enqueueCall(costCall,costReportCallBack);
    }

    
    /**
     * The checks are exclusive. An empty amount gets a field error and focus, and the network is
     * checked only when an amount is present.
     */
    private boolean isCostValidate(){
        boolean bSuccess=true;
        if (TextUtils.isEmpty(mEdtCost.getText().toString().trim())){
            mEdtCost.requestFocus();
            mEdtCost.setError("请输入费用");
            bSuccess=false;
        }else if(!isNetAvaliable()){
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),"网络已断开，请稍后再试哦~");
            bSuccess=false;
        }
        return  bSuccess;
    }

    private void getReportCategory(){
        showDialog("正在获取数据...");
        getEventCategorys();
    }
    /**
     * Sends the user, car and mobile identity as a plain map; the result goes to categoryCallBack.
     */
    private void getEventCategorys(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> baseRespCall = requestService.eventCategory(map);
        retrofitNetHelper.enqueueCall(baseRespCall, categoryCallBack);
    }

    /**
     * Lists the upload directory. If any file exists, it shows a 100x100 thumbnail of the first
     * listed entry in the form chosen by type; with no files, the image is left as it was.
     * File.listFiles does not guarantee an order.
     */
    private void reloadPhoto(){
        
        File[] files=null;
        File file = new File(reportUploadPath);
        SystemLog.mySystemOutPrint(file.getAbsolutePath() + "--事件上报file Restart----" + file.exists());
        if (file.exists() && !(file.isDirectory()) ) {
            
        }

        if (!(file.exists()) && !(file.isDirectory())){
        }
        else{
            files = file.listFiles();
        }
        if ((files != null && files.length>0)){
            if (cost.equals(type)) {
                mIvCostPhoto.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            } else {
                mIvEventPhoto.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            }
        }
    }
    
    
    /**
     * Returning from PhotoActivity passes through onRestart and then onResume, so the thumbnail is
     * rebuilt on the way back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadPhoto();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadPhoto();
    }


    /**
     * 初始化图片
     */
    private void initCursor() {
        // The cursor bitmap is decoded once; only its width is used for the layout maths.
        cursor = BitmapFactory.decodeResource(getResources(),
                R.drawable.a);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, with widthPixels 1080 and bmWidth 100, offSet is (540 - 100) / 2 = 220,
        // centring the cursor in the left half.
        offSet = (dm.widthPixels / 2 - bmWidth) / 2;
        matrix.setTranslate(offSet, 0);
        mIvCursor.setImageMatrix(matrix);
        currentItem = 0;
    }

    /**
     * Recolours the tabs, sets type to match the page and slides the cursor. The step is one =
     * 2*offSet + bmWidth, which is exactly half the screen: with the numbers above, 440 + 100 =
     * 540. Moving from page 0 to 1 therefore animates x from 0 to 540.
     */
    @OnPageChange(R.id.activity_eventreport_viewpager)
    public void pageChangeListener(int position) {
        switch (position) {
            case 0:
                if (currentItem == 1) {
                    // The selected colour is applied only when arriving from the other page, while
                    // the other tab is always set to the unselected colour.
                    mTvEventReport.setTextColor(resources.getColor(R.color.my_tab_selected));
                } else if (currentItem == 2) {

                }
                mTvCostReport.setTextColor(resources.getColor(R.color.my_tab_unselected));
                type = event;
                break;
            case 1:
                if (currentItem == 0) {
                    mTvCostReport.setTextColor(resources.getColor(R.color.my_tab_selected));
                } else if (currentItem == 2) {

                }
                mTvEventReport.setTextColor(resources.getColor(R.color.my_tab_unselected));
                type = cost;
                break;
        }
        int one = offSet * 2 + bmWidth;
        Animation animation = new TranslateAnimation(currentItem * one,
                position * one, 0, 0);
        // Updated after the animation's start value is taken, so the next slide begins where this
        // one ends.
        currentItem = position;
        animation.setDuration(150);
        // Keeps the cursor at the end position, since the animation does not move the view itself.
        animation.setFillAfter(true);
        mIvCursor.startAnimation(animation);
    }

    /**
     * 清除已选的照片
     */
    private void clearImage() {
        // Both forms share one directory, so the first call already empties it. Each call then
        // refreshes the ImageView chosen by type.
        clearSelectedPhoto(mIvEventPhoto,false);
        clearSelectedPhoto(mIvCostPhoto,false);
    }

    /**
     * Deletes every entry in the upload directory. Unless isOnCreate is true, it then lists the
     * directory again: if anything remains, it shows the first remaining file as a thumbnail,
     * otherwise the camera icon. File.delete fails on a non-empty subdirectory, which is one way
     * entries can remain. The view updated is chosen by type.
     */
    private void clearSelectedPhoto(ImageView imageView,boolean isOnCreate) {
        File file = new File(reportUploadPath);
        
        if (file.exists() && file.isDirectory()) {
            // 判断是否是目录
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
           
            if (!isOnCreate){
                files = file.listFiles();
                if( files != null && files.length>0){
                    if (cost.equals(type)) {
                        mIvCostPhoto.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
                    } else {
                        mIvEventPhoto.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
                    }
                }else{
                    if (cost.equals(type)) {
                        mIvCostPhoto.setImageResource(R.drawable.icon_camera);
                    } else {
                        mIvEventPhoto.setImageResource(R.drawable.icon_camera);
                    }
                }
               }
        }
       
    }


    /**
     * The cost adapter must be built first. It takes the SubData of the entry at costCategoryId,
     * and getEventCategory then removes that entry from categories by position.
     */
    private void setContent() {
        int costCategoryId = getCostId(categories);
        costAdapter = new CostGridViewAdapter(this,
                getCostCategory(costCategoryId, categories),
                mGVCost,
                mLlCostAddress,mLlPrice,mTvCostAddressName);
        mGVCost.setAdapter(costAdapter);
        eventAdapter = new GridViewAdapter(this,
                getEventCategory(costCategoryId, categories),
                mGVEvent,
                mLlCheckType,viewCheckType);
        mGVEvent.setAdapter(eventAdapter);

    }

    private List<Category> getEventCategory(int costCategoryId, List<Category> categories) {
        List<Category> list = categories;
        // remove(int) removes by position and shifts later entries down. The returned list is the
        // caller's own list object, now one shorter.
        list.remove(costCategoryId);
        return list;
    }

    private List<Category> getCostCategory(int costCategoryId, List<Category> categories) {
        // Index 0 is used when no entry is named 费用, so the first category's SubData becomes the
        // cost grid.
        List<Category> list = categories.get(costCategoryId).SubData;
        return list;
    }

    /**
     * Returns the position of the last entry named 费用, or 0 when none matches. For example, names
     * [查超, 费用, 其他] give 1.
     */
    private int getCostId(List<Category> categories) {
        int costCategoryId = 0;
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if ("费用".equals(categories.get(i).Name)) {
                SystemLog.mySystemOutPrint(costCategoryId + "  " + "得到的费用集合============" + categories.size());
                costCategoryId = i;
            }
        }
        return costCategoryId;
    }

    /**
     * Gathers subcategory names of entries named 查超 whose SubData is non-null and non-empty, and
     * sets hasCheckId to that entry's ID. It returns an empty list when none qualifies.
     */
    private List<String> getSpinnerString(List<Category> categories) {
        List<String> spinnerCategoryList = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).SubData != null && "查超".equals(categories.get(i).Name)) {
                List<Category> categoryDetail = categories.get(i).SubData;
                if (categoryDetail.size() > 0) {
                    hasCheckId = "" + categories.get(i).ID;
                    SystemLog.mySystemOutPrint(categoryDetail.size() + "--查超的是--" + hasCheckId);
                    for (int j = 0; j < categoryDetail.size(); j++) {
                        spinnerCategoryList.add(categoryDetail.get(j).Name);
                    }
                }
            }
        }
        return spinnerCategoryList;
    }

    /**
     * Gathers the subcategory names of the entry named 费用 and sets hasCost to the ID of the
     * subcategory named 加油费, if any.
     */
    private List<String> getCostType(List<Category> categories) {
        List<String> costCategoryNames = new ArrayList<>();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if (categories.get(i).SubData != null && "费用".equals(categories.get(i).Name)) {
                List<Category> categoryDetail = categories.get(i).SubData;
                if (categoryDetail.size() >0) {
                    for (int j = 0; j < categoryDetail.size(); j++) {
                        costCategoryNames.add(categoryDetail.get(j).Name);
                        if ("加油费".equals(categoryDetail.get(j).Name)) {
                            hasCost = "" + categoryDetail.get(j).ID;
                        }
                    }
                    SystemLog.mySystemOutPrint("加油是--" + hasCost);
                }
            }
        }
        return costCategoryNames;
    }

    private List<Category> getCostcategoryDetail(List<Category> categories) {
        List<Category> categoryDetail = new ArrayList<>();
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            if (categories.get(i).SubData != null && "费用".equals(categories.get(i).Name)) {
                categoryDetail = categories.get(i).SubData;
            }
        }
        return categoryDetail;
    }
    @Override
    public void notRemind() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the single LocationService held by the application. Each start registers a fresh
        // listener, which onStop unregisters, so the two stay paired.
        locationService = ((MyApplication) getApplication()).locationService;
        myLocationListener=new MyLocationListener(this);
        locationService.registerListener(myLocationListener);
        // The option is read back from the service and reapplied before starting.
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
        
    }

    /**
     * Stores the coordinates for the next report. A non-null address overwrites both address
     * fields, including anything the user typed; a null address leaves them as they are.
     */
    @Override
    public void location(double latitude, double longitude,String address) {
        this.latitude=latitude;
        this.longitude=longitude;
        if (address!=null){
            mEdtEventAddress.setText(address);
            mEdtCostAddress.setText(address);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops callbacks from reaching this activity once it is
        // no longer visible.
        locationService.unregisterListener(myLocationListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }
}
