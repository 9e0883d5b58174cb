/*
 * Checks the nationwide user list against a local backend, which is started before each test and
 * stopped after it. Three users store province, city and labels through the app's own REST client,
 * and a fourth user logs in and opens the screen from the search popup. The test checks the
 * default label filter first. It then picks a province in the area dialog's wheel and checks that
 * the list narrows to users who match both the label and the area.
 */
package com.selbetix.piaou.ui.friend;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.ChatTestSupport;
import com.selbetix.piaou.widget.dialog.SelectAreaFilterDialog;
import com.selbetix.piaou.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Nationwide users by area and labels (消息 › + › 全国票友 › CountryUserActivity), pm/search/filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CountryUserActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A user that filled in area and labels, as EditInfo saves them. */
    private void user(String phone, String name, String prov, String city, String labels) throws Exception {
        BackendServer.Account account = backend.createUser(phone, name, true);
        Map<String, String> fields = new HashMap<>();
        fields.put("sid", account.sid);
        fields.put("serv_prov", prov);
        fields.put("serv_city", city);
        fields.put("labels", labels);
        RestClient.userInfoApi().modifyUserInfo(fields).execute();
    }

    @Test
    public void filtersByLabelThenByTheAreaPickedFromTheAssetList() throws Exception {
        user("13800138661", "李四", "江苏", "南京", "大额纸票,电票");
        // 王五 has a province but an empty city.
        user("13800138662", "王五", "北京", "", "大额纸票");
        user("13800138663", "赵六", "江苏", "苏州", "商票");
        // The viewer logs in only after all three profiles are saved, so the first list load
        // already sees them.
        AppTestSupport.logIn(backend, "13800138664", true);

        Intent intent = SearchOptionActivityTest.popupEntry(R.id.ll_all_friend);
        assertEquals(CountryUserActivity.class.getName(), intent.getComponent().getClassName());
        CountryUserActivity country = Robolectric.buildActivity(CountryUserActivity.class, intent).setup().get();
        final RecyclerView list = country.refreshList.getRecyclerView();
        // Two rows are expected because 李四 and 王五 both carry 大额纸票, while 赵六 has only 商票.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.near_friend_item_name).size() == 2);
        // the default label filter 大额纸票
        assertEquals("[李四, 王五]", ChatTestSupport.column(list, R.id.near_friend_item_name).toString());

        // the area dialog lists the provinces of assets/prov_cities.txt; 全国 first (no area filter)
        country.findViewById(R.id.filter_area).performClick();
        // Gives the dialog time to load the province list before it is read.
        AppTestSupport.settle(5);
        SelectAreaFilterDialog area = (SelectAreaFilterDialog) ShadowDialog.getLatestDialog();
        // The province wheel holds 35 entries, and index 0 is the no-filter entry.
        assertEquals(35, ((WheelView) area.findViewById(R.id.country)).getViewAdapter().getItemsCount());
        WheelView provinces = area.findViewById(R.id.country);
        assertEquals(0, provinces.getCurrentItem());
        // the user turns the province wheel to 江苏 (12th line of the asset) and picks it whole
        AppTestSupport.drag(provinces, 11);
        assertEquals(11, provinces.getCurrentItem());
        area.findViewById(R.id.btn_done).performClick();
        // The area filter combines with the label filter. 李四 (江苏, 大额纸票) stays. 赵六 is in 江苏 but
        // lacks the label. 王五 is in another province. That leaves one row.
        AppTestSupport.settleUntil(() -> ChatTestSupport.column(list, R.id.near_friend_item_name).size() == 1);
        assertEquals("江苏", ((android.widget.TextView) country.findViewById(R.id.filter_area_text)).getText().toString());
        assertEquals("[李四]", ChatTestSupport.column(list, R.id.near_friend_item_name).toString());
    }
}
