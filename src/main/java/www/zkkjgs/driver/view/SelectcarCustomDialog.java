/*
 * Dialog that shows a grid of cars and keeps a CarInfo list with a parallel array of selection
 * flags. onCreate sets the selectcar_customlayout layout and looks up the grid and the positive
 * text view. setSelectcarNumbers replaces the list and resets the flags. The inner adapter
 * inflates item rows and keeps each row's view lookup in a Wrapper stored as the row's tag.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.entity.CarInfo;

public class SelectcarCustomDialog extends Dialog{
	
	private TextView selectcar_tv_positive;
	private GridView selectcar_gv_license;
	private Context context;
	/**
	 * Holds one flag per entry of carInfo, index for index, and is reallocated only when a
	 * non-empty list is set.
	 */
	private boolean[] selectCarFlag;	
	private List<CarInfo> carInfo = new ArrayList<CarInfo>();
	
	public SelectcarCustomDialog(Context context) {
		super(context);
	}

	public SelectcarCustomDialog(Context context, int theme) {
		super(context, theme);
		// Only this constructor keeps the context, which the adapter uses to inflate item rows.
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcar_customlayout);
		initView();
	}
	
	private void initView(){
		selectcar_gv_license = (GridView) findViewById(R.id.selectcar_gv_license);
		selectcar_tv_positive = (TextView) findViewById(R.id.selectcar_tv_positive);
	}
	
	/**
	 * For a null or empty list, the list is still replaced but selectCarFlag keeps its earlier
	 * array; a list of 3 cars gives a fresh array of 3 false flags.
	 */
	public void setSelectcarNumbers(List<CarInfo> carInfo) {
		this.carInfo = carInfo;
		if (carInfo != null && carInfo.size() > 0) {
			selectCarFlag = new boolean[carInfo.size()];
			for (int i = 0; i < carInfo.size(); i++) {
				selectCarFlag[i] = false;
			}
		}
	}
	
	class SelectCarAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return 0;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Wrapper wrapper = null;
			// A recycled row already carries its Wrapper as a tag, so inflation and the
			// findViewById lookup happen only for new rows.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.selectcar_item_linear, null);
				wrapper = new Wrapper(convertView);
				wrapper.getSelectCarItem();
				convertView.setTag(wrapper);
			}else {
				wrapper = (Wrapper) convertView.getTag();
			}
			
			return null;
		}
		
		class Wrapper{
			private View view;
			private TextView selectCarItem;
			private Wrapper(View view){
				this.view = view;
			}
			private TextView getSelectCarItem(){
				selectCarItem = (TextView) view
						.findViewById(R.id.selectCarItem);
				return selectCarItem;
			}
		}
		
	}
}
