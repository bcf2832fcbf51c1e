/*
 * Launches the launcher screen under Robolectric and prints its visible text, as a command-line
 * way to look at the app. When start.user is set, it fills in and submits the login form, then
 * prints the screen reached, or the toast and the login screen again if no screen was started.
 * Printing walks the view tree depth first and prints only views on screen.
 */
package www.zkkjgs.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start command (not part of the test run): starts the stand-in server, launches the launcher
 * screen under Robolectric and prints it; with -Dstart.user and -Dstart.pwd it logs in and prints the screen reached.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity screen = launch();
        print(screen);
        // Login runs only if start.user is set and not empty; start.pwd defaults to an empty
        // password.
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            type(screen, R.id.activity_login_edt_name, user);
            type(screen, R.id.activity_login_edt_pwd, System.getProperty("start.pwd", ""));
            click(screen, R.id.activity_login_btn_login);
            settle();
            // The started intent is checked right after settle(); if none is there yet, the code
            // waits below for a toast or a started screen.
            android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                // peekNextStartedActivity leaves the intent in the queue, so the get call below
                // can still take it.
                waitFor("the login answer", () -> toastText() != null || org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
                next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            }
            // Still no screen means the login answered only with a toast, such as a refusal.
            if (next == null) {
                System.out.println("toast: " + toastText());
                print(screen);
            } else {
                Activity reached = open(next);
                settle();
                print(reached);
            }
        }
    }

    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("\n== screen: ").append(activity.getClass().getSimpleName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) {
            return;
        }
        // EditText is checked before TextView because it is a TextView subclass; it prints in
        // brackets, showing its hint while it is empty.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            out.append("  [").append(edit.getText().length() > 0 ? edit.getText() : edit.getHint()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in layout order, so the printout follows the screen from top to
            // bottom.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
