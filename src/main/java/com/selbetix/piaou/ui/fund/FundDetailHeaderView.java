/*
 * A header view for the fund detail screen: it shows a fund's summary and extra info, and holds a
 * small form for submitting a bill offer against that fund. initView inflates the layout, wires
 * the organization picker, the date picker and the submit handler, then leaves every input
 * disabled and the whole view invisible. bindData stores the presenter and fund, enables or
 * disables the form by the fund's remaining balance, chooses which organization field is shown,
 * and makes the view visible. On submit the handler validates amount, organization, due date and
 * phone in order, stopping at the first failure with a toast, and only then calls
 * presenter.billOfferCommit.
 */
package com.selbetix.piaou.ui.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.Constant;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.net.result.Pair;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.fund.contract.FundDetailContract;
import com.selbetix.piaou.utils.Arith;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.FundItemView;
import com.selbetix.piaou.widget.dialog.SelectLabelsDialog;
import com.selbetix.piaou.widget.dialog.SelectTimeDialog;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import java.util.Arrays;
import java.util.Date;

public class FundDetailHeaderView extends RelativeLayout {

    /**
     * Set by bindData and read by the submit handler, whose organization branch uses the same test
     * as bindData so it reads whichever field is visible.
     */
    Fund fund;
    /**
     * Receives the submission; stays null until bindData runs, and submit does nothing while it is
     * null.
     */
    FundDetailContract.Presenter presenter;

    /** view **/
    LinearLayout editArea;
    FundItemView fundItemView;
    TextView commitButton;
    TextView organizationText;
    View organizationArrow;
    EditText organizationEdit; // 自填承兑机构
    TextView dateText;
    TextView phoneNumberEdit;
    EditText billTotalEdit;
    TextView fundIntroduceShortName;
    TextView fundIntroduceFullName;
    TextView fundIntroduceDeclare;
    TextView evaluationCountText;
    LinearLayout otherItems;
    TextView noEvalListView;

    public FundDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FundDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FundDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_fund_detail, this);
        editArea = (LinearLayout) findViewById(R.id.edit_area);
        fundItemView = (FundItemView) findViewById(R.id.fund_item_view);
        commitButton = (TextView) findViewById(R.id.commit_button);
        billTotalEdit = (EditText) findViewById(R.id.money_edit);
        // Attached once at inflation, so it applies to every amount typed, including after
        // clearData empties the field.
        billTotalEdit.addTextChangedListener(new NumberTextWatcher(billTotalEdit, 6, 6));
        organizationText = (TextView) findViewById(R.id.organization_text);
        organizationArrow = findViewById(R.id.organization_arrow);
        organizationEdit = (EditText) findViewById(R.id.organization_edit);
        dateText = (TextView) findViewById(R.id.date_text);
        phoneNumberEdit = (TextView) findViewById(R.id.phone_number_edit);
        fundIntroduceShortName = (TextView) findViewById(R.id.fund_introduce_short_name);
        fundIntroduceFullName = (TextView) findViewById(R.id.fund_introduce_full_name);
        fundIntroduceDeclare = (TextView) findViewById(R.id.fund_introduce_declare);
        otherItems = (LinearLayout) findViewById(R.id.other_items);
        noEvalListView = (TextView) findViewById(R.id.no_eval_list_view);
        evaluationCountText = (TextView) findViewById(R.id.evaluation_count);

        // Picker for the organization when the fund uses the fixed bank list; the chosen label
        // goes straight into organizationText, which submit then reads.
        organizationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectLabelsDialog dialog = new SelectLabelsDialog(getContext());
                // Options come only from Constant.nationalShareBanks; setCyclic(false) stops the
                // list from wrapping around.
                dialog.setData(Arrays.asList(Constant.nationalShareBanks));
                dialog.setCyclic(false);
                dialog.setOnEventListener(new SelectLabelsDialog.OnEventListener() {
                    @Override
                    public void done(String label) {
                        organizationText.setText(label);
                    }
                });
                dialog.show();
                // Hides the keyboard so the picker is not covered while the amount field still has
                // focus.
                KeyBoardUtils.hide(getContext(), billTotalEdit);
            }
        });
        // The date field starts at today; it changes only through the dialog, which accepts only
        // dates in range.
        dateText.setText(DateFormatUtils.format(new Date()));
        dateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectTimeDialog dialog = new SelectTimeDialog(getContext());
                // The dialog opens on the date currently shown, so it reparses the text this view
                // wrote itself.
                dialog.setData(DateFormatUtils.parse(dateText.getText().toString()));
                dialog.refreshStyle(SelectTimeDialog.STYLE.YEAR_DAY);
                dialog.setOnEventListener(new SelectTimeDialog.OnEventListener() {
                    @Override
                    public void done(java.util.Date date) {
                        // Refuses any date before the start of tomorrow and leaves the shown date
                        // unchanged.
                        if(date.getTime() < DateUtils.tomorrowStartTime()){
                            UITools.showToast(getContext(), "到期日期必须大于"+DateFormatUtils.format("MM月dd日",new java.util.Date()));
                        }else{
                            // Whole days counted from tomorrow's start, plus one; for example
                            // tomorrow's start gives 0 + 1 = 1, and tomorrow's start plus 400 days
                            // gives 401, which the next check rejects.
                            int days = Integer.parseInt(String.valueOf((date.getTime() - DateUtils.tomorrowStartTime()) / (1000 * 60 * 60 * 24))) + 1;
                            if(days > 400){
                                UITools.showToast(getContext(), "到期日期过长");
                            }else {
                                dateText.setText(DateFormatUtils.format(date));
                            }
                        }
                    }
                });
                dialog.show();
                KeyBoardUtils.hide(getContext(), billTotalEdit);
            }
        });
        // Prefills the contact phone from the stored current user; clearData applies the same
        // default again.
        phoneNumberEdit.setText(UserInfoDbService.getCurrentUser().getPhone());
        commitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until bindData has supplied a presenter and a fund.
                if(presenter == null || fund == null){
                    return;
                }
                // Amount checks run in order: empty text, then more than six digits after the
                // point, then a value of zero or less.
                String money = billTotalEdit.getText().toString().trim();
                if (Utils.isEmpty(money)) {
                    UITools.showToast(commitButton.getContext(), "请输入报单总额");
                    return ;
                }
                if (money.contains(".") && !money.endsWith(".") && money.substring(money.indexOf(".")+1).length()>6) {
                    UITools.showToast(commitButton.getContext(), "报单总额只能精确到分");
                    return ;
                }
                // A leading "0" is added so input such as ".5" still parses, as 0.5; "5" becomes
                // "05", which parses as 5.
                double money2 = Double.parseDouble("0"+money);
                if (money2 <= 0) {
                    UITools.showToast(commitButton.getContext(), "请输入报单总额");
                    return ;
                }
                // Scales the amount before comparing it with the fund's remaining balance; for
                // example 12.5 becomes 12,500,000, and it is rejected if that exceeds
                // getFundLeft().
                money2 = Arith.mul(money2, 1000000);
                if (fund != null && money2 > fund.getFundLeft()) {
                    UITools.showToast(commitButton.getContext(), "资金产品余额不足");
                    return ;
                }
                String company;
                // The same condition as in bindData, so the picker text is read exactly when the
                // picker is the visible field, and the typed text otherwise.
                if (fund != null && fund.getBillReq() != null && fund.getBillReq().isBank() && fund.getShortName().contains("国股")){
                    company = organizationText.getText().toString().trim();
                    if (Utils.isEmpty(company)) {
                        UITools.showToast(commitButton.getContext(), "请选择承兑机构");
                        return ;
                    }
                }else{
                    company = organizationEdit.getText().toString().trim();
                    if (Utils.isEmpty(company)) {
                        UITools.showToast(commitButton.getContext(), "请输入承兑机构");
                        return ;
                    }
                }
                // Applies to both sources, so a picked label must also be at least four characters
                // long.
                if (company.length() < 4) {
                    UITools.showToast(commitButton.getContext(), "承兑机构不能小于4位");
                    return;
                }
                // Repeats the dialog's range checks because the default text (today) was never
                // passed through the dialog.
                long time = DateFormatUtils.parse(dateText.getText().toString()).getTime();
                if (time < DateUtils.tomorrowStartTime()) {
                    UITools.showToast(getContext(), "到期日期必须大于"+DateFormatUtils.format("MM月dd日",new java.util.Date()));
                    return ;
                }
                // This count starts from tomorrow, as in the dialog, so both accept the same
                // dates.
                int days = Integer.parseInt(String.valueOf((time - DateUtils.tomorrowStartTime()) / (1000 * 60 * 60 * 24))) + 1;
                if(days > 400){
                    UITools.showToast(getContext(), "到期日期过长");
                    return ;
                }
                // The phone is checked last, after every amount, organization and date check has
                // passed.
                if(!VerifyUtils.checkTelNumber(Utils.text(phoneNumberEdit))) {
                    UITools.showToast(getContext(), R.string.invalid_phone_number);
                    return;
                }
                // Disabled before the request so repeat taps cannot send twice; bindData
                // re-enables it when the fund still has a balance.
                commitButton.setEnabled(false);
                if(getContext() instanceof BaseActivity){
                    ((BaseActivity)getContext()).showProgressDialog();
                }
                // The due time is sent in seconds (milliseconds / 1000), and the scaled amount is
                // formatted by NumberUtils.scaleFormat with scale 0.
                presenter.billOfferCommit(fund.getSeriNo(), NumberUtils.scaleFormat(0, money2), company, time / 1000, Utils.text(phoneNumberEdit));
                KeyBoardUtils.hide(getContext(), billTotalEdit);
                CommonStats.stats(getContext(), CommonStats.资金产品详情_立即报单);
            }
        });
        // Until bindData runs, the form stays disabled and the whole header stays hidden.
        organizationText.setEnabled(false);
        dateText.setEnabled(false);
        phoneNumberEdit.setEnabled(false);
        billTotalEdit.setEnabled(false);
        commitButton.setEnabled(false);
        this.setVisibility(INVISIBLE);
    }

    /**
     * 设置是否显示编辑框
     */
    public void setEditable(boolean visible){
        // Hides or shows the entire offer form while the fund summary and extra info stay visible.
        editArea.setVisibility(visible? VISIBLE : GONE);
    }

    public TextView getCommitButton() {
        return commitButton;
    }

    public EditText getBillTotalEdit() {
        return billTotalEdit;
    }

    /**
     * A null fund is still stored, which blocks submission, but the view's enabled state and
     * visibility are left as they were.
     */
    public void bindData(FundDetailContract.Presenter presenter, Fund fund) {
        this.fund = fund;
        this.presenter = presenter;
        if (fund == null) return;
        fundItemView.bindData(fund);
        // A fund with no remaining balance (zero or negative) gets a read-only form; otherwise
        // every input and the submit button are enabled.
        if (fund.getFundLeft() <= 0) {
            organizationEdit.setEnabled(false);
            organizationText.setEnabled(false);
            dateText.setEnabled(false);
            phoneNumberEdit.setEnabled(false);
            billTotalEdit.setEnabled(false);
            commitButton.setEnabled(false);
        } else {
            organizationEdit.setEnabled(true);
            organizationText.setEnabled(true);
            dateText.setEnabled(true);
            phoneNumberEdit.setEnabled(true);
            billTotalEdit.setEnabled(true);
            commitButton.setEnabled(true);
        }
        // Funds whose bill requirement is bank type and whose short name contains 国股 pick the
        // organization from a list with an arrow; all other funds get free text entry.
        if (fund.getBillReq() != null && fund.getBillReq().isBank() && fund.getShortName().contains("国股")){
            organizationText.setVisibility(VISIBLE);
            organizationEdit.setVisibility(GONE);
            organizationArrow.setVisibility(VISIBLE);
        }else{
            organizationText.setVisibility(GONE);
            organizationEdit.setVisibility(VISIBLE);
            organizationArrow.setVisibility(GONE);
        }

        fundIntroduceShortName.setText(fund.getShortName());
        fundIntroduceFullName.setText(fund.getFullName());
        fundIntroduceDeclare.setText(fund.getTransDeclare());
        // Emptied first so that binding again replaces the extra rows instead of adding
        // duplicates.
        otherItems.removeAllViews();
        if(Utils.isNotEmpty(fund.getOtherInfo())){
            for(Pair pair : fund.getOtherInfo()){
                // Pairs that are null, or that lack a key or a value, are skipped instead of shown
                // as partial rows.
                if(pair == null || Utils.isEmpty(pair.getKey()) || Utils.isEmpty(pair.getValue())){
                    continue;
                }
                // Inflated without a parent so that addView below is the only place the row is
                // attached.
                ViewGroup itemView = (ViewGroup) inflate(getContext(), R.layout.view_fund_introduce_item,null);
                ((TextView)itemView.findViewById(R.id.key)).setText(pair.getKey()+"：");
                ((TextView)itemView.findViewById(R.id.value)).setText(pair.getValue());
                otherItems.addView(itemView);
            }
            otherItems.setVisibility(VISIBLE);
        } else{
            otherItems.setVisibility(GONE);
        }
        this.setVisibility(VISIBLE);
    }

    /**
     * Resets the form to the same defaults initView sets (empty amount and organization, today's
     * date, the stored phone) without touching the bound fund or the enabled state.
     */
    public void clearData() {
        organizationText.setText("");
        dateText.setText(DateFormatUtils.format(new Date()));
        phoneNumberEdit.setText(UserInfoDbService.getCurrentUser().getPhone());
        billTotalEdit.setText("");
        organizationEdit.setText("");
    }

    public void showNoEvalListView(int visibility) {
        noEvalListView.setVisibility(visibility);
    }

    /**
     * Factory that sets match-parent width and wrap-content height for use as a list header.
     */
    public static FundDetailHeaderView instance(Context context) {
        FundDetailHeaderView fundDetailHeaderView = new FundDetailHeaderView(context);
        fundDetailHeaderView.setLayoutParams(new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return fundDetailHeaderView;
    }

    public void setEvaluationCount(int size) {
        evaluationCountText.setText(size+"条评价");
    }
}
