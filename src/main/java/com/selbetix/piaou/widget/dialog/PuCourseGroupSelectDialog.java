/*
 * Lists chat groups in a dialog and lets the user pick one to apply to join. setCourseGroupList
 * hands the groups to a RecyclerView adapter built in the private constructor, and each row is a
 * plain TextView made in code and bound to one EMGroup. A tap on a row that is not full dismisses
 * the dialog, opens the join-request screen for that group's id and records a stats event. Taps on
 * full rows are ignored.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.ArrayList;
import java.util.List;

public class PuCourseGroupSelectDialog extends Dialog {

    private NewAdapter newAdapter;

    public PuCourseGroupSelectDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    protected PuCourseGroupSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds the list with a vertical LinearLayoutManager and a line decoration between rows. The
     * adapter gets this dialog so that row taps can close it.
     */
    private PuCourseGroupSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_item_course_group_select, null);
        newAdapter = new NewAdapter(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SmallLineDecoration());
        recyclerView.setAdapter(newAdapter);
        setCancelable(true);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter exists only when the dialog came through the one-argument constructor; otherwise
     * this call does nothing. The list is stored as given, not copied.
     */
    public void setCourseGroupList(ArrayList<EMGroup> groups) {
        if (newAdapter != null) {
            newAdapter.setGroups(groups);
            newAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it reaches the dialog only through the stored reference rather than through an
     * outer instance.
     */
    private static class NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<EMGroup> groups = new ArrayList<>();
        Dialog dialog;

        NewAdapter(Dialog dialog) {
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(16);
            textView.setBackgroundResource(R.drawable.selector_white);
            // 12 dp of padding on every side, converted to pixels for the screen density.
            int padding = DisplayUtils.$dp2px(12);
            textView.setPadding(padding, padding, padding, padding);
            return new ItemViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).bindData(groups.get(position));
        }

        void setGroups(List<EMGroup> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            EMGroup group;

            ItemViewHolder(View itemView) {
                super(itemView);
                initView();
            }

            void initView() {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A group counts as full when its member count equals its max. Tapping a
                        // full group leaves the dialog open and does nothing.
                        if (group.getMemberCount() == group.getMaxUserCount()) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // group is the one bound last in bindData, so the id matches the row as
                        // currently shown, even after the view has been recycled.
                        ActivityLauncher.toApplyJoinGroupActivity(itemView.getContext(), group.getGroupId());
                        CommonStats.stats(itemView.getContext(), CommonStats.课程详情_进入群聊_选择群);
                    }
                });
            }

            public void bindData(EMGroup group) {
                this.group = group;
                TextView textView = (TextView) itemView;
                // This uses the same equality test as the click handler, which keeps the label and
                // the tap behaviour in step. Full groups get a suffix and grey 0xff999999 text;
                // others show the plain name in 0xff333333.
                if (group.getMemberCount() == group.getMaxUserCount()) {
                    textView.setText(group.getGroupName() + "(已满)");
                    textView.setTextColor(0xff999999);
                } else {
                    textView.setText(group.getGroupName());
                    textView.setTextColor(0xff333333);
                }
            }
        }

    }
}
