/*
 * Binds the radio button and surrounding layout of a GridViewAdapter cell to the ViewHolder fields
 * by id. The constructor fails if either view is missing or of another type, and unbind nulls both
 * fields, after which a second unbind throws.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.DrawableCenterRadioButton;

public class GridViewAdapter$ViewHolder_ViewBinding<T extends GridViewAdapter.ViewHolder> implements Unbinder {

   protected T target;

   @UiThread
   public GridViewAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      target.button = (DrawableCenterRadioButton) Utils.findRequiredViewAsType(source, R.id.textview, "field \'button\'", DrawableCenterRadioButton.class);
      target.layout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll, "field \'layout\'", LinearLayout.class);
   }

   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.button = null;
         target.layout = null;
         // Nulling the target last makes any later unbind hit the IllegalStateException branch.
         this.target = null;
      }
   }
}
