package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.fragment.MineFragment;

/**
 * Starts the stand-in server for each test and points the app at it (driver.server); keeps what outlives a test in
 * this JVM valid and clean; helpers to wait for the app's network replies, to read its screens and custom toasts and
 * to follow the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The phone's external storage, one folder for the whole run: app classes keep paths built from it in statics
     * at class init (CommonData.MSAVEITMSPATH, the upload folders, DataCleanManager.CACHE_DIR), FileProvider caches
     * its root. Emptied before each test.
     */
    private static final Path SDCARD = folder();

    protected StubServer server;
    private static int toastsBeforeClick;

    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        empty(SDCARD.toFile());
        // ButterKnife ignores clicks until a task its last click posted has run; an earlier test may have ended first
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        toastsBeforeClick = 0;
        server = StubServer.start(0);
        System.setProperty("driver.server", server.baseUrl());
        System.setProperty("driver.location", "36.651200,117.120000,山东省济南市历下区");
    }

    /** Keeps this test's late replies in this test, then forgets the screens that would hear the next test's events. */
    @After
    public void stopServer() throws Exception {
        idle();
        server.stop();
        settle();   // the requests still open fail now; their callbacks run here
        System.setProperty("driver.server", "http://127.0.0.1:1/");   // a stray request between tests goes nowhere
        System.clearProperty("driver.location");
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        setStatic(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        setStatic(LocalBroadcastManager.class, "mInstance", null);
    }

    // ---- waiting ----

    /** Runs the main looper until the condition holds (network replies come back on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    /** Waits until the app's requests (its Retrofit calls) have ended and the main looper has run their callbacks. */
    protected static void settle() {
        do {
            waitFor("the app's requests to end", () -> callsInFlight() == 0);
            idle();
        } while (callsInFlight() > 0);
    }

    /** Calls queued or running on the app's one OkHttp dispatcher (every HRetrofitNetHelper client shares it). */
    private static int callsInFlight() {
        try {
            Field client = HRetrofitNetHelper.class.getDeclaredField("BASE_CLIENT");
            client.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- screens ----

    /** The launcher screen, as a user starts the app. */
    protected static LoginActivity launch() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("www.zkkjgs.driver", LoginActivity.class.getName()));
    }

    /** Logs in through the login screen; returns the main screen it opens, once its home tab shows the car's waybill (or none). */
    protected static MainActivityNew login(String name, String pwd) {
        MainActivityNew main = openNext(logInAs(name, pwd));
        waitFor("home data", () -> !text(main, R.id.home_DispatchDetail).isEmpty() || main.findViewById(R.id.home_nodata_img_linear).isShown());
        return main;
    }

    /** Types the user and password into the launcher screen and presses 登录; returns the login screen. */
    protected static LoginActivity logInAs(String name, String pwd) {
        LoginActivity login = launch();
        type(login, R.id.activity_login_edt_name, name);
        type(login, R.id.activity_login_edt_pwd, pwd);
        click(login, R.id.activity_login_btn_login);
        return login;
    }

    /** Switches the main screen to its Mine tab (its views are the main screen's) and returns the tab's fragment. */
    protected static MineFragment mineTab(MainActivityNew main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("我的");
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("Mine tab not shown");
    }

    /** Builds and shows the screen that the intent names, as the system would. */
    protected static <T extends Activity> T open(Intent intent) {
        return AppTestBase.<T>openKept(intent).get();
    }

    /** As open, keeping the screen's controller (to send it to the background and back). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> openKept(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity starts next (waits for it). */
    protected static <T extends Activity> T openNext(Activity activity) {
        return open(waitForStarted(activity));
    }

    protected static <T extends Activity> ActivityController<T> openNextKept(Activity activity) {
        return openKept(waitForStarted(activity));
    }

    /** The next screen the activity started, or null; the system's permission prompts are skipped. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Waits for the activity to start another screen (not a permission prompt) and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("a screen started from " + activity.getClass().getSimpleName(), () -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }

    /** The class of the screen the activity starts next (waits for it). */
    protected static Class<?> startedClass(Activity activity) {
        try {
            return Class.forName(waitForStarted(activity).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next service of that class the app started, or null (others are skipped). */
    protected static Intent startedService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    // ---- the user's hands ----

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view, then runs what the tap posted (ButterKnife re-arms its clicks there). */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        click(view);
    }

    protected static void click(View view) {
        toastsBeforeClick = ShadowToast.shownToastCount();
        view.performClick();
        idle();
    }

    /** Taps the first data row of a list or grid that shows the text. */
    protected static void clickRow(AdapterView<?> list, String text) {
        int position = rowIndex(list, text) + headers(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Grants runtime permissions, as a user answering "allow" would. */
    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the latest permission prompt as the system's request screen does (allow or deny all); returns what it asked. */
    protected static String[] answerPermissions(Activity activity, boolean allow) {
        ShadowActivity.IntentForResult request;
        do {    // newest first
            request = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("permission asked", request);
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            grant(names);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        return names;
    }

    /** Presses a button of the app's confirm dialog (CustomDialog) after checking that it shows the message. */
    protected static void answer(String message, int button) {
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog, R.id.dialog_custom_tv_message));
        click(dialog.findViewById(button));
    }

    // ---- what the screen shows ----

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The error an edit field shows, or null. */
    protected static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The visible texts of a view and its children, space-separated. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim().replaceAll("\\s+", " ");
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    b.append(b.length() > 0 ? " " : "").append(t);
                }
            }
        }
        return b.toString();
    }

    /** The texts of each data row of a list or grid, as its adapter draws them (header and footer rows left out). */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = headers(list); list.getAdapter() != null && i < list.getAdapter().getCount() - footers(list); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    protected static List<String> rows(Activity activity, int listId) {
        return rows((AdapterView<?>) activity.findViewById(listId));
    }

    /** The data items of a list's rows (header and footer rows left out). */
    @SuppressWarnings("unchecked")
    protected static <E> List<E> items(AdapterView<?> list) {
        List<E> out = new ArrayList<>();
        for (int i = headers(list); list.getAdapter() != null && i < list.getAdapter().getCount() - footers(list); i++) {
            out.add((E) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** Index among the data rows of the first one showing the text. */
    protected static int rowIndex(AdapterView<?> list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** The view the adapter draws for the first data row showing the text. */
    protected static View row(AdapterView<?> list, String text) {
        return list.getAdapter().getView(rowIndex(list, text) + headers(list), null, list);
    }

    private static int headers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private static int footers(AdapterView<?> list) {
        return list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
    }

    /** Text of the latest toast, plain or with the app's custom view (common_toast). */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView content = (TextView) toast.getView().findViewById(R.id.common_toast_tv_content);
            if (content != null) {
                return content.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the toast, shown since the last tap (an earlier one with the same text does not count). */
    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.shownToastCount() > toastsBeforeClick && text.equals(toastText()));
    }

    /** The latest dialog shown, or null. */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest shown dialog that holds the view, or null. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The app's stored login state. */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    // ---- this JVM ----

    private static Path folder() {
        try {
            Path dir = Files.createTempDirectory("sdcard");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                empty(dir.toFile());
                dir.toFile().delete();
            }));
            return dir;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void empty(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            empty(files[i]);
            files[i].delete();
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
