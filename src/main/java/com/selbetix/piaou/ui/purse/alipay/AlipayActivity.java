/*
 * Runs an Alipay payment for an order whose signed pay info arrives in the intent, then reports
 * the outcome to the caller. onCreate reads the pay info, pulls the out_trade_no value from it as
 * the order number, and posts pay so that it starts after onCreate returns. pay starts a
 * background thread. Results are expected as message 2 on mHandler, carrying the raw result
 * string, which handleAlipayResult parses. Status 9000 returns RESULT_OK with the order number;
 * any other status shows a dialog and leaves on dismiss.
 */
package com.selbetix.piaou.ui.purse.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selbetix.piaou.R;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.purse.PayActivity;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.widget.dialog.PuAlertDialog;

public class AlipayActivity extends BaseActivity {
    public static String EXTRA_PAY_INFO = "EXTRA_PAY_INFO";

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * show dialogs.
     */
    private Handler mHandler = createHandler();
    String payInfo;
    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        payInfo = getIntent().getStringExtra(EXTRA_PAY_INFO);
        orderNo = getAlipayNoOrder(payInfo);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                pay(payInfo);
            }
        });
    }

    private void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private Handler createHandler() {
        return new Handler() {
            public void handleMessage(Message msg) {
                // Only what 2 is handled, and its obj must be a String. Other messages go straight
                // to the base handler.
                switch (msg.what) {
                    case 2: {
                        handleAlipayResult((String) msg.obj);
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    public void handleAlipayResult(String result) {
        PayResult payResult = new PayResult(result);
        L.d(payResult.getResult());
        String resultStatus = payResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            doResult(orderNo);
        } else {
            String message;
            // “8000”代表支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                message = "支付结果确认中" + ",交易状态码：" + resultStatus;
            } else {
                // 其他值判断为支付失败
                message = "支付失败" + ",交易状态码：" + resultStatus;
            }
            // Both the pending and the failure case leave through this dialog without setResult,
            // so the caller sees the default cancelled result.
            PuAlertDialog.showDialog(mActivity, "提示", message, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onPageBack();
                }
            });
        }
    }

    private void doResult(String orderNo) {
        Intent data = new Intent();
        data.putExtra(PayActivity.EXTRA_ORDER_NO, orderNo);
        setResult(RESULT_OK, data);
        onPageBack();
    }

    /**
     * 从支付信息中提取订单号
     */
    private String getAlipayNoOrder(String payInfo) {
        // Any exception, such as a null payInfo, is caught, and an empty order number is returned.
        try {
            String argument = "out_trade_no=";
            // For a=1&out_trade_no=123&b=2 the start index is just past the 13-character key,
            // giving 123&b=2. The next line cuts at the first & to leave 123.
            String noOrder = payInfo.substring(payInfo.indexOf(argument) + argument.length());
            noOrder = noOrder.substring(0, noOrder.indexOf("&"));

            return noOrder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
