// Stand-in for Android-PickerView 4.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date wheels (ids year, month, day) kept inside the range given: months and days narrow at the
 * range's ends, and days follow the month's length. The hour, minute and second wheels are not here.
 */
public class TimePickerView extends BasePickerView {

    private final Calendar mStart;
    private final Calendar mEnd;
    private Calendar mSelected;

    public TimePickerView(PickerOptions options) {
        super(options, "year", "month", "day");
        mStart = options.startDate != null ? (Calendar) options.startDate.clone() : new GregorianCalendar(1900, 0, 1);
        mEnd = options.endDate != null ? (Calendar) options.endDate.clone() : new GregorianCalendar(2100, 11, 31);
        mSelected = (Calendar) (options.date != null ? options.date.clone() : Calendar.getInstance());
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = wheel(i);
            if (wheel != null) {
                boolean shown = options.type == null || (i < options.type.length && options.type[i]);
                wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
                wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                    readWheels();
                    onShow();
                });
            }
        }
        mSelected = clamp(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH) + 1,
                mSelected.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onShow() {
        int year = mSelected.get(Calendar.YEAR);
        int month = mSelected.get(Calendar.MONTH) + 1;
        int startYear = mStart.get(Calendar.YEAR);
        int endYear = mEnd.get(Calendar.YEAR);
        int startMonth = mStart.get(Calendar.MONTH) + 1;
        int endMonth = mEnd.get(Calendar.MONTH) + 1;
        range(wheel(0), startYear, endYear, year);
        range(wheel(1), year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        boolean startMonthNow = year == startYear && month == startMonth;
        boolean endMonthNow = year == endYear && month == endMonth;
        range(wheel(2), startMonthNow ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonthNow ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH),
                mSelected.get(Calendar.DAY_OF_MONTH));
    }

    private void readWheels() {
        mSelected = clamp(valueOf(0, mSelected.get(Calendar.YEAR)),
                valueOf(1, mSelected.get(Calendar.MONTH) + 1),
                valueOf(2, mSelected.get(Calendar.DAY_OF_MONTH)));
    }

    /** The date for these wheel values, its day cut to the month's length, kept inside the range. */
    private Calendar clamp(int year, int month, int day) {
        Calendar date = new GregorianCalendar(year, month - 1, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH))));
        if (dayKey(date) < dayKey(mStart)) {
            date = new GregorianCalendar(mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH),
                    mStart.get(Calendar.DAY_OF_MONTH));
        } else if (dayKey(date) > dayKey(mEnd)) {
            date = new GregorianCalendar(mEnd.get(Calendar.YEAR), mEnd.get(Calendar.MONTH),
                    mEnd.get(Calendar.DAY_OF_MONTH));
        }
        return date;
    }

    private static int dayKey(Calendar date) {
        return date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100 + date.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void returnData() {
        readWheels();
        if (mOptions.timeSelectListener != null) {
            // The listener gets the content view here, whereas the library passes the view handed
            // to show(View), which is null after a plain show().
            mOptions.timeSelectListener.onTimeSelect(mSelected.getTime(), mContentView);
        }
    }
}
