package www.zkkjgs.driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;

/**
 * Starts the stand-in server for each test and points the app at it (driver.server); helpers to wait for the
 * app's network replies, to read its custom toasts and to follow the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("driver.server", server.baseUrl());
        System.setProperty("driver.location", "36.651200,117.120000,山东省济南市历下区");
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click guard re-arm, so the next test's clicks are not swallowed
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("driver.server");
        System.clearProperty("driver.location");
    }

    /** Runs the main looper until the condition holds (network replies come back on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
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

    /** Lets pending requests finish and the main looper run their callbacks. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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

    protected static void waitForToast(final String text) {
        waitFor("toast " + text, () -> text.equals(toastText()));
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent waitForStarted(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitFor("a screen started from " + activity.getClass().getSimpleName(), () -> {
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /** Builds and shows the screen that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
    }

    /** Opens the screen that the activity starts next (waits for it). */
    protected static <T extends Activity> T openNext(Activity activity) {
        return open(waitForStarted(activity));
    }

    /** Grants runtime permissions, as a user answering "allow" would. */
    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The latest dialog shown, or null. */
    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The launcher screen, as a user starts the app. */
    protected static LoginActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("www.zkkjgs.driver", LoginActivity.class.getName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected static MainActivityNew login(String name, String pwd) {
        LoginActivity login = launch();
        type(login, R.id.activity_login_edt_name, name);
        type(login, R.id.activity_login_edt_pwd, pwd);
        click(login, R.id.activity_login_btn_login);
        MainActivityNew main = open(waitForStarted(login));
        settle();
        return main;
    }
}
