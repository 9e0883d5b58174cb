/*
 * Bottom-anchored chooser for the kind of post to create. Four options and a close button all go
 * through the one onClick. Each option maps to a MomentType, records a stats event named after the
 * option's visible text, and opens the new-feed screen for that type. Every click dismisses the
 * dialog first.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.MomentType;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DisplayUtils;

@Deprecated
public class PuSelectSendFeedTypeDialog extends Dialog implements View.OnClickListener {

    public PuSelectSendFeedTypeDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    /**
     * Skips inflation and listener registration.
     */
    protected PuSelectSendFeedTypeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Registers this dialog as the click handler for all five views, so onClick tells them apart
     * by id.
     */
    public PuSelectSendFeedTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View v = View.inflate(context, R.layout.dialog_select_send_feed_type, null);

        v.findViewById(R.id.send_moment_close).setOnClickListener(this);
        v.findViewById(R.id.send_moment_text_1).setOnClickListener(this);
        v.findViewById(R.id.send_moment_text_2).setOnClickListener(this);
        v.findViewById(R.id.send_moment_text_3).setOnClickListener(this);
        v.findViewById(R.id.send_moment_text_4).setOnClickListener(this);

        // getWindow can return null. In that case the gravity step is skipped.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }

        setCancelable(true);
        // Width comes from DisplayUtils for this window, and height matches the parent.
        setContentView(v, new LinearLayout.LayoutParams(DisplayUtils.width(getWindow()), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the id checks, so close and every option all close the dialog.
        dismiss();
        if (v.getId() == R.id.send_moment_close) {
            return;
        }
        // NONE remains only if an unmatched view reaches here. Just the five registered views call
        // onClick.
        MomentType type = MomentType.NONE;
        if (v.getId() == R.id.send_moment_text_1) {
            type = MomentType.MOMENT;
        }else if (v.getId() == R.id.send_moment_text_2) {
            type = MomentType.OFFER;
        } else if (v.getId() == R.id.send_moment_text_3) {
            type = MomentType.INQUIRY;
        } else if(v.getId() == R.id.send_moment_text_4){
            type = MomentType.ADS;
        }

        // The clicked option must be a TextView. Its label becomes the suffix of the stats event
        // name.
        TextView tv = (TextView) v;
        CommonStats.stats(getContext(), "票友圈_发动态_" + tv.getText());
        ActivityLauncher.toNewFeedActivity(getContext(), type);
    }
}
