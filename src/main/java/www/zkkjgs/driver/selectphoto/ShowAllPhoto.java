/*
 * Shows the photos of one folder in a grid and lets the user tick up to PublicWay.num of them. The
 * adapter's item listener mirrors each tick into the shared Bimp.tempSelectBitmap list, and a
 * broadcast with action data.broadcast.action makes the grid redraw. Pressing the OK text picks
 * one ticked path, checks that it decodes, compresses it into the uplaods folder as upload.jpg,
 * and closes the screen. initViews uses gridImageAdapter, which init creates, so init has to run
 * first; onDestroy unregisters the receiver that init registers and empties the shared selection.
 */
package www.zkkjgs.driver.selectphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;

public class ShowAllPhoto extends BaseActivity {
	@BindView(R.id.showallphoto_myGrid)
	GridView gridView;
	@BindView(R.id.showallphoto_progressbar)
	ProgressBar progressBar;
	@BindView(R.id.showallphoto_ok_tv)
	TextView okTv;

    private Intent intent;
    private AlbumGridViewAdapter gridImageAdapter;

	public String imagePath = "";
	/**
	 * Static list shared by every instance; grid positions and the keys of the adapter's states
	 * map are indexes into it.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
	public String uploagdPath=
			Environment.getExternalStorageDirectory() + File.separator + "uplaods" + File.separator;

	public String path="upload.jpg";
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
		public void onReceive(Context context, Intent data) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all_photo);
        PublicWay.activityList.add(this);

	    String folderName = intent.getStringExtra("folderName");

	    // A name longer than eight characters keeps its first nine and gains an ellipsis, e.g.
	    // "Screenshots" becomes "Screensho..."; a nine-character name keeps all nine characters
	    // plus the dots.
	    if (folderName.length() > 8) {
	    	folderName = folderName.substring(0, 9) + "...";
	    }
        initTitle(this, R.id.activity_showallphoto_title, clickListener, folderName,noFunction);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// The same intent, retargeted with setClass, reopens ImageFile, so the extras this
			// screen arrived with go along.
			intent.setClass(ShowAllPhoto.this, ImageFile.class);
			startActivity(intent);
		}
		// Returning false leaves the key unconsumed, so the default handling still runs after
		// this.
		return false;
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        
		unregisterReceiver(broadcastReceiver);
		// Leaving this screen drops every selected item, including one that finishSelect has just
		// compressed.
		Bimp.tempSelectBitmap.clear();
        
    }


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void init() {
		IntentFilter filter = new IntentFilter("data.broadcast.action");  
		registerReceiver(broadcastReceiver, filter);  
		progressBar.setVisibility( View.GONE );
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList,Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		intent = getIntent();		
	}
	
	@Override
	public void initViews() {
		gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked) {
				BitmapFactory.Options options = null;
				if (options == null) {
					options = new BitmapFactory.Options();
				}
				// Only read the image bounds to check that the file can be decoded
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(dataList.get(position).imagePath, options);
				if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
					commom.ToastShow(getApplicationContext(),(ViewGroup) findViewById(R.id.toast_layout_root),"不支持的文件");
					return;
				}

				// Caps the selection: with num at 3 and three items already held, a fourth tick is
				// reverted on the button and nothing is added; unticking removes the item.
				if (Bimp.tempSelectBitmap.size() >= PublicWay.num && isChecked) {
					toggleButton.setChecked(false);
				} else if (isChecked) {
					Bimp.tempSelectBitmap.add(dataList.get(position));
				} else {
					Bimp.tempSelectBitmap.remove(dataList.get(position));
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_title_tv_back:
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initEvents() {
	}

	@OnClick({R.id.showallphoto_ok_tv})
	public void showAllPhotoClick(View view){
		switch (view.getId()) {
		case R.id.showallphoto_ok_tv:		
			finishSelect();
			break;
		default:
			break;
		}
	}

	public void showAllPhotoItemClick(int position){
	}

	private void finishSelect(){

		// imagePath ends up as the last ticked entry this iteration reaches, so with several ticks
		// only one file is compressed; each key is parsed as an index into dataList.
		for (Map.Entry<String, Boolean> states : gridImageAdapter.states.entrySet()) {
			if (states.getValue()) {
				imagePath = dataList.get(Integer.valueOf(states.getKey())).getImagePath();
			}
		}

		BitmapFactory.Options options = null;
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
			commom.ToastShow(getApplicationContext(),(ViewGroup) findViewById(R.id.toast_layout_root),"不支持的文件");
			return;
		}

		// The compressed copy goes to uploagdPath under the name held in path.
		if(imagePath != null && !"".equals(imagePath)){
			compressBmpToFile(imagePath, uploagdPath, path);
		}

		finish();
	}

	@Override
	public void notRemind() {
	}
}
