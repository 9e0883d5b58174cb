package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.DisplayUtils;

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
    private boolean updating = false;

    public BidLimitDialog(BaseActivity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.$dp2px(16);
        root.setPadding(padding, padding / 2, padding, padding);

        TextView title = new TextView(activity);
        title.setText("接单限制");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        noLimitBox = addOption(root, NO_LIMIT);
        for (int i = 0; i < LIMITS.length; i++) {
            limitBoxes[i] = addOption(root, LIMITS[i]);
        }

        noLimitBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                noLimitBox.setChecked(!anyLimitChecked());
                updating = false;
            }
        };
        for (CheckBox box : limitBoxes) {
            box.setOnCheckedChangeListener(limitListener);
        }

        TextView done = new TextView(activity);
        done.setText("确定");
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setBackgroundColor(0xffea2826);
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(44));
        doneParams.topMargin = padding;
        root.addView(done, doneParams);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEventListener != null) {
                    onEventListener.done(buildResult());
                }
                dismiss();
            }
        });

        setContentView(root);
        noLimitBox.setChecked(true);
    }

    private CheckBox addOption(LinearLayout root, String text) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        box.setTextColor(0xff333333);
        box.setPadding(DisplayUtils.$dp2px(8), 0, 0, 0);
        root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.$dp2px(44)));
        return box;
    }

    private boolean anyLimitChecked() {
        for (CheckBox box : limitBoxes) {
            if (box.isChecked()) {
                return true;
            }
        }
        return false;
    }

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
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface OnEventListener {
        void done(String info);
    }
}
