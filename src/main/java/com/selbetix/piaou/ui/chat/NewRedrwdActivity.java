/*
 * Collects an amount, a count for group chats and a greeting, and turns them into a paid red
 * packet. clickSubmit checks the input, saves the count and greeting, and asks the presenter to
 * place an order. On success the pay page opens for a result, and onActivityResult then either
 * sends at once or first polls the payment status. sendRedrwd asks the presenter to send the
 * packet, and initRedrwdSuccess returns the message body to the caller as the activity result.
 * Amounts are handled as cents.
 */
package com.selbetix.piaou.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.ExtraCode;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.chat.contract.NewRedrwdContract;
import com.selbetix.piaou.ui.chat.presenter.NewRedrwdPresenter;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.utils.KeyBoardUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.LoopProgressDialog;
import com.selbetix.piaou.widget.listener.BaseTextWatcher;
import com.selbetix.piaou.widget.listener.NumberTextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 发红包：填金额（群聊另填个数）和祝福语 → 下单 → 收银台支付 → 发出红包，
 * 把红包消息体（py_redrwd 的 JSON）交回聊天页（EXTRA_REDRWD_MESSAGE_BODY）。
 */
public class NewRedrwdActivity extends BaseActivity implements NewRedrwdContract.View {

    private static final int PAY_REQUEST = 1;
    private static final int MAX_NUMBER = 100;
    private static final String DEFAULT_GREETING = "票友多多，票源滚滚！";

    @BindView(R.id.new_redrwd_number_box)
    View numberBox;
    @BindView(R.id.new_redrwd_number)
    EditText numberEdit;
    @BindView(R.id.new_redrwd_amount_label)
    TextView amountLabel;
    @BindView(R.id.new_redrwd_amount)
    EditText amountEdit;
    @BindView(R.id.new_redrwd_greeting)
    EditText greetingEdit;
    @BindView(R.id.new_redrwd_total)
    TextView totalText;
    @BindView(R.id.new_redrwd_submit)
    TextView submitButton;

    NewRedrwdContract.Presenter presenter;

    EMConversation.EMConversationType conversationType;
    String conversationId;

    /**
     * 本次下单时的个数和祝福语，支付成功后发红包要用
     */
    int orderNumber;
    String orderGreeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_redrwd);
        conversationId = getIntent().getStringExtra(ExtraCode.EXTRA_CONVERSATION_ID);
        conversationType = (EMConversation.EMConversationType) getIntent().getSerializableExtra(ExtraCode.EXTRA_CONVERSATION_TYPE);
        // Without a type extra the page acts as a one-to-one chat: one packet and no count box.
        if (conversationType == null) {
            conversationType = EMConversation.EMConversationType.Chat;
        }
        presenter = new NewRedrwdPresenter(this, conversationId);
        initView();
    }

    private boolean isGroup() {
        return conversationType == EMConversation.EMConversationType.GroupChat;
    }

    private void initView() {
        toolbar.setTitle("发红包");

        // 单聊只发一个红包
        numberBox.setVisibility(isGroup() ? View.VISIBLE : View.GONE);
        amountLabel.setText(isGroup() ? "总金额" : "金额");

        NumberTextWatcher amountWatcher = new NumberTextWatcher(amountEdit, 5, 2);
        amountWatcher.setChangeNumberListener(new NumberTextWatcher.ChangeNumberListener() {
            @Override
            public void onChangeNumberListener(String str) {
                refreshTotal();
            }
        });
        amountEdit.addTextChangedListener(amountWatcher);
        numberEdit.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshTotal();
            }
        });
    }

    /**
     * 输入的金额（元）换成分；输入不合法时为 0
     */
    long inputCoin() {
        String text = Utils.text(amountEdit);
        // Empty text and a lone dot, as typed before any digit, both give 0 here; other text that
        // fails to parse is caught below.
        if (Utils.isEmpty(text) || Utils.equals(text, ".")) return 0;
        try {
            // Moving the point two places gives cents, and DOWN drops any further digits: 12.345
            // becomes 1234, and 0.009 becomes 0.
            return new BigDecimal(text).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    int inputNumber() {
        // Group count text goes through NumberUtils.parseInt with 0 as the fallback; one-to-one
        // chats always use 1.
        return isGroup() ? NumberUtils.parseInt(Utils.text(numberEdit), 0) : 1;
    }

    void refreshTotal() {
        long coin = inputCoin();
        totalText.setText(NumberUtils.formatRedrwdMoney(coin));
        // Submit is enabled only when both amount and count are positive; the upper bound and the
        // per-packet minimum are checked only in clickSubmit.
        submitButton.setEnabled(coin > 0 && inputNumber() > 0);
    }

    @OnClick(R.id.new_redrwd_submit)
    void clickSubmit() {
        long coin = inputCoin();
        int number = inputNumber();
        // The checks run as count, upper bound, amount, then per-packet minimum, and each returns
        // early, so only the first failure is shown.
        if (number <= 0) {
            toast("请填写红包个数");
            return;
        }
        if (number > MAX_NUMBER) {
            toast("一次最多发" + MAX_NUMBER + "个红包");
            return;
        }
        if (coin <= 0) {
            toast("请填写金额");
            return;
        }
        // Each packet needs at least one cent. For example, 0.05 is 5 cents, which is enough for 5
        // packets but not 6.
        if (coin < number) {
            toast("单个红包金额不可低于0.01元");
            return;
        }

        String greeting = Utils.text(greetingEdit);
        if (Utils.isEmpty(greeting)) {
            greeting = DEFAULT_GREETING;
        }
        // Saved apart from the input boxes so later edits don't change what is sent after payment.
        orderNumber = number;
        orderGreeting = greeting;

        KeyBoardUtils.hide(mActivity, amountEdit, numberEdit, greetingEdit);
        stats(CommonStats.发红包_塞钱进红包);
        showProgressDialog();
        // The conversation type goes by enum name, which the presenter compares with
        // GroupChat.name().
        presenter.submitRedrwdOrder(coin, number, conversationType.name(), greeting);
    }

    @Override
    public void submitOrderSuccess(String orderNo, long amount) {
        dismissProgressDialog();
        // The pay page gets the amount the server returned for the order, not the typed one.
        ActivityLauncher.toPayActivity(mActivity, orderNo, amount, PAY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled payments, other request codes and missing data end here, leaving the order and
        // the saved fields as they were.
        if (requestCode != PAY_REQUEST || resultCode != RESULT_OK || data == null) return;

        stats(CommonStats.发红包_支付成功);
        // 钱包支付即时到账；其它方式要等支付状态确认
        if (data.getIntExtra(PayActivity.EXTRA_PAY_METHOD, -1) == PayMethod.PIAOYOU_PURSER.code) {
            sendRedrwd();
        } else {
            // Other pay methods poll the order's status, and the packet is sent only from the
            // success callback.
            new LoopProgressDialog(this).loopPayStatus(data.getStringExtra(PayActivity.EXTRA_ORDER_NO), new LoopProgressDialog.LoopSuccessCallback() {
                @Override
                public void onSuccess() {
                    sendRedrwd();
                }
            });
        }
    }

    private void sendRedrwd() {
        showProgressDialog();
        // Uses the count and greeting saved at submit; the presenter adds the order id from its
        // last successful order.
        presenter.redrwdInit(conversationType.name(), orderNumber, orderGreeting);
    }

    @Override
    public void initRedrwdSuccess(String messageBody) {
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra(ExtraCode.EXTRA_REDRWD_MESSAGE_BODY, messageBody);
        // The result is set before onPageBack so the caller receives the body when this page
        // finishes.
        setResult(RESULT_OK, intent);
        onPageBack();
    }
}
