/*
 * Looks up each view of a feedback-record row by resource id and stores it in the matching field
 * of a FeedBackRecordAdapter.ViewHolder, and clears those fields again on unbind. All lookups
 * happen in the constructor, so a row layout that lacks any of these ids, or holds a view of
 * another type there, fails at construction rather than later. The binding is one-shot: after
 * unbind the held target is null, and a second unbind throws.
 */
package www.zkkjgs.driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;
import www.zkkjgs.driver.view.CircleImageView;

public class FeedBackRecordAdapter$ViewHolder_ViewBinding<T extends FeedBackRecordAdapter.ViewHolder> implements Unbinder {

   /**
    * The holder being filled; it stays set until unbind, and its null value is how a repeated
    * unbind is detected.
    */
   protected T target;

   @UiThread
   public FeedBackRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;

      // The quoted field name is used only to build the error message when the view is missing or
      // of the wrong type.
      target.imgView = (CircleImageView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_iv_usericon, "field \'imgView\'", CircleImageView.class);
      target.tvFeedContent = (TextView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_tv_feedcontent, "field \'tvFeedContent\'", TextView.class);
      target.tvTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_tv_feedtime, "field \'tvTime\'", TextView.class);
      target.gvPictures = (GridView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_gv_picture, "field \'gvPictures\'", GridView.class);
      target.llReplyContent = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_ll_replycontent, "field \'llReplyContent\'", LinearLayout.class);
      target.ivReply = (ImageView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_iv_icon, "field \'ivReply\'", ImageView.class);
      target.tvReplyTime = (TextView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_tv_replytime, "field \'tvReplyTime\'", TextView.class);
      target.tvReply = (TextView) Utils.findRequiredViewAsType(source, R.id.item_feedbackrecord_tv_reply, "field \'tvReply\'", TextView.class);
      // Bound as a plain View, so no type check or cast is made.
      target.line = Utils.findRequiredView(source, R.id.item_feedbackrecord_view_line, "field \'line\'");
   }

   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.imgView = null;
         target.tvFeedContent = null;
         target.tvTime = null;
         target.gvPictures = null;
         target.llReplyContent = null;
         target.ivReply = null;
         target.tvReplyTime = null;
         target.tvReply = null;
         target.line = null;
         this.target = null;
      }
   }
}
