/*
 * Binds the views of a MyCenterActivity screen to fields on that activity, and sends clicks on
 * nine of those views to its mycenterclick method. The constructor finds each view by resource id
 * under the source view and casts it to the field's type. For each clickable view it installs a
 * debouncing listener and keeps the view in a private field. unbind reverses all of this: it nulls
 * the thirteen target fields, detaches the nine listeners and drops the target, so a second call
 * throws.
 */
package www.zkkjgs.driver.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import www.zkkjgs.driver.R;

public class MyCenterActivity_ViewBinding<T extends MyCenterActivity> implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind; a null value is how unbind detects that
   * bindings were already cleared.
   */
  protected T target;

  /**
   * These nine view fields exist only so unbind can reach the clickable views again to remove
   * their listeners, even after the target's own fields have been nulled.
   */
  private View viewInviteRegistered;

  private View viewHistroyEvent;

  private View viewModifyPwd;

  private View viewExit;

  private View viewVersion;

  private View viewCleanCache;

  private View viewFeedBack;

  private View viewTalk;

  private View viewContact;

  @UiThread
  public MyCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.activity_mycenter_tv_name, "field 'mTvUserName'", TextView.class);
    // The view is looked up once and then cast, so the same object is stored in the target field,
    // remembered here and given the listener.
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_inviteregistered, "field 'myInviteRegistered' and method 'mycenterclick'");
    target.myInviteRegistered = Utils.castView(view, R.id.activity_mycenter_tv_inviteregistered, "field 'myInviteRegistered'", TextView.class);
    viewInviteRegistered = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
    // mycenterclick twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same method with the clicked view, so mycenterclick must
        // tell them apart by the view it receives, for example by its id.
        target.mycenterclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_histroyevent, "field 'mTvHistroyEvent' and method 'mycenterclick'");
    target.mTvHistroyEvent = Utils.castView(view, R.id.activity_mycenter_tv_histroyevent, "field 'mTvHistroyEvent'", TextView.class);
    viewHistroyEvent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_modifypwd, "field 'mTvModifyPwd' and method 'mycenterclick'");
    target.mTvModifyPwd = Utils.castView(view, R.id.activity_mycenter_tv_modifypwd, "field 'mTvModifyPwd'", TextView.class);
    viewModifyPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_exit, "field 'mTvExit' and method 'mycenterclick'");
    target.mTvExit = Utils.castView(view, R.id.activity_mycenter_tv_exit, "field 'mTvExit'", TextView.class);
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    // The version label is bound without a listener; clicks in that area are handled by the
    // enclosing version row bound next.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.activity_mycenter_tv_versionname, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_mycenter_ll_version, "field 'mLlVersion' and method 'mycenterclick'");
    // The row must be a RelativeLayout in the layout, otherwise castView throws when the screen is
    // bound.
    target.mLlVersion = Utils.castView(view, R.id.activity_mycenter_ll_version, "field 'mLlVersion'", RelativeLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    // The update icon is bound for display only and gets no click handling here.
    target.updateicon = Utils.findRequiredViewAsType(source, R.id.activity_mycenter_iv_updateicon, "field 'updateicon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_cleancache, "field 'mTvCleanCache' and method 'mycenterclick'");
    target.mTvCleanCache = Utils.castView(view, R.id.activity_mycenter_tv_cleancache, "field 'mTvCleanCache'", TextView.class);
    viewCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.activity_mycenter_tv_cachesize, "field 'mTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_mycenter_tv_feedback, "field 'mTvFeedBack' and method 'mycenterclick'");
    target.mTvFeedBack = Utils.castView(view, R.id.activity_mycenter_tv_feedback, "field 'mTvFeedBack'", TextView.class);
    viewFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_mycenter_btn_talk, "field 'talk' and method 'mycenterclick'");
    target.talk = Utils.castView(view, R.id.activity_mycenter_btn_talk, "field 'talk'", TextView.class);
    viewTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
    // The resource id is spelled tontact, and the field and description must keep matching it.
    view = Utils.findRequiredView(source, R.id.activity_mycenter_btn_tontact, "field 'contact' and method 'mycenterclick'");
    target.contact = Utils.castView(view, R.id.activity_mycenter_btn_tontact, "field 'contact'", TextView.class);
    viewContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mycenterclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice, or after the target was cleared, fails here instead of dereferencing
    // null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding these views after unbinding.
    target.mTvUserName = null;
    target.myInviteRegistered = null;
    target.mTvHistroyEvent = null;
    target.mTvModifyPwd = null;
    target.mTvExit = null;
    target.mTvVersion = null;
    target.mLlVersion = null;
    target.updateicon = null;
    target.mTvCleanCache = null;
    target.mTvCacheSize = null;
    target.mTvFeedBack = null;
    target.talk = null;
    target.contact = null;

    // Each listener is removed before its view reference is dropped, because once the field is
    // null there is no way left to detach it.
    viewInviteRegistered.setOnClickListener(null);
    viewInviteRegistered = null;
    viewHistroyEvent.setOnClickListener(null);
    viewHistroyEvent = null;
    viewModifyPwd.setOnClickListener(null);
    viewModifyPwd = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewFeedBack.setOnClickListener(null);
    viewFeedBack = null;
    viewTalk.setOnClickListener(null);
    viewTalk = null;
    viewContact.setOnClickListener(null);
    viewContact = null;

    // Cleared last, so the null check above only trips after a complete unbind.
    this.target = null;
  }
}
