/*
 * Carries out a live viewer's actions on the current course: collecting it, reporting it, fetching
 * share info and checking whether the live has ended. Each action is a single asynchronous request
 * keyed by data from the LiveParam given at construction. Results go to toast, share or base
 * callbacks, and only the end-of-live check calls back into the view contract.
 */
package com.selbetix.piaou.ui.column.presenter;

import android.app.Activity;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LiveParam;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.callback.ShareCallback;
import com.selbetix.piaou.net.callback.ToastCallback;
import com.selbetix.piaou.net.result.CheckLiveIsOverResult;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.column.contract.LivePullContract;
import com.selbetix.piaou.utils.NumberUtils;

import retrofit2.Response;

public class LivePullPresenter implements LivePullContract.Presenter {
    private final LivePullContract.View contractView;
    private LiveParam liveParam;

    public LivePullPresenter(LivePullContract.View contractView, LiveParam liveParam) {
        this.contractView = contractView;
        this.liveParam = liveParam;
    }

    @Override
    public void columnCollect() {
        // The view must be an Activity, or the cast fails; the Activity also supplies the success
        // text for the toast.
        Activity activity = (Activity) contractView;
        RestClient.columnApi().columnCollect(BaseApplication.sid(), liveParam.getCourseId()).enqueue(new ToastCallback(activity, activity.getString(R.string.collect_success)));
    }

    @Override
    public void liveReport(String reason) {
        Activity activity = (Activity) contractView;
        // The report sends the session, the current user, the reason, the course, the owner id
        // parsed to an int, and a fixed 1.
        RestClient.columnApi().columnReport(BaseApplication.sid(), BaseApplication.uid(), reason, liveParam.getCourseId(), NumberUtils.parseInt(liveParam.getOwnerId()), 1).enqueue(new ToastCallback(activity, activity.getString(R.string.report_success)));
    }

    @Override
    public void share() {
        // The share info request is made with a fixed 7 and the course id; ShareCallback receives
        // the view and a stats constant for this action.
        RestClient.commonApi().getShareInfo(BaseApplication.sid(), 7, liveParam.getCourseId()).enqueue(new ShareCallback(contractView, CommonStats.直播_观众_更多_分享));
    }

    @Override
    public void addFriend() {

    }

    @Override
    public void checkLiveIsOver(String liveLink) {
        RestClient.columnApi().checkLiveIsOver(BaseApplication.sid(), liveLink).enqueue(new PuCallback<CheckLiveIsOverResult>(contractView){
            @Override
            public void onSuccess(Response<CheckLiveIsOverResult> response) {
                CheckLiveIsOverResult checkResult=response.body();
                // A response with no data means the live has ended; any data leaves the view
                // untouched.
                if(checkResult.data==null){
                    contractView.liveIsOver();
                }
            }
        });
    }
}
