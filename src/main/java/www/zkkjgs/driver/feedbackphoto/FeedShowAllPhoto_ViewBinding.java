/*
 * Connects FeedShowAllPhoto's annotated fields and its ok-label click to the views in an inflated
 * layout. The constructor looks up each required view by id and stores it in the target. It also
 * routes clicks on the ok label through a debouncing listener to feedShowAllClick. unbind reverses
 * this and can run only once.
 */
package www.zkkjgs.driver.feedbackphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class FeedShowAllPhoto_ViewBinding<T extends FeedShowAllPhoto> implements Unbinder {


    // Unbinder接口只有一个unbind()方法
    protected T target;
    /**
     * Kept so unbind can detach the click listener after the target's field is cleared.
     */
    private View okTvView;

    @UiThread
    public FeedShowAllPhoto_ViewBinding(T target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.showallphoto_myGrid, "field 'gridView'", GridView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.showallphoto_progressbar, "field 'progressBar'", ProgressBar.class);
        // One view lookup serves both the okTv field and the click binding.
        View view = Utils.findRequiredView(source, R.id.showallphoto_ok_tv, "field 'okTv' and method 'feedShowAllClick'");
        target.okTv = Utils.castView(view, R.id.showallphoto_ok_tv, "field 'okTv'", TextView.class);;
        okTvView = view;
        // The debouncing listener drops extra taps that arrive while a click is still being
        // handled, so finishSelect is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.feedShowAllClick();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gridView = null;
        target.progressBar = null;
        target.okTv = null;
        //这里开始解绑View
        okTvView.setOnClickListener(null);
        okTvView = null;
        this.target = null;
    }
}
