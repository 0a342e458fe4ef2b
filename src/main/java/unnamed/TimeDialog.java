package unnamed;

import android.content.Context;

import com.dortefen.huoyun.proviews.TimePickerDialog;

/**
 * Use-car time picker of the home page (TimePickerDialog) with a listener that also gets the day
 * name and learns whether the picker closed without a choice.
 */
public class TimeDialog extends TimePickerDialog {

    public interface Listener {
        void onDateSelected(String dateTime, int dayItem, String dateName);

        void onDismissed(boolean isCancel);

        void onCancel();
    }

    private Listener listener;
    private boolean selected;

    public TimeDialog(Context context) {
        super(context);
        super.setListener(new TimeSelectListener() {
            @Override
            public void onDismiss2() {
                if (listener != null) {
                    listener.onDismissed(!selected);
                }
            }

            @Override
            public void onTimeSelected(String time, int dayIndex) {
                selected = true;
                if (listener != null) {
                    listener.onDateSelected(time, dayIndex, getSelectedDayName());
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setDefaultDay(int day) {
        setDay(day);
    }

    @Override
    public void show() {
        selected = false;
        super.show();
    }
}
