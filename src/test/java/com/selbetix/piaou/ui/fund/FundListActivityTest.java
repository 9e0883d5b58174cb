/*
 * Exercises the fund screens against a local backend seeded with one fund. The tests cover the
 * list, a province-only area, the recruiting-ad box, the detail with its customer-service chat,
 * sending an offer bill and finding it among my bills, and the form's refusals. setUp keeps the
 * fund's serial number, which later checks compare with the row's "No." label and the detail
 * intent's extra. openDetail builds on openList by clicking the first row and following the
 * started activity. Amounts are kept in fen: 5_000_000_000 fen is 5000万元, and 1万元 is 1,000,000
 * fen.
 */
package com.selbetix.piaou.ui.fund;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.chat.ChatActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.widget.FundItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

import backend.BackendServer;
import backend.FundRoutes;

import static com.selbetix.piaou.testsupport.FundTestSupport.follow;
import static com.selbetix.piaou.testsupport.FundTestSupport.row;
import static com.selbetix.piaou.testsupport.TransactionTestSupport.nextIntent;
import static com.selbetix.piaou.testsupport.FundTestSupport.drawn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fund products, a fund's detail, an offer bill sent from it, my offer bills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FundListActivityTest {

    private BackendServer backend;
    /**
     * The backend's fund area; tests seed, inspect and switch fund data through it.
     */
    private FundRoutes funds;
    private UserInfo user;
    private String serino;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        funds = backend.area(FundRoutes.class);
        user = AppTestSupport.logIn(backend, "13800138601", true);
        // 5000万元 at 3.6% a year
        serino = funds.addFund("商票秒贴", "票友一号资金", 5_000_000_000L, "年息", 3.6, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private FundListActivity openList() {
        // The list is started with an empty intent and given time to load before it is returned.
        FundListActivity list = Robolectric.buildActivity(FundListActivity.class, new Intent()).setup().get();
        AppTestSupport.settle(10);
        return list;
    }

    private FundDetailActivity openDetail() {
        FundListActivity list = openList();
        FundListFragment fragment = (FundListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        // Row 0 is the only fund seeded in setUp.
        row(fragment.refreshList, 0).performClick();
        return follow(list, FundDetailActivity.class);
    }

    /** The funds on sale are listed; a row opens the fund's detail. */
    @Test
    public void listsFundsAndOpensDetail() {
        FundListActivity list = openList();
        FundListFragment fragment = (FundListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        View item = row(fragment.refreshList, 0);
        assertTrue(item instanceof FundItemView);
        assertEquals("商票秒贴", ((TextView) item.findViewById(R.id.short_name)).getText().toString());
        assertEquals("No." + serino, ((TextView) item.findViewById(R.id.serino)).getText().toString());
        // With one fund listed, the empty-state image stays hidden.
        assertEquals(View.GONE, fragment.emptyImageView.getVisibility());
        // Checks that the name is actually rendered on screen, not only set on the view.
        assertTrue(drawn(list).contains("商票秒贴"));
        item.performClick();
        Intent detail = nextIntent(list);
        assertEquals(FundDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is keyed by the fund's serial number, passed under this extra.
        assertEquals(serino, detail.getStringExtra("EXTRA_FUND_SERINO"));
    }

    /** A fund sold in one province only is listed with that province. */
    @Test
    public void provinceOnlyFundIsListed() throws Exception {
        // the fund side gives a province without a city ("广东#")
        Field all = FundRoutes.class.getDeclaredField("funds");
        all.setAccessible(true);
        Object fund = ((Map<?, ?>) all.get(funds)).get(serino);
        Field area = fund.getClass().getDeclaredField("area");
        area.setAccessible(true);
        area.set(fund, "广东#");
        FundListActivity list = openList();
        FundListFragment fragment = (FundListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        View item = row(fragment.refreshList, 0);
        assertTrue(((TextView) item.findViewById(R.id.detail)).getText().toString().contains("广东"));
    }

    /** The recruiting ad follows the fund side's switch and opens its page; closed, it fades out. */
    @Test
    public void cooperateAdFollowsTheFundSide() {
        FundListActivity list = openList();
        FundListFragment fragment = (FundListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        // The ad is off by default, so its box starts hidden.
        assertEquals(View.GONE, fragment.fundCooperateBox.getVisibility());

        // The list only reads the switch when it loads, so the list is opened again after turning
        // the ad on.
        funds.setCooperateAd(true);
        list = openList();
        fragment = (FundListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, fragment.fundCooperateBox.getVisibility());
        fragment.fundCooperateBox.findViewById(R.id.open_fund_cooperate_ad).performClick();
        Intent ad = nextIntent(list);
        assertTrue(ad.getComponent().getClassName().endsWith(".BrowserActivity"));
        // The URL only has to begin with the constant, so anything appended to it is accepted.
        assertTrue(ad.getStringExtra("EXTRA_URL").startsWith(com.selbetix.piaou.Constant.FUND_COOPERATE_AD_URL));
        AppTestSupport.settle(1);
        fragment.fundCooperateBox.findViewById(R.id.close_fund_cooperate_ad).performClick();
        // Closing is checked through the fragment's flag rather than the box's visibility.
        assertTrue(fragment.isCloseFundCooperateImage);
    }

    /** The detail shows the fund and its evaluations; customer service opens the chat. */
    @Test
    public void detailShowsFundAndCustomerServiceChat() {
        FundDetailActivity detail = openDetail();
        // The header view is the first child of row 0 in the detail list.
        FundDetailHeaderView header = (FundDetailHeaderView) ((android.view.ViewGroup) row(detail.refreshList, 0)).getChildAt(0);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("票友一号资金", header.fundIntroduceFullName.getText().toString());
        // No evaluations exist yet, so the count reads zero and the no-evaluation view is shown,
        // while the commit button stays enabled.
        assertEquals("0条评价", header.evaluationCountText.getText().toString());
        assertEquals(View.VISIBLE, header.noEvalListView.getVisibility());
        assertTrue(header.commitButton.isEnabled());
        assertTrue(drawn(detail).contains("票友一号资金"));

        // Toolbar menu item 1 opens a dialog of contact options; the first option leads to the
        // chat screen.
        detail.toolbar.getMenu(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppTestSupport.settle(2);
        // The dialog's list has no children until it has settled, so the test settles before
        // picking the first option.
        ListView options = (ListView) dialog.findViewById(R.id.list_view);
        options.performItemClick(options.getChildAt(0), 0, 0);
        Intent chat = nextIntent(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    /** An offer bill sent from the form is stored; the result page and my list lead to it. */
    @Test
    public void offerBillSentFromDetailIsListed() {
        FundDetailActivity detail = openDetail();
        FundDetailHeaderView header = (FundDetailHeaderView) ((android.view.ViewGroup) row(detail.refreshList, 0)).getChildAt(0);
        // The phone field is prefilled from the logged-in user.
        assertEquals(user.getPhone(), header.phoneNumberEdit.getText().toString());
        // The total is entered in 万元, so "100" means 1,000,000 yuan.
        header.billTotalEdit.setText("100");
        header.organizationEdit.setText("中国工商银行");
        // The due date is 60 days ahead, at 86400000 ms a day.
        header.dateText.setText(DateFormatUtils.format(new Date(System.currentTimeMillis() + 60 * 86400000L)));
        header.commitButton.performClick();
        AppTestSupport.settle(10);

        FundResultActivity result = follow(detail, FundResultActivity.class);
        drawn(result);
        // 100万元 = 100000000 fen, taken from what the fund has left
        assertEquals(4_900_000_000L, funds.fundLeft(serino));
        // On a fresh backend the first bill gets id "1", and it stands at status 1 after
        // submission.
        assertEquals(1, funds.offerBillStatus("1"));
        result.findViewById(R.id.show_fund_detail).performClick();
        Intent toDetail = nextIntent(result);
        assertEquals(OfferBillDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("1", toDetail.getStringExtra("EXTRA_OFFER_BILL_ID"));

        // FundList's 报单管理 -> my offer bills -> the bill -> its fund snapshot
        FundListActivity list = openList();
        // The list's toolbar right button opens my offer bills.
        list.toolbar.getRightButton().performClick();
        OfferBillListActivity bills = follow(list, OfferBillListActivity.class);
        View billRow = row(bills.refreshList, 0);
        drawn(bills);
        assertEquals("中国工商银行", ((TextView) billRow.findViewById(R.id.cash_organization)).getText().toString());
        billRow.performClick();
        MyOfferBillActivity mine = follow(bills, MyOfferBillActivity.class);
        assertTrue(drawn(mine).contains("No." + serino));
        assertEquals("100万元", ((TextView) mine.offerBillView.findViewById(R.id.bill_value)).getText().toString());
        mine.findViewById(R.id.to_fund_detail).performClick();
        Intent snapshot = nextIntent(mine);
        assertEquals(FundDetailActivity.class.getName(), snapshot.getComponent().getClassName());
        // From my bill, the fund detail is opened with a parcelled snapshot of the fund rather
        // than its serial number.
        assertTrue(snapshot.getParcelableExtra("EXTRA_FUND_SNAPSHOT") != null);
    }

    /** The form's own checks and the stand-in's: empty total, a total beyond what the fund has left. */
    @Test
    public void offerBillFormRefusesBadInput() {
        FundDetailActivity detail = openDetail();
        FundDetailHeaderView header = (FundDetailHeaderView) ((android.view.ViewGroup) row(detail.refreshList, 0)).getChildAt(0);
        // With the total left empty, the form refuses before anything is sent.
        header.commitButton.performClick();
        assertEquals("请输入报单总额", ShadowToast.getTextOfLatestToast());
        // 6000万元 is 6,000,000,000 fen, more than the 5,000,000,000 fen left, so the backend
        // refuses it.
        header.billTotalEdit.setText("6000");
        header.commitButton.performClick();
        assertEquals("资金产品余额不足", ShadowToast.getTextOfLatestToast());
        header.billTotalEdit.setText("10");
        // A two-character acceptor name is under the four-character minimum.
        header.organizationEdit.setText("工行");
        header.commitButton.performClick();
        assertEquals("承兑机构不能小于4位", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts deducted anything from the fund.
        assertEquals(5_000_000_000L, funds.fundLeft(serino));
    }
}
