/*
 * Robolectric tests log in as seeded drivers and check the home tab: car, expense, waybill status
 * and queue fields, switching cars, cancelling and finishing a waybill, the shortcuts and "more"
 * popup, the hotline and its permission, the trace service and GPS banner, the vehicle map page,
 * the notices and mileage from location uploads. The two local helpers read visibility and pick a
 * car from the car grid; login, waits, clicks and dialog answers come from AppTestBase. Static
 * flags in MonitorService and HomeFragment outlive a single test, so the trace test resets them
 * before logging in.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ConsoleMessage;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import www.zkkjgs.driver.activity.BillRecordNewActivity;
import www.zkkjgs.driver.activity.ChangeCarActivity;
import www.zkkjgs.driver.activity.DriverInfoActivity;
import www.zkkjgs.driver.activity.ElecDispatchActivity;
import www.zkkjgs.driver.activity.HisMsgShowActivity;
import www.zkkjgs.driver.activity.InviteRegistActivity;
import www.zkkjgs.driver.activity.LocationActivity;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ReceiveActivity;
import www.zkkjgs.driver.activity.SelectCarActivity;
import www.zkkjgs.driver.activity.SendActivity;
import www.zkkjgs.driver.activity.StatisticsActivity;
import www.zkkjgs.driver.activity.SystemNotificationListActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.activity.WayBillInfoActivity;
import www.zkkjgs.driver.entity.UserInfo;
import www.zkkjgs.driver.fragment.HomeFragment;
import www.zkkjgs.driver.location.MonitorService;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.utils.UploadLocationService;

/** The home tab (HomeFragment) and the screens it opens. */
public class HomeTest extends AppTestBase {

    private static boolean shown(Activity a, int id) {
        // isShown is true only when the view and every ancestor are visible, so a view inside a
        // hidden block counts as hidden.
        return a.findViewById(id).isShown();
    }

    /** Taps the plate in the car grid of ChangeCar/SelectCar (once the plates are there), then the confirm button. */
    private static void pickCar(Activity screen, String plate) {
        // The car grid is filled from the server; waitFor keeps scanning its laid-out children
        // until a button with this plate exists (the last match is kept).
        GridView grid = (GridView) screen.findViewById(R.id.activity_selectcar_gv_license);
        View[] button = new View[1];
        waitFor("plate " + plate, () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView b = (TextView) grid.getChildAt(i).findViewById(R.id.item_selectcar_textview);
                if (plate.equals(b.getText().toString())) {
                    button[0] = b;
                }
            }
            return button[0] != null;
        });
        click(button[0]);
        // The choice only takes effect on the confirm button.
        click(screen, R.id.activity_select_tv_positive);
    }

    /** The car, today's expense, the running waybill with its queues and actions, and the newest notice. */
    @Test
    public void homeShowsCarWaybillQueuesAndNotice() {
        MainActivityNew main = login("driver1", "123456");
        assertEquals("鲁A12345", text(main, R.id.changeCarNumber));
        assertEquals("300.0", text(main, R.id.home_DayPayfor));   // today's expense bills, not the 1500 income
        assertEquals("一号煤矿", text(main, R.id.home_SendArea));
        assertEquals("东港电厂", text(main, R.id.home_RecArea));
        assertEquals("运输中", text(main, R.id.home_DispatchDetail));
        assertEquals("待收货确认", text(main, R.id.childStatus_Txt));
        assertEquals("动力煤", text(main, R.id.home_ProductName));
        assertEquals("32.5", text(main, R.id.home_dispatch_senddun_txt));
        assertEquals("装货地排队：一号煤矿", text(main, R.id.lineUpAddress));
        assertEquals("卸货地排队：东港电厂", text(main, R.id.downLineUpAddress));
        // A waybill in transport offers the loading and unloading actions, but neither cancel nor
        // finish.
        assertTrue(shown(main, R.id.home_dispatch_upload_rela) && shown(main, R.id.home_dispatch_download_rela));
        assertFalse(shown(main, R.id.home_dispatch_cancel_rela) || shown(main, R.id.home_dispatch_finish_rela));
        // The notice banner is loaded separately from the rest of the home data, so it is waited
        // for.
        waitFor("notice banner", () -> "关于节假日安全运输的通知".equals(text(main, R.id.system_notification_message_content)));
    }

    /** A driver with one car and no running waybill. */
    @Test
    public void singleCarDriverWithoutWaybill() {
        MainActivityNew main = login("driver2", "123456");
        assertEquals("鲁B11111", text(main, R.id.changeCarNumber));
        // With no running waybill the empty-state image is shown.
        assertTrue(shown(main, R.id.home_nodata_img_linear));
        click(main, R.id.changeCarNumber);
        waitForToast("您当前仅有一辆车");
        // With one car, tapping the plate only shows a toast and starts no screen.
        assertNull(nextStarted(main));
    }

    /** Picking the other car makes it the home car (and Mine's) and shows its waybill. */
    @Test
    public void changeCarShowsTheOtherCar() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.changeCarNumber);
        ChangeCarActivity change = openNext(main);
        pickCar(change, "鲁A67890");
        assertTrue(change.isFinishing());
        // The home data reloads in the background after the pick; the other car's loading site is
        // the sign that it has arrived.
        waitFor("home of car 12", () -> "二号矿区".equals(text(main, R.id.home_SendArea)));
        assertEquals("鲁A67890", text(main, R.id.changeCarNumber));
        assertEquals("已接单", text(main, R.id.home_DispatchDetail));
        // The switch also reaches the plate shown on the Mine tab and the CAR_ID preference.
        assertEquals("鲁A67890", text(main, R.id.activity_mycenter_tv_usercarnum));
        assertEquals("12", TXShareFileUtil.getInstance().getString("CAR_ID", null));
    }

    /** Choosing a car at login ends on the main screen with that car. */
    @Test
    public void selectCarAtLoginOpensMainWithThatCar() {
        MainActivityNew first = login("driver1", "123456");
        // The current session token is put into the built user so the select-car flow goes on with
        // a valid session.
        String token = prefs().getString("token", "");
        UserInfo user = new Gson().fromJson("{\"ID\":1001,\"NickName\":\"张三\",\"CorpID\":\"1\",\"Phone\":\"13800000001\","
                + "\"Token\":\"" + token + "\",\"Cars\":[{\"Id\":11,\"plateNum\":\"鲁A12345\"},{\"Id\":12,\"plateNum\":\"鲁A67890\"}]}",
                UserInfo.class);
        // Started with the user and password extras, as the login flow would start it.
        SelectCarActivity select = open(new Intent(first, SelectCarActivity.class).putExtra("userinfo", user).putExtra("pwd", "123456"));
        pickCar(select, "鲁A67890");
        // The pick starts the main screen and closes the selection screen.
        MainActivityNew main = openNext(select);
        assertTrue(select.isFinishing());
        waitFor("home of car 12", () -> "二号矿区".equals(text(main, R.id.home_SendArea)));
        assertEquals("鲁A67890", text(main, R.id.changeCarNumber));
    }

    /** A waybill not yet loaded is cancelled after the confirmation; "取消" keeps it. */
    @Test
    public void cancelDispatch() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.changeCarNumber);
        pickCar(openNext(main), "鲁A67890");   // car 12's waybill is not loaded yet
        // The cancel action appears only once the other car's not-yet-loaded waybill is on the
        // home tab.
        waitFor("cancel action", () -> shown(main, R.id.home_dispatch_cancel_rela));
        click(main, R.id.home_dispatch_cancel_rela);
        // The negative button keeps the waybill: after settling, its status is unchanged.
        answer("确认要取消此运单？", R.id.dialog_custom_btn_negative);
        settle();
        assertEquals("已接单", text(main, R.id.home_DispatchDetail));
        click(main, R.id.home_dispatch_cancel_rela);
        // Confirming cancels it, and the home tab falls back to the empty state.
        answer("确认要取消此运单？", R.id.dialog_custom_btn_positive);
        waitForToast("取消成功");
        waitFor("no waybill", () -> shown(main, R.id.home_nodata_img_linear));
    }

    /** After the receipt is confirmed the finish action completes the waybill. */
    @Test
    public void finishDispatchAfterReceipt() {
        MainActivityNew main = login("driver1", "123456");
        // Before the receipt there is no finish action.
        assertFalse(shown(main, R.id.home_dispatch_finish_rela));
        click(main, R.id.home_dispatch_download_rela);
        ReceiveActivity receive = openNext(main);
        // The receive screen loads the running waybill before the weight can be entered.
        waitFor("waybill on receive", () -> "运单5001".equals(text(receive, R.id.layout_manualreceive_tv_dispid)));
        type(receive, R.id.layout_manualreceive_edt_rweight, "32.40");
        click(receive, R.id.layout_manualreceive_tv_submit);
        // Waits for the success dialog that a submitted receipt shows, then closes it with its
        // positive button.
        waitFor("submitted", () -> latestDialog() != null && latestDialog().findViewById(R.id.submit_success_tv_positive) != null);
        click(latestDialog().findViewById(R.id.submit_success_tv_positive));
        // Back on home, the signed-for status shows the finish action.
        waitFor("finish action", () -> shown(main, R.id.home_dispatch_finish_rela));
        assertEquals("已签收", text(main, R.id.home_DispatchDetail));
        click(main, R.id.home_dispatch_finish_rela);
        answer("确认要完成此运单？", R.id.dialog_custom_btn_positive);
        waitForToast("运单已完成");
        waitFor("no waybill", () -> shown(main, R.id.home_nodata_img_linear));
    }

    /** Each shortcut and "more" item opens its screen; the hotline dials after CALL_PHONE is allowed. */
    @Test
    public void shortcutsMorePopupAndHotline() {
        MainActivityNew main = login("driver1", "123456");
        // Pairs of shortcut view id and the activity class it must start.
        Object[][] shortcuts = {
                {R.id.home_dispatch_upload_rela, SendActivity.class}, {R.id.home_dispatch_download_rela, ReceiveActivity.class},
                {R.id.home_dispatch_detail_linear, WayBillInfoActivity.class}, {R.id.home_diapatch_num_linear, StatisticsActivity.class},
                {R.id.home_chargeaccount_linear, TakeBillActivity.class}, {R.id.home_notification_linear, SystemNotificationListActivity.class},
                {R.id.carGPSTxt, LocationActivity.class}};
        for (Object[] s : shortcuts) {
            click(main, (Integer) s[0]);
            // startedClass consumes the next started intent, so each click is checked against its
            // own screen.
            assertEquals(s[1], startedClass(main));
        }

        // Granted before the "more" items are tapped.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        Object[][] items = {{R.id.chargeAccountLinear, BillRecordNewActivity.class}, {R.id.shareFriendsLinear, InviteRegistActivity.class},
                {R.id.eleDispatchLinear, ElecDispatchActivity.class}};
        for (Object[] item : items) {
            // The popup is opened again on each pass, because tapping an item closes it.
            click(main, R.id.moreLinear);
            PopupWindow more = latestPopup();
            assertTrue(more.isShowing());
            click(more.getContentView().findViewById((Integer) item[0]));
            assertFalse(more.isShowing());
            assertEquals(item[1], startedClass(main));
        }

        grant(Manifest.permission.CALL_PHONE);
        click(main, R.id.callPhoneRela);
        Intent dial = waitForStarted(main);
        // ACTION_DIAL with a tel: URI, so the dialler opens with the hotline number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getData().toString());
    }

    /** Refusing CALL_PHONE dials nothing and says why. */
    @Test
    public void hotlineWithoutPhonePermission() {
        MainActivityNew main = login("driver1", "123456");
        answerPermissions(main, false);   // the start-up prompt (location, storage) comes first
        click(main, R.id.callPhoneRela);
        // The hotline asks for CALL_PHONE alone; refusing it gives the toast and starts nothing.
        assertEquals(Manifest.permission.CALL_PHONE, answerPermissions(main, false)[0]);
        assertEquals("请允许添加电话权限以方便打电话", toastText());
        assertNull(nextStarted(main));
    }

    /** A running waybill starts the trace keep-alive service; the trace's GPS status drives the banner. */
    @Test
    public void traceStartsMonitorAndGpsStatusShowsBanner() {
        MonitorService.isRunning = false;   // as in a fresh process (the statics outlive earlier tests here)
        HomeFragment.isTraceStarted = false;
        MainActivityNew main = login("driver1", "123456");
        // A running waybill starts the keep-alive monitor service, with its check flag set.
        waitFor("monitor service", () -> startedService(MonitorService.class) != null);
        assertTrue(MonitorService.isCheck);

        Context app = RuntimeEnvironment.getApplication();
        assertFalse(shown(main, R.id.noGpsRelatHome));
        // In the trace GPS-status broadcast, statusCode 2 shows the no-GPS banner and 1 hides it
        // again.
        app.sendBroadcast(new Intent("com.baidu.trace.action.GPS_STATUS").putExtra("statusCode", 2));
        idle();
        assertTrue(shown(main, R.id.noGpsRelatHome));
        app.sendBroadcast(new Intent("com.baidu.trace.action.GPS_STATUS").putExtra("statusCode", 1));
        idle();
        assertFalse(shown(main, R.id.noGpsRelatHome));

        // Screen off takes the wake lock and screen on releases it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertTrue(HomeFragment.wakeLock.isHeld());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertFalse(HomeFragment.wakeLock.isHeld());

        // Waits for the first trace start before the reload.
        waitFor("trace started", () -> HomeFragment.isTraceStarted);
        EventBus.getDefault().post("refreshhomedata");   // a reload stops the trace and starts it again
        settle();
        assertTrue(HomeFragment.isTraceStarted);   // the old trace's late stop answer leaves the new one running
    }

    /** The map opens the car's tracking page; the page reporting a lost session (Status 10) logs the driver out. */
    @Test
    public void vehicleMapLoadsTheCarsPageAndLostSessionReturnsToLogin() {
        // The map shortcut opens a web page addressed by the current car's plate and the driver's
        // name.
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.carGPSTxt);
        LocationActivity map = openNext(main);
        WebView web = (WebView) map.findViewById(R.id.activity_location_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("?truckid=鲁A12345&gpsno=鲁A12345&drivername=张三"));

        // Fed straight to the page's chrome client as a console message: the JSON with Status 10
        // stands for the page reporting a lost session.
        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("{\"Status\":10,\"Msg\":\"您的账号已在别处登录，请重新登录！\"}",
                "", 1, ConsoleMessage.MessageLevel.LOG));
        idle();
        assertTrue(map.isFinishing());
        assertEquals(LoginActivity.class, startedClass(map));
        assertEquals("您的账号已在别处登录，请重新登录！", toastText());
        // Logging out also turns off automatic login.
        assertFalse(prefs().getBoolean("autoLogin", true));
    }

    /**
     * The notice list (newest first, drivers' published notices only) and a notice's detail; another screen's
     * loopj reply (driver info) is not taken for the open list.
     */
    @Test
    public void systemNoticesListAndDetail() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_notification_linear);
        SystemNotificationListActivity list = openNext(main);
        ListView notices = (ListView) list.findViewById(R.id.activity_system_notification_listView);
        // Three notices must arrive before another screen is opened.
        waitFor("notices", () -> rows(notices).size() == 3);
        // Driver info makes its own loopj request; its reply must not change the notice list.
        DriverInfoActivity info = open(new Intent(list, DriverInfoActivity.class));
        waitFor("driver info", () -> "张三".equals(text(info, R.id.dialog_driver_name_Txt)));
        assertEquals(3, rows(notices).size());

        // Newest first, this notice is the second row.
        assertEquals(1, rowIndex(notices, "平台升级公告"));
        clickRow(notices, "平台升级公告");
        HisMsgShowActivity detail = openNext(list);
        assertEquals("平台升级公告", text(detail, R.id.activity_hismsgshow_tv_title));
        assertEquals("平台将于本周日凌晨进行系统升级，届时部分功能暂停使用。", text(detail, R.id.activity_hismsgshow_content));
        assertTrue(text(detail, R.id.activity_hismsgshow_tv_time).endsWith(" 08:00:00"));
    }

    /** A new-waybill push for this car uploads the position; two points 10 km apart add to the month's mileage. */
    @Test
    public void locationUploadAddsMileage() {
        MainActivityNew main = login("driver1", "123456");
        // The month's mileage before the uploads, taken as the baseline.
        double before = Double.parseDouble(text(main, R.id.home_MonthMiles));
        Context app = RuntimeEnvironment.getApplication();
        // The two points share a longitude and differ by 0.09° of latitude, about 0.09 × 111 km ≈
        // 10 km apart.
        for (String position : new String[]{"36.651200,117.120000,山东省济南市历下区", "36.741200,117.120000,山东省济南市历城区"}) {
            // Sets the system property driver.location to this round's point.
            System.setProperty("driver.location", position);
            // A new-waybill message whose OParameter is the current car's plate makes the home tab
            // start the location upload service.
            app.sendBroadcast(new Intent("receive_disp_msg").putExtra("newdisp", "{\"OParameter\":\"鲁A12345\"}"));
            Intent[] upload = new Intent[1];
            waitFor("location upload started", () -> (upload[0] = startedService(UploadLocationService.class)) != null);
            // The started service is built from its captured intent and run here, and the test
            // waits until it stops itself after uploading.
            UploadLocationService service = Robolectric.buildService(UploadLocationService.class, upload[0]).create().startCommand(0, 1).get();
            waitFor("position uploaded", () -> shadowOf(service).isStoppedBySelf());
        }
        // This broadcast makes home reload its figures, including the month's mileage.
        app.sendBroadcast(new Intent("receive_new_disp").putExtra("newdispnum", 1));
        waitFor("mileage", () -> Double.parseDouble(text(main, R.id.home_MonthMiles)) > before);
        // Only the difference is checked, within 0.1 km, so the test does not depend on the seeded
        // starting value.
        assertEquals(10.0, Double.parseDouble(text(main, R.id.home_MonthMiles)) - before, 0.1);
    }
}
