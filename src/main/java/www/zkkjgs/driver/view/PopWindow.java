/*
 * A drop-down menu for the main screen, about half the screen wide, with four entries. The account
 * entry closes the menu and opens the bill record screen, and the event entry only closes the
 * menu. The invite and electronic-dispatch entries first ask the host activity for permissions,
 * then open their screen only when access is granted and show a toast when it is refused. The home
 * data passed in lets the dispatch screen start on the order in progress, and showPopupWindow
 * toggles the menu under its anchor.
 */
package www.zkkjgs.driver.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.activity.BillRecordNewActivity;
import www.zkkjgs.driver.activity.InviteRegistActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ElecDispatchActivity;
import www.zkkjgs.driver.entity.HomeMainData;
import www.zkkjgs.driver.listener.OnPermissionListener;

// 下拉菜单
public class PopWindow extends PopupWindow {

	private View conentView;

	@SuppressWarnings("deprecation")
	public PopWindow(final Activity context, final HomeMainData mainMsg) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.home_popupwindow_filt, null);
		context.getWindowManager().getDefaultDisplay().getHeight();
		// The width is half the display minus 50 px. For example, on a 1080 px wide screen the
		// menu is 1080 / 2 - 50 = 490 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 - 50);

		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Being focusable and outside-touchable, together with the background set below, lets an
		// outside tap or the back key close the menu.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

		conentView.findViewById(R.id.chargeAccountLinear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PopWindow.this.dismiss();
						// 账目记录
						Intent intent = new Intent(context,
								BillRecordNewActivity.class);
						intent.putExtra("BTId", "0");
						intent.putExtra("where", "date");
						context.startActivity(intent);
					}
				});
		conentView.findViewById(R.id.eventReportLinear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PopWindow.this.dismiss();
					}
				});
		conentView.findViewById(R.id.shareFriendsLinear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The cast requires that the menu was built with a MainActivityNew, since
						// reqPermission belongs to it. Any other activity throws
						// ClassCastException on this tap.
						MainActivityNew mainActivityNew = (MainActivityNew) context;
						mainActivityNew
								.reqPermission(
										new String[] {
												Manifest.permission.WRITE_EXTERNAL_STORAGE,
												Manifest.permission.READ_EXTERNAL_STORAGE },
										new OnPermissionListener() {

											@Override
											public void onGranted() {
												// The menu stays open while the permission request
												// runs and closes only once access is granted.
												PopWindow.this.dismiss();
												context.startActivity(new Intent(context,
																InviteRegistActivity.class));
											}

											@Override
											public void onDenied() {
												Toast.makeText(context,
														"请允许添加存储权限", 0)
														.show();
											}
										});
					}
				});
		conentView.findViewById(R.id.eleDispatchLinear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MainActivityNew mainActivityNew = (MainActivityNew) context;
						mainActivityNew
								.reqPermission(
										new String[] {
												Manifest.permission.ACCESS_COARSE_LOCATION,
												Manifest.permission.BLUETOOTH,
												Manifest.permission.BLUETOOTH_ADMIN },
										new OnPermissionListener() {

											@Override
											public void onGranted() {
												PopWindow.this.dismiss();
												Intent intent = new Intent(context, ElecDispatchActivity.class);
												// 首页当前执行中的运单
												if (mainMsg != null && mainMsg.Did != 0) {
													intent.putExtra("dispatchSN", mainMsg.DispatchSN);
													intent.putExtra("Did", "" + mainMsg.Did);
												}
												context.startActivity(intent);
											}

											@Override
											public void onDenied() {
												Toast.makeText(context,
														"请允许添加位置权限以通过蓝牙访问电子运单信息", 0)
														.show();
											}
										});
					}
				});
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// Calling this again while the menu is shown hides it, so the same anchor tap both
			// opens and closes the menu.
			showAsDropDown(parent, 0, 0, 5);

		} else {
			this.dismiss();
		}
	}

}
