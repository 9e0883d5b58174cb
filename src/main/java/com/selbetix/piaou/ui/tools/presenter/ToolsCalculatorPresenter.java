/*
 * Handles three deprecated calculator requests: holiday info for a year, a discount calculation
 * and an adjusted-days calculation. Each is sent through the common API with the session id.
 * Holiday data is not passed to the view but stored in DatePickerDialog.festCache under its year.
 * The two calculation callbacks leave successful responses unused and only show failures on the
 * view.
 */
package com.selbetix.piaou.ui.tools.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.DiscountCalcResult;
import com.selbetix.piaou.net.result.GetFestResult;
import com.selbetix.piaou.ui.tools.contract.ToolsCalculatorContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.widget.datepacker.DatePickerDialog;

import java.util.Map;

import retrofit2.Response;

public class ToolsCalculatorPresenter implements ToolsCalculatorContract.Presenter {

    private final ToolsCalculatorContract.View contractView;

    public ToolsCalculatorPresenter(ToolsCalculatorContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    @Deprecated
    public void requestInitFestInfo(boolean isDiscount, int year) {
        RestClient.commonApi().getFestInfo(BaseApplication.sid(), year)
                .enqueue(new PuCallback<GetFestResult>(null) {
                    @Override
                    public void onSuccess(Response<GetFestResult> response) {
                        Map<String, GetFestResult.GetFestValue> data = response.body().data;
                        // The year captured from the method argument is the cache key, so each
                        // requested year's holiday map is stored under its own entry.
                        DatePickerDialog.festCache.put(year, data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    @Deprecated
    public void discountCalc(double fee, String buyCar, String firstBuyCarDate, int annualCount,
                             double lastCarRate, double lastCarFee, int type) {
        // Fee, rate and amount are converted with String.valueOf before sending, so a fee of
        // 1500.0 goes out as the text "1500.0", while annualCount and type stay ints.
        RestClient.commonApi().discountCalc(
                BaseApplication.sid(), String.valueOf(fee), buyCar, firstBuyCarDate, annualCount,
                String.valueOf(lastCarRate), String.valueOf(lastCarFee), type)
                .enqueue(new PuCallback<DiscountCalcResult>(contractView) {
                    @Override
                    public void onSuccess(Response<DiscountCalcResult> response) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }

    @Override
    @Deprecated
    public void adjustDaysCalc(String startDate, String endDate) {
        // The last argument is fixed at 4 for this request, so callers choose only the start and
        // end dates.
        RestClient.commonApi().adjustDaysCalc(BaseApplication.sid(), startDate, endDate, 4)
                .enqueue(new PuCallback<DiscountCalcResult>(contractView) {
                    @Override
                    public void onSuccess(Response<DiscountCalcResult> response) {
                    }

                    @Override
                    public void onFailure(String msg) {
                        UITools.showFail(contractView, msg);
                    }
                });
    }
}
