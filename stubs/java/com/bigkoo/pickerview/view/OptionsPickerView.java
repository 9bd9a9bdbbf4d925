// Stand-in for Android-PickerView 4.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Up to three linked wheels (ids options1, options2, options3): the second shows the list at the
 * first's row, the third the list at the first's and second's rows.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> mItems1;
    private List<List<T>> mItems2;
    private List<List<List<T>>> mItems3;

    public OptionsPickerView(PickerOptions options) {
        super(options, "options1", "options2", "options3");
        NumberPicker first = wheel(0);
        NumberPicker second = wheel(1);
        if (first != null) {
            first.setOnValueChangedListener((picker, oldVal, newVal) -> {
                fillSecond();
                fillThird();
            });
        }
        if (second != null) {
            second.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        mItems1 = options1Items;
        mItems2 = options2Items;
        mItems3 = options3Items;
        if (isShowing()) {
            onShow();
        }
    }

    @Override
    protected void onShow() {
        fill(wheel(0), mItems1);
        fillSecond();
        fillThird();
    }

    private void fillSecond() {
        NumberPicker second = wheel(1);
        if (second != null) {
            second.setVisibility(mItems2 == null ? View.GONE : View.VISIBLE);
            fill(second, at(mItems2, valueOf(0, 0)));
        }
    }

    private void fillThird() {
        NumberPicker third = wheel(2);
        if (third != null) {
            third.setVisibility(mItems3 == null ? View.GONE : View.VISIBLE);
            fill(third, at(at(mItems3, valueOf(0, 0)), valueOf(1, 0)));
        }
    }

    /** Indexes are kept inside the lists they point into, whatever the wheels were set to. */
    @Override
    public void returnData() {
        int option1 = clamp(valueOf(0, 0), mItems1);
        int option2 = clamp(valueOf(1, 0), at(mItems2, option1));
        int option3 = clamp(valueOf(2, 0), at(at(mItems3, option1), option2));
        if (mOptions.optionsSelectListener != null) {
            mOptions.optionsSelectListener.onOptionsSelect(option1, option2, option3, mContentView);
        }
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private static int clamp(int index, List<?> items) {
        int size = items == null ? 0 : items.size();
        return size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
    }
}
