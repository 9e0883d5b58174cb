/*
 * Turns a pipe-separated label string into a list of non-interactive tags, using an AbsBaseAdapter
 * subclass. The constructor parses the string once and passes the result to setItems. getView
 * builds or reuses one styled CheckBox per label.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.AbsBaseAdapter;
import com.selbetix.piaou.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDetailLabelsAdapter extends AbsBaseAdapter<String> implements View.OnClickListener {

    public UserDetailLabelsAdapter(Context context, String labelString) {
        super(context);

        if (labelString == null || labelString.length() == 0) {
            return;
        }


        // split drops trailing empty pieces. An input of only separators, such as "|||", therefore
        // gives an empty array and the adapter stays empty.
        String[] labels = labelString.split("\\|");
        if (labels.length == 0) {
            return;
        }

        // Blank pieces are dropped, but kept labels are not trimmed: "a| |b " yields "a" and "b ".
        List<String> nonBlankLabels = new ArrayList<>();
        for (String label : labels) {
            if (label != null && label.trim().length() > 0) {
                nonBlankLabels.add(label);
            }
        }

        setItems(nonBlankLabels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        if (convertView == null) {
            checkBox = new CheckBox(getContext());
            checkBox.setOnClickListener(this);
            checkBox.setGravity(Gravity.CENTER);
            // An empty ColorDrawable as the button hides the check mark, leaving only the text on
            // the label background selector.
            checkBox.setButtonDrawable(new ColorDrawable());
            int padding = (int) checkBox.getResources().getDimension(R.dimen.space_tiny);
            checkBox.setPadding(padding, DisplayUtils.$dp2px(2), padding, padding);
            checkBox.setTextColor(getContext().getResources().getColorStateList(R.color.colors_black_white));
            checkBox.setBackgroundResource(R.drawable.selector_user_label_bg);

            convertView = checkBox;
        } else {
            checkBox = (CheckBox) convertView;
        }

        checkBox.setText(getItem(position));
        // Every bind resets the box to unchecked and non-clickable. A recycled view never shows an
        // earlier state, and the tags ignore taps.
        checkBox.setChecked(false);
        checkBox.setClickable(false);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }


}
