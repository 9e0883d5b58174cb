/*
 * Robolectric tests cover the author page reached from a user's page and the favourite column
 * list, each against a fresh backend. setUp creates one author, and both tests use that author as
 * the owner of the columns they check. Data is seeded through the backend's column routes or the
 * app's REST API with the logged-in session. The screens are then built directly and waited on
 * until their adapters show the expected rows.
 */
package com.selbetix.piaou.ui.column;

import android.content.Intent;

import com.selbetix.piaou.BaseApplication;
import com.selbetix.piaou.R;
import com.selbetix.piaou.net.RestClient;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.ui.moment.UserDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.ColumnRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An author's columns, my favourite columns, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPagesTest {

    private BackendServer backend;
    /**
     * The author created in setUp; both tests add their live columns under this account's uid.
     */
    private BackendServer.Account author;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        author = backend.createUser("13800138451", "王老师", true);
        backend.area(ColumnRoutes.class).makeAuthor(author.uid, "3");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The author row of a user's page opens the author's page, with the author's own text (no company or title set) and the author's columns only. */
    @Test
    public void authorPageFromUserPageListsTheAuthorsColumns() throws Exception {
        backend.area(ColumnRoutes.class).setAuthorDesc(author.uid, "十年票据从业，专注贴现");
        backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        // A second author with its own live, so the author page can be shown to list only the
        // first author's columns.
        BackendServer.Account other = backend.createUser("13800138452", "李老师", true);
        backend.area(ColumnRoutes.class).makeAuthor(other.uid, "3");
        backend.area(ColumnRoutes.class).addLive(other.uid, "贴现利率周报");
        // The viewer is a third account, so neither page is seen by a column's owner.
        AppTestSupport.logIn(backend, "13800138453", true);

        // The user page is opened with the author's uid under EXTRA_USER_ID.
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("EXTRA_USER_ID", author.uid)).setup().get();
        AppTestSupport.settle(10);
        page.findViewById(R.id.to_author_page).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(AuthorDetailActivity.class.getName(), open.getComponent().getClassName());
        AuthorDetailActivity authorPage = Robolectric.buildActivity(AuthorDetailActivity.class, open).setup().get();
        // The author page is built from the intent the user page started, and rows appear only
        // once its request returns.
        AppTestSupport.settleUntil(() -> authorPage.authorDetailAdapter.getItemCount() > 0);

        // One row, the first author's live; the other author's live is left out.
        assertEquals(1, authorPage.authorDetailAdapter.getItemCount());
        assertEquals("票据市场早评", authorPage.authorDetailAdapter.getFeeds().get(0).getColumn().getTitle());
        assertEquals(android.view.View.VISIBLE, authorPage.userDetailView.getVisibility());
        assertEquals("十年票据从业，专注贴现", authorPage.userDetailView.desc.getText().toString());
        assertEquals("", authorPage.userDetailView.experience.getText().toString());
    }

    /** A column kept as favourite (as the live screen's 收藏 does) is listed among my favourites; 删除 there removes the favourite only. */
    @Test
    public void favouriteColumnsListedAndRemoved() throws Exception {
        String columnId = backend.area(ColumnRoutes.class).addLive(author.uid, "票据市场早评");
        AppTestSupport.logIn(backend, "13800138454", true);
        // The favourite is added through the app's column API with the session id, as the live
        // screen would; result is true on success.
        assertTrue(RestClient.columnApi().columnCollect(BaseApplication.sid(), columnId).execute().body().result);

        // orphan screen: nothing in the app opens it
        ColumnCollectionActivity mine = Robolectric.buildActivity(ColumnCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ColumnCollectionActivity.class)).setup().get();
        AppTestSupport.settleUntil(() -> mine.columnListAdapter.getItemCount() == 1);
        assertEquals("票据市场早评", mine.columnListAdapter.getFeeds().get(0).getColumn().getTitle());
        // The option button of the only row opens the menu where 删除 is chosen.
        mine.refreshList.getRecyclerView().findViewById(R.id.feed_item_option_button).performClick();
        AppTestSupport.choose("删除");
        AppTestSupport.settleUntil(() -> mine.columnListAdapter.getItemCount() == 0);
        // The column still exists and is still living; only its favourite entry is gone.
        assertTrue(backend.area(ColumnRoutes.class).columns().get(0).contains("票据市场早评 living []"));
    }
}
