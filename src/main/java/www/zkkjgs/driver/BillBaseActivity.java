/*
 * Base for the bill-recording screens. It keeps a location listener registered while the screen is
 * visible and passes each fix to setLocation. On every restart or resume it lists the uploads
 * folder and hands the files to reLoadPhoto. A popup grid and CategoryAdapter let the user pick
 * categories and type one amount per category. Each edit is written back into a caller-supplied
 * list of maps, and then afterTextChanges is called. Two Retrofit callbacks fill the category name
 * lists and the name-to-ID map, then call payResult or incResult, whose behaviour subclasses
 * supply.
 */
package www.zkkjgs.driver;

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

import www.zkkjgs.driver.adapter.RecordBillCategoryAdapter;
import www.zkkjgs.driver.apiutils.BaseResp;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.entity.Category;
import www.zkkjgs.driver.utils.LocationService;
import www.zkkjgs.driver.utils.MyLocationListener;
import www.zkkjgs.driver.utils.SystemLog;

public abstract class BillBaseActivity extends BaseActivity implements MyLocationListener.LocationListener {
    public LocationService locationService;
    public MyLocationListener myLocationListener;
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Income category names, kept in server order and appended by incCallBack.
     */
    public List<String> mincomeself = new ArrayList<String>();
    /**
     * Expense category names, kept in server order and appended by outCallBack.
     */
    public List<String> moutputself = new ArrayList<String>();
    /**
     * Maps a category name to its server ID and is shared by both callbacks, so the same name
     * under income and expense keeps whichever ID arrived last.
     */
    public Map<String, Integer> maplistself = new HashMap<String, Integer>();

    //记录类型
    public String which = "";
    public String payforcheck = "payforcheck";
    public String income = "income";
    /**
     * 记录类型数字表示
     */
    public int incomeType = 1;
    /**
     * 记录类型数字表示
     */
    public int payType = 0;
    public int record = 1;

    /**
     * Folder named uploads under the external storage root. It ends with a separator, so file
     * names can be appended directly.
     */
    public static final String notesUploadPath = Environment.getExternalStorageDirectory() + File.separator + "uploads" + File.separator;

    /**
     * Set in onCreate and used by CategoryAdapter.getView, so rows can only be built after
     * onCreate has run.
     */
    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
    }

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
     * Copies the array into a new mutable list of the same length and order; an empty array gives
     * an empty list.
     */
    public List<String> getLists(String[] json) {
        List<String> lists = new ArrayList<String>();
        for (String s : json) {
            lists.add(s);
        }
        return lists;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = ((MyApplication) getApplication()).locationService;
        // A new listener is made on every start, so the one onStop unregisters is always the one
        // registered here.
        myLocationListener = new MyLocationListener(this);
        // 注册监听
        locationService.registerListener(myLocationListener);
        // 提交配置
        locationService.setLocationOption(locationService.getOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        // Pairs with the listener onStart registers anew each time.
        locationService.unregisterListener(myLocationListener);
        super.onStop();
    }

    @Override
    public void location(double lat, double lon, String addr) {
        // Passes each fix and its address to the subclass unchanged.
        setLocation(lat, lon, addr);
    }

    public abstract void setLocation(double lat, double lon, String address);

    @Override
    protected void onRestart() {
        super.onRestart();
        File file = new File(notesUploadPath);
        File[] files = null;
        // When the folder is absent, files stays null and reaches reLoadPhoto as null, so
        // implementations must accept null as well as an empty array.
        if (file.exists() || file.isDirectory()) {
            files = file.listFiles();
        }
        reLoadPhoto(files);
    }

    @Override
    protected void onResume() {
        super.onResume();
        File file = new File(notesUploadPath);
        if (file.exists() && !file.isDirectory()) {
        }
        File[] files = null;
        // Same folder scan as onRestart; a missing folder again reaches reLoadPhoto as null.
        if (file.exists() || file.isDirectory()) {
            files = file.listFiles();
        }
        reLoadPhoto(files);
    }

    /**
     * Receives the current contents of notesUploadPath, or null, each time the screen comes back.
     */
    public abstract void reLoadPhoto(File[] files);

    /**
     * Inflates the layout whose resource id is type, finds the GridView with the given id in it,
     * and fills it from json. The popup is 80% of mWidth wide; for example, mWidth 1080 gives
     * (int) 864.0 = 864 px.
     */
    public void showPopupWindow(Context context, int type, int id, PopupWindow window, GridView gridView, View v, final String[] json) {
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(type, null);
        PopupWindow popupWindow = new PopupWindow(contentView, (int) (mWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView recordBillListGridView = (GridView) contentView.findViewById(id);
        List<String> lists = getLists(json);
        RecordBillCategoryAdapter billAdapter = new RecordBillCategoryAdapter(context, lists);
        recordBillListGridView.setAdapter(billAdapter);
        // The listener holds this popup so a pick can close it.
        recordBillListGridView.setOnItemClickListener(new GridViewOnItemClickListener(popupWindow));
        billAdapter.notifyDataSetChanged();
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown under v, shifted 30 px left and 8 px down.
        popupWindow.showAsDropDown(v, -30, 8);
    }

    public abstract void popupwindowGridviewItemClick(int position);

    public abstract void cancelSelect(int position);

    public abstract void payResult();

    public abstract void incResult();


    private class GridViewOnItemClickListener implements AdapterView.OnItemClickListener {

        PopupWindow popupWindow;

        public GridViewOnItemClickListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The subclass handles the pick before the popup is dismissed.
            popupwindowGridviewItemClick(position);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Checks the time first and the amount second, so only one error shows at a time. The time
     * error is a toast; the amount error is set on the field, which also takes focus. Returns true
     * only when both are non-empty.
     */
    public boolean isPayValidate(TextView time, EditText amount) {
        boolean result = false;
        if ("".equals(time.getText().toString())) {
            commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), "请选择时间");
        } else if (TextUtils.isEmpty(amount.getText())) {
            amount.requestFocus();
            amount.setError("请输入金额");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Each row shows a category name, an editable amount and a cancel icon. contents must have at
     * least as many entries as the name list, because row i reads and writes the map at index i,
     * keyed by that row's category name.
     */
    public class CategoryAdapter extends BaseAdapter {
        private List<String> payListCategorys;
        private List<Map<String, Object>> contents;

        public CategoryAdapter(List<String> payCategorys, List<Map<String, Object>> content) {
            this.payListCategorys = payCategorys;
            this.contents = content;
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_notescheck_category, null);
                holder = new ViewHolder();
                holder.type = (TextView) convertView.findViewById(R.id.item_notescategory_tv_type);
                holder.money = (EditText) convertView.findViewById(R.id.item_notescategory_edt_content);
                holder.cancel = (ImageView) convertView.findViewById(R.id.item_notescategory_iv_cancel);
                // The row position is kept in the EditText tag rather than in the listeners. A
                // recycled row gets its tag updated below, so the one TextWatcher attached at
                // inflation always writes to the row now shown.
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
                // setText fires the row's TextWatcher, so binding a row writes the same value back
                // into contents and calls afterTextChanges.
                holder.money.setText(contents.get(position).get(holder.type.getText().toString()) + "");
                holder.cancel.setVisibility(View.VISIBLE);
                // A new click listener is set on each bind, so cancel always reports the position
                // now bound.
                holder.cancel.setOnClickListener(new MyClick(position));
            }
            return convertView;
        }
    }

    private class FocusListener implements View.OnFocusChangeListener {
        private ViewHolder holder;

        public FocusListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Fires when the field loses focus with text in it and colours that text with the
            // app's main colour.
            if (!hasFocus && !TextUtils.isEmpty(holder.money.getText())) {
                holder.money.setTextColor(getResources().getColor(R.color.app_main_color));
            }
        }

    }

    private class MyClick implements View.OnClickListener {

        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_notescategory_iv_cancel:
                    // Passes the row position to the subclass, which decides what removing the
                    // category means.
                    cancelSelect(position);
                    break;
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
        public void afterTextChanged(Editable s) {
            // Non-empty text is stored trimmed and empty text is stored as the empty string. In
            // both cases the value goes into the map at the tagged row under the row's category
            // name, and then afterTextChanges is called.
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

    /**
     * Called after every amount edit, including those fired while rows are being bound.
     */
    public abstract void afterTextChanges();

    public static class ViewHolder {
        private TextView type;
        private EditText money;
        private ImageView cancel;
    }

    /**
     * Absolute paths of every entry in notesUploadPath, in the order listFiles returns them. The
     * list is empty when the folder is missing or is not a directory.
     */
    public List<String> getPicturePath() {
        List<String> paths = new ArrayList<>();
        File file = new File(notesUploadPath);
        SystemLog.mySystemOutPrint(file.getAbsolutePath() + "--获取记账file----" + file.exists());
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                paths.add(f.getAbsolutePath());
            }
        }
        return paths;
    }

    private void getoutCategory() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId);
        parmas.put("carId", carId);
        parmas.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> call = requestService.outCategory(parmas);
        retrofitNetHelper.enqueueCall(call, outCallBack);
    }

    /**
     * With Status 1, each category's name is appended to moutputself and its ID is put into
     * maplistself, and then payResult is called. Any other status shows the server's Msg as a
     * toast. The lists are appended to, not cleared, so a second successful response adds its
     * names again.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> outCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> result) {
            if (result.Status == 1) {
                List<String> mlist = new ArrayList<String>();
                List<Category> categories = result.Data;
                int len = categories.size();
                for (int i = 0; i < len; i++) {
                    int ID = categories.get(i).ID;
                    String name = categories.get(i).Name;
                    maplistself.put(name, ID);
                    moutputself.add(name);
                }
                payResult();
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), result.Msg);
            }
        }

        @Override
        public void onFailure(String errString) {

        }

        @Override
        public void onResultFalse() {

        }
    };

    private void getIncCategory() {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId);
        parmas.put("carId", carId);
        parmas.put("mobileMsg", mobileMsg);
        Call<BaseResp<List<Category>>> call = requestService.incCategory(parmas);
        retrofitNetHelper.enqueueCall(call, incCallBack);
    }

    /**
     * Same as outCallBack, but it fills mincomeself and calls incResult.
     */
    private HRetrofitNetHelper.RetrofitCallBack<List<Category>> incCallBack = new HRetrofitNetHelper.RetrofitCallBack<List<Category>>() {
        @Override
        public void onSuccess(BaseResp<List<Category>> result) {
            if (result.Status == 1) {
                List<String> mlist = new ArrayList<String>();
                List<Category> categories = result.Data;
                int len = categories.size();
                for (int i = 0; i < len; i++) {
                    int ID = categories.get(i).ID;
                    String name = categories.get(i).Name;
                    maplistself.put(name, ID);
                    mincomeself.add(name);
                }

                incResult();
            } else {
                commom.ToastShow(getApplicationContext(), (ViewGroup) findViewById(R.id.toast_layout_root), result.Msg);
            }
        }

        @Override
        public void onFailure(String errString) {

        }

        @Override
        public void onResultFalse() {

        }
    };
}
