/*
 * Lets the user set up a study plan for one course and previews the generated schedule before
 * returning the choices to the caller. On creation it fetches the course's plan configuration,
 * which supplies the deadline options, and then an initial preview. Each later change to the start
 * date, end date, weekdays or daily duration calls requestData, which rebuilds the weekday set
 * from the static WEEK_DAYS array, sends a preview request and renders the grouped task list.
 * checkDateWarning runs before a date-driven refresh and, like renderList, enables or disables the
 * create button. Pressing create puts the current fields into the result intent and finishes.
 */
package com.weldemex.aiassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.aiassistant.adpter.AIStudyScheduleAdapter;
import com.weldemex.aiassistant.databinding.ActivityStudyScheduleBinding;
import com.weldemex.aiassistant.entity.AIStudyScheduleItem;
import com.weldemex.aiassistant.entity.WorkflowRequest;
import com.weldemex.aiassistant.entity.WorkflowResult;
import com.weldemex.aiassistant.http.APIRequest;
import com.weldemex.aiassistant.http.SingleObserver;
import com.weldemex.aiassistant.widget.AIWeekDayWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;
import rx.functions.Func1;

public class StudyScheduleActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "StudyScheduleActivity";

    private static final String COURSE_ID = "course_id";

    /**
     * Slot i holds day i+1 when that day is selected and 0 when it is not. The array is static, so
     * a selection changed in onClick stays in the class after this activity finishes and is read
     * by every later instance.
     */
    private static final int[] WEEK_DAYS = new int[]{1, 2, 3, 4, 5, 6, 7};

    /**
     * Marker value for an open-ended plan. It is stored in mEndTime and shown as the end text in
     * place of a yyyy-MM-dd date, and it switches requests to sending a daily duration with no end
     * date.
     */
    private static final String LEARNING_FINISH = "学完即止";

    /**
     * Daily duration bounds and step. The +/- buttons and the typed-value checks in
     * afterTextChanged keep currentTime a multiple of 0.5 from 0.5 to 24.
     */
    private static final double TIME_STEP = 0.5;
    private static final double MIN_TIME = 0.5;
    private static final double MAX_TIME = 24;

    private ActivityStudyScheduleBinding binding;
    private final APIRequest mAPIRequest = new APIRequest();

    private AIStudyScheduleAdapter mAdapter;
    private List<String> mDeadlines = new ArrayList<>();
    /**
     * Computed once when the activity is constructed. It is used as the picker's initial date when
     * the end text is LEARNING_FINISH.
     */
    private String mTodayDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    private String mStartTime;
    private String mEndTime;
    private int mCourseId;
    /**
     * Sorted weekday numbers built from WEEK_DAYS. Because it is a TreeSet, the weekDays extra and
     * the request lists come out in ascending order.
     */
    private TreeSet<Integer> mWeekDays = new TreeSet<>();
    private double currentTime = 2;

    /**
     * Uses the current top activity as the intent's context, so the caller needs no Context of its
     * own. The launcher receives the RESULT_OK intent built by the create button.
     */
    public static void launch(ActivityResultLauncher<Intent> activityResultLauncher, int courseId) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, StudyScheduleActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        activityResultLauncher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStudyScheduleBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        changeStatusBar();
        initViews();
        initData();
    }

    @Override
    public void onClick(View view) {
        AIWeekDayWidget tvWeekSelectedBtn =  (AIWeekDayWidget) view;
        int count = 0;
        for (int i = 0; i < binding.llWeekdaySelect.getChildCount(); i++) {
            View currentItem = binding.llWeekdaySelect.getChildAt(i);
            AIWeekDayWidget tvWeekDay = (AIWeekDayWidget) currentItem;
            if (tvWeekDay.isSelected()) {
                count += 1;
            }
        }
        // Blocks deselecting the last selected day. For example, if only Monday is selected and
        // the user taps Monday, count is 1 and the tapped widget is selected, so a toast shows and
        // nothing changes.
        if (count == 1 && tvWeekSelectedBtn.isSelected()) {
            ToastUtils.showShort("必须至少选择一天");
            return;
        }
        tvWeekSelectedBtn.toggleState();
        // The view tag must be a day number from 1 to 7, because it indexes WEEK_DAYS as weekDay -
        // 1. isSelected is read after toggleState, so the new state decides between storing the
        // day and storing 0.
        int weekDay = Integer.parseInt(view.getTag().toString());
        if (view.isSelected()) {
            StudyScheduleActivity.WEEK_DAYS[weekDay - 1] = weekDay;
        } else {
            StudyScheduleActivity.WEEK_DAYS[weekDay - 1] = 0;
        }
        requestData();
    }

    private void changeStatusBar() {
        // 获取Window实例
        Window window = getWindow();
        // This flag is needed for setStatusBarColor below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 清除半透明状态栏标志位
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏背景颜色
        window.setStatusBarColor(ColorUtils.getColor(android.R.color.white));
        // 设置状态栏字体颜色为深色（黑色字体）
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void initViews() {
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvStartTime.setOnClickListener(clickView -> showDateDialog(false, getStartDateListener()));
        // When the config returned deadlines, the user picks from that list, whose first entry is
        // LEARNING_FINISH. Otherwise the date picker opens with its today button shown, and that
        // button serves as the LEARNING_FINISH choice.
        binding.tvEndTime.setOnClickListener(clickView -> {
            if (mDeadlines.isEmpty()) {
                showDateDialog(true, getEndDateListener());
            } else {
                showDeadlinesDialog();
            }
        });
        binding.tvDay1.setOnClickListener(this);
        binding.tvDay2.setOnClickListener(this);
        binding.tvDay3.setOnClickListener(this);
        binding.tvDay4.setOnClickListener(this);
        binding.tvDay5.setOnClickListener(this);
        binding.tvDay6.setOnClickListener(this);
        binding.tvDay7.setOnClickListener(this);
        // 设置输入框，限制只能输入特定格式的数字
        setupEditText();
        // requestData runs before updateTimeDisplay. The setText in updateTimeDisplay triggers
        // afterTextChanged, but the parsed value then equals currentTime, so no second request is
        // sent.
        binding.ivIncrease.setOnClickListener(view -> {
            if (currentTime < MAX_TIME) {
                currentTime += TIME_STEP;
                requestData();
                updateTimeDisplay();
            }
        });
        binding.ivDecrease.setOnClickListener(view -> {
            if (currentTime > MIN_TIME) {
                currentTime -= TIME_STEP;
                requestData();
                updateTimeDisplay();
            }
        });

        binding.tvCreate.setOnClickListener(view -> {
            // weekDays is passed as a TreeSet, so it travels as a Serializable extra. The duration
            // is sent as String.valueOf(currentTime), so the default 2 becomes "2.0". endDate is
            // null for an open-ended plan.
            setResult(RESULT_OK, new Intent()
                    .putExtra("startDate", mStartTime)
                    .putExtra("endDate", StringUtils.equals(mEndTime, LEARNING_FINISH) ? null : mEndTime)
                    .putExtra("weekDays", mWeekDays)
                    .putExtra("dailyLearnDuration", String.valueOf(currentTime)));
            finish();
        });
        // The create button stays enabled until the first renderList or checkDateWarning call
        // changes its state.
        mAdapter = new AIStudyScheduleAdapter();
        binding.rvStudyList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvStudyList.setHasFixedSize(true);
        binding.rvStudyList.setAdapter(mAdapter);
    }

    private void updateTimeDisplay() {
        // Whole numbers are shown without a decimal part, so 2.0 appears as 2 and 2.5 appears as
        // 2.5.
        if (currentTime == (int) currentTime) {
            binding.etLearnTime.setText(String.format("%d", (int) currentTime));
        } else {
            binding.etLearnTime.setText(String.format("%.1f", currentTime));
        }
    }

    private void setupEditText() {
        // 设置输入类型为数字（允许小数）
        binding.etLearnTime.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // 设置输入过滤器，只允许输入符合格式的字符
        binding.etLearnTime.setFilters(new InputFilter[] {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        // Checks the text that would result from the insertion at its actual
                        // position. Returning "" drops the insertion and null accepts it.
                        String input = dest.subSequence(0, dstart).toString()
                                + source.subSequence(start, end)
                                + dest.subSequence(dend, dest.length());
                        if (input.isEmpty()) return null;

                        // 只能输入数字和至多一个小数点
                        if (!input.matches("\\d*\\.?\\d*")) {
                            return "";
                        }

                        return null;
                    }
                }
        });

        // 添加文本变化监听器
        binding.etLearnTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Clearing the field leaves currentTime unchanged and sends no request.
                if (value.isEmpty()) return;

                try {
                    double numValue = Double.parseDouble(value);

                    // 确保值是0.5的倍数
                    if (numValue % TIME_STEP != 0) {
                        ToastUtils.showShort("请输入0.5的倍数");
                        updateTimeDisplay();
                        return;
                    }

                    // 确保值在允许范围内
                    if (numValue < MIN_TIME || numValue > MAX_TIME) {
                        ToastUtils.showShort("请输入0.5到24之间的值");
                        updateTimeDisplay();
                        return;
                    }

                    // A typed value that differs from currentTime updates it and, like the +/-
                    // buttons, starts a preview request.
                    if (numValue != currentTime) {
                        currentTime = numValue;
                        requestData();
                    }

                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入有效的数字");
                    updateTimeDisplay();
                }
            }
        });
    }

    private void initData() {
        // Seeds mWeekDays from WEEK_DAYS so that the set reflects any selection left over from an
        // earlier instance.
        for (int week_day : WEEK_DAYS) {
            if (week_day != 0) {
                mWeekDays.add(week_day);
            }
        }
        // Defaults to 0 when the extra is absent.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        WorkflowRequest generatePlanConfigRequest = new WorkflowRequest();
        generatePlanConfigRequest.setWorkflow("plan.getGenerateConfig", mCourseId);
        // The config request and the preview request are chained with flatMap, so the preview is
        // sent only after the config result has arrived.
        mAPIRequest.getWorkflow(generatePlanConfigRequest)
                .flatMap(new Func1<WorkflowResult, Observable<WorkflowResult>>() {
                    @Override
                    public Observable<WorkflowResult> call(WorkflowResult configRequestResult) {
                        // If the list is non-empty, LEARNING_FINISH is inserted at index 0, which
                        // makes it the first choice in showDeadlinesDialog. An empty list keeps
                        // the end field on the date picker.
                        mDeadlines = configRequestResult.getOutputs().getDeadlines();
                        if (!mDeadlines.isEmpty()) {
                            mDeadlines.add(0, LEARNING_FINISH);
                        }
                        List<Integer> weekDays = new ArrayList<>();
                        for (int weekDay : WEEK_DAYS) {
                            if (weekDay != 0) {
                                weekDays.add(weekDay);
                            }
                        }
                        WorkflowRequest workflowRequest = new WorkflowRequest();
                        // Unlike requestData, this first preview always sends both mEndTime and
                        // currentTime. It uses whatever the date fields hold when the config
                        // result arrives.
                        workflowRequest.setPreviewPlan("plan.preview", mCourseId, mStartTime, mEndTime, weekDays, String.valueOf(currentTime));
                        return mAPIRequest.getWorkflow(workflowRequest);
                    }
                })
                .subscribe(new SingleObserver<WorkflowResult>() {
                    @Override
                    public void onNext(WorkflowResult workflowResult) {
                        // Unlike requestData, this handler makes no null checks on the outputs or
                        // the tasks.
                        renderList(processScheduleList(workflowResult.getOutputs().getTasks()));
                    }
                });
    }

    private void renderList(List<AIStudyScheduleItem> data) {
        // An empty or null list shows the empty layout and disables create. A non-empty list
        // replaces the adapter data and enables create.
        if (data == null || data.isEmpty()) {
            mAdapter.getData().clear();
            mAdapter.setEmptyView(R.layout.empty_study_schedule);
            binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button_disabled);
            binding.tvCreate.setTextColor(ColorUtils.getColor(R.color.color_C0C0C2));
            binding.tvCreate.setEnabled(false);
        } else {
            mAdapter.setList(data);
            binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button);
            binding.tvCreate.setTextColor(ColorUtils.getColor(android.R.color.white));
            binding.tvCreate.setEnabled(true);
        }
    }

    private void showDateDialog(boolean isEndDate, OnSelectDateListener listener) {
        try {
            java.util.Calendar startDate = java.util.Calendar.getInstance();
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MILLISECOND, 0);

            java.util.Calendar endDate = java.util.Calendar.getInstance();
            // The upper bound is December 31 of the later of the current year and the hard-coded
            // floor year. The lower bound is today at midnight, so past dates cannot be picked.
            endDate.set(Calendar.YEAR, Math.max(2025, endDate.get(Calendar.YEAR)));
            endDate.set(Calendar.MONTH, 12 - 1);
            endDate.set(Calendar.DAY_OF_MONTH, 31);
            DatePickerBuilder datePickerBuilder = new DatePickerBuilder(this, listener)
                    .todayButtonVisibility(isEndDate ? View.VISIBLE : View.GONE)
                    .dialogTodayButtonColor(android.R.color.white)
                    .todayClickListener(dialog -> {
                        dialog.dismiss();
                        mEndTime = LEARNING_FINISH;
                        binding.tvEndTime.setText(mEndTime);
                        setLearningTimeEveryDay(mEndTime);
                        boolean endBeforeStart = checkDateWarning(mStartTime, mEndTime);
                        if (!endBeforeStart) {
                            requestData();
                        }
                    }).pickerType(CalendarView.ONE_DAY_PICKER)
                    .minimumDate(startDate)
                    .maximumDate(endDate);
            // The initial date comes from the end field for both the start and end dialogs, or
            // from today when the end field shows LEARNING_FINISH.
            if (StringUtils.equals(LEARNING_FINISH, binding.tvEndTime.getText().toString())) {
                datePickerBuilder.date(getSelectedDate(mTodayDate));
            } else {
                datePickerBuilder.date(getSelectedDate(binding.tvEndTime.getText().toString()));
            }
            datePickerBuilder.build().show();
        } catch (Exception e) {
            Log.d(TAG, "showDateDialog: " + e.getMessage());
        }
    }

    /**
     * Returns null when the text is empty or does not parse as yyyy-MM-dd.
     */
    private Calendar getSelectedDate(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                Date date = sdf.parse(timeString);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private OnSelectDateListener getStartDateListener() {
        return calendar -> {
            // An empty selection list is ignored. A selected date is stored as yyyy-MM-dd in both
            // the label and mStartTime.
            if (!calendar.isEmpty()) {
                Calendar selectedDate = calendar.get(0);
                String timeString = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime());
                binding.tvStartTime.setText(timeString);
                mStartTime = timeString;
                boolean endBeforeStart = checkDateWarning(mStartTime, mEndTime);
                if (!endBeforeStart) {
                    requestData();
                }
            }
        };
    }

    private OnSelectDateListener getEndDateListener() {
        return calendar -> {
            // Reads index 0 with no empty check, unlike the start listener.
            Calendar selectedDate = calendar.get(0);
            String timeString = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime());
            binding.tvEndTime.setText(timeString);
            mEndTime = timeString;
            // A concrete end date hides the daily duration controls, because requestData then
            // sends no duration.
            setLearningTimeEveryDay(mEndTime);
            boolean endBeforeStart = checkDateWarning(mStartTime, mEndTime);
            if (!endBeforeStart) {
                requestData();
            }
        };
    }

    private void showDeadlinesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置对话框标题
        builder.setTitle("选择截止日期");

        // 将截止日期列表转换为String数组以供选择
        String[] deadlines = mDeadlines.toArray(new String[0]);
        // 设置单选列表
        builder.setSingleChoiceItems(deadlines, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 当用户选择了某个选项时，更新TextView的文本
                binding.tvEndTime.setText(deadlines[which]);
                mEndTime = deadlines[which];
                setLearningTimeEveryDay(mEndTime);
                // The preview is refreshed only when the end is not before the start.
                boolean endBeforeStart = checkDateWarning(mStartTime, mEndTime);
                if (!endBeforeStart) {
                    requestData();
                }
                // 关闭对话框
                dialog.dismiss();
            }
        });

        // 创建并显示AlertDialog
        builder.setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void setLearningTimeEveryDay(String endTimeString) {
        // The duration controls are shown only for the open-ended plan, matching requestData,
        // which sends currentTime only in that case.
        if (StringUtils.equals(endTimeString, LEARNING_FINISH)) {
            binding.tvWeekLearnDuration.setVisibility(View.VISIBLE);
            binding.llLearnDuration.setVisibility(View.VISIBLE);
        } else {
            binding.tvWeekLearnDuration.setVisibility(View.GONE);
            binding.llLearnDuration.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        // Rebuilt on each call so that mWeekDays and the weekDays result extra match the current
        // WEEK_DAYS contents.
        mWeekDays.clear();
        for (int weekDay : WEEK_DAYS) {
            if (weekDay != 0) {
                mWeekDays.add(weekDay);
            }
        }
        WorkflowRequest workflowRequest = new WorkflowRequest();
        // An open-ended plan sends no end date and includes the daily duration. A dated plan sends
        // the end date and a null duration. The weekdays are always sent in ascending order.
        if (StringUtils.equals(mEndTime, LEARNING_FINISH)) {
            workflowRequest.setPreviewPlan("plan.preview", mCourseId, mStartTime, null, new ArrayList<>(mWeekDays), String.valueOf(currentTime));
        } else {
            workflowRequest.setPreviewPlan("plan.preview", mCourseId, mStartTime, mEndTime, new ArrayList<>(mWeekDays), null);
        }
        Observable<WorkflowResult> previewRequestObservable = mAPIRequest.getWorkflow(workflowRequest);
        previewRequestObservable.subscribe(new SingleObserver<WorkflowResult>() {
            @Override
            public void onNext(WorkflowResult workflowResult) {
                // A null tasks list leaves the current list and button state as they were. An
                // empty list, by contrast, reaches renderList and shows the empty state.
                if (workflowResult != null && workflowResult.getOutputs() != null && workflowResult.getOutputs().getTasks() != null) {
                    renderList(processScheduleList(workflowResult.getOutputs().getTasks()));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Groups tasks by date, in the order each date first appears, and puts a type-0 header item
     * before each group. The last task of each group is marked with setLast(true). For dates [A,
     * B, A], the output is [header A, A1, A3 (last), header B, B2 (last)]. The input items are
     * modified in place, and an empty or null input yields an empty list.
     */
    public List<AIStudyScheduleItem> processScheduleList(List<AIStudyScheduleItem> data) {
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        }
        // 用于存储唯一的date值
        List<String> uniqueDates = new ArrayList<>();
        // 使用集合来存储已添加的date值
        Set<String> seenDates = new HashSet<>();
        // 遍历data列表，添加没有重复的date值

        for (AIStudyScheduleItem item : data) {
            // The seen set keeps the first-appearance order in uniqueDates while dropping repeated
            // dates.
            String date = item.getDate();
            if (!seenDates.contains(date)) {
                seenDates.add(date);
                uniqueDates.add(date);
            }
        }
        List<AIStudyScheduleItem> result = new ArrayList<>();
        for (String uniqueDate : uniqueDates) {
            AIStudyScheduleItem _data = new AIStudyScheduleItem();
            _data.setType(0);
            _data.setDate(uniqueDate);
            result.add(_data);

            List<AIStudyScheduleItem> _result = new ArrayList<>();
            // Scans the whole input once per distinct date, so the original relative order of
            // tasks within a date is kept.
            for (AIStudyScheduleItem dataItem : data) {
                if (dataItem.getDate().equals(uniqueDate)) {
                    _result.add(dataItem);
                }
            }

            for (int i = 0; i < _result.size(); i++) {
                if (i == _result.size() - 1) {
                    _result.get(i).setLast(true);
                } else {
                    _result.get(i).setLast(false);
                }
                result.add(_result.get(i));
            }
        }
        return result;
    }

    /**
     * 检查截止时间是否小于开始时间
     * 如果截止时间小于开始时间，显示警告信息并禁用创建按钮
     *
     * @param startTime 开始时间字符串，格式为"yyyy-MM-dd"
     * @param endTime 截止时间字符串，格式为"yyyy-MM-dd"
     * @return 如果截止时间小于开始时间返回true，否则返回false
     */
    private boolean checkDateWarning(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            // A null start or end, or the LEARNING_FINISH marker, fails to parse. The catch branch
            // then hides the warning, enables create and returns false, so the preview still
            // refreshes.
            Date startDate = formatter.parse(startTime);
            Date endDate = formatter.parse(endTime);

            // Only a start strictly after the end is flagged, so a start and end on the same day
            // are accepted.
            if (startDate.after(endDate)) {
                Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
                binding.tvDateWarning.setVisibility(View.VISIBLE);
                binding.tvDateWarning.startAnimation(shakeAnimation);
                binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button_disabled);
                binding.tvCreate.setTextColor(ColorUtils.getColor(R.color.color_C0C0C2));
                binding.tvCreate.setEnabled(false);
                return true;
            } else {
                binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button);
                binding.tvCreate.setTextColor(ColorUtils.getColor(android.R.color.white));
                binding.tvDateWarning.setVisibility(View.GONE);
                binding.tvCreate.setEnabled(true);
            }
        } catch (Exception e) {
            binding.tvDateWarning.setVisibility(View.GONE);
            binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button);
            binding.tvCreate.setTextColor(ColorUtils.getColor(android.R.color.white));
            binding.tvCreate.setEnabled(true);
            return false;
        }
        binding.tvDateWarning.setVisibility(View.GONE);
        binding.tvCreate.setBackgroundResource(R.drawable.bg_generated_study_schedule_button);
        binding.tvCreate.setTextColor(ColorUtils.getColor(android.R.color.white));
        binding.tvCreate.setEnabled(true);
        return false;
    }
}
