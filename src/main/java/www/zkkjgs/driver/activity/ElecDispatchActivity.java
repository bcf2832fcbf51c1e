/*
 * Screen where a driver loads the current dispatch record from a Bluetooth weighing device or from
 * the server, edits the gross, tare and net weights, and writes the net and tare back to the
 * device and then to the server. Setup reads dispatchSN and Did from the launching Intent, builds
 * two Retrofit helpers with UID, VER and TOKEN headers, fetches recId, and asks whether the photo
 * row should be shown. Reading runs from the license scan through blueToothDataCallBack key 1 and
 * setBtoothAndOldDeviceLicenceData to readBusiness, then key 3 either shows the device record or
 * falls back to getElectDispatch. Writing runs from the precision query through writeBusiness and
 * the device write to key 4, then writeBusinessToServer. A captured or picked photo is uploaded
 * with Did, and the weights in the reply fill the three weight fields; eleDispatchInfo and
 * editListing are the state these paths share.
 */
package www.zkkjgs.driver.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.api.RequestService;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.bluetooth.MsgBase;
import www.zkkjgs.driver.bluetooth.activity.BluetoothBaseActivity;
import www.zkkjgs.driver.bluetooth.protocolhanlder.ProtocolByteUtils;
import www.zkkjgs.driver.entity.BdBean;
import www.zkkjgs.driver.entity.DispatchDetail;
import www.zkkjgs.driver.entity.ElecDispatchInfo;
import www.zkkjgs.driver.entity.SysElecDispatchBean;
import www.zkkjgs.driver.listener.OnPermissionListener;
import www.zkkjgs.driver.utils.AuthUploadDialog;
import www.zkkjgs.driver.utils.StringUtils;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.utils.ToastUtil;
import www.zkkjgs.driver.view.LoadingDialog;

/**
 * Relies on the Bluetooth base class for scanning, readAndWriteData, licenseMap, carNum, userId,
 * username, token, loadingDialog and the shared requestService, and gets device results in
 * blueToothDataCallBack. setButtonEnable acts as the screen's state switch: the weight inputs and
 * the write button are enabled only after a record has been shown by setCurrentBusinessData.
 */
public class ElecDispatchActivity extends BluetoothBaseActivity implements View.OnClickListener {
	/**
	 * 车牌号
	 */
	private AutoCompleteTextView mActvLicense;
	/**
	 * 按钮
	 */
	private Button mBtnReadLicense, mBtnReadBusiness, mBtnWriteBusiness;
	/**
	 * 运单字段
	 */
	private TextView mEdtSendSingleNumber, mEdtDispatchSn, mEdtDeliveryUnit, textLicense, mEdtDriver, mEdtTransportGoods, mEdtCategory;
	/**
	 * Gross, tare and net inputs, in that order. The watchers in initEditTextEvent keep each one
	 * to two decimals and, once a record is loaded, set net to gross minus tare.
	 */
	private EditText mEdt_ten, mEdt_Gross_ten, mEdt_Tare_ten;
	/**
	 * Scrolling run log; every read and write outcome is appended as the license, a colon and the
	 * message, each on its own line.
	 */
	private EditText et_log_info;
	/**
	 * 运单实体
	 */
	private ElecDispatchInfo eleDispatchInfo = new ElecDispatchInfo();
	/**
	 * 是否填写
	 */
	private boolean editListing = false;
	/**
	 * 是否支持百斤精度
	 */
	private boolean isHundredSupport = false;
	/**
	 * Taken from the launching Intent. An empty dispatchSN makes paramVerify block every button
	 * action, and a device record is shown only when its dispatch_sn equals dispatchSN.
	 */
	private String dispatchSN;
	private String Did;
	/**
	 * Receiver id from the waybill detail reply. It starts empty, so a precision query sent before
	 * that reply arrives still carries a value.
	 */
	private String recId = "";

	/**
	 * 毛重、皮重、净重
	 */
	private String mWeight;
	/**
	 * Together with mWeight and jWeight, holds the last shown or submitted weights as text; the
	 * log lines written after a read and after a server submit are built from them.
	 */
	private String pWeight;
	private String jWeight;

	private TextView tvBack;
	private AlertDialog writeBlueDialog;


	private ImageView im_add_pic;
	/**
	 * Request codes that onActivityResult matches; the crop code is listed but its case does
	 * nothing.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 12;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	/**
	 * Target file for camera output. openCamera rebuilds it before each capture, and
	 * onActivityResult builds a URI from the same object to read the photo back.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());


	private RequestService mRequestService;//获取网络的回调接口
	private HRetrofitNetHelper mRetrofitNetHelper;//网络请求帮助类
	private String user_icons_path = Environment.getExternalStorageDirectory() + "/HTH/user.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_new_one);

		initTitle(this, R.id.activity_tv_title, this, "矿发", noFunction);

		// init must run before initViews, because getPicVisible, called from initViews, uses
		// mRequestImgService, which init creates. initEvent and initEditTextEvent must come after
		// initViews, because they use the view fields it fills.
		init();
		initViews();
		initEvent();
		initEditTextEvent();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Loads userId, token and the other user fields from the base class before they go into
		// the request headers below.
		readUserInfo();
		Map headers = new HashMap<>();
		headers.put("UID", userId);
		headers.put("VER", getVersion());
		headers.put("TOKEN", token);
		SystemLog.d("ElecDispatch", userId + "===登录==" + token);
		// The main helper serves the precision query. The image helper, on a different host,
		// serves the photo-row visibility check and the photo upload. Both send the same header
		// map.
		mRetrofitNetHelper = HRetrofitNetHelper.getInstance(this, "http://203.0.113.1:81/WebApi/", headers, loadingDialog, alreadyLoadHandler, true, false);
		mRequestService = mRetrofitNetHelper.getAPIService(RequestService.class);

		mRetrofitImgNetHelper = HRetrofitNetHelper.getInstance(this, "http://203.0.113.2:8098", headers, loadingDialog, alreadyLoadHandler, true, false);
		mRequestImgService = mRetrofitImgNetHelper.getAPIService(RequestService.class);
		// Runs last, because getRecIdHttp needs the user fields that readUserInfo has loaded.
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		dispatchSN = intent.getStringExtra("dispatchSN");
		Did = intent.getStringExtra("Did");
		// Missing extras only raise a toast here; the screen stays open, and paramVerify stops the
		// actions later.
		if (dispatchSN == null || "".equals(dispatchSN)) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "请确认是否有正在执行中的任务！");
		}
		if (Did == null || Did.equals("")) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "请确认是否有正在执行中的任务！！");
		}
		// Fetches recId early, so it is ready when the write button starts the precision query.
		getRecIdHttp();

	}

	private RequestService mRequestImgService;//获取网络的回调接口
	private HRetrofitNetHelper mRetrofitImgNetHelper;//网络请求帮助类

	private void getPicVisible() {
		// String.valueOf turns a null Did into the text "null" instead of throwing, so the request
		// is still sent.
		RequestBody dispId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Did));

		showLoading("加载中");
		retrofit2.Call<BaseResp<Boolean>> isVisible = mRequestImgService.isVisible(dispId);
		mRetrofitImgNetHelper.enqueueCall(isVisible, picVisible);
	}

	private LinearLayout linear_bd;

	/**
	 * 初始化控件
	 */
	public void initViews() {
		mActvLicense = (AutoCompleteTextView) findViewById(R.id.activity_tcsend_et_read_license);
		mBtnReadLicense = (Button) findViewById(R.id.activity_tcsend_btn_read_license);
		mBtnReadBusiness = (Button) findViewById(R.id.activity_tcsend_btn_read_current_business);
		mBtnWriteBusiness = (Button) findViewById(R.id.activity_tcsend_btn_write_current_business);

		mEdtSendSingleNumber = (TextView) findViewById(R.id.activity_tcsend_et_send_single_number);
		mEdtDispatchSn = (TextView) findViewById(R.id.activity_tcsend_et_dispatch_sn);
		mEdtDeliveryUnit = (TextView) findViewById(R.id.activity_tcsend_et_delivery_unit);
		textLicense = (TextView) findViewById(R.id.activity_tcsend_et_license_plate);
		mEdtDriver = (TextView) findViewById(R.id.activity_tcsend_et_driver);
		mEdtTransportGoods = (TextView) findViewById(R.id.activity_tcsend_et_transport_goods);
		mEdtCategory = (TextView) findViewById(R.id.activity_tcsend_et_category);

		mEdt_ten = (EditText) findViewById(R.id.et_ten);
		mEdt_Gross_ten = (EditText) findViewById(R.id.et_gross_ten);
		mEdt_Tare_ten = (EditText) findViewById(R.id.et_tare_ten);

		et_log_info = (EditText) findViewById(R.id.activity_tcsend_et_log_info);

		tvBack = (TextView) findViewById(R.id.common_title_tv_back);
		im_add_pic = findViewById(R.id.im_add_pic);


		linear_bd = findViewById(R.id.linear_bd);
		// Starts the visibility check as soon as linear_bd is bound, since the callback changes
		// that view.
		getPicVisible();

	}

	/**
	 * Only an explicit false from the image service hides linear_bd; a null reply or true leaves
	 * it visible. This service's reply is read through the lowercase data field.
	 */
	private HRetrofitNetHelper.RetrofitCallBack<Boolean> picVisible = new HRetrofitNetHelper.RetrofitCallBack<Boolean>() {
		@Override
		public void onSuccess(BaseResp<Boolean> t) {
			hideLoading();
			if (t != null) {
				if (!t.data) {
					linear_bd.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onFailure(String info) {
			hideLoading();
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), info);
		}

		@Override
		public void onResultFalse() {

		}
	};

	/**
	 * 初始化监听事件
	 */
	public void initEvent() {
		mBtnReadLicense.setOnClickListener(this);
		mBtnReadBusiness.setOnClickListener(this);
		mBtnWriteBusiness.setOnClickListener(this);

		tvBack.setOnClickListener(this);
		im_add_pic.setOnClickListener(this);

		// Read and write stay disabled until a license has been read, so the first action
		// available is the license scan.
		mBtnReadBusiness.setEnabled(false);
		mBtnWriteBusiness.setEnabled(false);

		et_log_info.setMovementMethod(ScrollingMovementMethod.getInstance());
		et_log_info.setSelection(et_log_info.getText().length(), et_log_info.getText().length());
		// While a finger is on the log, the parent is asked not to intercept the touch, so the log
		// scrolls instead of the page; on ACTION_UP the parent may intercept again. Returning
		// false lets the EditText still handle the event.
		et_log_info.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()) {
					case R.id.activity_tcsend_et_log_info:
						v.getParent().requestDisallowInterceptTouchEvent(true);
						if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Attaches the same three formatting rules to each weight field; the gross and tare watchers
	 * also derive the net. Each setText inside a watcher runs the watcher again with the corrected
	 * text.
	 */
	private void initEditTextEvent() {
		mEdt_Gross_ten.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts input to two decimals. For example, in "12.345" the dot is at index 2 and 6
				// - 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) = "12.34".
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mEdt_Gross_ten.setText(s);
						mEdt_Gross_ten.setSelection(s.length());
					}
				}
				// Input that is only "." becomes "0.", and the cursor is placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEdt_Gross_ten.setText(s);
					mEdt_Gross_ten.setSelection(2);
				}

				// A leading zero must be followed by a dot. For example, "05" has "5" at index 1,
				// so the field is cut back to "0" and the watcher stops for this change.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEdt_Gross_ten.setText(s.subSequence(0, 1));
						mEdt_Gross_ten.setSelection(1);
						return;
					}

				}
				// After a record is loaded (editListing is true) and both gross and tare are
				// positive, net = gross - tare through BigDecimal. For example, gross 35.5 and
				// tare 15.2 give net 20.3; a tare above the gross only raises a toast and leaves
				// net unchanged.
				if (editListing == true && !s.toString().trim().equals("") && Double.valueOf(s.toString().trim()) > 0) {
					if (!mEdt_Tare_ten.getText().toString().trim().equals("") && Double.valueOf(mEdt_Tare_ten.getText().toString().trim()) > 0) {
						BigDecimal grossTen = new BigDecimal(s.toString().trim());
						BigDecimal tareTen = new BigDecimal(mEdt_Tare_ten.getText().toString().trim());
						if ((grossTen.doubleValue() > 0 && tareTen.doubleValue() > 0) || (grossTen.doubleValue() > 0 && tareTen.doubleValue() == 0)) {
							if (grossTen.doubleValue() >= tareTen.doubleValue()) {
								mEdt_ten.setText(grossTen.subtract(tareTen).doubleValue() + "");
							} else {
								ToastUtil.getInstance();
								ToastUtil.showToastMessage(ElecDispatchActivity.this, "皮重不能大于毛重！");
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Same rules as the gross watcher; here the edited text is the tare and the gross is read
		// from its field.
		mEdt_Tare_ten.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mEdt_Tare_ten.setText(s);
						mEdt_Tare_ten.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEdt_Tare_ten.setText(s);
					mEdt_Tare_ten.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEdt_Tare_ten.setText(s.subSequence(0, 1));
						mEdt_Tare_ten.setSelection(1);
						return;
					}

				}
				if (editListing == true && !mEdt_Gross_ten.getText().toString().trim().equals("") && Double.valueOf(mEdt_Gross_ten.getText().toString().trim()) > 0) {
					if (!s.toString().trim().equals("") && Double.valueOf(s.toString().trim()) > 0) {
						BigDecimal grossTen = new BigDecimal(mEdt_Gross_ten.getText().toString().trim());
						BigDecimal tareTen = new BigDecimal(s.toString().trim());
						if ((grossTen.doubleValue() > 0 && tareTen.doubleValue() > 0) || (grossTen.doubleValue() > 0 && tareTen.doubleValue() == 0)) {
							if (grossTen.doubleValue() >= tareTen.doubleValue()) {
								mEdt_ten.setText(grossTen.subtract(tareTen).doubleValue() + "");
							} else {
								ToastUtil.getInstance();
								ToastUtil.showToastMessage(ElecDispatchActivity.this, "皮重不能大于毛重！");
							}
						}
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Only formatting applies to the net field; editing it never changes the gross or tare.
		mEdt_ten.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						mEdt_ten.setText(s);
						mEdt_ten.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mEdt_ten.setText(s);
					mEdt_ten.setSelection(2);
				}

				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mEdt_ten.setText(s.subSequence(0, 1));
						mEdt_ten.setSelection(1);
						return;
					}

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_tcsend_btn_read_license: //读取车牌号
				// Clears results from any earlier scan, so setBtoothAndOldDeviceLicenceData sees
				// only licenses found by this scan.
				if (paramVerify()) {
					licenseMap.clear();
					readLicense();
				}
				break;
			case R.id.activity_tcsend_btn_read_current_business: //读取当前运单信息
				if (paramVerify()) {
					readBusiness("运单读取中");
				}
				break;
			case R.id.activity_tcsend_btn_write_current_business: //写入当前运单信息
				if (paramVerify()) {
					try{
						// A net weight must be present and above zero before the precision query
						// runs. Text that Double cannot parse is caught below and reported as a
						// bad weight.
						if (!mEdt_ten.getText().toString().trim().equals("") && Double.valueOf(mEdt_ten.getText().toString().trim())>0){
							getElecVaildCorpConfigOverHundred();
						}else {
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, "净重不能为0！");
						}
					}catch (NumberFormatException e){
						ToastUtil.getInstance();
						ToastUtil.showToastMessage(this, "重量填写有误，请检查！");
					}

				}
				break;
			case R.id.common_title_tv_back:
				finish();
				break;
			case R.id.im_add_pic:
				getPicSelect();
				break;
		}
	}

	private void getPicSelect() {
		// Offers camera or gallery; each choice first requests permissions and opens its picker
		// only if they are granted.
		new AuthUploadDialog(this).builder().setCanceledOnTouchOutside(true).setOnClickTakePickerListener(view -> {
			openPzCamera();
		}).setOnClickPhotoListener(v -> {
			openImage();
		}).show();
	}

	private void openImage() {
		// Storage permissions are needed for the gallery pick; the camera path also asks for
		// CAMERA.
		reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
			@Override
			public void onGranted() {
				openGallery();
			}

			@Override
			public void onDenied() {
				Toast.makeText(ElecDispatchActivity.this, "请允许添加存储权限以访问相册、图库", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void openPzCamera() {
		reqPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new OnPermissionListener() {
			@Override
			public void onGranted() {
				openCamera();
			}

			@Override
			public void onDenied() {
				Toast.makeText(ElecDispatchActivity.this, "请允许添加存储、相机权限以拍照上传", Toast.LENGTH_SHORT).show();
			}
		});
	}


	private void openGallery() {
		// 调用系统的相册
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private void openCamera() {
		// 调用系统相机
		tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
		// The photo result is written to tempFile through EXTRA_OUTPUT, so onActivityResult reads
		// the image from that file, not from the result Intent.
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(ElecDispatchActivity.this, "www.zkkjgs.driver.fileprovider", tempFile);
		} else {
			uri = Uri.fromFile(tempFile);
		}
		// 下面这句指定调用相机拍照后的照片存储的路径
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(takePhotoIntent, PHOTO_REQUEST_TAKEPHOTO);
	}

	/**
	 * 校验数据
	 *
	 * @return
	 */
	private boolean paramVerify() {
		// Checks only dispatchSN; Did is checked separately where the photo is uploaded.
		if (dispatchSN == null || "".equals(dispatchSN)) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "请确认是否有正在执行中的任务！");
			return false;
		}
		return true;
	}

	/**
	 * 读车牌号
	 */
	private void readLicense() { //读取车牌号
		// Only the read-license button stays enabled while the scan runs. The license input and
		// all record fields are cleared, so values from an earlier run cannot be written.
		setButtonEnable(true, false, false);
		mActvLicense.setText("");
		mActvLicense.setFocusable(false);
		mActvLicense.clearFocus();
		setNullInfo();

		scanBluetoothDevice();//开启蓝牙扫描
	}

	/**
	 * 读取运单和称重信息
	 *
	 * @param msg
	 */
	private void readBusiness(String msg) { //读取当前运单信息
		// Read is allowed only for a license that matches verifyLicense. The write button and
		// weight inputs stay disabled until key 3 leads to setCurrentBusinessData.
		if (verifyLicense(mActvLicense)) {
			setButtonEnable(true, true, false);
			setNullInfo();
			showDialog(msg);
			readAndWriteData("readBusiness", mActvLicense.getText().toString().trim(), null);
		}
	}

	/**
	 * 写运单重量
	 */
	private void writeBusiness() {
		// Checks run in order: network, license format, and a match between the typed license and
		// the license of the loaded record, so weights are never written to a vehicle other than
		// the one the record came from.
		if (!isNetAvaliable()) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "网络已断开，请稍后再试哦~");
			return;
		}
		if (!verifyLicense(mActvLicense)) {
			return;
		}
		String currentLicense = mActvLicense.getText().toString().trim();
		String readLicense = textLicense.getText().toString().trim();
		if (!currentLicense.equals(readLicense)) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "系统车辆与当前车辆不一致，请检查！");
			return;
		}
		String jWeight = mEdt_ten.getText().toString().trim();
		String pWeight = mEdt_Tare_ten.getText().toString().trim();
		String mWeight = mEdt_Gross_ten.getText().toString().trim();

		if (TextUtils.isEmpty(jWeight)) {
			jWeight = "";
		}
		if (TextUtils.isEmpty(pWeight)) {
			pWeight = "";
		}
		if (TextUtils.isEmpty(mWeight)) {
			mWeight = "";
		}
		// Empty fields were set to the "" literal just above, so this identity check catches them;
		// the message names only net and tare, but an empty gross is rejected too.
		if (jWeight == "" || jWeight == null || mWeight == "" || pWeight == "") {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "净重和皮重不可为空！");
			return;
		}
		float jzhong = Float.valueOf(jWeight);
		float pzhong = Float.valueOf(pWeight);
		float mzhong = Float.valueOf(mWeight);
		// Each weight is capped at 200, checked separately for net, tare and gross, so the first
		// value over the cap decides the message.
		if (jzhong > 200) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) ElecDispatchActivity.this.findViewById(R.id.toast_layout_root), "输入的净重不能大于200");
			return;
		}
		if (pzhong > 200) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) ElecDispatchActivity.this.findViewById(R.id.toast_layout_root), "输入的皮重不能大于200");
			return;
		}
		if (mzhong > 200) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) ElecDispatchActivity.this.findViewById(R.id.toast_layout_root), "输入的毛重不能大于200");
			return;
		}
		// Net and gross must be nonzero; a zero tare is accepted.
		if (jzhong == 0 || mzhong == 0) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "净重或毛重不能为0！");
			return;
		}

		// Any weight strictly between 0 and 1 is rejected, for example 0.5. Zero passes these
		// three checks because it is not above 0.
		if (mzhong > 0 && mzhong < 1) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "数据不在阈值范围");
			return;
		}
		if (jzhong > 0 && jzhong < 1) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "数据不在阈值范围");
			return;
		}
		if (pzhong > 0 && pzhong < 1) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "数据不在阈值范围");
			return;
		}
		try {
			// With hundred precision, the net and tare strings are each passed through
			// encodeWeight and bcd2ToString, and the results go into sTareWeight and sGrossWeight.
			// The plain strings go into sendTareWeight and sendGrossWeight, and the stored receive
			// weights are re-encoded the same way.
			if (isHundredSupport) {
				eleDispatchInfo.recGoodsResourse = "******";
				eleDispatchInfo.isHundred = true;
				//矿发
				byte[] cByte = ProtocolByteUtils.encodeWeight(jWeight, jWeight.length());
				eleDispatchInfo.sTareWeight = ProtocolByteUtils.bcd2ToString(cByte);
				byte[] mByte = ProtocolByteUtils.encodeWeight(pWeight, pWeight.length());
				eleDispatchInfo.sGrossWeight = ProtocolByteUtils.bcd2ToString(mByte);

				eleDispatchInfo.sendTareWeight = jWeight;
				eleDispatchInfo.sendGrossWeight = pWeight;
				//收货
				String rcvGross = eleDispatchInfo.rcvGrossWeight;
				String rcvTare = eleDispatchInfo.rcvTareWeight;
				byte[] rcvgrossbytem = ProtocolByteUtils.encodeWeight(rcvGross, rcvGross.length());
				eleDispatchInfo.rcvGrossWeight = ProtocolByteUtils.bcd2ToString(rcvgrossbytem);
				byte[] rcvGTarebytem = ProtocolByteUtils.encodeWeight(rcvTare, rcvTare.length());
				eleDispatchInfo.rcvTareWeight = ProtocolByteUtils.bcd2ToString(rcvGTarebytem);

			} else {
				// Without hundred precision, sendTareWeight gets the net and sendGrossWeight gets
				// the tare, and any value of 100 or more is rejected. For example, a gross of 120
				// passes the 200 cap but stops here.
				eleDispatchInfo.isHundred = false;
				//装货数据
				eleDispatchInfo.sendTareWeight = jWeight;
				eleDispatchInfo.sendGrossWeight = pWeight;

				if (Double.valueOf(jWeight)>=100 || Double.valueOf(pWeight)>=100 || Double.valueOf(mWeight)>=100){
					ToastUtil.getInstance();
					ToastUtil.showToastMessage(this, "填写的数字需小于100");
					return;
				}
			}
		} catch (NumberFormatException e) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "重量填写有误，请检查！");
			return;
		}
		// The write button is disabled while the write is in flight. The record goes out with
		// status 3, and the device answer comes back as key 4 in blueToothDataCallBack.
		setButtonEnable(true, true, false);
		eleDispatchInfo.status = 3;
		showDialog("矿发数据提交中");
		readAndWriteData("writeBusiness", currentLicense, eleDispatchInfo);
		commitLog(new StringBuffer().append("蓝牙协议向设备提交矿发运单：【").append(eleDispatchInfo.toString()).append("】").toString());
	}

	/**
	 * 重写提示对话框
	 *
	 * @param msg
	 */
	private void showDialigToSeviceAndDevice(String msg, boolean writeDevice) {
		// Non-cancelable dialog. "Retry" calls writeBusiness only when writeDevice is false, and
		// any dialog still showing is dismissed first, so only one stays on screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton("重写", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!writeDevice) {
					writeBusiness();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		if (writeBlueDialog != null && writeBlueDialog.isShowing()) {
			writeBlueDialog.dismiss();
			writeBlueDialog = null;
		}
		writeBlueDialog = builder.create();
		writeBlueDialog.show();
	}

	/**
	 * 写入服务器
	 */
	private void writeBusinessToServer(boolean writeDeviceSuccess) {
		try {
			if (eleDispatchInfo != null) {
				if (!isNetAvaliable()) {
					loadingDialog.dismiss();
					ToastUtil.getInstance();
					ToastUtil.showToastMessage(this, "网络已断开，请稍后再试哦~");
					return;
				}
				// Rebuilds the three weights from the record: gross = sendGrossWeight +
				// sendTareWeight, tare = sendGrossWeight, net = sendTareWeight. For example, 15
				// and 20 give gross 35.0. These assign the fields, not locals, so
				// sendValueCallBack logs the submitted values.
				BigDecimal grossWeight = new BigDecimal(eleDispatchInfo.sendGrossWeight).add(new BigDecimal(eleDispatchInfo.sendTareWeight));
				mWeight = "" + grossWeight.doubleValue();

				pWeight = "" + eleDispatchInfo.sendGrossWeight;
				jWeight = "" + eleDispatchInfo.sendTareWeight;
				setButtonEnable(true, true, false);
				Map<String, String> params = new HashMap<String, String>();
				params.put("dispatch_sn", eleDispatchInfo.dispatch_sn);
				params.put("car_num", eleDispatchInfo.car_num);
				params.put("weight", jWeight); //净重
				params.put("tareWeight", pWeight); //皮重
				params.put("data_source", "0");
				params.put("device_id", userId);
				params.put("PDAName", username);
				// successFlag tells the server whether the device write succeeded; key 4 calls
				// this only after a successful device write, so it sends 1 there.
				if (writeDeviceSuccess) {
					params.put("successFlag", "1");
				} else {
					params.put("successFlag", "0");
				}
				Call<BaseResp<String>> stringCall;
				stringCall = requestService.commitWriteDispSendGrossV2(params);
				retrofitNetHelper.enqueueCall(stringCall, sendValueCallBack);
			} else {
				loadingDialog.dismiss();
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(this, "运单数据异常，请检查！");

				et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "运单数据异常，请检查！" + "\n");
			}
		} catch (Exception e) {
			loadingDialog.dismiss();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "矿发量提交异常，请重试！");
			et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "矿发量提交异常，请重试！" + "\n");
		}

	}

	/**
	 * Status 1 means accepted: the screen logs the three weights and sets gross to tare + net. Any
	 * other status shows the server message if there is one. In every case the outcome goes to
	 * commitLog.
	 */
	private HRetrofitNetHelper.RetrofitCallBack<String> sendValueCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
		@Override
		public void onSuccess(BaseResp<String> t) {
			loadingDialog.dismiss();
			StringBuffer buffer = new StringBuffer().append("蓝牙协议向服务器提交矿发运单：【" + eleDispatchInfo.toString() + "】，提交结果：【");
			if (t.Status == 1) {
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(ElecDispatchActivity.this, "矿发量提交成功！");
				et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "矿发量提交成功！毛重" + mWeight + "皮重" + pWeight + "净重" + jWeight + "\n");
				setButtonEnable(true, true, false);
				buffer.append("矿发量提交成功！】");
				// 更新本地毛重
				BigDecimal taerWeight = new BigDecimal(mEdt_Tare_ten.getText().toString().trim());
				BigDecimal sendWeight = new BigDecimal(mEdt_ten.getText().toString().trim());
				String newMZ = taerWeight.add(sendWeight).toString();
				mEdt_Gross_ten.setText(newMZ);
			} else {
				if (!StringUtils.isEmpty(t.Msg)) {
					ToastUtil.getInstance();
					ToastUtil.showToastMessage(ElecDispatchActivity.this, t.Msg);
					buffer.append(t.Msg + "】");
				}
			}
			commitLog(buffer.toString());
		}

		@Override
		public void onFailure(String info) {
			loadingDialog.dismiss();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(ElecDispatchActivity.this, "矿发量提交失败，请重试！");
			StringBuffer buffer = new StringBuffer().append("蓝牙协议向服务器提交矿发：【" + eleDispatchInfo.toString() + "】，提交结果：【").append("矿发量提交失败，请重试！】 ").append(info);
			et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "矿发量提交失败，请重试！" + "\n");
			commitLog(buffer.toString());
		}

		@Override
		public void onResultFalse() {

		}
	};

	/**
	 * 设置按钮是否可以点
	 *
	 * @param readLicence
	 * @param readInfo
	 * @param writeInfo
	 */
	private void setButtonEnable(Boolean readLicence, Boolean readInfo, Boolean writeInfo) {
		// The three setEnabled calls are overridden for read and write just below, which also set
		// clickability and a blue or grey background. The weight inputs follow the write flag, so
		// weights are editable only while writing is allowed.
		mBtnReadLicense.setEnabled(readLicence);
		mBtnReadBusiness.setEnabled(readInfo);
		mBtnWriteBusiness.setEnabled(writeInfo);
		if (readInfo) {
			mBtnReadBusiness.setBackground(getResources().getDrawable(R.color.color_169BD5));
			mBtnReadBusiness.setClickable(true);
			mBtnReadBusiness.setEnabled(true);
		} else {
			mBtnReadBusiness.setBackground(getResources().getDrawable(R.color.color_AAAAAA));
			mBtnReadBusiness.setClickable(false);
			mBtnReadBusiness.setEnabled(false);
		}
		if (writeInfo) {
			mBtnWriteBusiness.setBackground(getResources().getDrawable(R.color.color_169BD5));
			mBtnWriteBusiness.setClickable(true);
			mBtnWriteBusiness.setEnabled(true);
			mEdt_Gross_ten.setEnabled(true);
			mEdt_Tare_ten.setEnabled(true);
			mEdt_ten.setEnabled(true);
			mEdt_Gross_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg));
			mEdt_Tare_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg));
			mEdt_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg));
		} else {
			mBtnWriteBusiness.setBackground(getResources().getDrawable(R.color.color_AAAAAA));
			mBtnWriteBusiness.setClickable(false);
			mBtnWriteBusiness.setEnabled(false);
			mEdt_Gross_ten.setEnabled(false);
			mEdt_Tare_ten.setEnabled(false);
			mEdt_ten.setEnabled(false);
			mEdt_Gross_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg_e));
			mEdt_Tare_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg_e));
			mEdt_ten.setBackground(getResources().getDrawable(R.drawable.edit_bg_e));
		}
	}

	/**
	 * editListing is cleared before the weight fields are emptied, so the watchers do not try to
	 * recompute net while the text changes.
	 */
	private void setNullInfo() {
		seteditListing(false);
		mEdt_Gross_ten.setText("");
		mEdt_Tare_ten.setText("");
		mEdt_ten.setText("");

		mEdtSendSingleNumber.setText("");
		mEdtDispatchSn.setText("");
		textLicense.setText("");
		mEdtDriver.setText("");
		mEdtDeliveryUnit.setText("");
		mEdtTransportGoods.setText("");
		mEdtCategory.setText("");
	}

	private void seteditListing(boolean flag) {
		this.editListing = flag;
	}

	/**
	 * 蓝牙协议
	 */
	@Override
	public void blueToothDataCallBack(Map<Integer, Object> readMap) {
		// Each key in the map is a separate device event, and several can arrive in one call. Keys
		// 1 and 3 continue the read chain, key 4 continues the write chain, and the others only
		// report messages.
		if (readMap != null && readMap.size() > 0) {
			Set<Map.Entry<Integer, Object>> reMap = readMap.entrySet();
			Iterator<Map.Entry<Integer, Object>> iter = reMap.iterator();

			while (iter.hasNext()) {
				Map.Entry<Integer, Object> es = iter.next();
				switch (es.getKey()) {
					// Key 1 carries a license read. Success or failure,
					// setBtoothAndOldDeviceLicenceData then checks licenseMap and may start the
					// record read.
					case 1: //获取到车牌号
						loadingDialog.dismiss();
						if (es.getValue() != null && !es.getValue().equals("")) {
							setLicenseData(2, (String) es.getValue());
						} else {
							mActvLicense.setText("");
							mActvLicense.setFocusable(false);
							mActvLicense.clearFocus();
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, "车牌号读取失败，请重新读取！");
							et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "车牌号读取失败，请重新读取！" + "\n");

						}
						setBtoothAndOldDeviceLicenceData();
						break;
					case 2:
						loadingDialog.dismiss();
						if (es.getValue() != null && !es.getValue().equals("")) {
							setButtonEnable(true, true, false);
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, "读业务：" + es.getValue());
						}
						break;

					// Key 3 carries the record stored on the device. It is shown only when its
					// dispatch_sn equals dispatchSN from the Intent; a different, empty or null
					// record is replaced by the server copy from getElectDispatch. The loading
					// dialog stays open on the server path until that reply arrives.
					case 3: //终端读运单，通过对比运单决定是否继续读系统运单
						MsgBase msgBase = new MsgBase();
						if (es.getValue() != null) {
							try {
								eleDispatchInfo = (ElecDispatchInfo) es.getValue();
								msgBase.status = true;
								msgBase.Msg = "蓝牙协议读取设备电子运单成功";
								StringBuffer buffer = new StringBuffer();
								if (eleDispatchInfo != null && !StringUtils.isEmpty(eleDispatchInfo.dispatch_sn)) {
									buffer.append(msgBase).append("设备中的电子运单信息：【").append(eleDispatchInfo.toString()).append("】");
									if (eleDispatchInfo.dispatch_sn.equals(dispatchSN)) { //读取成功并对比成功
										//刷新数据
										setCurrentBusinessData(eleDispatchInfo);
										loadingDialog.dismiss();
									} else { //直接读取系统的
										getElectDispatch();
									}
								} else {
									buffer.append(msgBase).append("设备中的电子运单信息为空：用户提示：【没有执行中运单，请派单！】");
									getElectDispatch();
								}
								if (!StringUtils.isEmpty(buffer.toString())) {
									commitLog(buffer.toString());
								}
							} catch (Exception e) {
								loadingDialog.dismiss();
								setButtonEnable(true, true, false);
								ToastUtil.getInstance();
								ToastUtil.showToastMessage(this, "运单读取异常，请重试！");
							}
						} else {
							getElectDispatch();
						}
						break;

					// Key 4 is the device write result. Only the exact success text sends the
					// weights on to the server; any other text or an empty value counts as a
					// failed write. The write is logged in every case.
					case 4:
						MsgBase msgBase1 = new MsgBase();
						if (es.getValue() != null && !es.getValue().equals("")) {
							if (es.getValue().equals("操作成功！")) {
								msgBase1.Msg = "蓝牙协议向设备写矿发成功";
								msgBase1.status = true;
								et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "蓝牙协议向设备写矿发成功" + "\n");
								writeBusinessToServer(true);
							} else {
								loadingDialog.dismiss();
								msgBase1.Msg = es.getValue() + "；蓝牙协议向设备写矿发失败";
								msgBase1.status = false;
								ToastUtil.getInstance();
								ToastUtil.showToastMessage(this, "矿发写入失败，请重试！");
								et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "矿发写入失败，请重试！" + "\n");

							}
						} else {
							loadingDialog.dismiss();
							msgBase1.Msg = "蓝牙协议向设备写矿发失败";
							msgBase1.status = false;
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, "矿发写入失败，请重试！");
							et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "矿发写入失败，请重试！" + "\n");
						}
						String out = "更新蓝牙向设备写矿发运单日志" + ":" + eleDispatchInfo.dispatch_sn + " " + eleDispatchInfo.car_num + " " + eleDispatchInfo.sendTareWeight + " 写设备结果：【" + msgBase1.toString() + "】";
						if (!StringUtils.isEmpty(out)) {
							commitLog(out);
						}
						break;
					// Keys 5 and 6 only show their message. Key 6 also clears the license input.
					case 5:
						loadingDialog.dismiss();
						if (es.getValue() != null && !es.getValue().equals("")) {
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, es.getValue() + "");
						}
						break;
					case 6:
						if (es.getValue() != null && !es.getValue().equals("")) {
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, es.getValue() + "");
							mActvLicense.setText("");
							mActvLicense.setFocusable(false);
							mActvLicense.clearFocus();
						}
						loadingDialog.dismiss();
						break;
				}
			}
		}

	}

	/**
	 * Sent only while the network is up, with a millisecond timestamp and the username in front of
	 * the message. The call has no callback, and any exception is printed and ignored, so logging
	 * never stops the caller.
	 */
	public void commitLog(String message) {
		try {
			if (isNetAvaliable()) {
				if (message != null && !"".equals(message)) {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					String totalMsgInfo = new StringBuffer().append(formatter.format(curDate)).append("  :")
							.append("用户名：【").append(username).append("】；")
							.append(message).toString();
					Map<String, String> headerParams = new HashMap<>();
					headerParams.put("msg", totalMsgInfo);
					Call<BaseResp<String>> call = requestService.commitPdaDebugLog(headerParams);
					retrofitNetHelper.enqueueCall(call, null);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从系统读取数据
	 */
	private void getElectDispatch() {
		// Looks up the server record by dispatchSN. Without a network, the loading dialog started
		// by readBusiness is closed here.
		try {
			if (isNetAvaliable()) {
				HashMap<String, String> params = new HashMap<>();
				params.put("dispatchNo", dispatchSN);
				Call<BaseResp<SysElecDispatchBean>> stringCall = requestService.getElectDispatch(params);
				retrofitNetHelper.enqueueCall(stringCall, sysElectDispatchCallBack);
			} else {
				loadingDialog.dismiss();
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(this, "网络已断开，请稍后再试哦~");
			}
		} catch (Exception e) {
			loadingDialog.dismiss();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "运单读取异常，请重试！");

		}

	}

	//    获取矿发运单
	private HRetrofitNetHelper.RetrofitCallBack<SysElecDispatchBean> sysElectDispatchCallBack = new HRetrofitNetHelper.RetrofitCallBack<SysElecDispatchBean>() {
		@Override
		public void onSuccess(BaseResp<SysElecDispatchBean> t) {
			loadingDialog.dismiss();
			try {
				// The reply is used only when the status is 1 and the record has a non-empty
				// DispatchSn; otherwise only the server message is shown.
				if (t != null && t.Status == 1 && t.Data != null && t.Data instanceof SysElecDispatchBean && (t.Data.DispatchSn != null && !"".equals(t.Data.DispatchSn))) {
					SysElecDispatchBean sysBean = t.Data;
					eleDispatchInfo.dispatch_sn = sysBean.DispatchSn;
					eleDispatchInfo.car_num = sysBean.PlateNumber;
					eleDispatchInfo.task_number = sysBean.TaskNumber;
					eleDispatchInfo.consigner_name = sysBean.Consignor;
					eleDispatchInfo.receiver_name = sysBean.Receiver;
					eleDispatchInfo.shipper_name = sysBean.Shipper;
					eleDispatchInfo.driver_name = sysBean.DriverName;
					eleDispatchInfo.goods_name = sysBean.TransportGoods; //运输货物
					eleDispatchInfo.goods_type_name = sysBean.Category; //货物类型
					// The server's SendGrossWeight goes into sendTareWeight and SendTareWight into
					// sendGrossWeight. setCurrentBusinessData shows sendTareWeight as net and
					// sendGrossWeight as tare.
					eleDispatchInfo.sendTareWeight = sysBean.SendGrossWeight;
					eleDispatchInfo.sendGrossWeight = sysBean.SendTareWight;
					eleDispatchInfo.rcvTareWeight = sysBean.ReceiveTareWight;
					eleDispatchInfo.rcvGrossWeight = sysBean.ReceiveGrossWeight;
					eleDispatchInfo.status = (byte) sysBean.Status;
					eleDispatchInfo.deductWeight = sysBean.ReceiveDeductWeight;
					eleDispatchInfo.deductReason = sysBean.ReceiveDeductReason;
					eleDispatchInfo.recGoodsResourse = sysBean.ChangedBy;
					setCurrentBusinessData(eleDispatchInfo);
				} else {
					if (!StringUtils.isEmpty(t.Msg)) {
						ToastUtil.getInstance();
						ToastUtil.showToastMessage(ElecDispatchActivity.this, t.Msg);
					}
				}
			} catch (Exception e) {
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(ElecDispatchActivity.this, "获取运单异常，请重试！");
			}
		}

		@Override
		public void onFailure(String info) {
			loadingDialog.dismiss();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(ElecDispatchActivity.this, info);
		}

		@Override
		public void onResultFalse() {
		}
	};

	/**
	 * 设备与控制器与服务器 车辆通知
	 */
	private void setBtoothAndOldDeviceLicenceData() {
		// Read is enabled first; that is the button clicked below when a single matching license
		// comes back.
		setButtonEnable(true, true, false); //读取车牌后自动请求运单
		if (licenseMap == null || licenseMap.size() == 0) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "车牌号读取失败，请重新读取！");
		} else {
			// More than one license found means the user must pick one from a dialog. With exactly
			// one, it must equal carNum; if it does, it fills the input and clicks read, so the
			// record loads without another tap.
			if (licenseMap != null && licenseMap.size() > 1) {
				//弹出对话框取车牌号
				dialogLicenceChoice(this, licenseMap);
			} else {
				Set<Map.Entry<Integer, String>> lene = licenseMap.entrySet();
				Iterator<Map.Entry<Integer, String>> iterator = lene.iterator();
				while (iterator.hasNext()) {
					Map.Entry<Integer, String> le = iterator.next();
					if (le.getValue() != null && le.getValue().length() > 0 && !le.getValue().equals("")) {
						if (le.getValue().equals(carNum)) {
							mActvLicense.setText(le.getValue() + ""); //自动读取运单
							mActvLicense.setFocusable(false);
							mActvLicense.clearFocus();
							mBtnReadBusiness.performClick();
						} else {
							ToastUtil.getInstance();
							ToastUtil.showToastMessage(this, "车牌号读取失败，请重新读取！");
						}
					}
				}
			}
		}
	}

	/**
	 * 设置运单信息
	 *
	 * @param dateBean
	 */
	private void setCurrentBusinessData(ElecDispatchInfo dateBean) {
		// Text fields are set first; if the weight parsing below throws, they stay filled while
		// editing and writing remain off.
		mEdtSendSingleNumber.setText(dateBean.task_number); //任务单号
		mEdtDispatchSn.setText(dateBean.dispatch_sn);
		mEdtDeliveryUnit.setText(dateBean.consigner_name); //运单发货方
		textLicense.setText(dateBean.car_num);
		mEdtDriver.setText(dateBean.driver_name);
		mEdtTransportGoods.setText(dateBean.goods_name);
		mEdtCategory.setText(dateBean.goods_type_name);
		try {
			// Without hundred precision: gross = sendGrossWeight + sendTareWeight, tare =
			// sendGrossWeight, net = sendTareWeight. For example, "15" and "20" show gross 35.0,
			// tare 15, net 20. A "0.0" result is shown as "0". With hundred precision, the same
			// steps use sGrossWeight and sTareWeight.
			if (!dateBean.isHundred) { //非百斤精度
				BigDecimal grossWeight = new BigDecimal(dateBean.sendGrossWeight).add(new BigDecimal(dateBean.sendTareWeight));
				mWeight = "" + grossWeight.doubleValue();

				pWeight = "" + dateBean.sendGrossWeight;
				jWeight = "" + dateBean.sendTareWeight;
				if (mWeight.equals("0.0")) {
					mWeight = "0";
				}
				mEdt_Gross_ten.setText(mWeight);
				if (pWeight.equals("0.0")) {
					pWeight = "0";
				}
				mEdt_Tare_ten.setText(pWeight);
				if (jWeight.equals("0.0")) {
					jWeight = "0";
				}
				mEdt_ten.setText(jWeight);
			} else {
				BigDecimal grossWeight = new BigDecimal(dateBean.sGrossWeight).add(new BigDecimal(dateBean.sTareWeight));
				mWeight = "" + grossWeight.doubleValue();

				pWeight = "" + dateBean.sGrossWeight;
				jWeight = "" + dateBean.sTareWeight;
				if (mWeight.equals("0.0")) {
					mWeight = "0";
				}
				mEdt_Gross_ten.setText(mWeight);
				if (pWeight.equals("0.0")) {
					pWeight = "0";
				}
				mEdt_Tare_ten.setText(pWeight);
				if (jWeight.equals("0.0")) {
					jWeight = "0";
				}
				mEdt_ten.setText(jWeight);
			}
			if ("0.0".equals(mEdt_Gross_ten.getText())) {
				mEdt_Gross_ten.setText("0");
			}
			if ("0.0".equals(mEdt_Tare_ten.getText())) {
				mEdt_Tare_ten.setText("0");
			}
			if ("0.0".equals(mEdt_ten.getText())) {
				mEdt_ten.setText("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "运单读取异常，请重试！");
			setButtonEnable(true, true, false);
			return;
		}

		// Auto-net is turned on only after the weights are filled. In the read flow, setNullInfo
		// has already cleared it, so loading the values does not change the net.
		seteditListing(true);
		ToastUtil.getInstance();
		ToastUtil.showToastMessage(this, "运单读取成功！");
		et_log_info.getText().append(mActvLicense.getText().toString().trim() + ":" + "运单读取成功！毛重" + mWeight + "皮重" + pWeight + "净重" + jWeight + "\n");
		setButtonEnable(true, true, true);
	}

	/**
	 * 获取是否支持百斤精度
	 */
	private HRetrofitNetHelper.RetrofitCallBack<Boolean> hundredSupport = new HRetrofitNetHelper.RetrofitCallBack<Boolean>() {
		// Stores the server's precision flag for this write and then runs writeBusiness. A null
		// reply or flag is caught and reported as a failed submit.
		@Override
		public void onSuccess(BaseResp<Boolean> t) {
			loadingDialog.dismiss();
			try {
				isHundredSupport = t.Data.booleanValue(); //百斤服务器
				writeBusiness();
			} catch (Exception e) {
				e.printStackTrace();
				loadingDialog.dismiss();
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(ElecDispatchActivity.this, "矿发量提交异常，请重试！");
			}
		}

		@Override
		public void onFailure(String info) {
			loadingDialog.dismiss();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(ElecDispatchActivity.this, info);
		}

		@Override
		public void onResultFalse() {
		}
	};

	/**
	 * 获取是否支持百斤精度
	 */
	private void getElecVaildCorpConfigOverHundred() {
		// The query is keyed by recId; if the detail reply has not arrived yet, the empty default
		// is sent.
		Map<String, String> headParams = new HashMap<>();
		headParams.put("recId", recId);
		Call<BaseResp<Boolean>> call = mRequestService.VaildCorpConfigOverHundred(headParams);
		mRetrofitNetHelper.enqueueCall(call, hundredSupport);
	}

	/**
	 * 从网络获取运单详细信息
	 */
	private void getRecIdHttp() {
		// Did goes through String.valueOf, so a null Did is sent as the text "null".
		Map<String, String> headParams = new HashMap<>();
		headParams.put("dispId", String.valueOf(Did));
		headParams.put("userId", userId);
		headParams.put("carId", carId);
		headParams.put("mobileMsg", "");
		Call<BaseResp<DispatchDetail>> call = requestService.waybillinfo(headParams);
		retrofitNetHelper.enqueueCall(call, dispatchDetailRetrofitCallBack);
	}

	private HRetrofitNetHelper.RetrofitCallBack<DispatchDetail> dispatchDetailRetrofitCallBack = new HRetrofitNetHelper.RetrofitCallBack<DispatchDetail>() {
		@Override
		public void onSuccess(BaseResp<DispatchDetail> t) {
			loadingDialog.dismiss();
			// recId is taken from the disp part of the detail; an empty id only warns, and a later
			// precision query still sends it.
			if (t.Status == 1) {//获取成功
				if (t.Data != null) {
					DispatchDetail data = t.Data;

					recId = data.disp.ReceiverId;
					if (StringUtils.isEmpty(recId)) {
						ToastUtil.showToastMessage(ElecDispatchActivity.this, "获取运单收货方id失败，请重试！");
					}
					SystemLog.d("运单详情  ", "" + data.toString());

				}
			} else {
				commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), t.Msg);
			}
		}

		@Override
		public void onFailure(String info) {
			loadingDialog.dismiss();
			ToastUtil.showToastMessage(ElecDispatchActivity.this, "获取运单详情失败，请重试！");
		}

		@Override
		public void onResultFalse() {
		}
	};


	/**
	 * 验证车牌号
	 *
	 * @param text
	 * @return
	 */
	private boolean verifyLicense(EditText text) {
		// An empty input fails before the pattern is checked. Surrounding spaces are trimmed for
		// the pattern check but not for the empty check.
		String license = text.getText().toString().trim();
		if (isNull(text)) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "车牌号不能为空");
			return false;
		}
		// Exactly seven characters: one CJK ideograph in U+4E00 to U+9FA5, one uppercase letter,
		// then five characters from uppercase letters, digits or underscore. For example, one such
		// ideograph followed by "A12345" passes, while "A12345" alone fails.
		String str = "[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}";
		Pattern pattern = Pattern.compile(str);
		Matcher matcher = pattern.matcher(license);
		if (!matcher.matches() || license.length() != 7) {
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(this, "车牌号不正确");
			return false;
		}
		return true;
	}

	/**
	 * 判断是否是空字符串
	 *
	 * @param editText
	 * @return
	 */
	public boolean isNull(EditText editText) {
		// Checks the raw text, so an input of only spaces does not count as empty here.
		String text = editText.getText().toString();
		if (text == null || text.length() <= 0)
			return true;
		return false;
	}

	@Override
	public void notRemind() {

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	public void selectDeviceCallBack(String blueaddress) {

	}

	//系统回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The camera case does not look at the Intent, because the photo was written to tempFile;
		// it rebuilds the URI the same way openCamera did. The gallery case uses the URI returned
		// in the Intent.
		switch (requestCode) {
			case PHOTO_REQUEST_TAKEPHOTO:
				sentPicToNext(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(ElecDispatchActivity.this, "www.zkkjgs.driver.fileprovider", tempFile) : Uri.fromFile(tempFile));
				break;

			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					if (data != null) {
						sentPicToNext(data.getData());
					}
				}
				break;

			case PHOTO_REQUEST_CUT:

				break;
		}
		// The base class is called after local handling, so it also sees every result.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Decodes the image, shows it in im_add_pic, saves a JPEG copy and uploads it as
	 * "multipartFile" together with Did. A null URI does nothing; an IOException is only printed.
	 */
	private void sentPicToNext(Uri data) {
		if (data != null) {
			try {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);

				// Also adds the bitmap to the shared media store under the title "IMG"; the cursor
				// opened on that entry is closed without being read.
				Uri pictureUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "IMG", null));
				String[] imgs = {MediaStore.Images.Media.DATA};
				Cursor cursor = this.getContentResolver().query(pictureUri, imgs, null, null, null);
				cursor.moveToFirst();
				cursor.close();

				im_add_pic.setImageBitmap(bitmap);


				File bdPic = saveBitmapFile(bitmap);
				RequestBody requestBody =
						RequestBody.create(MediaType.parse("image/*"), bdPic);
				MultipartBody.Part
						part = MultipartBody.Part.createFormData("multipartFile", bdPic.getName(), requestBody);

				// The Did check comes after the image is saved, so a missing Did stops only the
				// upload.
				if (Did == null) {
					ToastUtil.getInstance();
					ToastUtil.showToastMessage(this, "请确认是否有正在执行中的任务！！");
					return;
				}
				RequestBody dispId = RequestBody.create(MediaType.parse("text/plain"), Did);

				showLoading("加载中");
				retrofit2.Call<BaseResp<BdBean>> bdType = mRequestImgService.getBDType(dispId, part);
				mRetrofitImgNetHelper.enqueueCall(bdType, poundsOfSingle);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Code 200 puts the reply's gross, tare and net strings straight into the three weight fields.
	 * When editListing is true, the gross and tare watchers then recompute net from them.
	 */
	private HRetrofitNetHelper.RetrofitCallBack<BdBean> poundsOfSingle = new HRetrofitNetHelper.RetrofitCallBack<BdBean>() {
		@Override
		public void onSuccess(BaseResp<BdBean> t) {
			hideLoading();
			try {
				if (t != null) {
					if (t.code == 200) {
						BdBean bdBean = t.data;
						String grossweight = bdBean.getGrossWeight();
						String netweight = bdBean.getNetWeight();
						String tare = bdBean.getTare();

						mEdt_Gross_ten.setText(grossweight + "");

						mEdt_Tare_ten.setText(tare + "");

						mEdt_ten.setText(netweight + "");
					} else {
						ToastUtil.getInstance();
						ToastUtil.showToastMessage(ElecDispatchActivity.this, t.msg);
					}

				} else {
					ToastUtil.getInstance();
					ToastUtil.showToastMessage(ElecDispatchActivity.this, t.msg);
				}
			} catch (Exception e) {
				ToastUtil.getInstance();
				ToastUtil.showToastMessage(ElecDispatchActivity.this, "获取数据异常，请重试！");
			}

		}

		@Override
		public void onFailure(String info) {
			hideLoading();
			ToastUtil.getInstance();
			ToastUtil.showToastMessage(ElecDispatchActivity.this, info);
		}

		@Override
		public void onResultFalse() {

		}
	};

	/**
	 * 把bitmap转成文件
	 *
	 * @param bmp
	 */
	private File saveBitmapFile(Bitmap bmp) {
		// Writes to the app's own external Pictures directory, named by the current milliseconds,
		// as JPEG at quality 100. The File is returned even when the write fails, so the upload
		// can receive an empty or missing file.
		File destDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File file = new File(destDir + File.separator + System.currentTimeMillis() + ".jpg");
		String filePath = file.getAbsolutePath();
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(filePath));
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Creates the base class's loadingDialog on first use as non-cancelable, then shows it with
	 * the given text.
	 */
	private void showLoading(String loadingText) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(loadingText);
		loadingDialog.show();
	}

	/**
	 * Makes sure a dialog exists, as showLoading does, so the isShowing check never runs on null;
	 * it dismisses only a dialog that is showing.
	 */
	private void hideLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
