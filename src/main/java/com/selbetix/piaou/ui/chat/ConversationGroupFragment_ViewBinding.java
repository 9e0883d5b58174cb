/*
 * Binds the group conversation fragment's RecyclerView from its view, on top of the superclass
 * bindings, and clears it again on unbind.
 */
package com.selbetix.piaou.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseToolsFragment_ViewBinding;

public class ConversationGroupFragment_ViewBinding extends BaseToolsFragment_ViewBinding {
    private ConversationGroupFragment target;


    public ConversationGroupFragment_ViewBinding(ConversationGroupFragment target, View source) {
        super(target, source);

        this.target = target;
        // Throws if the conversation_recycler_view view is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.conversation_recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ConversationGroupFragment target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.recyclerView = null;

        super.unbind();
    }
}
