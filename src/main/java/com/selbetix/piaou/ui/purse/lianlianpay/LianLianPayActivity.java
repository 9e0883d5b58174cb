package com.selbetix.piaou.ui.purse.lianlianpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.GeneratePaySignature;
import com.selbetix.piaou.bean.PayMethod;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.Utils;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Response;

/**
 * 连连支付（绑卡认证支付）：显示服务器签好的订单（商品、金额、银行卡、订单号），
 * 确认后向服务器核对该订单在连连支付的支付结果。已支付才返回 RESULT_OK（带回原 intent），
 * 未支付则留在本页并提示；返回键放弃支付。
 */
public class LianLianPayActivity extends BaseActivity implements BaseContract.View {

    public static final String EXTRA_GENERATE_PAY_SIGNATURE = "EXTRA_GENERATE_PAY_SIGNATURE";

    @BindView(R.id.lianlian_pay_goods)
    TextView goodsText;
    @BindView(R.id.lianlian_pay_amount)
    TextView amountText;
    @BindView(R.id.lianlian_pay_card)
    TextView cardText;
    @BindView(R.id.lianlian_pay_order)
    TextView orderText;
    @BindView(R.id.lianlian_pay_state)
    TextView stateText;

    GeneratePaySignature signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianlian_pay);
        toolbar.setTitle("连连支付");
        signature = getIntent().getParcelableExtra(EXTRA_GENERATE_PAY_SIGNATURE);
        if (signature == null || Utils.isEmpty(signature.getNoOrder())) {
            toast("订单信息有误");
            onPageBack();
            return;
        }
        initView();
    }

    private void initView() {
        goodsText.setText(Utils.isEmpty(signature.getNameGoods()) ? "绑定银行卡" : signature.getNameGoods());
        amountText.setText(String.format("¥%s", Utils.isEmpty(signature.getMoneyOrder()) ? "0.00" : signature.getMoneyOrder()));
        cardText.setText(String.format("银行卡：%s", maskCardNo(signature.getCardNo())));
        orderText.setText(String.format("订单号：%s", signature.getNoOrder()));
        stateText.setText("");
    }

    /**
     * 只露出后 4 位，如 6222020200112233 显示为 **** 2233
     */
    static String maskCardNo(String cardNo) {
        if (Utils.isEmpty(cardNo)) return "";
        String no = cardNo.replace(" ", "");
        if (no.length() <= 4) return no;
        return "**** " + no.substring(no.length() - 4);
    }

    @OnClick(R.id.lianlian_pay_confirm)
    void clickConfirm() {
        showProgressDialog();
        stateText.setText("正在确认支付结果…");
        RestClient.purseApi().checkOrderNo(BaseApplication.sid(), PayMethod.LIANLIANPAY.code, signature.getNoOrder())
                .enqueue(new PuCallback<Result>(this) {
                    @Override
                    public void onSuccess(Response<Result> response) {
                        dismissProgressDialog();
                        stateText.setText("支付成功");
                        Intent data = getIntent();
                        data.putExtra(EXTRA_GENERATE_PAY_SIGNATURE, signature);
                        setResult(RESULT_OK, data);
                        onPageBack();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissProgressDialog();
                        stateText.setText(Utils.isEmpty(message) ? "支付未完成" : "支付未完成：" + message);
                    }
                });
    }
}
