package com.weldemex.zhixiang.core.ui.study.courseset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.order.confirm.ConfirmOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * On a school before server version 17 a Discover course card opens the course set page: the
 * student sees its intro, favourites and unfavourites it, and buys the paid plan on the order page.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSetJobTest {

    private Backend mBackend;
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(new File(Backend.seedDir(), "courseset.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentFavouritesAndBuysFromTheCourseSetPage() {
        CourseSetActivity page = openCard("数据结构");
        View root = page.getWindow().getDecorView();
        TextView join = page.findViewById(R.id.tv_join);
        StartHost.waitUntil(() -> "加入课程".contentEquals(join.getText()),
                "the course set page");
        StartHost.waitUntil(() -> StartHost.shows(root, "第一课 数组"), "the catalogue");
        assertTrue(StartHost.shows(root, "目录") && StartHost.shows(root, "收藏"));

        page.findViewById(R.id.ll_favorite).performClick();
        StartHost.waitUntil(() -> page.getString(R.string.favorite_success).equals(StartHost.toastText())
                && favourite() != null, "the favourite to reach the server");
        page.findViewById(R.id.ll_favorite).performClick();
        StartHost.waitUntil(() -> page.getString(R.string.cancel_favorite).equals(StartHost.toastText())
                && favourite() == null, "the favourite to be removed");

        join.performClick();
        Intent order = StartHost.waitForNext(page, "the order page");
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertNull(mBackend.store().first("orders", o -> "paid".equals(Store.string(o, "state"))));
    }

    private JsonObject favourite() {
        return mBackend.store().first("favorites", f -> "course_set".equals(Store.string(f, "targetType"))
                && "2".equals(Store.string(f, "targetId")) && "1".equals(Store.string(f, "userId")));
    }

    private CourseSetActivity openCard(String title) {
        View discover = mMain.getSupportFragmentManager().findFragmentByTag("DiscoveryFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shows(discover, title), "the course card " + title);
        View card = StartHost.findText(discover, title);
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent intent = StartHost.nextStarted(mMain);
        assertEquals(CourseSetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CourseSetActivity.class, intent).setup().get();
    }
}
