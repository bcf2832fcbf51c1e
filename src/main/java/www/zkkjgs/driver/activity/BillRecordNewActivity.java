/*
 * Records income and pay entries against server-defined categories. The outer ViewPager holds two
 * pages: the pay page, which is itself a pager with a batch list and a single-entry form, and the
 * income form. init requests both category lists, and their callbacks fill name lists and
 * name-to-id maps, set the default categories and seed the batch rows. Single income and pay saves
 * go through getRecordPath and billRecord as text parts plus every file in the shared upload
 * folder. Batch saves turn the non-empty rows of contents into a JSON body through getPayBills and
 * getBillList. reloadPhoto previews that folder for the form named by which, clearSelectedPhoto
 * empties it, and location updates between onStart and onStop fill empty address boxes.
 */
package www.zkkjgs.driver.activity;

import android.content.Context;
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
import android.view.KeyEvent;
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
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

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

/**
 * 新的记账功能
 */
public class BillRecordNewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyLocationListener.LocationListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Temporary photo folder shared by every entry form. billRecord uploads every file in it and
     * clearSelectedPhoto empties it, so a file there goes up with whichever single entry is saved
     * next.
     */
    public static String notesUploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;
    //viewpager辅助下标滚动条
    private TextView mTvBatchPay;
    private TextView mTvSinglePay;
    @BindView(R.id.rGroupData)
    RadioGroup radioGroup;
    private GridView payGridview;
    private PopupWindow payPopupWindow;
    private TextView payCategory;
    private String categoryselect;
    private GridView incGridview;
    private PopupWindow incPopupWindow;
    private TextView incCategory;
    private String categoryname;
    private EditText mEdtIncomeAddress;
    private ImageView mIvPayCamera;
    private RadioGroup rgPayPayType;
    private EditText mEdtPayAddress;
    private EditText mEdtIncMoney;
    private TextView mTvIncDate;
    private EditText mEdtIncRemark;
    private ImageView mIvIncomeCamera;
    private RadioGroup rgIncPayType;
    private Button mBtnBatchPaySave;
    private Button mBtnIncSaveAgain;
    private Button mBtnIncSave;
    private EditText mEdtPayMoney;
    private TextView mTvPayDate;
    private EditText mEdtPayRemark;
    private Button mBtnPaySave;
    private Button mBtnPaySaveAgain;
    private ViewPagerAdapter adapter1;
    @BindView(R.id.activity_billrecord_viewPager)
    ViewPager viewPager;
    private ViewPager PayViewPager;
    private List<View> lists = new ArrayList<View>();
    private List<View> Paylists = new ArrayList<View>();
    private ListView mLlPayList;
    private GridView mGvPayCategory;
    private TextView mTvPayTotal;
    private ImageView PayImageView;
    private Bitmap Paycursor;
    /**
     * Width in pixels of the cursor bitmap; together with PayoffSet it gives how far the cursor
     * slides between the two tabs.
     */
    private int PaybmWidth;
    /**
     * Left margin that centres the cursor under a tab; initCursor shows the worked numbers.
     */
    private int PayoffSet;
    private Matrix Paymatrix = new Matrix();
    /**
     * Index of the inner pay page the cursor sits under. Each page change animates from this index
     * and then overwrites it.
     */
    private int PaycurrentItem;

    private List<String> mincomeself = new ArrayList<>();//自定义的收入类型
    private List<String> moutputself = new ArrayList<>();//自定义的支出类型
    private Map<String, Integer> maplistself = new HashMap<>();//自定义类型ID
    /**
     * Income name-to-id map, filled by incCallBack and read by both income save buttons; a name
     * missing from it is sent as category 0.
     */
    private Map<String, Integer> mapincomeself = new HashMap<>();

    private TextView mTvPayTime;
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    /**
     * Names the camera field the next photo belongs to: empty until a camera is tapped, then
     * payforcheck or income. reloadPhoto and clearSelectedPhoto use it to pick the ImageView to
     * refresh, and they change neither view while it is empty.
     */
    private String which = "";
    private String payforcheck = "payforcheck";
    private String income = "income";
    private NotesCheckGVAdapter payBatchAdapter;
    private ViewPagerAdapter Payadapter1;
    private TimeSelector timeSelector;

    private int incomeType = 1;//收入记账类型，0为支出，1为收入
    private int payType = 0;//支出记账类型，0为支出，1为收入

    private double latitude = 0;
    private double longitude = 0;

    /**
     * JSON payload of the batch save, with one map per non-empty row; it is rebuilt from contents
     * on every batch save.
     */
    private List<Map<String, Object>> payBills = new ArrayList<>();
    /**
     * Pay categories shown in the grid above the batch list, that is, the ones the user removed
     * from the list. It stays empty until a row is cancelled.
     */
    private List<String> payCategorys = new ArrayList<>();
    /**
     * Names shown as batch-list rows. Index i always pairs with contents.get(i), and every add or
     * remove touches both lists at the same index.
     */
    private List<String> payListCategorys = new ArrayList<>();
    /**
     * Holds one single-entry map per batch row, from the category name to the amount text of that
     * row. The text is an empty string until typed and 0.0 once the row is cancelled.
     */
    private List<Map<String, Object>> contents = new ArrayList<>();

    private CategoryAdapter payListAdapter;

    int record = 1;//记账标志，与again相同时记账后关闭页面

    private int PaymentType = 0; //支付方式 0是现金，1是刷卡

    private int BTId = 0;//任务Id，如果是在任务行程中记的账
    private boolean isTrip = false;//是否从行程里跳转的

    private boolean hasRecord = false;//是否进行了记账操作


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billrecord);
        initTitle(this, R.id.activity_billrecord_title, this, "", noFunction);
    }

    @Override
    public void init() {
        // Each category callback dismisses loadingDialog when its reply arrives.
        showDialog("正在获取数据...");
        getIncCategory();//获取收入类别
        getoutCategory();//获取支出
        // resources must be set before the first inner page change, because pageChangeListener
        // reads it for the tab colours.
        resources = getResources();
    }

    @Override
    public void initViews() {
        // Outer page 0 is the pay layout with its nested pager and page 1 is the income form.
        // Their init methods store the widget fields that the save handlers and callbacks read
        // later.
        View view = getLayoutInflater().inflate(R.layout.activity_check, null);
        initPayView(view);
        lists.add(view);
        View v2 = getLayoutInflater().inflate(R.layout.income, null);
        lists.add(v2);
        initIncView(v2);
        adapter1 = new ViewPagerAdapter(lists);
        viewPager.setAdapter(adapter1);

        // 从任务明细中进入记账的任务Id
        BTId = getIntent().getIntExtra("BTId", 0);
        // Only a where extra equal to trip marks a trip entry, and a missing extra leaves isTrip
        // false. isTrip picks result code 11 or 33 after a successful save.
        if ("trip".equals(getIntent().getStringExtra("where"))) {
            isTrip = true;
        }
    }

    @Override
    public void initEvents() {
    }


    private void initPayView(View payView) {
        // PayImageView must be found before initCursor runs, because initCursor applies the
        // starting matrix to it.
        PayImageView = (ImageView) payView.findViewById(R.id.activity_check_iv_cursor);
        mTvBatchPay = (TextView) payView.findViewById(R.id.activity_check_tv_batchpay);
        mTvSinglePay = (TextView) payView.findViewById(R.id.activity_check_tv_singlepay);
        initCursor();
        PayViewPager = (ViewPager) payView.findViewById(R.id.activity_check_viewPager);
        //支出批量记账的
        View payBatchView = getLayoutInflater().inflate(R.layout.layout_paylist, null);
        // This page order sets the indexes used everywhere else: batch is page 0 and single is
        // page 1. The tab clicks in onClick and the switch in pageChangeListener rely on it.
        Paylists.add(payBatchView);
        initBatchView(payBatchView);
        //支出单次记账的
        View paySingleView = getLayoutInflater().inflate(R.layout.payforcheck, null);
        Paylists.add(paySingleView);
        initSinglePayView(paySingleView);
        Payadapter1 = new ViewPagerAdapter(Paylists);
        PayViewPager.setAdapter(Payadapter1);
        PayViewPager.setOnPageChangeListener(pageChangeListener);
    }


    /**
     * 初始化批量记账
     *
     * @param payBatchView
     */
    private void initBatchView(View payBatchView) {
        mLlPayList = (ListView) payBatchView.findViewById(R.id.layout_paylist_lst);
        mGvPayCategory = (GridView) payBatchView.findViewById(R.id.layout_paylist_gv);
        mTvPayTotal = (TextView) payBatchView.findViewById(R.id.layout_paylist_tv_total);
        // The total starts as 0, which recordPay treats as nothing to save.
        mTvPayTotal.setText("0");
        mBtnBatchPaySave = (Button) payBatchView.findViewById(R.id.layout_paylist_btn_save);
        mTvPayTime = (TextView) payBatchView.findViewById(R.id.layout_paylist_tv_time);
        // The tab labels belong to the parent pay layout; initPayView has already looked them up
        // before this runs.
        mTvSinglePay.setOnClickListener(this);
        mTvBatchPay.setOnClickListener(this);
        /**
         * 筛选的监听事件，将选择的类别添加到mLlPayList中
         */
        mGvPayCategory.setOnItemClickListener(this);
        // The grid starts empty because payCategorys is empty. outCallBack later installs a new
        // adapter over the same list.
        payBatchAdapter = new NotesCheckGVAdapter(this, payCategorys);
        mGvPayCategory.setAdapter(payBatchAdapter);
        /**
         * 支出记账中的类别列表
         */
        payListAdapter = new CategoryAdapter();
        mLlPayList.setAdapter(payListAdapter);
        mBtnBatchPaySave.setOnClickListener(this);
        // Batch entries default to today's date, which getPayPath sends as time.
        mTvPayTime.setText(getTodayDate());
        mTvPayTime.setOnClickListener(clickListener);

    }

    /**
     * 初始化单笔支出记账
     *
     * @param payView
     */
    private void initSinglePayView(View payView) {

        mEdtPayMoney = (EditText) payView.findViewById(R.id.payforcheck_edt_money);
        mTvPayDate = (TextView) payView.findViewById(R.id.payforcheck_tv_date);
        // The date defaults to today. isPayValidate rejects only an empty date, so this default is
        // enough to save.
        mTvPayDate.setText(getTodayDate());
        mTvPayDate.setOnClickListener(clickListener);

        mEdtPayRemark = (EditText) payView.findViewById(R.id.payforcheck_edt_remark);
        mBtnPaySave = (Button) payView.findViewById(R.id.payforcheck_btn_save);
        mBtnPaySaveAgain = (Button) payView.findViewById(R.id.payforcheck_btn_saveagain);
        mBtnPaySave.setOnClickListener(this);
        mBtnPaySaveAgain.setOnClickListener(this);
        adapter1 = new ViewPagerAdapter(lists);
        viewPager = (ViewPager) findViewById(R.id.activity_billrecord_viewPager);


        mIvPayCamera = (ImageView) payView.findViewById(R.id.payforcheck_iv_camera);
        mEdtPayAddress = (EditText) payView.findViewById(R.id.payforcheck_edt_address);
        mIvPayCamera.setOnClickListener(this);
        // Empties the shared photo folder when the form is built, so files left from an earlier
        // visit are not uploaded. which is still empty at this point, so neither camera image
        // changes.
        clearSelectedPhoto(mIvPayCamera, true);

        payCategory = (TextView) payView.findViewById(R.id.payforcheck_tv_paycategory);
        rgPayPayType = (RadioGroup) payView.findViewById(R.id.payforcheck_radiogroup);
        rgPayPayType.setOnCheckedChangeListener(this);
        // Checking cash fires onCheckedChanged at once, which sets PaymentType to 0.
        rgPayPayType.check(R.id.payforcheck_rb_cash);
    }

    /**
     * 初始化收入
     *
     * @param v2
     */
    private void initIncView(View v2) {
        mEdtIncMoney = (EditText) v2.findViewById(R.id.income_edt_money);
        mTvIncDate = (TextView) v2.findViewById(R.id.income_tv_date);
        mEdtIncRemark = (EditText) v2.findViewById(R.id.income_edt_remark);
        mBtnIncSave = (Button) v2.findViewById(R.id.income_btn_save1);
        mBtnIncSaveAgain = (Button) v2.findViewById(R.id.income_btn_saveagain);
        // The income date also defaults to today.
        mTvIncDate.setText(getTodayDate());
        mTvIncDate.setOnClickListener(clickListener);
        mBtnIncSave.setOnClickListener(this);
        mBtnIncSaveAgain.setOnClickListener(this);
        mIvIncomeCamera = (ImageView) v2.findViewById(R.id.income_iv_camera);
        mEdtIncomeAddress = (EditText) v2.findViewById(R.id.income_edt_address);
        incCategory = (TextView) v2.findViewById(R.id.income_tv_inccategory);
        mIvIncomeCamera.setOnClickListener(this);
        // Both radio groups report to the same onCheckedChanged, which writes the one shared
        // PaymentType.
        rgIncPayType = (RadioGroup) v2.findViewById(R.id.income_radiogroup);
        rgIncPayType.setOnCheckedChangeListener(this);
    }

    //记账类型切换
    @OnCheckedChanged({R.id.billrecord_radiobutton_payfor, R.id.billrecord_radiobutton_income})
    public void radiogroupCheck(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.billrecord_radiobutton_payfor:
                viewPager.setCurrentItem(1);
                // Switching between income and pay empties the shared photo folder, so a photo
                // chosen on one form is not attached to the other.
                clearGvPhoto();
                //记账支出
                break;
            case R.id.billrecord_radiobutton_income:
                viewPager.setCurrentItem(0);
                clearGvPhoto();
                //记账收入
                break;
            case R.id.payforcheck_rb_cash:
                PaymentType = 0;
                break;
            case R.id.payforcheck_rb_card:
                PaymentType = 1;
                break;

        }
    }

    /**
     * 收入和单笔支出的支付方式选择
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sets 0 for cash and 1 for card, whichever form the group belongs to. Each save handler
        // sets PaymentType again from its own group just before building the request, so the last
        // tap on the other form's group is not sent.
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

    /*
  * 批量支出记账筛选点击
  */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The name is read before it is removed from the grid list. It becomes a new row at the
        // end of the batch list with an empty amount.
        setLayoutContent(payCategorys.get(position));
        payCategorys.remove(position);
        payBatchAdapter.notifyDataSetChanged();
    }

    private void setLayoutContent(String content) {
        // Adds to payListCategorys and contents together, so the two lists stay index-aligned for
        // getView, the text watcher and MyClick.
        payListCategorys.add(content);
        Map<String, Object> map = new HashMap<>();
        map.put(content, "");
        contents.add(map);
        payListAdapter.notifyDataSetChanged();
    }

    /**
     * 展示收入自定义类型PopupWindow
     *
     * @param parent
     */
    private void showIncPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notescheck_select_inccategory, null);
        // The popup is 80 percent of mWidth wide and only as tall as its grid needs.
        incPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        incGridview = (GridView) view.findViewById(R.id.activity_select_gv_inccategory);
        RecordBillCategoryAdapter adapter = new RecordBillCategoryAdapter(this, mincomeself);
        incGridview.setAdapter(adapter);
        incGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped name is shown and kept in categoryname; the income save handlers turn
                // it into an id through mapincomeself.
                incCategory.setText(mincomeself.get(position));
                categoryname = mincomeself.get(position);
                if (incPopupWindow != null) {
                    incPopupWindow.dismiss();
                }
            }
        });
        adapter.notifyDataSetChanged();
        // Making the popup focusable and outside-touchable, with a background drawable set, lets a
        // tap outside it or the back key dismiss it.
        incPopupWindow.setFocusable(true);
        incPopupWindow.setOutsideTouchable(true);
        incPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Shows the popup below the category label, shifted 30 pixels left and 8 pixels down.
        incPopupWindow.showAsDropDown(parent, -30, 8);
    }


    /**
     * 展示支出自定义类型PopupWindow
     *
     * @param parent
     */
    private void showPopupWindow(View parent) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notescheck_select_paycategory, null);
        // Built the same way as the income popup, but over moutputself.
        payPopupWindow = new PopupWindow(view, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        payGridview = (GridView) view.findViewById(R.id.activity_select_gv_category);
        RecordBillCategoryAdapter adapter = new RecordBillCategoryAdapter(this, moutputself);
        payGridview.setAdapter(adapter);
        payGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                payCategory.setText(moutputself.get(position));
                // When a single pay entry is saved, categoryselect is turned into an id through
                // maplistself.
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
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        payPopupWindow.showAsDropDown(parent, -30, 8);
    }

    /**
     * 选项卡显示效果
     */
    private void initCursor() {
        Paycursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);// 根据资源文件获取相应的图片
        PaybmWidth = Paycursor.getWidth();// 获取图片的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();// 获取手机的分辨率
        // Worked example: a 1080-pixel-wide screen and a 100-pixel cursor give (540 - 100) / 2 =
        // 220, which centres the cursor in the left half under the first of the two tabs.
        PayoffSet = (dm.widthPixels / 2 - PaybmWidth) / 2;// 获取图片偏移量
        Paymatrix.setTranslate(PayoffSet, 0);// 设置图片偏移量
        PayImageView.setImageMatrix(Paymatrix);// 设置动画
        // The cursor starts under page 0, the batch tab.
        PaycurrentItem = 0;
    }

    /**
     * 记账网络请求
     *
     * @param map
     * @param again
     * @param type
     */
    private void billRecord(Map<String, RequestBody> map, final int again, final int type) {
        // Sends one single income or pay entry. map holds the text fields, the photos are every
        // file in the shared folder, again decides whether the screen closes, and type decides
        // which form is reset.
        showDialog("正在记账...");
        // Every file in the folder is attached, whichever form it was taken for; a missing folder
        // gives no photos.
        List<String> photoPaths = getPicturePath();
        Map<String, RequestBody> photos = new HashMap<>();
        for (int i = 0, length = photoPaths.size(); i < length; i++) {
            File file = new File(photoPaths.get(i));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
            // Each key is the field name uploadedfile followed by a quote and a filename attribute
            // holding the file's full path. The keys therefore differ per file, and all photos
            // share one field name.
            photos.put("uploadedfile\"; filename=\"" + photoPaths.get(i), photoBody);
        }
        Call<BaseResp<String>> billRecord = requestService.recordBillNew(photos, map);
        retrofitNetHelper.enqueueCall(billRecord, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();
                // Status 1 means success. Any other status shows the failure toast and leaves the
                // form as typed.
                if (baseResp.Status == 1) {
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账成功");
                    hasRecord = true;
                    // type is payType 0 or incomeType 1, compared as strings. Only the form just
                    // saved is reset to empty fields, today's date and no photos.
                    if (("" + payType).equals("" + type)) {
                        mEdtPayMoney.setText("");
                        mTvPayDate.setText(getTodayDate());
                        mEdtPayRemark.setText("");
                        mEdtPayAddress.setText("");
                        clearSelectedPhoto(mIvPayCamera, false);
                    }
                    if (("" + incomeType).equals("" + type)) {
                        mEdtIncMoney.setText("");
                        mTvIncDate.setText(getTodayDate());
                        mEdtIncRemark.setText("");
                        mEdtIncomeAddress.setText("");
                        clearSelectedPhoto(mIvIncomeCamera, false);
                    }
                    // Save passes record (1), so the screen closes. Save-again passes 0, so the
                    // cleared form stays open for the next entry.
                    if (("" + record).equals("" + again)) {
                        // From a trip the caller receives result 11, and otherwise 33. Both paths
                        // post refreshhomedata on EventBus before finishing.
                        if (isTrip) {
                            String type = getIntent().getStringExtra("type");
                            Intent intent = new Intent();
                            setResult(11, intent);
                            //发送刷新首页数据的通知
                            EventBus.getDefault().post("refreshhomedata");
                            finish();
                        } else {
                            Intent intent = new Intent();
                            setResult(33, intent);
                            EventBus.getDefault().post("refreshhomedata");
                            BillRecordNewActivity.this.finish();
                        }
                    }

                    // BillActivity keeps a static reference to its live instance. That activity is
                    // finished after every successful save here, including save-again.
                    if (BillActivity.billActivity != null) {
                        BillActivity.billActivity.finish();
                    }
                } else {
                    // A reply with a non-success status still counts as a record for the title
                    // back button, which then returns 11.
                    hasRecord = true;
                    commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账失败");
                }
            }

            @Override
            public void onFailure(String error) {
                // On network failure only the error text is shown; hasRecord and the form stay
                // unchanged.
                loadingDialog.dismiss();
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), error);
            }

            @Override
            public void onResultFalse() {

            }
        });
    }

    /**
     * map封装
     *
     * @param desc
     * @param type
     * @param categoryId
     * @param money
     * @param DispatchId
     * @param time
     * @param address
     * @return
     */
    private Map<String, RequestBody> getRecordPath(String desc, int type, int categoryId, double money, int DispatchId, String time, String address) {
        // Every value is a text/plain part, and numbers go through string concatenation: money
        // 12.5 is sent as 12.5 and 12 as 12.0.
        Map<String, RequestBody> map = new HashMap<>();
        // userId, carId and mobileMsg come from BaseActivity.
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId + ""));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), mobileMsg));
        // Only desc and Address are inside the try. If building either part throws, the request
        // still goes out without it.
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), desc));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), address));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), type + ""));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), categoryId + ""));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), money + ""));
        // onClick always passes 0 for DispatchId.
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), DispatchId + ""));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), BTId + ""));
        // PaymentType holds whatever the save handler set just before this call: 0 for cash, 1 for
        // card.
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), PaymentType + ""));
        System.out.println("---=======任务id============" + BTId);
        return map;
    }


    private void recordPay() {
        // The label holds getTotal() as a string, or 0 or 0.0 when nothing is entered. For
        // example, rows 200 and 35.5 give 235.5, which passes this check.
        String total = mTvPayTotal.getText().toString();
        if (("0").equals(total) || ("0.0").equals(total)) {
            commom.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), "请先输入金额再记账");
        } else {
            // The network check runs before anything is built, so an offline tap keeps the typed
            // rows.
            if (!isNetAvaliable()) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            } else {
                // A fresh list on every attempt keeps a retry from sending the same rows twice.
                payBills = new ArrayList<>();
                getPayBills();
                showDialog("正在记账...");
                Map<String, Object> map = new HashMap<>();
                Gson gson = new Gson();
                // The body is a JSON array of the maps built by getBillList, sent with the query
                // values from getPayPath.
                String moneys = gson.toJson(payBills);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), moneys);
                Call<BaseResp<String>> batchBillCall = requestService.batchBillNew(getPayPath(), body);
                retrofitNetHelper.enqueueCall(batchBillCall, batchCallBack);
            }
        }
    }


    private Map<String, String> getPayPath() {
        // Every batch save sends dispatch id 0, a desc and mobileMsg of a single space, and the
        // time chosen on the batch page.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("dispId", "0");
        try {
            map.put("desc", " ");
            map.put("mobileMsg", " ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("time", mTvPayTime.getText().toString());
        return map;
    }


    @Override
    public void onClick(View v) {
        int categoryId;
        // Every click on this listener starts location updates, so location() can fill an empty
        // address box while the user works.
        locationService.start();
        int DispatchId = 0;
        switch (v.getId()) {
            case R.id.activity_check_tv_batchpay:
                PayViewPager.setCurrentItem(0);
                break;

            case R.id.activity_check_tv_singlepay:
                PayViewPager.setCurrentItem(1);
                break;

            // The title back button returns 8, or 11 once a single income or pay save has had a
            // server reply in this session.
            case R.id.common_title_tv_back:
                Intent intent = new Intent();
                setResult(8, intent);
                if (hasRecord) {
                    setResult(11, intent);
                }
                finish();
                break;
            case R.id.income_iv_camera:
                // which is set before the photo screen opens, so onRestart and onResume later know
                // which camera to refresh. startActivity returns at once, so clearGvPhoto empties
                // the folder and resets the icon before the photo screen shows.
                which = income;
                startActivity(new Intent(BillRecordNewActivity.this, NotesPhotoActivity.class));

                clearGvPhoto();
                break;
            case R.id.income_btn_save1: {
                // PaymentType is read from the income group at this moment, not taken from
                // whichever group was tapped last.
                PaymentType = rgIncPayType.getCheckedRadioButtonId() == R.id.income_rb_card ? 1 : 0;
                // Category ids are looked up by display name. Income names have their own map, so a
                // name in both lists keeps the id from each list.
                Integer categoryIdValue = mapincomeself.get(categoryname);
                int categoryId1 = categoryIdValue == null ? 0 : categoryIdValue;
                // isPayValidate shows its own message and returns false when the date or amount is
                // blank or the network is down.
                if (isPayValidate(mTvIncDate, mEdtIncMoney)) {
                    String time = mTvIncDate.getText().toString().trim();
                    String descs = mEdtIncRemark.getText().toString();
                    // For example, 12.50 is parsed to 12.5 and sent as 12.5.
                    double money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                    billRecord(getRecordPath(descs, incomeType, categoryId1, money, DispatchId, time, mEdtIncomeAddress.getText().toString().trim()), record, incomeType);
                }
                break;
            }
            case R.id.income_btn_saveagain: {
                PaymentType = rgIncPayType.getCheckedRadioButtonId() == R.id.income_rb_card ? 1 : 0;

                Integer categoryIdValue1 = mapincomeself.get(categoryname);
                int categoryIdIncome = categoryIdValue1 == null ? 0 : categoryIdValue1;
                if (isPayValidate(mTvIncDate, mEdtIncMoney)) {
                    String time = mTvIncDate.getText().toString().trim();
                    String descs = mEdtIncRemark.getText().toString();
                    double money = Double.parseDouble(mEdtIncMoney.getText().toString().trim());
                    // again is 0 here, so the screen stays open after success and only the income
                    // form is reset.
                    billRecord(getRecordPath(descs, incomeType, categoryIdIncome, money, DispatchId, time, mEdtIncomeAddress.getText().toString().trim()), 0, incomeType);
                }
                break;
            }

            case R.id.layout_paylist_btn_save:
                recordPay();
                break;
                /*
                找到相机点击所在的id对应的值
                 */
            case R.id.payforcheck_iv_camera:
                which = payforcheck;
                startActivity(new Intent(BillRecordNewActivity.this, NotesPhotoActivity.class));
                clearGvPhoto();
                break;

            case R.id.payforcheck_btn_save: {
                // Card is chosen only when the card button is checked; anything else, including
                // nothing checked, counts as cash (0).
                PaymentType = rgPayPayType.getCheckedRadioButtonId() == R.id.payforcheck_rb_card ? 1 : 0;
                Integer categoryIdValue2 = maplistself.get(categoryselect);
                // A name missing from maplistself, for example when no pay category loaded, is
                // sent as category 0.
                categoryId = categoryIdValue2 == null ? 0 : categoryIdValue2;
                if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                    String descs = mEdtPayRemark.getText().toString();
                    double money = Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                    String time = mTvPayDate.getText().toString().trim();
                    billRecord(getRecordPath(descs, payType, categoryId, money, DispatchId, time, mEdtPayAddress.getText().toString().trim()), record, payType);
                }
                break;
            }
            case R.id.payforcheck_btn_saveagain: {
                PaymentType = rgPayPayType.getCheckedRadioButtonId() == R.id.payforcheck_rb_card ? 1 : 0;
                Integer categoryIdValue3 = maplistself.get(categoryselect);
                int categoryIdPay = categoryIdValue3 == null ? 0 : categoryIdValue3;
                if (isPayValidate(mTvPayDate, mEdtPayMoney)) {
                    String descs = mEdtPayRemark.getText().toString();
                    double money = Double.parseDouble(mEdtPayMoney.getText().toString().trim());
                    String time = mTvPayDate.getText().toString().trim();
                    billRecord(getRecordPath(descs, payType, categoryIdPay, money, DispatchId, time, mEdtPayAddress.getText().toString().trim()), 0, payType);
                }
                break;
            }
            default:
                break;
        }
    }

    /*
        * 选择图片返回结果，刷新界面
        */
    private void reloadPhoto() {
        // Shows the first file in the shared folder as a 100 by 100 thumbnail in the camera field
        // named by which. When the folder is empty or missing, that field shows the plain camera
        // icon.
        File dirFile = new File(notesUploadPath);
        File[] files = null;
        if (dirFile.exists() && !dirFile.isDirectory()) {

        }
        // listFiles runs only when the folder exists; otherwise files stays null, and the next
        // test treats that as no photos.
        if (dirFile.exists() || dirFile.isDirectory()) {
            files = dirFile.listFiles();
        }
        if (files != null && files.length > 0) {
            SystemLog.mySystemOutPrint("记账----restart--" + files.length);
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

    /**
     * Coming back from the photo screen runs onRestart and then onResume, so the preview is
     * refreshed on both calls. onResume alone also covers the first start, when which is still
     * empty and nothing changes.
     */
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

    /*
     * 校验支出保存参数
     */
    private boolean isPayValidate(TextView time, EditText money) {
        // Checks run in the order date, amount, network and stop at the first failure, so only one
        // message shows. Both the income form and the single pay form use this check.
        boolean isValid = true;
        if ("".equals(time.getText().toString())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "请选择时间");
            isValid = false;
        } else if (TextUtils.isEmpty(money.getText().toString().trim().replace(".", ""))) {   // a lone point or spaces are no amount
            // The focus and the field's error mark point the user at the amount. For example, 1.5
            // becomes 15 once the points are dropped, and it passes.
            money.requestFocus();
            money.setError("请输入金额");
            isValid = false;
        } else if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
            isValid = false;
        }
        return isValid;
    }

    /*
    * 批量记账参数
    */
    private void getPayBills() {
        // Walks every batch row. A row is sent only if its amount text is neither empty nor 0.0,
        // which is the value a cancelled row gets.
        int length = contents.size();
        for (int i = 0; i < length; i++) {
            Set<Map.Entry<String, Object>> set = contents.get(i).entrySet();
            for (Map.Entry<String, Object> me : set) {
                if (!("0.0").equals("" + me.getValue()) && !("").equals(me.getValue().toString())) {
                    // Every row name came from moutputself, so each one has an entry in
                    // maplistself.
                    Integer categoryIdValue = maplistself.get(me.getKey());
                    int categoryId1 = categoryIdValue.intValue();
                    // Example: a row {Fuel: 200} whose id is 3 adds Money 200, Type 0 (pay),
                    // Category 3 and an empty address.
                    getBillList(me.getValue() + "", "0", categoryIdValue + "", "", payBills);
                    SystemLog.mySystemOutPrint("the text of " + i + me.getKey() + "'s EditText：----------->" + me.getValue() + "  -id " + categoryId1);
                }
            }
        }

    }

    /*
       * 批量记账合计
       */
    private double getTotal() {
        // Sums every row whose text parses as a number. Empty and 0.0 rows are skipped, and text
        // such as a lone point is dropped by the catch. Example: rows 200, empty and 35.5 give
        // 235.5.
        double total = 0.0;
        int length = contents.size();
        for (int i = 0; i < length; i++) {
            Set<Map.Entry<String, Object>> set = contents.get(i).entrySet();
            for (Map.Entry<String, Object> me : set) {
                if (!("0.0").equals(me.getValue() + "") && !("").equals(me.getValue() + "")) {
                    SystemLog.mySystemOutPrint("total " + i + me.getKey() + "'s EditText：----------->" + me.getValue() + "  -id ");
                    try {
                        total += Double.valueOf(me.getValue() + "");
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        return total;
    }

    /**
     * map封装
     *
     * @param money
     * @param type
     * @param category
     * @param address
     */
    private void getBillList(String money, String type, String category, String address, List<Map<String, Object>> maps) {
        // Resets the shared PaymentType to 0; the row map itself carries no payment type.
        PaymentType = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("Money", money);
        map.put("Type", type);
        map.put("Category", category);
        // Latitude and longitude are sent as empty strings for every batch row.
        map.put("Lat", "");
        map.put("Lng", "");
        map.put("BTId", BTId + "");
        System.out.println(PaymentType + "====批量记账===" + BTId);
        try {
            // Spaces are removed before URL encoding. getPayBills passes an empty address, which
            // encodes to an empty string.
            map.put("Address", URLEncoder.encode(address.toString().replaceAll(" ", ""), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        maps.add(map);
    }

    /**
     * 获取照片路径
     *
     * @return
     */
    private List<String> getPicturePath() {
        // Returns the full path of every entry in the shared folder. A missing folder, or a path
        // that is not a folder, gives an empty list, and the record goes up without photos.
        List<String> list = new ArrayList<>();
        File dirFile = new File(notesUploadPath);
        SystemLog.mySystemOutPrint(dirFile.getAbsolutePath() + "--获取记账file----" + dirFile.exists());

        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                for (int i = 0, length = files.length; i < length; i++) {
                    list.add(files[i].getAbsolutePath());
                }
            }
        }
        return list;
    }

    /*
    * 清空临时文件夹
    */
    private void clearGvPhoto() {
        // Empties the shared folder and resets the preview of the camera field named by which.
        clearSelectedPhoto(mIvPayCamera, false);
        clearSelectedPhoto(mIvIncomeCamera, false);
    }

    /**
     * Deletes every file in the folder and then lists it again. Anything that survived deletion is
     * shown as a thumbnail; otherwise the camera icon returns. Nothing happens if the folder does
     * not exist.
     */
    private void clearSelectedPhoto(ImageView imageView, boolean first) {
        File dirFile = new File(notesUploadPath);
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files != null) {
                    for (int i = 0, length = files.length; i < length; i++) {
                        files[i].delete();
                    }
                }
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

    /**
     * 获取支出类别网络请求
     */
    private void getoutCategory() {
        // The pay and income category requests send the same three identity values; their replies
        // go to outCallBack and incCallBack.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> outCall = requestService.outCategory(map);
        retrofitNetHelper.enqueueCall(outCall, outCallBack);
    }

    /**
     * 获取收入类别网络请求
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
     * 初始化支出记账类别
     */
    private void initPayCategory() {
        // Each loaded pay category becomes a batch row with an empty amount. The grid of removed
        // categories stays empty until a row is cancelled.
        for (int i = 0, length = moutputself.size(); i < length; i++) {
            payListCategorys.add(moutputself.get(i));
            Map<String, Object> map = new HashMap<>();
            map.put(moutputself.get(i), "");
            contents.add(map);
        }
        payListAdapter.notifyDataSetChanged();
    }

    private Resources resources;

    @Override
    public void location(double lat, double lon, String address) {
        // The coordinates are stored on each fix; the address boxes are touched only when the fix
        // has an address.
        latitude = lat;
        longitude = lon;
        if (address != null) {
            // Each empty address box is filled with the located address.
            if (TextUtil.isEmpty(mEdtPayAddress.getText().toString()))
                mEdtPayAddress.setText(address);
            if (TextUtil.isEmpty(mEdtIncomeAddress.getText().toString()))
                mEdtIncomeAddress.setText(address);
        }
    }

    /**
     * Keeps one batch row's amount in contents as the user types. The row index is read from the
     * EditText tag on every change, because getView moves the tag when a row view is reused for
     * another position.
     */
    private class MyTextListener implements TextWatcher {
        List<Map<String, Object>> contents;
        ViewHolder holder;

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
        public void afterTextChanged(Editable s) {
            // Empty text is stored as it is and other text is trimmed first. In both cases the
            // total label is recalculated from all rows.
            if (s == null || "".equals(s.toString())) {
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
     * Row holder for the batch list. ButterKnife fills cancel, type and money from the row's
     * views, and BillRecordNewActivity$ViewHolder_ViewBinding clears them on unbind.
     */
    public static class ViewHolder {
        @BindView(R.id.item_notescategory_iv_cancel)
        ImageView cancel;
        @BindView(R.id.item_notescategory_tv_type)
        TextView type;
        @BindView(R.id.item_notescategory_edt_content)
        EditText money;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Once the field loses focus, a filled amount is shown in app_main_color; an empty field keeps
     * its colour.
     */
    private class FocusListener implements View.OnFocusChangeListener {
        private ViewHolder holder;

        public FocusListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(holder.money.getText().toString())) {
                    holder.money.setTextColor(getResources().getColor(R.color.app_main_color));
                }
            }
        }
    }

    /**
     * Remove handler for one batch row. position is the index at bind time; notifyDataSetChanged
     * rebinds the visible rows, which hands them fresh handlers with current indexes after each
     * removal.
     */
    private class MyClick implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public MyClick(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_notescategory_iv_cancel:
                    // Setting 0.0 first makes the text watcher store 0.0 for this row and
                    // recompute the total, which skips that value, before the row leaves the list.
                    holder.money.setText("0.0");
                    // The name goes back to the grid, so it can be added again through
                    // onItemClick.
                    payCategorys.add(payListCategorys.get(position));
                    payBatchAdapter.notifyDataSetChanged();
                    // contents and payListCategorys lose the same index, which keeps them aligned.
                    contents.remove(position);
                    payListCategorys.remove(position);
                    payListAdapter.notifyDataSetChanged();
                    // With no rows left the label shows 0.0, which recordPay refuses to save.
                    if (payListCategorys.size() == 0) {
                        mTvPayTotal.setText("0.0");
                    }
                    break;
            }
        }
    }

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
            // A new row view gets its holder and listeners once. A reused view keeps them and only
            // its position tag changes, and MyTextListener reads that tag.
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
                // type is set before money, so the text-watcher write caused by this setText lands
                // under the right category name. A fresh row shows an empty amount.
                holder.money.setText(contents.get(position).get(holder.type.getText().toString()) + "");
                holder.cancel.setVisibility(View.VISIBLE);
                // A new MyClick is attached on every bind, so it carries the current position.
                holder.cancel.setOnClickListener(new MyClick(position, holder));
            }
            return convertView;
        }
    }

    /**
     * 支出页选项卡切换监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The selected tab's text takes my_tab_selected and the other tab's text takes
            // my_tab_unselected.
            switch (arg0) {
                case 0:
                    mTvBatchPay.setTextColor(resources.getColor(R.color.my_tab_selected));
                    mTvSinglePay.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
                case 1:
                    mTvSinglePay.setTextColor(resources.getColor(R.color.my_tab_selected));
                    mTvBatchPay.setTextColor(resources.getColor(R.color.my_tab_unselected));
                    break;
            }
            // Distance between the two tab centres. With the numbers from initCursor, 220 * 2 +
            // 100 = 540, so going from page 0 to page 1 slides the cursor from 0 to 540 pixels,
            // half the screen.
            int three = PayoffSet * 2 + PaybmWidth;// 页卡1 -> 页卡2 偏移量
            Animation animation = new TranslateAnimation(PaycurrentItem * three, three * arg0, 0, 0);
            PaycurrentItem = arg0;
            animation.setDuration(150);
            animation.setFillAfter(true);// 设置动画结束时停留
            PayImageView.startAnimation(animation);// 开始动画
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * 类别和时间选择的点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the category popups and the date pickers. The category labels get this
            // listener only after their categories load successfully, while the date labels get it
            // when the forms are built.
            switch (v.getId()) {
                //收入分类点击事件
                case R.id.income_tv_inccategory:
                    showIncPopupWindow(incCategory);
                    dismissSoftKey();
                    break;
                //收入时间的点击事件
                case R.id.income_tv_date:
                    // Each date label gets its own MyTimerPicker in ALL mode, passed to listener
                    // together with that label; here it is the income date.
                    MyTimerPicker myTimerPicker3 = new MyTimerPicker(BillRecordNewActivity.this,
                            MyTimerPicker.Type.ALL);
                    listener(myTimerPicker3, mTvIncDate);
                    break;
                case R.id.layout_paylist_tv_time:
                    MyTimerPicker myTimerPicker = new MyTimerPicker(BillRecordNewActivity.this,
                            MyTimerPicker.Type.ALL);
                    listener(myTimerPicker, mTvPayTime);
                    break;
                case R.id.payforcheck_tv_paycategory:
                    showPopupWindow(payCategory);
                    dismissSoftKey();
                    break;
                case R.id.payforcheck_tv_date:
                    MyTimerPicker myTimerPicker2 = new MyTimerPicker(BillRecordNewActivity.this,
                            MyTimerPicker.Type.ALL);
                    listener(myTimerPicker2, mTvPayDate);
                    break;

            }
        }
    };

    /**
     * 隐藏键盘
     */
    private void dismissSoftKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window of whichever view currently has focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 批量记账网络请求回调
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> batchCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        // Unlike billRecord, a successful batch save always closes the screen, with the same
        // result codes and home refresh. A failed status leaves the rows in place for another try.
        @Override
        public void onSuccess(BaseResp<String> resp) {
            loadingDialog.dismiss();
            if (resp.Status == 1) {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账成功");
                if (isTrip) {
                    String type = getIntent().getStringExtra("type");
                    Intent intent = new Intent();
                    setResult(11, intent);
                    //发送刷新首页数据的通知
                    EventBus.getDefault().post("refreshhomedata");
                    finish();
                } else {
                    Intent intent = new Intent();
                    setResult(33, intent);
                    EventBus.getDefault().post("refreshhomedata");
                    finish();
                }
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "记账失败");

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
     * 获取支出类别
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> resp) {
            loadingDialog.dismiss();
            if (resp.Status == 1) {
                List<Category> outClassify = new ArrayList<>();
                outClassify = resp.Data;
                // Names and ids go into maplistself and moutputself. A name sent twice appears
                // twice in the list and keeps the later id.
                for (int i = 0, lenth = outClassify.size(); i < lenth; i++) {
                    int ID = outClassify.get(i).ID;
                    String Name = outClassify.get(i).Name;
                    maplistself.put(Name, ID);
                    moutputself.add(Name);
                }
                // Installs a new grid adapter over the still-empty payCategorys.
                payBatchAdapter = new NotesCheckGVAdapter(BillRecordNewActivity.this, payCategorys);
                mGvPayCategory.setAdapter(payBatchAdapter);
                // The first category is the default choice for single pay records; an empty list
                // leaves none chosen.
                if (!moutputself.isEmpty()) {
                    payCategory.setText(moutputself.get(0));
                    initPayCategory();
                    categoryselect = moutputself.get(0);
                }
                // The listener is attached even when the list is empty. On a failed status the
                // label never gets a listener, so the popup cannot open.
                payCategory.setOnClickListener(clickListener);
            } else {
                // resp.Msg carries the server's reason for the failure.
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), resp.Msg);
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
     * 获取收入类别
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> resp) {
            loadingDialog.dismiss();
            if (resp.Status == 1) {
                // Handled like outCallBack, but into mapincomeself and mincomeself; there is no
                // income grid or batch list to fill.
                List<Category> inClassify = resp.Data;
                for (int i = 0, length = inClassify.size(); i < length; i++) {
                    int ID = inClassify.get(i).ID;
                    String Name = inClassify.get(i).Name;
                    mapincomeself.put(Name, ID);
                    mincomeself.add(Name);
                }
                // The first income category is the default, if there is one. As with pay, its
                // click listener is only attached after loading.
                if (!mincomeself.isEmpty()) {
                    incCategory.setText(mincomeself.get(0));
                    categoryname = mincomeself.get(0);
                }
                incCategory.setOnClickListener(clickListener);
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), resp.Msg);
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

    //activity事件

    @Override
    public void notRemind() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The static MainActivity.refreshData flag is set on pause, stop and destroy alike, so
        // leaving the screen by any path sets it.
        MainActivity.refreshData = "refreshData";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the app-wide location service. Each start registers a new MyLocationListener, which
        // onStop unregisters, so one listener from this screen is active while it is visible.
        locationService = ((MyApplication) getApplication()).locationService;
        myLocationListener = new MyLocationListener(this);
        locationService.registerListener(myLocationListener);
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Unregisters the same listener object registered in onStart before stopping the service.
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

    //返回键直接关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without calling setResult, unlike the title back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
