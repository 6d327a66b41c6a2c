/*
 * Static helpers for the assistant. They render a study plan's start, end and weekdays as Chinese
 * text, filter message lists, open news and lesson screens by explicit class name, build user-role
 * AISendMessage objects, and join strings with commas. None of them keep state, and the screen
 * openers report failures as a short toast instead of throwing.
 */
package com.weldemex.aiassistant.util;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.aiassistant.AIAssistantSDK;
import com.weldemex.aiassistant.AISDKParams;
import com.weldemex.aiassistant.entity.AIMessage;
import com.weldemex.aiassistant.entity.AISendMessage;
import com.weldemex.aiassistant.entity.MetaData;
import com.weldemex.aiassistant.entity.WorkflowRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AIUtil {

    /**
     * Builds one sentence. Dates must be yyyy-MM-dd and are rewritten as yyyy年MM月dd日, and any
     * parse failure replaces the whole result with the error text; weekdays must be non-null here.
     */
    public static String formatStudyTime1(String startAt, String endAt, List<Integer> weekdays, String duration) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");
        StringBuilder sb = new StringBuilder();
        sb.append("我将");

        try {
            // An empty value and the literal phrase both mean starting today.
            if (StringUtils.isEmpty(startAt) || StringUtils.equals("从今日开始", startAt)) {
                sb.append("从今日开始");
            } else {
                sb.append("从").append(outputFormat.format(inputFormat.parse(startAt)));
                sb.append("开始");
            }

            sb.append("在每");
            // 拼接星期
            for (int i = 0; i < weekdays.size(); i++) {
                sb.append(getChineseWeekday(weekdays.get(i)));
                if (i < weekdays.size() - 1) {
                    sb.append("、");
                }
            }

            // duration appears only in the open-ended branch; with a fixed end date the hours per
            // session are left out.
            if (StringUtils.isEmpty(endAt) || StringUtils.equals("学完即止", endAt)) {
                sb.append("学习，每次学习").append(duration).append("小时，").append("直到");
                sb.append("学完即止。");
            } else {
                sb.append("学习，直到");
                sb.append(outputFormat.format(inputFormat.parse(endAt))).append("完成学习。");
            }
            return sb.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "日期格式错误";
        }


    }

    /**
     * Produces two markdown sections, the start-end range and then the weekdays, e.g. [1, 3, 5] as
     * 周一、周三、周五. Unlike formatStudyTime1, a null or empty weekdays list prints 无.
     */
    public static String formatStudyTime(String startAt, String endAt, List<Integer> weekdays) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日");

        StringBuilder sb = new StringBuilder();
        sb.append("### 学习时间\n");

        try {
            // 格式化开始时间
            if (StringUtils.isEmpty(startAt) || StringUtils.equals("从今日起", startAt)) {
                sb.append("从今日起");
            } else {
                sb.append(outputFormat.format(inputFormat.parse(startAt)));
            }

            // 拼接到中间主体
            sb.append("-");

            // 格式化结束时间
            if (StringUtils.isEmpty(endAt) || StringUtils.equals("学完即止", endAt)) {
                sb.append("学完即止");
            } else {
                sb.append(outputFormat.format(inputFormat.parse(endAt)));
            }

            // 拼接星期和日期
            sb.append("\n").append("### 每周学习日").append("\n");
            if (weekdays == null || weekdays.isEmpty()) {
                sb.append("无");
            } else {
                for (int i = 0; i < weekdays.size(); i++) {
                    sb.append(getChineseWeekday(weekdays.get(i)));
                    if (i < weekdays.size() - 1) {
                        sb.append("、");
                    }
                }
            }

            return sb.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "日期格式错误";
        }
    }

    /**
     * Maps 1 through 7 to Monday through Sunday; any other value, including 0, maps to the unknown
     * label.
     */
    private static String getChineseWeekday(int day) {
        switch (day) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "未知";
        }
    }

    /**
     *  过滤 没有contentType 的消息
     */
    public static void filterContentTypeNull(List<AIMessage> list) {
        // Removes through the iterator so the list can be changed while it is walked, which means
        // the list must support removal. Items with item type -1 are dropped and the rest are
        // flagged as coming from a list.
        for (Iterator<AIMessage> iterator = list.iterator(); iterator.hasNext(); ) {
            AIMessage message = iterator.next();
            if (message.getItemType() == -1) {
                iterator.remove();
            } else {
                message.setFromList(true);
            }
        }
    }

    public static void openNews(String newsUrl) {
        try {
            // Starts an activity in AISDKParams.PACKAGE_NAME by class name, passing the URL and a
            // fixed title. If it cannot be started, the exception message is shown as a toast.
            Intent intent = new Intent();
            intent.setClassName(AISDKParams.PACKAGE_NAME, AISDKParams.WEB_NEWS_ACTIVITY_NAME);
            intent.putExtra("web_url", newsUrl);
            intent.putExtra("title", "资讯");
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("无法打开相关新闻页面：" + e.getMessage());
        }
    }


    public static void openLesson(String lessonUrl) {
        try {
            // 创建 Pattern 对象
            Pattern pattern = Pattern.compile("^/course/(\\d+)/task/(\\d+)$");
            // 创建 Matcher 对象
            Matcher matcher = pattern.matcher(lessonUrl);

            // 检查是否匹配
            if (matcher.matches()) {
                // 提取 courseId 和 taskId
                String courseId = matcher.group(1);
                String taskId = matcher.group(2);

                System.out.println("courseId: " + courseId); // 输出 courseId
                System.out.println("taskId: " + taskId);     // 输出 taskId

                Intent intent = new Intent();
                intent.setClassName(AISDKParams.PACKAGE_NAME, AISDKParams.LEARN_LESSON_ACTIVITY_NAME);
                intent.putExtra("sdk", AIAssistantSDK.getPackageName());
                if (!StringUtils.isEmpty(courseId)) {
                    // The ids are passed as int extras; a digit run too long for an int throws
                    // NumberFormatException, which the catch below shows as a toast.
                    intent.putExtra("courseId", Integer.parseInt(courseId));
                }
                if (!StringUtils.isEmpty(taskId)) {
                    intent.putExtra("taskId", Integer.parseInt(taskId));
                }
                ActivityUtils.startActivity(intent);
            } else {
                ToastUtils.showShort("无法获取课时信息");
            }

        } catch (Exception e) {
            ToastUtils.showShort("无法打开相关学习页面：" + e.getMessage());
        }
    }


    /**
     * Every builder here sets the role to "user".
     */
    public static AISendMessage createTextMessage(String threadId, String inputText, MetaData metaData) {
        return new AISendMessage("user", threadId, inputText, metaData);
    }

    public static AISendMessage createAudioTextMessage(String threadId, String inputText, boolean isAudio, long duration, MetaData metaData) {
        return new AISendMessage("user", threadId, inputText, isAudio, duration, metaData);
    }

    public static AISendMessage createGeneratedPlanMessage(String startAt, String endAt, String duration, List<Integer> weekdays,
                                                    String threadId, String inputText, MetaData metaData) {
        WorkflowRequest workflowRequest = new WorkflowRequest();
        // The course id comes from metaData, so metaData must be non-null; the workflow name
        // plan.generate and the schedule fields are packed into the request.
        workflowRequest.setGeneratedPlanConfig("plan.generate", metaData.getCourseId(), startAt, endAt, duration, weekdays);
        return new AISendMessage("user", threadId, inputText, metaData, workflowRequest);
    }

    public static AISendMessage createQuestionAnalysisMessage(String threadId, String userId, String questionId, MetaData metaData) {
        WorkflowRequest workflowRequest = new WorkflowRequest();
        workflowRequest.setQuestionAnalysis("teacher.question.analysis", questionId, userId);
        // The question id is also used as the message text.
        return new AISendMessage("user", threadId, questionId, metaData, workflowRequest);
    }

    public static String convertMessagesToString(List<String> messageList) {
        if (messageList == null || messageList.isEmpty()) {
            return "";
        }

        // 检查列表是否只有一个元素
        if (messageList.size() == 1) {
            // A single element is returned as is, with null becoming an empty string.
            return messageList.get(0) != null ? messageList.get(0) : "";
        }

        // Joins with a bare comma and keeps null entries as empty slots: [a, null, b] gives
        // "a,,b".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < messageList.size(); i++) {
            String message = messageList.get(i);
            if (message == null) {
                message = "";
            }

            sb.append(message);

            if (i < messageList.size() - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }


}
