/*
 * Robolectric tests of the bank branch-number search, with branches seeded through the backend's
 * tool routes. Typing a query into the search view fills its suggestions. Picking one starts the
 * result screen and adds the branch to the saved history. The result screen shows the number in
 * groups of four and copies the name and number to the clipboard. A second test, run without
 * logging in, finds a branch by the first digits of its number.
 */
package com.selbetix.piaou.ui.tools;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.BankSearch;
import com.selbetix.piaou.storage.pref.CommonPreferences;
import com.selbetix.piaou.testsupport.AppTestSupport;
import com.selbetix.piaou.testsupport.TransactionTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.ToolRoutes;

import static org.junit.Assert.assertEquals;

/** Look up a bank branch number (pm/util/banklike), keep it in the history, copy it. */
@RunWith(RobolectricTestRunner.class)
public class BankNumberSearchActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void typedNameSuggestsBranchesAndPickOpensResultToCopy() throws Exception {
        AppTestSupport.logIn(backend, "13800138503", true);
        backend.area(ToolRoutes.class).addBank("中国工商银行上海市分行营业部", "102290000011");
        backend.area(ToolRoutes.class).addBank("中国工商银行北京市分行营业部", "102100000012");
        // Three branches are seeded so the query must narrow: two hold 工商, two hold 上海, and only
        // the first holds both.
        backend.area(ToolRoutes.class).addBank("招商银行上海分行", "308290003020");
        BankNumberSearchActivity search = Robolectric.buildActivity(BankNumberSearchActivity.class).setup().get();

        search.searchView.setQuery("工商 上海", false);
        AppTestSupport.settle(5);
        // One suggestion shows that both words of the query had to match, not either one.
        assertEquals(1, search.searchView.getSuggestionsAdapter().getCount());
        AutoCompleteTextView input = (AutoCompleteTextView) search.searchView.findViewById(R.id.search_src_text);
        // The item click listener is called directly with position 0, as a tap on the first
        // suggestion would; null views are passed, so only the position is supplied.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);

        Intent result = TransactionTestSupport.nextIntent(search);
        assertEquals(BankNumberSearchResultActivity.class.getName(), result.getComponent().getClassName());
        List<BankSearch> history = CommonPreferences.getInstance().getBankNumberSearchHistory();
        // The picked branch is stored at index 0 of the saved history.
        assertEquals("102290000011", history.get(0).getBankNumber());

        BankNumberSearchResultActivity shown = Robolectric.buildActivity(BankNumberSearchResultActivity.class, result).setup().get();
        assertEquals("中国工商银行上海市分行营业部", ((TextView) shown.findViewById(R.id.bank_name)).getText().toString());
        // 102290000011 is split into groups of four digits: 1022 9000 0011.
        assertEquals("1022 9000 0011", ((TextView) shown.findViewById(R.id.bank_number)).getText().toString());
        shown.findViewById(R.id.copy).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) shown.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the name and the unspaced number on two lines.
        assertEquals("中国工商银行上海市分行营业部\n102290000011", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A branch number's first digits find it too. */
    @Test
    public void numberPrefixFindsBranch() throws Exception {
        // No login happens in this test, so the prefix search is checked for a guest.
        backend.area(ToolRoutes.class).addBank("招商银行上海分行", "308290003020");
        BankNumberSearchActivity search = Robolectric.buildActivity(BankNumberSearchActivity.class).setup().get();
        // "3082" is the start of 308290003020, the only seeded number.
        search.searchView.setQuery("3082", false);
        AppTestSupport.settle(5);
        assertEquals(1, search.searchView.getSuggestionsAdapter().getCount());
    }
}
