/*
 * A bottom sheet of canned phrases. setPhrases rebuilds one clickable row per pair, and tapping a
 * row passes its text to the OnPhraseListener and dismisses the sheet. Every constructor inflates
 * the root view, but show attaches it and styles the window as a full-width white sheet at the
 * bottom with the keyboard requested. Separate buttons close the sheet or open the phrase
 * activity.
 */
package com.selbetix.piaou.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.List;

public class PuPhraseDialog extends Dialog {
    private Context mContext;
    private OnPhraseListener onPhraseListener;

    /**
     * Receives the displayed text of the tapped row.
     */
    public interface OnPhraseListener {
        void select(String content);
    }

    public PuPhraseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initViews();
    }

    public PuPhraseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initViews();
    }

    public PuPhraseDialog(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * This must run in the constructor: requestWindowFeature has to come before any content is
     * set, and show depends on rootView being inflated here. Because the view is inflated with a
     * null parent, its size comes from the window layout set in show.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_phrase, null);
        phrasesView = rootView.findViewById(R.id.phrases);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.add_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phrase activity is launched from the dialog's own context, and then the
                // sheet is dismissed.
                ActivityLauncher.toPhraseActivity(getContext());
                dismiss();
            }
        });
    }

    private LinearLayout phrasesView;
    private View rootView;

    @Override
    public void show() {
        super.show();
        setContentView(rootView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Clearing these two flags lets the window take focus and work with the soft keyboard;
        // SOFT_INPUT_STATE_VISIBLE then asks for the keyboard to appear.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Old rows are removed first, so repeated calls replace the list rather than append to it.
     * Only the second element of each pair is shown, so the pair ["a", "Hello"] produces a row
     * reading "Hello".
     */
    public void setPhrases(List<Pair<String, String>> phrases) {
        phrasesView.removeAllViews();
        for (Pair<String, String> phrase : phrases) {
            phrasesView.addView(buildPhraseView(phrase.second));
        }
    }

    private TextView buildPhraseView(String content) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 1-pixel bottom margin leaves a thin gap between stacked rows.
        params.bottomMargin = 1;
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(params);
        // Each row is at least 42dp tall and wraps to at most three lines.
        textView.setMinHeight(DisplayUtils.$dp2px(42));
        textView.setMaxLines(3);
        textView.setPadding(DisplayUtils.$dp2px(12), DisplayUtils.$dp2px(6), DisplayUtils.$dp2px(12), DisplayUtils.$dp2px(6));
        textView.setTextColor(0xff666666);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setBackgroundResource(R.drawable.selector_white);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current text is read from the tapped view. With no listener set, a tap
                // only dismisses.
                if (onPhraseListener != null) onPhraseListener.select(Utils.text((TextView) v));
                dismiss();
            }
        });
        textView.setText(content);
        return textView;
    }

    public void setOnPhraseListener(OnPhraseListener onPhraseListener) {
        this.onPhraseListener = onPhraseListener;
    }
}
