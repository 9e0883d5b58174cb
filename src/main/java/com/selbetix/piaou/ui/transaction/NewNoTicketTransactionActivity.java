/*
 * Variant of the new-transaction screen for a listing with no ticket image. Its setup hides the
 * image widgets, and its submit step reads every form field into the shared transaction object,
 * checking each field in turn. The first check that fails shows a toast and returns, and any
 * fields written before that point stay written on the transaction. Only when every check passes
 * does it show progress, block the submit button and hand the transaction, with
 * modifyTransactionTid, to the presenter's no-ticket commit.
 */
package com.selbetix.piaou.ui.transaction;

import android.text.TextUtils;
import android.view.View;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.DateUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;

import java.util.Date;

public class NewNoTicketTransactionActivity extends NewTransactionActivity {

    @Override
    public void initView() {
        // Cleared before the base initView is called, so the base setup already runs with no
        // picture expected.
        hasPic = false;
        super.initView();
        ticketImageSmallBox.setVisibility(View.GONE);
        ticketImageBig.setVisibility(View.GONE);
        noTicket.setVisibility(View.GONE);
        ticketExtraInfo.setVisibility(View.VISIBLE);
        ticketExtraInfoTop.setVisibility(View.GONE);
        // The submit button is enabled and shown at once, because there is no image step to wait
        // for.
        toolbar.getRightButton().setEnabled(true);
        toolbar.getRightButton().setVisibility(View.VISIBLE);
        ticketExtraInfoTitle.setVisibility(View.VISIBLE);
        priceEdit.requestFocus();
    }

    @Override
    void commitTransaction(View view) {
        // Each flag is 1 only when the group's value equals the given label (electronic ticket
        // here, bank draft on the next line), otherwise 0.
        transaction.setIsElectronic(Utils.equals(getRadioGroupValue(materialGroup, "电票"), "电票") ? 1 : 0);
        transaction.setIsBankBill(Utils.equals(getRadioGroupValue(typeGroup, "银行汇票"), "银行汇票") ? 1 : 0);
        transaction.setCashDay(cashDateText.getText().toString());
        // The due date must fall at or after the start of tomorrow, so today or any earlier date
        // is refused; the toast names today's month and day.
        if (DateFormatUtils.parse(transaction.getCashDay()).getTime() < DateUtils.tomorrowStartTime()) {
            toast("到期日期必须大于" + DateFormatUtils.format("MM月dd日", new Date()));
            return;
        }
        if (Utils.isEmpty(transaction.getProvince())) {
            toast(R.string.please_select_address);
            return;
        }
        // The endorsement count comes from the radio group first, and the text field is used only
        // when the group yields an empty value; a count above 20 is refused.
        String endorseStr = getRadioGroupValue(endorseGroup, "");
        if (Utils.isEmpty(endorseStr)) {
            endorseStr = endorseEdit.getText().toString().trim();
        }
        if (Utils.isEmpty(endorseStr)) {
            toast(R.string.please_enter_endorse);
            return;
        }
        int endorse = Integer.parseInt(endorseStr);
        if (endorse > 20) {
            toast(R.string.endorse_limit_most);
            return;
        }
        transaction.setEndorse(endorse);
        String locationStr = locationText.getText().toString().trim();
        if (Utils.isEmpty(locationStr)) {
            toast("请选择交易地点");
            return;
        }
        String priceStr = priceEdit.getText().toString().trim();
        if (Utils.isEmpty(priceStr)) {
            toast(R.string.please_enter_trans_money);
            return;
        }

        // Prefixing "0" lets an entry with a leading dot parse, e.g. ".5" becomes "0.5". The value
        // is then scaled by 10000 and floored, so 1.23456 becomes 12345.
        Double price = Double.parseDouble("0" + priceStr);
        price = Math.floor(price * 10000);
        transaction.setBillValue(price);
        // The bounds apply to the scaled value, so entries below 1 or above 20000 are refused.
        // setBillValue has already run by this point.
        if (price < 10000) {
            toast(R.string.trans_money_limit_low);
            return;
        }
        if (price > 200000000) {
            toast(R.string.trans_money_limit_most);
            return;
        }
        String cashOrganizationStr = cashOrganizationEdit.getText().toString().trim();
        if (Utils.isEmpty(cashOrganizationStr)) {
            toast(R.string.please_enter_trans_bank);
            return;
        }
        // The acceptor must be at least four characters long and pass the Chinese-only check. Both
        // messages reuse the notice label's text as the field name.
        if (cashOrganizationStr.length() < 4) {
            toast(cashOrganizationNotice.getText() + "不能少于4个字");
            return;
        }
        if (!VerifyUtils.checkChinese(cashOrganizationStr)) {
            toast(cashOrganizationNotice.getText() + "只能为中文");
            return;
        }
        transaction.setCashOrganization(cashOrganizationStr);
        String remark = Utils.text(remarkEdit);
        String comment;
        // When no remark is typed, the field's hint text is sent as the comment instead.
        if (Utils.isEmpty(remark)) {
            comment = Utils.hint(remarkEdit);
        } else {
            comment = remark;
        }
        transaction.setComment(VerifyUtils.replaceEnter(comment));
        // Turns the displayed limit label into a code: the anyone-may-accept label becomes an
        // empty string, and the other three labels become "1", "2" and "3".
        String bidLimit = limitText.getText().toString().replace("任何人可接", "").replace("认证用户", "1")
                .replace("限制十人", "2").replace("拒绝面议", "3");
        transaction.setBidLimit(bidLimit);

        // These three values come from base-class fields, not from this form.
        transaction.setAmount(amount);
        transaction.setAcceptanceBank(acceptanceBank);
        transaction.setExpireTime(expireTime);
        String interestRateValueStr = interestRateEdit.getText().toString();
        // An empty field parses as 0 through the "0" prefix, so the same <= 0 test rejects it
        // along with an explicit zero. The discount below works the same way.
        double interestRateValue = Double.parseDouble("0" + interestRateValueStr);
        if (interestRateValue <= 0) {
            toast("年化利率不能低于0");
            return;
        }
        transaction.setRate(interestRateValue);

        String discountValueStr = discountEdit.getText().toString();
        double discountValue = Double.parseDouble("0" + discountValueStr);
        if (discountValue <= 0) {
            toast("每十万贴息不能低于0");
            return;
        }
        transaction.setDiscount(discountValue);
        // The hours suffix is stripped first. An empty result or the "无" option maps to 0, and
        // "24小时" gives 24.
        String prescriptionStr = prescriptionText.getText().toString().replace("小时", "");
        int prescription = (!TextUtils.isEmpty(prescriptionStr) && !prescriptionStr.equals("无")) ? Integer
                .parseInt(prescriptionStr) : 0;
        transaction.setEffectTime(prescription);
        showProgressDialog();
        // Clickability is turned off before the request, so a second tap cannot send the same
        // transaction again while the dialog is showing.
        toolbar.getRightButton().setClickable(false);
        presenter.commitTransactionNoTicket(modifyTransactionTid, transaction);
        CommonStats.stats(mActivity, CommonStats.编辑甩单_提交);
    }

}
