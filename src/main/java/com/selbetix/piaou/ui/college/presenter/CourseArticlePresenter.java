/*
 * Loads one course's detail for an article view. The request path is built from the column id and
 * an optional source tag, and the response is turned into a Course and given to the view. Failures
 * go to UITools.showFail, and the presenter holds no state besides the view.
 */
package com.selbetix.piaou.ui.college.presenter;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.bean.Course;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.CourseDetailResult;
import com.selbetix.piaou.ui.college.contract.CourseArticleContract;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;

import retrofit2.Response;

public class CourseArticlePresenter implements CourseArticleContract.Presenter{

    private final CourseArticleContract.View contractView;

    public CourseArticlePresenter(CourseArticleContract.View view) {
        this.contractView = view;
    }

    @Override
    public void courseDetail(String columnId, String from) {
        String partUrl;
        // With a non-empty from, both values go into the path's query: columnId 12 and from push
        // give lecture/detail?columnId=12&from=push. Otherwise the bare path is used and columnId
        // travels only as its own argument.
        if (Utils.isNotEmpty(from)) {
            partUrl = String.format("piaoyou/mobile/lecture/detail?columnId=%s&from=%s", columnId, from);
        } else {
            partUrl = "piaoyou/mobile/lecture/detail";
        }
        RestClient.courseApi().courseDetailDynamicUrl(BaseApplication.sid(), columnId, partUrl).enqueue(new PuCallback<CourseDetailResult>(contractView) {
            @Override
            public void onSuccess(Response<CourseDetailResult> response) {
                CourseDetailResult result = response.body();
                Course course = result.buildCourse();
                contractView.showCourseDetail(course);
            }

            @Override
            public void onFailure(String message) {
                UITools.showFail(contractView, message);
            }
        });
    }
}
