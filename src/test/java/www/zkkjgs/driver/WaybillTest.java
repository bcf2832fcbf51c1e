/*
 * Robolectric tests of the waybill and event screens for driver1 against the base class's HTTP
 * server. They cover the running waybill and finishing it, finished lists with paging, details and
 * dialing, send and receive confirmations with photos, statistics, event and cost reports, and
 * event history. Screens are reached by opening the intent the previous screen started (openNext);
 * results are handed back by hand through receiveResult, because under Robolectric no activity
 * returns a result on its own. Changes a test makes reach the server and show up in screens opened
 * later in the same test; for example, a receipt entered through receive() makes the finish option
 * appear. The helpers at the bottom wait for rows to be laid out and read adapter items by type.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import www.zkkjgs.driver.activity.EventReportActivity;
import www.zkkjgs.driver.activity.EventReviewActivity;
import www.zkkjgs.driver.activity.ExeWBActivity;
import www.zkkjgs.driver.activity.FinishWBActivity;
import www.zkkjgs.driver.activity.ImageShower;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ReceiveActivity;
import www.zkkjgs.driver.activity.ReportEventActivity;
import www.zkkjgs.driver.activity.SendActivity;
import www.zkkjgs.driver.activity.SendReceiveImagePagerActivity;
import www.zkkjgs.driver.activity.StatisticsActivity;
import www.zkkjgs.driver.activity.TransInfoActivity;
import www.zkkjgs.driver.activity.WayBillInfoActivity;
import www.zkkjgs.driver.entity.DispatchCountSummary;
import www.zkkjgs.driver.entity.WayBillDetails;
import www.zkkjgs.driver.feedbackphoto.FeedPhotoActivity;
import www.zkkjgs.driver.fragment.AllFinishedWBFragment;
import www.zkkjgs.driver.fragment.MonthFinishedWBFragment;
import www.zkkjgs.driver.fragment.YearFinishedWBFragment;
import www.zkkjgs.driver.timeselect.WheelView;
import www.zkkjgs.driver.view.AutoListView;

/**
 * Waybills and events, driver1's car 11 with its running waybill YD5001 (in transit, sent
 * 32.50 t with one stored photo, one event).
 */
public class WaybillTest extends AppTestBase {

    // ---- current waybill + finish ----

    @Test
    public void currentWaybillShowsAndFinishes() {
        MainActivityNew main = login("driver1", "123456");
        // The execution screen is opened directly by intent from the main screen, not through a
        // Home tap.
        ExeWBActivity exe = open(new Intent(main, ExeWBActivity.class));
        waitFor("waybill shown", () -> "YD5001".equals(text(exe, R.id.activity_executionwb_tv_dispid)));
        assertEquals("运输中", text(exe, R.id.activity_executionwb_tv_state));
        assertEquals("一号煤矿——东港电厂", text(exe, R.id.activity_executionwb_tv_task));
        assertEquals("鲁A12345", text(exe, R.id.activity_executionwb_tv_license));
        assertEquals("32.50吨", text(exe, R.id.activity_executionwb_tv_sendquantity));
        // Before any receipt the finish option is hidden.
        assertFalse(exe.findViewById(R.id.activity_executionwb_tv_finishconfirm).isShown());

        // Enters a receipt of 32.4; a newly opened execution screen shows it as "32.40吨", with two
        // decimals, and offers finishing.
        receive(main, "32.4");
        ExeWBActivity received = open(new Intent(main, ExeWBActivity.class));
        waitFor("the receipt", () -> "32.40吨".equals(text(received, R.id.activity_executionwb_tv_receivequantity)));
        assertTrue(received.findViewById(R.id.activity_executionwb_tv_finishconfirm).isShown());
        click(received, R.id.activity_executionwb_tv_finishconfirm);
        // answer() takes the confirm dialog's message and the button to tap.
        answer("确认要完成此运单？", R.id.dialog_custom_btn_positive);
        waitForToast("确认提交成功");
        // After a successful finish the screen closes; the next one opened finds no running
        // waybill and hides the number row.
        assertTrue(received.isFinishing());

        ExeWBActivity after = open(new Intent(main, ExeWBActivity.class));
        waitForToast("当前车辆没有执行中的运单");
        assertFalse(after.findViewById(R.id.activity_executionwb_tv_dispid).isShown());
    }

    @Test
    public void refusedFinishLeavesNoSubmittingDialog() {
        MainActivityNew main = login("driver1", "123456");
        receive(main, "32.4");
        ExeWBActivity exe = open(new Intent(main, ExeWBActivity.class));
        waitFor("finish offered", () -> exe.findViewById(R.id.activity_executionwb_tv_finishconfirm).isShown());
        // Both screens show the finish option at the same time, set up for a finish that races
        // with another.
        waitFor("Home offers finishing too", () -> main.findViewById(R.id.home_dispatch_finish_rela).isShown());
        click(main, R.id.home_dispatch_finish_rela);   // finished from Home meanwhile
        answer("确认要完成此运单？", R.id.dialog_custom_btn_positive);
        waitForToast("运单已完成");

        // The waybill was already finished from Home, so the server refuses this second finish.
        click(exe, R.id.activity_executionwb_tv_finishconfirm);
        answer("确认要完成此运单？", R.id.dialog_custom_btn_positive);
        waitForToast("运单已完成，不能修改");
        // The refusal must still dismiss the loading dialog, and the screen stays open.
        assertFalse(exe.loadingDialog.isShowing());   // "正在提交..." is gone
        assertFalse(exe.isFinishing());
    }

    @Test
    public void offlineCurrentWaybillShowsTheNetworkMessageAndOpensNothing() {
        MainActivityNew main = login("driver1", "123456");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are set to null, so the app sees no connection at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        ExeWBActivity exe = open(new Intent(main, ExeWBActivity.class));
        // The toast is checked right away: the screen reports the lost connection while opening,
        // without waiting for a request.
        assertEquals("网络已断开，请稍后再试哦~", toastText());
        assertFalse(exe.findViewById(R.id.activity_executionwb_tv_finishconfirm).isEnabled());
        View sn = exe.findViewById(R.id.activity_executionwb_tv_dispid);   // the user taps the empty number row
        long t = SystemClock.uptimeMillis();
        // A touch down and up at (1,1) on the number row, 50 ms apart, as a tap.
        sn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sn.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // Every intent the tap started is taken from the queue; none may open the details screen,
        // since there is no waybill number to show. String.valueOf also covers an intent with no
        // component.
        for (Intent i; (i = shadowOf(exe).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("WayBillInfoActivity"));
        }
    }

    // ---- finished waybills ----

    @Test
    public void finishedWaybillsByMonthYearAllWithPaging() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);   // a finger on the screen
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        click(main, R.id.activity_mycenter_finishdispatch);
        // The finished-waybill screen the Mine tab item started.
        FinishWBActivity finished = openNext(main);
        // finishedList looks each page up by its fragment class; all three pages must already be
        // attached, or an AssertionError is thrown.
        AutoListView month = finishedList(finished, MonthFinishedWBFragment.class);
        AutoListView year = finishedList(finished, YearFinishedWBFragment.class);
        AutoListView all = finishedList(finished, AllFinishedWBFragment.class);
        waitFor("month list", () -> sns(month).containsAll(Arrays.asList("YD5002", "YD5003", "YD5004")));
        assertFalse(sns(month).contains("YD5007"));   // last year
        assertFalse(sns(month).contains("YD5001"));   // still running
        waitFor("year list", () -> sns(year).containsAll(Arrays.asList("YD5002", "YD5005", "YD5006")));
        assertFalse(sns(year).contains("YD5007"));

        click(finished, R.id.activity_finishedwaybill_tv_all);
        // Tapping the "all" title moves the pager to item 2.
        assertEquals(2, ((ViewPager) finished.findViewById(R.id.activity_finishedwaybill_viewpager)).getCurrentItem());
        // The first page holds 10 rows and the footer offers more; loading more adds 2 rows, for
        // 12, and the footer says there is no more.
        waitFor("first page of all", () -> sns(all).size() == 10);
        assertEquals("加载更多", footer(all));
        click(all.findViewById(R.id.auto_list_footer_tv_more));
        waitFor("second page appended", () -> sns(all).size() == 12);
        assertTrue(sns(all).containsAll(Arrays.asList("YD5007", "YD5008", "YD5101", "YD5105")));
        assertEquals("没有更多数据", footer(all));
        // Pulling to refresh reloads only the first page, so the list goes back from 12 rows to 10
        // and the footer offers more again.
        pullToRefresh(all);
        waitFor("refreshed to the first page", () -> sns(all).size() == 10);
        assertEquals("加载更多", footer(all));

        // The first item's number is read before the tap, so the details screen can be matched to
        // the tapped row.
        String first = sns(all).get(0);
        all.performItemClick(all.getChildAt(1), 1, 1);   // the first row (the list's header comes before it)
        WayBillInfoActivity info = openNext(finished);
        waitFor("details of the row", () -> first.equals(text(info, R.id.activity_waybillinfo_tv_dispid)));

        // A second instance is opened from the same intent and kept, so recreate() can run the
        // configuration-change path on it.
        ActivityController<FinishWBActivity> turned = openKept(finished.getIntent());
        turned.recreate();   // the phone turned
        // turned.get() is asked again because recreate replaces the activity and its fragments;
        // the new list must load its first page again.
        waitFor("all list again", () -> sns(finishedList(turned.get(), AllFinishedWBFragment.class)).size() == 10);
    }

    // ---- waybill details ----

    @Test
    public void waybillDetailsShowAndDialTheDriver() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        // The details of the running waybill YD5001 as the server holds them, including one stored
        // send photo and one event.
        assertEquals("DD3001", text(info, R.id.activity_waybillinfo_tv_task));
        assertEquals("示例物流有限公司", text(info, R.id.activity_waybillinfo_tv_carrier));
        assertEquals("鲁A12345", text(info, R.id.activity_waybillinfo_tv_carnum));
        assertEquals("张三", text(info, R.id.activity_waybillinfo_tv_driver));
        assertEquals("32.50吨", text(info, R.id.activity_waybillinfo_tv_shipments));
        assertEquals("1条", text(info, R.id.activity_waybillinfo_tv_reportnum));
        assertEquals(1, ((GridView) info.findViewById(R.id.activity_waybillinfo_gv_sphoto)).getAdapter().getCount());

        click(info, R.id.activity_waybillinfo_iv_phone);   // the system asks; the user refuses
        // answerPermissions answers the request the tap made and returns the permissions asked
        // for; refusing CALL_PHONE leads to a toast and no dial.
        assertEquals(Manifest.permission.CALL_PHONE, answerPermissions(info, false)[0]);
        waitForToast("请允许添加打电话权限");
        // With the permission granted beforehand, the tap starts ACTION_DIAL at once with the
        // driver's number.
        grant(Manifest.permission.CALL_PHONE);
        click(info, R.id.activity_waybillinfo_iv_phone);
        Intent dial = waitForStarted(info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    // ---- send confirmation, receive confirmation ----

    @Test
    public void sendConfirmationWithPhotoChangesTheWaybill() {
        // PhoneMedia is installed before the screens open; PhoneMedia.camera later plays the
        // camera app's answer.
        PhoneMedia.install();
        // Camera and storage permissions are granted up front, so taking a photo does not stop at
        // a permission request.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_dispatch_upload_rela);
        ActivityController<SendActivity> c = openNextKept(main);
        SendActivity send = c.get();
        // "(1/3)" means the one stored photo is in the grid, with three photos at most.
        waitFor("stored photo downloaded", () -> "(1/3)".equals(text(send, R.id.layout_manualsend_tv_photocount)));
        assertEquals("鲁A12345", text(send, R.id.layout_manualsend_tv_license));
        assertEquals("32.50", text(send, R.id.layout_manualsend_edt_sendweight));
        // Tile 1 is the slot after the stored photo; tapping it opens the photo chooser.
        tapTile((GridView) send.findViewById(R.id.layout_manualsend_gv_photo), 1);
        takePhoto(send);
        // Pause and resume make the screen read its picked photos again, so the new photo is
        // counted.
        c.pause().resume();
        assertEquals("(2/3)", text(send, R.id.layout_manualsend_tv_photocount));
        // The weight goes from 32.50 to 33.2; the details then show "33.20吨" and two send photos.
        type(send, R.id.layout_manualsend_edt_sendweight, "33.2");
        click(send, R.id.layout_manualsend_tv_submit);
        confirmSubmitted(send);

        WayBillInfoActivity info = openDetailsFromHome(main);
        assertEquals("33.20吨", text(info, R.id.activity_waybillinfo_tv_shipments));
        assertEquals(2, ((GridView) info.findViewById(R.id.activity_waybillinfo_gv_sphoto)).getAdapter().getCount());
    }

    @Test
    public void receiveConfirmationWithPhotoChangesTheWaybill() {
        PhoneMedia.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_dispatch_download_rela);
        ActivityController<ReceiveActivity> c = openNextKept(main);
        ReceiveActivity receive = c.get();
        waitFor("receive form", () -> "运单5001".equals(text(receive, R.id.layout_manualreceive_tv_dispid)));
        // The receive grid has no stored photo yet, so tile 0 is the slot that opens the chooser.
        tapTile((GridView) receive.findViewById(R.id.layout_manualreceive_gv_photo), 0);
        takePhoto(receive);
        c.pause().resume();
        assertEquals("(1/3)", text(receive, R.id.layout_manualreceive_tv_photocount));
        type(receive, R.id.layout_manualreceive_edt_rweight, "32.3");
        // A deduction of 0.2 with a reason; the details show them as "0.20吨" and the text given.
        type(receive, R.id.layout_manualreceive_edt_buckletons, "0.2");
        type(receive, R.id.layout_manualreceive_edt_reason, "水分超标");
        click(receive, R.id.layout_manualreceive_tv_submit);
        confirmSubmitted(receive);

        WayBillInfoActivity info = openDetailsFromHome(main);
        assertEquals("32.30吨", text(info, R.id.activity_waybillinfo_tv_gquantity));
        assertEquals("0.20吨", text(info, R.id.activity_waybillinfo_tv_punish));
        assertEquals("水分超标", text(info, R.id.activity_waybillinfo_tv_reason));
        assertEquals(1, ((GridView) info.findViewById(R.id.activity_waybillinfo_gv_rphoto)).getAdapter().getCount());
    }

    @Test
    public void emptyWeightsAreRejected() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_dispatch_upload_rela);
        SendActivity send = openNext(main);
        waitFor("send form", () -> "运单5001".equals(text(send, R.id.layout_manualsend_tv_dispid)));
        // The prefilled 32.50 is cleared, so the send check refuses an empty weight and the screen
        // stays.
        type(send, R.id.layout_manualsend_edt_sendweight, "");
        click(send, R.id.layout_manualsend_tv_submit);
        waitForToast("发货重量不能为空");
        assertFalse(send.isFinishing());

        click(main, R.id.home_dispatch_download_rela);
        ReceiveActivity receive = openNext(main);
        waitFor("receive form", () -> "运单5001".equals(text(receive, R.id.layout_manualreceive_tv_dispid)));
        // The receive weight starts empty because nothing has been received yet, so submitting at
        // once is refused.
        assertEquals("", text(receive, R.id.layout_manualreceive_edt_rweight));   // nothing received yet
        click(receive, R.id.layout_manualreceive_tv_submit);
        waitForToast("收货量不能为空");
        assertFalse(receive.isFinishing());
    }

    @Test
    public void deletingAPickedPhotoRemovesThatPhoto() {
        PhoneMedia.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_dispatch_upload_rela);
        ActivityController<SendActivity> c = openNextKept(main);
        SendActivity send = c.get();
        waitFor("stored photo downloaded", () -> "(1/3)".equals(text(send, R.id.layout_manualsend_tv_photocount)));
        GridView grid = (GridView) send.findViewById(R.id.layout_manualsend_gv_photo);
        tapTile(grid, 1);
        takePhoto(send);
        c.pause().resume();
        // Deletes the photo just taken at tile 1; the stored photo at tile 0 stays, so the count
        // goes back to one.
        click(tile(grid, 1).findViewById(R.id.item_send_receive_grid_iv_delete));   // the new photo
        assertEquals("(1/3)", text(send, R.id.layout_manualsend_tv_photocount));
        // After a fresh read the count is still one, so the picked photo's file was removed, not
        // only its tile.
        c.pause().resume();   // the picked photos are read again from their folder
        assertEquals("(1/3)", text(send, R.id.layout_manualsend_tv_photocount));

        // the same on the receive screen of a receipt that has a stored photo
        click(main, R.id.home_dispatch_download_rela);
        ActivityController<ReceiveActivity> r = openNextKept(main);
        ReceiveActivity receive = r.get();
        waitFor("receive form", () -> "运单5001".equals(text(receive, R.id.layout_manualreceive_tv_dispid)));
        tapTile((GridView) receive.findViewById(R.id.layout_manualreceive_gv_photo), 0);
        // A receipt with one photo is submitted first, so the next receive screen starts with a
        // stored receipt photo.
        takePhoto(receive);
        r.pause().resume();
        type(receive, R.id.layout_manualreceive_edt_rweight, "32.4");
        click(receive, R.id.layout_manualreceive_tv_submit);
        confirmSubmitted(receive);

        click(main, R.id.home_dispatch_download_rela);
        ActivityController<ReceiveActivity> again = openNextKept(main);
        ReceiveActivity second = again.get();
        // The stored receipt photo is downloaded into the grid as "(1/3)".
        waitFor("stored receipt photo downloaded", () -> "(1/3)".equals(text(second, R.id.layout_manualreceive_tv_photocount)));
        GridView rgrid = (GridView) second.findViewById(R.id.layout_manualreceive_gv_photo);
        tapTile(rgrid, 1);
        takePhoto(second);
        again.pause().resume();
        // Deleting the new photo at tile 1 leaves the stored one at tile 0, and the count returns
        // to "(1/3)".
        click(tile(rgrid, 1).findViewById(R.id.item_send_receive_grid_iv_delete));
        assertEquals("(1/3)", text(second, R.id.layout_manualreceive_tv_photocount));
    }

    // ---- photo viewer (ImageShower: see event history) ----

    @Test
    public void photoViewerShowsTheStoredPhotoAndClosesOnTap() {
        PhoneMedia.install();
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_dispatch_upload_rela);
        SendActivity send = openNext(main);
        waitFor("stored photo downloaded", () -> "(1/3)".equals(text(send, R.id.layout_manualsend_tv_photocount)));
        // Tile 0 is the stored photo, so the tap opens the image pager instead of the chooser.
        tapTile((GridView) send.findViewById(R.id.layout_manualsend_gv_photo), 0);
        SendReceiveImagePagerActivity pager = openNext(send);
        // One photo, shown as "1/1"; a stored photo offers no delete button.
        assertEquals("1/1", text(pager, R.id.activity_imagepager_tv_indication));
        assertFalse(pager.findViewById(R.id.activity_imagepager_iv_delete).isShown());
        ViewPager pages = (ViewPager) pager.findViewById(R.id.activity_imagepager_viewpager);
        waitFor("the photo shown", () -> pages.getChildCount() > 0 && ((PhotoView) pages.getChildAt(0)).getDrawable() != null);
        // Tapping the shown photo closes the viewer.
        click(pages.getChildAt(0));
        assertTrue(pager.isFinishing());
    }

    // ---- statistics by shipper, trips per shipper ----

    @Test
    public void statisticsByShipperWithCustomRangeOpenTripsOfAShipper() {
        MainActivityNew main = login("driver1", "123456");
        click(main, R.id.home_diapatch_num_linear);
        StatisticsActivity stats = openNext(main);
        ListView list = (ListView) stats.findViewById(R.id.activity_statistics_lst);
        waitFor("this month", () -> shippers(list).containsKey("华北煤业集团"));
        // The statistics screen opens on the current month.
        assertEquals("本月", text(stats, R.id.activity_statistics_tv_time));

        click(stats, R.id.activity_statistics_layout_selecttime);
        ((ListView) latestPopup().getContentView().findViewById(R.id.popuWindowsLv)).performItemClick(null, 4, 4);   // 自定义
        assertEquals("0", text(stats, R.id.activity_statistics_tv_totaltrip));
        assertTrue(shippers(list).isEmpty());
        Dialog calendar = latestDialog();
        WheelView startYear = (WheelView) calendar.findViewById(R.id.calendar_select_start).findViewById(R.id.wheel_date_year);
        // The start year wheel is moved back two items, so the range runs from two years ago until
        // today.
        startYear.setCurrentItem(startYear.getCurrentItem() - 2);   // from two years ago till today
        click(calendar.findViewById(R.id.calendar_select_tv_sure));
        // The custom range totals 8 trips: 4 + 2 + 2 for the three shippers checked below.
        waitFor("custom range", () -> "8".equals(text(stats, R.id.activity_statistics_tv_totaltrip)));
        Map<String, Integer> counts = shippers(list);
        assertEquals(Integer.valueOf(4), counts.get("华北煤业集团"));
        assertEquals(Integer.valueOf(2), counts.get("鲁中钢铁有限公司"));
        assertEquals(Integer.valueOf(2), counts.get("东方建材公司"));

        waitFor("rows laid out", () -> list.getChildCount() > 1);
        View first = list.getChildAt(1);   // the list's header comes first
        assertEquals("华北煤业集团", text(first, R.id.item_lst_statistics_tv_name));
        // The info link of the first shipper's row opens that shipper's trips.
        click(first.findViewById(R.id.item_lst_statistics_tv_info));
        TransInfoActivity trips = openNext(stats);
        ListView tripList = (ListView) trips.findViewById(R.id.activity_transinfo_lst);
        waitFor("trips of the shipper", () -> items(tripList).size() == 4);
        List<String> sns = sns(tripList);
        Collections.sort(sns);
        // Sorted before comparing, since the list's order is not what is under test.
        assertEquals(Arrays.asList("YD5001", "YD5002", "YD5004", "YD5006"), sns);
        waitFor("trips laid out", () -> tripList.getChildCount() > 1);
        View row = tripList.getChildAt(1);
        String sn = sns(tripList).get(0);
        // The row shows the number without its first two characters: "YD5001" appears as
        // "运单编号:5001".
        assertEquals("运单编号:" + sn.substring(2), text(row, R.id.item_lst_transinfo_tv_id));
        // Position 1 is the first trip, after the header, and matches sns(...).get(0) above.
        tripList.performItemClick(row, 1, 1);
        WayBillInfoActivity info = openNext(trips);
        waitFor("details of the trip", () -> sn.equals(text(info, R.id.activity_waybillinfo_tv_dispid)));
    }

    // ---- event report and cost report ----

    @Test
    public void eventAndCostReportsOfTheWaybill() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        // openReport waits until the categories and the located address are in.
        EventReportActivity report = openReport(info);
        assertEquals("山东省济南市历下区", text(report, R.id.layout_costreport_edt_address));
        GridView events = (GridView) report.findViewById(R.id.layout_eventreport_gridview);
        // Only the check category shows the check-type row, whose spinner offers 3 kinds.
        click(category(events, "查超"));   // the check type row offers the kinds of check
        assertTrue(report.findViewById(R.id.layout_eventreport_ll_checktype).isShown());
        assertEquals(3, ((Spinner) report.findViewById(R.id.layout_eventreport_sp_checktype)).getCount());
        click(category(events, "交通事故"));
        assertFalse(report.findViewById(R.id.layout_eventreport_ll_checktype).isShown());
        type(report, R.id.layout_eventreport_edt_remark, "追尾 无人受伤");
        click(report, R.id.layout_eventreport_btn_report);
        waitForToast("上报成功");
        // returnResult passes the report's result to the details screen, which then closes.
        returnResult(info, report);
        assertTrue(info.isFinishing());

        info = openDetailsFromHome(main);
        // The new event is counted: one stored event plus this report gives "2条".
        assertEquals("2条", text(info, R.id.activity_waybillinfo_tv_reportnum));
        report = openReport(info);
        click(report, R.id.activity_eventreport_tv_costreport);
        GridView costs = (GridView) report.findViewById(R.id.layout_costreport_gridview);
        click(category(costs, "过路费"));
        // A toll hides the price row and uses the plain address label.
        assertEquals(View.GONE, report.findViewById(R.id.layout_costreport_ll_price).getVisibility());
        assertEquals("地    点:", text(report, R.id.layout_costreport_tv_addressname));
        click(category(costs, "加油费"));
        // Fuel shows the price row and labels the address as the petrol station.
        assertTrue(report.findViewById(R.id.layout_costreport_ll_price).isShown());   // only fuel asks for the price
        assertEquals("加油站:", text(report, R.id.layout_costreport_tv_addressname));
        type(report, R.id.layout_costreport_edt_cost, "200");
        click(report, R.id.layout_costreport_btn_report);
        waitForToast("上报成功");
        returnResult(info, report);   // the details close and Home reloads
        // The cost reaches Home: the details close, Home reloads and shows the day's expense
        // total.
        waitFor("today's expense on Home", () -> "500.0".equals(text(main, R.id.home_DayPayfor)));
    }

    @Test
    public void reportWithoutTypeOrAmountIsRefused() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        EventReportActivity report = openReport(info);
        // A report with only a category and no remark is accepted.
        click(category((GridView) report.findViewById(R.id.layout_eventreport_gridview), "堵车"));
        click(report, R.id.layout_eventreport_btn_report);
        waitForToast("上报成功");
        returnResult(info, report);

        info = openDetailsFromHome(main);
        // The new report screen keeps nothing from the earlier one.
        report = openReport(info);   // a new report: nothing chosen yet
        click(report, R.id.layout_eventreport_btn_report);
        // With no event category chosen, the report is refused with a toast.
        waitForToast("请选择事件上报类型");
        click(report, R.id.activity_eventreport_tv_costreport);
        click(report, R.id.layout_costreport_btn_report);
        // The cost tab has its own category check.
        waitForToast("请选择费用上报事件类型");
        click(category((GridView) report.findViewById(R.id.layout_costreport_gridview), "过路费"));
        click(report, R.id.layout_costreport_btn_report);
        // With a category but no amount, the refusal is an error on the amount field, not a toast.
        assertEquals("请输入费用", error(report, R.id.layout_costreport_edt_cost));
        assertFalse(report.isFinishing());
    }

    // ---- event history + ImageShower ----

    @Test
    public void eventHistoryShowsAReportedEventAndItsPhoto() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        EventReportActivity report = openReport(info);
        click(category((GridView) report.findViewById(R.id.layout_eventreport_gridview), "车辆故障"));
        type(report, R.id.layout_eventreport_edt_remark, "水箱漏水");
        ((TextView) report.findViewById(R.id.layout_eventreport_tv_datetime)).setText("2020-03-04 05:06");   // as the time picker sets it
        click(report, R.id.layout_eventreport_btn_report);
        waitForToast("上报成功");

        mineTab(main);
        click(main, R.id.mine_historyevent_linear);
        EventReviewActivity history = openNext(main);
        ListView list = (ListView) history.findViewById(R.id.activity_eventreview_lst);
        // Three events in history, including the one just reported.
        waitFor("history", () -> items(list).size() == 3);
        // The reported row is found by its picked time, "05:06".
        View reported = shownChild(list, R.id.item_lst_reportincident_tv_time, "05:06");   // the time picked
        // The category and the date picked as "2020-03-04", shown as "03-04".
        assertEquals("车辆故障 03-04", text(reported, R.id.item_lst_reportincident_tv_category) + " " + text(reported, R.id.item_lst_reportincident_tv_date));
        assertEquals(Arrays.asList("地址：山东省济南市历下区", "备注：水箱漏水"), lines(reported));

        // The traffic-jam event row has a photo; tapping it opens ImageShower.
        View photo = rowWith(list, "堵车").findViewById(R.id.item_lst_reportincident_iv_event);
        assertTrue(photo.isShown());
        click(photo);
        ImageShower shower = openNext(history);
        PhotoView image = (PhotoView) shower.findViewById(R.id.activity_imageshower_iv_image);
        waitFor("photo loaded", () -> image.getDrawable() != null);
        // A touch-up on ImageShower closes it.
        shower.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(shower.isFinishing());
    }

    // ---- events of one waybill ----

    @Test
    public void eventsOfOneWaybillAndReportingFromThere() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        click(info, R.id.activity_waybillinfo_tv_reportnum);
        ReportEventActivity events = openNext(info);
        ListView list = (ListView) events.findViewById(R.id.activity_eventreview_lst);
        // One stored event for YD5001; its second detail line is the remark.
        waitFor("events of the waybill", () -> items(list).size() == 1);
        assertEquals("备注：G20高速拥堵", lines(rowWith(list, "堵车")).get(1));

        click(events, R.id.common_title_tv_function);
        // The title's function button starts the report screen, which waitForStarted returns.
        Intent started = waitForStarted(events);
        EventReportActivity report = open(started);
        GridView grid = (GridView) report.findViewById(R.id.layout_eventreport_gridview);
        waitFor("categories", () -> grid.getChildCount() > 0);
        click(category(grid, "其他"));
        click(report, R.id.layout_eventreport_btn_report);
        waitForToast("上报成功");
        // The report's result is passed to the events screen by hand, which makes it reload to two
        // events.
        shadowOf(events).receiveResult(started, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
        waitFor("list reloaded", () -> items(list).size() == 2);

        click(events, R.id.common_title_tv_back);   // back to the details, which reload
        // The events screen's result, with no data, is passed to the details screen, which reloads
        // the count as "2条".
        shadowOf(info).receiveResult(new Intent(info, ReportEventActivity.class), shadowOf(events).getResultCode(), null);
        waitFor("count reloaded", () -> "2条".equals(text(info, R.id.activity_waybillinfo_tv_reportnum)));

        click(info, R.id.activity_waybillinfo_tv_reportnum);
        AutoListView again = (AutoListView) openNext(info).findViewById(R.id.activity_eventreview_lst);
        waitFor("events of the waybill", () -> items(again).size() == 2);
        // The server is stopped, so the refresh below fails.
        server.stop();
        pullToRefresh(again);
        settle();
        // After the failure the header goes back to its pull-to-refresh tip instead of staying in
        // the loading state.
        assertEquals("下拉刷新", text(again, R.id.auto_list_header_tv_tip));   // the failed refresh ends
    }

    // ---- helpers ----

    private static WayBillInfoActivity openDetailsFromHome(MainActivityNew main) {
        // The running waybill's details are opened from Home and wait until YD5001 is shown.
        click(main, R.id.home_dispatch_detail_linear);
        WayBillInfoActivity info = openNext(main);
        waitFor("details", () -> "YD5001".equals(text(info, R.id.activity_waybillinfo_tv_dispid)));
        return info;
    }

    /** Confirms the receipt of the running waybill on the receive screen Home opens (weight only). */
    private static void receive(MainActivityNew main, String weight) {
        // Only the weight is filled in; the photo, deduction and reason are left out.
        click(main, R.id.home_dispatch_download_rela);
        ReceiveActivity receive = openNext(main);
        waitFor("receive form", () -> "运单5001".equals(text(receive, R.id.layout_manualreceive_tv_dispid)));
        type(receive, R.id.layout_manualreceive_edt_rweight, weight);
        click(receive, R.id.layout_manualreceive_tv_submit);
        confirmSubmitted(receive);
    }

    /** Waits for the "submitted" dialog of a send/receive screen and taps it, which closes the screen. */
    private static void confirmSubmitted(Activity screen) {
        // The latest dialog may still be the loading dialog, so the wait also checks that it is
        // showing and holds the success button.
        waitFor("submitted dialog", () -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.submit_success_tv_positive) != null);
        click(latestDialog().findViewById(R.id.submit_success_tv_positive));
        // Tapping the success button must close the send or receive screen.
        assertTrue(screen.isFinishing());
    }

    /** The grid's tile at the position, once it is laid out. */
    private static View tile(GridView grid, int position) {
        // Waits until the grid has laid out more children than the position.
        waitFor("tile " + position, () -> grid.getChildCount() > position);
        return grid.getChildAt(position);
    }

    /** Taps the grid's tile at the position. */
    private static void tapTile(GridView grid, int position) {
        // The position is also passed as the item id.
        grid.performItemClick(tile(grid, position), position, position);
        idle();
    }

    /** Plays the photo chooser the screen opened and the camera app: the user takes a picture. */
    private static void takePhoto(Activity screen) {
        FeedPhotoActivity chooser = openNext(screen);
        // The chooser's camera option; PhoneMedia.camera then gives the picture back, and the
        // chooser closes.
        click(chooser, R.id.activity_phototype_tv_camera);
        PhoneMedia.camera(chooser, 40, 30);
        assertTrue(chooser.isFinishing());
    }

    /** The waybill numbers of a waybill list's rows. */
    private static List<String> sns(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            // Each adapter item is cast to WayBillDetails, so this helper suits only waybill
            // lists.
            out.add(((WayBillDetails) o).DispatchSN);
        }
        return out;
    }

    /** The list of the finished-waybill page (fragment) of that class. */
    private static AutoListView finishedList(FinishWBActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                // The list inside the fragment's view, found by its id.
                return (AutoListView) f.getView().findViewById(R.id.finished_waybill_content_lst);
            }
        }
        // Thrown when no attached fragment is of the asked class.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static String footer(AutoListView list) {
        // The footer text tells whether more can be loaded.
        return text(list, R.id.auto_list_footer_tv_more);
    }

    /** Pulls the list down by far more than the refresh distance and lets go. */
    private static void pullToRefresh(AutoListView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, a move to y 800, then up: a 790-pixel drag, more than the refresh
        // distance.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 800, 0));
    }

    /** Shipper name -> trip count of the statistics rows shown. */
    private static Map<String, Integer> shippers(ListView list) {
        // LinkedHashMap keeps the adapter's order; if a shipper name appeared twice, the later
        // count would replace the earlier one.
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Object o : items(list)) {
            DispatchCountSummary.DispatchCount c = (DispatchCountSummary.DispatchCount) o;
            out.put(c.ShipperName, c.Count);
        }
        return out;
    }

    @Test
    public void reportTabsTurnBeforeTheCategoriesArrive() {
        MainActivityNew main = login("driver1", "123456");
        WayBillInfoActivity info = openDetailsFromHome(main);
        // The server is stopped before the report screen opens, so its categories never arrive.
        server.stop();
        click(info, R.id.common_title_tv_function);
        EventReportActivity report = openNext(info);
        settle();
        click(report, R.id.activity_eventreport_tv_costreport);
        // The cost tab still switches the pager to item 1 even though the categories never loaded.
        assertEquals(1, ((ViewPager) report.findViewById(R.id.activity_eventreport_viewpager)).getCurrentItem());
    }

    /** Opens the report screen from the details' title icon and waits for its categories and address. */
    private static EventReportActivity openReport(WayBillInfoActivity info) {
        click(info, R.id.common_title_tv_function);
        EventReportActivity report = openNext(info);
        // Waits for both the category cells and the located address, which arrive separately.
        waitFor("categories and address", () -> ((GridView) report.findViewById(R.id.layout_eventreport_gridview)).getChildCount() > 0
                && "山东省济南市历下区".equals(text(report, R.id.layout_eventreport_edt_location)));
        return report;
    }

    /** The category button with that name in a report grid (waits for it). */
    private static View category(GridView grid, String name) {
        // Finds the cell whose textview shows the name and returns that textview, the view the
        // click goes to.
        return shownChild(grid, R.id.textview, name).findViewById(R.id.textview);
    }

    /** Hands the report screen's result to the details screen that started it. */
    private static void returnResult(WayBillInfoActivity info, EventReportActivity report) {
        // Waits until the report screen finishes, so its result code and data are set.
        waitFor("the report sent", report::isFinishing);
        ShadowActivity r = shadowOf(report);
        // The intent names the report screen so the shadow can match it to the details screen's
        // request.
        shadowOf(info).receiveResult(new Intent(info, EventReportActivity.class), r.getResultCode(), r.getResultIntent());
    }

    /** The event row (laid out on screen) of that category (waits for it). */
    private static View rowWith(ListView list, String category) {
        return shownChild(list, R.id.item_lst_reportincident_tv_category, category);
    }

    /** The child (row, cell) the list or grid has laid out whose text view (by id) shows the text; waits for it. */
    private static View shownChild(AdapterView<?> list, int id, String text) {
        View[] found = new View[1];
        waitFor(text + " shown", () -> {
            // Checks the laid-out children again on each call and stops at the first match;
            // children that are not laid out are not found.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                // Children that lack the id give null and are skipped.
                TextView tv = (TextView) list.getChildAt(i).findViewById(id);
                if (tv != null && text.equals(tv.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The detail lines (address, fee, remark) of an event row. */
    private static List<String> lines(View row) {
        LinearLayout msg = (LinearLayout) row.findViewById(R.id.item_lst_reportincident_ll_msg);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < msg.getChildCount(); i++) {
            // One line per child of the message layout, in order, so the list index matches the
            // row's line order.
            out.add(((TextView) msg.getChildAt(i).findViewById(R.id.item_reportincident_tv_msg)).getText().toString());
        }
        return out;
    }
}
