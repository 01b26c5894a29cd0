/*
 * Runs the exam tab and the screens it opens against the server's sample data: the paper list,
 * past papers grouped by year, practice sets rated with stars, a paper's question pager, and
 * collecting questions while logged in or logged out. examTab and open build the activities and
 * then wait until their asynchronous loads fill the views. page moves the ViewPager and reads that
 * page's fragment view. Each intent a screen starts is popped from its shadow and passed to the
 * next activity built, so the tests follow the app's own navigation.
 */
package com.alnefen.archmage.ui.activitys.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.ui.activitys.ExerciseActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.hjq.http.EasyConfig;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** E1-E7: the exam tab, past papers, practice sets, a paper's questions, collecting them and the collections. */
public class ExamTest extends AppTestCase {

    private HomeActivity examTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the navigation item shows the exam page. The wait covers both the fragment's
        // view being created and its list receiving rows.
        home.findViewById(R.id.home_exam).performClick();
        waitUntil(() -> home.findViewById(R.id.exam_rcv) != null && ((RecyclerView) home.findViewById(R.id.exam_rcv)).getChildCount() > 0);
        return home;
    }

    /**
     * Only children that are currently laid out are read, so rows scrolled off screen are missing
     * from the result. Every child must contain the given id.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static boolean shows(ImageView view, int drawable) {
        // Drawables loaded from the same resource share one constant state, so comparing the
        // states tells which resource the view shows without comparing pixels.
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    /** Opens the past paper of the exam tab's first row, 2020年法考客观题卷一. */
    private static ExamInfoActivity openFirstPaper(HomeActivity home) {
        ((RecyclerView) home.findViewById(R.id.exam_rcv)).getChildAt(0).performClick();
        // The row click starts the paper's screen; its intent is popped and used to build that
        // screen.
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static ExamInfoActivity open(Intent intent) {
        ExamInfoActivity info = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        // The adapter is set only once the questions have loaded, so waiting for it means the
        // pages are ready.
        waitUntil(() -> ((ViewPager) info.findViewById(R.id.exam_info_viewpager)).getAdapter() != null);
        return info;
    }

    /** Turns to the page as a swipe would; returns the page's view. */
    private static View page(ExamInfoActivity info, int position) {
        ViewPager pager = info.findViewById(R.id.exam_info_viewpager);
        // Jumping without animation changes the page at once. instantiateItem then returns the
        // adapter's fragment for that position, and its view is the page.
        pager.setCurrentItem(position, false);
        waitUntil(() -> true);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real size: the list reaches below the screen
    public void examTabShowsBannerPapersAndEntries() {
        HomeActivity home = examTab();
        Banner banner = home.findViewById(R.id.exam_banner);
        waitUntil(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The banner holds two images, and its scroll container must start at offset 0.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("the tab opens at its top", 0, ((View) banner.getParent().getParent()).getScrollY());
        RecyclerView papers = home.findViewById(R.id.exam_rcv);
        assertEquals(Arrays.asList("2020年法考客观题卷一", "2020年法考客观题卷二", "2019年法考客观题卷一", "2018年司法考试卷一"),
                texts(papers, R.id.exam_tv_title));
        // Each row's second text shows the paper's question count: 4, 3, 3 and 2 for the four
        // papers in order.
        assertEquals(Arrays.asList("共 4 题", "共 3 题", "共 3 题", "共 2 题"), texts(papers, R.id.exam_tv_year));

        // Each entry button starts its own screen, and the intents are popped in click order.
        home.findViewById(R.id.exam_papers).performClick();
        assertEquals(PreviousExamPapersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.exam_exercise).performClick();
        assertEquals(ExerciseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.exam_collection).performClick();
        assertEquals(PaperCollectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2020年法考客观题卷一", openFirstPaper(home).getTitle());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pastPapersAreGroupedByYear() {
        Activity papers = Robolectric.buildActivity(PreviousExamPapersActivity.class).setup().get();
        RecyclerView years = papers.findViewById(R.id.papers_main_rcy);
        // Three year groups are expected, each with its own nested list of papers.
        waitUntil(() -> years.getChildCount() == 3);
        assertEquals(Arrays.asList("2020真题法考卷", "2019真题法考卷", "2018真题法考卷"), texts(years, R.id.papers_item_title));
        RecyclerView of2020 = years.getChildAt(0).findViewById(R.id.papers_item_rcv);
        assertEquals(Arrays.asList("2020年法考客观题卷一", "2020年法考客观题卷二"), texts(of2020, R.id.papers_p_title));
        // The harder paper's row bound again to the easier one, as a reused row is: its fifth star goes out.
        RecyclerView.ViewHolder harder = of2020.findViewHolderForAdapterPosition(1);
        assertStars(harder.itemView, 5);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) of2020.getAdapter()).onBindViewHolder(harder, 0);
        assertStars(harder.itemView, 4);

        ((RecyclerView) years.getChildAt(1).findViewById(R.id.papers_item_rcv)).getChildAt(0).performClick();
        Intent intent = shadowOf(papers).getNextStartedActivity();
        // Past papers are opened with examtype "1" and practice sets with "2", as asserted in the
        // next test.
        assertEquals("1", intent.getStringExtra("examtype"));
        assertEquals("2019年法考客观题卷一", open(intent).getTitle());
    }

    private static void assertStars(View row, int lit) {
        int[] stars = {R.id.papers_p_star1, R.id.papers_p_star2, R.id.papers_p_star3, R.id.papers_p_star4, R.id.papers_p_star5};
        // Star n counts as lit when its index is below lit. For lit = 4, stars 1 to 4 must show
        // star_t and star 5 must not. The assert message names the row and the star.
        for (int star = 0; star < 5; star++) {
            assertEquals(text(row, R.id.papers_p_title) + " star " + (star + 1), star < lit,
                    shows((ImageView) row.findViewById(stars[star]), R.drawable.star_t));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void practiceSetsLightAsManyStarsAsTheirDifficulty() {
        Activity exercise = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        RecyclerView sets = exercise.findViewById(R.id.exercise_rcy);
        waitUntil(() -> sets.getChildCount() == 4);
        assertEquals(Arrays.asList("民法基础练习", "刑法总则练习", "婚姻家庭专项练习", "刑法分则强化练习"), texts(sets, R.id.papers_p_title));
        for (int i = 0; i < 4; i++) {
            // The sets are listed in rising difficulty, so row i lights i + 1 stars: 1 for the
            // first set and 4 for the last.
            assertStars(sets.getChildAt(i), i + 1);
        }
        // A row scrolled away is bound again to another set, as the list does when it is longer than the screen.
        RecyclerView.ViewHolder row = sets.findViewHolderForAdapterPosition(3);
        // Row 3, showing four stars, is rebound to set 0 and must drop to a single star.
        sets.getAdapter().onBindViewHolder(row, 0);
        assertStars(row.itemView, 1);

        sets.getChildAt(1).performClick();
        Intent intent = shadowOf(exercise).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("examtype"));
        assertEquals("刑法总则练习", open(intent).getTitle());
    }

    @Test
    public void aPaperPagesThroughItsQuestionsInOrder() {
        ExamInfoActivity info = openFirstPaper(examTab());
        assertEquals("4", text(info, R.id.exam_info_number));
        // Paper 1 holds questions 10, 1, 17 and 5, in that order.
        String[] stems = {"自然人的民事权利能力始于：", "根据民法典，下列哪一主体属于限制民事行为能力人？", "依照民法典，成年人是指：", "下列属于民法基本原则的有："};
        String[] answers = {"A", "B", "C", "ABC"};
        // The flag shows the page's 1-based position, so page 0 reads "1". Each page's stem and
        // answer must match the paper's order of questions.
        for (int i = 0; i < 4; i++) {
            View page = page(info, i);
            assertEquals(stems[i], text(page, R.id.exam_info_context));
            assertEquals(answers[i], text(page, R.id.exam_info_description_vi));
            assertEquals(String.valueOf(i + 1), text(info, R.id.exam_info_flag));
        }
        // The type label belongs to the activity rather than the page and follows the current
        // page: multiple choice on page 3, then single choice again after returning to page 0.
        View last = page(info, 3);
        assertEquals("多选题", text(info, R.id.exam_info_type));
        RecyclerView options = last.findViewById(R.id.exam_info_answerOptions);
        assertEquals(Arrays.asList("A", "B", "C", "D"), texts(options, R.id.exam_info_answeroption_item_option));
        assertEquals(Arrays.asList("平等原则", "自愿原则", "公平原则", "从重原则"), texts(options, R.id.exam_info_answeroption_item_content));
        assertTrue(text(last, R.id.exam_info_description).startsWith("民法典总则规定了平等"));
        page(info, 0);
        assertEquals("单选题", text(info, R.id.exam_info_type));
    }

    @Test
    public void collectingCountsReviewingAndUncollecting() {
        // The collect star is shown only to a logged-in user; the login test below expects it to
        // be invisible.
        loginDemoUser();
        ExamInfoActivity paper = openFirstPaper(examTab());
        ImageView star = paper.findViewById(R.id.exam_info_star);
        assertEquals(View.VISIBLE, star.getVisibility());
        assertTrue(shows(star, R.drawable.star_false));
        star.performClick();
        // Swiped on before the reply comes: the reply collects the tapped question, not the one shown.
        ((ViewPager) paper.findViewById(R.id.exam_info_viewpager)).setCurrentItem(1, false);
        // Waits until the HTTP client has no running calls, meaning the collect reply has been
        // handled. The star still shows the current page's question, which is not collected.
        waitUntil(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertTrue(shows(star, R.drawable.star_false));
        page(paper, 0);
        assertTrue(shows(star, R.drawable.star_true));

        // The collection screen shows two counts: one collected question in the first, none in the
        // second, so the second button only shows a toast.
        ActivityController<PaperCollectionActivity> controller = Robolectric.buildActivity(PaperCollectionActivity.class).setup();
        PaperCollectionActivity collection = controller.get();
        waitUntil(() -> text(collection, R.id.exam_collection_tv1).equals("1"));
        assertEquals("0", text(collection, R.id.exam_collection_tv2));
        collection.findViewById(R.id.exam_collection_but2).performClick();
        assertEquals("您还没有收藏模拟题", ShadowToast.getTextOfLatestToast());

        collection.findViewById(R.id.exam_collection_but1).performClick();
        // Opening the collection lists just the one collected question, already starred. Tapping
        // the star removes it.
        ExamInfoActivity collected = open(shadowOf(collection).getNextStartedActivity());
        assertEquals("收藏题", collected.getTitle());
        assertEquals("1", text(collected, R.id.exam_info_number));
        assertEquals("自然人的民事权利能力始于：", text(page(collected, 0), R.id.exam_info_context));
        ImageView collectedStar = collected.findViewById(R.id.exam_info_star);
        assertTrue(shows(collectedStar, R.drawable.star_true));
        collectedStar.performClick();
        waitUntil(() -> shows(collectedStar, R.drawable.star_false));

        // Pause and resume make the screen read its counts again, now 0, so the first button also
        // shows only a toast.
        controller.pause().resume();
        waitUntil(() -> text(collection, R.id.exam_collection_tv1).equals("0"));
        collection.findViewById(R.id.exam_collection_but1).performClick();
        assertEquals("您还没有收藏历年真题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionsAskForLoginFirst() {
        ExamInfoActivity paper = openFirstPaper(examTab());
        assertEquals(View.INVISIBLE, paper.findViewById(R.id.exam_info_star).getVisibility());

        PaperCollectionActivity collection = Robolectric.buildActivity(PaperCollectionActivity.class).setup().get();
        // Without a login, the collection screen starts the login screen and finishes itself.
        assertEquals(LoginMainActivity.class.getName(), shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(collection.isFinishing());

        ExamInfoActivity.startActivity(paper, "2", "1", "1");
        // An exam screen started directly shows the login toast when no one is logged in.
        Robolectric.buildActivity(ExamInfoActivity.class, shadowOf(paper).getNextStartedActivity()).setup();
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
    }
}
