/*
 * Robolectric tests of the login screen. Launching shows the name field, the password field and
 * the button. The seeded driver's credentials reach the three-page main screen and store the user
 * id and car number. A wrong password keeps the login screen open with the server's toast, and an
 * empty name gets a field error.
 */
package www.zkkjgs.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import org.junit.Test;

import www.zkkjgs.driver.activity.LoginActivity;
import www.zkkjgs.driver.activity.MainActivityNew;
import www.zkkjgs.driver.adapter.MainTabsFragmentAdapter;
import www.zkkjgs.driver.qcloud.ui.ConversationFragment;
import www.zkkjgs.driver.utils.TXShareFileUtil;

public class LoginTest extends AppTestBase {

    @Test
    public void launcherShowsLoginScreen() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.activity_login_edt_name).isShown());
        assertTrue(login.findViewById(R.id.activity_login_edt_pwd).isShown());
        assertTrue(login.findViewById(R.id.activity_login_btn_login).isShown());
    }

    @Test
    public void seededDriverLogsInToMainTabs() {
        MainActivityNew main = login("driver1", "123456");
        TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Selecting the tab by its tag must move the pager to index 2, the last of the three
        // pages, so tab and pager stay linked.
        tabHost.setCurrentTabByTag("我的");
        assertEquals(2, pager.getCurrentItem());
        // The cast is needed because getItem belongs to the adapter subclass; the middle page,
        // index 1, must be the conversation list.
        assertTrue(((MainTabsFragmentAdapter) pager.getAdapter()).getItem(1) instanceof ConversationFragment);
        // The login stores its results in two places: the user id in the shared preferences and
        // the car number in TXShareFileUtil.
        assertEquals("1001", prefs().getString("userId", null));
        assertEquals("鲁A12345", TXShareFileUtil.getInstance().getString("CAR_NUM", null));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = launch();
        type(login, R.id.activity_login_edt_name, "driver1");
        type(login, R.id.activity_login_edt_pwd, "badpwd");
        click(login, R.id.activity_login_btn_login);
        waitForToast("用户名或密码错误");
        // No activity was started and the screen is not finishing, so the driver stays on the
        // login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyNameIsRejectedOnTheField() {
        LoginActivity login = launch();
        type(login, R.id.activity_login_edt_name, "");
        click(login, R.id.activity_login_btn_login);
        // The error is read straight after the click, with no wait, so the empty name is refused
        // before any request is sent.
        assertEquals("请输入用户名", error(login, R.id.activity_login_edt_name));
    }
}
