package com.selbetix.piaou.ui.moment.contract;

import android.content.Context;

import com.selbetix.piaou.BaseContract;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.result.ImpressInfoResult;

import java.util.List;

/**
 * Declares the calls between a user detail screen and its presenter. They cover loading the
 * profile and that user's moments page by page, sharing, adding or deleting the friend, editing
 * the memo, and reading, adding, voting on, liking or unliking impression tags. Most requests have
 * a matching success callback and many also have a failure callback carrying a message.
 */
public interface UserDetailContract {

    interface Presenter extends BaseContract.Presenter {

        /**
         * Page numbering for userMoments starts at 1, like the other moment contracts.
         */
        int FIRST_PAGE = 1;

        void getUserDetail();

        void shareUserInfo();

        void userMoments(boolean isLoadMore);

        void addTheFriend(final Context context);

        void deleteTheFriend(final Context context);

        void getImpressInfo();

        void modifyMemo(String newMemo);

        void addImpressTag(String tag);

        void impressLike();

        void impressUnlike();

        void voteImpressTag(String tagId);

    }

    interface View extends BaseContract.View {

        void showUserDetailSuccess(UserInfo userInfo);

        void showAddFriendResult(String result);

        void showModifyMemoResult(String newMemo, String pinyin);

        void addImpressTagSuccess(List<ImpressInfoResult.Tag> tags);

        void showDeleteFriendResult(String result);

        void addImpressTagFail(String msg);

        void getImpressInfoFail(String msg);

        void showImpressInfoSuccess(ImpressInfoResult result);

        void showUserMomentsSuccess(List<Feed> list, int currentPage);

        void showUserMomentsFail(String msg);

        void getUserDetailFail(String msg);

    }

}
