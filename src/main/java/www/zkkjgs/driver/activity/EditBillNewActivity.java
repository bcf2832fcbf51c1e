/*
 * Edits one existing income or expense bill passed in as the billsInfo extra: init fills the
 * matching form, fetches that type's category list and downloads the bill's stored pictures into a
 * local folder. IMAGELOAD_FLAG and netImageloadpathlist track those downloads, which remembers the
 * form whose camera was tapped, and categoryselect or categoryname holds the chosen name that
 * maplistself maps to an ID. Files in the uploads folder count as new pictures; saving sends them,
 * or else the downloaded copies, with the form fields as one multipart request. Saving or deleting
 * finishes with result 11 from a trip, otherwise 33.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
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
import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.BillDetails;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.notepicture.NotesPhotoActivity;
import www.zkkjgs.driver.timepick.TimeSelector;
import www.zkkjgs.driver.timeselect.MyTimerPicker;
import www.zkkjgs.driver.utils.DataUtils;
import www.zkkjgs.driver.utils.FileSizeUtil;
import www.zkkjgs.driver.utils.HttpUtil;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;
import www.zkkjgs.driver.view.LoadingDialog;

/**
 * The activity is its own listener three times over: onClick serves every form widget, location
 * receives positions from MyLocationListener, and onCheckedChanged serves both payment radio
 * groups.
 */
public class EditBillNewActivity extends BaseActivity implements View.OnClickListener,
        MyLocationListener.LocationListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The grids and popups are rebuilt each time a category picker is opened, so these fields hold
     * the most recently built ones.
     */
    GridView payGridview = null;
    GridView incGridview = null;
    private PopupWindow payPopupWindow;
    private PopupWindow incPopupWindow;
    private TextView payCategory;
    private TextView incCategory;

    /**
     * Folder checked for new pictures: getPicturePath uploads whatever files it holds, onResume
     * and onRestart show the first one as a thumbnail, and clearSelectedPhoto empties it whenever
     * a form is set up.
     */
    public static final String notesUploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;

    private String incomeCheckCategory="Bill/GetBillInputType";//收入类型
    private String outputCheckCategory="Bill/GetBillOutputType";//支出类型
    /**
     * Category names in server order for each popup. The adapter pads them with empty strings up
     * to a multiple of three, so indexes past the real categories hold blanks.
     */
    private List<String> mincomeself = new ArrayList<>();
    private List<String> moutputself = new ArrayList<>();
    /**
     * Category name to server ID, filled by whichever category callback runs. The save buttons
     * look the current name up here, so a name with no entry blocks saving.
     */
    private Map<String,Integer> maplistself=new HashMap<>();
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    /**
     * Set to income or payforcheck when a camera icon is tapped, so that coming back to the
     * activity puts the thumbnail on that form; while it is empty no thumbnail is changed.
     */
    private String which = "";
    private String payforcheck = "payforcheck";
    private String income = "income";
    /**
     * Updated only by onCheckedChanged. Because the listener is registered before the form calls
     * check(), it starts out matching the bill's own payment type.
     */
    private int PaymentType = 0;//0现金1刷卡
    private boolean isTrip =false;
    /**
     * The bill's original amount as text, or "0" when it had none. An empty amount field falls
     * back to this on save, and only a "0" here makes typing an amount mandatory.
     */
    private String payForMoney="";
    private String incomeMoney="0";
    /**
     * Count of finished picture downloads, failed ones and skipped non-http entries included. The
     * loading dialog closes once it
     * equals the number of entries in PicLink.
     */
    private int IMAGELOAD_FLAG=0;
    /**
     * Cleared when any download hands back no bitmap, which adds a failure toast once all pictures
     * are counted; nothing in the activity sets it back to true.
     */
    private boolean isDownLoadFinish=true;
    /**
     * Absolute paths of downloaded pictures that were written out as JPEG files. record uploads
     * these only when no new pictures were picked.
     */
    private List<String> netImageloadpathlist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editbill);
        // Runs right after the layout is set, resetting the download counter and list and wiping
        // local copies saved by an earlier edit screen.
        netImageSaveAndCreateObj();
    }

    @Override
    public void init() {
        billsInfo = (BillDetails) getIntent().getExtras().get("billsInfo");
        // The title extra picks the title text and which category list is fetched; the form shown
        // is decided later from billsInfo.Type, which overwrites type.
        type = getIntent().getIntExtra("title", 0);
        // incomeType is 1 and payType 0; any other value gets the expense title and the expense
        // category list.
        if (type == incomeType) {
            title = "收入";
            categoryname=billsInfo.CategoryName;
            getIncCategory();
        } else {
            title="支出";
            categoryselect=billsInfo.CategoryName;
            getoutCategory();
        }
        // Sent back as the Id part of the update request and used for deletion.
        id = billsInfo.Id;
        SystemLog.mySystemOutPrint(type+"  收到的type"+categoryselect+"  收入 "+categoryname);
        SystemLog.mySystemOutPrint("  传过来的的data======" + billsInfo);
        // clickListener only handles the back arrow, which finishes without setting a result.
        initTitle(this, R.id.activity_editbill_title, clickListener, title, noFunction);
        // Together with isTrip this picks one of three edit rules applied in initPayView and
        // initIncView.
        boolean isCheck = getIntent().getBooleanExtra("isCheck", false);
        BTId = getIntent().getIntExtra("BTId", 0);
        if ("trip".equals(getIntent().getStringExtra("where"))) {
            isTrip = true;
        }
        System.out.println(isCheck + "===是否可修改=====" + isTrip);
        View v1 = (View) findViewById(R.id.activity_editbill_layout_pay);
        View v2 = (View) findViewById(R.id.activity_editbill_layout_ic);
        // From here type follows the bill itself: 0 shows the expense layout, 1 the income layout,
        // and any other value leaves both layouts untouched and no form initialised.
        type = billsInfo.Type;
        if (type == payType) {
            categoryselect=billsInfo.CategoryName;
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            initPayView(v1, isCheck, isTrip);
        }
        if (type == incomeType) {
            categoryname=billsInfo.CategoryName;
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            initIncView(v2, isCheck, isTrip);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }

    /**
     * Fills the expense form from billsInfo and decides whether it may be edited. The amount is
     * shown as a hint rather than text, so an untouched field saves the original amount.
     */
    private void initPayView(View v1, final boolean isCheck, final boolean isTrip) {
        mEdtPayMoney = (EditText) v1.findViewById(R.id.payforcheck_edt_money);
        mTvPayDate = (TextView) v1.findViewById(R.id.payforcheck_tv_date);
        mTvPayDate.setText(getTodayDate());
        mTvPayDate.setOnClickListener(this);
        mEdtPayRemark = (EditText) v1.findViewById(R.id.payforcheck_edt_remark);
        mBtnPaySave = (Button) v1.findViewById(R.id.payforcheck_btn_save);
        mBtnPayDelete =  (Button) v1.findViewById(R.id.payforcheck_btn_saveagain);
        mBtnPaySave.setOnClickListener(this);
        mBtnPayDelete.setOnClickListener(this);
        rgPayType = (RadioGroup)v1.findViewById(R.id.payforcheck_radiogroup);
        // Registered before check() further down, so checking the bill's own button also sets
        // PaymentType.
        rgPayType.setOnCheckedChangeListener(this);
        mIvPayCamera = (ImageView) v1.findViewById(R.id.payforcheck_iv_camera);
        mEdtPayAddress = (EditText) v1.findViewById(R.id.payforcheck_edt_address);
        mLlPaySave = (LinearLayout) v1.findViewById(R.id.payforcheck_layout_save);
        payCategory = (TextView) v1.findViewById(R.id.payforcheck_tv_paycategory);
        mIvPayCamera.setOnClickListener(this);
        mBtnPayDelete.setText("删除");
        // Example: Money "35" shows 35 as the hint and keeps it as the fallback; a null or empty
        // Money keeps "0", which makes typing an amount mandatory.
        if (billsInfo.Money != null && !billsInfo.Money.equals("")) {
            payForMoney=billsInfo.Money;
            mEdtPayMoney.setHint(billsInfo.Money);
        } else {
            payForMoney="0";
            mEdtPayMoney.setHint("0");
        }
        // Replaces the default of today set above. A bill without HappenTime gets a blank date,
        // which isPayValidate rejects on save.
        if (billsInfo.HappenTime != null && !billsInfo.HappenTime.equals("")) {
            mTvPayDate.setText(billsInfo.HappenTime);
        } else {
            mTvPayDate.setText("");
        }
        mEdtPayAddress.setText(billsInfo.Address);
        mEdtPayRemark.setText(billsInfo.Remark);
        payCategory.setText(categoryselect);
        // Only 1 selects card; 0 and every other value select cash.
        if(billsInfo.PaymentType==1){
            rgPayType.check(R.id.payforcheck_rb_card);
        }else{
            rgPayType.check(R.id.payforcheck_rb_cash);
        }

        // The first picture is loaded in the background as the thumbnail. Each http entry is
        // then downloaded in the background, and the dialog stays up until every PicLink entry
        // has been counted.
        if (billsInfo.PicLink != null && !"".equals(billsInfo.PicLink)) {
            // getPicList is called again for each use, so the loop bound, the entries and the size
            // compared in saveNetWorkImages all come from the same PicLink string.
            if(getPicList(billsInfo.PicLink).size()>0){
                ImageLoader.getInstance().displayImage(getPicList(billsInfo.PicLink).get(0), mIvPayCamera);
                showLoading("数据加载中，请稍候...");
                for(int i=0;i<getPicList(billsInfo.PicLink).size();i++){
                    // Entries that do not start with http get no download task and are counted at
                    // once.
                    if(!getPicList(billsInfo.PicLink).get(i).equals("")&&getPicList(billsInfo.PicLink).get(i) != null&&getPicList(billsInfo.PicLink).get(i).startsWith("http")){
                        System.out.println("============支出需要下载的图片路径=========="+getPicList(billsInfo.PicLink).get(i));
                        new MyAsyncTask().execute(getPicList(billsInfo.PicLink).get(i));
                    }else{
                        IMAGELOAD_FLAG++;
                    }
                }
                // Download results arrive in onPostExecute on this same thread, so none can be
                // counted before this method returns. If the loop counted every entry, for
                // instance two entries without http, no task would ever close the dialog, so it is
                // closed here.
                if(IMAGELOAD_FLAG==getPicList(billsInfo.PicLink).size()){
                    hideLoading();
                }
            }
        }
        // Empties the uploads folder so pictures picked for an earlier bill are not sent with this
        // one.
        clearSelectedPhoto(mIvPayCamera, true);
        // Opened from a trip without isCheck: the form is read only, the save area is hidden and a
        // toast says the bill was already reviewed.
        if (!isCheck && isTrip) {
            ToastUtil.showToastMessage(this, "该账单已审核，不能修改");
            mLlPaySave.setVisibility(View.GONE);

            mEdtPayMoney.setEnabled(false);
            mTvPayDate.setEnabled(false);
            mEdtPayAddress.setEnabled(false);

            mEdtPayRemark.setEnabled(false);
            mIvPayCamera.setEnabled(false);
            payCategory.setEnabled(false);
            // Disabling a RadioGroup does not disable its buttons, so each child is disabled
            // first.
            disableRadioGroup(rgPayType);
           rgPayType.setEnabled(false);
        } else if (isCheck && isTrip) {
            mLlPaySave.setVisibility(View.VISIBLE);

                mEdtPayMoney.setEnabled(true);
                mTvPayDate.setEnabled(true);
                mEdtPayAddress.setEnabled(true);

                mEdtPayRemark.setEnabled(true);
                mIvPayCamera.setEnabled(true);
                payCategory.setEnabled(true);

        } else {
            try {
                // Not from a trip: editable only when the bill happened today and TaskStatus is 0.
                // The T between date and time is replaced by a space before DataUtils.IsToday
                // parses the text.
                if (DataUtils.IsToday(billsInfo.HappenTime.replace("T", " ")) && billsInfo.TaskStatus == 0) {
                    mLlPaySave.setVisibility(View.VISIBLE);

                        mEdtPayMoney.setEnabled(true);
                        mTvPayDate.setEnabled(true);
                        mEdtPayAddress.setEnabled(true);

                        mEdtPayRemark.setEnabled(true);
                        mIvPayCamera.setEnabled(true);
                        payCategory.setEnabled(true);

                } else {
                    mLlPaySave.setVisibility(View.GONE);
                    mEdtPayMoney.setEnabled(false);
                    mTvPayDate.setEnabled(false);
                    mEdtPayAddress.setEnabled(false);
                    mEdtPayRemark.setEnabled(false);
                    mIvPayCamera.setEnabled(false);
                    payCategory.setEnabled(false);
                    disableRadioGroup(rgPayType);
                    rgPayType.setEnabled(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    //保存网络下载图片
    private void saveNetWorkImages(Bitmap image){

        // Runs on the UI thread from onPostExecute. The file is a JPEG at quality 30, named by the
        // current millisecond and download count, in the DCIM edit folder. A null bitmap is
        // skipped but still counted.
        if(image!=null){
            // Uses the count before the increment below, so two pictures saved in the same
            // millisecond still get different names.
            String name= System.currentTimeMillis()+"_"+IMAGELOAD_FLAG+".jpg";
            File dcimFile = FileSizeUtil.getDCIMFile(FileSizeUtil.EDITPATH_PHOTOGRAPH, name);
            try {
                FileOutputStream ostream = new FileOutputStream(dcimFile);
                boolean saved;
                try {
                    // The stream is closed even when compress throws; a false result leaves the
                    // path out, but the picture is still counted below.
                    saved = image.compress(Bitmap.CompressFormat.JPEG,30, ostream);
                } finally {
                    ostream.close();
                }
                if (saved) {
                    netImageloadpathlist.add(dcimFile.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            isDownLoadFinish=false;
        }
        // Every result, saved or not, adds one so the total can reach the PicLink size. Example:
        // three entries, one without http counted in init, reach three on the second finished
        // download.
        IMAGELOAD_FLAG++;
        if(IMAGELOAD_FLAG==getPicList(billsInfo.PicLink).size()){
            hideLoading();
            // The failure toast appears once, together with closing the dialog after the last
            // picture.
            if(!isDownLoadFinish){
                ToastUtil.showToastMessage(EditBillNewActivity.this, "预留的图片加载失败");
            }
        }

        for(int i=0;i<netImageloadpathlist.size();i++){
            System.out.println("=========="+"下载到本地的图片的路径=========="+netImageloadpathlist.get(i));
        }
        System.out.println("========图片加载的数量======"+IMAGELOAD_FLAG);
    }

    /**
     * Disables every button in the group, because the group's own enabled flag does not reach its
     * children; callers disable the group itself afterwards.
     */
    public void disableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Income twin of initPayView, using the income widgets, incomeMoney as the fallback amount and
     * the same three edit rules.
     */
    private void initIncView(View v1, final boolean isCheck, final boolean isTrip) {
        mEdtIncMoney = (EditText) v1.findViewById(R.id.income_edt_money);
        mTvIncDate = (TextView) v1.findViewById(R.id.income_tv_date);
        mEdtIncRemark = (EditText) v1.findViewById(R.id.income_edt_remark);
        mBtnIncSave =  (Button) v1.findViewById(R.id.income_btn_save1);
        mBtnIncDelete =  (Button) v1.findViewById(R.id.income_btn_saveagain);
        mTvIncDate.setText(getTodayDate());
        mTvIncDate.setOnClickListener(this);
        mBtnIncSave.setOnClickListener(this);
        mBtnIncDelete.setOnClickListener(this);
        mIvIncomeCamera = (ImageView) v1.findViewById(R.id.income_iv_camera);
        mEdtIncomeAddress = (EditText) v1.findViewById(R.id.income_edt_address);
        mLlIncSave =  (LinearLayout) v1.findViewById(R.id.income_layout_save);
        rgIncType = (RadioGroup)v1.findViewById(R.id.income_radiogroup);
        rgIncType.setOnCheckedChangeListener(this);
        incCategory = (TextView) v1.findViewById(R.id.income_tv_inccategory);
        mIvIncomeCamera.setOnClickListener(this);
        mBtnIncDelete.setText("删除");
        if (billsInfo.Money != null && !billsInfo.Money.equals("")) {
            mEdtIncMoney.setHint(billsInfo.Money);
            incomeMoney=billsInfo.Money;
        } else {
            incomeMoney="0";
            mEdtIncMoney.setHint("0");
        }
        if (billsInfo.HappenTime != null && !billsInfo.HappenTime.equals("")) {
            mTvIncDate.setText(billsInfo.HappenTime);
        } else {
            mTvIncDate.setText("");
        }
        mEdtIncomeAddress.setText(billsInfo.Address);
        mEdtIncRemark.setText(billsInfo.Remark);
        incCategory.setText(categoryname);
        if(billsInfo.PaymentType==1){
            rgIncType.check(R.id.income_rb_card);
        }else{
            rgIncType.check(R.id.income_rb_cash);
        }
        if (billsInfo.PicLink != null && !"".equals(billsInfo.PicLink)) {
            if(getPicList(billsInfo.PicLink).size()>0){
                ImageLoader.getInstance().displayImage(getPicList(billsInfo.PicLink).get(0), mIvIncomeCamera);
                showLoading("数据加载中，请稍候...");
                for(int i=0;i<getPicList(billsInfo.PicLink).size();i++){
                    if(!getPicList(billsInfo.PicLink).get(i).equals("")&&getPicList(billsInfo.PicLink).get(i) != null&&getPicList(billsInfo.PicLink).get(i).startsWith("http")){
                        System.out.println("============收入需要下载的图片路径=========="+getPicList(billsInfo.PicLink).get(i));
                        new MyAsyncTask().execute(getPicList(billsInfo.PicLink).get(i));
                    }else{
                        IMAGELOAD_FLAG++;
                    }
                }
                if(IMAGELOAD_FLAG==getPicList(billsInfo.PicLink).size()){
                    hideLoading();
                }
            }
        }
        // false skips the thumbnail reset clearSelectedPhoto does for the expense call; the folder
        // is emptied either way.
        clearSelectedPhoto(mIvIncomeCamera, false);
        if (!isCheck && isTrip) {
            ToastUtil.showToastMessage(this, "该账单已审核，不能修改");
            mLlIncSave.setVisibility(View.GONE);
            mEdtIncMoney.setEnabled(false);
            mEdtIncomeAddress.setEnabled(false);
            mEdtIncRemark.setEnabled(false);
            mTvIncDate.setEnabled(false);
            mIvIncomeCamera.setEnabled(false);
            incCategory.setEnabled(false);
            disableRadioGroup(rgIncType);
           rgIncType.setEnabled(false);
        } else if (isCheck && isTrip) {
            mLlIncSave.setVisibility(View.VISIBLE);
            mEdtIncMoney.setEnabled(true);
            mEdtIncomeAddress.setEnabled(true);
            mEdtIncRemark.setEnabled(true);
            mTvIncDate.setEnabled(true);
            mIvIncomeCamera.setEnabled(true);
            incCategory.setEnabled(true);

        } else {
            try {
                if (DataUtils.IsToday(billsInfo.HappenTime.replace("T", " ")) && billsInfo.TaskStatus == 0) {
                    mLlIncSave.setVisibility(View.VISIBLE);
                        mEdtIncMoney.setEnabled(true);
                        mEdtIncomeAddress.setEnabled(true);
                        mEdtIncRemark.setEnabled(true);
                        mTvIncDate.setEnabled(true);
                        mIvIncomeCamera.setEnabled(true);
                        incCategory.setEnabled(true);

                } else {
                    mLlIncSave.setVisibility(View.GONE);
                    mEdtIncMoney.setEnabled(false);
                    mEdtIncomeAddress.setEnabled(false);
                    mEdtIncRemark.setEnabled(false);
                    mTvIncDate.setEnabled(false);
                    mIvIncomeCamera.setEnabled(false);
                    incCategory.setEnabled(false);
                    disableRadioGroup(rgIncType);
                   rgIncType.setEnabled(false);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The location service is shared through the application object. A new listener is
        // registered on each start and removed again in onStop, so start and stop stay paired.
        locationService = ((MyApplication) getApplication()).locationService;
        myLocationListener = new MyLocationListener(this);
        locationService.registerListener(myLocationListener);// 注册监听
        locationService.setLocationOption(locationService.getOption());
        locationService.start();// 定位SDK
    }

    private void dismissSoftKey() {
        // Hides the keyboard of whichever view holds focus, called right after a category popup
        // opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups write the same field; only one form is visible, so in practice only
        // one group changes it.
        switch (checkedId){
            case  R.id.income_rb_cash:
                this.PaymentType=0;
                break;
            case  R.id.income_rb_card:
                this.PaymentType=1;
                break;
            case  R.id.payforcheck_rb_cash:
                this.PaymentType=0;
                break;
            case  R.id.payforcheck_rb_card:
                this.PaymentType=1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Calls locationService.start() again on every click, whatever was tapped.
        locationService.start();
        // Always 0 for edits made in this activity.
        int DispatchId=0;
        int categoryId;
        switch (v.getId()) {
            case R.id.income_iv_camera:
                // Remembered so onResume and onRestart put the new picture's thumbnail on the
                // income form.
                which=income;
                startActivity(new Intent(this,NotesPhotoActivity.class));
                break;
            case R.id.income_tv_inccategory:
                showIncPopupWindow(incCategory);
                dismissSoftKey();
                break;
            case R.id.income_tv_date:
                MyTimerPicker myTimerPickerInc = new MyTimerPicker(this, MyTimerPicker.Type.ALL);
                listener(myTimerPickerInc, mTvIncDate);
                break;
            case R.id.income_btn_save1:
                // The ID comes from the current category name. It is null until the income
                // category list has loaded, or when the name is not in that list, and saving stops
                // with a toast asking to retry.
                Integer DIncomeRecord = maplistself.get(categoryname);
                SystemLog.mySystemOutPrint("==========DIncomeRecord=========="+DIncomeRecord);
                if (DIncomeRecord == null) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "类别加载中，请稍后再试");
                    break;
                }
                categoryId = DIncomeRecord == null ? 0 : DIncomeRecord;
                if (isIncomeValidate(mTvIncDate, mEdtIncMoney)) {
                    String time=mTvIncDate.getText().toString().trim();
                    String descs = mEdtIncRemark.getText().toString();
                    // A typed amount wins. An empty field, or a lone point, falls back to the
                    // bill's original amount.
                    double money=0;
                    // Example: "12.5" becomes "125", which is not empty, so 12.5 is parsed from
                    // the untouched text.
                    if(mEdtIncMoney.getText().toString().trim().replace(".", "").length()>0){
                         money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                    }else{
                         money=Double.parseDouble(incomeMoney);
                    }
                    // getRecordPath builds the text parts, and record adds the picture parts and
                    // sends the request; nothing is sent unless isIncomeValidate passed.
                    record(getRecordPath(descs, incomeType, categoryId, money,DispatchId,time,mEdtIncomeAddress.getText().toString().trim()), incomeType);
                }
                break;
            case R.id.income_btn_saveagain:
                // Deletes by the bill's own Id; BTId travels along as taskId.
                delete(billsInfo.Id);
                break;
            case R.id.payforcheck_iv_camera:
                which=payforcheck;
                startActivity(new Intent(this,NotesPhotoActivity.class));
                break;
            case R.id.payforcheck_tv_paycategory:
                showPopupWindow(payCategory);
                dismissSoftKey();
                break;
            case R.id.payforcheck_tv_date:
                MyTimerPicker myTimerPicker = new MyTimerPicker(EditBillNewActivity.this, MyTimerPicker.Type.ALL);
                listener(myTimerPicker, mTvPayDate);
                break;
            case R.id.payforcheck_btn_save:
                // Same lookup for the expense category name, whether chosen in the popup or taken
                // from the bill; null blocks saving until the list arrives.
                Integer D = maplistself.get(categoryselect);
                SystemLog.mySystemOutPrint("==========D=========="+D);
                if (D == null) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "类别加载中，请稍后再试");
                    break;
                }
                categoryId = D == null ? 0 : D;
                if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                    String descs = mEdtPayRemark.getText().toString();
                    // Same fallback as for income: an amount made of nothing but points uses
                    // payForMoney.
                    double money=0;
                    if(mEdtPayMoney.getText().toString().trim().replace(".", "").length()>0){
                        money= Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                    }else{
                        money=Double.parseDouble(payForMoney);
                    }
                    String time=mTvPayDate.getText().toString().trim();
                    record(getRecordPath(descs, payType, categoryId, money,DispatchId,time,mEdtPayAddress.getText().toString().trim()), payType);
                }
                break;
            case R.id.payforcheck_btn_saveagain:
                delete(billsInfo.Id);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes every file in the uploads folder, then lists it again. For the expense call only,
     * the form named by which gets the first remaining file as a 100 by 100 thumbnail, or the
     * camera icon when none remain; with which empty nothing changes.
     */
    private void clearSelectedPhoto(ImageView imageView, boolean ispay) {
        File dirs = new File(notesUploadPath);
        if(dirs.exists() && dirs.isDirectory()){
            File[] files = dirs.listFiles();
            if(files!=null){
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            files = dirs.listFiles();
            if(ispay){
                if(files!=null && files.length>0){
                    if(income.equals(which)){
                        mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
                    }else if(payforcheck.equals(which)){
                        mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
                    }
                }else{
                    if(income.equals(which)){
                        mIvIncomeCamera.setImageResource(R.drawable.icon_camera);
                    }else if(payforcheck.equals(which)){
                        mIvPayCamera.setImageResource(R.drawable.icon_camera);
                    }
                }
            }
        }
    }

    /**
     * On return from the photo screen, the first file in the uploads folder becomes the thumbnail
     * of the form named by which. A path that exists as a plain file lists as null and is skipped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        File dirs = new File(notesUploadPath);
        File[] files = null;
        if (dirs.exists() && !dirs.isDirectory()) {

        }
        if (dirs.exists() || dirs.isDirectory()) {
            files = dirs.listFiles();
        }
        if (files != null && files.length > 0) {
            if(income.equals(which)){
                mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
            }else if(payforcheck.equals(which)){
                mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
            }
        }
    }

    private List<String> getPhotos(File[] files) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getAbsolutePath());
        }
        return list;
    }

    /**
     * Repeats the thumbnail update of onRestart, and also runs on first start and after every
     * return, logging the folder state along the way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        File dirs = new File(notesUploadPath);
        File[] files = null;
        System.out.println("=========返回后的记账图片数据============" + dirs.getAbsolutePath() + "======存在吗？====" + dirs.exists());
        if (dirs.exists() && !dirs.isDirectory()) {

        }

        if (dirs.exists() || dirs.isDirectory()) {
            files = dirs.listFiles();
        }

        if (files != null && files.length > 0) {
            System.out.println("=========返回后的记账图片数据的长度============" + files.length);
            for (int i=0;i<files.length;i++){
                System.out.println("====返回界面时文件的大小====="+getImageThumbnail(files[0].getAbsolutePath(),100, 100).getByteCount());
            }
            if(income.equals(which)){
                mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
            }else if(payforcheck.equals(which)){
                mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(),100, 100));
            }
        }
    }


    /**
     * Checks in order and stops at the first failure: a date is set, an amount is typed unless the
     * bill already had one, and the network is available. Example: original "35" with an empty
     * field passes, and 35 is saved.
     */
    private boolean isPayValidate(TextView time, EditText money) {
        if ("".equals(time.getText().toString().trim())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "请选择时间");
            return false;
        } else if (payForMoney.equals("0")&&TextUtils.isEmpty(money.getText().toString().trim().replace(".", ""))) {
            money.requestFocus();
            money.setError("请输入金额");
            return false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(),
                    (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            return false;
        }
        return true;
    }

    /**
     * Income version of isPayValidate, checking incomeMoney instead of payForMoney.
     */
    private boolean isIncomeValidate(TextView time, EditText money) {
        if ("".equals(time.getText().toString().trim())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "请选择时间");
            return false;
        } else if (incomeMoney.equals("0")&&TextUtils.isEmpty(money.getText().toString().trim().replace(".", ""))) {
            money.requestFocus();
            money.setError("请输入金额");
            return false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root),
                    "网络已断开，请稍后再试哦~");
            return false;
        }
        return true;
    }

    /**
     * Builds the plain-text parts of the update request. Numbers are turned into text by string
     * concatenation, so money 12 goes out as "12.0"; userId, carId and mobileMsg come from the
     * base activity.
     */
    private Map<String, RequestBody> getRecordPath(String desc, int type, int categoryId, double money, int DispatchId,String time,String address) {
        Map<String, RequestBody> map = new HashMap<>();
        map.put("Id", RequestBody.create(MediaType.parse("text/plain"), "" + id));
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), mobileMsg));
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), desc));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), address));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "" + type));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), "" + categoryId));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), "" + money));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), "" + DispatchId));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        // deletedOldPic carries the bill's old PicLink when new pictures were found or the uploads
        // folder is missing, as long as PicLink is set; otherwise it is a single space, including
        // when the folder exists but is empty.
        if (getPicturePath() != null) {
            if(getPicturePath().size()>0){
                if(billsInfo.PicLink!=null){
                    map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), billsInfo.PicLink));
                }else{
                    map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
                }
            }else{
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
            }
        } else {
            if(billsInfo.PicLink!=null){
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), billsInfo.PicLink));
            }else{
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
            }
        }
        // PaymentType is whatever the radio group last set, which starts from the bill's own
        // value.
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), ""+BTId));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), ""+PaymentType));
        SystemLog.mySystemOutPrint(categoryId+"----类型id"+"  "+"任务id"+BTId);
        return map;
    }

    /**
     * Shows the submit dialog, adds one file part per picture and sends both maps through
     * editBillNew. New pictures from the uploads folder win; only when there are none are the
     * downloaded copies sent again.
     */
    private void record(Map<String, RequestBody> map, int type) {
        showDialog("正在提交...");
        List<String> imageList=new ArrayList<>();
        List<String> messages=getPicturePath();
        Map<String, RequestBody> maps=new HashMap<>();
        if(messages!=null&&messages.size()>0){
            for(int i=0;i<messages.size();i++){
                File file = new File(messages.get(i));
                RequestBody fff = RequestBody.create(MediaType.parse("image/*"), file);
                // The key carries a filename attribute into the part's Content-Disposition header,
                // so each picture goes out as field uploadedfile named by its path; two identical
                // paths would collapse into one map entry.
                maps.put("uploadedfile\"; filename=\""+messages.get(i),fff);
            }
            System.out.println("======选择的图片的大小====="+messages.size());
            // Resets the download list and counter once new pictures have replaced them in the
            // request.
            setClearImagesData();
        }else{
            if(netImageloadpathlist!=null&&netImageloadpathlist.size()>0){
                for(int i=0;i<netImageloadpathlist.size();i++){
                    File file = new File(netImageloadpathlist.get(i));
                    RequestBody fff = RequestBody.create(MediaType.parse("image/*"), file);
                    maps.put("uploadedfile\"; filename=\""+netImageloadpathlist.get(i),fff);
                }
                System.out.println("======网络下载的图片的大小====="+netImageloadpathlist.size());

            }
        }

        Call<BaseResp<String>> billRecord = requestService.editBillNew(maps, map);
        retrofitNetHelper.enqueueCall(billRecord, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();
                if (baseResp.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "修改成功");
                    if (isTrip) {
                        Intent intent = EditBillNewActivity.this.getIntent();
                        String position = intent.getStringExtra("type");
                        intent = new Intent();
                        EditBillNewActivity.this.setResult(11, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        EditBillNewActivity.this.setResult(33, intent);
                        finish();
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
        });
    }

    /**
     * Returns null when the uploads folder is missing or is not a directory, and a list, possibly
     * empty, otherwise; getRecordPath treats these two cases differently.
     */
    private List<String> getPicturePath() {
        List<String> list=new ArrayList<>();
        File dirs = new File(notesUploadPath);
        SystemLog.mySystemOutPrint(dirs.getAbsolutePath()+"--获取记账file----"+dirs.exists());
        if (dirs.exists()&&dirs.isDirectory()) {
            File[] files = dirs.listFiles();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i].getAbsolutePath());
            }
            SystemLog.mySystemOutPrint(list.size()+"--获取记账file----"+dirs.exists());
        }else{
            list=null;
        }
        return list;
    }

    /**
     * Checks the network first and only then shows the dialog and sends billId and taskId;
     * deleteCallBack handles the reply.
     */
    private void delete(int id) {
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            return;
        }else{
            showDialog("正在删除...");
            Map<String, String> map = new HashMap<>();
            map.put("billId", "" + id);
            map.put("taskId", "" + BTId);
            System.out.println("账单删除===="+BTId);
            Call<BaseResp<String>> deleteCall = requestService.deleteBillNew(map);
            retrofitNetHelper.enqueueCall(deleteCall, deleteCallBack);
        }

    }

    /**
     * Mirrors record's callback: success closes with result 11 from a trip or 33 otherwise, while
     * any other status or a failure shows a toast and keeps the screen open.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> deleteCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "删除成功");
                if (isTrip) {
                    Intent intent = EditBillNewActivity.this.getIntent();
                    String position = intent.getStringExtra("type");
                    intent = new Intent();
                    EditBillNewActivity.this.setResult(11, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    EditBillNewActivity.this.setResult(33, intent);
                    finish();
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

    private void timeSelector(final TextView iconmeDate) {
         timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                if ("".equals(time)) {
                    iconmeDate.setText(getTodayDate());
                } else {
                    Date date = new Date();
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date dt2 = df.parse(format2.format(date));
                        Date dt1 = df.parse(time);
                        if (dt1.getTime() > dt2.getTime()) {
                            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "您选择的日期超过今日的时间，请重新选择");
                        } else {
                            iconmeDate.setText(time);
                            SystemLog.mySystemOutPrint("==================选择的正确时间是=============" + time);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "2011-1-1 00:00", getTodayDate());
        timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
                TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }

    /**
     * Builds a fresh popup at 80% of mWidth on each tap, with a grid height summing one row per
     * item. Selection lives in incStates, which outlives the popup, so the last choice is still
     * checked when it reopens.
     */
    private void showIncPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.notescheck_select_inccategory, null);
        incPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        incGridview = (GridView) view.findViewById(R.id.activity_select_gv_inccategory);
        // The adapter pads mincomeself with blank cells on its first construction; later openings
        // find a multiple of three and add nothing.
        CategoryGvAdapter adapter = new CategoryGvAdapter(EditBillNewActivity.this, mincomeself, mWidth, incPopupWindow,incGridview,0,incStates);
        incGridview.setAdapter(adapter);
        incGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (incPopupWindow != null) {
                    incPopupWindow.dismiss();
                }
            }
        });
        setListViewHeightBasedOnChildren(incGridview, 1, 0);
        adapter.notifyDataSetChanged();
        incPopupWindow.setFocusable(true);
        incPopupWindow.setOutsideTouchable(true);
        incPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Drops down 30 pixels left of and 8 pixels below the category text.
        incPopupWindow.showAsDropDown(parent, -30, 8);
    }

    /**
     * Expense version of the picker, using moutputself, states and a height counted in rows of
     * three.
     */
    private void showPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.notescheck_select_paycategory, null);

        payPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        payGridview = (GridView) view.findViewById(R.id.activity_select_gv_category);
        CategoryGvAdapter adapter = new CategoryGvAdapter(EditBillNewActivity.this, moutputself, mWidth, payPopupWindow,payGridview,1,states);
        payGridview.setAdapter(adapter);
        payGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (payPopupWindow != null) {
                    payPopupWindow.dismiss();
                }
            }
        });
        setListViewHeightBasedOnChildren(payGridview, 3, 0);
        adapter.notifyDataSetChanged();
        payPopupWindow.setFocusable(true);
        payPopupWindow.setOutsideTouchable(true);
        payPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        payPopupWindow.showAsDropDown(parent, -30, 8);
    }

    /**
     * Sets the grid's height by measuring the first item of each row, stepping by size items.
     * Example: 7 items with size 3 measure items 0, 3 and 6, so three item heights plus three
     * times height are summed. The 10-pixel margins require MarginLayoutParams.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView, int size, int height) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int col = size;
        for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight()+height;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    /**
     * Holds one category cell; its two fields are filled through the ButterKnife binding when it
     * is constructed.
     */
    public static class ViewHolder {
        @BindView(R.id.item_selectcategory_ll)
        LinearLayout layout;
        @BindView(R.id.item_selectcategory_textview)
        DrawableCenterRadioButton button;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Called once per inflated cell. After each layout pass, a cell in the middle column
         * (position 1, 4, 7 and so on) compares its own view height with grid child position minus
         * one and stretches the shorter one to match. Both tags come from getView.
         */
        public void update(final GridView gridView){
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int position = (int) layout.getTag();
                    if(position>0 && position%3==1){
                        View v = (View) button.getTag();
                        int height = v.getHeight();
                        View view = gridView.getChildAt(position-1);
                        int lastheight = view.getHeight();
                        if(height>lastheight){
                            view.setLayoutParams(new AbsListView.LayoutParams(-1, height));
                        }else if(height<lastheight){
                            v.setLayoutParams(new AbsListView.LayoutParams(-1, lastheight));
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws the category cells and keeps a single choice in the shared map keyed by position
     * strings; a tap updates the chosen category, redraws and closes the popup.
     */
    public class CategoryGvAdapter extends BaseAdapter {
        protected LayoutInflater mInflater;
        private List<String> list;
        private int width;
        private int type;//1代表支出，0代表收入
        private PopupWindow popupWindow;
        private int num = 0;
        private Map<String, Boolean> map;
        private GridView myGridView;

        public CategoryGvAdapter(
                Context context, List<String> list, int width, PopupWindow popupWindow, GridView gridView,int type,Map<String,Boolean> map) {
            this.mInflater = LayoutInflater.from(context);
            this.list = list;
            this.width = width;
            this.popupWindow = popupWindow;
            this.myGridView = gridView;
            this.type=type;
            this.map=map;
            // Pads list, which is the activity's own category list, with empty strings to a
            // multiple of three; num keeps how many were added.
            num = setLast(list.size(),list);
        }

        @Override
        public int getCount() {
            return (list.size() > 0) ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_paycategory, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.update(myGridView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (list.size() > 0) {
                // With two categories the grid uses two columns of buttons 1/3.5 of the width wide
                // and splits the rest as side padding: width 700 gives 200-pixel buttons and 75
                // pixels on each side.
                if (list.size() == 2) {
                    myGridView.setNumColumns(2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width / 3.5), LinearLayout.LayoutParams.WRAP_CONTENT);
                    holder.button.setLayoutParams(params);
                    myGridView.setPadding((int) ((width - width / 3.5 * 2) / 4), 0, (int) ((width - width / 3.5 * 2) / 4), 0);
                }
                // A position with no entry counts as unchecked and gets a false entry, so every
                // drawn position ends up in the map.
                boolean res = (map.get(""+position) == null) ? false : map.get(""+position);
                if (!res) {
                    map.put(""+position, res);
                }
                holder.button.setChecked(res);
                holder.button.setText(list.get(position));
                if (list.get(position) != "") {
                    // A tap clears every entry and then sets only this position, so exactly one
                    // cell is true when setCategoryText reads the map.
                    holder.button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.button.setChecked(true);
                            for (String p : map.keySet()) {
                                map.put(p, false);
                            }
                            map.put(""+position, holder.button.isChecked());
                            setCategoryText(map,type);
                            notifyDataSetChanged();
                            popupWindow.dismiss();
                        }
                    });
                }
                // When padding was added, the last cell shows a space and two line breaks instead
                // of an empty text.
                if (num != 0) {
                    if (position == list.size() - 1) {
                        holder.button.setText(" \n\n");
                    }
                }
                // Read by ViewHolder.update: the layout tag gives the position and the button tag
                // the whole cell view.
                holder.layout.setTag(position);
                holder.button.setTag(convertView);
            }
            return convertView;
        }
    }

    /**
     * Appends blanks until the size is a multiple of three and returns how many were added.
     * Example: 7 gives 7 % 3 = 1, so (2 + 1) * 3 - 7 = 2 blanks; 6 or 0 add none.
     */
    private int setLast(int size,List<String> list) {
        int num = size % 3;
        if (num < 3 && num != 0) {
            num = (size / 3 + 1) * 3 - size;
        }
        if (num == 0) {
            num = 0;
        }
        if (num != 0) {
            int s = (size / 3 + 1) * 3 - size;
            for (int i = 0; i < s; i++) {
                list.add("");
            }
        }
        return num;
    }

    /**
     * Takes the position of a true entry, the last one met in HashMap order, or 0 if none, and
     * copies that category name into categoryselect or categoryname, which the save buttons use
     * for the ID lookup.
     */
    private void setCategoryText(Map<String, Boolean> map,int type) {
        int i = 0;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                i = Integer.valueOf(entry.getKey());
            }
        }
        if(type==1) {
            categoryselect=moutputself.get(i);
            payCategory.setText(moutputself.get(i));
        }else{
            categoryname=mincomeself.get(i);
            incCategory.setText(mincomeself.get(i));
        }
    }

    private EditText mEdtIncMoney, mEdtIncRemark,mEdtPayMoney, mEdtPayRemark,
    mEdtIncomeAddress,mEdtPayAddress;

    private TextView mTvIncDate, mTvPayDate;
    private ImageView mIvPayCamera, mIvIncomeCamera;

    private LinearLayout mLlIncSave, mLlPaySave;
    private Button mBtnIncSave,mBtnIncDelete, mBtnPaySave, mBtnPayDelete;
    private String title = "";
    private BillDetails billsInfo=new BillDetails();
    /**
     * Per-popup selection state keyed by position string, seeded by the category callbacks with
     * the bill's current category.
     */
    private Map<String,Boolean> states=new HashMap<>();
    private Map<String,Boolean> incStates=new HashMap<>();
    private RadioGroup rgIncType,rgPayType;
    private int id;
    private int type;
    /**
     * Sent as the type part and compared with both billsInfo.Type and the title extra.
     */
    private int incomeType = 1;
    private int payType = 0;
    private TimeSelector timeSelector;
    private double latitude = 0.0, longitude = 0.0;
    private int BTId=0;
    private String categoryname,categoryselect;

    /**
     * Listener for the title bar; only the back arrow acts, finishing the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_title_tv_back:
                    EditBillNewActivity.this.finish();
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    public void location(double lat, double lon, String address) {
        // Keeps the latest coordinates reported by MyLocationListener.
        latitude = lat;
        longitude = lon;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy each set MainActivity.refreshData to the same marker
        // string.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStop() {
        // Unregisters the listener added in onStart and stops the service before the superclass
        // call.
        locationService.unregisterListener(myLocationListener);
        locationService.stop();
        MainActivity.refreshData = "refreshData";
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.refreshData = "refreshData";
    }

    @Override
    public void notRemind() {

    }

    /**
     * Requests the expense categories with the user, car and mobileMsg identifiers; outCallBack
     * fills the lists.
     */
    private void getoutCategory() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg",mobileMsg);
        Call<BaseResp<List<Category>>> outCall=requestService.outCategory(map);
        retrofitNetHelper.enqueueCall(outCall, outCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack=new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {

        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            // Any other status shows the server's message and leaves the name map empty, so saving
            // keeps asking the user to retry.
            if (baseResp.Status == 1) {
                List<String> list=new ArrayList<>();
                List<Category> categories=baseResp.Data;
                int size=categories.size();
                for(int i=0;i<size;i++){
                    int id=categories.get(i).ID;
                    String name=categories.get(i).Name;
                    // Each name maps to its ID; a name sent twice keeps the later ID but appears
                    // twice in the list.
                    maplistself.put(name,id);
                    moutputself.add(name);
                }
                // Preselects the bill's category in the popup, or the first one when getPosition
                // finds no match.
                if(moutputself.size()>0){
                    states.put(""+getPosition(moutputself,categoryselect),true);
                }
                payCategory.setText(categoryselect);
                // The picker only becomes tappable once the list has arrived, so it never opens
                // empty.
                payCategory.setOnClickListener(EditBillNewActivity.this);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            // A failed request also leaves the name map empty, which blocks saving.
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }

        @Override
        public void onResultFalse() {

        }
    };
    private void getIncCategory() {
        Map<String,String> map=new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg",mobileMsg);
        Call<BaseResp<List<Category>>> incCall=requestService.incCategory(map);
        retrofitNetHelper.enqueueCall(incCall, incCallBack);
    }

    /**
     * Income counterpart of outCallBack, filling mincomeself and incStates and making the income
     * picker tappable.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack=new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            if (baseResp.Status == 1) {
                List<String> list=new ArrayList<>();
                List<Category> categories=baseResp.Data;
                int size=categories.size();
                for(int i=0;i<size;i++){
                    int id=categories.get(i).ID;
                    String name=categories.get(i).Name;
                    maplistself.put(name,id);
                    mincomeself.add(name);
                }
                if(mincomeself.size()>0){
                    incStates.put(""+getPosition(mincomeself,categoryname),true);
                }
                incCategory.setText(categoryname);
                incCategory.setOnClickListener(EditBillNewActivity.this);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }

        @Override
        public void onResultFalse() {

        }
    };


    /**
     * Index of the first exact match, or 0 when the name is absent, so an unknown category
     * preselects the first cell.
     */
    private int getPosition(List<String> list,String category){
        for(int i=0,size=list.size();i<size;i++){
            if(category.equals(list.get(i))){
                SystemLog.mySystemOutPrint(i+"  第几个");
                return i;
            }
        }
        return 0;
    }


    //----------------网络图片加载----------------------------
    private void netImageSaveAndCreateObj(){
        setClearImagesData();
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File sdRoot =new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM+ FileSizeUtil.EDITPATH_PHOTOGRAPH);
            if(sdRoot.exists()){
                FileSizeUtil.deleteAllFiles(sdRoot);
            }
        }
    }

    /**
     * Called on create and again in record after new pictures are attached, so any later counting
     * starts from zero.
     */
    private void setClearImagesData() {
        if (netImageloadpathlist == null) {
            netImageloadpathlist = new ArrayList<>();
        }
        netImageloadpathlist.clear();
        IMAGELOAD_FLAG=0;
    }

    /**
     * Downloads one picture per task: doInBackground runs off the UI thread, and onPostExecute
     * hands whatever bitmap HttpUtil returned, possibly null, to saveNetWorkImages on the UI
     * thread, so counter updates never overlap.
     */
    class MyAsyncTask extends AsyncTask<String,Void,Bitmap>{

        @Override
        protected Bitmap doInBackground(String... arg0) {
            return HttpUtil.getNetWorkBitmap(arg0[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveNetWorkImages(result);
            super.onPostExecute(result);
        }


    }

    /**
     * Lazily creates the shared loadingDialog so that neither the back key nor an outside touch
     * closes it while pictures are still being counted.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog =new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Creates the dialog too if needed, so isShowing can be asked even when showLoading was never
     * called.
     */
    private void hideLoading() {
        if (loadingDialog == null) {
            loadingDialog =new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if(loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
