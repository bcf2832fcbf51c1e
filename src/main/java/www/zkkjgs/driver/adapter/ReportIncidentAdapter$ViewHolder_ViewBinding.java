/*
 * Binds the seven views of an incident-report row holder by id when it is constructed and nulls
 * each of them on unbind, which may run only once. The field imageView maps to the image0 id and
 * imageView3 to the image2 id.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class ReportIncidentAdapter$ViewHolder_ViewBinding<T extends ReportIncidentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReportIncidentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent from the source view or
    // the view has another class.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_tv_time, "field 'tvTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_tv_category, "field 'tvCategory'", TextView.class);
    target.ivEvent = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_iv_event, "field 'ivEvent'", ImageView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_ll_msg, "field 'llMsg'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_iv_image0, "field 'imageView'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.item_lst_reportincident_iv_image2, "field 'imageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a repeated unbind throws here rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDate = null;
    target.tvTime = null;
    target.tvCategory = null;
    target.ivEvent = null;
    target.llMsg = null;
    target.imageView = null;
    target.imageView3 = null;

    this.target = null;
  }
}
