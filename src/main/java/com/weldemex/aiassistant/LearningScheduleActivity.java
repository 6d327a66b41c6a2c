/*
 * Lets the user pick a start and end date, then the weekdays to study within that range, and hands
 * these back to the caller as result extras. onCreate styles the two step titles and asks the
 * server for a plan config. Click listeners are attached only once that request answers or fails.
 * In the date step, the start date comes from a picker, and the end date comes from a picker or
 * from the server's list of deadlines. Next checks the date order, works out which weekdays occur
 * in the range, and switches to the weekday step, where toggles fill mResultWeekdays until Create
 * returns everything.
 */
package com.weldemex.aiassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.builders.DatePickerBuilder;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.aiassistant.databinding.ActivityLearningScheduleBinding;
import com.weldemex.aiassistant.entity.WorkflowRequest;
import com.weldemex.aiassistant.entity.WorkflowResult;
import com.weldemex.aiassistant.http.APIRequest;
import com.weldemex.aiassistant.http.SingleObserver;
import com.weldemex.aiassistant.widget.WeekDayTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * LearningScheduleActivity是学习计划页面
 */
public class LearningScheduleActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; every view in this class is reached through it, so nothing may touch
     * it before setContentView.
     */
    private ActivityLearningScheduleBinding binding;
    private APIRequest mAPIRequest = new APIRequest();
    /**
     * Replaced by the deadlines from the config reply; if the request fails it stays empty, and
     * the end date is then chosen with the date picker.
     */
    private List<String> mDeadlines = new ArrayList<>();

    /**
     * Formatted once when the activity object is built, and used only as the picker's initial
     * date.
     */
    private String mTodayDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    /**
     * Filled by setWeekdays with the sorted weekdays, 1 for Monday through 7 for Sunday, that fall
     * inside the chosen range.
     */
    private List<Integer> mAvailableWeekdays = new ArrayList<>();
    /**
     * Both stay null until a date is chosen, and then hold yyyy-MM-dd text.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * The TreeSet keeps the chosen weekdays sorted and free of duplicates, and it is put into the
     * result intent as the serializable "weekDays" extra.
     */
    private TreeSet<Integer> mResultWeekdays = new TreeSet<>();

    /**
     * The intent is built against the current top activity, and the caller's launcher receives the
     * RESULT_OK data set by Create.
     */
    public static void launch(ActivityResultLauncher<Intent> launcher) {
        Activity activity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(activity, LearningScheduleActivity.class);
        launcher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLearningScheduleBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        initViews();
        requestData();
    }

    private void initViews() {
        renderStepTitle(getString(R.string.schedule_time_duration_text), binding.tvStepTitle1);
        renderStepTitle(getString(R.string.schedule_weekly_text), binding.tvStepTitle2);
    }

    private void requestData() {
        WorkflowRequest request = new WorkflowRequest();
        // The workflow name and number are sent exactly as written here.
        request.setWorkflow("plan.getGenerateConfig", 1271);
        mAPIRequest.getWorkflow(request)
                .subscribe(new SingleObserver<WorkflowResult>() {
                    @Override
                    public void onNext(WorkflowResult workflowResult) {
                        // Listeners are attached once the request finishes. If the request
                        // fails, they are attached with no deadlines.
                        mDeadlines = workflowResult.getOutputs().getDeadlines();
                        initPlanViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first; the listeners are still attached so the
                        // page stays usable with no deadline list.
                        super.onError(e);
                        initPlanViews();
                    }
                });
    }

    private void initPlanViews() {
        binding.tvStartTime.setOnClickListener(view -> showDateDialog(getStartDateListener()));
        // A non-empty server deadline list replaces the free date picker, so the end date can only
        // be one of those values.
        binding.tvEndTime.setOnClickListener(view -> {
            if (mDeadlines.isEmpty()) {
                showDateDialog(getEndDateListener());
            } else {
                showDeadlinesDialog();
            }
        });
        binding.tvNext.setOnClickListener(view -> {
            // Equal dates pass this check, so a one-day range is allowed.
            if (isStartTimeLaterThanEndTime(mStartTime, mEndTime)) {
                ToastUtils.showLong("开始时间不能晚于结束时间");
                return;
            }
            binding.llDateSelect.setVisibility(View.GONE);
            binding.llWeekdaySelect.setVisibility(View.VISIBLE);
            // This must run before renderWeekdays, which reads mAvailableWeekdays.
            setWeekdays(mStartTime, mEndTime);
            renderWeekdays(mAvailableWeekdays);
        });
        // Going back keeps the chosen weekdays; the next press of Next filters them again against
        // the new range.
        binding.tvPrev.setOnClickListener(view -> {
            binding.llDateSelect.setVisibility(View.VISIBLE);
            binding.llWeekdaySelect.setVisibility(View.GONE);
        });

        // Children with no tag are skipped, and each tagged child's tag is parsed as its weekday
        // number.
        for (int i = 0; i < binding.clWeekdays.getChildCount(); i++) {
            WeekDayTextView weekDayTextView = (WeekDayTextView) binding.clWeekdays.getChildAt(i);
            if (weekDayTextView.getTag() == null) {
                continue;
            }
            weekDayTextView.setOnClickListener(view -> {
                // A tap on a disabled day changes nothing, but the Create button state is still
                // refreshed.
                if (view.isEnabled()) {
                    if (view.isSelected()) {
                        view.setSelected(false);
                        mResultWeekdays.remove(Integer.parseInt(view.getTag().toString()));
                    } else {
                        view.setSelected(true);
                        mResultWeekdays.add(Integer.parseInt(view.getTag().toString()));
                    }
                }
                checkCreateButton();
            });
        }
        // Extras carry startDate and endDate as yyyy-MM-dd strings plus the sorted weekday set.
        binding.tvCreate.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("startDate", mStartTime)
                    .putExtra("endDate", mEndTime)
                    .putExtra("weekDays", mResultWeekdays)
            );
            finish();
        });
    }

    /**
     * The first character gets bold, 24dp size and the accent color, so the text must have at
     * least one character or setSpan throws.
     */
    private void renderStepTitle(String text, TextView textView) {
        StringBuffer stringBuffer = new StringBuffer(text);
        SpannableString spannableString = new SpannableString(stringBuffer);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.color_165DFF));
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    private void checkCreateButton() {
        // Create is enabled only while at least one weekday is chosen.
        binding.tvCreate.setEnabled(!mResultWeekdays.isEmpty());
    }

    /**
     * Days outside the list are disabled and deselected, and they are removed from
     * mResultWeekdays, so the result never holds a weekday that is absent from the range.
     */
    private void renderWeekdays(List<Integer> weekdays) {
        for (int i = 0; i < binding.clWeekdays.getChildCount(); i++) {
            WeekDayTextView weekDayTextView = (WeekDayTextView) binding.clWeekdays.getChildAt(i);
            if (weekDayTextView.getTag() == null) {
                continue;
            }
            if (weekdays.contains(Integer.parseInt(weekDayTextView.getTag().toString()))) {
                weekDayTextView.setEnabled(true);
            } else {
                weekDayTextView.setEnabled(false);
                weekDayTextView.setSelected(false);
                mResultWeekdays.remove(Integer.parseInt(weekDayTextView.getTag().toString()));
            }
        }
        checkCreateButton();
    }

    private boolean isStartTimeLaterThanEndTime(String timeStart, String timeEnd) {
        // A parse failure leaves this false, so the caller treats unparseable dates as a valid
        // order.
        boolean isLaterThan = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateStart = sdf.parse(timeStart);
            Date dateEnd = sdf.parse(timeEnd);
            isLaterThan = dateStart.after(dateEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isLaterThan;
    }

    private boolean isNextEnabled() {
        // Next becomes enabled only after both date fields show text.
        return !StringUtils.isEmpty(binding.tvStartTime.getText().toString()) &&
                !StringUtils.isEmpty(binding.tvEndTime.getText().toString());
    }

    private void showDateDialog(OnSelectDateListener listener) {
        // The earliest choice is today at midnight, and the latest is 31 December 2100; the picker
        // opens on today.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.HOUR_OF_DAY, 0);
        minDate.set(Calendar.MINUTE, 0);
        minDate.set(Calendar.SECOND, 0);
        minDate.set(Calendar.MILLISECOND, 0);

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2100);
        maxDate.set(Calendar.MONTH, 11);
        maxDate.set(Calendar.DAY_OF_MONTH, 31);
        new DatePickerBuilder(this, listener)
                .pickerType(CalendarView.ONE_DAY_PICKER)
                .minimumDate(minDate)
                .maximumDate(maxDate)
                .date(getSelectedDate(mTodayDate))
                .build()
                .show();
    }

    private OnSelectDateListener getStartDateListener() {
        return calendars -> {
            // An empty selection is ignored and leaves the previous start date in place.
            if (!calendars.isEmpty()) {
                Calendar calendar = calendars.get(0);
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = dateFormat.format(calendar.getTime());
                binding.tvStartTime.setText(startDate);
                mStartTime = startDate;
                binding.tvNext.setEnabled(isNextEnabled());
            }
        };
    }

    private OnSelectDateListener getEndDateListener() {
        // The end date is not checked against the start here; the order is checked when Next is
        // pressed.
        return calendars -> {
            Calendar calendar = calendars.get(0);
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String endDate = dateFormat.format(calendar.getTime());
            binding.tvEndTime.setText(endDate);
            mEndTime = endDate;
            binding.tvNext.setEnabled(isNextEnabled());
        };
    }

    /**
     * 展示截止日期对话框
     */
    private void showDeadlinesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择截止日期");
        // The same array gives the item labels and, by the tapped index, the value stored as the
        // end date.
        String[] deadlineArray = mDeadlines.toArray(new String[0]);
        // An index of -1 means no item is preselected.
        builder.setSingleChoiceItems(deadlineArray, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                binding.tvEndTime.setText(deadlineArray[which]);
                mEndTime = deadlineArray[which];
                binding.tvNext.setEnabled(isNextEnabled());
                dialog.dismiss();
            }
        });
        // A null listener makes Cancel only dismiss the dialog and keep the current end date.
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 获取已选择的日期
     */
    private Calendar getSelectedDate(String date) {
        // Returns null for an empty or unparseable date, so the picker then falls back to its own
        // default date.
        if (!TextUtils.isEmpty(date)) {
            try {
                Date selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 计算时间段内包含的周几（周一为1，周日为7）
     */
    public void setWeekdays(String startDate, String endDate) {
        mAvailableWeekdays.clear();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date start = dateFormat.parse(startDate);
            Date end = dateFormat.parse(endDate);
            Calendar startCal = Calendar.getInstance();
            startCal.setTime(start);
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(end);
            TreeSet<Integer> uniqueWeekdays = new TreeSet<>();
            // Both dates are parsed at midnight, so stepping one day at a time lands exactly on
            // the end date, and the end is included. If the start is after the end, no day is
            // added. Any range of seven days or more yields all seven weekdays.
            while (!startCal.getTime().after(endCal.getTime())) {
                // The expression maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7. Sunday
                // gives (1+5)%7+1 = 7, Monday gives (2+5)%7+1 = 1, and Saturday gives (7+5)%7+1 =
                // 6.
                int dayOfWeek = (startCal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
                uniqueWeekdays.add(dayOfWeek);
                startCal.add(Calendar.DAY_OF_MONTH, 1);
            }
            mAvailableWeekdays.addAll(uniqueWeekdays);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
