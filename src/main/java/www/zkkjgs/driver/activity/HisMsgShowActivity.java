/*
 * Shows the details of one history message, reading its title, time and content from the launching
 * intent's "title", "time" and "content" string extras. onCreate sets the layout and title bar,
 * and init then finds the three text views and fills them. Before it is shown, the time text has
 * each "T" replaced by a space.
 */
package www.zkkjgs.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import www.zkkjgs.driver.BaseActivity;
import www.zkkjgs.driver.R;
import www.zkkjgs.driver.utils.SystemLog;

/**
 * 历史消息显示详情Activity
 */
@SuppressLint("SimpleDateFormat")
public class HisMsgShowActivity extends BaseActivity {

	private TextView title = null;
	private TextView time = null;
	private TextView content = null;

	/**
	 * Handles the title bar; only the back button reacts, by closing the screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//标题栏返回按钮
			case R.id.common_title_tv_back:
				HisMsgShowActivity.this.finish();
				break;

			default:
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historymsgshow);
		initTitle(this,R.id.activity_hismsgshow_title,clickListener,"消息",noFunction);
	}

	@Override
	public void init() {
		//初始化历史消息详情界面的UI组件
		title = (TextView) findViewById(R.id.activity_hismsgshow_tv_title);
		time = (TextView) findViewById(R.id.activity_hismsgshow_tv_time);
		content = (TextView) findViewById(R.id.activity_hismsgshow_content);

		//通过intent传过来的数据
		Intent intent = getIntent();
		String tit = intent.getStringExtra("title");
		String tim = intent.getStringExtra("time");
		String con = intent.getStringExtra("content");
		// Prints the intent and each extra through SystemLog.
		SystemLog.mySystemOutPrint("======================"+ intent);
		SystemLog.mySystemOutPrint("==========时间============"+tim);
		SystemLog.mySystemOutPrint("==========标题============"+tit);
		SystemLog.mySystemOutPrint("==========内容============"+con);

		Bundle bundle = this.getIntent().getExtras();

		//标题
		this.title.setText(tit);
		//时间
		this.time.setText(tim.replace("T", " "));
		//内容
		this.content.setText(con);
		
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void initEvents() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void notRemind() {

	}

}
