package com.weldemex.zhixiang.core.ui.study.tasks.testpaper.helper;

import android.os.Environment;

import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.zhixiang.core.bean.study.tasks.testpaper.TestpaperDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of a testpaper screen (one per question type, in the paper's order) and small text and
 * file-name helpers shared by the testpaper and lesson pages.
 */
public class TestpaperFragmentHelper {

    private static final String FRAGMENT_PACKAGE = "com.weldemex.zhixiang.core.ui.study.tasks.testpaper.";

    /**
     * Tab titles in metas.question_type_seq order, e.g. "单选题"; empty when the paper has no metas.
     */
    public static String[] getTestpaperTypeTitles(TestpaperDescription testpaper) {
        List<QuestionType> types = getTypes(testpaper);
        String[] titles = new String[types.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = types.get(i).title();
        }
        return titles;
    }

    /**
     * Fragment class names in the same order as the titles: the choice types and determine share
     * the select fragment, essay has its own, the others (fill, material) use the base fragment,
     * which answers by text and shows a material's sub-questions by their own types.
     */
    public static String[] getTestpaperFragments(TestpaperDescription testpaper) {
        List<QuestionType> types = getTypes(testpaper);
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = FRAGMENT_PACKAGE + getFragmentName(types.get(i));
        }
        return names;
    }

    private static String getFragmentName(QuestionType type) {
        switch (type) {
            case single_choice:
            case choice:
            case uncertain_choice:
            case determine:
                return "SelectQuestionFragment";
            case essay:
                return "EssayFragment";
            default:
                return "QuestionTypeBaseFragment";
        }
    }

    private static List<QuestionType> getTypes(TestpaperDescription testpaper) {
        List<QuestionType> types = new ArrayList<>();
        if (testpaper == null || testpaper.metas == null || testpaper.metas.question_type_seq == null) {
            return types;
        }
        for (QuestionType type : testpaper.metas.question_type_seq) {
            // Unknown types arrive as null or empty and get no tab.
            if (type != null && type != QuestionType.empty) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * Drops the paragraph tags the server wraps around stems and options, so Html.fromHtml
     * does not add blank lines. Null stays null.
     */
    public static String removePTag(String content) {
        if (content == null) {
            return null;
        }
        return content.replaceAll("(?i)<p(?=[\\s/>])[^>]*>", "").replaceAll("(?i)</p>", "");
    }

    /**
     * Local subtitle file of a lesson: one folder per school domain and course, the file named
     * after the lesson id and title.
     */
    public static String getSubtitleFileName(String domain, String courseId, String lessonId, String title) {
        String safeDomain = domain == null ? "" : domain.replaceAll("[^\\w.-]", "_");
        String safeTitle = title == null ? "" : title.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
        return Environment.getExternalStorageDirectory() + "/weldemex/subtitles/" + safeDomain + "/"
                + courseId + "/" + lessonId + "_" + safeTitle + ".srt";
    }
}
