/*
 * Drives the app under Robolectric against a local backend to check course reviews end to end.
 * Each test starts a fresh backend, points the app at it, opens the main page and logs in as the
 * student, and tearDown stops it. Screens are opened by taking the intent the previous screen
 * started and building that activity by hand. The test then waits on text shown on screen or on
 * records in the backend store. openReviews opens the review list used by the two captcha tests,
 * and reviews() reads the stored course reviews the assertions compare against.
 */
package com.weldemex.zhixiang.core.ui.study.course.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.weldemex.backend.Backend;
import com.weldemex.backend.Store;
import com.weldemex.zhixiang.StartHost;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.ui.app.DefaultPageActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.course.v2.review.CourseReviewFragment;
import com.weldemex.zhixiang.core.ui.study.review.CreateReviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A course's reviews (nothing in the app opens the list, so it is launched): the goods' reviews
 * are listed; a new review is posted behind the drag captcha and then listed. On a school before
 * v17 (seed courseset.json) the joined course's page has a review tab listing the course's own
 * reviews, a page at a time, and the student's review published from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseReviewJobTest {

    /**
     * The third test replaces this with a backend seeded from another file, so tearDown stops
     * whichever backend is current.
     */
    private Backend mBackend;
    /**
     * Kept across the backend restart in the third test; only the backend and the login are redone
     * there.
     */
    private DefaultPageActivity mMain;

    @Before
    public void setUp() throws Exception {
        mBackend = Backend.start(null, 0);
        StartHost.pointAppAt(mBackend);
        mMain = StartHost.startToMainPage().get();
        StartHost.logIn(mBackend, "student", "kxstudy123");
    }

    @After
    public void tearDown() {
        mBackend.stop();
    }

    @Test
    public void studentPostsAReviewBehindTheDragCaptchaAndItIsListed() {
        CourseProjectReviewActivity list = openReviews();
        list.findViewById(R.id.es_publish).performClick();
        // The click only records the started intent; the editor activity is built from that intent
        // on the next line.
        Intent create = StartHost.nextStarted(list);
        assertEquals(CreateReviewActivity.class.getName(), create.getComponent().getClassName());
        CreateReviewActivity review = Robolectric.buildActivity(CreateReviewActivity.class, create).setup().get();
        View page = review.getWindow().getDecorView();
        assertTrue(StartHost.shows(page, "给这个课程打分"));

        // No star: the review is refused on the spot.
        ((EditText) review.findViewById(R.id.et_review)).setText("例子很多，练习有用。");
        StartHost.shownView(page, R.id.tv_sure).performClick();
        assertEquals("请选择评分并填写评价内容", StartHost.toastText());
        // With no captcha record in the store, the refusal is shown to happen before any puzzle is
        // requested.
        assertEquals(0, mBackend.store().all("dragCaptchas").size());

        ((LinearLayout) review.findViewById(R.id.layout_star)).getChildAt(3).performClick();
        // The star clicked just above is child index 3, the fourth star, which is why the stored
        // rating below is "4"; with a star chosen, the sure button now leads to the captcha
        // instead of the toast.
        review.findViewById(R.id.tv_sure).performClick();
        // Both conditions must hold: the dialog is shown and the backend has issued exactly one
        // puzzle, whose hole position is read below.
        StartHost.waitUntil(() -> review.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog") != null
                && mBackend.store().all("dragCaptchas").size() == 1, "the drag captcha");
        DialogFragment dialog = (DialogFragment) review.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog");
        SeekBar slide = dialog.requireView().findViewById(R.id.sb_slide);
        // The slider stays disabled until the puzzle images arrive, so it is only moved after it
        // is enabled.
        StartHost.waitUntil(slide::isEnabled, "the captcha images");
        // No review is stored while the captcha is still open.
        assertEquals(0, reviews().size());

        // The student drags the piece onto the hole.
        int hole = mBackend.store().all("dragCaptchas").get(0).get("x").getAsInt();
        // The hole's x is on a 0 to 200 scale and the slider runs from 0 to getMax(), so the
        // answer is rescaled; for example x 120 with a max of 100 gives progress 60.
        slide.setProgress(Math.round(hole * slide.getMax() / 200f));
        // setProgress alone submits nothing; the stop-tracking callback, which a finger lift would
        // fire, is what sends the answer.
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        StartHost.waitUntil(() -> reviews().size() == 1, "the review to reach the server");
        StartHost.waitUntil(review::isFinishing, "the editor to close");
        // The editor hands REVIEW_RESULT back to the screen that started it before it finishes.
        assertEquals(CreateReviewActivity.REVIEW_RESULT, shadowOf(review).getResultCode());
        assertEquals("评价成功", StartHost.toastText());
        JsonObject stored = reviews().get(0);
        assertEquals("course", Store.string(stored, "targetType"));
        // targetId matches the project id 1 set in openReviews, and userId is the logged-in
        // student's id.
        assertEquals("1", Store.string(stored, "targetId"));
        assertEquals("1", Store.string(stored, "userId"));
        assertEquals("4", Store.string(stored, "rating"));
        assertEquals("例子很多，练习有用。", Store.string(stored, "content"));

        // Listed with the course's goods reviews.
        CourseProjectReviewActivity again = openReviews();
        // A new list screen is opened so the text is checked against what the server returns after
        // the post.
        assertTrue(StartHost.shows(again.getWindow().getDecorView(), "例子很多，练习有用。"));
    }

    @Test
    public void aCaptchaAnswerOffTheHoleIsRefusedAndNothingIsPosted() {
        CourseProjectReviewActivity list = openReviews();
        list.findViewById(R.id.es_publish).performClick();
        CreateReviewActivity review = Robolectric.buildActivity(CreateReviewActivity.class, StartHost.nextStarted(list)).setup().get();
        ((EditText) review.findViewById(R.id.et_review)).setText("一般。");
        ((LinearLayout) review.findViewById(R.id.layout_star)).getChildAt(1).performClick();
        review.findViewById(R.id.tv_sure).performClick();
        StartHost.waitUntil(() -> review.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog") != null,
                "the drag captcha");
        DialogFragment dialog = (DialogFragment) review.getSupportFragmentManager().findFragmentByTag("CaptchaValidateDialog");
        SeekBar slide = dialog.requireView().findViewById(R.id.sb_slide);
        StartHost.waitUntil(slide::isEnabled, "the captcha images");
        JsonObject puzzle = mBackend.store().all("dragCaptchas").get(0);
        int hole = puzzle.get("x").getAsInt();
        // Moves the answer 40 units off the hole, towards the middle, so it stays within 0 to 200:
        // x 150 becomes 110, and x 30 becomes 70.
        slide.setProgress(Math.round((hole > 100 ? hole - 40 : hole + 40) * slide.getMax() / 200f));
        // After this, the store is awaited to hold one puzzle that differs from the saved one,
        // which shows that the refused puzzle was replaced rather than a second one added.
        shadowOf(slide).getOnSeekBarChangeListener().onStopTrackingTouch(slide);
        // Refused: a new puzzle is fetched and no review is stored.
        StartHost.waitUntil(() -> mBackend.store().all("dragCaptchas").size() == 1
                && !mBackend.store().all("dragCaptchas").get(0).equals(puzzle), "a new puzzle");
        assertTrue(StartHost.toastText().startsWith("验证失败，请重试"));
        assertEquals(0, reviews().size());
        // The editor stays open so the student can try the captcha again.
        assertFalse(review.isFinishing());
    }

    @Test
    public void onASchoolBeforeV17TheCoursePagesReviewTabPagesTheCoursesReviews() throws Exception {
        // This test needs the courseset.json seed, so the backend from setUp is stopped and
        // replaced, and the app is pointed at the new one and logged in again.
        mBackend.stop();
        mBackend = Backend.start(new File(Backend.seedDir(), "courseset.json").getPath(), 0);
        StartHost.pointAppAt(mBackend);
        StartHost.logIn(mBackend, "student", "kxstudy123");
        mMain.findViewById(R.id.nav_tab_study).performClick();
        // Runs the pending main-looper work so the study fragment is attached before it is looked
        // up by tag.
        StartHost.idle();
        View study = mMain.getSupportFragmentManager().findFragmentByTag("StudyFragment").requireView();
        StartHost.waitUntil(() -> StartHost.shownView(study, R.id.ll_last_learn_task) != null, "the last task learnt");
        StartHost.shownView(study, R.id.ll_last_learn_task).performClick();
        // The last-learnt task opens the course page; it is built from the intent the main page
        // started.
        CourseStudyActivity course = Robolectric.buildActivity(CourseStudyActivity.class, StartHost.nextStarted(mMain)).setup().get();
        View tabs = course.findViewById(R.id.tl_task);
        StartHost.waitUntil(() -> StartHost.findText(tabs, "评价") != null, "the review tab");
        View tab = StartHost.findText(tabs, "评价");
        // The tab's text is a child view, so the loop climbs to the first ancestor with a click
        // listener, which is the tab itself.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        CourseReviewFragment reviews = (CourseReviewFragment) course.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseReviewFragment).findFirst().get();
        // The review tab's fragment is found among the course page's fragments by type, and its
        // list is read from its view.
        RecyclerView list = reviews.requireView().findViewById(R.id.recyclerView);
        // The first page holds 10 reviews, so the course's eleventh seeded review is left for the
        // next page.
        StartHost.waitUntil(() -> list.getAdapter().getItemCount() == 10, "the first page of reviews");
        assertTrue(StartHost.shows(list, "讲得很清楚。"));

        // pulled up at the end: the next page, the course's eleventh review
        ((SmartRefreshLayout) reviews.requireView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // Load-more appends one row, bringing the count from 10 to 11.
        StartHost.waitUntil(() -> list.getAdapter().getItemCount() == 11, "the next page");
        // Scrolling to index 10 makes the RecyclerView bind the eleventh row, so its text can be
        // found on screen.
        list.scrollToPosition(10);
        StartHost.idle();
        assertTrue(StartHost.shows(list, "第十一条：值得再学一遍。"));

        // the tab's button: the student's own review, stars and a text, published and listed after it
        StartHost.shownView(course.getWindow().getDecorView(), R.id.btnPublishReview).performClick();
        // Lets the review form opened by the button lay out before its stars and text are filled
        // in.
        StartHost.idle();
        ((RatingBar) course.findViewById(R.id.review_star)).setRating(5);
        ((EditText) course.findViewById(R.id.et_content)).setText("学完了，推荐。");
        course.findViewById(R.id.tvPublish).performClick();
        StartHost.waitUntil(() -> "评价成功".equals(StartHost.toastText()), "the review published");
        // The store now holds 12 course reviews, one more than the 11 rows loaded so far.
        assertEquals(12, reviews().size());
        ((SmartRefreshLayout) reviews.requireView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // The list is not reloaded; another load-more fetches what comes after the eleventh
        // review, which is the student's new one as item 12.
        StartHost.waitUntil(() -> list.getAdapter().getItemCount() == 12, "the student's review");
        list.scrollToPosition(11);
        StartHost.idle();
        assertTrue(StartHost.shows(list, "学完了，推荐。"));
    }

    /**
     * Builds a project with id 1 and goods id "1" and launches the list for it. The activity is
     * then built from the started intent, and the method returns once a seeded goods review is
     * shown, so callers get a list that has already loaded.
     */
    private CourseProjectReviewActivity openReviews() {
        CourseProject project = new CourseProject();
        project.id = 1;
        project.goodsId = "1";
        CourseProjectReviewActivity.launch(mMain, project);
        CourseProjectReviewActivity list = Robolectric.buildActivity(CourseProjectReviewActivity.class,
                StartHost.nextStarted(mMain)).setup().get();
        StartHost.waitUntil(() -> StartHost.shows(list.getWindow().getDecorView(), "讲得很清楚，适合入门。"), "the goods' reviews");
        return list;
    }

    /**
     * Returns every stored review whose targetType is "course", whichever course or user it
     * belongs to.
     */
    private List<JsonObject> reviews() {
        return mBackend.store().find("reviews", r -> "course".equals(Store.string(r, "targetType")));
    }
}
