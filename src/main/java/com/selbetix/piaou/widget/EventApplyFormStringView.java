/*
 * Renders one text field of an event apply form: the form's label as a title, its description as
 * the hint and any stored value as the initial text. Every edit is written back into the form
 * trimmed. When the host is an EventApplyActivity, each edit also asks it to recheck its commit
 * button.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.EventApplyForm;
import com.selbetix.piaou.ui.event.EventApplyActivity;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;

public class EventApplyFormStringView extends RelativeLayout {

    private TextView textView;
    private EditText editText;

    EventApplyForm form;

    public EventApplyFormStringView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public EventApplyFormStringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EventApplyFormStringView(Context context, EventApplyForm form) {
        super(context);
        this.form = form;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_event_apply_form_string, this);
        textView = (TextView) findViewById(R.id.text_view);
        editText = (EditText) findViewById(R.id.edit_text);

        textView.setText(form.getLabel());
        editText.setHint(form.getDes());

        // A stored value is restored with the cursor at the end. An absent one becomes an empty
        // string, so the form never keeps a null value from here.
        if (Utils.isNotEmpty(form.getValue())) {
            editText.setText(form.getValue());
            form.setValue(form.getValue());
            ViewUtils.setEditTextSelectionToEnd(editText);
        } else {
            form.setValue("");
        }
        
        // Each edit stores the trimmed text. For example, "  abc " is kept as "abc", and spaces
        // alone leave an empty value.
        editText.addTextChangedListener(new BaseTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    form.setValue(s.toString().trim());
                    if (getContext() instanceof EventApplyActivity) {
                        ((EventApplyActivity) getContext()).checkCommitButtonEnabled();
                    }
                }
            }
        });
    }
}
