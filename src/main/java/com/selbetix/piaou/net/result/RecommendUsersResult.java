/*
 * Turns the list of recommended users in a response into RecommendUser beans. buildRecommendUsers
 * skips null entries and asks each Data entry to build a bean from its uid, name and profile. It
 * keeps only the beans that Utils.isNotNull accepts.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.RecommendUser;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendUsersResult extends Result {

    public List<Data> data;

    /**
     * A null data gives a new empty list rather than null, so callers can iterate the result
     * without checking it first.
     */
    public List<RecommendUser> buildRecommendUsers() {
        if (data == null) {
            return new ArrayList<>();
        }
        List<RecommendUser> recommendUsers = new ArrayList<>();
        for (Data item : data) {
            if (item == null) {
                continue;
            }
            RecommendUser recommendUser = item.buildRecommendUser();
            if(Utils.isNotNull(recommendUser)) {
                recommendUsers.add(recommendUser);
            }
        }
        return recommendUsers;
    }

    public static class Data {
        public int uid;
        public String name;
        public String profile;

        public RecommendUser buildRecommendUser() {
            RecommendUser user = new RecommendUser();
            user.setUid(uid);
            user.setName(name);
            user.setProfile(profile);
            return user;
        }
    }
}
