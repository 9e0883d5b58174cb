/*
 * Adapts a contact list for a RecyclerView, sorted alphabetically with letter headers and section
 * lookup for a fast-scroll index. addUserInfos appends users, sets each one's initial letter and
 * sorts them. bindData depends on that order to show a header only on the first row of each letter
 * group. A tap opens the user's detail page. A long press offers friend deletion, which calls the
 * server and, only on success, updates local storage and posts a bus event. Callers must notify
 * the adapter themselves after adding or clearing rows.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.BusProvider;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ChangeFriendState;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.net.callback.PuCallback;
import com.selbetix.piaou.net.model.CommonModel;
import com.selbetix.piaou.net.result.Result;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.EaseCommonUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.UITools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;
import com.selbetix.piaou.widget.indexable.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements SectionIndexer {

    private List<UserInfo> datas = new ArrayList<>();
    /**
     * 27 section labels: index 0 is 'A', 25 is 'Z' and 26 is '#'.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_contact, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.userInfo = datas.get(position);
        holder.bindData();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns 0 for every position.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Walks from the requested section down to section 0 and returns the first row whose initial
     * matches that section. For example, if section 3 ('D') has no rows but 'C' starts at row 5,
     * the result is 5. Section 0 compares initials against the digits 0–9 rather than a letter. If
     * nothing matches, the result is 0. The cost can reach sections × items matches.
     */
    @Override
    public int getPositionForSection(int section) {

        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getItemCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(datas.get(j).getInitialLetter()), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(datas.get(j).getInitialLetter()),
                            String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }

        }
        return 0;

    }

    @Override
    public Object[] getSections() {

        // One single-character string per label, so 27 entries in the same order as mSections.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        UserInfo userInfo;
        TextView contactItemHeader;
        TextView contact_item_delete;

        ImageView contactItemAvatar;
        TextView contactItemName;
        AttestIconView attestIcon;
        TextView contactItemLabels;

        public ViewHolder(View itemView) {
            super(itemView);
            contactItemHeader = (TextView) itemView.findViewById(R.id.contact_item_header);
            contact_item_delete = (TextView) itemView.findViewById(R.id.contact_item_delete);

            contactItemAvatar = (ImageView) itemView.findViewById(R.id.contact_item_avatar);
            contactItemName = (TextView) itemView.findViewById(R.id.contact_item_name);
            attestIcon = (AttestIconView) itemView.findViewById(R.id.attest_icon);
            contactItemLabels = (TextView) itemView.findViewById(R.id.contact_item_labels);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail page with the user's id and display name for the user last
                    // bound to this holder.
                    ActivityLauncher.toUserDetailActivity(view.getContext(), userInfo.getId(), ContactUtils.getContactName(userInfo), "FriendsWidget");
                    CommonStats.stats(itemView.getContext(), CommonStats.通讯录_cell);
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The dialog has one option, so position 0 is the delete action.
                    String[] items = new String[]{"删除好友"};

                    PuItemSelectDialog.showDialog(view.getContext(), items, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int position, String item) {
                            if (position == 0) {

                                if (userInfo == null) {
                                    return;
                                }

                                // The user is copied to a final local so the callback acts on the
                                // chosen user even if the holder is rebound to another row before
                                // the response arrives.
                                final UserInfo target = userInfo;
                                CommonModel.changeFriendsState(itemView.getContext(), target.getId(), ChangeFriendState.DELETE, new PuCallback<Result>() {
                                    @Override
                                    public void onSuccess(Response<Result> response) {
                                        // Local storage and the bus event change only after the
                                        // server confirms. On failure only the message is shown,
                                        // and this adapter removes nothing itself.
                                        UITools.showToast(itemView.getContext(), R.string.already_delete);
                                        UserInfoDbService.updateAuthCode(target.getId(), -1);
                                        BusProvider.post(new CommonEvent.DeleteFriendEvent(target.getId()));
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        UITools.showToast(itemView.getContext(), message);
                                    }
                                });

                                // The tap is counted when the request is sent, whatever its
                                // outcome.
                                CommonStats.stats(itemView.getContext(), CommonStats.通讯录_删除好友);
                            }
                        }
                    });
                    return true;
                }
            });


        }

        void bindData() {

            if (userInfo == null) {
                return;
            }
            String initialLetter = userInfo.getInitialLetter();
            // A header appears on row 0 and wherever the initial differs from the previous row's.
            // Rows A, A, B get headers on rows 0 and 2. A null initial hides the header.
            if (getLayoutPosition() == 0 || (initialLetter == null || !initialLetter.equals(datas.get(getLayoutPosition() - 1).getInitialLetter())))
                setWordsHeadVisibility(initialLetter);
            else
                setWordsHeadVisibility(null);
            contactItemHeader.setText(userInfo.getInitialLetter());
            ImageDisplayWrapper.displayCircleAvatar(contactItemAvatar, userInfo.getProfile());

            attestIcon.bindData(userInfo);


            contactItemName.setText(ContactUtils.getContactName(userInfo));

            // Labels are '|'-separated and only the first is shown, so "x|y" displays "x". Empty
            // labels clear the text so a recycled row shows no stale label.
            if (Utils.isNotEmpty(userInfo.getLabels())) {
                String[] labels = userInfo.getLabels().trim().split("\\|");
                if (labels.length > 0) {
                    contactItemLabels.setText(labels[0]);
                }
            } else {
                contactItemLabels.setText("");
            }
        }

        public void setWordsHeadVisibility(String s) {
            if (TextUtils.isEmpty(s)) {
                contactItemHeader.setVisibility(View.GONE);
            } else {
                contactItemHeader.setVisibility(View.VISIBLE);
                contactItemHeader.setText(s);
            }
        }
    }


    public void addUserInfos(List<UserInfo> userInfos) {
        if (userInfos == null) {
            return;
        }
        datas.addAll(userInfos);

        // Sets the initial letter again for every row, old and new, before sorting.
        for (UserInfo userInfo : datas) {
            EaseCommonUtils.setUserInitialLetter(userInfo);
        }

        Collections.sort(datas, new Comparator<UserInfo>() {
            @Override
            public int compare(UserInfo user1, UserInfo user2) {

                // Equal initials are ordered by display name. Otherwise '#' always sorts last and
                // the other initials compare as strings, so "B" < "Z" < "#".
                if (user1.getInitialLetter().equals(user2.getInitialLetter())) {
                    return ContactUtils.getContactName(user1).compareTo(ContactUtils.getContactName(user2));
                } else {
                    if ("#".equals(user1.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(user2.getInitialLetter())) {
                        return -1;
                    }
                    return user1.getInitialLetter().compareTo(user2.getInitialLetter());
                }
            }
        });
    }

    /**
     * The caller must notify the adapter after clearing.
     */
    public void clearUserInfos() {
        this.datas.clear();
    }

}
