/*
 * Robolectric tests that drive the app's outer paths against the base class's HTTP server:
 * auto-login from stored credentials, the two-step password reset, the main tabs and double back,
 * the update download and install, logouts forced by the server or the IM SDK, push messages, IM
 * notifications, and the network receiver. Most tests start with login(...) and then follow the
 * app from screen to screen by opening the intents it started, which waitForScreen picks out of
 * the started-activity queue. The private helpers create the outside events directly: they post a
 * second login over HTTP, feed push payloads to the intent service, hand messages to the IM event
 * singleton, and deliver connectivity broadcasts to the registered receivers.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.presentation.event.MessageEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import www.zkkjgs.driver.activity.EventReviewActivity;
import www.zkkjgs.driver.activity.FindBackPwdActivity;
import www.zkkjgs.driver.activity.FindPwdActivity;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.getui.DemoIntentService;
import www.zkkjgs.driver.utils.CommonData;
import www.zkkjgs.driver.utils.NetBroadcast;
import www.zkkjgs.driver.utils.UploadLocationService;

/** The app's shell: auto-login, forgot password, main tabs, update, logged-out paths, pushes, IM notices, network loss. */
public class ShellTest extends AppTestBase {

    /**
     * Expected toast for both ways of being logged out elsewhere: the server rejecting the stale
     * session, and the IM SDK's forced offline. Both tests check the same text.
     */
    private static final String KICKED = "您的账号已在别处登录，请重新登录！";

    // ---- helpers ----

    private static void pressBack(Activity activity) {
        // Calls onKeyDown directly with a down event and sends no up event, so the activity's own
        // back handling runs; that handling is what shows the exit toast on the first press and
        // finishes on the second.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Waits until the app starts the given screen (skipping other intents, e.g. permission requests). */
    private static Intent waitForScreen(Activity from, Class<? extends Activity> screen) {
        // One-element array because the lambda may only capture effectively final locals; the
        // matching intent is passed out through it.
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", () -> {
            // Each getNextStartedActivity removes the intent it returns, so intents for other
            // screens (such as permission requests) are used up here. A later call for the same
            // screen cannot see them again.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                // Implicit intents have no component, and the null check skips them; only an
                // explicit intent naming the wanted class counts.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Set by the lambda once a matching intent was found; callers open it or only use its
        // flags.
        return found[0];
    }

    /** Logs in keeping the main screen's controller (to send the app to the background); the login screen is gone. */
    private static ActivityController<MainActivityNew> loginAndKeep(String name, String pwd) {
        // Starts the login screen the way the launcher icon does (ACTION_MAIN plus
        // CATEGORY_LAUNCHER), and keeps its controller so its lifecycle can be ended below.
        ActivityController<LoginActivity> loginCtl = openKept(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("www.zkkjgs.driver", LoginActivity.class.getName()));
        LoginActivity login = loginCtl.get();
        type(login, R.id.activity_login_edt_name, name);
        type(login, R.id.activity_login_edt_pwd, pwd);
        click(login, R.id.activity_login_btn_login);
        // Keeps the main screen's controller, unlike login(...), so a test can pause and stop it
        // to put the app in the background.
        ActivityController<MainActivityNew> mainCtl = openKept(waitForScreen(login, MainActivityNew.class));
        // The login screen is taken through pause, stop and destroy, so the main screen is the
        // only one left alive when the test backgrounds it.
        loginCtl.pause().stop().destroy();
        return mainCtl;
    }

    /** Another phone logs the same user in: the server issues a new token. */
    private void loginElsewhere(String name, String pwd) throws Exception {
        // Same user and password with a different mobileMsg value, sent straight to the server's
        // login endpoint; the app's own session token is then out of date.
        URL url = new URL(server.baseUrl() + "api/DriverApp/User/Login?loginName=" + name + "&pwd=" + pwd + "&mobileMsg=other-phone");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        // The reply body is read to its end so the request has completed before the test goes on;
        // its content is ignored, and try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // read the reply
            }
        }
    }

    /** A Getui pass-through message, handed to the app's intent service as the push SDK does. */
    private static void push(String json) throws Exception {
        // The JSON goes in as UTF-8 bytes under the "payload" extra, the extra the service reads a
        // pass-through message from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoIntentService.class)
                .putExtra("payload", json.getBytes("UTF-8"));
        // Builds the app's intent service under Robolectric and runs handleIntent synchronously;
        // idle() then lets the main-looper work the service posted run, such as dialogs.
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().handleIntent();
        idle();
    }

    /** A C2C message from the IM server. */
    private static void imMessage(String sender, boolean self) {
        // The C2C conversation is keyed by the sender id; a sound element serves as the message
        // body so the message is not empty.
        TIMConversation chat = new TIMConversation(TIMConversationType.C2C, sender);
        // Delivered through MessageEvent's onNewMessage, the path the IM listener takes. The self
        // flag marks a message the logged-in user sent, which must not notify.
        MessageEvent.getInstance().onNewMessage(new TIMMessage(chat, sender, self, new TIMSoundElem()));
        idle();
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under that id, or null if none was posted.
        return shadowOf(nm).getNotification(id);
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // The detailed state follows the coarse one: CONNECTED maps to CONNECTED, and every other
        // state maps to DISCONNECTED.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Arguments are detailed state, network type, subtype 0, isAvailable true, and the coarse
        // state that the receiver is expected to check.
        return ShadowNetworkInfo.newInstance(detailed, type, 0, true, state);
    }

    /** The system hands CONNECTIVITY_ACTION to the receiver the screen registered, with the screen as context. */
    private static void connectivityChanged(Activity screen) {
        Intent changed = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Walks every receiver registered with the application, including those registered by
        // other screens still alive.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only NetBroadcast receivers registered with this screen's base context are used, so
            // a receiver left by another screen does not add a second toast.
            if (w.broadcastReceiver instanceof NetBroadcast && w.context == screen.getBaseContext()) {
                // The screen itself is passed as the context, as the system would pass the
                // registering context.
                w.broadcastReceiver.onReceive(screen, changed);
            }
        }
    }

    /** Update offered at login: waits for the offer dialog and taps "立即更新"; returns the install dialog. */
    private Dialog downloadOfferedUpdate(MainActivityNew main) {
        // Dialogs are told apart by a view only they contain: the offer holds tv_message and the
        // install prompt holds tv_messageinstall_apk.
        waitFor("update dialog", () -> dialogWith(R.id.tv_message) != null);
        Dialog offer = dialogWith(R.id.tv_message);
        // Taps the confirm button of the offer, which starts the APK download.
        click(offer.findViewById(R.id.btn_yes));
        // The install dialog appears only after the download has completed, so waiting for it
        // waits for the file.
        waitFor("download finished", () -> dialogWith(R.id.tv_messageinstall_apk) != null);
        return dialogWith(R.id.tv_messageinstall_apk);
    }

    // ---- auto-login ----

    @Test
    public void storedCredentialsLogInAtStart() {
        // The first login stores the credentials and auto-login; launch() then opens a fresh login
        // screen that should use them.
        login("driver1", "123456");
        LoginActivity again = launch();
        // The name field is filled in from the stored credentials.
        assertEquals("driver1", text(again, R.id.activity_login_edt_name));
        // There is no click: the main screen is started from the stored credentials alone.
        waitForScreen(again, MainActivityNew.class);
        assertEquals("登录成功！", toastText());
    }

    // ---- forgot password ----

    /** From the login screen: asks for a code for driver1's phone, then sets the new password with that code (or a wrong one). */
    private FindPwdActivity resetPassword(boolean rightCode, String newPwd) {
        // Starts from the launcher login screen and follows the "forgot password" link into step
        // one.
        LoginActivity login = launch();
        click(login, R.id.activity_login_tv_forgetpwd);
        FindBackPwdActivity step1 = open(waitForScreen(login, FindBackPwdActivity.class));
        type(step1, R.id.activity_findbackpwd_edt_account, "driver1");
        type(step1, R.id.activity_findbackpwd_edt_phonenum, "13800000001");
        click(step1, R.id.activity_findbackpwd_tv_phoneverify);
        waitForToast("验证码已发送");
        // The code the server issued for driver1, read from the server instead of from an SMS.
        String sent = server.verifyCode("driver1");
        // A wrong code is made by changing only the first digit: a leading '9' becomes '0' and any
        // other digit becomes '9'. For example, "123456" becomes "923456" and "912345" becomes
        // "012345", so the wrong code never equals the sent one.
        type(step1, R.id.activity_findbackpwd_edt_verify, rightCode ? sent : (sent.startsWith("9") ? "0" : "9") + sent.substring(1));
        click(step1, R.id.activity_findbackpwd_btn_next);
        FindPwdActivity step2 = open(waitForScreen(step1, FindPwdActivity.class));
        type(step2, R.id.activity_findpwd_edt_newpwd, newPwd);
        type(step2, R.id.activity_findpwd_edt_againnewpwd, newPwd);
        click(step2, R.id.activity_findpwd_btn_commit);
        // Returned unchecked, so each caller can assert its own toast and whether step two closed.
        return step2;
    }

    @Test
    public void forgotPasswordResetsItWithTheTextedCode() {
        // A correct code and a new password: the reset should succeed and send the user back to
        // login.
        FindPwdActivity step2 = resetPassword(true, "654321");
        waitForToast("密码重置成功，请重新登录");
        waitForScreen(step2, LoginActivity.class);
        assertTrue(step2.isFinishing());
        // verifyCode returns null once the code was used up by the reset.
        assertNull(server.verifyCode("driver1"));   // used up
        // logInAs only submits the form, for logins expected to fail; login(...) is used where the
        // main screen must be reached.
        logInAs("driver1", "123456");
        waitForToast("用户名或密码错误");
        login("driver1", "654321");
    }

    @Test
    public void forgotPasswordWithAWrongCodeKeepsThePassword() {
        // With a wrong code the server refuses the reset, step two stays open, and only the old
        // password still works.
        FindPwdActivity step2 = resetPassword(false, "654321");
        waitForToast("验证码错误");
        assertFalse(step2.isFinishing());
        logInAs("driver1", "654321");
        waitForToast("用户名或密码错误");
        login("driver1", "123456");
    }

    @Test
    public void forgotPasswordChecksEachField() {
        // Both steps are opened directly by intent, without login, so only their field checks run
        // and no request reaches the server.
        FindBackPwdActivity step1 = open(new Intent(RuntimeEnvironment.getApplication(), FindBackPwdActivity.class));
        type(step1, R.id.activity_findbackpwd_edt_account, "driver1");
        click(step1, R.id.activity_findbackpwd_tv_phoneverify);
        // Asking for a code with no phone number puts the error on the phone field.
        assertEquals("请输入手机号", error(step1, R.id.activity_findbackpwd_edt_phonenum));
        // Twelve digits, one more than the eleven-digit number used elsewhere, so the format check
        // fails.
        type(step1, R.id.activity_findbackpwd_edt_phonenum, "138000000012");
        click(step1, R.id.activity_findbackpwd_btn_next);
        assertEquals("请输入正确的手机号", error(step1, R.id.activity_findbackpwd_edt_phonenum));
        type(step1, R.id.activity_findbackpwd_edt_phonenum, "13800000001");
        click(step1, R.id.activity_findbackpwd_btn_next);
        // With a valid phone but no code, "next" stops at the code field.
        assertEquals("请输入验证码", error(step1, R.id.activity_findbackpwd_edt_verify));
        // None of the failed checks may have started the second step.
        assertNull(shadowOf(step1).getNextStartedActivity());

        FindPwdActivity step2 = open(new Intent(RuntimeEnvironment.getApplication(), FindPwdActivity.class));
        // Five characters, one under the six-character minimum that the error text names.
        type(step2, R.id.activity_findpwd_edt_newpwd, "12345");
        type(step2, R.id.activity_findpwd_edt_againnewpwd, "12345");
        click(step2, R.id.activity_findpwd_btn_commit);
        assertEquals("新密码长度至少6个字符,请检查", error(step2, R.id.activity_findpwd_edt_newpwd));
        type(step2, R.id.activity_findpwd_edt_newpwd, "123456");
        // Both fields are long enough but differ in the last character, so only the match check
        // can fail.
        type(step2, R.id.activity_findpwd_edt_againnewpwd, "1234567");
        click(step2, R.id.activity_findpwd_btn_commit);
        assertEquals("两次输入的新密码不一致，请检查", error(step2, R.id.activity_findpwd_edt_newpwd));
    }

    // ---- main tabs, back twice ----

    @Test
    public void mainTabsSwitchAndBackTwiceExits() {
        MainActivityNew main = login("driver1", "123456");
        TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Switching the tab to index 2 must move the ViewPager to item 2; tabs and pages are kept
        // in step both ways.
        tabHost.setCurrentTab(2);
        assertEquals(2, pager.getCurrentItem());
        tabHost.setCurrentTab(0);
        assertEquals(0, pager.getCurrentItem());

        // The first back shows the exit toast and keeps the activity; only the second back
        // finishes it.
        pressBack(main);
        assertEquals("再按一次退出程序", toastText());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    // ---- update check, download, install ----

    @Test
    public void offeredUpdateDownloadsAndInstalls() {
        // The server offers an update with the login reply, so the offer dialog appears on the
        // main screen.
        server.setUpdateOffered(true);
        MainActivityNew main = login("driver1", "123456");
        Dialog install = downloadOfferedUpdate(main);
        assertEquals("智运司机版客户端下载完成", text(install, R.id.tv_messageinstall_apk));
        // The download is saved as DriverApp.apk under CommonData.MSAVEITMSPATH; a length above
        // zero shows that data was written.
        File apk = new File(CommonData.MSAVEITMSPATH, "DriverApp.apk");
        assertTrue(apk.length() > 0);
        // The download URL is stored in prefs under "updateurl", built from the server's base URL.
        assertEquals(server.baseUrl() + "files/DriverApp.apk", prefs().getString("updateurl", null));

        // the device reads the file as this app signed with the same key, and the user allows installs
        Signature key = new Signature("0123456789abcdef");
        // The installed package and the downloaded archive are given the same package name and
        // signature, so the app's signature comparison passes.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = new Signature[]{key};
        shadowOf(main.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        // Install permission is granted so the app goes straight to the installer instead of the
        // settings screen.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        click(install.findViewById(R.id.btn_yes_install_apk));
        // Skips started intents until the ACTION_VIEW one that opens the installer.
        Intent view = shadowOf(main).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("content", view.getData().getScheme());
        assertEquals("www.zkkjgs.driver.fileprovider", view.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", view.getType());
    }

    @Test
    public void failedUpdateDownloadClosesItsProgressAndSaysSo() {
        server.setUpdateOffered(true);
        MainActivityNew main = login("driver1", "123456");
        waitFor("update dialog", () -> dialogWith(R.id.tv_message) != null);
        // The server is stopped after the offer is shown and before "yes" is tapped, so the
        // download request fails.
        server.stop();
        click(dialogWith(R.id.tv_message).findViewById(R.id.btn_yes));
        waitForToast("安装包下载失败，请检查网络后重试");
        // On failure the progress dialog must be dismissed and the main screen stays open.
        assertFalse(dialogWith(R.id.apk_updateprogressbar).isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void forcedUpdateHasNoLaterAndForeignPackageEndsTheApp() {
        server.setUpdateOffered(true);
        server.setUpdateForced(true);
        MainActivityNew main = login("driver1", "123456");
        waitFor("update dialog", () -> dialogWith(R.id.tv_message) != null);
        Dialog offer = dialogWith(R.id.tv_message);
        // The forced offer uses a different message and hides the "later" button, so the user
        // cannot dismiss it.
        assertTrue(text(offer, R.id.tv_message).startsWith("有新版本更新,请务必下载最新版本！"));
        assertEquals(View.GONE, offer.findViewById(R.id.btn_no).getVisibility());

        Dialog install = downloadOfferedUpdate(main);
        // the stand-in's file is no package of this app: the signature check refuses it
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // Unlike the install test, no archive info with a matching signature was registered for
        // the file, so the check fails, shows a toast and finishes the main screen.
        click(install.findViewById(R.id.btn_yes_install_apk));
        assertEquals("安装包校验失败，请重新下载最新版本安装包！", toastText());
        assertTrue(main.isFinishing());
    }

    // ---- logged out by the server (Status 10) ----

    @Test
    public void staleSessionReturnsToLoginWithServerMessage() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        // After this second login, the app's next server request carries an out-of-date token.
        loginElsewhere("driver1", "123456");
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Opening event history on the Mine tab makes EventReviewActivity send a request, and the
        // server's reply to it causes the logout.
        click(main, R.id.mine_historyevent_linear);
        EventReviewActivity events = open(waitForScreen(main, EventReviewActivity.class));
        waitForScreen(events, LoginActivity.class);
        waitForToast(KICKED);
        // The default is true, so the assertion passes only if autoLogin was stored as false.
        assertFalse(prefs().getBoolean("autoLogin", true));
        // The main screen is finished as well, not only the screen that made the request.
        assertTrue(main.isFinishing());
    }

    // ---- IM forced offline / sig expired ----

    @Test
    public void imKickAndExpiryReturnToLogin() {
        MainActivityNew main = login("driver1", "123456");
        // The status listener is taken from the IM SDK's user config and called directly, as the
        // SDK does when the server forces this client offline.
        TIMManager.getInstance().getUserConfig().getUserStatusListener().onForceOffline();
        Intent next = waitForScreen(main, LoginActivity.class);
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the old back stack is cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(KICKED, toastText());
        assertFalse(prefs().getBoolean("autoLogin", true));

        // The second case runs on the same main screen; waitForScreen finds a new LoginActivity
        // intent because the earlier one was already taken from the queue.
        TIMManager.getInstance().getUserConfig().getUserStatusListener().onUserSigExpired();
        waitForScreen(main, LoginActivity.class);
        assertEquals("账号登录已过期，请重新登录！", toastText());
    }

    // ---- new-dispatch push ----

    @Test
    public void pushForAnotherCarAsksToLogInAgain() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        // The push names a car other than the one in use (鲁A12345 in the current-car test), so the
        // app asks the driver to switch.
        push("{\"OParameter\":\"鲁A67890\",\"MsgTitle\":\"新运单\"}");
        waitFor("new waybill dialog", () -> dialogWith(R.id.dialog_custom_tv_message) != null);
        Dialog dialog = dialogWith(R.id.dialog_custom_tv_message);
        assertTrue(dialog.isShowing());
        assertEquals("您好,车辆鲁A67890有新运单，您需要重新选择车辆鲁A67890进行操作", text(dialog, R.id.dialog_custom_tv_message));

        // Confirming stores "select" as true and finishes the main screen; the login screen that
        // follows logs in again on its own.
        click(dialog.findViewById(R.id.dialog_custom_btn_positive));
        assertTrue(prefs().getBoolean("select", false));
        assertTrue(main.isFinishing());
        LoginActivity login = open(waitForScreen(main, LoginActivity.class));
        MainActivityNew again = open(waitForScreen(login, MainActivityNew.class));
        // The relaunched main screen loads the pushed car's data, and the server records that
        // car's push subscription for driver1.
        waitFor("home of car 12", () -> "二号矿区".equals(text(again, R.id.home_SendArea)));
        assertEquals("鲁A67890", text(again, R.id.changeCarNumber));
        waitFor("subscribed", () -> "鲁A67890".equals(server.subscribedCar("driver1")));
    }

    @Test
    public void pushForCurrentCarStartsUploadAndRefreshesHome() throws Exception {
        MainActivityNew main = login("driver1", "123456");
        // The month count is cleared once it has loaded, so a reload shows up when the same text
        // appears again.
        TextView monthCount = (TextView) main.findViewById(R.id.home_MonthDisNum);
        waitFor("home loaded", () -> monthCount.getText().length() > 0);
        String count = monthCount.getText().toString();
        monthCount.setText("");
        // startedService is called until it returns null, so service starts queued before the push
        // are gone and the wait below sees only the one the push caused.
        while (startedService(UploadLocationService.class) != null) {
            // uploads the home screen started
        }
        // The push names the current car, so no dialog is shown: location upload starts and Home
        // reloads.
        push("{\"OParameter\":\"鲁A12345\",\"MsgTitle\":\"新运单\"}");
        waitFor("location upload started", () -> startedService(UploadLocationService.class) != null);
        waitFor("home reloaded", () -> count.equals(monthCount.getText().toString()));
    }

    // ---- IM message notification ----

    /** Only a message from someone else while the app is in the background notifies; the notice opens the main screen. */
    @Test
    public void imMessageNotifiesOnlyInBackgroundAndFromOthers() {
        // Kept controller, with the main screen in the foreground first.
        ActivityController<MainActivityNew> main = loginAndKeep("driver1", "123456");
        // A message from another user while in the foreground: no notification.
        imMessage("itmsdriver2", false);
        assertNull(notification(1));
        // Pause and stop put the app in the background.
        main.pause().stop();
        // A message marked as sent by the user (self true) still does not notify.
        imMessage("itmsdriver1", true);
        assertNull(notification(1));
        // Only a message from another user while in the background posts notification 1.
        imMessage("itmsdriver2", false);
        // The notification's PendingIntent opens the main screen.
        Intent open = shadowOf(notification(1).contentIntent).getSavedIntent();
        assertEquals(MainActivityNew.class.getName(), open.getComponent().getClassName());
    }

    // ---- network lost ----

    @Test
    public void lostNetworkShowsToast() {
        LoginActivity login = launch();
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is down but mobile data is up, so the receiver must not report a lost connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
        connectivityChanged(login);
        // assertNotEquals lets any other toast, or none, pass.
        assertNotEquals("您的网络连接已中断,请检查", toastText());

        // With both networks down, the lost-connection toast is shown.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED));
        connectivityChanged(login);
        assertEquals("您的网络连接已中断,请检查", toastText());
    }

    // ---- login with a user who has no car ----

    @Test
    public void userWithoutCarIsToldWhy() {
        // driver3 has no car: the login is refused with a toast, the loading dialog is closed and
        // no screen is started.
        LoginActivity login = logInAs("driver3", "123456");
        waitForToast("您当前没有车辆，请联系管理员");
        assertFalse(login.loadingDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
