/*
 * Looks up each view of one bill row by its id in the inflated row and stores it in the matching
 * ChildHolder field. unbind later sets those fields back to null. Each lookup is required, so a
 * row layout that lacks any of the seven ids fails when the holder is built, rather than leaving a
 * field null.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class HistroyBillActivity$ChildHolder_ViewBinding<T extends HistroyBillActivity.ChildHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistroyBillActivity$ChildHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used for the error message when the id is not found.
    target.child_text = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_tv_date, "field 'child_text'", TextView.class);
    target.child_text_time = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_tv_time, "field 'child_text_time'", TextView.class);
    target.child_text_payfor = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_tv_payfor, "field 'child_text_payfor'", TextView.class);
    target.child_gv = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_gv_photo, "field 'child_gv'", GridView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_tv_category, "field 'category'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.histroycheck_expandlst_child_tv_remark, "field 'remarks'", TextView.class);
    // The divider is kept as a plain View because only its visibility is changed later.
    target.bottomDivider = Utils.findRequiredView(source, R.id.histroycheck_expandlst_child_view_bottomDivider, "field 'bottomDivider'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.child_text = null;
    target.child_text_time = null;
    target.child_text_payfor = null;
    target.child_gv = null;
    target.category = null;
    target.remarks = null;
    target.bottomDivider = null;

    this.target = null;
  }
}
