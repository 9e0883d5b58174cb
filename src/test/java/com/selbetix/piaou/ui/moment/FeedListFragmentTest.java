/*
 * Robolectric tests for the circle feed list in MainActivity, run against a local backend started
 * before each test and stopped after it. Each test seeds users and feeds through the backend or
 * the REST client, then logs in. It opens the circle through openCircle, which waits for the
 * adapter to reach an expected count. It then checks the shown texts, the stored preferences, the
 * backend's stored feeds or its request log. shownTexts reads the adapter's feeds, and openFilter
 * opens FeedFilterActivity from the header. Every test but the first sets the first-feed dialog
 * flag, so only the first test meets that prompt.
 */
package com.selbetix.piaou.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.Feed;
import com.selbetix.piaou.bean.UserInfo;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.push.PushHandler;
import com.selbetix.piaou.bean.PushProvider;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.MomentTestSupport;
import com.selbetix.piaou.ui.main.MainActivity;
import com.selbetix.piaou.widget.dialog.PuFirstFeedDialog;
import com.selbetix.piaou.widget.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.FriendRoutes;
import backend.MomentRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The regional circle (MainActivity › 首页 › 圈子 › FeedListFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedListFragmentTest {

    /**
     * Started in setUp and stopped in tearDown around every test; the offline test also stops it
     * midway, so stop runs twice there.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the adapter's feed list rather than the rows on screen, in adapter order, so comparing
     * with List.of checks both content and order.
     */
    private static List<String> shownTexts(FeedListFragment feeds) {
        List<String> texts = new ArrayList<>();
        for (Feed feed : feeds.feedListAdapter.getFeeds()) {
            texts.add(feed.getText());
        }
        return texts;
    }

    /**
     * Waits for two things: at least expected items, and no refresh still running. A list that has
     * its rows but is still refreshing is not returned. Because the count check is ">=", a longer
     * list also passes, so callers check exact content afterwards. Example: openCircle(2) returns
     * once two feeds are loaded and the spinner has stopped.
     */
    private static FeedListFragment openCircle(int expected) {
        MainActivity main = MomentTestSupport.openCircleTab();
        FeedListFragment feeds = MomentTestSupport.feedList(main);
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() >= expected
                && !feeds.refreshList.isRefreshing());
        return feeds;
    }

    /** The circle as a user meets it: others' feeds newest first, cached, and the prompt to post a first feed, which posts it. */
    @Test
    public void circleListsFeedsAndFirstFeedPromptPostsOne() throws Exception {
        // This test leaves the first-feed flag unset, so the prompt dialog appears when the circle
        // opens.
        BackendServer.Account other = backend.createUser("13800138401", "李四", true);
        MomentTestSupport.post(other.sid, "收一张工行票");
        MomentTestSupport.post(other.sid, "出一张农行票");
        UserInfo me = AppTestSupport.logIn(backend, "13800138402", true);

        FeedListFragment feeds = openCircle(2);
        // 出一张农行票 was posted after 收一张工行票, and newest comes first, so it heads the list.
        assertEquals(List.of("出一张农行票", "收一张工行票"), shownTexts(feeds));
        View cell = MomentTestSupport.row(feeds.refreshList.getRecyclerView(), "出一张农行票");
        assertTrue(AppTestSupport.texts(cell).toString(), AppTestSupport.texts(cell).contains("李四"));
        // Both loaded feeds must also be in the preferences cache.
        assertEquals(2, CommonPreferences.getInstance().getMoments().size());

        // The latest dialog is the first-feed prompt; its text is read so it can be matched after
        // sending.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PuFirstFeedDialog);
        String firstFeed = ((TextView) prompt.findViewById(R.id.feed_text)).getText().toString();
        prompt.findViewById(R.id.send_view).performClick();
        // Sending adds the prompt's feed, taking the count from 2 to 3, and it shows at index 0.
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() == 3);
        assertEquals(firstFeed, shownTexts(feeds).get(0));
        // The backend's first stored entry must end with the same text the prompt showed.
        assertTrue(backend.area(MomentRoutes.class).feeds().get(0).endsWith(firstFeed));
        assertTrue(CommonPreferences.getInstance().hasShowedFirstFeedDialog());
    }

    /** Pages of 20 with the last feed's time as cursor; the two presets filter by their keywords, one at a time. */
    @Test
    public void loadMoreByTimeCursorAndKeywordPresets() throws Exception {
        // Alternating kinds: even i gives 收票i (11 feeds: 2 to 22) and odd i gives 出票i (12 feeds: 1
        // to 23). Newest first, the first page of 20 runs from 出票23 down to i=4, and the next page
        // adds i=3, 2 and 1.
        BackendServer.Account other = backend.createUser("13800138403", "李四", true);
        for (int i = 1; i <= 23; i++) {
            MomentTestSupport.post(other.sid, (i % 2 == 0 ? "收票" : "出票") + i);
        }
        AppTestSupport.logIn(backend, "13800138404", true);
        // Marks the prompt as already shown, so no dialog covers the list.
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        FeedListFragment feeds = openCircle(20);
        assertEquals(20, feeds.feedListAdapter.getItemCount());

        // Scrolls to the last row before asking for more, as a user reaching the bottom would.
        feeds.refreshList.scrollToPosition(feeds.refreshList.getRecyclerView().getAdapter().getItemCount() - 1);
        AppTestSupport.settle(3);
        feeds.refreshList.tryToLoadMore();
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() == 23);
        // Index 22 is the oldest of the 23, i=1, an odd number, hence 出票1.
        assertEquals("出票1", shownTexts(feeds).get(22));
        String log = backend.requestLog().toString();
        // The lookaheads require that one status/list/v4 entry holds both page=2 and a numeric
        // lastTime inside the same braces, in any order.
        assertTrue(log, log.matches("(?s).*status/list/v4 \\{(?=[^}]*page=2)(?=[^}]*lastTime=\\d+)[^}]*\\} .*"));

        // The first preset keeps only the 11 收票 feeds; the second keeps the 12 出票 feeds and
        // unchecks the first, so only one preset is active at a time.
        feeds.preCondition1.performClick();
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() == 11);
        for (String text : shownTexts(feeds)) {
            assertTrue(text, text.startsWith("收票"));
        }
        feeds.preCondition2.performClick();
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() == 12);
        assertTrue(!feeds.preCondition1.isChecked());
        for (String text : shownTexts(feeds)) {
            assertTrue(text, text.startsWith("出票"));
        }
    }

    /** With the server unreachable the cached first page shows; the new-user push shows the banner for a while. */
    @Test
    public void cachedPageWhenOfflineAndNewUserBanner() throws Exception {
        MomentTestSupport.post(backend.createUser("13800138405", "李四", true).sid, "出一张票");
        AppTestSupport.logIn(backend, "13800138409", true);
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        // The first open loads from the server and fills the cache; the backend is then stopped,
        // so the second open can only show the cached page.
        openCircle(1);
        backend.stop();
        FeedListFragment offline = openCircle(1);
        assertEquals(List.of("出一张票"), shownTexts(offline));

        // A JPush payload of type 互动 carrying the new user's name; the banner builds its text from
        // newusername.
        PushHandler.receivedNotification(RuntimeEnvironment.getApplication(),
                "{\"type\":\"互动\",\"newusername\":\"王五\",\"newuseravatar\":\"\"}", PushProvider.JPUSH);
        AppTestSupport.settle(2);
        assertEquals(View.VISIBLE, offline.noticeNewUser.getVisibility());
        assertEquals("王五刚刚加入票友圈", offline.noticeNewUserName.getText().toString());
        // After a much longer settle the banner must be hidden again.
        AppTestSupport.settle(50);
        assertEquals(View.GONE, offline.noticeNewUser.getVisibility());
    }

    /** The circle menu opens the hot circles (from the stored feeds); choosing one stores it and reloads that province. */
    @Test
    public void switchProvinceCircle() throws Exception {
        // Two provinces: 浙江 gets one feed and 上海 gets two.
        BackendServer.Account zj = backend.createUser("13800138406", "浙江票友", true);
        BackendServer.Account sh = backend.createUser("13800138407", "上海票友", true);
        RestClient.userInfoApi().modifyUserInfo(zj.sid, "浙江", "杭州").execute();
        RestClient.userInfoApi().modifyUserInfo(sh.sid, "上海", "上海").execute();
        MomentTestSupport.post(zj.sid, "杭州收票");
        MomentTestSupport.post(sh.sid, "上海出票");
        MomentTestSupport.post(sh.sid, "上海收票");
        AppTestSupport.logIn(backend, "13800138408", true);
        // The 全国 circle shows all three feeds regardless of province.
        CommonPreferences.getInstance().setCurrFeedCircle("全国");
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        FeedListFragment feeds = openCircle(3);

        feeds.feedProvinceNameMenu.performClick();
        // The menu starts OtherCircleActivity for a result. The test builds that activity itself
        // from the captured intent.
        Intent open = shadowOf(feeds.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(OtherCircleActivity.class.getName(), open.getComponent().getClassName());
        OtherCircleActivity circles = Robolectric.buildActivity(OtherCircleActivity.class, open).setup().get();
        AppTestSupport.settleUntil(() -> circles.contentBox.getVisibility() == View.VISIBLE);
        // 上海, with two stored feeds, is expected before 浙江, with one.
        assertEquals(List.of("上海票友圈", "浙江票友圈"), AppTestSupport.texts(circles.hotCircleRv));
        MomentTestSupport.withText(circles.hotCircleRv, "浙江票友圈").performClick();
        assertTrue(circles.isFinishing());
        Intent result = shadowOf(circles).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(circles).getResultCode());

        // Hands the picker's result back to the main activity with the original request intent,
        // which triggers its result handling and the reload.
        shadowOf(feeds.getActivity()).receiveResult(open, Activity.RESULT_OK, result);
        AppTestSupport.settleUntil(() -> feeds.feedListAdapter.getItemCount() == 1);
        assertEquals(List.of("杭州收票"), shownTexts(feeds));
        // The preference stores the bare province name, while the filter header shows it with the
        // 票友圈 suffix.
        assertEquals("浙江", CommonPreferences.getInstance().getCurrFeedCircle());
        assertEquals("浙江", feeds.feedProvinceNameTextView.getText().toString());
        assertEquals("浙江票友圈", feeds.filterHeaderView.filterText.getText().toString());
    }

    /** The filter bar above the list opens 选择分类; on going back the list reloads with its province and kinds, or friends only. */
    @Test
    public void filterBarChoicesReloadTheList() throws Exception {
        // The friend posts one 出票 feed and one 询价 feed. The 上海 account posts one of each kind.
        // That makes four feeds under 全国.
        BackendServer.Account friend = backend.createUser("13800138410", "李四", true);
        BackendServer.Account sh = backend.createUser("13800138411", "上海票友", true);
        RestClient.userInfoApi().modifyUserInfo(sh.sid, "上海", "上海").execute();
        MomentTestSupport.post(friend.sid, "出一张票");
        RestClient.momentApi().sendMoments(friend.sid, "询价", "", "问个价").execute();
        RestClient.momentApi().sendMoments(sh.sid, "询价", "", "上海询价").execute();
        MomentTestSupport.post(sh.sid, "上海出票");
        UserInfo me = AppTestSupport.logIn(backend, "13800138412", true);
        // The friendship is made directly in the backend, with no request sent from the app.
        backend.area(FriendRoutes.class).makeFriends(me.getId(), friend.uid);
        CommonPreferences.getInstance().setCurrFeedCircle("全国");
        CommonPreferences.getInstance().setHasShowedFirstFeedDialog(true);
        FeedListFragment feeds = openCircle(4);

        FeedFilterActivity filter = openFilter(feeds);
        filter.selectArea.performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view)).setCurrentItem(3); // 上海
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_done).performClick();
        MomentTestSupport.withText(filter.contentType2, "询价").performClick();
        // The back key is fed straight to onKeyDown; leaving the filter screen this way is what
        // reloads the list.
        filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the 上海 account's inquiry matches both province 上海 and kind 询价.
        AppTestSupport.settleUntil(() -> shownTexts(feeds).equals(List.of("上海询价")));
        assertEquals(List.of("上海询价"), shownTexts(feeds));
        assertEquals("上海票友圈", feeds.filterHeaderView.filterText.getText().toString());
        assertEquals("上海", feeds.feedProvinceNameTextView.getText().toString());

        filter = openFilter(feeds);
        filter.onlyFriend.performClick();
        filter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Friends only: the friend's two feeds, newest first, and nothing from the 上海 account.
        AppTestSupport.settleUntil(() -> shownTexts(feeds).equals(List.of("问个价", "出一张票")));
        assertEquals(List.of("问个价", "出一张票"), shownTexts(feeds));
        assertEquals("好友圈", feeds.filterHeaderView.filterText.getText().toString());
    }

    /**
     * Clicks the header, takes the started intent and builds a new FeedFilterActivity from it. It
     * then settles so the screen's controls are ready before the caller clicks them.
     */
    private static FeedFilterActivity openFilter(FeedListFragment feeds) {
        feeds.filterHeaderView.performClick();
        Intent open = shadowOf(feeds.getActivity()).getNextStartedActivity();
        FeedFilterActivity filter = Robolectric.buildActivity(FeedFilterActivity.class, open).setup().get();
        AppTestSupport.settle(2);
        return filter;
    }
}
