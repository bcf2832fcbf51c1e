/*
 * Records expenses and income for one trip bill passed in through the intent. It also lists them,
 * edits them and deletes them. A ViewPager holds two pages: page 0 is expenses and page 1 is
 * income. Each page has a category grid and a paged list of existing entries loaded from the
 * server. Both pages share one amount field, a custom numeric keyboard and a photo button, and
 * payOrIncome decides which page a confirm applies to. A selected photo is passed around as files
 * in the CHARGEIMAGEUPLOADPATH folder: submits upload its first file, onResume shows it, and
 * requests and page switches empty the folder. Startup runs onCreate, initView and initData; the
 * category callbacks then select the first category and request the first page of entries.
 */
package www.zkkjgs.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.adapter.ChargeAccountIncomeAdapter;
import www.zkkjgs.driver.adapter.ChargeAccountIncomeDetailsAdapter;
import www.zkkjgs.driver.adapter.ChargeAccountPayforAdapter;
import www.zkkjgs.driver.adapter.ChargeAccountPayforDetailsAdapter;
import www.zkkjgs.driver.adapter.ViewPagerAdapter;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.entity.ChargePayDetailsList;
import www.zkkjgs.driver.entity.ChargePayType;
import www.zkkjgs.driver.entity.TripBill;
import www.zkkjgs.driver.keyboardview.VirtualKeyboardView;
import www.zkkjgs.driver.selectphoto.PhotoActivity;
import www.zkkjgs.driver.utils.HttpUtil;
import www.zkkjgs.driver.utils.TimeUtil;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.AutoListView;
import www.zkkjgs.driver.view.EditAndDelAlert;

public class TripChargeAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Folder path ending in a separator, so a file name can be appended directly. getPicturePath,
     * reloadPhoto, clearSelectedPhoto and saveNetWorkImages all work on this one folder. Any file
     * in it is treated as the selected photo, and the submit and edit methods upload only the
     * first file listed.
     */
    public static String CHARGEIMAGEUPLOADPATH = Environment.getExternalStorageDirectory() + File.separator + "uplaods" + File.separator;
    @BindView(R.id.common_title_tv_back)
    TextView commonTitleTvBack;
    @BindView(R.id.common_title_tv_title)
    TextView commonTitleTvTitle;
    private TextView chargeaccount_income;//tab标题
    private TextView chargeaccount_pay;//tab标题
    private ImageView chargeaccount_cursor;
    private ViewPager chargeaccount_viewPager;
    private List<View> payAndIncomeViewLists;
    private GridView chargeaccountgridpayfor;    //支出的grideView
    private GridView chargeaccountgridincome;    //收入的grideView
    private ChargeAccountPayforAdapter chargeAccountPayforTypeAdapter;
    private ChargeAccountIncomeAdapter chargeAccountIncomeAdapter;
    /**
     * Cursor geometry set in initCursor. PaybmWidth is the underline bitmap width and PayoffSet is
     * the left margin that centres it under one tab; onPageSelected combines both into the
     * distance of one tab step.
     */
    private int PaybmWidth;// 动画图片宽度
    private int PayoffSet;// 动画图片偏移量
    /**
     * Index of the page the underline currently sits under. onPageSelected uses it as the start of
     * the slide animation and only then overwrites it with the new page.
     */
    private int PaycurrentItem;// 当前页卡编号
    private Bitmap Paycursor;
    private Matrix Paymatrix = new Matrix();
    private TextView pointText;
    private TextView zeroText;
    private TextView sureText;
    private LinearLayout deleteLinear;
    private GridView gridView;
    private VirtualKeyboardView virtualKeyboardView;
    /**
     * categrayId is sent as categoryId when an expense is confirmed. setPayforAdapterChooseFlag
     * and the category-item click set it. A nonzero editChangeId makes the confirm key call the
     * edit endpoint instead of creating an entry; list touches, category taps and activity-level
     * touches set it back to 0.
     */
    private int categrayId = 0;//支出对象的id（和category的id一一对应）
    private int editChangeId = 0;//正在编辑的支出账单id，0表示新增
    private RelativeLayout chargeAccountRelate;//控制键盘显示和隐藏的layout
    private EditText chargeAccountCostEdit;//输入金额的edit
    /**
     * Read by resetData: 0 replaces the expense list with the response and 1 appends the response
     * to it. refreshData sets it to 0 and loadData sets it to 1.
     */
    private int listCode = 0;//0代表刷新 1代表加载更多
    private LinearLayout chargeAccountPayforRelate; //支出图片和键盘的Layout
    /**
     * Set once when the activity is built, but the confirm key resets it to the current time
     * before each submit. Each entry therefore carries the moment it was confirmed.
     */
    private String commitTime = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");//当前系统时间
    /**
     * Zero-based page number sent as pageIndex for the expense list. refreshData resets it to 0
     * and loadData increments it before each request for more.
     */
    private int pageIndexPay = 0;
    private AutoListView chargeAccountPayforDetailsListView;
    private ChargeAccountPayforDetailsAdapter chargeAccountPayforDetailsAdapter;
    private AutoListView chargeAccountIncomeDetailsListView;
    private ChargeAccountIncomeDetailsAdapter chargeAccountIncomeDetailsAdapter;
    /**
     * Only onPageSelected changes this value. It decides whether the confirm key creates or edits
     * an expense (0) or an income entry (1).
     */
    private int payOrIncome = 0;//是收入还是收出 0代表支出 1代表收入
    /**
     * Income counterparts of categrayId, editChangeId and pageIndexPay, with the same rules.
     */
    private int categrayIncomeId = 0;
    private int editChangeIncomeId = 0;
    private int pageIndexIncome = 0;
    private List<Category> chargeIncomeTypeList = new ArrayList<>();
    private int listCodeIncome = 0;//0代表刷新 1代表加载更多
    private ViewPagerAdapter chargeAccountPageadapter;
    private List<ChargePayDetailsList> chargePayDetailsList = new ArrayList<>();
    private List<ChargePayDetailsList> chargeIncomeDetailsList = new ArrayList<>();
    private ImageView chargeAccoundPayforImg; //添加支出的图片
    /**
     * Key labels taken from a VirtualKeyboardView. A grid position indexes the list, and the map
     * value under "name" is what gets appended to the amount.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Replaced in initData by the "triptask" extra. Its Id is sent as taskId in list and delete
     * requests and as BTId in submits, so every request belongs to this trip.
     */
    private TripBill tripTask = new TripBill();
    private List<ChargePayType> chargePayTypeList = new ArrayList<>();
    /**
     * Date window sent with every list request. It starts at a fixed early time and ends at
     * 23:59:59 on the last day of the current month, and both values are computed once when the
     * activity is built.
     */
    private String starTime = "1970-01-01 01:01:01";
    private String endTime = TimeUtil.getLastDayOfMonth() + " 23:59:59";
    /**
     * 数字键盘的点击监听，按规则把数字追加到金额中
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        // Handles grid positions below 10 and ignores all others. An empty amount always takes the
        // digit. With a point present, a digit is added only while fewer than two digits follow
        // the point: "12.3" has length 4 and the point at 2, 4-1-2=1<2, so it becomes "12.34", and
        // then 5-1-2=2 stops further input. Without a point, a leading "0" blocks any digit, so
        // "0" cannot become "05", and the whole part is capped at five characters.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < 10) {
                String amount = chargeAccountCostEdit.getText().toString().trim();
                if (amount.length() == 0) {
                    amount = amount + valueList.get(position).get("name");
                    chargeAccountCostEdit.setText(amount);
                } else {
                    System.out.println("==========小数点的位置========" + amount.toString().trim().indexOf("."));
                    System.out.println("==========小数点的长度========" + amount.length());
                    if (amount.contains(".")) {
                        if ((amount.length() - 1 - amount.toString().trim().indexOf(".")) < 2)//之所以要1，是因为全部的数字amount.length()-1的长度
                        {
                            amount = amount + valueList.get(position).get("name");
                            chargeAccountCostEdit.setText(amount);
                        }
                    } else {
                        if (!amount.substring(0, 1).equals("0")) {
                            if (amount.length() < 5) {
                                amount = amount + valueList.get(position).get("name");
                                chargeAccountCostEdit.setText(amount);
                            }
                        }
                    }
                }
                // setText leaves the caret away from the end, so it is moved back after the last
                // character after every key press.
                setCursorPosition();//添加光标的位置
            }
        }
    };

    /**
     * Handles the expense category list. On Status 1 with data it swaps in the new list, selects
     * index 0 so categrayId is set, and then loads the first page of entries. Status 0 shows a
     * fixed "no data" toast, and any other status shows the server message.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<ChargePayType>> tripBillPayTypeCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<ChargePayType>>() {
        @Override
        public void onSuccess(BaseResp<List<ChargePayType>> baseResp) {
            loadingDialog.dismiss();
            System.out.println("===========获取到的类型的数据===========" + baseResp.toString());
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    chargePayTypeList = baseResp.Data;
                    // The field was reassigned rather than changed in place, so the adapter has to
                    // be given the new list reference before it is notified.
                    chargeAccountPayforTypeAdapter.setPayforData(chargePayTypeList);
                    chargeAccountPayforTypeAdapter.notifyDataSetChanged();
                    if (chargePayTypeList != null && chargePayTypeList.size() > 0) {
                        // Must come after the size check, because it reads element 0 of the list.
                        // refreshData then returns through tripBillCheckPayDetailsCallBack, which
                        // dismisses the loading dialog again.
                        setPayforAdapterChooseFlag(0);
                        //默认添加第一个支出类型的分页列表
                        refreshData();
                    }
                }
            } else if (baseResp.Status == 0) {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无支出类型数据！");
                else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无支出类型数据！");

            } else
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
        }

        @Override
        public void onFailure(String error) {
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "获取支出类型失败，请重试！");
        }

        @Override
        public void onResultFalse() {

        }
    };

    /**
     * Handles a page of expense entries. msgs starts as an empty list and is replaced only by
     * non-null data, so resetData never receives null. All three outcomes go through resetData, so
     * the list's refresh or load-more indicator is always finished.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<ChargePayDetailsList>> tripBillCheckPayDetailsCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<ChargePayDetailsList>>() {
        @Override
        public void onSuccess(BaseResp<List<ChargePayDetailsList>> baseResp) {
            loadingDialog.dismiss();
            System.out.println("===========获取到详情的数据===========" + baseResp.toString());
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    msgs = baseResp.Data;
                }
            } else if (baseResp.Status == 0) {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无支出详情数据！");
                else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无支出详情数据！");
            } else
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
            // Empties the photo folder and resets the photo button. This is done each time the
            // list comes back, including after a submit or edit whose photo has already been sent.
            clearSelectedPhoto();//刷新详情列表时，需要清空照片列表
            resetData(msgs);

        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "获取支出详情数据失败，请重试！");
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            resetData(msgs);
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            resetData(msgs);
        }
    };
    /**
     * Handles a bill deletion. On any server status, success or not, it clears the photo folder
     * and reloads page 0 of the expense list. A transport failure only shows a toast and leaves
     * the list unchanged.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> deleteCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单删除成功！");
            } else {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
            }
            clearSelectedPhoto();
            refreshData();

        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单删除失败！");
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };
    /**
     * Income counterpart of tripBillPayTypeCallBack. On data it selects category 0 through
     * setIncomeAdapterChooseFlag, which sets categrayIncomeId, and then loads page 0 of income
     * entries.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> tripBillIncomeTypeCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> baseResp) {
            loadingDialog.dismiss();
            System.out.println("===========获取到的收入类型的数据===========" + baseResp.toString());
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    chargeIncomeTypeList = baseResp.Data;
                    // The adapter needs the new list reference, because the field was replaced
                    // rather than changed in place.
                    chargeAccountIncomeAdapter.setPayforData(chargeIncomeTypeList);
                    chargeAccountIncomeAdapter.notifyDataSetChanged();
                    if (chargeIncomeTypeList != null && chargeIncomeTypeList.size() > 0) {
                        setIncomeAdapterChooseFlag(0);
                        //添加第一个收入类型值
                        refreshIncomeData();
                    }
                }
            } else if (baseResp.Status == 0) {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无收入类型数据！");
                else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无收入类型数据！");

            } else
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "获取收入类型失败，请重试！");
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    /**
     * Income counterpart of tripBillCheckPayDetailsCallBack. Every path ends in resetIncomeData
     * with a non-null list, so the income list's refresh or load-more indicator is always closed.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<ChargePayDetailsList>> tripBillCheckIncomeDetailsCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<ChargePayDetailsList>>() {
        @Override
        public void onSuccess(BaseResp<List<ChargePayDetailsList>> baseResp) {
            loadingDialog.dismiss();
            System.out.println("===========获取到收入详情的数据===========" + baseResp.toString());
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            if (baseResp.Status == 1) {
                if (baseResp.Data != null) {
                    msgs = baseResp.Data;
                }
            } else if (baseResp.Status == 0) {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无收入详情数据！");
                else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "暂无收入详情数据！");
            } else
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
            clearSelectedPhoto();
            resetIncomeData(msgs);

        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "获取收入详情数据失败，请重试！");
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            resetIncomeData(msgs);
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
            List<ChargePayDetailsList> msgs = new ArrayList<>();
            resetIncomeData(msgs);
        }
    };
    /**
     * Handles an income deletion. Any server reply clears the photo folder and reloads page 0 of
     * the income list, while a transport failure only shows a toast.
     */
    private HRetrofitNetHelper.RetrofitCallBack<String> deleteIncomeCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
        @Override
        public void onSuccess(BaseResp<String> baseResp) {
            loadingDialog.dismiss();
            if (baseResp.Status == 1) {
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单删除成功！");
            } else {
                if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
            }
            clearSelectedPhoto();
            refreshIncomeData();
        }

        @Override
        public void onFailure(String error) {
            loadingDialog.dismiss();
            ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单删除失败！");
        }

        @Override
        public void onResultFalse() {
            loadingDialog.dismiss();
        }
    };

    /**
     * The first VirtualKeyboardView is built only to read its value list. The field is then
     * pointed at the keyboard inflated from the layout, whose grid gets the click listener in
     * initKeyBoard. initView must run after setContentView because everything it does uses
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripchargeaccount);
        virtualKeyboardView = new VirtualKeyboardView(this);
        valueList = virtualKeyboardView.getValueList();
        virtualKeyboardView = (VirtualKeyboardView) findViewById(R.id.virtualKeyboardView);
        initView();
    }

    /**
     * The order of these steps matters. initCursor needs the cursor view. The expense page setup
     * finds the shared amount field and photo button, which initKeyBoard and clearSelectedPhoto
     * then use. initData starts network calls whose callbacks need the adapters that were created
     * before it.
     */
    private void initView() {
        //控制键盘的layOut
        chargeAccountRelate = (RelativeLayout) findViewById(R.id.chargeAccountRelate);
        //控制键盘显示
        chargeAccountRelate.setVisibility(View.VISIBLE);

        chargeaccount_cursor = (ImageView) findViewById(R.id.activity_check_chargeaccount_cursor);//动画图片
        chargeaccount_pay = (TextView) findViewById(R.id.activity_chargeaccount_pay);//标题-支出
        chargeaccount_income = (TextView) findViewById(R.id.activity_chargeaccount_income);//标题-收入
        //点击标题的监听
        chargeaccount_pay.setOnClickListener(this);
        chargeaccount_income.setOnClickListener(this);
        // The cursor ImageView is looked up just above because initCursor applies its translation
        // matrix to it.
        initCursor();
        payAndIncomeViewLists = new ArrayList<View>();
        chargeaccount_viewPager = (ViewPager) this.findViewById(R.id.chargeaccount_viewPager);
        //支出view
        View chargeAccountPayforView = getLayoutInflater().inflate(R.layout.chargeaccountlayout, null);
        // The order of this list sets the page indices: 0 is expenses and 1 is income. The tab
        // clicks in onClick and the cases in onPageSelected assume these indices.
        payAndIncomeViewLists.add(chargeAccountPayforView);
        initChargeAccountPayforView(chargeAccountPayforView);
        //收入view
        View chargeAccountIncomeView = getLayoutInflater().inflate(R.layout.chargeaccountincomelayout, null);
        payAndIncomeViewLists.add(chargeAccountIncomeView);
        initChargeAccountIncomeView(chargeAccountIncomeView);

        chargeAccountPageadapter = new ViewPagerAdapter(payAndIncomeViewLists);
        // ViewPagerAdapter is given the two inflated page views. The listener set below keeps
        // payOrIncome, the tab colours and the underline in step with swipes and tab taps.
        chargeaccount_viewPager.setAdapter(chargeAccountPageadapter);
        chargeaccount_viewPager.setOnPageChangeListener(pageChangeListener);
        // Runs only after chargeAccoundPayforImg has been found inside
        // initChargeAccountPayforView, because clearSelectedPhoto sets that view's image whenever
        // the folder exists.
        clearSelectedPhoto();
        //键盘
        initKeyBoard();

        //初始化数据
        initData();


    }

    /**
     * 键盘布局
     */
    private void initKeyBoard() {
        // Digits come from the keyboard's grid and go through onItemClickListener. The point,
        // zero, delete and confirm keys are separate views handled in onClick. The amount field's
        // focus decides whether the keyboard container is shown or hidden.
        gridView = virtualKeyboardView.getGridView();
        gridView.setOnItemClickListener(onItemClickListener);
        chargeAccountCostEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //弹出键盘
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
        // These four keys are looked up inside the keyboard view and routed to this activity's
        // onClick switch.
        pointText = (TextView) virtualKeyboardView.findViewById(R.id.pointText);
        pointText.setOnClickListener(this);
        zeroText = (TextView) virtualKeyboardView.findViewById(R.id.zeroText);
        zeroText.setOnClickListener(this);
        deleteLinear = (LinearLayout) virtualKeyboardView.findViewById(R.id.deleteLinear);
        deleteLinear.setOnClickListener(this);
        sureText = (TextView) virtualKeyboardView.findViewById(R.id.sureText);
        sureText.setOnClickListener(this);


    }

    /**
     * 数据的初始化
     */
    private void initData() {
        //得到传递过来的具体的任务行程
        tripTask = (TripBill) getIntent().getExtras().getSerializable("triptask");
        System.out.println("==========任务数据==========" + tripTask);
        if (tripTask != null && tripTask.Name != null && !tripTask.Name.equals("")) {
            commonTitleTvTitle.setText(tripTask.Name);
        } else {
            commonTitleTvTitle.setText("");
        }
        System.out.println("========开始时间========" + starTime + "========结束时间========" + endTime);
        if (tripTask != null) {
            showDialog("正在加载，请稍候...");
            // The two category requests run at the same time under one loading dialog, and
            // whichever callback returns first dismisses it.
            getChargeAccountPayType();
            //获得收入的类型
            getIncomeCategory();
        }
    }

    /**
     * 得到支出的分类列表
     */
    private void getChargeAccountPayType() {
        // Builds its own HRetrofitNetHelper with UID, VER and TOKEN header values and the
        // DriverApp base path, instead of the shared requestService. userId, carId, mobileMsg and
        // token are inherited fields.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this,
                "http://webapi.example/api/DriverApp/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<List<ChargePayType>>> tripBillPayTypeCall = requestServiceMan.getChargePayType(map);
        retrofitNetHelperMan.enqueueCall(tripBillPayTypeCall, tripBillPayTypeCallBack);
    }

    /**
     * Requests one page of expense entries. type "0" marks expenses (the income request sends
     * "1"), and the page size is fixed at "10". The reply goes to tripBillCheckPayDetailsCallBack,
     * which reads listCode to choose between replacing and appending.
     */
    private void getChargeAccountPayforDetailList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndexPay);
        map.put("pageSize", "10");
        map.put("keyWord", "");
        map.put("taskId", "" + tripTask.Id);
        map.put("startTime", starTime);
        map.put("endTime", endTime);
        map.put("type", "0");
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this,
                "http://webapi.example/api/CarManage/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<List<ChargePayDetailsList>>> tripBillPayDetailsListCall = requestServiceMan.getChargePayDetailsList(map);
        retrofitNetHelperMan.enqueueCall(tripBillPayDetailsListCall, tripBillCheckPayDetailsCallBack);
    }

    /**
     * 提交新的支出账单
     */
    private void setChargeAccountPayData(Map<String, RequestBody> map) {
        showDialog("账单提交中，请稍侯...");
        List<String> imgLists = new ArrayList<>();
        //读取照片文件夹下的照片
        imgLists = getPicturePath();
        //准备图片或者附件参数
        Map<String, RequestBody> photos = new HashMap<>();
        // File.listFiles gives no guaranteed order, so when the folder holds several files, which
        // one is uploaded is not defined.
        if (imgLists.size() > 0) {//判断大于0就代表有图片，只取第一个为图片
            File file = new File(imgLists.get(0));
            System.out.println("=========文件的地址===========" + imgLists.get(0));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
            // The key ends the part name and adds a filename attribute, so the multipart header
            // carries the file's path as its name.
            photos.put("uploadedfile" + "\"; filename=\"" + imgLists.get(0), photoBody);
        }
        // Uses the inherited requestService and retrofitNetHelper, unlike the list calls, which
        // build their own helper.
        Call<BaseResp<String>> chargePayCallBack = requestService.recordBillNew(photos, map);
        retrofitNetHelper.enqueueCall(chargePayCallBack, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                clearSelectedPhoto();
                System.out.println("=======数据提交成功===========" + baseResp.toString());
                if (baseResp.Status == 1) {
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交成功！");
                } else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交失败！");
                clearSelectedPhoto();
                refreshData();
            }

            @Override
            public void onFailure(String error) {
                clearSelectedPhoto();
                loadingDialog.dismiss();
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交失败！");
            }

            @Override
            public void onResultFalse() {
                clearSelectedPhoto();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 账单的修改
     */
    private void recordChargePayfor(Map<String, RequestBody> map) {
        showDialog("账单修改中，请稍候...");
        List<String> imgLists = new ArrayList<>();
        //读取照片文件夹下的照片
        imgLists = getPicturePath();
        //准备图片或者附件参数
        Map<String, RequestBody> photos = new HashMap<>();
        if (imgLists != null && imgLists.size() > 0) {
            System.out.println("========文件的路径========" + imgLists.get(0));
            File file = new File(imgLists.get(0));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
            photos.put("uploadedfile" + "\"; filename=\"" + imgLists.get(0), photoBody);
        }
        Call<BaseResp<String>> billRecord = requestService.editBillNew(photos, map);
        retrofitNetHelper.enqueueCall(billRecord, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();
                if (baseResp.Status == 1) {
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单修改成功！");
                } else {
                    if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                        ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
                }
                clearSelectedPhoto();
                refreshData();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单修改失败！");
            }

            @Override
            public void onResultFalse() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 支出账单修改的参数
     */
    private Map<String, RequestBody> getRecordChangePath(int type, int categoryId, String money, String time) {
        System.out.println("=========支出修改参数=======" + editChangeId + "======" + type + "==============" + categoryId + "============" + money + "=========" + time);

        Map<String, RequestBody> map = new HashMap<>();
        map.put("Id", RequestBody.create(MediaType.parse("text/plain"), editChangeId + ""));
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId + ""));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), ""));
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), ""));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), type + ""));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), categoryId + ""));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), money + ""));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), "0"));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), tripTask.Id + ""));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), "0"));
        return map;
    }

    /**
     * 账单删除
     */
    private void deleteChargePayfor(int id) {
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
        } else {
            showDialog("正在删除账单，请稍候...");
            Map<String, String> map = new HashMap<>();
            map.put("billId", id + "");
            map.put("taskId", tripTask.Id + "");
            System.out.println("======账单删除====" + tripTask.Id);
            Call<BaseResp<String>> deleteCall = requestService.deleteBill(map);
            retrofitNetHelper.enqueueCall(deleteCall, deleteCallBack);
        }
    }

    /**
     * 简单的参数获取
     */
    private Map<String, RequestBody> getRecordPath(int type, int categoryId, String money, String time) {
        System.out.println("=========参数支出=======" + type + "==============" + categoryId + "============" + money + "=========" + time + "================" + tripTask.Id);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId + ""));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), ""));
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), ""));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), type + ""));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), categoryId + ""));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), money + ""));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), "0"));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), tripTask.Id + ""));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), "0"));
        return map;
    }

    /**
     * 获取收入的类型
     */
    private void getIncomeCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("carId", carId);
        map.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> incCall = requestService.incCategory(map);
        retrofitNetHelper.enqueueCall(incCall, tripBillIncomeTypeCallBack);
    }

    /**
     * Income counterpart of getChargeAccountPayforDetailList: the same endpoint and date window,
     * with type "1" and pageIndexIncome.
     */
    private void getChargeAccountIncomeDetailList() {
        //收入详情的分页列表
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndexIncome);
        map.put("pageSize", "10");
        map.put("keyWord", "");
        map.put("taskId", "" + tripTask.Id);
        map.put("startTime", starTime);
        map.put("endTime", endTime);
        map.put("type", "1");
        Map<String, String> maps = new HashMap<>();
        maps.put("UID", userId);
        maps.put("VER", getVersion());
        maps.put("TOKEN", token);
        HRetrofitNetHelper retrofitNetHelperMan = HRetrofitNetHelper.getInstances(this,
                "http://webapi.example/api/CarManage/", maps, loadingDialog, alreadyLoadHandler, true);
        RequestService requestServiceMan = retrofitNetHelperMan.getAPIService(RequestService.class);
        Call<BaseResp<List<ChargePayDetailsList>>> tripBillPayDetailsListCall = requestServiceMan.getChargePayDetailsList(map);
        retrofitNetHelperMan.enqueueCall(tripBillPayDetailsListCall, tripBillCheckIncomeDetailsCallBack);
    }

    /**
     * Creates a new income entry, uploading the first file in the photo folder as the picture. As
     * with expenses, the success path leaves the loading dialog to the list reload that follows.
     */
    private void setChargeAccountIncomeData(Map<String, RequestBody> map) {
        showDialog("账单提交中，请稍侯...");
        List<String> imgLists = new ArrayList<>();
        //读取照片文件夹下的照片
        imgLists = getPicturePath();
        //准备图片或者附件参数
        Map<String, RequestBody> photos = new HashMap<>();
        if (imgLists.size() > 0) {//判断大于0就代表有图片，只取第一个为图片
            File file = new File(imgLists.get(0));
            System.out.println("=========文件的地址===========" + imgLists.get(0));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
            photos.put("uploadedfile" + "\"; filename=\"" + imgLists.get(0), photoBody);
        }
        Call<BaseResp<String>> chargeIncomeCallBack = requestService.recordBillNew(photos, map);
        retrofitNetHelper.enqueueCall(chargeIncomeCallBack, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                clearSelectedPhoto();
                System.out.println("=======数据提交成功===========" + baseResp.toString());
                if (baseResp.Status == 1) {
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交成功！");
                } else
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交失败！");
                clearSelectedPhoto();
                refreshIncomeData();
            }

            @Override
            public void onFailure(String error) {
                clearSelectedPhoto();
                loadingDialog.dismiss();
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单提交失败！");
            }

            @Override
            public void onResultFalse() {
                clearSelectedPhoto();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 账单的修改
     */
    private void recordChargeIncome(Map<String, RequestBody> map) {
        showDialog("账单修改中，请稍候...");
        List<String> imgLists = new ArrayList<>();
        //读取照片文件夹下的照片
        imgLists = getPicturePath();
        //准备图片或者附件参数
        Map<String, RequestBody> photos = new HashMap<>();
        if (imgLists != null && imgLists.size() > 0) {
            System.out.println("========文件的路径========" + imgLists.get(0));
            File file = new File(imgLists.get(0));
            RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
            photos.put("uploadedfile" + "\"; filename=\"" + imgLists.get(0), photoBody);
        }
        Call<BaseResp<String>> billRecordIncome = requestService.editBillNew(photos, map);
        retrofitNetHelper.enqueueCall(billRecordIncome, new HRetrofitNetHelper.RetrofitCallBack<String>() {
            @Override
            public void onSuccess(BaseResp<String> baseResp) {
                loadingDialog.dismiss();
                if (baseResp.Status == 1) {
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单修改成功！");
                } else {
                    if (baseResp.Msg != null && !baseResp.Msg.equals(""))
                        ToastUtil.showToastMessage(TripChargeAccountActivity.this, baseResp.Msg);
                }
                clearSelectedPhoto();
                refreshIncomeData();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                ToastUtil.showToastMessage(TripChargeAccountActivity.this, "账单修改失败！");
            }

            @Override
            public void onResultFalse() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same fields as getRecordChangePath, but Id comes from editChangeIncomeId, so the income
     * entry picked in the edit dialog is the one updated.
     */
    private Map<String, RequestBody> getRecordIncomeChangePath(int type, int categoryId, String money, String time) {
        System.out.println("=========收入修改参数=======" + editChangeIncomeId + "======" + type + "==============" + categoryId + "============" + money + "=========" + time);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("Id", RequestBody.create(MediaType.parse("text/plain"), editChangeIncomeId + ""));
        map.put("userId", RequestBody.create(MediaType.parse("text/plain"), userId));
        map.put("carId", RequestBody.create(MediaType.parse("text/plain"), carId + ""));
        map.put("mobileMsg", RequestBody.create(MediaType.parse("text/plain"), ""));
        try {
            map.put("desc", RequestBody.create(MediaType.parse("text/plain"), ""));
            map.put("Address", RequestBody.create(MediaType.parse("text/plain"), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), type + ""));
        map.put("categoryId", RequestBody.create(MediaType.parse("text/plain"), categoryId + ""));
        map.put("money", RequestBody.create(MediaType.parse("text/plain"), money + ""));
        map.put("DispatchId", RequestBody.create(MediaType.parse("text/plain"), "0"));
        map.put("time", RequestBody.create(MediaType.parse("text/plain"), time));
        map.put("BTId", RequestBody.create(MediaType.parse("text/plain"), tripTask.Id + ""));
        map.put("PaymentType", RequestBody.create(MediaType.parse("text/plain"), "0"));
        return map;
    }

    /**
     * 账单删除
     */
    private void deleteChargeIncome(int id) {
        if (!isNetAvaliable()) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
        } else {
            showDialog("正在删除账单，请稍候...");
            Map<String, String> map = new HashMap<>();
            map.put("billId", id + "");
            map.put("taskId", tripTask.Id + "");
            System.out.println("======账单删除====" + tripTask.Id);
            Call<BaseResp<String>> deleteIncomeCall = requestService.deleteBill(map);
            retrofitNetHelper.enqueueCall(deleteIncomeCall, deleteIncomeCallBack);
        }
    }

    /**
     * 支出的初始化布局
     */
    private void initChargeAccountPayforView(View chargeAccountPayforView) {
        chargeaccountgridpayfor = (GridView) chargeAccountPayforView.findViewById(R.id.chargeaccountgridpayfor);
        chargeAccountPayforTypeAdapter = new ChargeAccountPayforAdapter(this);
        chargeAccountPayforTypeAdapter.setPayforData(chargePayTypeList);
        //设置Adapter
        chargeaccountgridpayfor.setAdapter(chargeAccountPayforTypeAdapter);
        //listview的点击
        chargeAccountPayforDetailsListView = (AutoListView) chargeAccountPayforView.findViewById(R.id.chargeAccountPayforListView);
        // The listeners ignore the code passed here; refreshListener always reloads page 0 and
        // loadListener always fetches the next page.
        chargeAccountPayforDetailsListView.setOnRefreshListener(refreshListener, 0);
        chargeAccountPayforDetailsListView.setOnLoadListener(loadListener, 1);
        // Returns false so that scrolling and clicks inside the list still happen. Every touch
        // cancels edit mode; the edit dialog's Edit button then sets editChangeId again for the
        // entry chosen.
        chargeAccountPayforDetailsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                //取消编辑状态
                editChangeId = 0;
                return false;
            }
        });

        chargeAccountPayforDetailsAdapter = new ChargeAccountPayforDetailsAdapter(TripChargeAccountActivity.this);
        chargeAccountPayforDetailsAdapter.setDetailsData(chargePayDetailsList);
        chargeAccountPayforDetailsListView.setAdapter(chargeAccountPayforDetailsAdapter);


        //照片与键盘
        chargeAccountPayforRelate = (LinearLayout) findViewById(R.id.chargeAccountPayforRelate);
        chargeAccountPayforRelate.setVisibility(View.VISIBLE);
        chargeAccountCostEdit = (EditText) findViewById(R.id.chargeAccountCostEdit);
        // Keeps the system soft keyboard from appearing so that only the custom keyboard takes
        // input. The focus listener is added later in initKeyBoard, so this first requestFocus
        // does not pass through it; initView has already made the keyboard container visible.
        chargeAccountCostEdit.setShowSoftInputOnFocus(false);
        chargeAccountCostEdit.setFocusable(true);
        chargeAccountCostEdit.requestFocus();
        //添加照片的按钮
        chargeAccoundPayforImg = (ImageView) findViewById(R.id.chargeAccoundPayforImg);
        chargeAccoundPayforImg.setOnClickListener(this);
    }

    /**
     * 收入的初始化布局
     */
    private void initChargeAccountIncomeView(View chargeAccountIncomeView) {
        chargeaccountgridincome = (GridView) chargeAccountIncomeView.findViewById(R.id.chargeaccountgridincome);
        chargeAccountIncomeAdapter = new ChargeAccountIncomeAdapter(this);
        chargeAccountIncomeAdapter.setPayforData(chargeIncomeTypeList);
        chargeaccountgridincome.setAdapter(chargeAccountIncomeAdapter);
        //listview的点击
        chargeAccountIncomeDetailsListView = (AutoListView) chargeAccountIncomeView.findViewById(R.id.chargeAccountIncomeListView);
        chargeAccountIncomeDetailsListView.setOnRefreshListener(refreshIncomeListener, 0);
        chargeAccountIncomeDetailsListView.setOnLoadListener(incomeLoadListener, 1);
        chargeAccountIncomeDetailsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                //取消编辑状态
                editChangeIncomeId = 0;
                return false;
            }
        });
        chargeAccountIncomeDetailsAdapter = new ChargeAccountIncomeDetailsAdapter(this);
        chargeAccountIncomeDetailsAdapter.setDetailsData(chargeIncomeDetailsList);
        chargeAccountIncomeDetailsListView.setAdapter(chargeAccountIncomeDetailsAdapter);
    }

    /**
     * onclick方法
     */
    @OnClick(R.id.common_title_tv_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_tv_back://返回按钮
                Intent intent = new Intent();
                // Result code 11 with an empty intent, the same result that onBackPressed sets.
                setResult(11, intent);
                finish();
                break;
            case R.id.activity_chargeaccount_pay:
                chargeaccount_viewPager.setCurrentItem(0);
                break;
            case R.id.activity_chargeaccount_income:
                chargeaccount_viewPager.setCurrentItem(1);
                break;
            // A point is added only to a non-empty amount that has none yet, so an amount can
            // never start with ".". For example, "12" becomes "12.", and a second press changes
            // nothing.
            case R.id.pointText://数字键盘上的小数点
                String amount = chargeAccountCostEdit.getText().toString().trim();
                if (!amount.contains(".")) {
                    if (amount.length() > 0) {
                        amount = amount + ".";
                        chargeAccountCostEdit.setText(amount);
                    }
                }
                setCursorPosition();
                break;
            // Zero follows the digit rules with one difference: a leading zero may still take a
            // zero after the point. Traces: "" becomes "0"; "0" stays "0"; "0." becomes "0.0" and
            // then "0.00" (2-1-1=0<2, then 3-1-1=1<2) and then stops; "1234" becomes "12340" and
            // then stops at five characters.
            case R.id.zeroText://数字键盘上的0
                String amountZero = chargeAccountCostEdit.getText().toString().trim();
                System.out.println("=========输入的长度=========" + amountZero.length());
                if (amountZero.length() == 0) {
                    amountZero = amountZero + "0";
                    chargeAccountCostEdit.setText(amountZero);
                } else {
                    if (!amountZero.substring(0, 1).equals("0")) {
                        if (amountZero.contains(".")) {
                            if ((amountZero.length() - 1 - amountZero.toString().trim().indexOf(".")) < 2)//之所以要1，是因为全部的数字amount.length()-1的长度
                            {
                                amountZero = amountZero + "0";
                                chargeAccountCostEdit.setText(amountZero);
                            }
                        } else {
                            if (amountZero.length() < 5) {
                                amountZero = amountZero + "0";
                                chargeAccountCostEdit.setText(amountZero);
                            }
                        }

                    } else {
                        if (amountZero.contains(".")) {
                            if ((amountZero.length() - 1 - amountZero.toString().trim().indexOf(".")) < 2)//之所以要1，是因为全部的数字amount.length()-1的长度
                            {
                                amountZero = amountZero + "0";
                                chargeAccountCostEdit.setText(amountZero);
                            }

                        }
                    }
                }
                setCursorPosition();
                break;
            // Removes the last character; an empty amount is left unchanged.
            case R.id.deleteLinear://数字键盘上的deltet
                String amountdel = chargeAccountCostEdit.getText().toString().trim();
                if (amountdel.length() > 0) {
                    amountdel = amountdel.substring(0, amountdel.length() - 1);
                    chargeAccountCostEdit.setText(amountdel);
                }
                setCursorPosition();
                break;
            // Does nothing when the amount is empty. The time is reset first, so the entry carries
            // the confirm time. payOrIncome picks the kind, and the matching edit id picks between
            // creating an entry (id 0) and editing one. The amount text is not cleared here.
            case R.id.sureText://数字键盘上的 确认按钮
                if (chargeAccountCostEdit.getText().toString().trim().length() > 0) {
                    hideKeyboard();//点击提交的时候，隐藏自定义的键盘
                    commitTime = TimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss");
                    if (payOrIncome == 0) {//支出
                        if (editChangeId == 0)
                            setChargeAccountPayData(getRecordPath(0, categrayId, chargeAccountCostEdit.getText().toString().trim(), commitTime));
                        else
                            recordChargePayfor(getRecordChangePath(0, categrayId, chargeAccountCostEdit.getText().toString().trim(), commitTime));
                    } else if (payOrIncome == 1) {//收入
                        System.out.println("=========是编辑还是新增=======" + editChangeIncomeId + "=============" + categrayIncomeId);
                        if (editChangeIncomeId == 0)
                            setChargeAccountIncomeData(getRecordPath(1, categrayIncomeId, chargeAccountCostEdit.getText().toString().trim(), commitTime));
                        else
                            recordChargeIncome(getRecordIncomeChangePath(1, categrayIncomeId, chargeAccountCostEdit.getText().toString().trim(), commitTime));
                    }
                }
                break;
            // Picking an expense category ends any edit, empties the amount and shows the default
            // photo image. The photo folder is left as it is. The adapter's selection follows the
            // tapped position.
            case R.id.chargeAccountItem://支出item页
                final int clickPosition = (int) v.getTag();
                editChangeId = 0;
                categrayId = chargePayTypeList.get(clickPosition).getID();
                chargeAccountCostEdit.setText("");
                chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);

                chargeAccountPayforTypeAdapter.setSelectorFlag(clickPosition);
                chargeAccountPayforTypeAdapter.notifyDataSetChanged();


                showKeyboard();
                break;
            // Searches the category list for the entry's category name and highlights it, which
            // also sets categrayId. When several names match, the last one wins; when none match,
            // categrayId keeps its previous value. The dialog then offers Edit or Delete for this
            // entry.
            case R.id.chargeAccountPayCost://支出的分页列表中的Cost
                final int clickCostPosition = (int) v.getTag();
                for (int i = 0; i < chargePayTypeList.size(); i++) {
                    if (chargePayDetailsList.get(clickCostPosition).getCategoryName() != null && chargePayDetailsList.get(clickCostPosition).getCategoryName().equals(chargePayTypeList.get(i).getName())) {
                        setPayforAdapterChooseFlag(i);
                    }
                }
                hideKeyboard();
                final EditAndDelAlert editAndDelAlert = new EditAndDelAlert(this, R.style.edit_del_alert_dialog);
                editAndDelAlert.show();
                editAndDelAlert.setAlertDialogListener(new EditAndDelAlert.DialogInterface() {
                    @Override
                    public void OnEditClickListener() {
                        editAndDelAlert.dismiss();
                        //清空上次选择的图片
                        clearSelectedPhoto();
                        // Edit mode starts only here, after the folder has been emptied. The next
                        // confirm then updates this bill through recordChargePayfor.
                        editChangeId = chargePayDetailsList.get(clickCostPosition).getId();
                        chargeAccountCostEdit.setText("" + chargePayDetailsList.get(clickCostPosition).getMoney());
                        //图片的显示
                        if (chargePayDetailsList.get(clickCostPosition).getPicLink() != null && !chargePayDetailsList.get(clickCostPosition).getPicLink().equals("") && chargePayDetailsList.get(clickCostPosition).getPicLink().contains("http")) {
                            ImageLoader.getInstance().displayImage(chargePayDetailsList.get(clickCostPosition).getPicLink(), chargeAccoundPayforImg);
                            showDialog("数据加载中，请稍候...");
                            new MyAsyncTask().execute(chargePayDetailsList.get(clickCostPosition).getPicLink());
                        } else {
                            showKeyboard();
                            chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
                        }

                    }

                    @Override
                    public void OnDelClickListener() {
                        editAndDelAlert.dismiss();
                        deleteChargePayfor(chargePayDetailsList.get(clickCostPosition).getId());
                    }
                });
                break;
            // Opens the image viewer with a one-item list holding this entry's picture link,
            // starting at index 0.
            case R.id.chargeAccountPayImage://支出分页列表中的Image
                final int clickImgPosition = (int) v.getTag();
                ArrayList<String> url = new ArrayList<>();
                url.add(chargePayDetailsList.get(clickImgPosition).getPicLink());
                imageBrower(0, url);
                break;
            // Income category tap. It reads the public ID field of Category and resets edit mode,
            // the amount and the photo image, in the same way as the expense category tap.
            case R.id.chargeAccountIncomeItem://收入
                final int clickIncomePosition = (int) v.getTag();
                editChangeIncomeId = 0;
                categrayIncomeId = 0;
                categrayIncomeId = chargeIncomeTypeList.get(clickIncomePosition).ID;
                chargeAccountCostEdit.setText("");
                chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
                chargeAccountIncomeAdapter.setSelectorFlag(clickIncomePosition);
                chargeAccountIncomeAdapter.notifyDataSetChanged();
                showKeyboard();
                break;
            // Income counterpart of the expense cost tap. Entries whose category name is null or
            // empty select no category, so categrayIncomeId keeps its previous value.
            case R.id.chargeAccountIncomeCost://收入分页列表中的Cost
                final int clickCostIncomePosition = (int) v.getTag();
                for (int i = 0; i < chargeIncomeTypeList.size(); i++) {
                    System.out.println("=========点击的数据=========" + chargeIncomeDetailsList.get(clickCostIncomePosition).getCategoryName() + "===========" + chargeIncomeDetailsList.get(clickCostIncomePosition));
                    if (chargeIncomeDetailsList.get(clickCostIncomePosition).getCategoryName() != null && !chargeIncomeDetailsList.get(clickCostIncomePosition).getCategoryName().equals("")) {
                        if (chargeIncomeDetailsList.get(clickCostIncomePosition).getCategoryName().equals(chargeIncomeTypeList.get(i).Name)) {
                            setIncomeAdapterChooseFlag(i);
                        }
                    }
                }
                hideKeyboard();
                final EditAndDelAlert editAndDelIncomeAlert = new EditAndDelAlert(this, R.style.edit_del_alert_dialog);
                editAndDelIncomeAlert.show();
                editAndDelIncomeAlert.setAlertDialogListener(new EditAndDelAlert.DialogInterface() {
                    @Override
                    public void OnEditClickListener() {
                        editAndDelIncomeAlert.dismiss();
                        //清空上次选择的图片
                        clearSelectedPhoto();
                        // From here the confirm key edits this income entry through
                        // recordChargeIncome.
                        editChangeIncomeId = chargeIncomeDetailsList.get(clickCostIncomePosition).getId();
                        chargeAccountCostEdit.setText("" + chargeIncomeDetailsList.get(clickCostIncomePosition).getMoney());
                        //图片的显示
                        if (chargeIncomeDetailsList.get(clickCostIncomePosition).getPicLink() != null && !chargeIncomeDetailsList.get(clickCostIncomePosition).getPicLink().equals("") && chargeIncomeDetailsList.get(clickCostIncomePosition).getPicLink().contains("http")) {
                            ImageLoader.getInstance().displayImage(chargeIncomeDetailsList.get(clickCostIncomePosition).getPicLink(), chargeAccoundPayforImg);
                            showDialog("数据加载中，请稍候...");
                            new MyAsyncTask().execute(chargeIncomeDetailsList.get(clickCostIncomePosition).getPicLink());
                        } else {
                            showKeyboard();
                            chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
                        }

                    }

                    @Override
                    public void OnDelClickListener() {
                        editAndDelIncomeAlert.dismiss();
                        deleteChargeIncome(chargeIncomeDetailsList.get(clickCostIncomePosition).getId());
                    }
                });
                break;
            case R.id.chargeAccountIncomeImage://收入分页列表中的Image
                final int clickIncomeImgPosition = (int) v.getTag();
                ArrayList<String> ncomeuUrl = new ArrayList<>();
                ncomeuUrl.add(chargeIncomeDetailsList.get(clickIncomeImgPosition).getPicLink());
                imageBrower(0, ncomeuUrl);
                break;
            // Opens PhotoActivity with intentPhotoFlag 1. When this activity resumes, reloadPhoto
            // shows whatever file is then in the photo folder.
            case R.id.chargeAccoundPayforImg://添加的照片
                //跳转到照片添加的页面
                Intent photoIntent = new Intent(this, PhotoActivity.class);
                photoIntent.putExtra("intentPhotoFlag", 1);
                startActivity(photoIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 光标的移动
     */
    private void setCursorPosition() {
        Editable editable = chargeAccountCostEdit.getText();
        chargeAccountCostEdit.setSelection(editable.length());
    }

    /**
     * Launches ImagePagerActivity with the URL list and the index of the image to show first.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    /**
     * Left empty; setup runs from onCreate through initView instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        //下划线
        Paycursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
        PaybmWidth = Paycursor.getWidth();
        //设置过度动画
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //偏移量
        PayoffSet = (dm.widthPixels / 2 - PaybmWidth) / 2;
        Paymatrix.setTranslate(PayoffSet, 0);
        chargeaccount_cursor.setImageMatrix(Paymatrix);
        //初始位置
        PaycurrentItem = 0;
    }

    /**
     * Returns the absolute paths of every entry in the photo folder. The list is empty, never
     * null, when the folder is missing or is not a directory.
     */
    private List<String> getPicturePath() {
        List<String> list = new ArrayList<>();
        File dirFile = new File(CHARGEIMAGEUPLOADPATH);
        System.out.println("=========图片的路径==========" + dirFile.getAbsolutePath() + "=========文件存在与否======" + dirFile.exists());
        //文件夹存在并为文件夹
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                list.add(files[i].getAbsolutePath());
            }

            System.out.println("=======文件夹的大小=======" + list.size());
        }
        return list;
    }

    /**
     * 重新加载一下照片，如果存在就添加照片，否则默认添加
     */
    private void reloadPhoto() {
        File[] files = null;
        File dirFile = new File(CHARGEIMAGEUPLOADPATH);
        System.out.println("=========图片的路径Restart==========" + dirFile.getAbsolutePath() + "=========文件存在与否======" + dirFile.exists());
        //文件夹存在
        if (dirFile.exists() || dirFile.isDirectory()) {
            files = dirFile.listFiles();
        }
        if (files != null && files.length > 0) {
            System.out.println("=========图片的绝对路径==========" + files[0].getAbsolutePath());
            if (getImageThumbnail(files[0].getAbsolutePath(), 100, 100) == null) {
                chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
                clearSelectedPhoto();
            } else
                chargeAccoundPayforImg.setImageBitmap(getImageThumbnail(files[0].getAbsolutePath(), 100, 100));
        } else
            chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
    }

    //照片的删除
    private void clearSelectedPhoto() {
        //先清空文件夹里面的内容，保证里面只存在一张图片
        File dirFile = new File(CHARGEIMAGEUPLOADPATH);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            System.out.println("=========dirFile========="+dirFile.length());
            chargeAccoundPayforImg.setImageResource(R.drawable.chargeaccountphoto);
        }
    }

    /**
     * Runs after onCreate and on every return from another activity, so a photo chosen in
     * PhotoActivity appears on the button.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reloadPhoto();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Switching pages sets payOrIncome, colours the tabs, selects the first category of the new
     * page if there is one, empties the photo folder and slides the underline. The edit ids are
     * not reset here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            System.out.println("===========选择==========" + position);
            switch (position) {
                case 0:
                    payOrIncome = 0;
                    chargeaccount_pay.setTextColor(getResources().getColor(R.color.my_tab_selected));
                    chargeaccount_income.setTextColor(getResources().getColor(R.color.my_tab_unselected));
                    if (chargePayTypeList != null && chargePayTypeList.size() > 0)
                        setPayforAdapterChooseFlag(0);
                    clearSelectedPhoto();
                    break;
                case 1:
                    payOrIncome = 1;
                    chargeaccount_pay.setTextColor(getResources().getColor(R.color.my_tab_unselected));
                    chargeaccount_income.setTextColor(getResources().getColor(R.color.my_tab_selected));
                    if (chargeIncomeTypeList != null && chargeIncomeTypeList.size() > 0)
                        setIncomeAdapterChooseFlag(0);
                    clearSelectedPhoto();
                    break;
            }
            // One step is the width of one tab. With the 1080-pixel example, 240*2+60 = 540, so
            // moving from page 0 to page 1 slides from 0 to 540. PaycurrentItem is updated after
            // the animation is built, so the slide starts from the old page, and setFillAfter
            // keeps the underline there.
            int one = PayoffSet * 2 + PaybmWidth;// 单个动画的滑动图片滑动的距离
            Animation Payanimation = new TranslateAnimation(one * PaycurrentItem, one * position
                    , 0, 0);
            PaycurrentItem = position;
            Payanimation.setDuration(150);
            Payanimation.setFillAfter(true);// True:图片停在动画结束位置
            chargeaccount_cursor.startAnimation(Payanimation);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * Position must be a valid index into chargePayTypeList, or get throws. It sets the category
     * id that the next expense confirm will send and highlights that cell.
     */
    private void setPayforAdapterChooseFlag(int position) {
        categrayId = chargePayTypeList.get(position).getID();
        System.out.println("=========categrayId=========" + categrayId);
        //设置支出的选择的标记位
        chargeAccountPayforTypeAdapter.setSelectorFlag(position);
        chargeAccountPayforTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Income counterpart: position must be valid in chargeIncomeTypeList, and it sets
     * categrayIncomeId.
     */
    private void setIncomeAdapterChooseFlag(int position) {
        categrayIncomeId = chargeIncomeTypeList.get(position).ID;
        System.out.println("=========categrayIncomeId=========" + categrayIncomeId);
        //设置收入的选择的标记位
        chargeAccountIncomeAdapter.setSelectorFlag(position);
        chargeAccountIncomeAdapter.notifyDataSetChanged();
    }

    /**
     * listview的相关刷新操作
     */
    public void refreshData() {
        chargeAccountPayforDetailsListView.setPadding(0, 0, 0, 0);
        pageIndexPay = 0;
        listCode = 0;
        getChargeAccountPayforDetailList();

    }

    /**
     * Asks for the next page in append mode. pageIndexPay is increased before the request and is
     * not rolled back if the request fails.
     */
    private void loadData() {
        pageIndexPay++;
        listCode = 1;
        getChargeAccountPayforDetailList();
    }

    private AutoListView.OnRefreshListener refreshListener = new AutoListView.OnRefreshListener() {

        @Override
        public void onRefresh(int listViewCode) {
            refreshData();
        }
    };
    private AutoListView.OnLoadListener loadListener = new AutoListView.OnLoadListener() {

        @Override
        public void onLoad(int listViewCode) {
            loadData();
        }
    };

    /**
     * In replace mode the list field becomes the response list object itself, and later pages are
     * appended into it. A later page with no results reports a size of 1 to setResultSize instead
     * of 0. Example: page 0 returns 10 rows, giving setResultSize(10, pageSize); page 1 returns
     * none, giving setResultSize(1, pageSize). pageSize is an inherited value, separate from the
     * "10" sent in the request.
     */
    private void resetData(List<ChargePayDetailsList> msgs) {
        switch (listCode) {
            case 0:
                System.out.println("========刷新完了============");
                chargeAccountPayforDetailsListView.onRefreshComplete();
                chargePayDetailsList = msgs;
                chargeAccountPayforDetailsAdapter.setDetailsData(chargePayDetailsList);
                break;
            case 1:
                System.out.println("========加载完了============");
                chargeAccountPayforDetailsListView.onLoadComplete();
                chargePayDetailsList.addAll(msgs);
                chargeAccountPayforDetailsAdapter.setDetailsData(chargePayDetailsList);
                break;
            default:
                break;
        }
        if (pageIndexPay != 0 && msgs.size() == 0)
            chargeAccountPayforDetailsListView.setResultSize(1, pageSize);
        else
            chargeAccountPayforDetailsListView.setResultSize(msgs.size(), pageSize);
        if (msgs.size() > 0 && msgs.size() < pageSize) {
            chargeAccountPayforDetailsListView.setPadding(0, 0, 0, 0);
        }
        chargeAccountPayforDetailsAdapter.notifyDataSetChanged();
    }


    /**
     * listview的相关刷新操作
     */
    public void refreshIncomeData() {
        chargeAccountIncomeDetailsListView.setPadding(0, 0, 0, 0);
        pageIndexIncome = 0;
        listCodeIncome = 0;
        getChargeAccountIncomeDetailList();

    }

    /**
     * Requests the next income page in append mode; the index is increased before the request.
     */
    private void loadIncomeData() {
        pageIndexIncome++;
        listCodeIncome = 1;
        getChargeAccountIncomeDetailList();
    }

    private AutoListView.OnRefreshListener refreshIncomeListener = new AutoListView.OnRefreshListener() {

        @Override
        public void onRefresh(int listViewCode) {
            refreshIncomeData();
        }
    };
    private AutoListView.OnLoadListener incomeLoadListener = new AutoListView.OnLoadListener() {

        @Override
        public void onLoad(int listViewCode) {
            loadIncomeData();
        }
    };

    /**
     * Same replace-or-append rules as resetData, driven by listCodeIncome and pageIndexIncome.
     */
    private void resetIncomeData(List<ChargePayDetailsList> msgs) {
        switch (listCodeIncome) {
            case 0:
                System.out.println("========刷新完了============");
                chargeAccountIncomeDetailsListView.onRefreshComplete();
                chargeIncomeDetailsList = msgs;
                chargeAccountIncomeDetailsAdapter.setDetailsData(chargeIncomeDetailsList);
                break;
            case 1:
                System.out.println("========加载完了============");
                chargeAccountIncomeDetailsListView.onLoadComplete();
                chargeIncomeDetailsList.addAll(msgs);
                chargeAccountIncomeDetailsAdapter.setDetailsData(chargeIncomeDetailsList);
                break;
            default:
                break;
        }
        if (pageIndexIncome != 0 && msgs.size() == 0)
            chargeAccountIncomeDetailsListView.setResultSize(1, pageSize);
        else
            chargeAccountIncomeDetailsListView.setResultSize(msgs.size(), pageSize);
        if (msgs.size() > 0 && msgs.size() < pageSize)
            chargeAccountIncomeDetailsListView.setPadding(0, 0, 0, 0);
        chargeAccountIncomeDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Downloads the entry's picture on a background thread. onPostExecute runs on the main thread
     * and saves the bitmap into the photo folder, and a null bitmap is handled there as well.
     */
    class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            return HttpUtil.getNetWorkBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveNetWorkImages(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Makes the keyboard focusable and shows its container; hideKeyboard only hides the container.
     */
    private void showKeyboard() {
        //键盘让其得到焦点
        virtualKeyboardView.setFocusable(true);
        virtualKeyboardView.setFocusableInTouchMode(true);
        //控制键盘弹出
        chargeAccountRelate.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        chargeAccountRelate.setVisibility(View.GONE);
    }

    /**
     * The activity gets only touches that no child view consumed. A touch-down while some view has
     * focus cancels both edit modes and hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {//点击全局的时候，键盘隐藏
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus()
                    .getWindowToken() != null) {
                editChangeId = 0;
                editChangeIncomeId = 0;

                hideKeyboard();
            }
        }
        return super.onTouchEvent(event);

    }

    /**
     * Saves the downloaded picture as a timestamp-named JPEG at quality 30. Because the edit
     * handler emptied the folder before the download, this file is normally the one a later
     * confirm uploads. Every branch dismisses the loading dialog opened in the edit handler and
     * shows the keyboard again.
     */
    private void saveNetWorkImages(Bitmap bitmap) {
        //外部存储已挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imageName = (System.currentTimeMillis()) + ".jpg";
            if (bitmap != null) {
                //定义目录
                File dirs = new File(CHARGEIMAGEUPLOADPATH);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                //目录存在
                File file = new File(CHARGEIMAGEUPLOADPATH + imageName); //定义图片存储的路径
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                    }
                }
                System.out.println("==========下载图片的路径=========" + file.getAbsolutePath());
                try {
                    FileOutputStream ostream = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, ostream);
                    } finally {
                        ostream.close();
                    }
                    loadingDialog.dismiss();//加载数据成功，取消加载框
                    showKeyboard();

                } catch (Exception e) {
                    loadingDialog.dismiss();//加载数据失败，取消加载框
                    e.printStackTrace();
                    ToastUtil.showToastMessage(TripChargeAccountActivity.this, "您留存的图片下载失败，请重试!");
                    showKeyboard();
                }
            } else {
                loadingDialog.dismiss();//加载数据失败，取消加载框
                showKeyboard();
            }
        } else {
            loadingDialog.dismiss();//加载数据失败，取消加载框
            showKeyboard();
        }
    }

    /**
     * Sets the same result code 11 as the title's back button before closing.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(11, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Empty override required by BaseActivity; it has no behaviour here.
     */
    @Override
    public void notRemind() {

    }
}
