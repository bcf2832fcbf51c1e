/*
 * Binds the four row views of a history-message ViewHolder by resource id and clears them again on
 * unbind. The constructor must run first, and unbind works only once.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class HistroyMsgAdapter$ViewHolder_ViewBinding<T extends HistroyMsgAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistroyMsgAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or the view has another class;
    // the quoted text names the field in that error.
    target.hismsgTitle = Utils.findRequiredViewAsType(source, R.id.hismsgTitle, "field 'hismsgTitle'", TextView.class);
    target.hisTime = Utils.findRequiredViewAsType(source, R.id.hisTime, "field 'hisTime'", TextView.class);
    target.hismsgContent = Utils.findRequiredViewAsType(source, R.id.hismsgContent, "field 'hismsgContent'", TextView.class);
    target.ivIsRead = Utils.findRequiredViewAsType(source, R.id.iv_histroyunread, "field 'ivIsRead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call finds null here and throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hismsgTitle = null;
    target.hisTime = null;
    target.hismsgContent = null;
    target.ivIsRead = null;

    this.target = null;
  }
}
