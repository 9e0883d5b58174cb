/*
 * Fills one fund row from a Fund. bindData writes the rate, update time, unit, serial number,
 * name, optional purchase note, remaining amount with region, and sold-out styling into views
 * inherited from BaseFundItemView. Each branch sets every view it touches in both outcomes, so a
 * reused row keeps no text from a previous fund. parseArea turns the fund's area string into the
 * region label.
 */
package com.selbetix.piaou.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Fund;
import com.selbetix.piaou.bean.RateInfo;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.NumberUtils;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.utils.Utils;

/**
 * 基金条目view
 */
public class FundItemView extends BaseFundItemView {

    public FundItemView(Context context) {
        super(context);
    }

    public FundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    public void bindData(final Fund fund) {
        // A null fund leaves the row exactly as it was.
        if (fund == null) {
            return;
        }
        RateInfo rateInfo = fund.getRateInfo();
        if (rateInfo != null) {
            //8%/三年/11-01更新
            rate.setText(TextTools.getRateValue(3, rateInfo.getRate(), rateInfo.getType()));
            updateTime.setText(rateInfo.getType() + "/" +
                    DateFormatUtils.formatFundTime(rateInfo.getUpdateTime()) + "更新");
            rateUnit.setText(TextTools.getRateUnit(rateInfo.getType()));
            // The extra rate is appended to the unit only when it is positive, formatted by
            // NumberUtils.scaleFormat with scale 0.
            if (rateInfo.getRatePlus() > 0) {
                rateUnit.setText(rateUnit.getText() + "+" + NumberUtils.scaleFormat(0, rateInfo.getRatePlus()));
            }
        } else {
            // Without rate info the three rate views are cleared rather than left holding another
            // fund's text.
            rate.setText("");
            updateTime.setText("");
            rateUnit.setText("");
        }
        //A124218
        serino.setText("No." + fund.getSeriNo());
        shortName.setText(fund.getShortName());
        //起投1万元
        if (getContext() instanceof MainActivity) {
            transDeclare.setText(fund.getTransDeclare());
            transDeclare.setVisibility(VISIBLE);
        } else {
            transDeclare.setVisibility(GONE);
        }
        //剩1万元 | 广东
        detail.setText("剩" + NumberUtils.fundMoneyFormat2(fund.getFundLeft()) + "元" + "  |  " + parseArea(fund.getArea()));

        // A remaining amount of zero or less counts as sold out: the sold-out marker shows and the
        // box switches to the gray background.
        if (fund.getFundLeft() <= 0) {
            sellOut.setVisibility(VISIBLE);
            bgBox.setBackgroundResource(R.drawable.bg_fund_gray);
        } else {
            bgBox.setBackgroundResource(R.drawable.bg_fund);
            sellOut.setVisibility(GONE);
        }
    }

    /**
     * Examples: "广东#广东" returns "广东"; "广东#深圳" returns "广东 深圳"; an empty value or one without "#"
     * returns "全国".
     */
    private String parseArea(String area) {
        if (Utils.isNotEmpty(area) && area.contains("#")) {
            // The -1 limit keeps trailing empty pieces, so any string containing "#" yields at
            // least two elements. Only the first two pieces are compared, so "a#a#b" returns "a".
            String[] split = area.split("#", -1);
            if (Utils.equals(split[0], split[1])) {
                return split[0];
            } else {
                return area.replace("#", " ");
            }
        } else {
            return "全国";
        }
    }

}
