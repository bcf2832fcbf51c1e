/*
 * Records income and expense bills and sends them to the server. On start it requests the expense
 * and income category lists, and their callbacks fill name-to-ID maps, default selections and the
 * batch expense rows in views built by initViews. The income form and the single expense form
 * build text parts with getRecordPath and post them through billRecord, together with every photo
 * file in notesUploadPath. The batch page keeps each row's amount in contents, sums the amounts as
 * they change and posts them as JSON through recordPay. Location results fill empty address
 * fields.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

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

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.MyApplication;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.NotesCheckGVAdapter;
import www.zkkjgs.driver.adapter.RecordBillCategoryAdapter;
import www.zkkjgs.driver.adapter.ViewPagerAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.notepicture.NotesPhotoActivity;
import www.zkkjgs.driver.timepick.TextUtil;
import www.zkkjgs.driver.timepick.TimeSelector;
import www.zkkjgs.driver.timeselect.MyTimerPicker;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;

public class BillRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyLocationListener.LocationListener, RadioGroup.OnCheckedChangeListener {
    /**
     * adapter1 pages the outer expense and income views; Payadapter1 pages the batch list and the
     * single expense form inside the expense page.
     */
    private ViewPagerAdapter adapter1, Payadapter1;
    private EditText mEdtIncomeAddress, mEdtIncRemark, mEdtPayAddress,
            mEdtPayRemark, mEdtIncMoney, mEdtPayMoney;
    private ImageView mIvIncomeCamera, mIvPayCamera, PayImageView;
    private TextView incCategory, mTvIncDate, mTvPayDate, mTvPayTime, mTvPayTotal, mTvBatchPay, mTvSinglePay;
    private Button mBtnIncSave, mBtnIncSaveAgain, mBtnPaySave, mBtnPaySaveAgain, mBtnBatchPaySave;
    /**
     * Set once in initCursor and read by pageChangeListener to slide the tab cursor.
     */
    private Bitmap Paycursor;
    private int PaybmWidth;
    private int PayoffSet;
    private Matrix Paymatrix = new Matrix();
    private TextView payCategory;
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    /**
     * Category names in server order, shown by the category popups: mincomeself for income,
     * moutputself for expense.
     */
    private List<String> mincomeself = new ArrayList<String>();
    private List<String> moutputself = new ArrayList<String>();
    /**
     * Name-to-ID maps for expense (maplistself) and income (mapincomeself). A single save looks up
     * the selected name here and sends 0 when the name is missing.
     */
    private Map<String, Integer> maplistself = new HashMap<String, Integer>();
    private Map<String, Integer> mapincomeself = new HashMap<String, Integer>();
    private GridView incGridview, payGridview;
    /**
     * which starts empty and is set to the income or payforcheck marker when a camera image is
     * tapped. Photo reloads and clears update only the camera image of the form it names, so while
     * it is empty they update none.
     */
    private String which = "", payforcheck = "payforcheck", income = "income";
    private PopupWindow incPopupWindow, payPopupWindow;
    private String categoryname;
    private TimeSelector timeSelector;
    private String categoryselect;
    private ViewPager PayViewPager;
    /**
     * Photo folder on external storage. Every file in it is attached to the next single bill, and
     * all of its files are deleted whenever photos are cleared.
     */
    public static String notesUploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;
    /**
     * Type codes sent with a single bill: 1 for income, 0 for expense. billRecord also compares
     * them with its type argument to choose which form to reset.
     */
    private int incomeType = 1, payType = 0;
    @BindView(R.id.activity_billrecord_viewPager)
    ViewPager viewPager;

    @BindView(R.id.rGroupData)
    RadioGroup radioGroup;

    /**
     * lists holds the outer pages, with the expense view at index 0 and the income view at index
     * 1. Paylists holds the batch list at 0 and the single expense form at 1.
     */
    private List<View> lists = new ArrayList<>(), Paylists = new ArrayList<>();
    private int PaycurrentItem;
    private double latitude = 0, longitude = 0;
    private RadioGroup rgIncPayType, rgPayPayType;
    private GridView mGvPayCategory;
    private ListView mLlPayList;
    /**
     * payCategorys holds the expense names offered in the grid. payListCategorys and contents hold
     * the batch rows and stay index-aligned: row i shows payListCategorys[i], and contents[i] maps
     * that name to its amount text. payBills is rebuilt from contents on each batch save.
     */
    private List<Map<String, Object>> payBills = new ArrayList<Map<String, Object>>();
    private List<String> payCategorys = new ArrayList<String>();
    private List<String> payListCategorys = new ArrayList<String>();
    private List<Map<String, Object>> contents = new ArrayList<Map<String, Object>>();
    private CategoryAdapter payListAdapter;
    private NotesCheckGVAdapter payBatchAdapter;
    /**
     * Value of the BTId intent extra, 0 when it is absent, sent with every single bill.
     */
    private int BTId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billrecord);
        initTitle(this, R.id.activity_billrecord_title, this, "", noFunction);
    }

    private Resources resources;

    @Override
    public void init() {
        // Both category requests are asynchronous. Their callbacks dismiss this dialog and write
        // into views built in initViews, so those views must exist by the time a response arrives.
        // resources is cached for the tab colors in pageChangeListener.
        showDialog("正在获取数据...");
        getIncCategory();
        getoutCategory();
        resources = getResources();
    }

    @Override
    public void initViews() {

        // The expense view is added first, so it becomes page 0 and the income view page 1.
        View v1 = this.getLayoutInflater().inflate(R.layout.activity_check, null);
        initPayView(v1);
        lists.add(v1);
        View v2 = this.getLayoutInflater().inflate(R.layout.income, null);
        lists.add(v2);
        initIncView(v2);
        adapter1 = new ViewPagerAdapter(lists);
        viewPager.setAdapter(adapter1);
        BTId = getIntent().getIntExtra("BTId", 0);
    }

    @Override
    public void initEvents() {
    }

    private void initPayView(View v1) {
        // Builds the expense page: a tab cursor, the batch list as inner page 0 and the single
        // expense form as inner page 1. The page listener recolors the tab texts and slides the
        // cursor.
        PayImageView = (ImageView) v1.findViewById(R.id.activity_check_iv_cursor);
        mTvBatchPay = (TextView) v1.findViewById(R.id.activity_check_tv_batchpay);
        mTvSinglePay = (TextView) v1.findViewById(R.id.activity_check_tv_singlepay);
        initCursor();
        PayViewPager = (ViewPager) v1.findViewById(R.id.activity_check_viewPager);
        View v2 = this.getLayoutInflater().inflate(R.layout.layout_paylist, null);
        Paylists.add(v2);
        initBatchView(v2);
        View v3 = this.getLayoutInflater().inflate(R.layout.payforcheck, null);
        Paylists.add(v3);
        initSinglePayView(v3);
        Payadapter1 = new ViewPagerAdapter(Paylists);
        PayViewPager.setAdapter(Payadapter1);
        PayViewPager.setOnPageChangeListener(pageChangeListener);

    }

    private void initBatchView(View v2) {
        mLlPayList = (ListView) v2.findViewById(R.id.layout_paylist_lst);
        mGvPayCategory = (GridView) v2.findViewById(R.id.layout_paylist_gv);
        mTvPayTotal = (TextView) v2.findViewById(R.id.layout_paylist_tv_total);
        // The total starts as "0", which recordPay treats as nothing entered. getTotal later
        // writes doubles such as "0.0".
        mTvPayTotal.setText("0");
        mBtnBatchPaySave = (Button) v2.findViewById(R.id.layout_paylist_btn_save);
        mTvPayTime = (TextView) v2.findViewById(R.id.layout_paylist_tv_time);
        mTvSinglePay.setOnClickListener(this);
        mTvBatchPay.setOnClickListener(this);
        mGvPayCategory.setOnItemClickListener(this);
        // outCallBack replaces this grid adapter once the expense categories arrive. Both adapters
        // wrap payCategorys, which starts empty because initPayCategory puts every expense name
        // into the list rows, and names return to the grid only when a row is cancelled.
        payBatchAdapter = new NotesCheckGVAdapter(BillRecordActivity.this, payCategorys);
        mGvPayCategory.setAdapter(payBatchAdapter);
        payListAdapter = new CategoryAdapter();
        mLlPayList.setAdapter(payListAdapter);
        mBtnBatchPaySave.setOnClickListener(this);
        mTvPayTime.setText(getTodayDate());
        mTvPayTime.setOnClickListener(clickListener);
    }

    private void initSinglePayView(View v3) {
        mEdtPayMoney = (EditText) v3.findViewById(R.id.payforcheck_edt_money);
        mTvPayDate = (TextView) v3.findViewById(R.id.payforcheck_tv_date);
        mTvPayDate.setText(getTodayDate());
        mTvPayDate.setOnClickListener(clickListener);
        mEdtPayRemark = (EditText) v3.findViewById(R.id.payforcheck_edt_remark);
        mBtnPaySave = (Button) v3.findViewById(R.id.payforcheck_btn_save);
        mBtnPaySaveAgain = (Button) v3.findViewById(R.id.payforcheck_btn_saveagain);
        mBtnPaySave.setOnClickListener(this);
        mBtnPaySaveAgain.setOnClickListener(this);
        adapter1 = new ViewPagerAdapter(lists);
        viewPager = (ViewPager) findViewById(R.id.activity_billrecord_viewPager);
        mIvPayCamera = (ImageView) v3.findViewById(R.id.payforcheck_iv_camera);
        mEdtPayAddress = (EditText) v3.findViewById(R.id.payforcheck_edt_address);
        mIvPayCamera.setOnClickListener(this);
        // Deletes any photos left in the upload folder when the form is built. which is still
        // empty here, so no camera image changes.
        clearSelectedPhoto(mIvPayCamera, true);
        payCategory = (TextView) v3.findViewById(R.id.payforcheck_tv_paycategory);
        rgPayPayType = (RadioGroup) v3.findViewById(R.id.payforcheck_radiogroup);
        rgPayPayType.setOnCheckedChangeListener(this);
    }

    private void initIncView(View v2) {
        mEdtIncMoney = (EditText) v2.findViewById(R.id.income_edt_money);
        mTvIncDate = (TextView) v2.findViewById(R.id.income_tv_date);
        mEdtIncRemark = (EditText) v2.findViewById(R.id.income_edt_remark);
        mBtnIncSave = (Button) v2.findViewById(R.id.income_btn_save1);
        mBtnIncSaveAgain = (Button) v2.findViewById(R.id.income_btn_saveagain);
        mTvIncDate.setText(getTodayDate());
        mTvIncDate.setOnClickListener(clickListener);
        mBtnIncSave.setOnClickListener(this);
        mBtnIncSaveAgain.setOnClickListener(this);
        mIvIncomeCamera = (ImageView) v2.findViewById(R.id.income_iv_camera);
        mEdtIncomeAddress = (EditText) v2.findViewById(R.id.income_edt_address);
        incCategory = (TextView) v2.findViewById(R.id.income_tv_inccategory);
        mIvIncomeCamera.setOnClickListener(this);
        rgIncPayType = (RadioGroup) v2.findViewById(R.id.income_radiogroup);
        rgIncPayType.setOnCheckedChangeListener(this);
    }

    @OnCheckedChanged({R.id.billrecord_radiobutton_income, R.id.billrecord_radiobutton_payfor})
    public void radiogroupCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.billrecord_radiobutton_payfor:
                viewPager.setCurrentItem(1);
                clearGvPhoto();
                break;
            case R.id.billrecord_radiobutton_income:
                viewPager.setCurrentItem(0);
                clearGvPhoto();
                break;
            case R.id.payforcheck_rb_cash:
                PaymentType = 0;
                break;
            case R.id.payforcheck_rb_card:
                PaymentType = 1;
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.income_rb_cash:
                PaymentType = 0;
                break;
            case R.id.income_rb_card:
                PaymentType = 1;
                break;
            case R.id.payforcheck_rb_cash:
                PaymentType = 0;
                break;
            case R.id.payforcheck_rb_card:
                PaymentType = 1;
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        setLayoutContent(payCategorys.get(position));
        payCategorys.remove(position);
        payBatchAdapter.notifyDataSetChanged();
    }

    private void setLayoutContent(String content) {
        // Appends to payListCategorys and contents together so row indexes stay aligned. Each row
        // map holds one entry: the category name mapped to its amount text.
        payListCategorys.add(content);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(content, "");
        contents.add(map);
        payListAdapter.notifyDataSetChanged();
    }

    private void dismissSoftKey() {
        // Hides the keyboard for the window of the focused view.
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showIncPopupWindow(View main) {
        // Builds a new popup on each call, 80% of mWidth wide, listing the income names. Picking
        // one shows it, stores it in categoryname for the income saves and closes the popup.
        // Focusable, outside-touchable and a background drawable together let a touch outside
        // close it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notescheck_select_inccategory, null);
        incPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        incGridview = (GridView) view.findViewById(R.id.activity_select_gv_inccategory);
        RecordBillCategoryAdapter adapter = new RecordBillCategoryAdapter(this, mincomeself);
        incGridview.setAdapter(adapter);
        incGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                incCategory.setText(mincomeself.get(position));
                categoryname = mincomeself.get(position);
                if (incPopupWindow != null) {
                    incPopupWindow.dismiss();
                }
            }
        });
        adapter.notifyDataSetChanged();

        incPopupWindow.setFocusable(true);
        incPopupWindow.setOutsideTouchable(true);
        incPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        incPopupWindow.showAsDropDown(main, -30, 8);
    }

    private void showPopupWindow(View main) {
        // Works like showIncPopupWindow for expense names. The pick goes to payCategory and
        // categoryselect, which the single expense saves look up in maplistself.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notescheck_select_paycategory, null);
        payPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        payGridview = (GridView) view.findViewById(R.id.activity_select_gv_category);
        RecordBillCategoryAdapter adapter = new RecordBillCategoryAdapter(this, moutputself);
        payGridview.setAdapter(adapter);
        payGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payCategory.setText(moutputself.get(position));
                categoryselect = moutputself.get(position);
                if (payPopupWindow != null) {
                    payPopupWindow.dismiss();
                }
            }
        });
        adapter.notifyDataSetChanged();

        payPopupWindow.setFocusable(true);
        payPopupWindow.setOutsideTouchable(true);
        payPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        payPopupWindow.showAsDropDown(main, -30, 8);
    }

    private void initCursor() {
        // 获取图片宽度
        Paycursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        PaybmWidth = Paycursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 计算偏移量
        PayoffSet = (dm.widthPixels / 2 - PaybmWidth) / 2;
        Paymatrix.setTranslate(PayoffSet, 0);
        // 将动画图片以矩阵形式添加到ImageView里
        PayImageView.setImageMatrix(Paymatrix);
        PaycurrentItem = 0;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int item) {
            switch (item) {
                case 0:
                    mTvBatchPay.setTextColor(resources.getColor(R.color.my_tab_selected));
                    mTvSinglePay.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
                case 1:
                    mTvSinglePay.setTextColor(resources.getColor(R.color.my_tab_selected));
                    mTvBatchPay.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
                default:
                    break;
            }
            // one is the distance between the tab centers. With 240 and 60 it is 2 * 240 + 60 =
            // 540, so going from page 0 to page 1 slides the cursor from 0 to 540 pixels.
            // PaycurrentItem is updated only after the animation is built, because it gives the
            // start point.
            int one = PayoffSet * 2 + PaybmWidth; // 页卡1 -> 页卡2 偏移量 ，偏移宽度。
            Animation Payanimation = new TranslateAnimation(one * PaycurrentItem, one * item, 0, 0);
            PaycurrentItem = item;
            Payanimation.setDuration(150);
            // The animation does not move the view itself, so fill-after keeps the cursor drawn at
            // its end point after the 150 ms slide.
            Payanimation.setFillAfter(true);
            PayImageView.startAnimation(Payanimation);
        }

        // 当滑动页面的时候调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // 当滑动滑动状态改变的时候调用
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Date fields open a date-time picker that writes into the field passed to listener.
            // Category fields open their popup and hide the keyboard, and they get this listener
            // only after their category list has loaded.
            switch (v.getId()) {
                case R.id.income_tv_date:
                    MyTimerPicker myTimerPicker;
                    myTimerPicker = new MyTimerPicker(BillRecordActivity.this, MyTimerPicker.Type.ALL);
                    listener(myTimerPicker, mTvIncDate);
                    break;
                case R.id.income_tv_inccategory:
                    showIncPopupWindow(incCategory);
                    dismissSoftKey();
                    break;
                case R.id.payforcheck_tv_date:
                    MyTimerPicker myTimerPicker2;
                    myTimerPicker2 = new MyTimerPicker(BillRecordActivity.this, MyTimerPicker.Type.ALL);
                    listener(myTimerPicker2, mTvPayDate);
                    break;
                case R.id.payforcheck_tv_paycategory:
                    showPopupWindow(payCategory);
                    dismissSoftKey();
                    break;
                case R.id.layout_paylist_tv_time:
                    MyTimerPicker myTimerPicker3;
                    myTimerPicker3 = new MyTimerPicker(BillRecordActivity.this, MyTimerPicker.Type.ALL);
                    listener(myTimerPicker3, mTvPayTime);
                    break;
            }
        }
    };
    /**
     * The plain save buttons pass this as again to billRecord, and a match closes the screen after
     * success. The save-again buttons pass 0, so the screen stays open with a cleared form.
     */
    int record = 1;
    /**
     * 0 for cash, 1 for card. Each single save sets it from its own radio group just before
     * getRecordPath reads it.
     */
    private int PaymentType = 0;

    private void billRecord(Map<String, RequestBody> map, final int again, final int type) {
        showDialog("正在记账...");
        List<String> paths = getPicturePath();
        Map<String, RequestBody> parames = new HashMap<String, RequestBody>();
        // Every file in the upload folder becomes one image part, keyed by a string that joins
        // uploadedfile and the file's path with quote marks.
        for (int i = 0, length = paths.size(); i < length; i++) {
            File file = new File(paths.get(i));
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            parames.put("uploadedfile\"; filename=\"" + paths.get(i), requestFile);
        }
        Call<BaseResp<String>> recordCall = requestService.recordBill(parames, map);
        retrofitNetHelper.enqueueCall(recordCall, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onResultFalse() {
            }

            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();

                // Only the form whose type code equals type is reset to today's date, empty fields
                // and the camera icon; comparing the numbers as strings works as int equality. If
                // again equals record (1), the screen then closes, and an open BillActivity is
                // closed either way.
                if (baseResp.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账成功");
                    //是否连续记账
                    if ((payType + "").equals(type + "")) {
                        mEdtPayMoney.setText("");
                        mTvPayDate.setText(getTodayDate());
                        mEdtPayRemark.setText("");
                        mEdtPayAddress.setText("");
                        // Clearing the photo also deletes every file in the upload folder, so the
                        // photos just sent are not attached again.
                        clearSelectedPhoto(mIvPayCamera, false);
                    }
                    if ((incomeType + "").equals(type + "")) {
                        mEdtIncMoney.setText("");
                        mTvIncDate.setText(getTodayDate());
                        mEdtIncRemark.setText("");
                        mEdtIncomeAddress.setText("");
                        clearSelectedPhoto(mIvIncomeCamera, false);
                    }
                    if ((record + "").equals(again + ""))
                        finish();
                    if (BillActivity.billActivity != null)
                        BillActivity.billActivity.finish();

                } else {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账失败");
                }
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            }
        });

    }

    private Map<String, RequestBody> getRecordPath(String desc, int type, int categoryId, double money, int DispatchId, String time, String address) {
        // Every field is sent as a text/plain part. Numbers use Java's string form, so money 12
        // becomes "12.0" and 12.5 stays "12.5". categoryId is 0 when the chosen name had no ID,
        // and PaymentType is read at call time, so callers set it first.
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId + ""));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), mobileMsg));
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), desc));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), address));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), type + ""));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), categoryId + ""));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), money + ""));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), DispatchId + ""));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), BTId + ""));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), PaymentType+""));
        System.out.println("---=======任务id============" + BTId);
        return map;
    }

    private void recordPay() {
        String total = mTvPayTotal.getText().toString();

        // Refuses the save while the total is still the starting "0", or the "0.0" that getTotal
        // gives when no row holds an amount.
        if ("0".equals(total) || "0.0".equals(total)) {
            commom.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), "请先输入金额再记账");
            return;
        }
        // A fresh list is needed because getPayBills only appends, and rows from an earlier failed
        // save would otherwise be sent twice.
        payBills = new ArrayList<Map<String, Object>>();
        getPayBills();
        showDialog("正在记账...");
        Map<String, String> map = new HashMap<String, String>();
        // The amounts go as a JSON array of the maps built in getBillList; the user, car and time
        // fields go in the map from getPayPath.
        String moneys = new Gson().toJson(payBills);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), moneys);
        Call<BaseResp<String>> batchCall
                = requestService.batchBill(getPayPath(), body);
        retrofitNetHelper.enqueueCall(batchCall, batchCallBack);
    }

    private HRetrofitNetHelper.RetrofitCallBack<String> batchCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onResultFalse() {
        }

        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账成功");
                if (BillActivity.billActivity != null)
                    BillActivity.billActivity.finish();
                finish();
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账失败");
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }
    };

    private Map<String, String> getPayPath() {
        // dispId is 0, desc and mobileMsg are a single space, and time comes from the batch time
        // field.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("dispId", 0 + "");
        try {
            map.put("desc", " ");
            map.put("mobileMsg", " ");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        map.put("time", mTvPayTime.getText().toString());
        return map;
    }

    @Override
    public void onClick(View v) {
        // Location restarts on every click so a fresh fix can fill empty address fields. A camera
        // tap records its form in which, opens NotesPhotoActivity and deletes the folder's photos;
        // startActivity returns at once, so the deletion runs before the picker shows, and
        // reloadPhoto shows the new pick on return.
        locationService.start();
        int DispatchId = 0;
        switch (v.getId()) {
            case R.id.income_iv_camera:
                which = income;
                startActivity(new Intent(this, NotesPhotoActivity.class));
                clearGvPhoto();
                break;
            case R.id.payforcheck_iv_camera:
                which = payforcheck;
                startActivity(new Intent(this, NotesPhotoActivity.class));
                clearGvPhoto();
                break;
            case R.id.payforcheck_btn_save: {
                // Expense books the payment type its own radio group shows.
                PaymentType = rgPayPayType.getCheckedRadioButtonId() == R.id.payforcheck_rb_card ? 1 : 0;
                // The category name must be a key of maplistself, which is filled only by the
                // expense category callback. The lookup runs before validation.
                Integer D = maplistself.get(categoryselect);
                // 0 while the categories are not loaded.
                int categoryId = D == null ? 0 : D;
                if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                    String descs = mEdtPayRemark.getText().toString();
                    double money = Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                    String time = mTvPayDate.getText().toString().trim();
                    billRecord(getRecordPath(descs, payType, categoryId, money, DispatchId, time, mEdtPayAddress.getText().toString().trim()), record, payType);
                }
            }
            break;
            // Same steps as the expense save, using the income radio group, mapincomeself and type
            // code 1.
            case R.id.income_btn_save1: {

                // Income books the payment type its own radio group shows.
                PaymentType = rgIncPayType.getCheckedRadioButtonId() == R.id.income_rb_card ? 1 : 0;

                Integer DIncomeRecord = mapincomeself.get(categoryname);
                int categoryId1 = DIncomeRecord == null ? 0 : DIncomeRecord;

                if (isPayValidate(mTvIncDate, mEdtIncMoney)) {
                    String time = mTvIncDate.getText().toString().trim();
                    String descs = mEdtIncRemark.getText().toString();
                    double money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                    billRecord(getRecordPath(descs, incomeType, categoryId1, money, DispatchId, time, mEdtIncomeAddress.getText().toString().trim()), record, incomeType);
                }
            }
            break;
            // The save-again buttons pass 0 as again, so after success the form is cleared and the
            // screen stays open.
            case R.id.payforcheck_btn_saveagain: {


                PaymentType = rgPayPayType.getCheckedRadioButtonId() == R.id.payforcheck_rb_card ? 1 : 0;
                Integer DPay = maplistself.get(categoryselect);
                int categoryIdPay = DPay == null ? 0 : DPay;

                if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                    String descs = mEdtPayRemark.getText().toString();
                    double money = Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                    String time = mTvPayDate.getText().toString().trim();
                    billRecord(getRecordPath(descs, payType, categoryIdPay, money, DispatchId, time, mEdtPayAddress.getText().toString().trim()), 0, payType);
                }

            }
            break;
            case R.id.income_btn_saveagain: {
                PaymentType = rgIncPayType.getCheckedRadioButtonId() == R.id.income_rb_card ? 1 : 0;

                Integer DIncome = mapincomeself.get(categoryname);
                int categoryIdIncome = DIncome == null ? 0 : DIncome;
                if (isPayValidate(mTvIncDate, mEdtIncMoney)) {
                    String time = mTvIncDate.getText().toString().trim();
                    String descs = mEdtIncRemark.getText().toString();
                    double money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                    billRecord(getRecordPath(descs, incomeType, categoryIdIncome, money, DispatchId, time, mEdtIncomeAddress.getText().toString().trim()), 0, incomeType);
                }
            }

            break;
            case R.id.common_title_tv_back:
                finish();
                break;
            // The tab texts switch the inner expense pager; the page listener then recolors them
            // and slides the cursor.
            case R.id.activity_check_tv_batchpay:
                PayViewPager.setCurrentItem(0);
                break;
            case R.id.activity_check_tv_singlepay:
                PayViewPager.setCurrentItem(1);
                break;
            case R.id.layout_paylist_btn_save:
                recordPay();
                break;
        }
    }

    /**
     * Shows a 100x100 thumbnail of the first file in the upload folder on the camera image of the
     * form named by which. When the folder is empty or missing, that image shows the camera icon.
     * It runs on restart and resume, so the image matches the folder when the screen comes back
     * from NotesPhotoActivity.
     */
    private void reloadPhoto() {
        File[] files = null;
        File dir = new File(notesUploadPath);
        if (dir.exists() == true && (dir.isDirectory() == false)) {
        }
        if (dir.exists() == true || dir.isDirectory() == true) {
            files = dir.listFiles();
        }
        if (files != null && files.length > 0) {
            SystemLog.mySystemOutPrint("记账----restart--" + files.length);
            if (income.equals(which))
                mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
            else if (payforcheck.equals(which))
                mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));

        } else {

            if (income.equals(which))
                mIvIncomeCamera.setImageResource(R.drawable.icon_camera);
            else if (payforcheck.equals(which))
                mIvPayCamera.setImageResource(R.drawable.icon_camera);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        reloadPhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadPhoto();
    }

    /**
     * Requires a chosen time, an amount (a lone point or spaces are none) and an available
     * network. A failing check shows its message and returns false.
     */
    private boolean isPayValidate(TextView textView, EditText editText) {
        if ("".equals(textView.getText().toString())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "请选择时间");
            return false;
        } else if (TextUtils.isEmpty(editText.getText().toString().trim().replace(".", ""))) {
            editText.requestFocus();
            editText.setError("请输入金额");
            return false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            return false;
        }
        return true;
    }

    private void getPayBills() {

        for (int i = 0, length = contents.size(); i < length; i++) {
            for (Map.Entry<String, Object> map : contents.get(i).entrySet()) {
                if (!"0.0".equals(map.getValue() + "") && !"".equals(map.getValue().toString())) {
                    Integer DIncomeRecord = maplistself.get(map.getKey());
                    int categoryId1 = (int) DIncomeRecord.doubleValue();
                    getBillList(map.getValue() + "", "0", DIncomeRecord + "", "", payBills);
                    SystemLog.mySystemOutPrint("the text of " + i + map.getKey() + "'s EditText：----------->" + map.getValue() + "  -id " + categoryId1);
                }
            }
        }
    }

    /**
     * Sums every non-empty amount that is not "0.0" and parses as a number. For example, rows "12", "3.5" and "" give
     * 15.5.
     */
    private double getTotal() {
        double total = 0;
        for (int i = 0, length = contents.size(); i < length; i++) {
            for (Map.Entry<String, Object> map : contents.get(i).entrySet()) {
                if (!"0.0".equals(map.getValue() + "") && !"".equals(map.getValue() + "")) {
                    SystemLog.mySystemOutPrint("total " + i + map.getKey() + "'s EditText：----------->" + map.getValue() + "  -id ");
                    try {
                        total += Double.valueOf(map.getValue() + "");
                    } catch (NumberFormatException e) {
                    }
                }

            }
        }
        return total;
    }

    private void getBillList(String money, String type, String caregory, String address, List<Map<String, Object>> list) {
        // Lat and Lng are sent empty. The address has its spaces removed and is URL-encoded as
        // UTF-8, so "a b" becomes "ab"; the batch save passes "", which stays "".
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("Money", money);
        map1.put("Type", type);
        map1.put("Category", caregory);
        map1.put("Lat", "");
        map1.put("Lng", "");
        try {
            map1.put("Address", URLEncoder.encode(address.toString().replaceAll(" ", ""), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        list.add(map1);
    }

    private List<String> getPicturePath() {
        // Returns the absolute path of every file in the upload folder, or an empty list when the
        // folder is missing or not a directory.
        List<String> path = new ArrayList<String>();
        File[] files = null;
        File dir = new File(notesUploadPath);
        SystemLog.mySystemOutPrint(dir.getAbsolutePath() + "--获取记账file----" + dir.exists());
        if (dir.exists() == true && (dir.isDirectory() == true)) {
            files = dir.listFiles();
            for (int i = 0, length = files.length; i < length; i++) {
                path.add(files[i].getAbsolutePath());
            }
        }
        return path;
    }

    private void clearGvPhoto() {

        // The first call empties the folder, so the second finds no files.
        clearSelectedPhoto(mIvPayCamera, false);
        clearSelectedPhoto(mIvIncomeCamera, false);
    }

    private void clearSelectedPhoto(ImageView imageView, boolean first) {
        // Deletes every file in the upload folder, then lists it again. The camera image of the
        // form named by which shows a thumbnail of any file that remains, or else the camera icon.
        File[] files = null;
        File dir = new File(notesUploadPath);
        if (dir.exists() == true && (dir.isDirectory() == true)) {
            files = dir.listFiles();
            for (int i = 0, length = files.length; i < length; i++) {
                files[i].delete();
            }
            files = dir.listFiles();
            if (files != null && files.length > 0) {
                if (income.equals(which))
                    mIvIncomeCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
                else if (payforcheck.equals(which))
                    mIvPayCamera.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));

            } else {
                if (income.equals(which))
                    mIvIncomeCamera.setImageResource(R.drawable.icon_camera);
                else if (payforcheck.equals(which))
                    mIvPayCamera.setImageResource(R.drawable.icon_camera);
            }
        }
    }

    /**
     * Expense names go into their own name-to-ID map, apart from the income names, so a name used
     * in both lists keeps the ID from each list. The first entry becomes the default
     * single-expense category, so Data must not be empty.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onResultFalse() {
        }

        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                List<Category> mlist = baseResp.Data;
                int length = mlist.size();

                for (int i = 0; i < length; i++) {
                    int ID = mlist.get(i).ID;
                    String Name = mlist.get(i).Name;
                    maplistself.put(Name, ID);
                    moutputself.add(Name);

                }

                payBatchAdapter = new NotesCheckGVAdapter(BillRecordActivity.this, payCategorys);
                mGvPayCategory.setAdapter(payBatchAdapter);

                // When at least one name arrived, the first becomes the single expense default and
                // every name gets a batch row.
                if (!moutputself.isEmpty()) {
                    payCategory.setText(moutputself.get(0));
                    initPayCategory();

                    categoryselect = moutputself.get(0);
                }
                // The expense category field opens its popup only from this point, once the list
                // has loaded, even if the list is empty.
                payCategory.setOnClickListener(clickListener);

            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }
    };
    /**
     * Fills the income names and picks the first as the default, when Data has one. It
     * keeps its IDs in mapincomeself, apart from outCallBack.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onResultFalse() {
        }

        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                List<Category> mlist = baseResp.Data;
                int length = mlist.size();
                for (int i = 0; i < length; i++) {
                    int ID = mlist.get(i).ID;
                    String Name = mlist.get(i).Name;
                    mapincomeself.put(Name, ID);
                    mincomeself.add(Name);

                }

                if (!mincomeself.isEmpty()) {
                    incCategory.setText(mincomeself.get(0));

                    categoryname = mincomeself.get(0);
                }
                incCategory.setOnClickListener(clickListener);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
            }
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
        }
    };

    /**
     * 获取支出类别
     */
    private void getoutCategory() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("carId", carId);
        params.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> outCall = requestService.outCategory(params);
        retrofitNetHelper.enqueueCall(outCall, outCallBack);
    }

    private void getIncCategory() {
        // Same request fields as getoutCategory; the response goes to incCallBack.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("carId", carId);
        params.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> incCall = requestService.incCategory(params);
        retrofitNetHelper.enqueueCall(incCall, incCallBack);
    }

    private void initPayCategory() {
        // Adds a batch row with an empty amount for each expense name, in server order, keeping
        // payListCategorys and contents aligned.
        int size = moutputself.size();
        for (int i = 0; i < size; i++) {
            payListCategorys.add(moutputself.get(i));
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(moutputself.get(i), "");
            contents.add(map);
        }
        payListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one batch row per entry of payListCategorys, using its ViewHolder's type label, amount
     * field and cancel image.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return payListCategorys.size() > 0 ? payListCategorys.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return payListCategorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Listeners are attached only when a row view is created; a recycled view keeps them
            // and only gets its new position as the amount field's tag. The tag is set before
            // setText below, because setText fires MyTextListener, which writes to the row at that
            // tag and refreshes the total.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_notescheck_category, null);
                holder = new ViewHolder(convertView);
                holder.money.setTag(position);
                holder.money.addTextChangedListener(new MyTextListener(contents, holder));
                holder.money.setOnFocusChangeListener(new FocusListener(holder));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.money.setTag(position);
            }
            if (payListCategorys.size() > 0) {
                holder.type.setText(payListCategorys.get(position));
                // Shows the row's stored amount; a new row holds "", so its field starts empty.
                holder.money.setText(contents.get(position).get(holder.type.getText().toString()) + "");
                holder.cancel.setVisibility(View.VISIBLE);
                holder.cancel.setOnClickListener(new MyClick(position, holder));
            }
            return convertView;
        }
    }

    @Override
    public void notRemind() {

    }

    /**
     * Each empty address field is filled with the located address.
     */
    @Override
    public void location(double lat, double lon, String address) {
        latitude = lat;
        longitude = lon;
        if (address != null) {
            if (TextUtil.isEmpty(mEdtPayAddress.getText().toString()))
                mEdtPayAddress.setText(address);
            if (TextUtil.isEmpty(mEdtIncomeAddress.getText().toString()))
                mEdtIncomeAddress.setText(address);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MainActivity.refreshData is set on pause, stop and destroy.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered and location started each time the screen starts. onStop
        // unregisters it and stops location, so the pair must stay matched.
        locationService = ((MyApplication) getApplication()).locationService;
        myLocationListener = new MyLocationListener(this);
        locationService.registerListener(myLocationListener);
        //注册监听模式
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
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

    private class MyClick implements View.OnClickListener {

        private int position;
        private ViewHolder holder;

        /**
         * Keeps the row position and holder from the getView call that created this listener.
         */
        public MyClick(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_notescategory_iv_cancel:

                    // First sets the amount to "0.0", which MyTextListener writes into this row
                    // and which getTotal and getPayBills skip, so the total drops before the row
                    // goes. The name then returns to the grid, and the row is removed from
                    // contents and payListCategorys at the same index. An empty list resets the
                    // total to "0.0".
                    holder.money.setText("0.0");
                    payCategorys.add(payListCategorys.get(position));
                    payBatchAdapter.notifyDataSetChanged();
                    contents.remove(position);
                    payListCategorys.remove(position);
                    payListAdapter.notifyDataSetChanged();
                    if (payListCategorys.size() == 0)
                        mTvPayTotal.setText("0.0");
                    break;
            }
        }
    }

    private class FocusListener implements View.OnFocusChangeListener {

        private ViewHolder holder;

        public FocusListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Once the amount field loses focus with text in it, the text takes the app's main
            // color.
            if (!hasFocus && !TextUtils.isEmpty(holder.money.getText().toString())) {
                holder.money.setTextColor(getResources().getColor(R.color.app_main_color));
            }

        }
    }

    private class MyTextListener implements TextWatcher {
        ViewHolder holder;
        List<Map<String, Object>> contents;

        public MyTextListener(List<Map<String, Object>> contents, ViewHolder holder) {
            this.contents = contents;
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            // Stores the field's text under the row's category name in the row at the field's tag,
            // trimmed when non-empty, then recomputes the total over all rows. For example, typing
            // "20" while another row holds "5" shows 25.0.
            if (edt == null || "".equals(edt.toString())) {
                int position = (Integer) holder.money.getTag();
                contents.get(position).put(holder.type.getText().toString(), holder.money.getText().toString());
                mTvPayTotal.setText(getTotal() + "");
            } else {
                int position = (Integer) holder.money.getTag();
                contents.get(position).put(holder.type.getText().toString(), holder.money.getText().toString().trim());
                mTvPayTotal.setText(getTotal() + "");
            }
        }
    }

    /**
     * ButterKnife.bind fills these fields through BillRecordActivity$ViewHolder_ViewBinding.
     */
    public static class ViewHolder {
        @BindView(R.id.item_notescategory_iv_cancel)
        ImageView cancel;
        @BindView(R.id.item_notescategory_edt_content)
        EditText money;
        @BindView(R.id.item_notescategory_tv_type)
        TextView type;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
