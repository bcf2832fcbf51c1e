/*
 * Robolectric tests of the Mine tab and the screens it leads to: profile, update offer and
 * download, avatar upload, cache clearing, the sound switch, password change, account switching
 * and exit, driver info and the invite code. Nearly every test first logs in as the seeded driver,
 * then drives views by id and checks toasts, field errors, started activities and stored settings.
 * State carries across steps through the test server, the shared preferences and TXShareFileUtil.
 * switchAccount ends a session by delivering the exit broadcast, so the same test can log in
 * again. waitForInstallPrompt is shared by both tests that download an update.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import www.zkkjgs.driver.activity.DriverInfoActivity;
import www.zkkjgs.driver.activity.EventReviewActivity;
import www.zkkjgs.driver.activity.ExitActivity;
import www.zkkjgs.driver.activity.FeedBackActivity;
import www.zkkjgs.driver.activity.FinishWBActivity;
import www.zkkjgs.driver.activity.InviteRegistActivity;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.activity.ModifyPwdActivity;
import www.zkkjgs.driver.activity.MyCenterActivity;
import www.zkkjgs.driver.activity.StatisticsActivity;
import www.zkkjgs.driver.activity.TakeBillActivity;
import www.zkkjgs.driver.activity.UpdateSoftActivity;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.DataSaveUtils;
import www.zkkjgs.driver.utils.TXShareFileUtil;
import www.zkkjgs.driver.view.InstallApkAlertDialog;

public class MineTest extends AppTestBase {

    /**
     * These are the read and write storage permissions granted before the gallery, cache and
     * invite steps; the camera test lists them again alongside CAMERA.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns the resource id the view's current drawable was created from, read through
     * Robolectric's shadow, so the switch image can be compared with R.drawable ids.
     */
    private static int imageRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Logs in with an update on offer; returns once the app has stored the offer and shown its dialog. */
    private MainActivityNew loginWithUpdateOffered() {
        // The offer is switched on before logging in, because the offer check is expected to
        // happen during login.
        server.setUpdateOffered(true);
        MainActivityNew main = login("driver1", "123456");
        // Both conditions are polled so callers start with the offer already recorded: updatecode
        // is 1 (the default here is 0 when the key is absent), and a dialog holding tv_message is
        // showing.
        waitFor("update offered", () -> prefs().getInt("updatecode", 0) == 1 && dialogWith(R.id.tv_message) != null);
        return main;
    }

    /** The Mine tab shows the driver, car, version, cache and notification state; its links open their screens. */
    @Test
    public void mineTabShowsDriverAndOpensItsScreens() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        assertEquals("张三", text(main, R.id.activity_mycenter_tv_username));
        assertEquals("鲁A12345", text(main, R.id.activity_mycenter_tv_usercarnum));
        assertEquals("Version:1.0", text(main, R.id.activity_mycenter_tv_versionname_new));
        // The size varies, so only its shape is checked: digits, optionally a dot and exactly two
        // decimals, an optional unit letter, then B, e.g. "12KB", "3.45MB" or "0B".
        assertTrue(text(main, R.id.activity_mycenter_tv_cachesize_new).matches("\\d+(\\.\\d\\d)?[KMGT]?B"));
        assertEquals("已开启", text(main, R.id.notify_isenabledTxt));

        // Each click is followed by startedClass, which reads the activity that the click asked to
        // start.
        click(main, R.id.mine_dispatchlist_linear);
        assertEquals(StatisticsActivity.class, startedClass(main));
        click(main, R.id.mine_accountlist_linear);
        assertEquals(TakeBillActivity.class, startedClass(main));
        click(main, R.id.mine_historyevent_linear);
        assertEquals(EventReviewActivity.class, startedClass(main));
        click(main, R.id.activity_mycenter_finishdispatch);
        assertEquals(FinishWBActivity.class, startedClass(main));
        click(main, R.id.activity_mycenter_feedBackTxt);
        assertEquals(FeedBackActivity.class, startedClass(main));
    }

    /** With an update on offer: the tab offers the download, and its version row downloads the package. */
    @Test
    public void mineTabOffersAndDownloadsTheUpdate() {
        MainActivityNew main = loginWithUpdateOffered();
        mineTab(main);
        assertEquals("点击下载最新版本", text(main, R.id.activity_mycenter_tv_versionname_new));
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_mycenter_iv_updateicon_new).getVisibility());
        // With an offer stored, the version row starts the download; waitForInstallPrompt then
        // blocks until it has finished.
        click(main, R.id.activity_mycenter_Real_Version);
        waitForInstallPrompt();
    }

    private static void waitForInstallPrompt() {
        // latestDialog is read again on each poll, since the install dialog appears only once the
        // download completes.
        waitFor("install prompt", () -> latestDialog() instanceof InstallApkAlertDialog && latestDialog().isShowing());
        assertEquals("智运司机版客户端下载完成", text(latestDialog(), R.id.tv_messageinstall_apk));
        // The downloaded package must exist and be non-empty at CommonData.MSAVEITMSPATH under the
        // name DriverApp.apk.
        assertTrue(new File(CommonData.MSAVEITMSPATH, "DriverApp.apk").length() > 0);
    }

    /** Gallery -> crop -> upload; the server keeps the avatar (a later login brings it back). */
    @Test
    public void avatarFromGalleryIsUploadedAndKept() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        grant(STORAGE);
        click(main, R.id.activity_mycenter_iv_userheader);
        // Clicking the avatar shows a chooser dialog, and its gallery button is pressed.
        click(latestDialog().findViewById(R.id.galleryBtn));
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The pick is answered with a media content Uri; the screen must then ask for a crop of
        // it, and that second result carries a 300×300 bitmap under "data".
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast("头像上传成功！");

        String url = TXShareFileUtil.getInstance().getString("USER_PIC", "");
        // Passing url as the message prints the stored value if it does not point under the
        // server's files/ path.
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        // The bytes written to HTH/user.jpg are captured before the account switch so they can be
        // compared with what the server serves later.
        byte[] sent = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "HTH/user.jpg").toPath());
        switchAccount(main);
        TXShareFileUtil.getInstance().putString("USER_PIC", ""); // forget the local copy: only the server can bring it back
        login("driver1", "123456");
        // Waits until the fresh login brings back the same URL that the upload stored.
        waitFor("avatar from the server", () -> url.equals(TXShareFileUtil.getInstance().getString("USER_PIC", "")));
        // Fetches the avatar from the server and compares it byte for byte with the file that was
        // sent.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }

    /** By camera, with no answer from the server: the failure message, nothing stored. */
    @Test
    public void avatarFromCameraWithoutServerShowsFailure() {
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(main, R.id.activity_mycenter_iv_userheader);
        click(latestDialog().findViewById(R.id.takePhotosBtn));
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera answers with no data intent, because the photo goes to the EXTRA_OUTPUT Uri;
        // the crop request must therefore point at that same Uri.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        // The property is pointed at port 1 of the loopback address just before the crop result,
        // so the upload that follows finds no server to answer.
        System.setProperty("driver.server", "http://127.0.0.1:1/");
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        waitForToast("头像上传失败，请检查网络后重试！");
        // After the failure, no avatar URL has been stored.
        assertEquals("", TXShareFileUtil.getInstance().getString("USER_PIC", ""));
    }

    /** Clearing the cache needs storage; it empties the cache, then finds nothing to clear. */
    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        // A 2048-byte file is written into the app's cache directory before login, so the size
        // shown is not "0B" and there is something to clear.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tile.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        assertFalse("0B".equals(text(main, R.id.activity_mycenter_tv_cachesize_new)));

        answerPermissions(main, false);   // the start-up prompt (location, storage) comes first
        click(main, R.id.activity_mycenter_tv_cleancache_new);
        // answerPermissions returns the requested permissions; the clean-cache click must ask for
        // storage, with read storage first, and denying it leaves the cached file in place.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answerPermissions(main, false)[0]);
        assertEquals("请允许添加存储权限以访问缓存", toastText());
        assertTrue(cached.exists());

        grant(STORAGE);
        click(main, R.id.activity_mycenter_tv_cleancache_new);
        assertEquals("清除成功", toastText());
        // After clearing, the label reads "0KB" and the file written above is gone.
        assertEquals("0KB", text(main, R.id.activity_mycenter_tv_cachesize_new));
        assertFalse(cached.exists());
        click(main, R.id.activity_mycenter_tv_cleancache_new);
        // A third click finds nothing to remove and shows the already-clean toast instead.
        assertEquals("已经很干净了，暂时不需要清理哦！", toastText());
    }

    /** The sound switch flips the stored setting and its image. */
    @Test
    public void soundSwitchTogglesSettingAndImage() {
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        ImageView sw = (ImageView) main.findViewById(R.id.mine_msgPlayer_remind_switch);
        // Message sound reminders start switched on after login; each click below flips both the
        // stored value and the image.
        assertEquals(R.drawable.on_switch, imageRes(sw));
        click(main, R.id.mine_msgPlayer_remind_switch);
        assertFalse(DataSaveUtils.getMineDisaptchMsgPlayer(main));
        assertEquals(R.drawable.off_switch, imageRes(sw));
        click(main, R.id.mine_msgPlayer_remind_switch);
        assertTrue(DataSaveUtils.getMineDisaptchMsgPlayer(main));
        assertEquals(R.drawable.on_switch, imageRes(sw));
    }

    /**
     * Opens the change-password screen from the Mine tab and returns the activity that the click
     * started.
     */
    private static ModifyPwdActivity openModifyPwd(MainActivityNew main) {
        mineTab(main);
        click(main, R.id.activity_mycenter_changePassTxt);
        return openNext(main);
    }

    /**
     * Fills the old, new and confirm fields and commits; a caller can call it again on the same
     * screen for a second attempt.
     */
    private static void changePwd(ModifyPwdActivity screen, String old, String pwd, String again) {
        type(screen, R.id.activity_modifypwd_edt_pwd, old);
        type(screen, R.id.activity_modifypwd_edt_newpwd, pwd);
        type(screen, R.id.activity_modifypwd_edt_againnewpwd, again);
        click(screen, R.id.activity_modifypwd_btn_commit);
    }

    /** The password changes on the server; the next login needs the new one. */
    @Test
    public void changedPasswordIsNeededAtNextLogin() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        ModifyPwdActivity screen = openModifyPwd(main);
        changePwd(screen, "123456", "654321", "654321");
        waitForToast("修改密码成功");

        // After a successful change the session is ended, so the next attempt is a real login
        // against the server.
        switchAccount(main);
        LoginActivity old = launch();
        type(old, R.id.activity_login_edt_name, "driver1");
        type(old, R.id.activity_login_edt_pwd, "123456");
        click(old, R.id.activity_login_btn_login);
        // The old password is now refused with the server's message; the new one must reach the
        // main screen.
        waitForToast("用户名或密码错误");
        assertNotNull(login("driver1", "654321"));
    }

    /** A short new password is refused on the field (6 characters, as the message says); a wrong old one by the server. */
    @Test
    public void changePasswordRefusesShortOrWrongPassword() {
        MainActivityNew main = login("driver1", "123456");
        ModifyPwdActivity screen = openModifyPwd(main);
        // A five-character new password is refused on the field, so the error is read at once; the
        // wrong old password needs the server, hence the wait.
        changePwd(screen, "123456", "12345", "12345");
        assertEquals("新密码长度至少6个字符,请检查", error(screen, R.id.activity_modifypwd_edt_newpwd));
        changePwd(screen, "000000", "654321", "654321");
        waitForToast("原密码错误");
    }

    /**
     * Delivers the app's exit broadcast to the open screens as Android does: a receiver that an activity registered
     * gets that activity as its context (Robolectric hands it a ContextImpl, which the receiver cannot finish).
     */
    private static void deliverExitBroadcast(LoginBaseActivity... open) {
        Intent exit = null;
        // Every broadcast the application has sent is scanned, and the loop keeps the last one
        // with the exit action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (LoginBaseActivity.EXIT_APP_ACTION.equals(sent.getAction())) {
                exit = sent;
            }
        }
        assertNotNull("exit broadcast sent", exit);
        for (LoginBaseActivity activity : open) {
            // A receiver is created as an inner instance of each activity and given that activity
            // as its context, so it can finish it.
            activity.new ExitAppReceiver().onReceive(activity, exit);
        }
    }

    /** Mine -> 退出登录 -> 切换账号, as a user changes account: the login screen opens; returns the account menu. */
    private static ExitActivity switchAccount(MainActivityNew main) throws Exception {
        mineTab(main);
        click(main, R.id.mine_loginout_Txt);
        ExitActivity exit = openNext(main);
        click(exit, R.id.activity_exit_tv_account);
        // The account option must ask for the login screen before the exit broadcast is delivered.
        assertEquals(LoginActivity.class, startedClass(exit));
        // The broadcast goes only to main; the exit screen is expected to finish on its own, as
        // checked in the test below.
        deliverExitBroadcast(main);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // left behind with the old session
        return exit;
    }

    /** "切换账号" resets the login state, opens the login screen and closes the rest. */
    @Test
    public void switchAccountReturnsToLogin() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        ExitActivity exit = switchAccount(main);
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
        // The defaults here are true, so a key that was never written would fail; both flags must
        // have been set to false. The token must read "1".
        assertFalse(prefs().getBoolean("autoLogin", true));
        assertFalse(prefs().getBoolean("login", true));
        assertEquals("1", prefs().getString("token", null));
    }

    /** "退出" closes every screen and resets the login state. */
    @Test
    public void exitClosesEveryScreen() {
        MainActivityNew main = login("driver1", "123456");
        mineTab(main);
        click(main, R.id.mine_loginout_Txt);
        ExitActivity exit = openNext(main);
        click(exit, R.id.activity_exit_tv_exit);
        assertTrue(exit.isFinishing());
        deliverExitBroadcast(main);
        assertTrue(main.isFinishing());
        assertFalse(prefs().getBoolean("login", true));
    }

    /** The personal center shows the driver and version; without an offer the version row says so. */
    @Test
    public void myCenterShowsDriverAndNoUpdate() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        // open starts the screen directly from an intent rather than through a click on the Mine
        // tab.
        MyCenterActivity center = open(new Intent(main, MyCenterActivity.class));
        // Name and car number are shown joined by a slash.
        assertEquals("张三/鲁A12345", text(center, R.id.activity_mycenter_tv_name));
        assertEquals("Version:1.0", text(center, R.id.activity_mycenter_tv_versionname));
        click(center, R.id.activity_mycenter_ll_version);
        // With no offer stored, the version row only reports that this is the latest version.
        waitForToast("当前已是最新版本");
        click(center, R.id.activity_mycenter_tv_inviteregistered);
        assertEquals(InviteRegistActivity.class, startedClass(center));
        click(center, R.id.activity_mycenter_tv_modifypwd);
        assertEquals(ModifyPwdActivity.class, startedClass(center));
        click(center, R.id.activity_mycenter_tv_exit);
        assertEquals(ExitActivity.class, startedClass(center));
    }

    /** With an update on offer: the version row downloads the package and offers to install it. */
    @Test
    public void myCenterDownloadsOfferedUpdate() {
        MainActivityNew main = loginWithUpdateOffered();
        MyCenterActivity center = open(new Intent(main, MyCenterActivity.class));
        assertEquals(View.VISIBLE, center.findViewById(R.id.activity_mycenter_iv_updateicon).getVisibility());
        click(center, R.id.activity_mycenter_ll_version);
        waitForInstallPrompt();
    }

    /** The update screen shows the version; its button opens the download address, or says it is the latest. */
    @Test
    public void updateSoftButtonOpensDownloadOrSaysLatest() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        UpdateSoftActivity soft = open(new Intent(main, UpdateSoftActivity.class));
        assertEquals("Version:1.0", text(soft, R.id.activity_updatesoft_tv_versionname));
        click(soft, R.id.activity_updatesoft_btn_update);
        waitForToast("当前已是最高版本");

        // The same test then ends the session and logs in again with an offer, so both outcomes of
        // the update button are covered.
        switchAccount(main);
        main = loginWithUpdateOffered();
        soft = open(new Intent(main, UpdateSoftActivity.class));
        click(soft, R.id.activity_updatesoft_btn_update);
        Intent view = waitForStarted(soft);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent must open the server's files/DriverApp.apk, the same file name the
        // download tests save locally.
        assertEquals(server.baseUrl() + "files/DriverApp.apk", view.getDataString());
    }

    /** Driver info loads from the server; saved bank details come back on reopening. */
    @Test
    public void driverInfoIsSavedAndReloaded() {
        MainActivityNew main = login("driver1", "123456");
        DriverInfoActivity info = open(new Intent(main, DriverInfoActivity.class));
        // The name is awaited because the info arrives from the server after the screen opens.
        waitFor("driver info", () -> "张三".equals(text(info, R.id.dialog_driver_name_Txt)));
        assertEquals("13800000001", text(info, R.id.dialog_dirver_phone_Txt));
        type(info, R.id.dialog_bank_name_Txt, "张三");
        type(info, R.id.dialog_bank_card_number_Txt, "6222021234567890123");
        type(info, R.id.et_identity_card, "11010519491231002X");
        click(info, R.id.btn_confirm);
        waitForToast("保存成功");
        // A successful save closes the screen.
        assertTrue(info.isFinishing());

        // A new instance must show the saved bank card once the server's reply arrives; the name
        // and ID card are then checked alongside it.
        DriverInfoActivity again = open(new Intent(main, DriverInfoActivity.class));
        waitFor("saved info", () -> "6222021234567890123".equals(text(again, R.id.dialog_bank_card_number_Txt)));
        assertEquals("张三", text(again, R.id.dialog_bank_name_Txt));
        assertEquals("11010519491231002X", text(again, R.id.et_identity_card));
    }

    /** A wrong ID card or card number is refused before anything is sent. */
    @Test
    public void driverInfoRefusesBadIdCardAndCardNumber() {
        MainActivityNew main = login("driver1", "123456");
        DriverInfoActivity info = open(new Intent(main, DriverInfoActivity.class));
        waitFor("driver info", () -> "张三".equals(text(info, R.id.dialog_driver_name_Txt)));
        // This ID number differs from the accepted one only in its last character, and it is
        // refused with a toast.
        type(info, R.id.et_identity_card, "110105194912310021");
        click(info, R.id.btn_confirm);
        assertEquals("身份证号有误,请修改", toastText());
        // The ID field is cleared so that the next refusal concerns the card number: 15 digits,
        // where the accepted one had 19.
        type(info, R.id.et_identity_card, "");
        type(info, R.id.dialog_bank_card_number_Txt, "622202123456789");
        click(info, R.id.btn_confirm);
        assertEquals("银行卡号有误,请修改", toastText());
        // Neither refusal closes the screen.
        assertFalse(info.isFinishing());
    }

    /** The Home "more" menu opens the invite screen with the driver's name and a QR code. */
    @Test
    public void inviteFromHomeMenuShowsCode() {
        MainActivityNew main = login("driver1", "123456");
        grant(STORAGE);
        click(main, R.id.moreLinear);
        // The "more" button shows a popup, and its share item opens the invite screen.
        click(latestPopup().getContentView().findViewById(R.id.shareFriendsLinear));
        InviteRegistActivity invite = openNext(main);
        assertEquals("邀请人：张三  13800000001", text(invite, R.id.activity_invite_regist_tv_inviter));
        ImageView code = (ImageView) invite.findViewById(R.id.activity_invite_regist_iv_code);
        // The QR code is shown as a bitmap drawable.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }
}
