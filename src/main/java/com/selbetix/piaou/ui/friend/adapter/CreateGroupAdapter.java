/*
 * Shows a contact list for choosing group members, sorted alphabetically with letter headers, and
 * tracks which rows are checked. addUserInfos appends users, recomputes every initial letter and
 * re-sorts the whole list. bindData then draws a header only where the initial letter changes from
 * the row above. Row taps add or remove the user in checkDatas, which bindData reads to draw the
 * checkbox and getCheckDatas hands back to the caller. addModel supplies member ids and a mode; in
 * mode 1, rows whose id is in that list are shaded and disabled.
 */
package com.selbetix.piaou.ui.friend.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.utils.ContactUtils;
import com.selbetix.piaou.utils.EaseCommonUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.AttestIconView;
import com.selbetix.piaou.widget.indexable.StringMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateGroupAdapter extends RecyclerView.Adapter<CreateGroupAdapter.ViewHolder> implements SectionIndexer {
    /**
     * Users in display order, kept sorted by addUserInfos.
     */
    private List<UserInfo> datas = new ArrayList<>();
    /**
     * Users currently checked. Every row's click handler and bindData share this list, and
     * getCheckDatas returns it live.
     */
    private List<UserInfo> checkDatas = new ArrayList<>();
    /**
     * Index-bar labels; the position of each character is the section number used by
     * getPositionForSection and getSections.
     */
    private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Display mode set by addModel; only the value 1 changes how rows are bound.
     */
    private int model;
    /**
     * User ids compared against UserInfo.getId in mode 1 to decide which rows are shaded.
     */
    ArrayList<Integer> groupNumerIds = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_create_group, parent, false);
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

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the requested section to earlier ones until one has a matching row, then
        // returns the first row whose initial letter matches. Example: section 3 ('D') with no D
        // users but with B users at rows 4 to 6 falls back through C to B and returns 4.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getItemCount(); j++) {
                // Section 0 is matched against the digits 0 to 9 rather than against its own
                // label.
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(datas.get(j).getInitialLetter()), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(datas.get(j).getInitialLetter()), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        // Reached when no section up to the requested one has a match, including when the list is
        // empty.
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Builds one single-character string per entry of mSections, 27 in all, so array indexes
        // line up with the section numbers used in getPositionForSection.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    public void addUserInfos(List<UserInfo> datas) {
        if (datas == null) {
            return;
        }
        // Appends rather than replaces, so call clearUserInfos first to reload. No change
        // notification is sent, so the caller must refresh the view.
        this.datas.addAll(datas);
        // Letters are recomputed for every stored user, not only the new ones, before the sort
        // reads them.
        for (UserInfo userInfo : this.datas) {
            EaseCommonUtils.setUserInitialLetter(userInfo);
        }
        // Orders by initial letter with '#' always last, and by contact name within one letter.
        // Example: letters "Z" and "#" give -1, so Z rows come before # rows; two "L" users
        // compare by name.
        Collections.sort(this.datas, new
                Comparator<UserInfo>() {
                    @Override
                    public int compare(UserInfo lhs, UserInfo rhs) {
                        if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                            return ContactUtils.getContactName(lhs).compareTo(ContactUtils.getContactName(rhs));
                        } else {
                            if ("#".equals(lhs.getInitialLetter())) {
                                return 1;
                            } else if ("#".equals(rhs.getInitialLetter())) {
                                return -1;
                            }
                            return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                        }
                    }
                }

        );
    }

    public void clearUserInfos() {
        this.datas.clear();
    }

    /**
     * Returns the live list, so later taps keep changing what the caller holds.
     */
    public List<UserInfo> getCheckDatas() {
        return this.checkDatas;
    }

    public void addCheckDatas(List<UserInfo> infos) {
        if (infos == null) {
            return;
        }
        // Replaces the whole selection; null leaves the current selection untouched.
        this.checkDatas.clear();
        this.checkDatas.addAll(infos);
    }

    public void addModel(ArrayList<Integer> datas, int model) {
        if (datas == null) {
            return;
        }
        // Null ids leave both the id list and the mode unchanged.
        this.groupNumerIds.clear();
        this.groupNumerIds.addAll(datas);
        this.model = model;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView createContactItemHeader;
        ImageView createContactItemAvatar;
        ImageView createContactCheck;
        AttestIconView createAttestIcon;
        TextView createContactItemName;
        TextView createContactItemLabels;
        View shadowView;

        UserInfo userInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            createContactItemHeader = (TextView) itemView.findViewById(R.id.create_contact_item_header);
            createContactItemAvatar = (ImageView) itemView.findViewById(R.id.create_contact_item_avatar);
            createContactCheck = (ImageView) itemView.findViewById(R.id.create_contact_check);
            createContactItemName = (TextView) itemView.findViewById(R.id.create_contact_item_name);
            createAttestIcon = (AttestIconView) itemView.findViewById(R.id.create_attest_icon);
            createContactItemLabels = (TextView) itemView.findViewById(R.id.create_contact_item_labels);
            shadowView = itemView.findViewById(R.id.shadow_view);

            // Toggles the bound user in checkDatas and swaps the checkbox icon directly, without
            // rebinding the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkDatas.contains(userInfo)) {//选中了-》未选中
                        createContactCheck.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.icon_ablum_checkbox_normal));
                        checkDatas.remove(userInfo);
                    } else {//未选中-》选中
                        createContactCheck.setImageDrawable(v.getContext().getResources().getDrawable(R.drawable.icon_ablum_checkbox_selected));
                        checkDatas.add(userInfo);
                    }
                }
            });
        }

        void bindData() {
            if (userInfo == null) {
                return;
            }
            String headChar = userInfo.getInitialLetter();
            // A header shows on the first row and wherever the letter differs from the row above.
            // Example: rows A, A, B show headers on rows 0 and 2. A null letter hides the header
            // on later rows; on row 0 the null reaches setWordsHeadVisibility, which hides it too.
            if (getLayoutPosition() != 0 && (headChar == null || headChar.equals(datas.get(getLayoutPosition() - 1).getInitialLetter()))) {
                setWordsHeadVisibility(null);
            } else {
                setWordsHeadVisibility(headChar);
            }

            createContactItemHeader.setText(userInfo.getInitialLetter());

            ImageDisplayWrapper.displayCircleAvatar(createContactItemAvatar, userInfo.getProfile());

            createAttestIcon.bindData(userInfo);

            createContactItemName.setText(ContactUtils.getContactName(userInfo));

            // Cleared first because the holder may be recycled from a row that had labels.
            createContactItemLabels.setText("");
            if (Utils.isNotEmpty(userInfo.getLabels())) {
                // Shows only the first pipe-separated label, e.g. "Tea|Coffee" gives "Tea". The
                // length check covers input such as "|", which splits to an empty array.
                String[] labels = userInfo.getLabels().trim().split("\\|");
                if (labels.length > 0) {
                    createContactItemLabels.setText(labels[0]);
                }
            }

            // Checked state comes from checkDatas, so a recycled row shows the right icon for its
            // new user.
            if (checkDatas.contains(userInfo)) {
                createContactCheck.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.icon_ablum_checkbox_selected));
            } else {
                createContactCheck.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.icon_ablum_checkbox_normal));
            }
            // model 1: adding members to an existing group, existing members are greyed out
            if (model == 1) {
                // Existing members are covered by shadowView and cannot be tapped, so a click
                // never adds them to checkDatas.
                if (groupNumerIds.contains(userInfo.getId())) {
                    shadowView.setVisibility(View.VISIBLE);
                    itemView.setClickable(false);
                    itemView.setEnabled(false);
                } else {
                    shadowView.setVisibility(View.GONE);
                    itemView.setClickable(true);
                    itemView.setEnabled(true);
                }
            }
        }

        /**
         * An empty or null header hides the header view; otherwise the view is shown with that
         * text.
         */
        public void setWordsHeadVisibility(String header) {
            if (TextUtils.isEmpty(header)) {
                createContactItemHeader.setVisibility(View.GONE);
            } else {
                createContactItemHeader.setVisibility(View.VISIBLE);
                createContactItemHeader.setText(header);
            }
        }
    }
}
