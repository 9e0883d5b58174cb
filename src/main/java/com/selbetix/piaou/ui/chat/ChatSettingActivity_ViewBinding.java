/*
 * Binds ChatSettingActivity's refresh list and delete-friend view through ButterKnife, and routes
 * debounced clicks on the delete-friend view to clickDeleteFriend. unbind clears both fields,
 * removes the listener and then unbinds the base class. A second unbind throws
 * IllegalStateException.
 */
package com.selbetix.piaou.ui.chat;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.PuRefreshList;

public class ChatSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ChatSettingActivity target;

    private View view2131296734;

    public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.refreshList = Utils.findRequiredViewAsType(source, R.id.refresh_list, "field 'refreshList'", PuRefreshList.class);
        // The same view goes into the activity's deleteFriend field and into view2131296734. The
        // latter lets unbind remove the listener after the activity's field has been nulled.
        view = Utils.findRequiredView(source, R.id.delete_friend, "field 'deleteFriend' and method 'clickDeleteFriend'");
        target.deleteFriend = view;
        view2131296734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeleteFriend();
            }
        });
    }

    @Override
    public void unbind() {
        ChatSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshList = null;
        target.deleteFriend = null;

        view2131296734.setOnClickListener(null);
        view2131296734 = null;

        super.unbind();
    }
}
