/*
 * Binds the views of the new-transaction form to NewTransactionActivity's fields through Butter
 * Knife's internal helpers, and routes taps on seven of them to the activity's click methods. The
 * constructor looks up each view under the given root, checks it against the field's type and
 * assigns it. Views that carry a click handler are also kept in this object's own fields. unbind
 * undoes all of it: it nulls every activity field, detaches the seven listeners and then calls the
 * base unbind, and a second call throws.
 */
package com.selbetix.piaou.ui.transaction;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity_ViewBinding;

/**
 * Extends the base activity binding, and both the constructor and unbind chain to it, so views
 * bound by the base are handled as well.
 */
public class NewTransactionActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind runs; a null value marks the binding as already cleared.
     */
    private NewTransactionActivity target;

    /**
     * Each of these seven fields keeps a view that received a click listener, so that unbind can
     * remove that listener. The names are used as they stand.
     */
    private View view2131297685;
    private View view2131297683;
    private View view2131297682;
    private View view2131297270;
    private View view2131296555;
    private View view2131297157;
    private View view2131297125;

    /**
     * Convenience constructor that uses the window's decor view as the lookup root, so the search
     * covers the whole activity layout.
     */
    public NewTransactionActivity_ViewBinding(NewTransactionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewTransactionActivity_ViewBinding(final NewTransactionActivity target, View source) {
        // The base binding runs first, so its views are bound before any of this class's.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails, quoting the description string, if the id is not found under
        // source, so every view bound here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.ticket_image_small_box, "field 'ticketImageSmallBox' and method 'clickTicketImageSmallBox'");
        // castView checks the view against the field's declared type, RelativeLayout here, before
        // the assignment.
        target.ticketImageSmallBox = Utils.castView(view, R.id.ticket_image_small_box, "field 'ticketImageSmallBox'", RelativeLayout.class);
        view2131297685 = view;
        // The debouncing listener ignores further clicks on debounced views until the main thread
        // has handled the current one, so a rapid double tap reaches clickTicketImageSmallBox
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTicketImageSmallBox(v);
            }
        });
        // ticketImageSmall has no click handler, so a single call finds it and checks its type,
        // and it is not kept for unbind.
        target.ticketImageSmall = Utils.findRequiredViewAsType(source, R.id.ticket_image_small, "field 'ticketImageSmall'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ticket_image_replace, "field 'ticketImageReplace' and method 'clickTicketReplace'");
        target.ticketImageReplace = Utils.castView(view, R.id.ticket_image_replace, "field 'ticketImageReplace'", TextView.class);
        view2131297683 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTicketReplace(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ticket_image_big, "field 'ticketImageBig' and method 'clickTicketImageBig'");
        target.ticketImageBig = Utils.castView(view, R.id.ticket_image_big, "field 'ticketImageBig'", ImageView.class);
        view2131297682 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTicketImageBig(v);
            }
        });
        // The no-ticket prompt routes to clickNoTicket; NewNoTicketTransactionActivity hides this
        // view during its setup.
        view = Utils.findRequiredView(source, R.id.no_ticket, "field 'noTicket' and method 'clickNoTicket'");
        target.noTicket = Utils.castView(view, R.id.no_ticket, "field 'noTicket'", TextView.class);
        view2131297270 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNoTicket(v);
            }
        });
        target.ticketExtraInfo = Utils.findRequiredViewAsType(source, R.id.ticket_extra_info, "field 'ticketExtraInfo'", LinearLayout.class);
        target.ticketExtraInfoTop = Utils.findRequiredViewAsType(source, R.id.ticket_extra_info_title_top, "field 'ticketExtraInfoTop'", RelativeLayout.class);
        target.ticketExtraInfoTitle = Utils.findRequiredViewAsType(source, R.id.ticket_extra_info_title, "field 'ticketExtraInfoTitle'", RelativeLayout.class);
        target.stateBox = Utils.findRequiredViewAsType(source, R.id.state_box, "field 'stateBox'", RelativeLayout.class);
        target.stateGroup = Utils.findRequiredViewAsType(source, R.id.state_group, "field 'stateGroup'", RadioGroup.class);
        target.typeBox = Utils.findRequiredViewAsType(source, R.id.type_box, "field 'typeBox'", RelativeLayout.class);
        target.typeGroup = Utils.findRequiredViewAsType(source, R.id.type_group, "field 'typeGroup'", RadioGroup.class);
        target.materialBox = Utils.findRequiredViewAsType(source, R.id.material_box, "field 'materialBox'", RelativeLayout.class);
        target.materialGroup = Utils.findRequiredViewAsType(source, R.id.material_group, "field 'materialGroup'", RadioGroup.class);
        target.cashDateBox = Utils.findRequiredViewAsType(source, R.id.cash_date_box, "field 'cashDateBox'", RelativeLayout.class);
        // Tapping the due-date text calls clickCashDateBox, while the surrounding cashDateBox is
        // only bound and gets no listener.
        view = Utils.findRequiredView(source, R.id.cash_date_text, "field 'cashDateText' and method 'clickCashDateBox'");
        target.cashDateText = Utils.castView(view, R.id.cash_date_text, "field 'cashDateText'", TextView.class);
        view2131296555 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCashDateBox(v);
            }
        });
        // locationText is the view whose text the no-ticket submit checks as the trading location,
        // and tapping it calls clickLocationBox.
        view = Utils.findRequiredView(source, R.id.location_text, "field 'locationText' and method 'clickLocationBox'");
        target.locationText = Utils.castView(view, R.id.location_text, "field 'locationText'", TextView.class);
        view2131297157 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLocationBox(v);
            }
        });
        target.endorseGroup = Utils.findRequiredViewAsType(source, R.id.endorse_group, "field 'endorseGroup'", RadioGroup.class);
        // The field emptyEndorseRadio is bound to the temp_endorse_radio id, not to an id that
        // matches its name.
        target.emptyEndorseRadio = Utils.findRequiredViewAsType(source, R.id.temp_endorse_radio, "field 'emptyEndorseRadio'", RadioButton.class);
        // endorseEdit is typed as TextView, which is enough for reading its text on submit.
        target.endorseEdit = Utils.findRequiredViewAsType(source, R.id.endorse_edit, "field 'endorseEdit'", TextView.class);
        target.priceBox = Utils.findRequiredViewAsType(source, R.id.price_box, "field 'priceBox'", RelativeLayout.class);
        target.priceEdit = Utils.findRequiredViewAsType(source, R.id.price_edit, "field 'priceEdit'", EditText.class);
        target.cashOrganizationBox = Utils.findRequiredViewAsType(source, R.id.cash_organization_box, "field 'cashOrganizationBox'", RelativeLayout.class);
        target.cashOrganizationEdit = Utils.findRequiredViewAsType(source, R.id.cash_organization_edit, "field 'cashOrganizationEdit'", EditText.class);
        target.cashOrganizationNotice = Utils.findRequiredViewAsType(source, R.id.cash_organization_notice, "field 'cashOrganizationNotice'", TextView.class);
        // limitText shows the bid-limit label that is read at submit time, and tapping it calls
        // clickLimitText.
        view = Utils.findRequiredView(source, R.id.limit_text, "field 'limitText' and method 'clickLimitText'");
        target.limitText = Utils.castView(view, R.id.limit_text, "field 'limitText'", TextView.class);
        view2131297125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLimitText(v);
            }
        });
        target.remarkEdit = Utils.findRequiredViewAsType(source, R.id.remark_edit, "field 'remarkEdit'", EditText.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // blank_view is bound as a plain View, so its type is not checked.
        target.blank_view = Utils.findRequiredView(source, R.id.blank_view, "field 'blank_view'");
        target.prescriptionText = Utils.findRequiredViewAsType(source, R.id.prescription_text, "field 'prescriptionText'", TextView.class);
        target.interestRateEdit = Utils.findRequiredViewAsType(source, R.id.interest_rate_edit, "field 'interestRateEdit'", EditText.class);
        target.discountEdit = Utils.findRequiredViewAsType(source, R.id.discount_edit, "field 'discountEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared first, so a repeated unbind
        // fails at once with the exception below instead of clearing everything twice.
        NewTransactionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the activity's fields drops its references to the views, so any code that
        // touches them after unbind sees null.
        target.ticketImageSmallBox = null;
        target.ticketImageSmall = null;
        target.ticketImageReplace = null;
        target.ticketImageBig = null;
        target.noTicket = null;
        target.ticketExtraInfo = null;
        target.ticketExtraInfoTop = null;
        target.ticketExtraInfoTitle = null;
        target.stateBox = null;
        target.stateGroup = null;
        target.typeBox = null;
        target.typeGroup = null;
        target.materialBox = null;
        target.materialGroup = null;
        target.cashDateBox = null;
        target.cashDateText = null;
        target.locationText = null;
        target.endorseGroup = null;
        target.emptyEndorseRadio = null;
        target.endorseEdit = null;
        target.priceBox = null;
        target.priceEdit = null;
        target.cashOrganizationBox = null;
        target.cashOrganizationEdit = null;
        target.cashOrganizationNotice = null;
        target.limitText = null;
        target.remarkEdit = null;
        target.scrollView = null;
        target.blank_view = null;
        target.prescriptionText = null;
        target.interestRateEdit = null;
        target.discountEdit = null;

        // Listeners are removed through the saved view fields, because the activity's fields were
        // already cleared above; each saved reference is then dropped.
        view2131297685.setOnClickListener(null);
        view2131297685 = null;
        view2131297683.setOnClickListener(null);
        view2131297683 = null;
        view2131297682.setOnClickListener(null);
        view2131297682 = null;
        view2131297270.setOnClickListener(null);
        view2131297270 = null;
        view2131296555.setOnClickListener(null);
        view2131296555 = null;
        view2131297157.setOnClickListener(null);
        view2131297157 = null;
        view2131297125.setOnClickListener(null);
        view2131297125 = null;

        // The base unbind runs last, the reverse of the constructor, which binds the base first.
        super.unbind();
    }
}
