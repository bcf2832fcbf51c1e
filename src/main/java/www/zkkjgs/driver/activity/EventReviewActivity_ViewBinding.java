/*
 * Wires EventReviewActivity's list field through ButterKnife by looking up the required
 * AutoListView in source. unbind clears that field and the target. A second unbind call throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.AutoListView;

public class EventReviewActivity_ViewBinding<T extends EventReviewActivity> implements Unbinder {
    protected T target;


    @UiThread
    public EventReviewActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup fails with the quoted field name if the view is missing or is not an
        // AutoListView.
        target.mLstEventReview = Utils.findRequiredViewAsType(source, R.id.activity_eventreview_lst, "field 'mLstEventReview'", AutoListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLstEventReview = null;
        this.target = null;
    }
}
