/*
 * Supplies the three pages of the main tab pager: position 0 is a HomeFragment, 1 a
 * ConversationFragment and 2 a MineFragment. getItem creates a new instance each time it is
 * called.
 */
package www.zkkjgs.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import www.zkkjgs.driver.fragment.HomeFragment;
import www.zkkjgs.driver.fragment.MineFragment;
import www.zkkjgs.driver.qcloud.ui.ConversationFragment;

public class MainTabsFragmentAdapter extends FragmentPagerAdapter {

    public static final int FRAGMENT_HOME = 0;
    public static final int FRAGMENT_PLAN = 1;
    public static final int FRAGMENT_TRANSPORT = 2;

    public MainTabsFragmentAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * getCount reads this array's length, so adding a tab means adding its constant here and a
     * matching case in getItem.
     */
    public static final int FRAGMENT_ARRAY[] = new int[]{FRAGMENT_HOME, FRAGMENT_PLAN, FRAGMENT_TRANSPORT};

    /**
     * 生成新的Fragment对象
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case FRAGMENT_HOME:
                fragment = new HomeFragment();
                break;
            case FRAGMENT_PLAN:
                fragment = new ConversationFragment();
                break;
            case FRAGMENT_TRANSPORT:
                fragment = new MineFragment();
                break;
            // Any position outside 0 to 2 makes getItem return null.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return FRAGMENT_ARRAY.length;
    }
}
