/*
 * Binds SignInActivity's views from the layout and routes clicks on four of them to its click
 * methods through ButterKnife's debouncing listener. Views are written straight into the
 * activity's package-private fields, and the four clickable ones are also kept here so unbind can
 * detach their listeners. unbind nulls the activity fields, clears the listeners and then defers
 * to the base binding; it may run only once.
 */
package com.selbetix.piaou.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;
import com.selbetix.piaou.widget.view.CountDownTextView;

public class SignInActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SignInActivity target;

    private View clearInputIconClick;
    private View smsVerificationCodeClick;
    private View commitButtonClick;
    private View voiceVerificationCodeClick;

    public SignInActivity_ViewBinding(SignInActivity target) {
        // Looks views up under the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SignInActivity_ViewBinding(final SignInActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.phoneNumberEdit = Utils.findRequiredViewAsType(source, R.id.phone_number_edit, "field 'phoneNumberEdit'", EditText.class);
        // A view that is both a field and a click target is found once, cast into the field, and
        // then given its listener.
        view = Utils.findRequiredView(source, R.id.clear_input_icon, "field 'clearInputIcon' and method 'clickClearInputIcon'");
        target.clearInputIcon = Utils.castView(view, R.id.clear_input_icon, "field 'clearInputIcon'", ImageView.class);
        clearInputIconClick = view;
        // The anonymous listener captures the final target parameter rather than the field, so it
        // keeps calling the activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClearInputIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sms_verification_code, "field 'smsVerificationCode' and method 'clickSmsVerificationCode'");
        target.smsVerificationCode = Utils.castView(view, R.id.sms_verification_code, "field 'smsVerificationCode'", CountDownTextView.class);
        smsVerificationCodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSmsVerificationCode(p0);
            }
        });
        target.verifyEdit = Utils.findRequiredViewAsType(source, R.id.verify_edit, "field 'verifyEdit'", EditText.class);
        target.invitationText = Utils.findRequiredViewAsType(source, R.id.invitation_text, "field 'invitationText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'clickCommitButton'");
        target.commitButton = Utils.castView(view, R.id.commit_button, "field 'commitButton'", TextView.class);
        commitButtonClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCommitButton(p0);
            }
        });
        target.license = Utils.findRequiredViewAsType(source, R.id.license, "field 'license'", TextView.class);
        view = Utils.findRequiredView(source, R.id.voice_verification_code, "field 'voiceVerificationCode' and method 'clickVoiceVerificationCode'");
        target.voiceVerificationCode = Utils.castView(view, R.id.voice_verification_code, "field 'voiceVerificationCode'", CountDownTextView.class);
        voiceVerificationCodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoiceVerificationCode(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first, which makes a second call fail the
        // null check.
        SignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor filled; the null checks in SignInActivity's
        // listeners and showFail cope with this.
        target.phoneNumberEdit = null;
        target.clearInputIcon = null;
        target.smsVerificationCode = null;
        target.verifyEdit = null;
        target.invitationText = null;
        target.commitButton = null;
        target.license = null;
        target.voiceVerificationCode = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // the activity.
        clearInputIconClick.setOnClickListener(null);
        clearInputIconClick = null;
        smsVerificationCodeClick.setOnClickListener(null);
        smsVerificationCodeClick = null;
        commitButtonClick.setOnClickListener(null);
        commitButtonClick = null;
        voiceVerificationCodeClick.setOnClickListener(null);
        voiceVerificationCodeClick = null;

        super.unbind();
    }
}
