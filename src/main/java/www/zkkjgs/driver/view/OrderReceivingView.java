/*
 * A dialog that announces a received order while a round image pulses. Back and outside taps are
 * disabled, so only a tap on the centre area stops the animation and dismisses the dialog. The
 * layout is set in the constructor, so the message setter can be called right after the dialog is
 * built.
 */
package www.zkkjgs.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.zkkjgs.driver.R;

public class OrderReceivingView extends Dialog implements View.OnClickListener {

	private RoundedCornerImageView circleImg;
	private TextView orderText;
	private RelativeLayout centerOrderRelat;
	private ScaleAnimation animation_suofang;



	public OrderReceivingView(Context context,int themeResId) {
		super(context,themeResId);

		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.orderreceivingxml);
		circleImg = (RoundedCornerImageView) findViewById(R.id.circleImg);
		orderText = (TextView) findViewById(R.id.orderText);
		centerOrderRelat = (RelativeLayout) findViewById(R.id.centerOrderRelat);
		centerOrderRelat.setOnClickListener(this);

		// Scales from 1x to 2x around the view's centre. With REVERSE and INFINITE, each 900 ms
		// growth is followed by a 900 ms shrink, repeating until cancelled.
		animation_suofang = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation_suofang.setDuration(900);// 动画持续时间
		animation_suofang.setRepeatCount(Animation.INFINITE);// 设置重复次数
		animation_suofang.setRepeatMode(Animation.REVERSE);

		circleImg.startAnimation(animation_suofang);// 启动动画



		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}


	public void setOrderMessage(String Message){
		if(orderText!=null){
			// A null or empty message keeps the layout's default text.
			if (!(Message==null)&&!(Message.equals(""))) {
				orderText.setText(Message);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.centerOrderRelat:
				animation_suofang.cancel();
				circleImg.clearAnimation();
				dismiss();
				break;

		}
	}
}
