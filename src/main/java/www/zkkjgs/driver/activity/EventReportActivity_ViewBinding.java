/*
 * Wires EventReportActivity's views and handlers through ButterKnife. Both tab text views send
 * debounced clicks to eventReportClick, which must tell them apart by the clicked view. The pager
 * sends only page selections to pageChangeListener. The cursor image is just assigned. unbind
 * detaches every listener before dropping the references and throws if called a second time.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class EventReportActivity_ViewBinding<T extends EventReportActivity> implements Unbinder {
    protected T target;

    /**
     * These views and the page listener are kept only so unbind can detach exactly what the
     * constructor attached.
     */
    private View tvEventReportView;
    private View tvCostReportView;
    private View viewPagerView;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    @UiThread
    public EventReportActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.activity_eventreport_tv_eventreport, "field 'mTvEventReport' and method 'eventReportClick'");
        target.mTvEventReport = Utils.castView(view, R.id.activity_eventreport_tv_eventreport, "field 'mTvEventReport'", TextView.class);
        tvEventReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eventReportClick(p0);
            }
        });
        // This is the same handler as the first tab, so eventReportClick receives the clicked view
        // and must switch on its id.
        view = Utils.findRequiredView(source, R.id.activity_eventreport_tv_costreport, "field 'mTvCostReport' and method 'eventReportClick'");
        target.mTvCostReport = Utils.castView(view, R.id.activity_eventreport_tv_costreport, "field 'mTvCostReport'", TextView.class);
        tvCostReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.eventReportClick(p0);
            }
        });
        // The cursor image only gets a field assignment; no listener is attached, so unbind just
        // nulls it.
        target.mIvCursor = Utils.findRequiredViewAsType(source, R.id.activity_eventreport_iv_cursor, "field 'mIvCursor'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_eventreport_viewpager, "field 'viewPager' and method 'pageChangeListener'");
        target.viewPager = Utils.castView(view, R.id.activity_eventreport_viewpager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded, with the new page index; scroll offsets and scroll
        // state changes are ignored.
        viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int p1, float p2, int p3) {
            }

            @Override
            public void onPageSelected(int p1) {
                target.pageChangeListener(p1);
            }

            @Override
            public void onPageScrollStateChanged(int p1) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means bindings were already cleared, and a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvEventReport = null;
        target.mTvCostReport = null;
        target.mIvCursor = null;
        target.viewPager = null;

        tvEventReportView.setOnClickListener(null);
        tvEventReportView = null;
        tvCostReportView.setOnClickListener(null);
        tvCostReportView = null;
        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
        // The listener reference is dropped only after removeOnPageChangeListener has used it.
        // Clearing it first would leave the pager holding a listener that points back to the
        // activity.
        viewPagerPageChangeListener = null;
        viewPagerView = null;

        this.target = null;
    }
}
