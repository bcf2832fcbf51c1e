/*
 * Shows one existing bill, passed as the "billsInfo" extra, in either the expense form or the
 * income form, and submits edits or a delete through Retrofit. init fetches the matching category
 * list. Its callback fills the name list, the shared name-to-ID map and the selection map; the
 * popup grid adapter reads these, and saving needs the map to turn the chosen name into an ID.
 * Photos pass through the notesUploadPath directory: init empties it, onResume and onRestart show
 * its first file, and record uploads every file in it. Inputs are locked for trip bills and for
 * bills not dated today, and location updates run from onStart to onStop.
 */
package www.zkkjgs.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import www.zkkjgs.driver.utils.DataUtils;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

/**
 * 记账本
 */
public class EditBillActivity extends BaseActivity implements View.OnClickListener
        , MyLocationListener.LocationListener,RadioGroup.OnCheckedChangeListener{

    /**
     * Recreated on every tap of a date field by timeSelector(TextView), so it only ever holds the
     * most recent picker.
     */
    private TimeSelector timeSelector;
    private String incomeCheckCategory = "Bill/GetBillInputType";
    private String outputCheckCategory = "Bill/GetBillOutputType";

    private EditText mEdtIncMoney;
    private TextView mTvIncDate;
    private EditText mEdtIncRemark;
    private Button mBtnIncSave, mBtnIncDelete;
    private ImageView mIvIncomeCamera;
    private LinearLayout mLlIncSave;
    private RadioGroup rgIncType;
    private EditText mEdtIncomeAddress;

    GridView payGridview = null;//支出
    GridView incGridview = null;//收入
    private PopupWindow incPopupWindow;

    /**
     * Category names in server order. The adapter's constructor pads these lists in place with
     * empty strings up to a multiple of three, so after a popup has opened they can also hold
     * blank entries.
     */
    private List<String> mincomeself = new ArrayList<>();
    private List<String> moutputself = new ArrayList<>();
    /**
     * Maps each category name to its server ID for both the income and the expense list. A name
     * present in both keeps the ID from whichever response arrived last. The save handlers read
     * it, and a missing name is treated as a list that has not loaded yet.
     */
    private Map<String,Integer> maplistself =new HashMap<>();
    /**
     * Set to "income" or "payforcheck" when a camera icon is tapped, so onResume and onRestart
     * know which ImageView gets the new thumbnail. While it is empty, neither ImageView is
     * updated.
     */
    private String which = "";
    private String payforcheck = "payforcheck";
    private String income = "income";
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    //支出
    private EditText mEdtPayMoney;
    private TextView mTvPayDate;
    private EditText mEdtPayRemark;
    private TextView payCategory;
    private EditText mEdtPayAddress;
    private Button mBtnPaySave, mBtnPayDelete;
    private ImageView mIvPayCamera;
    private LinearLayout mLlPaySave;
    private RadioGroup rgPayType;//支付方式
    private TextView incCategory;
    /**
     * These two constants are compared with both the intent's "title" extra and billsInfo.Type: 1
     * selects income and 0 selects expense.
     */
    private int incomeType = 1;  //  0支出  1收入
    private int payType = 0;
    /**
     * Holds the intent's "title" extra first, then init overwrites it with billsInfo.Type.
     */
    private int type;
    private String title = "";
    /**
     * Written by location() on each fix.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Current expense (categoryselect) and income (categoryname) category names. The save handlers
     * look these up in maplistself, and setCategoryText replaces them when the user picks a
     * category in the popup.
     */
    private String categoryselect;
    private String categoryname;
    /**
     * The bill's ID, sent as the "Id" part of the edit request.
     */
    private int id;

    /**
     * Built once, when the class loads, from the external storage root plus "uploads". Every photo
     * method here scans only this directory's direct children.
     */
    public static final String notesUploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;
    private BillDetails billsInfo = new BillDetails();
    /**
     * Maps a grid position, as a decimal string, to whether that cell is checked; states serves
     * the expense popup and incStates the income popup. The category callbacks seed the current
     * category's position, and the adapter adds false for every other position it draws.
     */
    private Map<String,Boolean> states = new HashMap<>();
    private Map<String,Boolean> incStates = new HashMap<>();

    private PopupWindow payPopupWindow;

    /**
     * Passed through from the "BTId" extra and sent back unchanged in the edit request.
     */
    private int BTId = 0;
    /**
     * 0 for cash, 1 for card, written by onCheckedChanged. initPayView and initIncView trigger
     * that listener when they check the bill's saved method, so this starts out matching
     * billsInfo.PaymentType.
     */
    private int PaymentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editbill);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void init() {
        // getExtras() must be non-null and must carry a BillDetails under "billsInfo", or this
        // line throws.
        billsInfo = (BillDetails) getIntent().getExtras().get("billsInfo");
        type = getIntent().getIntExtra("title", 0);
        // The category request is chosen from the "title" extra, while the visible form is chosen
        // from billsInfo.Type further down. The response handlers write to payCategory or
        // incCategory, which initPayView or initIncView bind later in this method.
        if (type == incomeType) {
            title="收入";
            categoryname = billsInfo.CategoryName;
            getIncCategory();
        }else {
            title="支出";
            categoryselect = billsInfo.CategoryName;
            getoutCategory();
        }
        id = billsInfo.Id;
        SystemLog.mySystemOutPrint(type+"  收到的type"+categoryselect+"  收入 "+categoryname);

        initTitle(this, R.id.activity_editbill_title, clickListener, title, noFunction);
        boolean isCheck = getIntent().getBooleanExtra("isCheck", false);
        BTId = getIntent().getIntExtra("BTId",0);
        String where = getIntent().getStringExtra("where");
        //是否是行程来的，这个会考虑是否可以编辑
        boolean isTrip = false;
        // A bill opened with "where" equal to "trip" is shown read-only whatever its date.
        if ("trip".equals(where)) {
            isTrip = true;
        }
        // Both forms are included in one layout, and only the one matching the bill's type is
        // shown and initialised.
        View v1 = findViewById(R.id.activity_editbill_layout_pay);
        View v2 = findViewById(R.id.activity_editbill_layout_ic);
        // From here on, type is the bill's own type. Any value other than 0 or 1 leaves both forms
        // as inflated and initialises neither.
        type = billsInfo.Type;
        if (type == payType) {
            categoryselect=billsInfo.CategoryName;
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            initPayView(v1, isCheck, isTrip);
        }
        if (type == incomeType) {
            categoryname = billsInfo.CategoryName;
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            initIncView(v2, isCheck, isTrip);
        }
    }

    /**
     * Binds the expense form, fills it from billsInfo and then locks or unlocks it. The click and
     * check listeners are attached before the values are set, so the radio check below already
     * updates PaymentType.
     */
    private void initPayView(View v1, boolean isCheck, boolean isTrip) {
        mEdtPayMoney = (EditText) v1.findViewById(R.id.payforcheck_edt_money);
        mTvPayDate = (TextView) v1.findViewById(R.id.payforcheck_tv_date);
        // Today's date is a placeholder here and is replaced below by the bill's own time.
        mTvPayDate.setText(getTodayDate());
        mTvPayDate.setOnClickListener(this);
        mEdtPayRemark = (EditText) v1.findViewById(R.id.payforcheck_edt_remark);
        mBtnPaySave = (Button) v1.findViewById(R.id.payforcheck_btn_save);
        mBtnPayDelete = (Button) v1.findViewById(R.id.payforcheck_btn_saveagain);
        mBtnPaySave.setOnClickListener(this);
        mBtnPayDelete.setOnClickListener(this);
        rgPayType = (RadioGroup) v1.findViewById(R.id.payforcheck_radiogroup);
        rgPayType.setOnCheckedChangeListener(this);
        mIvPayCamera = (ImageView) v1.findViewById(R.id.payforcheck_iv_camera);
        mEdtPayAddress = (EditText) v1.findViewById(R.id.payforcheck_edt_address);
        mLlPaySave = (LinearLayout) v1.findViewById(R.id.payforcheck_layout_save);
        payCategory = (TextView) v1.findViewById(R.id.payforcheck_tv_paycategory);
        mIvPayCamera.setOnClickListener(this);

        // The second button acts as delete on this screen.
        mBtnPayDelete.setText("删除");

        // The saved amount is only a hint, so the field starts empty and isPayValidate rejects a
        // save until an amount is typed again.
        mEdtPayMoney.setHint(billsInfo.Money);
        // HappenTime is read as a date and a time joined by "T": the text before the first "T" is
        // the date, and getTimeStr supplies the time shown after it.
        mTvPayDate.setText(billsInfo.HappenTime.split("T")[0]+" "+getTimeStr(billsInfo.HappenTime));
        mEdtPayAddress.setText(billsInfo.Address);
        mEdtPayRemark.setText(billsInfo.Remark);
        payCategory.setText(categoryselect);
        // Any PaymentType other than 1 shows cash. Because the listener is already attached,
        // check() also fires onCheckedChanged and sets the PaymentType field.
        if (billsInfo.PaymentType == 1) {
            rgPayType.check(R.id.payforcheck_rb_card);
        } else {
            rgPayType.check(R.id.payforcheck_rb_cash);
        }
        // Trip bills hide the save area and disable every input.
        if (isTrip) {
            //来自于行程，不能修改
            ToastUtil.showToastMessage(this, "该账单已审核，不能修改");
            mLlPaySave.setVisibility(View.GONE);
            mEdtPayMoney.setEnabled(false);
            mTvPayDate.setEnabled(false);
            mEdtPayAddress.setEnabled(false);
            mEdtPayRemark.setEnabled(false);
            mIvPayCamera.setEnabled(false);
            payCategory.setEnabled(false);
            // RadioGroup.setEnabled does not reach its children, so each radio button is disabled
            // separately and the group itself right after.
            disableRadioGroup(rgPayType);
            rgPayType.setEnabled(false);
        } else {
            try {
                // Editing is allowed only when the bill's time, with "T" turned into a space,
                // falls on today according to DataUtils.IsToday. If that throws ParseException,
                // neither branch runs and the views keep their layout defaults.
                if (DataUtils.IsToday(billsInfo.HappenTime.replace("T"," "))) {
                    mLlPaySave.setVisibility(View.VISIBLE);
                    mEdtPayMoney.setEnabled(true);
                    mTvPayDate.setEnabled(true);
                    mEdtPayAddress.setEnabled(true);
                    mEdtPayRemark.setEnabled(true);
                    mIvPayCamera.setEnabled(true);
                    payCategory.setEnabled(true);
                }else{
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
            // Shows the first picture from the bill's stored links in the camera icon.
            if (billsInfo.PicLink!=null&&!"".equals(billsInfo.PicLink)) {
                if (getPicList(billsInfo.PicLink).size() > 0) {
                    ImageLoader.getInstance().displayImage(getPicList(billsInfo.PicLink).get(0), mIvPayCamera);
                }
            }
            // Empties the upload directory, so that record sends only photos taken during this
            // visit and getRecordPath sees no new photo unless one is added.
            clearSelectedPhoto(mIvPayCamera, true);
        }
    }

    /**
     * Disables each direct child only, so callers also call setEnabled(false) on the group itself.
     */
    public void disableRadioGroup(RadioGroup testRadioGroup) {
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);//禁用
        }
    }
    /**
     * Income counterpart of initPayView, with the same order of binding, filling and locking.
     */
    private void initIncView(View v2, boolean isCheck, boolean isTrip) {
        mEdtIncMoney = (EditText) v2.findViewById(R.id.income_edt_money);
        mTvIncDate = (TextView) v2.findViewById(R.id.income_tv_date);
        mEdtIncRemark = (EditText) v2.findViewById(R.id.income_edt_remark);
        mBtnIncSave = (Button) v2.findViewById(R.id.income_btn_save1);
        mBtnIncDelete = (Button) v2.findViewById(R.id.income_btn_saveagain);
        mTvIncDate.setText(getTodayDate());
        mTvIncDate.setOnClickListener(this);

        mBtnIncSave.setOnClickListener(this);
        mBtnIncDelete.setOnClickListener(this);

        mIvIncomeCamera = (ImageView) v2.findViewById(R.id.income_iv_camera);
        mEdtIncomeAddress = (EditText) v2.findViewById(R.id.income_edt_address);
        mLlIncSave = (LinearLayout) v2.findViewById(R.id.income_layout_save);
        rgIncType = (RadioGroup)v2.findViewById(R.id.income_radiogroup);
        rgIncType.setOnCheckedChangeListener(this);
        incCategory = (TextView) v2.findViewById(R.id.income_tv_inccategory);
        mIvIncomeCamera.setOnClickListener(this);

        mBtnIncDelete.setText("删除");

        // As in the expense form, the amount is only a hint and must be re-entered before saving.
        mEdtIncMoney.setHint(billsInfo.Money);
        mTvIncDate.setText(billsInfo.HappenTime.split("T")[0]+" "+getTimeStr(billsInfo.HappenTime));
        mEdtIncomeAddress.setText(billsInfo.Address);
        mEdtIncRemark.setText(billsInfo.Remark);
        incCategory.setText(categoryname);
        if (billsInfo.PaymentType == 1) {
            rgIncType.check(R.id.income_rb_card);
        } else {
            rgIncType.check(R.id.income_rb_cash);
        }
        // Trip bills hide the save area and disable the income inputs.
        if (isTrip) {
            //来自于行程，不能修改
            ToastUtil.showToastMessage(this, "该账单已审核，不能修改");
            mLlIncSave.setVisibility(View.GONE);
            mEdtIncMoney.setEnabled(false);
            mEdtIncomeAddress.setEnabled(false);
            mEdtIncRemark.setEnabled(false);
            mTvIncDate.setEnabled(false);
            mIvIncomeCamera.setEnabled(false);
            incCategory.setEnabled(false);
            rgIncType.setEnabled(false);
        } else {
            try {
                // Same today check as in the expense form; a ParseException leaves the views as
                // they are.
                if (DataUtils.IsToday(billsInfo.HappenTime.replace("T"," "))) {
                    mLlIncSave.setVisibility(View.VISIBLE);
                    mEdtIncMoney.setEnabled(true);
                    mEdtIncomeAddress.setEnabled(true);
                    mEdtIncRemark.setEnabled(true);
                    mTvIncDate.setEnabled(true);
                    mIvIncomeCamera.setEnabled(true);
                    incCategory.setEnabled(true);
                }else{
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
            if (billsInfo.PicLink!=null&&!"".endsWith(billsInfo.PicLink)) {
                if (getPicList(billsInfo.PicLink).size() > 0) {
                    ImageLoader.getInstance().displayImage(getPicList(billsInfo.PicLink).get(0), mIvIncomeCamera);
                }
            }
            // Clears stale photos before the user can add a new one, as in the expense form.
            clearSelectedPhoto(mIvIncomeCamera, false);
        }
    }

    /**
     * 实现类，响应按钮点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the title bar's back control is handled; it closes the screen without saving.
            switch (v.getId()) {
                case R.id.common_title_tv_back:// 返回
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        //获取定位服务
        locationService = ((MyApplication) getApplication()).locationService;
        myLocationListener = new MyLocationListener(this);
        //注册监听
        locationService.registerListener(myLocationListener);
        //提交参数设置
        locationService.setLocationOption(locationService.getOption());
        locationService.start();// 定位SDK

    }

    /**
     * Hides the keyboard for the focused view when a category popup opens.
     */
    private void dismissSoftKey() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One PaymentType field serves both radio groups, since only one form is visible at a
        // time. The cash buttons map to 0 and the card buttons to 1.
        switch (checkedId) {
            case R.id.income_rb_cash: //收入的
                PaymentType = 0;
                break;
            case R.id.income_rb_card:
                PaymentType = 1;
                break;
            case R.id.payforcheck_rb_cash:  //支出
                PaymentType = 0;
                break;
            case R.id.payforcheck_rb_card:
                PaymentType = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click on this screen restarts location updates.
        locationService.start();
        // No dispatch is linked on this screen, so 0 is sent.
        int DispatchId = 0;
        switch (v.getId()) {
            case R.id.income_iv_camera: //点击相机拍照
                // Remembered so that the thumbnail lands in the income form when this activity
                // returns to the foreground.
                which = "income";
                startActivity(new Intent(this, NotesPhotoActivity.class));
                break;
            case R.id.income_tv_inccategory:
                showIncPopupWindow(incCategory);
                dismissSoftKey();
                break;
            case R.id.income_tv_date:
                timeSelector(mTvIncDate);
                break;
            case R.id.income_btn_save1: //收入保存
                    // Turns the chosen income name into its server ID. Null means the category
                    // list has not arrived or the name is not in it, and the save stops with a
                    // message.
                    Integer DIncomeRecord = maplistself.get(categoryname);
                    SystemLog.mySystemOutPrint("=========="+"DIncomeRecord"+"==========" +DIncomeRecord);
                    if (DIncomeRecord == null) {
                        commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "类别加载中，请稍后再试");
                        break;
                    }
                    int categoryId1=DIncomeRecord == null ? 0 : DIncomeRecord;
                    // After validation, the amount text is non-empty once dots are removed. For
                    // example, "12.5" parses to 12.5 and is sent as "12.5", with type 1 for
                    // income.
                    if (isPayValidate(mTvIncDate, mEdtIncMoney)) {
                        String time = mTvIncDate.getText().toString().trim();
                        String descs = mEdtIncRemark.getText().toString();
                        double money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                        Map<String, RequestBody> map = getRecordPath(descs, incomeType, categoryId1, money, DispatchId, time, mEdtIncomeAddress.getText().toString().trim());
                        record(map, incomeType);
                    }
                break;
            case R.id.income_btn_saveagain: // 删除
                    // Deletion needs no validation and uses the bill's own ID.
                    delete(billsInfo.Id);
                break;

            case R.id.payforcheck_iv_camera://支出相机
                // Remembered so that the thumbnail lands in the expense form on return.
                which = "payforcheck";
                startActivity(new Intent(this, NotesPhotoActivity.class));
                break;
            case R.id.payforcheck_tv_paycategory:
                showPopupWindow(payCategory);
                dismissSoftKey();
                break;
            case R.id.payforcheck_tv_date: //时间
                timeSelector(mTvPayDate);
                break;
            case R.id.payforcheck_btn_save: //支出保存
                // Same lookup as the income save, using the expense name; the expense record is
                // sent with type 0.
                Integer D = maplistself.get(categoryselect);
                SystemLog.mySystemOutPrint("=========="+"D"+"==========" +D);
                if (D == null) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "类别加载中，请稍后再试");
                    break;
                }
                int categoryId=D == null ? 0 : D;
                    if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                        String descs = mEdtPayRemark.getText().toString();
                        double money = Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                        String time = mTvPayDate.getText().toString().trim();
                        Map<String, RequestBody> map = getRecordPath(descs, payType, categoryId, money, DispatchId, time, mEdtPayAddress.getText().toString().trim());
                        record(map, payType);
                    }
                break;
            case R.id.payforcheck_btn_saveagain: // 删除
                    delete(billsInfo.Id);
                break;
        }
    }


    /**
     * Deletes each direct entry of the upload directory, then lists it again. Anything that could
     * not be deleted is shown as a thumbnail in the form named by which; otherwise that form gets
     * the camera icon back.
     */
    private void clearSelectedPhoto(ImageView imageView, boolean first) {
        File dirFile = new File(notesUploadPath);
        if (dirFile.exists()) {
            // 清空文件夹
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
                // 遇到文件就直接删除，如果文件夹里面还有文件呢？此方法不是递归
                files = dirFile.listFiles();
                if (files != null && files.length > 0) {
                    if (income.equals(which)) {
                        mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
                    } else if (payforcheck.equals(which)) {
                        mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
                    }
                } else {
                    if (income.equals(which)) {
                        mIvIncomeCamera.setImageResource(R.drawable.icon_camera);
                    } else if (payforcheck.equals(which)) {
                        mIvPayCamera.setImageResource(R.drawable.icon_camera);
                    }
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onStart and onResume when the user returns from the photo screen,
        // so the thumbnail is drawn here and again in onResume.
        File dirFile = new File(notesUploadPath);
        File[] files = null;
        if (dirFile.exists() && !dirFile.isDirectory()) {
        }
        if (dirFile.exists() || dirFile.isDirectory()) {
            files = dirFile.listFiles();
        }
        // Only the first listed file is shown, scaled by getImageThumbnail to 100 by 100.
        // listFiles has no defined order, so with several files any of them may appear.
        if (files != null && files.length > 0) {
            if (income.equals(which)) {
                mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            } else if (payforcheck.equals(which)) {
                mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            }
        }
    }


    /**
     * Turns each file into its absolute path, keeping the array order.
     */
    private List<String> getPhotos(File[] files) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            list.add(files[i].getAbsolutePath());
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same refresh as onRestart. onResume also runs on the first start, when which is still
        // empty, so nothing is drawn then.
        File dirFile = new File(notesUploadPath);
        File[] files = null;
        SystemLog.mySystemOutPrint(dirFile.getAbsolutePath()+"--记账图片file resume----"+dirFile.exists());
        if (dirFile.exists() && !dirFile.isDirectory()) {
        }
        if (dirFile.exists() || dirFile.isDirectory()) {
            files = dirFile.listFiles();
        }
        if (files != null && files.length > 0) {
            SystemLog.mySystemOutPrint("记账----onResume"+files.length);
            if (income.equals(which)) {
                mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            } else if (payforcheck.equals(which)) {
                mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            }
        }
    }

    /**
     * 记一笔账 判断输入项是否为空、网络是否可用
     *
     * @param time
     * @param money
     * @return true 校验通过， false 校验不通过
     */
    private boolean isPayValidate(TextView time, EditText money) {
        // Checks run in order: date, then amount, then network. The first failure shows its
        // message and returns false.
        if ("".equals(time.getText().toString())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "请选择时间");
            return false;
        } else if (TextUtils.isEmpty(money.getText().toString().trim().replace(".", ""))) {   // a lone point or spaces are no amount
            money.requestFocus();
            money.setError("请输入金额");
            return false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the text parts of the edit request, each a text/plain body keyed by the server field
     * name. s is the remark, and type is 0 for expense or 1 for income.
     */
    private Map<String, RequestBody> getRecordPath(String s, int type, int categoryId, double money, int DispatchId, String time, String address) {
        Map<String, RequestBody> map = new HashMap<>();


        map.put("Id", RequestBody.create(MediaType.parse("text/plain"), id+""));

        // userId, carId and mobileMsg are inherited fields and are sent as they are.
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), mobileMsg));
        // If building either of these two parts throws, the error is logged and that key is left
        // out of the map.
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), s));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), address));
             } catch (Exception e) {
                 e.printStackTrace();
        }
        // Numbers become text by string concatenation: money 12.5 becomes "12.5" and type 0
        // becomes "0".
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), "" + type));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), "" + categoryId));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), "" + money));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), "" + DispatchId));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        // 有新图片时删除旧图片
        if (getPicturePath() != null) {
            if (getPicturePath().size() > 0) {
                if (billsInfo.PicLink != null) {
                    map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), billsInfo.PicLink));
                } else {
                    map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
                }
            } else {
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
            }
        } else {
            if (billsInfo.PicLink != null) {
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
            } else {
                map.put("deletedOldPic", RequestBody.create(MediaType.parse("text/plain"), " "));
            }
        }
        // BTId comes from the intent, and PaymentType from the last radio change.
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), ""+BTId));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), ""+PaymentType));
        SystemLog.mySystemOutPrint(categoryId+"----类型id");
        return map;
    }

    /**
     * Shows the progress dialog, attaches every file in the upload directory as a file part, and
     * sends the edit together with the text parts from getRecordPath.
     */
    private void record(Map<String, RequestBody> map, int type) {
        showDialog("正在提交...");
        List<String> photoPaths = getPicturePath();

        // 文件
        Map<String, RequestBody> requests = new HashMap<>();
        // photoPaths is null when the directory is missing. The loop condition covers that case,
        // and the request then has no file parts.
        for (int i = 0; photoPaths != null && i < photoPaths.size(); i++) {
            File file = new File(photoPaths.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The part name embeds a quoted filename, so each photo's multipart header names the
            // field "uploadedfile" and gives the full local path as its filename. Retrofit uses
            // the map key as the part name, and distinct paths keep the keys distinct.
            requests.put("uploadedfile\"; filename=\"" + photoPaths.get(i), fileBody);
        }

        // File parts and text parts travel in separate maps to the same call.
        Call<BaseResp<String>> billRecord = requestService.editBill(requests, map);
        retrofitNetHelper.enqueueCall(billRecord, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();
                // Status 1 means the edit was saved: the caller gets RESULT_OK with no data and
                // the screen closes. Any other status leaves the screen open and shows the
                // server's message.
                if (baseResp.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "修改成功");
                    Intent it=null;
                    if ("histroy".equals(getIntent().getStringExtra("type"))){
                        setResult(Activity.RESULT_OK, it);

                    }else {
                        setResult(Activity.RESULT_OK, it);
                    }
                    finish();
                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
                }

            }

            @Override
            public void onFailure(String error) {
                // A transport failure dismisses the dialog, shows the error text and leaves the
                // form as it was.
                loadingDialog.dismiss();
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            }

            @Override
            public void onResultFalse() {
            }
        });
    }

    /**
     * Returns null when the upload directory is missing or is not a directory, and otherwise a
     * possibly empty list of absolute paths. getRecordPath treats these two cases differently.
     */
    private List<String> getPicturePath() {
        List<String> list = new ArrayList<>();
        File dirFile = new File(notesUploadPath);
        SystemLog.mySystemOutPrint(dirFile.getAbsolutePath()+"--获取记账file----"+dirFile.exists());
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i].getAbsolutePath());
            }
            SystemLog.mySystemOutPrint(list.size()+"--获取记账file----"+dirFile.exists());
        } else {
            list = null;
        }
        return list;
    }


    /**
     * 删除账单
     */
    private void delete(int id) {
        // Sends only the bill ID, under "billId"; the result arrives in deleteCallBack.
        showDialog("正在删除...");
        Map<String, String> map = new HashMap<>();
        map.put("billId", id+"");
        Call<BaseResp<String>> deleteCall = requestService.deleteBill(map);
        retrofitNetHelper.enqueueCall(deleteCall, deleteCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<String> deleteCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            // On status 1, every branch gives the caller RESULT_OK with no data, and the screen
            // closes. Otherwise the server message is shown and the screen stays open.
            if (baseResp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "删除成功");
                Intent it = null;
                String type = getIntent().getStringExtra("type");

                if ("histroy".equals(type)){
                    setResult(Activity.RESULT_OK, it);

                }else if ("today".equals(EditBillActivity.this.type)){

                        setResult(Activity.RESULT_OK, it);
                }else{
                    setResult(Activity.RESULT_OK, it);

                }
                finish();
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


    /**
     * 响应起始 时间 点击事件
     */
    private void timeSelector(final TextView iconmeDate) {
        // Builds a fresh picker limited to the range from the fixed start to today and writes the
        // chosen value into the given field.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // An empty result resets the field to today.
                if ("".equals(time)) {
                    iconmeDate.setText(getTodayDate());
                } else {
                    Date date = new Date();
                    // Both strings are parsed with a date-only pattern, and parse ignores the
                    // trailing time text. So a pick later today counts as today and is accepted,
                    // while a pick on any later day is refused and the field keeps its old value.
                    SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
                    String nowTime = dateFormat3.format(date);
                    // 所选日期不能晚于今天
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date dt1 = null;
                    Date dt2 = null;
                    try {
                        dt2 = df.parse(nowTime);
                        dt1 = df.parse(time);
                        if (dt1.getTime() > dt2.getTime()) {//dt1 在dt2后
                            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "您选择的日期超过今日的时间，请重新选择");
                        } else if (dt1.getTime() < dt2.getTime()) {
                            iconmeDate.setText(time);
                            SystemLog.mySystemOutPrint("==================选择的正确时间是=============" + time);
                        } else if (dt1.getTime() == dt2.getTime()) {
                            iconmeDate.setText(time);
                            SystemLog.mySystemOutPrint("==================选择的正确时间是=============" + time);
                        }
                    } catch (ParseException e) {
                        // A result that does not begin with a yyyy-MM-dd date is logged and
                        // otherwise ignored.
                        e.printStackTrace();
                    }
                }
            }
        }, "2011-1-1 00:00", getTodayDate());
        // The wheels cover year, month, day, hour and minute, so the picked text includes a time
        // after the date.
        timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH, TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
        timeSelector.show();
    }


    /**
     * Inflates the income category grid into a popup 80 percent of the inherited mWidth wide,
     * anchored under the category field.
     */
    private void showIncPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notescheck_select_inccategory, null);
        incPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        incGridview = (GridView) view.findViewById(R.id.activity_select_gv_inccategory);

        // Type 0 makes the adapter's clicks update the income category. The constructor pads
        // mincomeself in place to a multiple of three: 7 names gain 2 blanks, and reopening adds
        // none because 9 is already a multiple of three.
        CategoryGvAdapter adapter = new CategoryGvAdapter(this,mincomeself, mWidth, incPopupWindow, incGridview,0,incStates);
        incGridview.setAdapter(adapter);
        // The item listener only closes the popup; the actual pick happens in the button listener
        // the adapter sets.
        incGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (incPopupWindow != null) {
                    incPopupWindow.dismiss();
                }
            }
        });

        // Passing 1 sums the height of every cell, whereas the expense popup passes 3 and sums one
        // cell per row of three.
        setListViewHeightBasedOnChildren(incGridview, 1, 0);
        adapter.notifyDataSetChanged();
        // Making the popup focusable and outside-touchable, with a background drawable, lets a
        // touch outside it or the back key close it.
        incPopupWindow.setFocusable(true);
        incPopupWindow.setOutsideTouchable(true);
        incPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Shown under the anchor, shifted 30 px left and 8 px down.
        incPopupWindow.showAsDropDown(parent, -30, 8);
    }

    /**
     * Expense counterpart of showIncPopupWindow, using moutputself, states and type 1.
     */
    private void showPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notescheck_select_paycategory, null);
        payPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        payGridview = (GridView) view.findViewById(R.id.activity_select_gv_category);

        CategoryGvAdapter adapter = new CategoryGvAdapter(this,moutputself, mWidth, payPopupWindow, payGridview,1,states);
        payGridview.setAdapter(adapter);
        payGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (payPopupWindow != null) {
                    payPopupWindow.dismiss();
                }
            }
        });

        // One measured cell per three items, matching a three-column grid.
        setListViewHeightBasedOnChildren(payGridview, 3, 0);
        adapter.notifyDataSetChanged();
        payPopupWindow.setFocusable(true);
        payPopupWindow.setOutsideTouchable(true);
        payPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        payPopupWindow.showAsDropDown(parent, -30, 8);
    }

    /**
     * GridView dynamically set height
     */
    public static void setListViewHeightBasedOnChildren(GridView listView, int size, int height) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int col = size;
        int totalHeight = 0;
        // 获取ListView中的条目数
        int length = listAdapter.getCount();
        // 每行取一个条目测量高度并累加
        for (int i = 0; i < length; i += col) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + height;
        }

        // 获取ListView的属性
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;


        // The cast requires the grid's layout params to support margins. The 10 px margins are set
        // on the same object that is applied below.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);

        listView.setLayoutParams(params);

    }


    /**
     * GridView最后一行占位
     *
     * @param size
     * @param list
     * @return 添加的占位条目数
     */
    private int setLast(int size, List<String> list) {
        // Pads list with empty strings up to the next multiple of three and returns how many were
        // added. Example: size 7 leaves remainder 1, so 3*(2+1)-7 = 2 blanks are added; size 6
        // adds none and returns 0.
        int n = size % 3;
        int line = 0;
        if (n < 3 && n != 0) {
            line = 3 * (size / 3 + 1) - size;
        }
        if (n == 0) {
            line = 0;
        }

        if (n != 0) {
            for (int i = 0; i < 3 * (size / 3 + 1) - size; i++) {
                list.add("");
            }
        }
        return line;
    }


    /**
     * 根据 Boolean map 设置选中的位置
     * @param states
     */
    private void setCategoryText(Map <String,Boolean> states,int type) {
        // Takes the position of an entry marked true and falls back to 0 when there is none. The
        // click handler sets exactly one entry true before calling this.
        int position=0;
        for (Map.Entry<String, Boolean> entry : states.entrySet()) {
            if (entry.getValue()) {
                position = Integer.valueOf(entry.getKey());
            }
        }

        // Type 1 is the expense popup and updates categoryselect; any other type updates the
        // income name. These names are what the save handlers look up in maplistself.
        if (type==1) {
            categoryselect = moutputself.get(position);
            payCategory.setText(moutputself.get(position));
        }else{
            //传给服务器的是这个
            categoryname = mincomeself.get(position);
            incCategory.setText(mincomeself.get(position));
        }

    }


    /**
     * 根据数组生成 list 集合
     * @param moutputself
     * @return
     */
    private List<String> getLists(String[] moutputself) {
        // Copies the array into a new list in the same order.
        List<String> strings = new ArrayList<>();
        for (String string :
                moutputself) {
            strings.add(string);
        }
        return strings;
    }

    /**
     * 查询支出类别
     */
    private void getoutCategory() {
        // Both category requests send the same three inherited fields.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> outCall = requestService.outCategory(map);
        retrofitNetHelper.enqueueCall(outCall, outCallBack);
    }


    /**
     * 查询收入类别
     */
    private void getIncCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> incCall = requestService.incCategory(map);
        retrofitNetHelper.enqueueCall(incCall, incCallBack);
    }

    /**
     * 支出回调
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            // On status 1, each category is appended to moutputself and its name mapped to its ID;
            // the list is not cleared first.
            if (baseResp.Status == 1) {
                List<Category> outCategorys = baseResp.Data;
                int size = outCategorys.size();

                for (int i = 0; i < size; i++) {
                    int ID = outCategorys.get(i).ID;
                    String Name = outCategorys.get(i).Name;
                    maplistself.put(Name,ID);
                    moutputself.add(Name);
                }

                if (moutputself.size() > 0) {
                    // getPosition returns 0 when the bill's category is absent, so the first
                    // category is then marked as checked.
                    int position = getPosition(moutputself, categoryselect);
                    states.put(position + "", true);
                }

                payCategory.setText(categoryselect);
                // The category field becomes clickable only after a successful load, so the popup
                // cannot open on an empty list.
                payCategory.setOnClickListener(EditBillActivity.this);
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
     * 收入回调
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            if (baseResp.Status == 1) {
                // Same handling as the expense callback, filling mincomeself, maplistself and
                // incStates instead.
                List<Category> billCategorys = new ArrayList<>();

                billCategorys = baseResp.Data;
                int size = billCategorys.size();
                for (int i = 0; i < size; i++) {
                    int ID = billCategorys.get(i).ID;
                    String Name = billCategorys.get(i).Name;
                    maplistself.put(Name,ID);
                    mincomeself.add(Name);
                }
                if (mincomeself.size() > 0) {
                    int position = getPosition(mincomeself, categoryname);
                    incStates.put(position + "", true);
                }

                incCategory.setText(categoryname);

                incCategory.setOnClickListener(EditBillActivity.this);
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
     * gv Adapter
     */
    public class CategoryGvAdapter extends BaseAdapter{
        /**
         * Grid adapter shared by both popups. It shows one radio-style button per name, keeps the
         * checked cell in the map it was given, and on a click writes the choice back through
         * setCategoryText and closes the popup.
         */
        protected LayoutInflater mInflater;
        private List<String> list;
        private  int width;
        private PopupWindow popupWindow;
        private GridView myGridView;
        /**
         * Padding count from setLast; a non-zero value means the list ends in blank cells.
         */
        private int num = 0;
        /**
         * 1 for the expense popup and 0 for income, passed on to setCategoryText.
         */
        private int type;
        private Map<String,Boolean> map;

        public CategoryGvAdapter(Context context, List<String> list, int width, PopupWindow popupWindow, GridView myGridView,int type,Map<String,Boolean> map) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.width = width;
            this.popupWindow = popupWindow;
            this.myGridView = myGridView;
            this.type = type;
            this.map = map;

            // setLast mutates the list passed in, so the activity's name list keeps the blanks
            // afterwards.
            num = setLast(this.list.size(), list);
        }

        @Override
        public int getCount() {
            // Equivalent to list.size().
            return list.size() > 0 ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Blank padding cells all hash to 0, so they share one ID.
            return list.get(i).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            final ViewHolder holder;
            // A new cell gets its holder and the height-matching layout listener once; recycled
            // cells reuse both.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_paycategory, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                holder.update(myGridView);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            if (list.size() > 0) {
                if (list.size() ==2 ){
                    myGridView.setNumColumns(2);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) (width / 3.5),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.button.setLayoutParams(ll);
                    myGridView.setPadding((int)((width-width/3.5*2)/4.0),0,(int)((width-width/3.5*2)/4.0),0);
                }


                boolean res = false;
                // Positions never seen before are recorded as false, so the map ends up with a key
                // for every drawn cell.
                if (map.get("" + position) != null && map.get("" + position) == true) {
                    res = true;
                }else{
                    map.put("" + position, res);
                }
                // The checked state is restored from the map on every draw, which keeps recycled
                // cells from showing a stale selection.
                holder.button.setChecked(res);

                holder.button.setText(list.get(position));
                if (list.get(position)!="") {
                    holder.button.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every entry, marks this position, passes the chosen name to
                            // the activity, redraws the grid and closes the popup.
                            holder.button.setChecked(true);
                            for (String key : map.keySet()) {
                                map.put(key, false);
                            }
                            map.put("" + position, holder.button.isChecked());
                            setCategoryText(map,type);
                            notifyDataSetChanged();
                            popupWindow.dismiss();
                        }
                    });
                }


                // 最后一个占位条目显示空行
                if (num != 0) {
                    if (position == list.size() - 1) {
                        holder.button.setText(" \n" + "\n");
                    }
                }


                // Position and cell view are stored as tags for the ViewHolder's layout listener.
                holder.layout.setTag(position);
                holder.button.setTag(convertView);
            }


            return convertView;
        }

    }


    /**
     * Holds a cell's button and layout, bound by ButterKnife through the generated binding class.
     */
    public static class  ViewHolder {
        @BindView(R.id.item_selectcategory_textview)
        DrawableCenterRadioButton button;
        @BindView(R.id.item_selectcategory_ll)
        LinearLayout layout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * After each layout pass, a cell in the second column (position i with i % 3 == 1) is
         * compared with the grid child i - 1 just before it, and the shorter of the two gets the
         * taller height. Example: cell 4 is compared with child 3.
         */
        public void update(final GridView gridView) {
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    /**
                     * callback when the global layout state or the visibility of views
                     * within the view tree changes
                     */
                    @Override
                    public void onGlobalLayout() {
                        // The tag is set in getView, which runs before the cell is laid out.
                        int i = (int) layout.getTag();
                        if (i > 0 && (i % 3) == 1) {
                            View vDown = (View) button.getTag();
                            int height = vDown.getHeight();

                            View vUp = gridView.getChildAt(i - 1);
                            int lastheight = vUp.getHeight();

                            if (height > lastheight) {
                                vUp.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
                            } else if (height < lastheight) {
                                vDown.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, lastheight));
                            }
                        }
                    }
                });


        }
    }

    /**
     * Returns the index of the first name equal to position, or 0 when none matches.
     */
    private  int  getPosition(List<String> lists, String position) {
        int q = 0;
        for (int i = 0, length = lists.size(); i < length; i++) {
            if (position.equals(lists.get(i))) {
                q = i;
                SystemLog.mySystemOutPrint((q) + "  第几个");
                return q;
            }
        }
        return 0;
    }

    @Override
    public void location(double lat, double lon, String address) {
        // Keeps the latest coordinates; the address is not stored.
        latitude = lat;
        longitude = lon;
    }

    @Override
    public void notRemind() {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The same MainActivity static flag is also set in onStop and onDestroy.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStop() {
        // Undoes onStart: the listener registered there is removed before the service stops.
        locationService.unregisterListener(myLocationListener);// 注销监听，切记
        locationService.stop();
        MainActivity.refreshData = "refreshData";
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.refreshData = "refreshData";
    }
}
