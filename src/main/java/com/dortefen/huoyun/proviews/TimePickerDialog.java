/*
 * Shows a three-wheel dialog for picking a day (today plus four more), an hour and a quarter-hour,
 * and hands the result to a listener as a string. initData fills three insertion-ordered maps from
 * display label to value, so wheel positions follow map order. The hour list can begin with an
 * "immediate" label, which empties the minute wheel and makes getSelectedTime return the "now"
 * string. Each wheel listener calls computeDefaultTime(30) for the earliest allowed slot, thirty
 * minutes from now rounded up to a quarter, and trims or snaps the hour and minute wheels so an
 * earlier time on that day can't be kept.
 */
package com.dortefen.huoyun.proviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.utils.ToastUtils;
import com.dortefen.wheel.widget.ArrayWheelAdapter;
import com.dortefen.wheel.widget.OnWheelChangedListener;
import com.dortefen.wheel.widget.WuBaNumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimePickerDialog {
    /**
     * Five entries: the labels for today and tomorrow, then three formatted dates. Each maps to a
     * Date at the current clock time, moved forward that many days.
     */
    private Map<String, Date> dateMap = new LinkedHashMap<String, Date>();
    /**
     * 25 entries: the immediate label mapped to itself, then "00时".."23时" mapped to "00".."23".
     * Hour h therefore sits at key index h + 1, which getHoursFrom relies on.
     */
    private Map<String, String> hourMap = new LinkedHashMap<String, String>();
    /**
     * Four entries, "00分", "15分", "30分" and "45分", so a minute wheel position times 15 gives the
     * minute.
     */
    private Map<String, String> minuteMap = new LinkedHashMap<String, String>();
    private WuBaNumberPicker dayPicker;
    private WuBaNumberPicker hourPicker;
    private WuBaNumberPicker minutePicker;
    private Context context;
    private Dialog dialog;
    private TimeSelectListener listener;

    public TimePickerDialog(Context context) {
        this.context = context;
        initView();
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                String todayKey = context.getString(R.string.np_today);
                dateMap.put(todayKey, calendar.getTime());

            } else if (i == 1) {
                String tommorowKey = context.getString(R.string.np_tomorrow);
                dateMap.put(tommorowKey, calendar.getTime());
            } else {
                String dateKey = (String) DateFormat.format(
                        context.getString(R.string.np_format_date),
                        calendar.getTime());
                dateMap.put(dateKey, calendar.getTime());
            }
            // The calendar moves one day after each entry, so entry i is i days from now.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        hourMap.put(context.getString(R.string.now_use_car), context.getString(R.string.now_use_car));
        for (int i = 0; i < 24; i++) {
            // Zero-padded, so 7 gives key "07时" and value "07".
            String hourStr = String.format(Locale.getDefault(), "%02d", i);
            hourMap.put(hourStr + "时", hourStr);
        }
        for (int j = 0; j < 4; j++) {
            String minuteStr = String.format(Locale.getDefault(), "%02d", j * 15);
            minuteMap.put(minuteStr + "分", minuteStr);
        }
    }

    private void initView() {
        initData();
        dialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popmenu, null);
        dayPicker = (WuBaNumberPicker) view.findViewById(R.id.wvMonth);
        hourPicker = (WuBaNumberPicker) view.findViewById(R.id.wvHour);
        minutePicker = (WuBaNumberPicker) view.findViewById(R.id.wvMinute);

        // The day wheel shows the map keys in insertion order, so its index is the day offset from
        // today.
        dayPicker.setAdapter(new ArrayWheelAdapter<String>(dateMap.keySet().toArray(new String[] {})));
        dayPicker.textSize = ToastUtils.dpToPx(context, 17f);
        dayPicker.setCurrentItem(0);
        dayPicker.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WuBaNumberPicker picker, int oldVal, int newVal) {
                // Recomputed on every change, so the limit follows the clock while the dialog
                // stays open.
                int[] defaultTime = computeDefaultTime(30);
                // Taken for the earliest allowed day and any day before it. If the earliest slot
                // is still today, only day 0 takes it. If it has rolled past midnight, days 0 and
                // 1 both do.
                if (newVal <= defaultTime[0]) {// 延时【选择今天时间在当前时刻之前〕
                    // Example: earliest slot 14:45 today and day 0 chosen gives hours [immediate,
                    // "14时" … "23时"]. The immediate entry is offered only for today.
                    String hours[] = getHoursFrom(newVal == 0, defaultTime[1]);
                    ((ArrayWheelAdapter<String>) hourPicker.getAdapter()).setItems(hours);
                    hourPicker.refresh();
                    String hour = hourPicker.getAdapter().getItem(hourPicker.getCurrentItem());
                    // If the hour wheel's current item is the immediate label, the minute wheel is
                    // emptied; otherwise it gets the four quarters.
                    refreshPicker(context.getString(R.string.now_use_car).equals(hour), minutePicker);
                    // Snaps the day wheel to the earliest allowed day. With a slot of 00:15
                    // tomorrow, choosing today jumps to tomorrow.
                    dayPicker.setCurrentItem(defaultTime[0]);
                    hourPicker.setCurrentItem(0);
                    // The minute wheel lands on the earliest allowed quarter, defaultTime[2].
                    minutePicker.setCurrentItem(defaultTime[2]);
                } else {
                    // A day after the earliest allowed one gets the full 24-hour list, with no
                    // earliest-hour cut.
                    String hours[] = getHoursFrom(newVal == 0, 0);
                    ((ArrayWheelAdapter<String>) hourPicker.getAdapter()).setItems(hours);
                    hourPicker.refresh();
                    String hour = hourPicker.getAdapter().getItem(hourPicker.getCurrentItem());
                    refreshPicker(context.getString(R.string.now_use_car).equals(hour), minutePicker);
                    hourPicker.setCurrentItem(0);
                    minutePicker.setCurrentItem(0);
                }
            }
        });

        int[] earliest = computeDefaultTime(30);
        // The first list is for today: [immediate, earliest hour … "23时"] if the earliest slot is
        // today. If it is tomorrow, 24 skips every hour, leaving only the immediate entry.
        String[] hours = getHoursFrom(true, earliest[0] == 0 ? earliest[1] : 24);
        hourPicker.setAdapter(new ArrayWheelAdapter<String>(hours));
        hourPicker.textSize = ToastUtils.dpToPx(context, 17f);
        hourPicker.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WuBaNumberPicker picker, int oldVal, int newVal) {
                String hour = hourPicker.getAdapter().getItem(newVal);
                // The immediate label gives an empty minute list, and any real hour gives the four
                // quarters.
                String[] minutes = getMinuteItems(context.getString(R.string.now_use_car).equals(hour));
                ((ArrayWheelAdapter<String>) minutePicker.getAdapter()).setItems(minutes);
                minutePicker.refresh();
                int[] defaultTime = computeDefaultTime(30);
                // True when the chosen hour is the first real hour in the list, which on the
                // earliest day is the earliest allowed hour. That is index 0 when no immediate
                // entry leads the list, or index 1 right after it.
                boolean interceptSelection = (newVal == 0 && !context.getString(R.string.now_use_car).equals(hour)) ||
                                        (newVal == 1 && context.getString(R.string.now_use_car).equals(hourPicker
                                                        .getAdapter().getItem(newVal - 1)));
                // On the earliest day and hour, a minute before the earliest quarter is pushed up
                // to it.
                if (dayPicker.getCurrentItem() == defaultTime[0] && interceptSelection &&
                        minutePicker.getCurrentItem() < defaultTime[2]) {
                    minutePicker.setCurrentItem(defaultTime[2]);
                }
            }
        });
        // Starts empty and is filled later, by the hour listener or by refreshPicker.
        minutePicker.setAdapter(new ArrayWheelAdapter<String>(new String[] {}));
        minutePicker.textSize = ToastUtils.dpToPx(context, 17f);
        minutePicker.addChangingListener( new OnWheelChangedListener() {


			@Override
            public void onChanged(WuBaNumberPicker picker, int oldVal, int newVal) {
				 int[] defaultTime = computeDefaultTime(30);
		            int currentHourIndex = hourPicker.getCurrentItem();
		            boolean interceptSelection = (currentHourIndex == 0 && !context.getString(R.string.now_use_car).equals(hourPicker
		                                            .getAdapter().getItem(currentHourIndex))) ||
		                                    (currentHourIndex == 1 && context.getString(R.string.now_use_car).equals(hourPicker
		                                                    .getAdapter().getItem(currentHourIndex - 1)));
		            // Same check as in the hour listener: choosing a quarter at or before the
		            // earliest one on the earliest day and hour snaps to the earliest quarter.
		            if (dayPicker.getCurrentItem() == defaultTime[0] && interceptSelection && newVal <= defaultTime[2]) {
		                minutePicker.setCurrentItem(defaultTime[2]);
		            }
            }
        });
        Button okBtn = (Button) view.findViewById(R.id.btnOK);
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String value = getSelectedTime();
                // The day index goes along with the string, so the listener can tell today (0)
                // from later days.
                listener.onTimeSelected(value, dayPicker.getCurrentItem());
                dialog.dismiss();
            }
        });
        Button closeBtn = (Button) view.findViewById(R.id.btnCancel);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires for every dismissal, including the one right after OK.
                listener.onDismiss2();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.popuStyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full display width, and the context must be an Activity for this cast.
        lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 获取选中时间
     */
    public String getSelectedTime() {
        String dayKey = dayPicker.getAdapter().getItem(dayPicker.getCurrentItem());
        String hourKey = hourPicker.getAdapter().getItem(hourPicker.getCurrentItem());
        String minuteKey = minutePicker.getAdapter().getItem(minutePicker.getCurrentItem());
        String value;
        // Choosing immediate returns the "now" string and ignores the day and minute wheels.
        if (context.getString(R.string.now_use_car).equals(hourKey)) {
            value = context.getResources().getString(R.string.np_now);
        } else {
            CharSequence day = DateFormat.format("yyyy-MM-dd", dateMap.get(dayKey));
            String hour = hourMap.get(hourKey);
            String minute = minuteMap.get(minuteKey);
            // Example: day offset 2 with "09时" and "30分" gives that date as yyyy-MM-dd followed by
            // " 09:30".
            value = day + " " + hour + ":" + minute;
        }
        return value;
    }

    public void show() {
        if (dialog != null) {
            VdsAgent.showDialog(dialog);
        }
    }

    private int[] computeDefaultTime(int minutesLater) {
        int[] result = new int[3];
        Calendar beginTime = Calendar.getInstance();
        // Starts from now plus minutesLater. Example: 10:05 becomes 10:35, giving hour 10 and
        // quarter index ceil(35/15) = 3, which is 45.
        beginTime.add(Calendar.MINUTE, minutesLater);
        // Past minute 45 no quarter is left in the hour. Example: 10:20 becomes 10:50, rolls to
        // 11:00, and yields hour 11 with quarter index 0.
        if (beginTime.get(Calendar.MINUTE) > 45) {    // 大于45分，时间进一位，重置分钟
            // This can cross midnight, which isTomorrow then reports in result[0].
            beginTime.add(Calendar.HOUR_OF_DAY, 1);
            beginTime.set(Calendar.MINUTE, 0);
        }
        result[0] = isTomorrow(beginTime) ? 1 : 0;
        result[1] = beginTime.get(Calendar.HOUR_OF_DAY);
        // After the roll-over the minute is at most 45, so ceil gives 0 to 3 and % 4 keeps the
        // index in range.
        result[2] = (((int) Math.ceil(beginTime.get(Calendar.MINUTE) / 15.0)) % 4);

        return result;
    }

    private boolean isTomorrow(Calendar cal) {
        boolean result = false;
        if (cal != null) {
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DATE, 1);
            // Only the day-of-month fields are compared, against today plus one day.
            result = cal.get(Calendar.DATE) == today.get(Calendar.DATE);
        }
        return result;
    }

    private String[] getHoursFrom(boolean isImmidiate, int hour) {
        List<String> hourList = new ArrayList<String>();
        String[] allHours = hourMap.keySet().toArray(new String[] {});
        // allHours[0] is the immediate label, added only when asked for.
        if (isImmidiate) hourList.add(allHours[0]);
        // Starts at index hour + 1, the key for hour itself, so the given hour is included.
        // Example: hour 14 gives "14时" to "23时", and 24 gives nothing.
        for (int i = hour + 1; i < allHours.length; i++) {
            hourList.add(allHours[i]);
        }
        return hourList.toArray(new String[]{});
    }

    private String[] getMinuteItems(boolean isImmidiate) {
        if (isImmidiate) {
            // The immediate choice has no minute to pick, so the wheel is left empty.
            return new String[]{};
        } else {
            return minuteMap.keySet().toArray(new String[] {});
        }
    }

    private void refreshPicker(boolean isImmidiate, WuBaNumberPicker picker) {
        String[] items = getMinuteItems(isImmidiate);
        ((ArrayWheelAdapter<String>) picker.getAdapter()).setItems(items);
        picker.refresh();
    }

    public boolean isShowing() {
        // False when no dialog was built or it is not on screen.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * dayIndex is the offset from today, from 0 to 4.
     */
    public void setDay(int dayIndex) {
        this.dayPicker.setCurrentItem(dayIndex);
    }

    /**
     * Name of the chosen day, such as the text for today.
     */
    public String getSelectedDayName() {
        return dayPicker.getAdapter().getItem(dayPicker.getCurrentItem());
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public void setHour(int hourIndex) {
        // hourIndex indexes the hour list as it stands now, which may start with the immediate
        // entry, so index 1 can mean the earliest allowed hour rather than "01时".
        this.hourPicker.setCurrentItem(hourIndex);
    }

    public interface TimeSelectListener {

        void onDismiss2();

        /**
         * time is either the "now" string or a "yyyy-MM-dd HH:mm" value, and dayIndex is the day
         * wheel position, 0 for today.
         */
        void onTimeSelected(String time, int dayIndex);
    }
}
