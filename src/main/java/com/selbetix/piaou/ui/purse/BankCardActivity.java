/*
 * Shows the user's bound bank card, or an add-card entry when none is bound, and runs both the
 * unbind and add flows through child screens started for a result. The card list arrives in the
 * launching intent under EXTRA_CARDS and is kept in currBindBankCards. refreshView reads that list
 * to switch between the card panel, the add panel and the toolbar's unbind button. Unbinding goes
 * confirm dialog, then pay-password check, then presenter.unbindCard, and unbindCardSuccess clears
 * the list. Adding goes pay-password check, then BindCardPayActivity, then presenter.purseDetail,
 * and showPurseDetail replaces the list. Both paths post a RefreshPurseDetailEvent on the bus.
 */
package com.selbetix.piaou.ui.purse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Card;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.contract.BankCardContract;
import com.selbetix.piaou.ui.purse.presenter.BankCardPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

import java.util.ArrayList;

public class BankCardActivity extends BaseActivity implements BankCardContract.View {

    /**
     * Request codes that let onActivityResult tell which child screen returned; each must differ
     * from the other two.
     */
    public static int UNBIND_PASSWORD_REQUEST = 1;

    public static int ADD_CARD_PASSWORD_REQUEST = 2;

    public static int ADD_CARD_REQUEST = 3;

    /**
     * Intent key for the ArrayList of Card read in onCreate.
     */
    public static String EXTRA_CARDS = "EXTRA_CARDS";

    @BindView(R.id.show_card)
    View showCard;

    @BindView(R.id.add_card)
    View addCard;

    @BindView(R.id.bank_name)
    TextView bankName;

    @BindView(R.id.bank_no)
    TextView bankNo;

    BankCardContract.Presenter presenter;

    /**
     * Unbind button returned by the toolbar; refreshView hides it when no card is bound, so unbind
     * is only offered while a card is shown.
     */
    View unbindMenu;

    /**
     * Only the first element is displayed or unbound.
     */
    ArrayList<Card> currBindBankCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        presenter = new BankCardPresenter(this);
        // Must be read before initView, because initView ends with refreshView on this list.
        currBindBankCards = getIntent().getParcelableArrayListExtra(EXTRA_CARDS);
        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.bank_card);
        // Unbind asks for confirmation first; only the confirm button moves on to password
        // verification, whose result comes back under UNBIND_PASSWORD_REQUEST.
        unbindMenu = toolbar.setRightButton(R.string.unbind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PuAlertDialog(mActivity)
                        .setTitle("解绑银行卡")
                        .setDesc("银行卡解除绑定后，将影响提现操作，是否确认解绑银行卡？")
                        .setCancelListener("否", null)
                        .setConfirmListener("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityLauncher.toVerifyPayPasswordActivity(
                                        mActivity, 0L, UNBIND_PASSWORD_REQUEST);
                                CommonStats.stats(mActivity, CommonStats.钱包_银行卡_解绑银行卡);
                            }
                        }).show();
            }
        });
        refreshView(currBindBankCards);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == UNBIND_PASSWORD_REQUEST) {
            showProgressDialog();
            // The verified password comes back as an extra; the card to unbind is the first bound
            // card, passed to the presenter by its agreement number.
            String pwd = data.getStringExtra(VerifyPayPasswordActivity.RESULT_PASSWORD);
            Card card = currBindBankCards.get(0);
            if (Utils.isNull(pwd) || Utils.isNull(card)) {
                return;
            }
            presenter.unbindCard(pwd, card.getAgreeNO());
            CommonStats.stats(mActivity, CommonStats.钱包_银行卡_添加银行卡_密码确认);
        } else if (requestCode == ADD_CARD_PASSWORD_REQUEST) {
            String pwd = data.getStringExtra(VerifyPayPasswordActivity.RESULT_PASSWORD);
            if (Utils.isNull(pwd)) {
                return;
            }
            // Passes on the verified password together with 0.01 and type 1, matching the 0.01
            // notice BindCardPayActivity shows for type 1; its result returns here as
            // ADD_CARD_REQUEST.
            ActivityLauncher.toBindCardPayActivity(mActivity, pwd, 0.01, null, 1, ADD_CARD_REQUEST);
            CommonStats.stats(mActivity, CommonStats.钱包_银行卡_添加银行卡_密码确认);
        } else if (requestCode == ADD_CARD_REQUEST) {
            // After a card is added, the list is reloaded through the presenter rather than built
            // locally; showPurseDetail then redraws the view.
            showProgressDialog();
            presenter.purseDetail();
            BusProvider.post(new CommonEvent.RefreshPurseDetailEvent());
        }
    }

    @OnClick(R.id.add_card)
    void clickAddCard() {
        ActivityLauncher.toVerifyPayPasswordActivity(mActivity, 0L, ADD_CARD_PASSWORD_REQUEST);
        CommonStats.stats(mActivity, CommonStats.钱包_银行卡_添加银行卡);
    }

    @Override
    public void unbindCardSuccess() {
        dismissProgressDialog();
        toast(R.string.unbind_success);
        // Empties the held list in place so the following refreshView shows the add entry.
        currBindBankCards.clear();
        refreshView(currBindBankCards);
        BusProvider.post(new CommonEvent.RefreshPurseDetailEvent());
    }

    @Override
    public void showPurseDetail(ArrayList<Card> result) {
        dismissProgressDialog();
        currBindBankCards = result;
        refreshView(result);
    }

    /**
     * An empty list shows only the add entry and hides unbind; otherwise the first card is shown
     * with its bank name and a masked number, for example last four bits 1234 gives "**** ****
     * **** 1234". A null first card keeps whatever text was there before.
     */
    void refreshView(ArrayList<Card> result) {
        if (Utils.isEmpty(result)) {
            unbindMenu.setVisibility(View.GONE);
            addCard.setVisibility(View.VISIBLE);
            showCard.setVisibility(View.GONE);
        } else {
            unbindMenu.setVisibility(View.VISIBLE);
            addCard.setVisibility(View.GONE);
            showCard.setVisibility(View.VISIBLE);
            Card card = result.get(0);
            if (card != null) {
                bankName.setText("" + card.getBankName());
                bankNo.setText("**** **** **** " + card.getLastFourBits());
            }
        }

    }

}
