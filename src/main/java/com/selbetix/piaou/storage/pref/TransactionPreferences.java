/*
 * Remembers, per logged-in user, the ids of clicked transaction recommendations, newest first and
 * capped at 500. The list is kept as JSON in the private "TRANSACTION" file, under a key made of
 * the tag plus the current uid. It is cached in static fields together with the uid it was loaded
 * for. Both methods reload the cache whenever the current uid differs, so after an account switch
 * the next call loads that user's list.
 */
package com.selbetix.piaou.storage.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.utils.JsonWrapper;
import com.selbetix.piaou.utils.Utils;

import java.util.ArrayList;

public class TransactionPreferences extends Preferences {
    private static final String PREFERENCE_NAME = "TRANSACTION";
    private static final String TAG_TRANSACTION_RECOMMEND_CLICK_RECORD = "TAG_TRANSACTION_RECOMMEND_CLICK_RECORD";
    private static TransactionPreferences preferences;
    /**
     * Cached list for the uid held in transactionRecommendClickRecordsUid; null until the first
     * load.
     */
    private static ArrayList<String> transactionRecommendClickRecords;
    private static String transactionRecommendClickRecordsUid;

    private TransactionPreferences() {
    }

    public static TransactionPreferences getInstance() {
        if (preferences == null) {
            preferences = new TransactionPreferences();
        }
        return preferences;
    }

    @Override
    public SharedPreferences getPreference() {
        return BaseApplication.getApplication().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached list itself rather than a copy, so a caller that modifies it changes what
     * the next add will save.
     */
    public ArrayList<String> getTransactionRecommendClickRecord() {
        String uid = String.valueOf(BaseApplication.uid());
        if (transactionRecommendClickRecords == null || !uid.equals(transactionRecommendClickRecordsUid)) {
            transactionRecommendClickRecords = null;
            // The uid is recorded before loading, so later calls with the same uid are served from
            // the cache.
            transactionRecommendClickRecordsUid = uid;
            String json = getString(TAG_TRANSACTION_RECOMMEND_CLICK_RECORD + BaseApplication.uid(), "");
            if (Utils.isNotEmpty(json)) {
                transactionRecommendClickRecords = JsonWrapper.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            // If nothing is stored, or parsing yields null, the user starts with a new empty list.
            if (transactionRecommendClickRecords == null) {
                transactionRecommendClickRecords = new ArrayList<>();
            }
        }
        return transactionRecommendClickRecords;
    }

    public void addTransactionRecommendClickRecord(String id) {
        if (Utils.isEmpty(id)) {
            return;
        }
        // Loads the current user's list when the cache is empty or was loaded for another uid.
        if (transactionRecommendClickRecords == null || !String.valueOf(BaseApplication.uid()).equals(transactionRecommendClickRecordsUid)) {
            transactionRecommendClickRecords = getTransactionRecommendClickRecord();
        }

        // Inserts at the front without removing earlier occurrences, so a repeated id appears more
        // than once.
        transactionRecommendClickRecords.add(0, id);

        // An insert can push the list at most one entry over the cap, so removing the last one is
        // enough: 500 entries plus a new id gives 501, and the oldest is dropped, leaving 500.
        if (transactionRecommendClickRecords.size() > 500) {
            transactionRecommendClickRecords.remove(transactionRecommendClickRecords.size() - 1);
        }

        // Rewrites the whole list as JSON under the current user's key after every add.
        saveString(TAG_TRANSACTION_RECOMMEND_CLICK_RECORD + BaseApplication.uid(), JsonWrapper.toJson(transactionRecommendClickRecords));
    }

    @Override
    public void clear() {

    }
}
