/*
 * Inflates the chat panel's function grid into this layout and fills it with entries chosen by
 * conversation type. The entry list and the caller's click listener are both handed to an
 * AppsAdapter. The constructor stores the conversation type before calling init, which reads it to
 * decide which optional entries appear.
 */
package com.selbetix.piaou.utils.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.keyboard.adapter.AppsAdapter;
import com.selbetix.piaou.utils.keyboard.data.AppBean;

import java.util.ArrayList;

/**
 * 聊天功能面板（图片、拍照等）
 */

public class SimpleAppsGridView extends RelativeLayout {

    protected View view;

    /**
     * Read by init to pick the optional entries; the constructor assigns it before init runs, so
     * an overriding init also sees it set.
     */
    protected EMConversation.EMConversationType conversationType;

    public SimpleAppsGridView(Context context
            , EMConversation.EMConversationType conversationType
            , AppsAdapter.AppClickListener appClickListener){
        // Delegates with null attributes, so no XML attributes are applied to the panel.
        this(context, null, conversationType,appClickListener);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs
            , EMConversation.EMConversationType conversationType
            , AppsAdapter.AppClickListener appClickListener) {
        super(context, attrs);
        this.conversationType = conversationType;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, view stays null and the grid is never filled; init also returns early
        // in that case.
        if (inflater != null){
            // Passing this as the root attaches the layout as children of this panel, so the grid
            // is found among those children.
            view = inflater.inflate(R.layout.view_apps, this);
            init(appClickListener);
        }
    }

    protected void init(AppsAdapter.AppClickListener appClickListener){
        if (view == null) return;
        GridView gridView = view.findViewById(R.id.view_apps_grid_view);
        ArrayList<AppBean> appBeans = new ArrayList<>();
        appBeans.add(new AppBean(R.drawable.svg_chat_select_ablum,"图片"));
        appBeans.add(new AppBean(R.drawable.svg_chat_select_camera,"拍照"));
        // The call entry is added only for one-to-one chats. Example: Chat yields six entries,
        // GroupChat five (no call entry), and any other type four.
        if(conversationType == EMConversation.EMConversationType.Chat) {
            appBeans.add(new AppBean(R.drawable.svg_chat_select_call, "电话"));
        }
        appBeans.add(new AppBean(R.drawable.svg_chat_select_tools,"计算器"));
        appBeans.add(new AppBean(R.drawable.svg_chat_select_phrase,"短语"));
        if(conversationType == EMConversation.EMConversationType.Chat ||
                conversationType == EMConversation.EMConversationType.GroupChat) {
            appBeans.add(new AppBean(R.drawable.svg_chat_select_redrwd, "红包"));
        }
        // The adapter receives the list in the order built above, and the click listener is passed
        // to it unchanged.
        gridView.setAdapter(new AppsAdapter(getContext(),appBeans,appClickListener));
    }

}
