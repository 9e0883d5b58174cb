/*
 * Shows a fixed list of global labels as borderless check boxes and tracks which ones the user has
 * ticked. setDefault seeds the selection from a pipe-separated string. getView checks each box
 * whose text is in the selection. onClick adds or removes a label as the user toggles it, and
 * getLabels joins the selection back into a pipe-separated string. The label set is shared state
 * that getView reads and setDefault and onClick write, and setDefault does not refresh views that
 * are already drawn.
 */
package com.selbetix.piaou.ui.account.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.AbsBaseAdapter;
import com.selbetix.piaou.utils.TextTools;

import java.util.HashSet;
import java.util.Set;

public class LabelsAdapter extends AbsBaseAdapter<String> implements View.OnClickListener {

    /**
     * Selected labels; as a HashSet it collapses duplicates, and getLabels returns them in no
     * fixed order.
     */
    private Set<String> labels;
    private boolean itemClickable;

    public LabelsAdapter(Context context) {
        super(context);
        labels = new HashSet<>();
        itemClickable = true;
        setItems(TextTools.buildGlobalLabels());
    }

    public void setDefault(String labelStr) {
        if (labelStr == null || labelStr.length() == 0) {
            return;
        }
        // split takes a regex, so the pipe is escaped; for example "a||b" yields a, empty, b, and
        // the empty piece is skipped below. Labels are stored untrimmed, so " a" and "a" stay
        // distinct.
        String[] split = labelStr.split("\\|");
        if (split.length == 0) {
            return;
        }
        for (String label : split) {
            if (label != null && label.trim().length() > 0) {
                labels.add(label);
            }
        }
    }

    public String getLabels() {
        StringBuilder sb = new StringBuilder();
        for (String label : labels) {
            sb.append(label);
            sb.append("|");
        }
        // Drops the trailing pipe: {a, b} builds "a|b|" and becomes "a|b". An empty selection
        // returns an empty string.
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CheckBox checkBox;
        if (convertView == null) {
            checkBox = new CheckBox(getContext());
            // The adapter is the listener; it is attached once when the view is built and stays on
            // recycled views.
            checkBox.setOnClickListener(this);
            checkBox.setGravity(Gravity.CENTER);
            // An empty ColorDrawable hides the tick mark, so the checked state shows only through
            // the background selector and text colors.
            checkBox.setButtonDrawable(new ColorDrawable());
            checkBox.setTextSize(13);
            int padding = (int) checkBox.getResources().getDimension(R.dimen.space_tiny);
            checkBox.setPadding(padding, padding, padding, padding);
            checkBox.setTextColor(getContext().getResources().getColorStateList(R.color.colors_black_white));
            checkBox.setBackgroundResource(R.drawable.selector_user_label_bg);
            convertView = checkBox;
        } else {
            checkBox = (CheckBox) convertView;
        }
        String item = getItem(position);
        checkBox.setText(item);

        // Recycled views keep their old checked state, so both branches are needed to reset it for
        // the new item.
        if (labels != null && labels.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // When false, the boxes cannot be toggled and the selection stays as setDefault left it.
        checkBox.setClickable(itemClickable);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) v;
            // The CheckBox has already toggled itself before onClick runs, so isChecked is the new
            // state.
            if (checkBox.isChecked()) {
                labels.add(checkBox.getText().toString());
            } else {
                labels.remove(checkBox.getText().toString());
            }
        }
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

}
