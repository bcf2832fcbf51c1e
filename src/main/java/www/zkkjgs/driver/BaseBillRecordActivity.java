/*
 * Base class for bill-recording screens. On create it starts the application's location service
 * and passes each fix to the subclass through setLocation; onDestroy stops it. Two callbacks fill
 * the expense and income category lists and the shared name-to-ID map, then call payResult or
 * incResult. On resume and restart it lists the uploads directory and passes the files to
 * reLoadPhoto. CategoryAdapter shows one row per chosen category with an amount field. Edits are
 * written into a per-row map and reported through afterTextChanges, and the cancel icon calls
 * cancelSelect.
 */
package www.zkkjgs.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import www.zkkjgs.driver.activity.MainActivity;
import www.zkkjgs.driver.adapter.RecordBillCategoryAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;

public abstract class BaseBillRecordActivity extends BaseActivity implements MyLocationListener.LocationListener{

	public static final int incomeType = 1;
	
	public static final int payType = 0;
	 public static final int record=1;
	 
	 /**
	  * Directory under the external storage root that onResume, onRestart and getPicturePath scan
	  * for photos. It ends with a separator, so file names can be appended directly.
	  */
	 public static final String notesUploadPath = Environment
				.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;
	 
	 private LayoutInflater layoutInflater;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CategoryAdapter.getView inflates its rows with this cached inflater, so it must be set
		// before any adapter draws.
		layoutInflater = getLayoutInflater();
		
		// The listener is registered before start so the first fix reaches location(). onDestroy
		// unregisters this same listener and stops the service, so each create is paired with that
		// cleanup.
		locationService = ((MyApplication) getApplication()).locationService;
		  myLocationListener = new MyLocationListener(BaseBillRecordActivity.this);
		  locationService.registerListener(myLocationListener);
		  locationService.setLocationOption(locationService.getOption());
		  locationService.start();
	}
	
	@Override
	public void init() {}

	@Override
	public void initViews() {}

	@Override
	public void initEvents() {}
	

	public String which = "";
	
	public String payforcheck="payforcheck";
	
	public String income="income";
	
	/**
	 * Handles the expense-category response. When Status is 1, each name is appended to
	 * moutputself and mapped to its ID in maplistself, then payResult runs. Any other status shows
	 * baseResp.Msg as a toast. The lists are never cleared, so a second successful response
	 * appends the same names again. The loading dialog is dismissed on both success and failure.
	 */
	private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>(){

		@Override
		public void onSuccess(BaseResp<List<Category>> baseResp) {
			loadingDialog.dismiss();
			
			if (baseResp.Status == 1) {
				List<Category> billCategorys = baseResp.Data;
				for (int i = 0,n=billCategorys.size(); i < n; i++) {
					int ID=billCategorys.get(i).ID;
					String Name=billCategorys.get(i).Name;
					maplistself.put(Name, ID);
					moutputself.add(Name);
				}
				payResult();
				
			} else {
				commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), baseResp.Msg);
			}
			
		}

		@Override
		public void onFailure(String error) {
			loadingDialog.dismiss();
			commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), error);
			
		}

		@Override
		public void onResultFalse() {
			
		}
		
	};
	

	
	
	/**
	 * Copies the array element by element into a new ArrayList, e.g. {"a","b"} gives ["a","b"]. A
	 * null array throws.
	 */
	public List<String> getLists(String[] array){
		List<String> lists=new ArrayList<String>();
		for (int i = 0,n=array.length; i < n; i++) {
			lists.add(array[i]);
		}
		return lists;
	}
		




	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Logs the fix, then hands latitude, longitude and address to the subclass unchanged.
	 */
	@Override
	public void location(double latitude, double longitude,String address) {
		SystemLog.mySystemOutPrint(latitude+"---"+longitude+"--地址-"+address);
		  setLocation(latitude,longitude,address);
	}
	public abstract void setLocation(double latitude, double longitude,String address);
	
	public LocationService locationService;
	 public double latitude=0.0;
	  
	  public double longitude=0.0;
	  
	  public MyLocationListener myLocationListener;
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// files stays null when the directory check fails, and listFiles can also return null, so
		// reLoadPhoto must accept null.
		File[] files = null;
		File dirFile = new File(notesUploadPath);
		if (dirFile.exists() || dirFile.isDirectory()) {
			files = dirFile.listFiles();
		}
		reLoadPhoto(files);
	}
	
	public  abstract void reLoadPhoto(File[] files);
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same scan as onRestart, so the photo list is rebuilt each time the screen returns to the
		// foreground.
		File[] files = null;
		File dirFile = new File(notesUploadPath);
		if (dirFile.exists() || dirFile.isDirectory()) {
			files = dirFile.listFiles();
		}
		reLoadPhoto(files);
	}
	
	
	
	/**
	 * Builds a popup from the given layout, 80% of mWidth wide (e.g. mWidth 1080 gives 864), and
	 * fills its grid with the saves strings. A grid click calls popupwindowGridviewItemClick, then
	 * dismisses the popup. The mpopupwindow and mngvbilltypefilter parameters are only reassigned
	 * locally, so the caller's references are not changed.
	 */
	@SuppressLint("InflateParams")
	public void showPopupWindow(Context mcontext, int id_gridview_billtype,int id_item_fitlerpopup_billtype,PopupWindow mpopupwindow,GridView mngvbilltypefilter,View address,final String[] saves) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View contentView = mLayoutInflater.inflate(
				id_gridview_billtype, null);
		mpopupwindow = new PopupWindow(contentView,
				(int) (mWidth * .8), ViewGroup.LayoutParams.WRAP_CONTENT);

		mngvbilltypefilter = (GridView) contentView
				.findViewById(id_item_fitlerpopup_billtype);

		RecordBillCategoryAdapter adapter=new RecordBillCategoryAdapter(mcontext, getLists( saves));
		mngvbilltypefilter.setAdapter(adapter);
		mngvbilltypefilter.setOnItemClickListener(new GridViewOnItemClickListener(mpopupwindow));
		adapter.notifyDataSetChanged();
		mpopupwindow.setFocusable(true);
		mpopupwindow.setOutsideTouchable(true);
		// A background drawable, together with outside-touchable and focusable, lets a tap outside
		// the popup or the back key dismiss it.
		mpopupwindow.setBackgroundDrawable(new BitmapDrawable());

		// Anchors the popup below the address view, shifted 30 px left and 8 px down.
		mpopupwindow.showAsDropDown(address, -30, 8);
	}
	
	/**
	 * Checks the time first: if it is empty, a toast is shown and false is returned. Otherwise, an
	 * empty amount gets focus and an inline error and false is returned. Only one problem is
	 * reported per call, and true is returned only when both are filled.
	 */
	public boolean isPayValidate(TextView time, EditText money) {
		if ("".equals(time.getText().toString())) {
			commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), "请选择时间");
			return false;
		} else if (TextUtils.isEmpty(money.getText())) {
			money.requestFocus();
			money.setError("请输入金额");
			return false;
		}
		return true;
	}
	
	
	/**
	 * Keeps the popup it was created for, so a grid click can dismiss that popup after delegating
	 * the position to the subclass.
	 */
	private class GridViewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		PopupWindow mpopupwindow;
		public GridViewOnItemClickListener(PopupWindow pop) {
			
			mpopupwindow=pop;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			
			popupwindowGridviewItemClick(position);
			if(mpopupwindow!=null){
				mpopupwindow.dismiss();
			}
		}
	}
	
	public abstract void popupwindowGridviewItemClick(int position);
	
	public List<String> moutputself=new ArrayList<String>();
	public List<String> mincomeself=new ArrayList<String>();
	
	
	public static class ViewHolder {
		private TextView type;
		private EditText money;
		private ImageView cancel;
	}
	
	/**
	 * Each payListCategorys entry is one row label. contents holds one map per row, keyed by
	 * category name, holding the entered amount. contents must have at least as many entries as
	 * payListCategorys, or getView and the text watcher go out of range.
	 */
	public class CategoryAdapter extends BaseAdapter {
		
		private List<String> payListCategorys;
		
		private List<Map<String, Object>>  contents;
		
		public CategoryAdapter(List<String> payCategorys, List<Map<String, Object>> content) {
			payListCategorys = payCategorys; 
			contents = content;
		}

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

			// Every row reports ID 0, so callers cannot tell rows apart by ID.
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_notescheck_category, null);
				holder = new ViewHolder();
				holder.type = (TextView) convertView.findViewById(R.id.item_notescategory_tv_type);
				holder.money = (EditText) convertView.findViewById(R.id.item_notescategory_edt_content);
				holder.cancel = (ImageView) convertView.findViewById(R.id.item_notescategory_iv_cancel);
				// The tag holds the row position, so a recycled view's single watcher writes into
				// the row it currently shows. That is why the else branch updates the tag again.
				holder.money.setTag(position);
				// The watcher and focus listener are attached only when a view is first inflated.
				// Recycled views keep them and rely on the tag.
				holder.money.addTextChangedListener(new MyTextListener(contents,holder));
				holder.money.setOnFocusChangeListener(new FocusListener(holder));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.money.setTag(position);
			}
			if (payListCategorys.size() > 0) {
				holder.type.setText(payListCategorys.get(position));
				// String concatenation shows "null" when the map has no value for this category.
				// setText also fires the watcher, which writes the value back and calls
				// afterTextChanges.
				holder.money.setText(""+contents.get(position).get(holder.type.getText().toString()));
				holder.cancel.setVisibility(View.VISIBLE);
				holder.cancel.setOnClickListener(new MyClick(position));
			}
			return convertView;
		}

	}

	/**
	 * After every edit, stores the field's text in the current row's map under the row's category
	 * name, then notifies the subclass. Non-empty text is trimmed; empty text is stored as the
	 * empty string.
	 */
	private class MyTextListener implements TextWatcher {

		List<Map<String, Object>>  contents;
		ViewHolder holder;
		public MyTextListener( List<Map<String, Object>>  contents,ViewHolder holder) {
			this.contents = contents;
			this.holder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null && !"".equals(s.toString())) {
				int position = (Integer) holder.money.getTag();
				contents.get(position).put(holder.type.getText().toString(), holder.money.getText().toString().trim());
				 afterTextChanges();
			} else {
				int position = (Integer) holder.money.getTag();
				contents.get(position).put(holder.type.getText().toString(), holder.money.getText().toString());
				 afterTextChanges();
			}

		}

	}

	public abstract void afterTextChanges();
	
	/**
	 * When the amount field loses focus while holding text, its colour changes to the app's main
	 * colour. Nothing here sets it back.
	 */
	private class FocusListener implements View.OnFocusChangeListener{
		private ViewHolder holder;

		public FocusListener(ViewHolder holders) {
			holder = holders;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus) {
				if (!TextUtils.isEmpty(holder.money.getText())) {
					holder.money.setTextColor(getResources().getColor(R.color.app_main_color));
				}
			}
		}
	}
	/**
	 * Carries the row position fixed in getView, so a tap on that row's cancel icon passes the
	 * same position to cancelSelect.
	 */
	private class MyClick implements View.OnClickListener {
		private int position;

		public MyClick(int positions) {

			position = positions;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.item_notescategory_iv_cancel:
				cancelSelect(position);
				break;

			default:
				break;
			}
		}
	}
	public abstract void cancelSelect(int position);
	
	/**
	 * Mirrors outCallBack, but fills mincomeself and calls incResult. It does not dismiss the
	 * loading dialog.
	 */
	private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>(){

		@Override
		public void onSuccess(BaseResp<List<Category>> baseResp) {
			if (baseResp.Status == 1) {
				List<Category> billCategorys = baseResp.Data;
				for (int i = 0,n=billCategorys.size(); i < n; i++) {
					int ID=billCategorys.get(i).ID;
					String Name=billCategorys.get(i).Name;
					maplistself.put(Name, ID);
					mincomeself.add(Name);
				}
				incResult();
				
			} else {
				commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), baseResp.Msg);
			}
			
		}

		@Override
		public void onFailure(String error) {
			commom.ToastShow(getApplicationContext(), (ViewGroup)findViewById(R.id.toast_layout_root), error);
			
		}

		@Override
		public void onResultFalse() {
			
		}
		
	};
	/**
	 * Shared by both callbacks, so an income and an expense category with the same name share one
	 * entry, and the later response's ID wins.
	 */
	public Map<String, Integer> maplistself=new HashMap<String, Integer>();
	/**
	 * Posts userId, carId and mobileMsg to the expense-category endpoint. The call runs
	 * asynchronously and its result arrives in outCallBack.
	 */
	private void getoutCategory() {
		Map<String, String> postParams = new HashMap<>();
		postParams.put("userId", userId);
		postParams.put("carId", carId);
		postParams.put("mobileMsg", mobileMsg);
		Call<BaseResp<List<Category>>> outCall = requestService.outCategory(postParams);
		retrofitNetHelper.enqueueCall(outCall, outCallBack);
	}
	
	/**
	 * Same request for income categories; the result is handled by incCallBack.
	 */
	private void getIncCategory() {
		Map<String, String> postParams = new HashMap<>();
		postParams.put("userId", userId);
		postParams.put("carId", carId);
		postParams.put("mobileMsg", mobileMsg);
		Call<BaseResp<List<Category>>> incCall = requestService.incCategory(postParams);
		retrofitNetHelper.enqueueCall(incCall, incCallBack);
	}
	public abstract void payResult();
	public abstract void incResult();
	
	
	/**
	 * Returns the absolute path of every entry in the uploads directory. The list is empty when
	 * the directory is missing, is not a directory, or has no entries. The order follows
	 * listFiles, which does not guarantee any order.
	 */
	public List<String> getPicturePath() {
		List<String> photoPathList = new ArrayList<String>();
		File dirFile = null;
		dirFile = new File(notesUploadPath);
		SystemLog.mySystemOutPrint(dirFile.getAbsolutePath()+"--获取记账file----"+dirFile.exists());
		if (dirFile.exists()) {
			if (dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0,n=files.length; i < n; i++) {
						photoPathList.add(files[i].getAbsolutePath());
					}
				}
			}
		}
		return photoPathList;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The same flag is set in onPause, onStop and onDestroy, so MainActivity sees it however
		// this screen is left.
		MainActivity.refreshData = "refreshData";
	}
	
	@Override
	protected void onStop() {
		MainActivity.refreshData = "refreshData";
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the service and listener set in onCreate; this must match that registration.
		locationService.unregisterListener(myLocationListener);
		locationService.stop();
		MainActivity.refreshData = "refreshData";
	}

}
