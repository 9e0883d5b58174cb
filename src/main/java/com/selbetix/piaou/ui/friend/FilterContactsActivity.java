/*
 * Shows the user's friends from the local database under a grid of label check boxes, and narrows
 * the list to friends carrying any checked label. LabelsAdapter holds LabelsFilter items and shows
 * only three of them until the arrow button expands the grid. Each FilterItem writes its checked
 * state into its LabelsFilter before its change listener fires, and the listener then calls
 * onItemCheckedChange. That method rebuilds the ContactAdapter contents from the unfiltered
 * userInfos. onResume reloads userInfos from the database and applies the current filter again, so
 * the list reflects changes made on other screens.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.LabelsFilter;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.storage.db.UserInfoDbService;
import com.selbetix.piaou.ui.AbsBaseAdapter;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.ContactAdapter;
import com.selbetix.piaou.utils.L;
import com.selbetix.piaou.utils.TextTools;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;
import com.selbetix.piaou.widget.indexable.IndexableRecyclerView;

import java.util.ArrayList;
import java.util.List;

//筛选人脉
public class FilterContactsActivity extends BaseActivity {

    /**
     * Package-private so FilterContactsActivity_ViewBinding can assign them; they are null until
     * that binding runs.
     */
    IndexableRecyclerView recyclerView;
    GridView filterFriendsGrid;
    ImageButton filterFriendsArrow;

    private LabelsAdapter mLabelsAdapter;
    /**
     * Unfiltered friend list; every filter pass reads from it and hands the adapter either this
     * list or a new filtered list, so it is never narrowed itself.
     */
    private List<UserInfo> userInfos;
    ContactAdapter friendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_contacts);
        initView();
    }

    public void initView() {
        toolbar.setTitle(R.string.address_book);

        mLabelsAdapter = new LabelsAdapter(mActivity);
        filterFriendsGrid.setAdapter(mLabelsAdapter);
        filterFriendsArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLabelsAdapter.refreshHideMore();
                // Reads the state after the toggle, so the icon shows the collapsed image while
                // only three labels are visible and the other image once all are shown.
                filterFriendsArrow.setImageResource(mLabelsAdapter.getIsHideMore() ? R.drawable.icon_voter_switch : R.drawable.chage_data_up);
            }
        });
        userInfos = UserInfoDbService.getFriendList();
        friendAdapter = new ContactAdapter();
        friendAdapter.addUserInfos(userInfos);
        // A grid with one span lays the contacts out as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        recyclerView.addItemDecoration(new SmallLineDecoration());
        recyclerView.setAdapter(friendAdapter);
    }

    /**
     * Recomputes the visible contacts from userInfos and the label states; it is called on every
     * check change and from onResume.
     */
    private void onItemCheckedChange() {

        if (null == mLabelsAdapter) return;
        // Clears first so each branch below starts from an empty adapter and fills it once.
        friendAdapter.clearUserInfos();
        List<LabelsFilter> labelsFilters = mLabelsAdapter.getFilters();
        //重置
        if (labelsFilters == null || labelsFilters.size() == 0) {
            friendAdapter.addUserInfos(userInfos);
            friendAdapter.notifyDataSetChanged();
            return;
        }
        // When no label is checked the filter is off, so the full list is shown, the same as when
        // there are no labels at all.
        boolean isChecked = false;

        for (LabelsFilter lf : labelsFilters) {
            if (lf.isChecked) {
                isChecked = true;
                break;
            }
        }
        if (!isChecked) {
            friendAdapter.addUserInfos(userInfos);
            friendAdapter.notifyDataSetChanged();
            return;
        }
        List<UserInfo> user = new ArrayList<>();
        if (userInfos != null && userInfos.size() > 0) {
            for (UserInfo up : userInfos) {
                if (up == null) break;
                // Matching is a substring test on the user's label string; for example, labels
                // "Tech,Sales" with only "Tech" checked keeps the user, and with only "Art"
                // checked drops them.
                String labelArr = up.getLabels();
                forLabel:
                    for (LabelsFilter ss : labelsFilters) {
                        if (ss.isChecked && labelArr.contains(ss.name)) {
                            user.add(up);
                            // Leaves the label loop after the first match, so a user matching two
                            // checked labels is added once, not twice.
                            break forLabel;
                        }
                    }
            }
            L.i("--->UN 最后结果 ：" + user);
            friendAdapter.addUserInfos(user);
            friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userInfos = UserInfoDbService.getFriendList();
        onItemCheckedChange();
    }

    /**
     * Check box used as a toggle chip: the empty ColorDrawable hides the box, so the checked state
     * shows only through the background selector and the text colour list.
     */
    private class FilterItem extends AppCompatCheckBox {
        private LabelsFilter labelsFilter;

        public FilterItem(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setButtonDrawable(new ColorDrawable());
            setTextColor(getContext().getResources().getColorStateList(R.color.colors_black_white));
            setBackgroundResource(R.drawable.selector_user_label_bg);
        }

        public void setData(LabelsFilter labelsFilter) {
            this.labelsFilter = labelsFilter;
            setText(labelsFilter.name);
            // Calls the superclass directly because the value comes from the model, so there is
            // nothing to write back.
            super.setChecked(labelsFilter.isChecked);

            // Installs a fresh listener on each bind, replacing the one from the previous item
            // when a view is reused.
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    L.i("--->UN   xxxx  " + isChecked);
                    onItemCheckedChange();
                }
            });
        }

        @Override
        public void setChecked(boolean checked) {
            if (labelsFilter != null) {
                labelsFilter.isChecked = checked;
            }
            super.setChecked(checked);
        }
    }

    private class LabelsAdapter extends AbsBaseAdapter<LabelsFilter> {
        /**
         * Starts collapsed, showing only the first three labels.
         */
        boolean isHideMore = true;

        public LabelsAdapter(Context context) {
            super(context);
            List<LabelsFilter> list = TextTools.buildGlobalFilterLabels();
            setItems(list);
        }

        public void refreshHideMore() {
            isHideMore = !isHideMore;
            notifyDataSetChanged();
        }

        public List<LabelsFilter> getFilters() {
            // Returns the adapter's live item list, so callers see the checked states written by
            // FilterItem, not a copy.
            return mItems;
        }

        public boolean getIsHideMore() {
            return isHideMore;
        }

        @Override
        public int getCount() {
            // While collapsed the grid asks only for positions 0 to 2; expanding reports the full
            // item count.
            return isHideMore ? 3:super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItem item;
            // Reuses a recycled FilterItem when the grid supplies one, and rebinds it to the label
            // at this position.
            if (null == convertView) {
                item = new FilterItem(getContext());
            } else {
                item = (FilterItem) convertView;
            }
            item.setData(getItem(position));
            return item;
        }
    }

}
