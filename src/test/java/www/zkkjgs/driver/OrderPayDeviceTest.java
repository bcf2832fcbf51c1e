/*
 * Robolectric tests for the driver app's scanned orders, payment QR codes, QR generator,
 * e-dispatch screens, old home screen and contact screen, each logging in a seeded driver first
 * and then driving screens through helpers inherited from AppTestBase. The e-dispatch tests
 * replace the truck's Bluetooth box with DispatchBox. DispatchBox takes over the GATT connection,
 * passes connection callbacks back to the app and rebuilds the app's packet writes into whole
 * frames. It answers those frames in notification packets and records the last command it served
 * in lastCommand, which the tests check. Helpers below open screens, hand back activity results,
 * trigger refresh listeners and read QR bitmaps back to text.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import www.zkkjgs.driver.activity.ContactActivity;
import www.zkkjgs.driver.activity.CreateCodeActivity;
import www.zkkjgs.driver.activity.DeviceInfoActivity;
import www.zkkjgs.driver.activity.DeviceListActivity;
import www.zkkjgs.driver.activity.ElecDispatchActivity;
import www.zkkjgs.driver.activity.ExeWBActivity;
import www.zkkjgs.driver.activity.HistroyMsgActivity;
import www.zkkjgs.driver.activity.MainActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.NoPyaCodeActivity;
import www.zkkjgs.driver.activity.OrderDetailActivity;
import www.zkkjgs.driver.activity.ParkingLotPayActivity;
import www.zkkjgs.driver.activity.SendActivity;
import www.zkkjgs.driver.bluetooth.service.UartService;
import www.zkkjgs.driver.dialog.SureDialog;
import www.zkkjgs.driver.entity.CarInfo;

/** Scanned orders, payments, the QR generator, the e-dispatch screens, the old home screen and the contact screen. */
public class OrderPayDeviceTest extends AppTestBase {

    /**
     * driver2's home starts with no send area, so the area shown at the end can only come from
     * taking this order. The take dialog preselects the one car passed in the intent, and the
     * second area is chosen before confirming.
     */
    @Test
    public void scannedOrderIsTakenAndBecomesTheCarsWaybill() {
        MainActivityNew main = login("driver2", "123456");
        assertEquals("", text(main, R.id.home_SendArea));
        final OrderDetailActivity order = open(orderIntent("DD3001", "301"));
        waitFor("order shown", () -> "订单编号：DD3001".equals(text(order, R.id.tv_order_num)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.linear_order).getVisibility());
        assertEquals("货物：动力煤", text(order, R.id.tv_order_type));
        assertEquals("物品参数：热值5500大卡 | 硫分0.8%", text(order, R.id.tv_canshu));
        // takeOrderDialog keeps reopening the dialog until the area spinner holds more than one
        // entry, so the setSelection(1) below has a real area to pick.
        Dialog dialog = takeOrderDialog(order);
        assertEquals("鲁B11111", ((CarInfo) ((Spinner) dialog.findViewById(R.id.spinner_car)).getSelectedItem()).plateNum);
        ((Spinner) dialog.findViewById(R.id.spinner_area)).setSelection(1);
        // Lets the spinner's selection be processed before the confirm button is tapped.
        idle();
        click(dialog.findViewById(R.id.bt_sure_single));
        // The order screen finishes itself once the order is taken, so waiting on isFinishing
        // marks the end of the request.
        waitFor("order taken", order::isFinishing);
        // The toast is also the failure message, so a wrong text shows up in the report. Only the
        // prefix is fixed because the server issues the waybill number.
        assertTrue(toastText(), toastText().startsWith("抢单成功，运单号YD"));
        // The home screen does not reload here by itself; calling the refresh listener makes it
        // fetch the new waybill.
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.homefragment_swiprefresh));
        waitFor("home shows the new waybill", () -> "一号煤矿西区".equals(text(main, R.id.home_SendArea)));
    }

    /**
     * The server refuses DD3002 (shipper 301) for an expired contract and DD3003 (shipper 302) for
     * having no transport assigned today. Each refusal shows its own message and keeps the order
     * block hidden.
     */
    @Test
    public void scannedOrderOutsideItsContractOrDayIsNotOffered() {
        login("driver2", "123456");
        OrderDetailActivity expired = open(orderIntent("DD3002", "301"));
        waitFor("expired", () -> "当前二维码对应订单合同已失效".equals(text(expired, R.id.tv_no_text)));
        assertEquals(View.GONE, expired.findViewById(R.id.linear_order).getVisibility());
        OrderDetailActivity notToday = open(orderIntent("DD3003", "302"));
        waitFor("not today", () -> "当前二维码对应订单未分配今日运输订单".equals(text(notToday, R.id.tv_no_text)));
        assertEquals(View.GONE, notToday.findViewById(R.id.linear_order).getVisibility());
    }

    /**
     * For an unpaid dispatch the screen draws a pay-link QR code and no failure text. Tapping pay
     * without the payment app installed only shows a toast.
     */
    @Test
    public void dispatchPayShowsUnpaidCodeAndNeedsWeChat() {
        login("driver1", "123456");
        NoPyaCodeActivity pay = open(payIntent());
        waitFor("pay code drawn", () -> ((ImageView) pay.findViewById(R.id.im_code)).getDrawable() instanceof BitmapDrawable);
        // The bitmap is read back with decode. Only the link's prefix is fixed, since the rest
        // differs per pay order.
        assertTrue(decode(((BitmapDrawable) ((ImageView) pay.findViewById(R.id.im_code)).getDrawable()).getBitmap())
                .startsWith("weixin://wxpay/bizpayurl?pr="));
        assertEquals("", text(pay, R.id.tv_fail));
        click(pay, R.id.bt_pay);
        assertEquals("未安装微信", toastText());
        // The tap must stop at the toast and not go on to a confirmation dialog.
        assertFalse(latestDialog() instanceof SureDialog);
    }

    /**
     * While the server's pay service is down, the code image shows the refresh icon and the
     * failure text. Once the service is back, tapping the image requests a new code.
     */
    @Test
    public void dispatchPayCodeIsRequestedAgainByTapAfterThePlatformFailed() {
        login("driver1", "123456");
        server.setPayDown(true);
        NoPyaCodeActivity pay = open(payIntent());
        ImageView code = (ImageView) pay.findViewById(R.id.im_code);
        // getCreatedFromResId tells which resource the drawable came from, so this checks for the
        // refresh icon rather than just any image.
        waitFor("refresh icon", () -> code.getDrawable() != null && shadowOf(code.getDrawable()).getCreatedFromResId() == R.drawable.ic_refresh);
        waitFor("pay order failed", () -> "支付失败，请重新支付".equals(text(pay, R.id.tv_fail)));
        // The service is restored before the tap so that the request made by the tap can succeed.
        server.setPayDown(false);
        click(pay, R.id.im_code);
        waitFor("pay code drawn", () -> code.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Same pattern as the dispatch pay screen. The parking screen reads the waybill, parking lot
     * and plate from its extras and keeps running after the failed hand-off.
     */
    @Test
    public void parkingPayShowsUnpaidCodeAndNeedsWeChat() {
        login("driver1", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingLotPayActivity.class)
                .putExtra("dispatchSn", "YD5001").putExtra("parkingLotId", "P001").putExtra("vehicleNumber", "鲁A12345");
        ParkingLotPayActivity pay = open(intent);
        assertEquals("停车场付款", text(pay, R.id.common_title_tv_title));
        waitFor("parking code drawn", () -> ((ImageView) pay.findViewById(R.id.im_code)).getDrawable() instanceof BitmapDrawable);
        assertTrue(decode(((BitmapDrawable) ((ImageView) pay.findViewById(R.id.im_code)).getDrawable()).getBitmap())
                .startsWith("weixin://wxpay/bizpayurl?pr="));
        click(pay, R.id.bt_pay);
        assertEquals("未安装微信", toastText());
        assertFalse(pay.isFinishing());
    }

    /**
     * The generator encodes the typed text, including the non-ASCII plate, into a 400-pixel-wide
     * code. An empty input gives a toast instead.
     */
    @Test
    public void qrGeneratorEncodesTheTextAndRejectsEmpty() {
        login("driver1", "123456");
        CreateCodeActivity create = open(new Intent(RuntimeEnvironment.getApplication(), CreateCodeActivity.class));
        type(create, R.id.activity_createcode_edt_codekey, "YD5001 鲁A12345");
        click(create, R.id.activity_createcode_btn_createcode);
        Bitmap code = ((BitmapDrawable) ((ImageView) create.findViewById(R.id.activity_createcode_iv_2code)).getDrawable()).getBitmap();
        assertEquals(400, code.getWidth());
        // Reading the code back proves the text, Chinese characters included, survived encoding.
        assertEquals("YD5001 鲁A12345", decode(code));
        // With the text cleared, the same button must refuse with a toast.
        type(create, R.id.activity_createcode_edt_codekey, "");
        click(create, R.id.activity_createcode_btn_createcode);
        assertEquals("请输入内容", toastText());
    }

    @Test
    public void elecDispatchInfoListPairsLabelsWithValues() {
        login("driver1", "123456");
        // The position of each value decides its label. Index 0 is the dispatch number, and index
        // 11 is left empty to test the placeholder.
        ArrayList<String> values = new ArrayList<>(Arrays.asList("YD5001", "RW3001", "一号煤矿", "东港电厂", "示例物流有限公司",
                "鲁A12345", "张三", "动力煤", "原煤", "15.2", "47.7", "", "", "1", "设备", ""));
        DeviceInfoActivity info = open(new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)
                .putStringArrayListExtra("infoList", values));
        assertEquals("电子运单信息", text(info, R.id.common_title_tv_title));
        ListView list = (ListView) info.findViewById(R.id.myDetailInfoListView);
        assertEquals(16, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("派单编号:", text(first, R.id.info_id));
        assertEquals("YD5001", text(first, R.id.info_detail));
        // Row 11 holds the empty string, so it exercises the placeholder text and its label.
        View empty = list.getAdapter().getView(11, null, list);
        assertEquals("收货皮重:", text(empty, R.id.info_id));
        assertEquals("暂无信息", text(empty, R.id.info_detail));
    }

    /**
     * The old home screen shows the driver and plate at once, then fills in the loading and
     * discharge places from the server. Each tap asserted below starts a specific screen.
     */
    @Test
    public void oldHomeScreenLoadsAndOpensSendConfirmation() {
        login("driver1", "123456");
        // Granted before the screen opens, so the hotline tap can go on to start a dial.
        grant(Manifest.permission.CALL_PHONE);
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals("张三 | 鲁A12345", text(home, R.id.activity_main_tv_mainmsg));
        waitFor("home data", () -> "一号煤矿".equals(text(home, R.id.activity_main_tv_loading)));
        assertEquals("东港电厂", text(home, R.id.activity_main_tv_discharge));
        assertEquals("执行中任务", text(home, R.id.activity_main_tv_exetask));
        assertEquals("新运单通知", text(home, R.id.activity_main_tv_msg));
        // Clears the intents started while the screen opened, so nextStarted below sees only what
        // the hotline tap starts.
        forgetStarted(home);
        Intent[] dial = new Intent[1];
        // Taps are repeated until a dial intent appears, because the number arrives from the
        // server. The one-slot array lets the lambda hand back the intent it found.
        waitFor("the hotline dialled", () -> {   // a tap before the hotline number has come does nothing
            click(home, R.id.activity_main_tv_customerservice);
            return (dial[0] = nextStarted(home)) != null;
        });
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:400-800-1234", dial[0].getDataString());
        click(home, R.id.activity_main_iv_send);
        assertEquals(SendActivity.class, startedClass(home));
        click(home, R.id.activity_main_ll_execution);
        assertEquals(ExeWBActivity.class, startedClass(home));
        // The more button opens a popup, and the message icon inside that popup opens the message
        // history.
        click(home, R.id.activity_main_iv_more);
        View more = latestPopup().getContentView();
        assertEquals(R.drawable.icon_msg, shadowOf(((ImageView) more.findViewById(R.id.activity_main_iv_msg)).getDrawable()).getCreatedFromResId());
        click(more.findViewById(R.id.activity_main_iv_msg));
        assertEquals(HistroyMsgActivity.class, startedClass(home));
    }

    /**
     * driver2 has no running waybill, so the no-task label is shown and the send tap ends in a
     * toast without starting any screen.
     */
    @Test
    public void oldHomeScreenWithoutRunningWaybillRefusesSendConfirmation() {
        login("driver2", "123456");
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor("home data", () -> "安全提醒".equals(text(home, R.id.activity_main_tv_msg)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.activity_main_tv_noexe).getVisibility());
        forgetStarted(home);
        click(home, R.id.activity_main_iv_send);
        assertEquals("无执行中的运单", toastText());
        assertNull(nextStarted(home));
    }

    @Test
    public void contactScreenShowsItsTitle() {
        login("driver1", "123456");
        ContactActivity contact = open(new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class));
        // The content frame's first child is the screen's inflated layout, and that layout's first
        // child is the title TextView.
        ViewGroup screen = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("联系人", ((TextView) screen.getChildAt(0)).getText().toString());
    }

    @Test
    public void elecDispatchFromHomeMenuWithoutWaybillAsksForARunningTask() {
        MainActivityNew main = login("driver2", "123456");
        bluetoothOn();
        ElecDispatchActivity elec = elecFromMenu(main);
        // The wait passes only once both the hidden section and the toast hold.
        waitFor("the screen's answers", () -> elec.findViewById(R.id.linear_bd).getVisibility() == View.GONE   // no pound slip
                && "运单不存在".equals(toastText()));
        assertEquals("矿发", text(elec, R.id.common_title_tv_title));
        forgetStarted(elec);
        click(elec, R.id.activity_tcsend_btn_read_license);
        assertEquals("请确认是否有正在执行中的任务！", toastText());
        assertNull(nextStarted(elec));
    }

    @Test
    public void elecDispatchReadsPlateAndRecordOverBluetoothAndWritesTheMineWeight() {
        MainActivityNew main = login("driver1", "123456");
        DispatchBox box = new DispatchBox("鲁A12345");
        // By now the box has answered 0312 with its plate and 0901 with its empty 28-byte record.
        ElecDispatchActivity elec = readThroughBox(main, box);
        // the box held no record yet: the screen took the waybill's e-dispatch from the server
        assertEquals("鲁A12345", text(elec, R.id.activity_tcsend_et_read_license));
        assertEquals("RW3001", text(elec, R.id.activity_tcsend_et_send_single_number));
        assertEquals("一号煤矿", text(elec, R.id.activity_tcsend_et_delivery_unit));
        assertEquals("47.7", text(elec, R.id.et_gross_ten));
        assertEquals("15.20", text(elec, R.id.et_tare_ten));
        // Net follows gross minus tare: 47.7 - 15.2 = 32.50.
        assertEquals("32.50", text(elec, R.id.et_ten));
        // 0901 being last shows the record read reached the box and nothing was written yet.
        assertEquals(0x0901, box.lastCommand);
        // write: the net follows gross - tare; the box stores the record, then the server the weight
        type(elec, R.id.et_gross_ten, "48.2");
        // Typing a new gross recomputes the net: 48.2 - 15.2 = 33.0.
        assertEquals("33.0", text(elec, R.id.et_ten));
        click(elec, R.id.activity_tcsend_btn_write_current_business);
        waitForToast("矿发量提交成功！");
        // 0902 shows the box received a store command with the record.
        assertEquals(0x0902, box.lastCommand);
        // read again: the box's record is this waybill now and is shown as the box holds it
        click(elec, R.id.activity_tcsend_btn_read_current_business);
        // The second read shows the net as the box holds it, 33, not in the 33.0 form the screen
        // computed.
        waitFor("the box's record", () -> "33".equals(text(elec, R.id.et_ten)));
        waitForToast("运单读取成功！");
        // the home screen shows the mine's weight the server now holds
        elec.finish();
        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.homefragment_swiprefresh));
        // The home screen formats the server's value with two decimals.
        waitFor("home shows the mine weight", () -> "矿发量33.00吨".equals(text(main, R.id.home_dispatch_message)));
    }

    @Test
    public void elecDispatchRejectsWeightsBeforeWritingTheBox() {
        MainActivityNew main = login("driver1", "123456");
        DispatchBox box = new DispatchBox("鲁A12345");
        ElecDispatchActivity elec = readThroughBox(main, box);
        type(elec, R.id.et_tare_ten, "50");
        assertEquals("皮重不能大于毛重！", toastText());
        type(elec, R.id.et_tare_ten, "");
        click(elec, R.id.activity_tcsend_btn_write_current_business);
        waitForToast("净重和皮重不可为空！");
        type(elec, R.id.et_tare_ten, "15.2");
        type(elec, R.id.et_gross_ten, "15.7");
        assertEquals("0.5", text(elec, R.id.et_ten));
        click(elec, R.id.activity_tcsend_btn_write_current_business);
        waitForToast("数据不在阈值范围");
        type(elec, R.id.et_ten, "0");
        click(elec, R.id.activity_tcsend_btn_write_current_business);
        assertEquals("净重不能为0！", toastText());
        // Lets any pending work finish first, so a late write to the box would still show in
        // lastCommand.
        settle();
        // Still 0901 from the initial read, so no 0902 store was ever sent.
        assertEquals(0x0901, box.lastCommand);
    }

    @Test
    public void elecDispatchFillsWeightsFromAPoundSlipPhoto() {
        MainActivityNew main = login("driver1", "123456");
        bluetoothOn();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ElecDispatchActivity elec = openElec(main);
        assertEquals(View.VISIBLE, elec.findViewById(R.id.linear_bd).getVisibility());
        // a photo chosen and then given up leaves the screen as it was
        shadowOf(elec).receiveResult(pickFromGallery(elec), Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(elec.isFinishing());
        // the pound slip's photo: the server reads the weighbridge record of this waybill from it
        PhoneMedia.install();
        // The picked image is given as a media-store row uri, the form a gallery pick returns.
        Uri slip = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3);
        shadowOf(elec).receiveResult(pickFromGallery(elec), Activity.RESULT_OK, new Intent().setData(slip));
        // The slip's weights are shown with two decimals, and the net is 47.70 - 15.20 = 32.50.
        waitFor("weights from the slip", () -> "47.70".equals(text(elec, R.id.et_gross_ten)));
        assertEquals("15.20", text(elec, R.id.et_tare_ten));
        assertEquals("32.50", text(elec, R.id.et_ten));
    }

    /** Taps the pound-slip picture and chooses the album; returns the gallery request the screen started. */
    private static Intent pickFromGallery(ElecDispatchActivity elec) {
        // Older starts are dropped first, so the next started-for-result entry is the gallery
        // request made by this tap.
        forgetStarted(elec);
        click(elec, R.id.im_add_pic);
        click(latestDialog().findViewById(R.id.dialog_auth_upload_tv_album));
        Intent gallery = shadowOf(elec).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        return gallery;
    }

    /** Opens the e-dispatch screen from the Home tab's menu (更多 → 电子运单), the permissions allowed. */
    private static ElecDispatchActivity elecFromMenu(MainActivityNew main) {
        // The location and Bluetooth permissions are granted up front so the screen's permission
        // checks pass when it opens.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        click(main, R.id.moreLinear);
        click(latestPopup().getContentView().findViewById(R.id.eleDispatchLinear));
        return openNext(main);
    }

    /**
     * Opens the e-dispatch screen from the Home tab's menu for the running waybill 5001; returns once the screen has its
     * answers: whether a pound slip is taken (the loading ends) and the waybill's receiver (nothing on screen shows it).
     */
    private static ElecDispatchActivity openElec(MainActivityNew main) {
        ElecDispatchActivity elec = elecFromMenu(main);
        // Both must hold. recId is read by reflection because no view shows it.
        waitFor("the screen's answers", () -> !elec.loadingDialog.isShowing() && !"".equals(field(elec, "recId")));
        return elec;
    }

    private static Object field(Object of, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones. This fails for a field kept in a superclass.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** Opens the e-dispatch screen for the running waybill 5001 and reads the plate and the record through the box. */
    private static ElecDispatchActivity readThroughBox(MainActivityNew main, DispatchBox box) {
        // The box is attached before the screen opens, so its connection interceptor is in place
        // when the app connects to this address.
        BluetoothDevice device = bluetoothOn().getRemoteDevice("C8:FD:19:00:00:01");
        box.attach(device);
        ElecDispatchActivity elec = openElec(main);
        // read the plate: pick the box in the device list; its name is the plate, the record is then read by itself
        click(elec, R.id.activity_tcsend_btn_read_license);
        // The read-plate tap starts the device list for a result, and the test opens that list
        // itself.
        ShadowActivity.IntentForResult pick = shadowOf(elec).getNextStartedActivityForResult();
        DeviceListActivity list = open(pick.intent);
        // Feeds the box to the list's one registered LE scan callback with an RSSI of -60 and an
        // empty scan record.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        idle();
        ListView devices = (ListView) list.findViewById(R.id.activity_device_list_lst);
        // Picks the first and only row, which is the box.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        // The list's result is handed back to the e-dispatch screen by hand. The screen then
        // connects, reads the plate and reads the record by itself.
        shadowOf(elec).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitFor("record read", () -> "YD5001".equals(text(elec, R.id.activity_tcsend_et_dispatch_sn)));
        return elec;
    }

    /** Bluetooth is on and the system binds the app's UART service (Robolectric starts no services by itself). */
    private static BluetoothAdapter bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A real UartService instance is built, and its binder is what any bind to that component
        // returns.
        UartService service = Robolectric.buildService(UartService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UartService.class), service.onBind(new Intent()));
        return adapter;
    }

    /**
     * The truck's e-dispatch box on the other end of the BLE UART, as ProtocolByteUtils documents its frames: it answers
     * a whole request frame (header, length, checksum, trailer) for its plate with password 12341234: 0312 with its plate,
     * 0901 with the record it holds (at first an empty one: 28 zero bytes), 0902 by storing the record it brings (other
     * commands are not played); replies
     * go back in packets of at most 20 bytes, split where BluetoothBaseActivity can join them.
     */
    private static final class DispatchBox extends BluetoothGattCallback {
        /**
         * The plate is the box's Bluetooth name and must match the plate bytes in each request.
         */
        private final String plate;
        /**
         * Holds the box's stored record; 0901 returns it and 0902 replaces it with the body it
         * brings.
         */
        private byte[] record = new byte[28];
        /**
         * Collects written packets until they make one whole frame.
         */
        private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
        /**
         * The app's own GATT callback, to which the box forwards every event.
         */
        private BluetoothGattCallback app;
        /**
         * The notify characteristic whose value carries each reply packet.
         */
        private BluetoothGattCharacteristic tx;
        /**
         * Written on the callback path and read by the test.
         */
        volatile int lastCommand;

        DispatchBox(String plate) {
            this.plate = plate;
        }

        void attach(BluetoothDevice device) {
            // The app takes the device name as the plate.
            shadowOf(device).setName(plate);
            // Runs when the app connects. It builds the UART service with a writable rx and a
            // notifying tx that has a CCCD, then puts the box in front of the app's callback.
            shadowOf(device).setGattConnectionInterceptor(gatt -> {
                BluetoothGattService uart = new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(UartService.RX_CHAR_UUID,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
                tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
                tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
                uart.addCharacteristic(rx);
                uart.addCharacteristic(tx);
                ShadowBluetoothGatt link = shadowOf(gatt);
                link.addDiscoverableService(uart);
                link.allowCharacteristicNotification(tx);
                app = link.getGattCallback();
                link.setGattCallback(this);
                // Posted rather than called, so the connect call returns before the connection
                // event arrives.
                new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(device.getAddress()));
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            byte[] packet = c.getValue();
            incoming.write(packet, 0, packet.length);
            // Each packet's write is acknowledged to the app before any reply, so the app can send
            // its next packet.
            app.onCharacteristicWrite(gatt, c, status);
            byte[] f = incoming.toByteArray();
            // Waits for more packets while even the fixed 28 bytes, or 28 plus the declared body,
            // are not in. A 28-byte 0902 body needs 56 bytes.
            if (f.length < 28 || f.length < 28 + (((f[6] & 0xFF) << 8) | (f[7] & 0xFF))) {
                return;
            }
            // The buffer is cleared once enough bytes came, even if the frame turns out bad, so a
            // bad frame cannot block later ones.
            incoming.reset();
            int n = ((f[6] & 0xFF) << 8) | (f[7] & 0xFF);
            byte[] p = plate.getBytes(StandardCharsets.UTF_8);
            // The length must match exactly, so trailing extra bytes also make the frame invalid.
            boolean whole = f.length == 28 + n && (f[0] & 0xFF) == 0xF1 && (f[1] & 0xFF) == 0x1F
                    && (f[26 + n] & 0xFF) == 0xF2 && (f[27 + n] & 0xFF) == 0x2F && xor(f, 2, 25 + n) == f[25 + n];
            // The plate is compared by its UTF-8 bytes. 鲁A12345 is 3 + 6 = 9 bytes, filling 8-16
            // just before the password at 17.
            if (!whole || !Arrays.equals(p, Arrays.copyOfRange(f, 8, 8 + p.length))
                    || !"12341234".equals(new String(f, 17, 8, StandardCharsets.US_ASCII))) {
                return;   // a damaged frame, or one for another truck or with a wrong password, gets no answer
            }
            int cmd = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
            // Set for every command that passes the checks, even one that gets no answer below.
            lastCommand = cmd;
            byte[] body;
            if (cmd == 0x0312) {
                // The plate reply is a length byte and then the plate bytes: 1 + 9 = 10 bytes for
                // 鲁A12345.
                body = new byte[p.length + 1];
                body[0] = (byte) p.length;
                System.arraycopy(p, 0, body, 1, p.length);
            } else if (cmd == 0x0901) {
                body = record;
            } else if (cmd == 0x0902) {
                // Stores exactly the n body bytes and answers with an empty body.
                record = Arrays.copyOfRange(f, 25, 25 + n);
                body = new byte[0];
            } else {
                return;
            }
            reply(gatt, cmd, body);
        }

        private void reply(BluetoothGatt gatt, int cmd, byte[] body) {
            // Reply layout: F3 3F, command at 2-3, byte 4 left zero, length at 5-6, body from 7,
            // XOR of bytes 2 to 6+n at 7+n, and F4 4F, for 10+n bytes. The 28-byte record gives 38
            // bytes.
            int n = body.length;
            byte[] r = new byte[10 + n];
            r[0] = (byte) 0xF3;
            r[1] = (byte) 0x3F;
            r[2] = (byte) (cmd >> 8);
            r[3] = (byte) cmd;
            r[5] = (byte) (n >> 8);
            r[6] = (byte) n;
            System.arraycopy(body, 0, r, 7, n);
            r[7 + n] = xor(r, 2, 7 + n);
            r[8 + n] = (byte) 0xF4;
            r[9 + n] = (byte) 0x4F;
            // Each pass sends the bytes from at to end as one notification, and end moves back
            // until the split breaks none of the rules below.
            for (int at = 0; at < r.length; ) {
                int end = Math.min(at + 20, r.length);
                // a packet before the last must not end in F4 4F nor be one byte; the last must not start F3 or 3F
                while (end < r.length && ((r[end - 2] & 0xFF) == 0xF4 && (r[end - 1] & 0xFF) == 0x4F
                        || r.length - end < 2 || (r[end] & 0xFF) == 0xF3 || (r[end + 1] & 0xFF) == 0x3F)) {
                    end--;
                }
                tx.setValue(Arrays.copyOfRange(r, at, end));
                // Each packet reaches the app right away as a characteristic change.
                app.onCharacteristicChanged(gatt, tx);
                at = end;
            }
        }

        /**
         * XOR of data[from] up to but not including data[to]; an empty range gives 0.
         */
        private static byte xor(byte[] data, int from, int to) {
            byte x = 0;
            for (int i = from; i < to; i++) {
                x ^= data[i];
            }
            return x;
        }
    }

    /** The scanned order as the scanner hands it on: order number, shipper, the driver's cars and the car in use. */
    private static Intent orderIntent(String orderNo, String shipperId) {
        // One car with id 21, which is also the car named in use, so the take dialog has exactly
        // that car to preselect.
        CarInfo car = new CarInfo();
        car.Id = 21;
        car.plateNum = "鲁B11111";
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("subOsn", orderNo).putExtra("cid", shipperId)
                .putExtra("carInfo", new ArrayList<>(Arrays.asList(car))).putExtra("changeCarNumber", "鲁B11111");
    }

    /** Taps 抢单 once the order's areas have come (the dialog opened before has none: the user closes it and taps again). */
    private static Dialog takeOrderDialog(OrderDetailActivity order) {
        // The one-slot array keeps the last dialog across retries of the lambda.
        Dialog[] dialog = new Dialog[1];
        waitFor("the order's areas", () -> {
            if (dialog[0] != null) {
                // The earlier dialog, opened before the areas came, is closed before tapping
                // again, as a user would.
                dialog[0].dismiss();
            }
            click(order, R.id.bt_single);
            dialog[0] = latestDialog();
            return ((Spinner) dialog[0].findViewById(R.id.spinner_area)).getCount() > 1;
        });
        return dialog[0];
    }

    /** The dispatch pay screen for the running waybill 5001 of car 11, with the extras its code reads. */
    private static Intent payIntent() {
        // mobileMsg is passed empty.
        return new Intent(RuntimeEnvironment.getApplication(), NoPyaCodeActivity.class)
                .putExtra("dispatchSn", "YD5001").putExtra("dispId", "5001").putExtra("userId", "1001")
                .putExtra("carId", "11").putExtra("mobileMsg", "");
    }

    /** Drops the screens the activity started so far. */
    private static void forgetStarted(Activity activity) {
        // getNextStartedActivity removes each entry it returns, so the loop ends with the queue
        // empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // next
        }
    }

    /** The user's pull-down on a SwipeRefreshLayout ends in its listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // Reads the support SwipeRefreshLayout's private listener and calls onRefresh
            // directly. The spinner never shows, and a layout with no listener ends in a
            // NullPointerException.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    /** Reads a generated (pure) QR code image back to its text. */
    private static String decode(Bitmap bitmap) {
        // The ARGB pixels feed RGBLuminanceSource directly.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // PURE_BARCODE tells the reader the image holds only the code, which fits generated
            // bitmaps but not photos.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            throw new AssertionError("not a readable QR code", e);
        }
    }
}
