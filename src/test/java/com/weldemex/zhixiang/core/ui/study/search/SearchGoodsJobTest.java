/*
 * Drives the goods search end to end against a backend seeded from discover.json, which setUp
 * starts and points the app at before each test. Each test opens the search page from the Discover
 * tab's search icon, types a keyword and taps search. The first test checks the grouped results,
 * follows the course group's more row to the per-kind list and opens one goods page. The second
 * checks the empty state. Waiting goes through waitShows, which keeps the main looper running
 * while it polls, and rowOf climbs from a matched label to its list row so that clicks land on the
 * row.
 */
package com.weldemex.zhixiang.core.ui.study.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.backend.Backend;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.study.SearchGoodsActivity;
import com.weldemex.zhixiang.core.ui.study.SearchGoodsMoreActivity;
import com.weldemex.zhixiang.core.ui.study.goods.GoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Searching goods from the Discover search icon: course sets, classrooms and item banks in groups,
 * "more" for one kind, and the empty state (seed/discover.json adds six more Java course sets).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsJobTest {

    /**
     * Started fresh for each test; openSearch only reaches it after setUp has pointed the app at
     * this instance.
     */
    private Backend mBackend;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "discover.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the backend never outlives its test.
        mBackend.stop();
    }

    @Test
    public void aKeywordListsTheKindsInGroupsAndMoreListsAllOfOneKind() {
        SearchGoodsActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        search.getBinding().etSearchText.setText("Java");
        // Clicking tvSearch searches the text set just before; the results arrive asynchronously,
        // hence the wait that follows.
        search.getBinding().tvSearch.performClick();
        waitShows(page, "Java 入门", "the grouped results");
        assertTrue(StartHost.shows(page, "课程"));
        // five course sets are shown of the seven, then "more"; no classroom has Java in its title
        assertFalse(StartHost.shows(page, "Java 进阶 5"));
        // A RecyclerView lays out only the rows near the visible window, so the list is scrolled
        // to its last adapter position to bind the bottom groups before they are looked for.
        search.getBinding().rvSearchResult.scrollToPosition(search.getBinding().rvSearchResult.getAdapter().getItemCount() - 1);
        // Idling lets the scroll's layout pass run before the view tree is searched.
        StartHost.idle();
        assertTrue(StartHost.shows(page, "题库"));
        assertTrue(StartHost.shows(page, "Java 题库"));
        assertFalse(StartHost.shows(page, "班级"));
        // Checked again after the scroll, so the missing course set is shown to be left out of the
        // group and not just off screen.
        assertFalse(StartHost.shows(page, "Java 进阶 5"));
        // Found through the string resource, so the lookup follows whatever the app's more label
        // is.
        View moreRow = StartHost.findText(page, search.getString(R.string.search_goods_more));

        // text typed after the search, not searched, leaves "more" on the query shown
        search.getBinding().etSearchText.setText("Python");
        // rowOf climbs to the item view that holds the label, and the click is sent to that row.
        rowOf(moreRow).performClick();
        // Robolectric does not start the next activity itself, so the intent the search page fired
        // is taken and the activity is built from it by hand.
        Intent more = StartHost.nextStarted(search);
        assertEquals(SearchGoodsMoreActivity.class.getName(), more.getComponent().getClassName());
        SearchGoodsMoreActivity kind = Robolectric.buildActivity(SearchGoodsMoreActivity.class, more).setup().get();
        View all = kind.getWindow().getDecorView();
        waitShows(all, "Java 入门", "all Java course sets");
        RecyclerView rows = kind.getBinding().rvSearchResult;
        // Position 6 is the seventh row, so the last of the seven Java course sets is brought into
        // layout.
        rows.scrollToPosition(6);
        StartHost.idle();
        assertTrue(StartHost.shows(all, "Java 进阶 6"));
        // The per-kind page lists only course sets, so the item bank hit from the grouped page is
        // absent here.
        assertFalse(StartHost.shows(all, "Java 题库"));
        // Scrolled back so the first course set's row is laid out before it is found and tapped.
        rows.scrollToPosition(0);
        StartHost.idle();

        rowOf(StartHost.findText(all, "Java 入门")).performClick();
        Intent goods = StartHost.nextStarted(kind);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The default of 0 would mean the goods_id extra was missing; the first course set must
        // open goods 1.
        assertEquals(1, goods.getIntExtra("goods_id", 0));
    }

    @Test
    public void aKeywordWithNoHitsShowsTheEmptyState() {
        SearchGoodsActivity search = openSearch();
        View page = search.getWindow().getDecorView();
        search.getBinding().etSearchText.setText("量子力学");
        search.getBinding().tvSearch.performClick();
        // Compared against the string resource, so the check follows the app's own empty text.
        waitShows(page, search.getString(R.string.search_goods_empty), "the empty state");
    }

    /**
     * Starts the app on its main page, taps the search icon in the fragment tagged
     * DiscoveryFragment and builds the activity the tap asked for. If that fragment is not
     * attached under the tag, findFragmentByTag returns null and the chain fails.
     */
    private static SearchGoodsActivity openSearch() {
        DefaultPageActivity main = StartHost.startToMainPage().get();
        main.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView()
                .findViewById(R.id.esiv_search).performClick();
        Intent intent = StartHost.nextStarted(main);
        assertEquals(SearchGoodsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchGoodsActivity.class, intent).setup().get();
    }

    /** Waits until the view shows the text, the app's clock running on; on timeout with the view tree. */
    private static void waitShows(View root, String text, String what) {
        try {
            StartHost.waitUntil(() -> {
                // Each poll advances the main looper's clock by 100 ms, so posted and delayed work
                // in the app keeps running during the wait.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return StartHost.shows(root, text);
            }, what);
        } catch (AssertionError e) {
            // The view-tree dump is appended to the message, and the original error stays as the
            // cause.
            throw new AssertionError(e.getMessage() + "\n" + StartHost.dump(root), e);
        }
    }

    /**
     * Walks up the parents until it reaches the direct child of a RecyclerView. If no RecyclerView
     * is an ancestor, the cast fails once the walk passes the top of the view tree.
     */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
