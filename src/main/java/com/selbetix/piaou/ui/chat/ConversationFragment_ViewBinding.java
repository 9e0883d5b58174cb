package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

/**
 * Binds the list and header buttons of ConversationFragment, and releases them on unbind.
 */
public class ConversationFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
  private ConversationFragment target;

  public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type makes the lookup throw.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.rl_add = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rl_add'", RelativeLayout.class);
    target.rl_contact = Utils.findRequiredViewAsType(source, R.id.rl_contact, "field 'rl_contact'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConversationFragment target = this.target;
    // Unbinding twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rl_add = null;
    target.rl_contact = null;

    super.unbind();
  }
}
