/*
 * Walks one offer bill through its timeline against a local backend. setUp creates a fund and
 * submits a bill straight through the REST API. Tests then move the bill on with advanceOfferBill
 * and reopen OfferBillDetailActivity. Each check is on the current step's title, its action button
 * and the screen that action opens. submitOperateInfo fills in the billing form as the app does,
 * and most tests build on it, so the number of advance calls after it decides the step reached.
 * The bill status reads 3 after billing, 7 after the receipt is confirmed and 11 after evaluation.
 */
package com.selbetix.piaou.ui.fund;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.NewIntentCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.result.CommitOfferBillResult;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.FundRoutes;
import backend.ToolRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.follow;
import static com.selbetix.piaou.testsupport.FundTestSupport.row;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An offer bill's timeline and the screen each of its steps opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferBillDetailActivityTest {

    private BackendServer backend;
    private FundRoutes funds;
    private UserInfo user;
    private String boId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        funds = backend.area(FundRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138611", true);
        String serino = funds.addFund("商票秒贴", "票友一号资金", 5_000_000_000L, "年息", 3.6, false);
        // as FundDetailHeaderView sends it: 100万元 in fen, due in 90 days (seconds)
        CommitOfferBillResult sent = RestClient.fundApi().billOfferCommit(user.getSid(), serino, "100000000",
                "中国工商银行", System.currentTimeMillis() / 1000 + 90 * 86400L, user.getPhone()).execute().body();
        // The backend returns the new bill's id in data; every test addresses the bill by it.
        boId = sent.data;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private OfferBillDetailActivity openTimeline() {
        // The timeline is loaded from the bill id extra and given time to fetch before it is
        // returned.
        Intent intent = new Intent().putExtra("EXTRA_OFFER_BILL_ID", boId);
        OfferBillDetailActivity detail = Robolectric.buildActivity(OfferBillDetailActivity.class, intent).setup().get();
        AppTestSupport.settle(10);
        return detail;
    }

    /** The current step's action button (the first notice, under the header). */
    private static TextView action(OfferBillDetailActivity detail, int notice) {
        // Row 0 of the timeline is the header, so notice n sits at row 1 + n, and notice 0 belongs
        // to the current step.
        return (TextView) row(detail.refreshList, 1 + notice).findViewById(R.id.action_button);
    }

    /** Takes the bill to the billing step and submits the receipt account as the app does. */
    private void submitOperateInfo() {
        funds.advanceOfferBill(boId);
        OfferBillDetailActivity detail = openTimeline();
        action(detail, 0).performClick();
        BillingInformationActivity billing = follow(detail, BillingInformationActivity.class);
        billing.accountNameEdit.setText("张三贸易公司");
        billing.accountSerinoEdit.setText("6222020200112233");
        billing.bankNameText.setText("中国工商银行北京分行");
        billing.bankSerinoEdit.setText("102100000012");
        // The brokerage is entered in yuan; the backend stores 500 as 50000 fen.
        billing.brokerageAmountEdit.setText("500");
        billing.commitButton.performClick();
        AppTestSupport.settle(10);
    }

    /** The timeline from the push's boId through Main; at the transfer step 提醒打款 reminds the fund. */
    @Test
    public void timelineFromPushAndRemindToPay() {
        // This intent mimics a push: MainActivity reads the action code and boId and forwards to
        // the bill's timeline.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(NewIntentCode.ACTION, NewIntentCode.LAUNCH_OFFER_BILL_DETAIL).putExtra("boId", boId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        OfferBillDetailActivity detail = follow(main, OfferBillDetailActivity.class);
        View first = row(detail.refreshList, 1);
        assertEquals("报单审核", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The first step, the bill's audit, offers no action button.
        assertEquals(View.GONE, first.findViewById(R.id.action_button).getVisibility());
        assertTrue(drawn(detail).contains("报单审核"));

        submitOperateInfo();
        // Two more advances after billing reach the fund's transfer step, where the action sends a
        // reminder.
        funds.advanceOfferBill(boId);
        funds.advanceOfferBill(boId);
        detail = openTimeline();
        assertEquals("资方打款", ((TextView) row(detail.refreshList, 1).findViewById(R.id.title)).getText().toString());
        action(detail, 0).performClick();
        AppTestSupport.settle(10);
        assertEquals("提醒成功,请稍候！", ShadowToast.getTextOfLatestToast());
        // Exactly one reminder is recorded for the bill.
        assertEquals(1, funds.offerBillAlerts(boId));
    }

    /** The receipt account and brokerage amount are stored and the bill goes to the operator's audit. */
    @Test
    public void billingInformationIsStored() {
        submitOperateInfo();
        // The stored fields are joined by '|', and the brokerage of 500 yuan is kept as 50000 fen.
        assertEquals("张三贸易公司|6222020200112233|中国工商银行北京分行|102100000012|0.0|50000",
                funds.offerBillOperateInfo(boId));
        // Submitting billing moves the bill to status 3, and the timeline then titles its current
        // step as the operation audit.
        assertEquals(3, funds.offerBillStatus(boId));
        assertEquals("操作审核", ((TextView) row(openTimeline().refreshList, 1).findViewById(R.id.title)).getText().toString());
    }

    /** The receipt form's checks: an account of 12 digits for the bank number, a brokerage below the bill total. */
    @Test
    public void billingInformationRefusesBadInput() {
        funds.advanceOfferBill(boId);
        OfferBillDetailActivity detail = openTimeline();
        action(detail, 0).performClick();
        BillingInformationActivity billing = follow(detail, BillingInformationActivity.class);
        assertTrue(drawn(billing).contains("No." + funds.offerBillFund(boId)));
        // each field says what goes in it
        for (TextView field : new TextView[]{billing.accountNameEdit, billing.accountSerinoEdit, billing.bankNameText,
                billing.bankSerinoEdit, billing.brokerageAmountEdit}) {
            // Every field must carry a non-empty hint.
            assertTrue(field.getHint() != null && field.getHint().length() > 0);
        }
        billing.commitButton.performClick();
        // With every field empty, the first error names the receipt account.
        assertEquals(billing.getString(R.string.please_enter_receipt_account_name), ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(1);
        billing.accountNameEdit.setText("张三贸易公司");
        billing.accountSerinoEdit.setText("6222020200112233");
        billing.bankNameText.setText("中国工商银行北京分行");
        // A four-digit bank number is refused because twelve digits are required.
        billing.bankSerinoEdit.setText("1021");
        billing.commitButton.performClick();
        assertEquals("大额行号为12位", ShadowToast.getTextOfLatestToast());
        AppTestSupport.settle(1);
        billing.bankSerinoEdit.setText("102100000012");
        // A brokerage of 1,000,000 yuan equals the 100万元 total, and the brokerage must be strictly
        // less, so it is refused.
        billing.brokerageAmountEdit.setText("1000000");
        billing.commitButton.performClick();
        assertEquals("返佣金额必须小于报单总额", ShadowToast.getTextOfLatestToast());
        // Nothing is stored after the refusals.
        assertEquals(null, funds.offerBillOperateInfo(boId));
    }

    /** Reopened over the bank picked before, the bank search lists the banks matching its name. */
    @Test
    public void bankSearchReopensWithThePickedBank() {
        // Registers a bank in the tool area so that the bank search has something to match.
        backend.area(ToolRoutes.class).addBank("中国工商银行北京市分行营业部", "102100000012");
        funds.advanceOfferBill(boId);
        OfferBillDetailActivity detail = openTimeline();
        action(detail, 0).performClick();
        BillingInformationActivity billing = follow(detail, BillingInformationActivity.class);
        // Tapping the bank name opens the bank search fragment.
        billing.bankNameText.performClick();
        AppTestSupport.settle(2);
        BankSearchFragment search = billing.bankSearchFragment;
        search.mClearableEditText.setText("工商银行");
        AppTestSupport.settle(10);
        // Picking the first result copies its name into the billing form.
        row(search.refreshList, 0).performClick();
        assertEquals("中国工商银行北京市分行营业部", billing.bankNameText.getText().toString());

        // Reopening the search over a picked bank must list that bank again without new typing.
        billing.bankNameText.performClick();
        AppTestSupport.settle(10);
        assertEquals(View.VISIBLE, search.refreshList.getVisibility());
        assertEquals("中国工商银行北京市分行营业部", ((TextView) row(search.refreshList, 0).findViewById(R.id.bank_name)).getText().toString());
    }

    /** At the endorse step the timeline opens the endorsement account, the overview and the income. */
    @Test
    public void endorseStepOpensEndorseOverviewAndIncome() {
        submitOperateInfo();
        // One advance after billing reaches the endorse step, which offers three actions in the
        // order tested below.
        funds.advanceOfferBill(boId);
        OfferBillDetailActivity detail = openTimeline();

        assertEquals("背书账号", action(detail, 0).getText().toString());
        action(detail, 0).performClick();
        EndorseInfoActivity endorse = follow(detail, EndorseInfoActivity.class);
        assertEquals("票友一号资金", endorse.endorseAccountText.getText().toString());
        assertEquals("中国工商银行北京分行", endorse.bankName.getText().toString());
        assertTrue(drawn(endorse).contains("票友一号资金"));
        endorse.copy.performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) endorse.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text starts with the endorsement label on its own line, followed by the
        // account name.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("背书账户\n票友一号资金"));

        assertEquals("个人收益", action(detail, 1).getText().toString());
        action(detail, 1).performClick();
        PersonalIncomeActivity income = follow(detail, PersonalIncomeActivity.class);
        // The income screen shows the 500 yuan brokerage with two decimals, and the total in 万元.
        assertEquals("500.00元", income.agentAmountText.getText().toString());
        assertEquals("100万元", income.billTotalText.getText().toString());
        assertTrue(drawn(income).contains("500.00元"));

        assertEquals("打款总览", action(detail, 2).getText().toString());
        action(detail, 2).performClick();
        TransOverviewActivity overview = follow(detail, TransOverviewActivity.class);
        // The overview shows the total in yuan: 100万元 reads 1000000.00元.
        assertEquals("1000000.00元", overview.billTotalText.getText().toString());
        assertEquals("张三贸易公司", overview.receiptAccountNameText.getText().toString());
        assertTrue(overview.billDaysText.getText().toString().startsWith("90+3"));
        assertTrue(drawn(overview).contains("张三贸易公司"));
    }

    /** The voucher of the fund's transfer is shown and the receipt confirmed. */
    @Test
    public void voucherIsConfirmed() {
        // Three advances after billing reach the confirm-receipt step.
        submitOperateInfo();
        funds.advanceOfferBill(boId);
        funds.advanceOfferBill(boId);
        funds.advanceOfferBill(boId);
        OfferBillDetailActivity detail = openTimeline();
        assertEquals("确认收款", action(detail, 0).getText().toString());
        action(detail, 0).performClick();
        // not made visible: drawing the voucher's image file needs the host's java.io opened (see README)
        PaymentVoucherActivity voucher = Robolectric.buildActivity(PaymentVoucherActivity.class, nextIntent(detail))
                .create().start().postCreate(null).resume().get();
        AppTestSupport.settle(10);
        assertTrue(voucher.fundInfo.getText().toString().contains("商票秒贴"));
        assertEquals(View.VISIBLE, voucher.commitButton.getVisibility());
        voucher.commitButton.performClick();
        AppTestSupport.settle(15);
        // Confirming moves the bill to status 7, which the timeline titles as a successful trade.
        assertEquals(7, funds.offerBillStatus(boId));
        assertEquals("交易成功", ((TextView) row(openTimeline().refreshList, 1).findViewById(R.id.title)).getText().toString());
    }

    /** A done bill is evaluated; the evaluation shows on the fund's detail. */
    @Test
    public void doneBillIsEvaluated() throws Exception {
        submitOperateInfo();
        funds.advanceOfferBill(boId);
        funds.advanceOfferBill(boId);
        funds.advanceOfferBill(boId);
        // the receipt confirmed as PaymentVoucherPresenter sends it
        assertEquals(0, RestClient.fundApi().commitPaymentVoucher(user.getSid(), boId).execute().body().code);
        OfferBillDetailActivity detail = openTimeline();
        assertEquals("评价", action(detail, 0).getText().toString());
        action(detail, 0).performClick();
        OfferBillEvaluationActivity eval = follow(detail, OfferBillEvaluationActivity.class);
        // A five-star rating maps to the top rating text.
        eval.ratingBar.setRating(5);
        assertEquals("非常满意，无可挑剔", eval.ratingBarText.getText().toString());
        assertTrue(drawn(eval).contains("业务熟练"));
        eval.rateCheck2.setChecked(true);
        eval.content.setText("放款很快");
        eval.commitButton.performClick();
        AppTestSupport.settle(15);
        // The evaluation moves the bill to status 11.
        assertEquals(11, funds.offerBillStatus(boId));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // Opens the fund's detail by the bill's fund serial number; row 1 under the header holds
        // the new evaluation.
        Intent toFund = new Intent().putExtra("EXTRA_FUND_SERINO", funds.offerBillFund(boId));
        FundDetailActivity fund = Robolectric.buildActivity(FundDetailActivity.class, toFund).setup().get();
        AppTestSupport.settle(10);
        View evalRow = row(fund.refreshList, 1);
        assertEquals("放款很快", ((TextView) evalRow.findViewById(R.id.content)).getText().toString());
    }
}
