/*
 * Assembles the full member list of a group for display, marking each admin and the owner with a
 * group role. The work runs on an RxJava io thread: members and users are read from local database
 * services and admins from the Hyphenate SDK's cached group. The finished list reaches the view on
 * the main thread. Each subscription is kept in a CompositeDisposable, so clearDisposable can stop
 * pending results from reaching the view.
 */
package com.selbetix.piaou.ui.chat.presenter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.GroupMemberDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.chat.contract.GroupMembersContract;
import com.selbetix.piaou.utils.ContactUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GroupMembersPresenter implements GroupMembersContract.Presenter {

    private final GroupMembersContract.View contractView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public GroupMembersPresenter(GroupMembersContract.View contractView) {
        this.contractView = contractView;
    }

    @Override
    public void groupMembers(final int captainId, final String groupId) {
        disposables.add(Observable.create(new ObservableOnSubscribe<List<UserInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UserInfo>> e) throws Exception {
                List<UserInfo> memberInfos = GroupMemberDbService.getGroupMember(groupId);
                EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
                if (emGroup != null) {
                    List<UserInfo> groupAdmin = UserInfoDbService.getUserList(ContactUtils.easeIdToUid(emGroup.getAdminList()));
                    for (UserInfo userInfo : groupAdmin) {
                        if (userInfo != null) {
                            userInfo.setGroupRule(UserInfo.GroupRule.ADMIN);
                        }
                    }
                    // Admins go in front of the plain members. With members [m1, m2], admins [a1]
                    // and owner o, the final order is [o, a1, m1, m2].
                    memberInfos.addAll(0, groupAdmin);
                }
                UserInfo groupCaptain = UserInfoDbService.getUserInfo(captainId);
                if (groupCaptain != null) {
                    groupCaptain.setGroupRule(UserInfo.GroupRule.OWNER);
                    // Inserted last at index 0, so the owner leads the list even ahead of the
                    // admins.
                    memberInfos.add(0, groupCaptain);
                }
                e.onNext(memberInfos);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<UserInfo>>() {

                    // Holds the list from onNext so onComplete can deliver it; the source above
                    // emits exactly one list.
                    List<UserInfo> finalUserList;

                    @Override
                    public void onComplete() {
                        contractView.userList(finalUserList);
                    }

                    @Override
                    public void onNext(List<UserInfo> userList) {
                        finalUserList = userList;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
    }

    @Override
    public void clearDisposable() {
        disposables.clear();
    }
}
