/*
 * Shows a list of search options and a control that opens the friend-search panel inside a
 * container of this screen. The first tap creates and adds the panel fragment. Later taps reuse
 * the same instance through show(). The back key first closes an open panel and only then falls
 * through to the default back handling.
 */
package com.selbetix.piaou.ui.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.ui.friend.adapter.SearchOptionAdapter;

import butterknife.BindView;
import butterknife.OnClick;

public class SearchOptionActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_option);
        initView();
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public void initView(){
        toolbar.setTitle(R.string.find_friend);
        searchOptionAdapter = new SearchOptionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(searchOptionAdapter);
    }

    @OnClick(R.id.to_search_text)
    void clickToSearchText(){

        // If creating or adding the fragment throws, the reference goes back to null so the next
        // tap tries again.
        if(searchFriendsFragment == null ){
            try{
                searchFriendsFragment = new SearchFriendsFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.search_friends_fragment_container,searchFriendsFragment).commit();
            }catch (Throwable e) {
                e.printStackTrace();
                searchFriendsFragment = null;
            }
        } else {
            searchFriendsFragment.show();
        }

        // The tap is counted whether the panel was created or only shown again.
        CommonStats.stats(mActivity, CommonStats.找票友_搜索);

    }

    SearchOptionAdapter searchOptionAdapter;

    SearchFriendsFragment searchFriendsFragment;


    @Override
    public boolean onBackKeyInterrupt() {
        // Returning true consumes the back press, so an open panel is closed without leaving the
        // screen.
        if (searchFriendsFragment!=null && searchFriendsFragment.isShow()){
            searchFriendsFragment.hide();
            return true;
        }
        return super.onBackKeyInterrupt();
    }
}
