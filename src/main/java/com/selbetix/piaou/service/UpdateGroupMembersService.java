/*
 * Background service that syncs a chat group's member list from the Hyphenate server into the
 * local database, then fetches profiles for members not yet cached. start queues it only when the
 * network is connected, and onStartCommand moves the work to a new thread that may first compare
 * member counts. fetchGroupMembers then pages through members, and batchFriendList loads missing
 * profiles 50 at a time through chained async calls. A per-group marker in preferences, the first
 * member id of the last run, lets incremental runs stop early. SyncGroupMembersEvent(1) is posted
 * when the profile batches finish or member paging fails.
 */
package com.selbetix.piaou.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.result.BatchListResult;
import com.selbetix.piaou.storage.db.GroupMemberDbService;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.NetworkUtils;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateGroupMembersService extends AbsService {

    public static final String EXT_GROUP_ID = "EXT_GROUP_ID";
    public static final String EXT_IS_GET_FULL = "EXT_IS_GET_FULL";

    /**
     * Without a connection nothing is queued, so callers get no event at all.
     */
    public static void start(Context context, String groupId, boolean isGetFull) {
        if(!NetworkUtils.isConnected(context)){
            return;
        }

        Intent intent = new Intent(context, UpdateGroupMembersService.class);
        intent.putExtra(EXT_GROUP_ID, groupId);
        intent.putExtra(EXT_IS_GET_FULL, isGetFull);
        context.startService(intent);
    }

    /**
     * Used both as the member page size and as the profile batch size.
     */
    int PAGE_SIZE = 50;

    String groupId;
    boolean isGetFull;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        final String groupId = intent.getStringExtra(EXT_GROUP_ID);
        final boolean isGetFull = intent.getBooleanExtra(EXT_IS_GET_FULL, false);
        this.groupId = groupId;
        this.isGetFull = isGetFull;

        // An empty group id stops the service before any thread starts.
        if (Utils.isEmpty(groupId)) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Full mode fetches the group first and refetches members only when the count
                // differs from the local one. For example, 20 members with 3 admins gives 20 - 3 -
                // 1 = 16. Errors and equal counts stop the service.
                if (isGetFull) {
                    EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, new EMValueCallBack<EMGroup>() {
                        @Override
                        public void onSuccess(EMGroup value) {
                            BusProvider.post(new CommonEvent.RefreshGroupInfoEvent(value));
                            int groupMemberCount = value.getMemberCount() - value.getAdminList().size() - 1;
                            if (groupMemberCount != GroupMemberDbService.getGroupMemberCount(groupId)) {
                                BusProvider.post(new CommonEvent.SyncGroupMembersEvent(0, value));
                                fetchGroupMembers(groupId, isGetFull);
                            } else {
                                stopSelf();
                            }
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            stopSelf();
                        }
                    });
                } else {
                    // Incremental mode skips the count check and pages members straight away.
                    fetchGroupMembers(groupId, isGetFull);
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * isInit true means a full refetch: no stored marker is read, and the group's rows are cleared
     * before inserting. Otherwise paging stops at the stored marker. synchronized keeps two worker
     * threads from interleaving their fetches on this instance.
     */
    private synchronized void fetchGroupMembers(String groupId, boolean isInit) {
        List<String> easeMemberList = new ArrayList<String>();
        try {
            L.e("start fetch group members");
            String localLeastUserId = "";

            if (!isInit) {
                localLeastUserId = CommonPreferences.getInstance().groupLeastMemberUserId(groupId);
            }

            String nextCursor = "";
            EMCursorResult<String> result = null;
            while (true) {
                // Stops when the server returns the same cursor as the previous page, so a cursor
                // that does not advance cannot loop forever.
                if (result != null) {
                    if (Utils.equals(nextCursor, result.getCursor())) {
                        break;
                    }
                    nextCursor = result.getCursor();
                }

                result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, nextCursor, PAGE_SIZE);

                // On finding the marker, only the ids before it are new; e.g. a marker at index 12
                // of a 50-id page adds 12 ids and ends paging.
                if (result.getData().contains(localLeastUserId)) {
                    easeMemberList.addAll(result.getData().subList(0, result.getData().indexOf(localLeastUserId)));
                    break;
                } else {
                    easeMemberList.addAll(result.getData());
                }

                // An empty cursor or a short page, e.g. 30 ids when 50 were asked for, marks the
                // last page.
                if (TextUtils.isEmpty(result.getCursor()) || result.getData().size() != PAGE_SIZE) {
                    break;
                }
            }
        } catch (Throwable e) {
            // Any failure while paging posts the finish event and stops the service before the
            // database is touched.
            e.printStackTrace();
            L.e("start fetch group members error");
            BusProvider.post(new CommonEvent.SyncGroupMembersEvent(1));
            stopSelf();
            return;
        }

        if (isInit) {
            GroupMemberDbService.clearGroupMember(groupId);
        }
        GroupMemberDbService.insertGroupMemberList(groupId, ContactUtils.easeIdToUid(easeMemberList));

        // The first fetched id becomes the marker for the next incremental run; an empty fetch
        // leaves the old marker in place.
        if (easeMemberList.size() > 0) {
            CommonPreferences.getInstance().setGroupLeastMemberUserId(groupId, easeMemberList.get(0));
        }
        batchFriendList(groupId, filterUncacheUid(easeMemberList));
    }

    /**
     * Keeps only uids with no cached user info, so stored profiles are not requested again; null
     * yields an empty list.
     */
    private List<Integer> filterUncacheUid(List<String> easeMemberList) {
        if (easeMemberList == null) {
            return new ArrayList<>();
        }

        List<Integer> uidList = new ArrayList<>();
        for (String s : easeMemberList) {
            int uid = ContactUtils.easeIdToUid(s);
            if (UserInfoDbService.getUserInfo(uid) == null) {
                uidList.add(uid);
            }
        }
        return uidList;
    }

    /**
     * Each call sends one batch and recurses on the rest from its callback. For example, 120 uids
     * go out as 50, 50 and 20, and the fourth call gets an empty list, posts the finish event and
     * stops the service.
     */
    private void batchFriendList(final String groupId, final List<Integer> list) {
        if (Utils.isEmpty(list)) {
            BusProvider.post(new CommonEvent.SyncGroupMembersEvent(1));
            stopSelf();
            return;
        }

        int toIndex = PAGE_SIZE;
        if (toIndex >= list.size()) {
            toIndex = list.size();
        }

        List<Integer> subList = list.subList(0, toIndex);
        String idStr = "";
        // Joins the batch with commas and no trailing comma, e.g. [3, 7, 9] becomes 3,7,9.
        for (int i = 0; i < subList.size(); i++) {
            idStr = idStr + subList.get(i) + (i == subList.size() - 1 ? "" : ",");
        }

        final int finalToIndex = toIndex;
        RestClient.userInfoApi().batchFriendList(BaseApplication.sid(), idStr).enqueue(new PuCallback<BatchListResult>() {
            @Override
            public void onSuccess(Response<BatchListResult> response) {
                // Stores the returned profiles, then continues with the uids after this batch.
                UserInfoDbService.insertUserInfoList(response.body().buildUserInfos());
                batchFriendList(groupId, list.subList(finalToIndex, list.size()));
            }

            @Override
            public void onFailure(Call<BatchListResult> call, Throwable t) {
                super.onFailure(call, t);
                // Resets the saved marker and continues with the remaining batches.
                CommonPreferences.getInstance().setGroupLeastMemberUserId(groupId, "");
                batchFriendList(groupId, list.subList(finalToIndex, list.size()));
            }
        });
    }

}
