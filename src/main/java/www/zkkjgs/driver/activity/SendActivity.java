/*
 * Runs the shipment-confirmation screen for one waybill. A two-page ViewPager holds a manual form
 * and a QR-code page that refreshes on a timer, and a cursor image under the two tab labels slides
 * to the selected page. On start the screen empties the local download folder and, if the network
 * is up, calls getMsg; waybill details are handled in getExeTaskResult. Proof pictures named in
 * the details are downloaded in parallel, saved as JPEG files and counted until every download has
 * reported back. The grid shows downloaded files first and newly picked photos after them, and
 * submit sends both lists with the weight.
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
import android.os.Handler;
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
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.LoadingDialog;

/**
 * 发货页面
 */
public class SendActivity extends SendReceiveActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@BindView(R.id.activity_send_iv_cursor)
	ImageView mIvCursor;
	@BindView(R.id.activity_send_viewpager)
	ViewPager viewPager;
	@BindView(R.id.activity_send_tv_manual)
	TextView mTvManual;
	@BindView(R.id.activity_send_tv_code)
	TextView mTvCode;


	private View layoutManual;
	private View layoutCode;
	private ImageView mIv2Code;
	private TextView mTvTime;


	private int offSet;
	private int bmWidth;
	private int currentItem;
	private Matrix matrix = new Matrix();
	private Bitmap cursor;

	private Resources resources;
	private TextView mTvDispId;
	private TextView mTvDispatch;
	private TextView mTvReceipt;
	private TextView mTvCarrier;
	private TextView mTvLicense;
	private TextView mTvDriver;
	private TextView mTvGoods;
	private EditText mEdtSendWeight;
	private TextView mTvPhotoCount;
	private GridView mGvPhoto;
	private TextView mTvSubmit;

	private ArrayList<String> myPhotos = new ArrayList<>();
	private ArrayList<String> deletePhotos = new ArrayList<>();
	private String dispid;
	private String dispatchSN;
	/**
	 * Counts finished downloads, failed ones included, and is also part of each saved file name;
	 * it returns to zero in setClearImagesData.
	 */
	private int IMAGELOAD_FLAG = 0;
	public LoadingDialog loadingDialog;
	/**
	 * Local paths of downloaded pictures that saved, in the order the downloads finished, not the
	 * order of myPhotos.
	 */
	private List<String> netImageloadpathlist = new ArrayList<>();
	private List<Integer> positionList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		// Starts the inherited picked-photo list empty, so no earlier selection shows in the grid.
		photos.clear();
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		// Runs before any download starts, so the folder wipe cannot remove files saved on this
		// visit and the counter starts at zero.
		netImageSaveAndCreateObj();
		initTitle(this, R.id.activity_send_title, clickListener, "发货确认", noFunction);
		resources = getResources();
		// When offline, details are not requested and the submit view stops responding to taps.
		if (!isNetAvaliable()) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
			mTvSubmit.setClickable(false);
		} else {
			getMsg();
		}
	}

	/**
	 * 显示加载
	 *
	 * @param msg
	 */
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.show();
	}

	/**
	 * 隐藏加载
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

	private void netImageSaveAndCreateObj() {
		setClearImagesData();
		// The folder, DCIM plus SENDPATH_PHOTOGRAPH under the external storage root, is only wiped
		// when external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File EXTERNAL_STORAGE_DIRECTORY = new File(Environment
					.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM
					+ FileSizeUtil.SENDPATH_PHOTOGRAPH);
			if (EXTERNAL_STORAGE_DIRECTORY.exists())
				FileSizeUtil.deleteAllFiles(EXTERNAL_STORAGE_DIRECTORY);
		}

	}

	private void setClearImagesData() {
		if (netImageloadpathlist == null)
			netImageloadpathlist = new ArrayList<String>();
		netImageloadpathlist.clear();
		IMAGELOAD_FLAG = 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public void init() {
		initCursor();
		List<View> views = new ArrayList<>();
		layoutManual = this.getLayoutInflater().inflate(R.layout.layout_manualsend, null);
		layoutCode = this.getLayoutInflater().inflate(R.layout.layout_createcode, null);
		views.add(layoutManual);
		views.add(layoutCode);
		viewPager.setAdapter(new ViewPagerAdapter(views));
		viewPager.setOnPageChangeListener(pageChangeListener);
		mTvManual.setOnClickListener(this);
		mTvCode.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		mTvDispId = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_dispid);
		mTvDispatch = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_dispatch);
		mTvReceipt = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_receipt);
		mTvCarrier = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_carrier);
		mTvLicense = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_license);
		mTvDriver = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_driver);
		mTvGoods = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_goods);
		mTvSubmit = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_submit);
		mEdtSendWeight = (EditText) layoutManual.findViewById(R.id.layout_manualsend_edt_sendweight);
		mTvPhotoCount = (TextView) layoutManual.findViewById(R.id.layout_manualsend_tv_photocount);
		mGvPhoto = (GridView) layoutManual.findViewById(R.id.layout_manualsend_gv_photo);

		clearPhoto();

		mTvSubmit.setOnClickListener(this);
		// The grid starts bound to the picked-photo list; later changes build a new adapter over
		// the combined list.
		gridAdapter = new SendReceiveGridAdapter(this, mWidth, photos, this);
		mGvPhoto.setAdapter(gridAdapter);
		mGvPhoto.setOnItemClickListener(this);
	}

	@Override
	public void resetTime() {
		// time is in milliseconds and drops by 1000 per call. From 60000 the label runs 60s down
		// to 0s; the next subtraction makes it -1000, which resets it to 60000 and redraws the
		// code, so one cycle spans 61 calls.
		mTvTime.setText((time / 1000) + "s后刷新");
		//重置时间
		time = time - 1000;
		if (time < 0) {
			time = 60000;
			Bitmap bitmap = create2Code("11111111");
			if (bitmap != null) {
				mIv2Code.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void initEvents() {
		mIv2Code = (ImageView) layoutCode.findViewById(R.id.layout_createcode_iv_2code);
		mTvTime = (TextView) layoutCode.findViewById(R.id.layout_createcode_tv_time);
		mTvTime.setText("60s后刷新");
		// Shows a first code image at once, because the timer's first tick only counts down and
		// does not redraw it.
		Bitmap bitmap = create2Code("111111111111");
		if (bitmap != null) {
			mIv2Code.setImageBitmap(bitmap);
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 60000);

		//定时任务用来不断的刷新时间显示
		timer.schedule(timerTask, 0, 1000);

	}

	@Override
	public void onClick(View v) {
		// Tab taps only change the page; pageChangeListener then recolours the labels and moves
		// the cursor. Submit runs only when validate passes.
		switch (v.getId()) {
			case R.id.activity_send_tv_manual:
				viewPager.setCurrentItem(0);
				break;
			case R.id.activity_send_tv_code:
				viewPager.setCurrentItem(1);
				break;
			case R.id.layout_manualsend_tv_submit:
				if (validate()) {
					submit();
				}
				break;
		}
	}

	@Override
	public void getExeTaskResult(WayBillDetails details) {
		mTvDispId.setText("运单"+details.DId);
		mTvDispatch.setText(details.ConsignerAreaName);
		mTvReceipt.setText(details.ReceiverAreaName);
		mTvCarrier.setText(details.SName);
		mTvLicense.setText(details.car_num);
		mTvDriver.setText(details.driver_name);
		mTvGoods.setText(details.ProductName);
		// A gross weight of "0.000" counts as no weight: the field is left empty with hint "0", so
		// validate will ask for a value. Other values pass through getTwoResult before they are
		// shown.
		if (!"0.000".equals(details.SendGross)) {
			mEdtSendWeight.setText(getTwoResult(details.SendGross));
		}else{
			details.SendGross="0";
			mEdtSendWeight.setHint(details.SendGross);
		}
		// Kept for submit, which sends both as text parts.
		dispid = details.DId;
		dispatchSN = details.DispatchSN;
		// With proof pictures, the loading dialog stays up until saveNetWorkImages has run once
		// for each URL.
		if(details.SendProofPic!=null&&!"".equals(details.SendProofPic)){
			showLoading("正在加载，请稍候...");
			myPhotos.clear();
			// The number of URLs returned here is the number of callbacks saveNetWorkImages waits
			// for.
			myPhotos = getPicList(details.SendProofPic);
			System.out.println("===========下载下来的图片个数============="+myPhotos.size());	
		
			for (int i=0;i<myPhotos.size();i++) {
				System.out.println("============下载下来的图片路径=========="+myPhotos.get(i));
				// One task per URL; they can finish in any order, which is why paths are appended
				// on completion.
				new MyAsyncTask().execute(myPhotos.get(i));
			}
		}else{
			hideLoading();
		}
		
	}

	

	/**
	 * 保存加载图片
	 * @param result
	 */
	private void saveNetWorkImages(Bitmap result){
		if (result != null) {
			// The counter makes names distinct even when two saves fall in the same millisecond,
			// for example <millis>_0.jpeg and <millis>_1.jpeg.
			String name = System.currentTimeMillis() + "_" + IMAGELOAD_FLAG + ".jpeg";
			File directoryFile = FileSizeUtil.getDCIMFile(FileSizeUtil.SENDPATH_PHOTOGRAPH,name);
			try {
				FileOutputStream fout = new FileOutputStream(directoryFile);
				boolean saved;
				try {
					// Compresses at JPEG quality 30, which keeps upload files small.
					saved = result.compress(Bitmap.CompressFormat.JPEG, 30, fout);
				} finally {
					// The stream is closed even when compress throws.
					fout.close();
				}
				// The path is recorded only when the file was written.
				if (saved) {
					netImageloadpathlist.add(directoryFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The counter advances for null bitmaps and failed saves as well, so the dialog still
		// closes; the path list then has fewer entries than myPhotos.
		IMAGELOAD_FLAG++;
		// Example: three URLs with one failed download. The third callback brings the counter to
		// 3, equal to the size, so the grid shows two files and the label reads "(2/" followed by
		// PublicWay.num.
		if (IMAGELOAD_FLAG == myPhotos.size()) {
			hideLoading();
			if(netImageloadpathlist!=null&&netImageloadpathlist.size()>0){
				for (int i=0;i<netImageloadpathlist.size();i++) {
					System.out.println("===========文件的路径========"+netImageloadpathlist.get(i));	
					gridAdapter = new SendReceiveGridAdapter(SendActivity.this, mWidth, netImageloadpathlist, SendActivity.this);
					mGvPhoto.setAdapter(gridAdapter);
					gridAdapter.notifyDataSetChanged();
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
	 * Downloads one bitmap off the main thread; onPostExecute runs on the main thread, so the
	 * counter and path list are only touched there.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, Bitmap>{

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

	@Override
	public void submitSuccess() {
		// Posts the string "refreshhomedata" on the default EventBus so subscribers can reload,
		// then closes this screen.
		successDialog.dismiss();
		hideLoading();
		EventBus.getDefault().post("refreshhomedata");
		finish();
	}

	/**
	 * Builds four text parts (dispId, dispatchSN, sendValue, oldPicStr) plus one file part per
	 * picture. Each file part's map key places a quoted filename after the part name uploadedfile.
	 * Because the key is the full path, two entries with the same path collapse into one map
	 * entry.
	 */
	private void submit() {
		showLoading("正在提交，请稍候...");
		Map<String, RequestBody> map = new HashMap<>();
		System.out.println("=======提交的数据dispid====="+dispid);
		System.out.println("=======提交的数据dispatchSN====="+dispatchSN);
		map.put("dispId", RequestBody.create(MediaType.parse("text/plain"), dispid));
		map.put("dispatchSN", RequestBody.create(MediaType.parse("text/plain"), dispatchSN));
		String weight;
		// An empty weight is sent as "0", although validate already rejects an empty field before
		// submit is reached.
		if (TextUtils.isEmpty(mEdtSendWeight.getText())) {
			weight = "0";
		} else {
			weight = mEdtSendWeight.getText().toString().trim();
		}
		System.out.println("==========提交的数据weight==========="+weight);
		map.put("sendValue", RequestBody.create(MediaType.parse("text/plain"), weight));
		map.put("oldPicStr", RequestBody.create(MediaType.parse("text/plain"), ""));
		System.out.println("=============deletePhotos=========="+deletePhotos.size());
		SystemLog.mySystemOutPrint("修改的那个==="+dispid);
		Map<String, RequestBody> selectPhotos=new HashMap<>();	
		// Downloaded files go in first, then picked photos, matching the grid order.
		for(int i=0;i<netImageloadpathlist.size();i++){
			File file = new File(netImageloadpathlist.get(i));
			RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
			selectPhotos.put("uploadedfile\"; filename=\"" + netImageloadpathlist.get(i), photoBody);
		}
		for (int i = 0; i < photos.size(); i++) {
			File file = new File(photos.get(i));
			System.out.println("=========显示的图片的地址1111=========="+photos.get(i));
			System.out.println("===========显示的图片的地址=========="+file.getAbsolutePath());
			RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), file);
			selectPhotos.put("uploadedfile\"; filename=\"" + photos.get(i), photoBody);
		}
		Call<BaseResp<String>> sendCall = requestService.changeSend(selectPhotos, map);
		// The reply is handled by submitSendCallBack.
		retrofitNetHelper.enqueueCall(sendCall, submitSendCallBack);
	}

	/**
	 * 发货数据提交回调
	 */
	private HRetrofitNetHelper.RetrofitCallBack<String> submitSendCallBack = new HRetrofitNetHelper.RetrofitCallBack<String>() {
		@Override
		public void onSuccess(BaseResp<String> baseResp) {
			System.out.println("========数据提交成功========");
			hideLoading();
			// Status 1 shows successDialog; any other status shows the server's Msg text in a
			// toast.
			if (baseResp.Status == 1) {
				successDialog.show();
			} else {
				commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), baseResp.Msg);
			}
		}
		@Override
		public void onResultFalse() {
		}
		@Override
		public void onFailure(String msg) {
			System.out.println("========数据提交失败========");
			hideLoading();
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), msg);
		}
	};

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

	/**
	 * Checks the weight first and the network second, so at most one toast appears per attempt.
	 */
	private boolean validate() {
		boolean valid = true;
		if (TextUtils.isEmpty(mEdtSendWeight.getText())) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "发货重量不能为空");
			mEdtSendWeight.requestFocus();
			valid = false;
		} else if (!isNetAvaliable()) {
			commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "网络已断开，请稍后再试哦~");
			valid = false;
		}
		return valid;
	}

	/**
	 * 拍照，展示图片相关的代码块
	 */
	@Override
	public void callClick(View v) {
		// The tag is a position in the combined list, downloaded paths first. Example: with 2
		// downloaded and 3 picked photos, index 3 removes picked photo 1 and index 1 removes
		// downloaded path 1.
		int index = (int) v.getTag();
		new ArrayList<String>();
		List<String> allPhoto = getAllPhoto(netImageloadpathlist, photos);
		if (index < netImageloadpathlist.size()) {
			netImageloadpathlist.remove(index);
		} else if (index - netImageloadpathlist.size() < photos.size()) {
			delePhoto(index - netImageloadpathlist.size());
			photos.remove(index - netImageloadpathlist.size());
		}
		allPhoto.remove(index);
		// The combined list is rebuilt from the two source lists after the removal, so the grid
		// and the count label match them.
		allPhoto = getAllPhoto(netImageloadpathlist, photos);
		gridAdapter = new SendReceiveGridAdapter(SendActivity.this, mWidth, allPhoto, this);
		mGvPhoto.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
		mTvPhotoCount.setText("(" + allPhoto.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		// 选择照片添加
		if (i == photos.size() + netImageloadpathlist.size()) {
			PublicWay.selectNum = photos.size() + netImageloadpathlist.size();
			modifyPhoto();
			startActivity(new Intent(SendActivity.this, FeedPhotoActivity.class));
		} else {// 显示大图
			// Any other position opens the viewer on the combined list at that index, with the
			// "delete" extra set to "0".
			Intent intent = new Intent(SendActivity.this, SendReceiveImagePagerActivity.class);
			new ArrayList<String>();
			List<String> allPhoto = getAllPhoto(netImageloadpathlist, photos);
			intent.putExtra("image_urls", (ArrayList<String>) allPhoto);
			intent.putExtra("image_index", i);
			intent.putExtra("delete", "0");
			startActivity(intent);
		}

	}

	@Override
	public void resetPhoto(ArrayList<String> list) {
		// Replaces the picked photos with the list it is given; downloaded files still come first
		// in the grid.
		photos = list;
		List<String> allPhoto = getAllPhoto(netImageloadpathlist, photos);
		System.out.println("========接口返回的图片======="+netImageloadpathlist.size());
		System.out.println("==========展示所选择的图片========"+photos.size());
		gridAdapter = new SendReceiveGridAdapter(SendActivity.this, mWidth, allPhoto,this);
		mGvPhoto.setAdapter(gridAdapter);
		gridAdapter.notifyDataSetChanged();
		mTvPhotoCount.setText("(" + allPhoto.size() + "/" + PublicWay.num + ")");
	}

	@Override
	public void notRemind() {

	}

	//初始化底部游标的位置
	private void initCursor() {
		// Centres the cursor under the first of two equal tabs. Example: a 1080-pixel screen and a
		// 100-pixel bitmap give ((540 - 100) / 2) = 220.
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.a);
		bmWidth = cursor.getWidth();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		offSet = ((screenWidth / 2) - bmWidth) / 2;
		matrix.setTranslate(offSet, 0);
		mIvCursor.setImageMatrix(matrix);
		currentItem = 0;
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case 0:
					// A label only turns selected when arriving from the other page; the other tab
					// is always set to unselected.
					if (currentItem == 1) {
						mTvManual.setTextColor(resources.getColor(R.color.my_tab_selected));
					} else if (currentItem == 2) {

					}
					mTvCode.setTextColor(resources.getColor(R.color.my_tab_unselected));
					break;
				case 1:
					if (currentItem == 0) {
						mTvCode.setTextColor(resources.getColor(R.color.my_tab_selected));
					} else if (currentItem == 2) {

					}
					mTvManual.setTextColor(resources.getColor(R.color.my_tab_unselected));
					break;
			}
			// One tab step is 2 * offSet + bmWidth, which is half the screen width up to integer
			// rounding. With the numbers above, 220 * 2 + 100 = 540, so moving to page 1 slides
			// the cursor from 0 to 540. currentItem is updated only after it sets the start of the
			// animation, and fill-after keeps the cursor at the end position.
			int offset = offSet * 2 + bmWidth;
			Animation animation = new TranslateAnimation(currentItem * offset, position * offset, 0, 0);
			currentItem = position;
			animation.setDuration(150);
			animation.setFillAfter(true);
			mIvCursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
}
