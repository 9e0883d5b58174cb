/*
 * Two listeners keep the three limit boxes and the no-limit box consistent. Both are guarded by
 * the updating flag, so changes made by code do not set off further reactions. state() preselects
 * boxes from existing text, and setOnEventListener registers the receiver; both return the dialog
 * so they chain before show(). The done button passes buildResult() to the listener and then
 * dismisses the dialog.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;

/**
 * Bottom sheet for the bid limits of a new transaction. The limits "认证用户", "限制十人" and
 * "拒绝面议" can be combined; none of them means "任何人可接". The result is the chosen labels
 * joined with "、" (e.g. "认证用户、拒绝面议"), the same text the transaction page shows and later
 * maps to codes.
 */
public class BidLimitDialog extends Dialog {
    public static final String NO_LIMIT = "任何人可接";
    private static final String[] LIMITS = {"认证用户", "限制十人", "拒绝面议"};

    private final CheckBox noLimitBox;
    private final CheckBox[] limitBoxes = new CheckBox[LIMITS.length];
    private OnEventListener onEventListener;
    /**
     * True while code is setting boxes itself. The listeners then ignore the setChecked callbacks
     * they caused, instead of re-entering each other.
     */
    private boolean updating = false;

    public BidLimitDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        View contentView = View.inflate(activity, R.layout.dialog_bid_limit, null);
        noLimitBox = (CheckBox) contentView.findViewById(R.id.bid_limit_none);
        limitBoxes[0] = (CheckBox) contentView.findViewById(R.id.bid_limit_attested);
        limitBoxes[1] = (CheckBox) contentView.findViewById(R.id.bid_limit_ten);
        limitBoxes[2] = (CheckBox) contentView.findViewById(R.id.bid_limit_no_bargain);

        noLimitBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made inside a listener or by state() end here, which stops the limit
                // listener and this one from bouncing off each other.
                if (updating) return;
                updating = true;
                if (isChecked) {
                    // No limit clears every limit.
                    for (CheckBox box : limitBoxes) {
                        box.setChecked(false);
                    }
                } else if (!anyLimitChecked()) {
                    // Something is always selected: with no limit chosen the box stays checked.
                    noLimitBox.setChecked(true);
                }
                updating = false;
            }
        });
        CompoundButton.OnCheckedChangeListener limitListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (updating) return;
                updating = true;
                // The no-limit box mirrors the limits. Checking the first limit unchecks it, and
                // unchecking the last checked limit checks it again.
                noLimitBox.setChecked(!anyLimitChecked());
                updating = false;
            }
        };
        for (CheckBox box : limitBoxes) {
            box.setOnCheckedChangeListener(limitListener);
        }

        TextView done = (TextView) contentView.findViewById(R.id.btn_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    // The listener is optional; the dialog is dismissed either way.
                    onEventListener.done(buildResult());
                }
                dismiss();
            }
        });

        setContentView(contentView);
        // This runs after the listeners are attached with updating false, so the no-limit listener
        // clears the limit boxes too. They start unchecked anyway.
        noLimitBox.setChecked(true);
    }

    private boolean anyLimitChecked() {
        for (CheckBox box : limitBoxes) {
            if (box.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Labels are joined in LIMITS order, not in the order they were tapped. Boxes 0 and 2 give
     * "认证用户、拒绝面议"; no checked box gives NO_LIMIT.
     */
    private String buildResult() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LIMITS.length; i++) {
            if (limitBoxes[i].isChecked()) {
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(LIMITS[i]);
            }
        }
        return sb.length() == 0 ? NO_LIMIT : sb.toString();
    }

    /**
     * Preselects the limits named in the current text, e.g. "认证用户、限制十人"; any other text
     * selects "任何人可接".
     */
    public BidLimitDialog state(String current) {
        // The flag stops the listeners from undoing the preselection while boxes change one by
        // one. Matching uses contains, so the order and separators of the text do not matter, and
        // NO_LIMIT itself contains no label.
        updating = true;
        boolean any = false;
        for (int i = 0; i < LIMITS.length; i++) {
            boolean checked = current != null && current.contains(LIMITS[i]);
            limitBoxes[i].setChecked(checked);
            any |= checked;
        }
        noLimitBox.setChecked(!any);
        updating = false;
        return this;
    }

    public BidLimitDialog setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
        return this;
    }

    @Override
    public void show() {
        // The window is reset on every show to a full-width, content-height sheet pinned to the
        // bottom, with the action-sheet animation.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.white);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnEventListener {
        /**
         * info is the text built by buildResult, never empty.
         */
        void done(String info);
    }
}
