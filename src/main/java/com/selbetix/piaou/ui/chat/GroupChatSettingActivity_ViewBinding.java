/*
 * Binds GroupChatSettingActivity's views using ButterKnife's internal Utils. The constructor finds
 * each required view in the source view, casts it where the field needs a specific type, and
 * stores it on the target. Click targets get a DebouncingOnClickListener that calls the matching
 * target method. The seven clicked views are also kept in this object's own fields so that unbind
 * can detach their listeners. The one-argument constructor uses the activity's window decor view
 * as the source. unbind may run once after construction; a second call throws
 * IllegalStateException.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

public class GroupChatSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind; a null value here means the bindings were already cleared.
   */
  private GroupChatSettingActivity target;

  /**
   * Keeps the to_edit_announcement view so unbind can remove its click listener; the six fields
   * below do the same for the other clicked views.
   */
  private View view2131297714;

  private View view2131297407;

  private View view2131297910;

  private View view2131296939;

  private View view2131297180;

  private View view2131297568;

  private View view2131297658;

  public GroupChatSettingActivity_ViewBinding(GroupChatSettingActivity target) {
    // Binds against the whole window, so every id looked up below must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public GroupChatSettingActivity_ViewBinding(final GroupChatSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the string
    // names the field in that error message.
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
    target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
    target.avatar5 = Utils.findRequiredViewAsType(source, R.id.avatar5, "field 'avatar5'", ImageView.class);
    target.avatar6 = Utils.findRequiredViewAsType(source, R.id.avatar6, "field 'avatar6'", ImageView.class);
    target.avatar7 = Utils.findRequiredViewAsType(source, R.id.avatar7, "field 'avatar7'", ImageView.class);
    target.avatar8 = Utils.findRequiredViewAsType(source, R.id.avatar8, "field 'avatar8'", ImageView.class);
    target.currCircleName = Utils.findRequiredViewAsType(source, R.id.curr_circle_name, "field 'currCircleName'", TextView.class);
    target.avatars = Utils.findRequiredView(source, R.id.avatars, "field 'avatars'");
    target.contentBox = Utils.findRequiredView(source, R.id.content_box, "field 'contentBox'");
    // A view that is both a field and a click target is found once without a type for the listener
    // and then cast for the field; the description names both uses, so an error about a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.to_edit_announcement, "field 'toEditAnnouncement' and method 'clickToEditAnnouncement'");
    target.toEditAnnouncement = Utils.castView(view, R.id.to_edit_announcement, "field 'toEditAnnouncement'", ImageView.class);
    view2131297714 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap calls clickToEditAnnouncement once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToEditAnnouncement();
      }
    });
    target.announcement = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
    target.closeMessageNotification = Utils.findRequiredViewAsType(source, R.id.close_message_notification, "field 'closeMessageNotification'", CheckBox.class);
    target.allowSendMessageWithPhoneNumber = Utils.findRequiredViewAsType(source, R.id.allow_send_message_with_phone_number, "field 'allowSendMessageWithPhoneNumber'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.quit_the_group, "field 'quitTheGroup' and method 'clickQuitTheGroup'");
    target.quitTheGroup = Utils.castView(view, R.id.quit_the_group, "field 'quitTheGroup'", TextView.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickQuitTheGroup();
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.setGroupName = Utils.findRequiredViewAsType(source, R.id.set_group_name, "field 'setGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zcode, "field 'zcode' and method 'clickZcode'");
    // zcode is declared as a plain View, so it is stored without a cast.
    target.zcode = view;
    view2131297910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZcode();
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_set_group_name, "field 'gotoSetGroupName' and method 'setGroupName'");
    target.gotoSetGroupName = Utils.castView(view, R.id.goto_set_group_name, "field 'gotoSetGroupName'", LinearLayout.class);
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGroupName();
      }
    });
    // The last three views are click targets only; the activity has no field for them, so only
    // this object keeps a reference.
    view = Utils.findRequiredView(source, R.id.member_preview_box, "method 'clickMemberPreviewBox'");
    view2131297180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMemberPreviewBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'clickShareToWechat'");
    view2131297568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareToWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_zcode, "method 'clickTempZcode'");
    view2131297658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTempZcode();
      }
    });
  }

  @Override
  public void unbind() {
    GroupChatSettingActivity target = this.target;
    // target is cleared before the fields are touched, so a second unbind reaches this throw
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views that are no longer bound.
    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
    target.avatar4 = null;
    target.avatar5 = null;
    target.avatar6 = null;
    target.avatar7 = null;
    target.avatar8 = null;
    target.currCircleName = null;
    target.avatars = null;
    target.contentBox = null;
    target.toEditAnnouncement = null;
    target.announcement = null;
    target.closeMessageNotification = null;
    target.allowSendMessageWithPhoneNumber = null;
    target.quitTheGroup = null;
    target.groupName = null;
    target.setGroupName = null;
    target.zcode = null;
    target.gotoSetGroupName = null;

    // The anonymous listeners capture target, so each one is removed from its stored view before
    // that reference is dropped.
    view2131297714.setOnClickListener(null);
    view2131297714 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131297910.setOnClickListener(null);
    view2131297910 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131297180.setOnClickListener(null);
    view2131297180 = null;
    view2131297568.setOnClickListener(null);
    view2131297568 = null;
    view2131297658.setOnClickListener(null);
    view2131297658 = null;

    // The base class clears its own bindings last, after this class has finished using target.
    super.unbind();
  }
}
