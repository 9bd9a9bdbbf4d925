// Stand-in for Android-PickerView 4.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Shows the picker as a bottom Dialog. Its content is the app's layout from setLayoutRes (handed to
 * the CustomListener once inflated), or, without one, a plain bar with cancel / ok over the wheels.
 * The wheels are android.widget.NumberPicker views found by their id names.
 */
public abstract class BasePickerView {

    protected final PickerOptions mOptions;
    protected final Context mContext;
    protected final View mContentView;
    private final NumberPicker[] mWheels;
    private final Dialog mDialog;

    protected BasePickerView(PickerOptions options, String... wheelIdNames) {
        mOptions = options;
        mContext = options.context;
        mWheels = new NumberPicker[wheelIdNames.length];
        if (options.layoutRes != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(options.layoutRes, null);
            for (int i = 0; i < wheelIdNames.length; i++) {
                int id = idOf(wheelIdNames[i]);
                View wheel = id != 0 ? mContentView.findViewById(id) : null;
                // A view under a wheel id that is not a NumberPicker is left null and gets no
                // rows, whereas the library's wheels under these ids are its own WheelView.
                mWheels[i] = wheel instanceof NumberPicker ? (NumberPicker) wheel : null;
            }
            if (options.customListener != null) {
                options.customListener.customLayout(mContentView);
            }
        } else {
            mContentView = defaultLayout(wheelIdNames);
        }
        for (NumberPicker wheel : mWheels) {
            if (wheel != null) {
                wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                // Colour and text size apply only on API 29 and up, where NumberPicker gained
                // setTextColor and setTextSize; the library's own wheels draw both on every API
                // level.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (options.textColorCenter != null) {
                        wheel.setTextColor(options.textColorCenter);
                    }
                    if (options.contentTextSize != null) {
                        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                options.contentTextSize, mContext.getResources().getDisplayMetrics()));
                    }
                }
            }
        }
        // Unlike the library, which by default adds the picker to the activity's decor view and
        // uses a Dialog only when asked to, this stub always shows the picker in a Dialog.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Calls the select listener with what the wheels show now. */
    public abstract void returnData();

    /** Fills the wheels before the dialog shows. */
    protected abstract void onShow();

    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        onShow();
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    protected boolean isShowing() {
        return mDialog.isShowing();
    }

    /** The wheel at this place in the id names given, or null when the layout has none. */
    protected NumberPicker wheel(int index) {
        return mWheels[index];
    }

    protected int valueOf(int index, int fallback) {
        NumberPicker wheel = mWheels[index];
        return wheel != null && wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : fallback;
    }

    /** Shows these rows, keeping the chosen row where it still exists. */
    protected static void fill(NumberPicker wheel, List<?> items) {
        if (wheel == null) {
            return;
        }
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = label(items.get(i));
        }
        int keep = Math.min(wheel.getValue(), labels.length - 1);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(keep);
    }

    /** Shows the numbers min..max with value chosen (clamped into the range). */
    protected static void range(NumberPicker wheel, int min, int max, int value) {
        if (wheel == null) {
            return;
        }
        wheel.setDisplayedValues(null);
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(value);
    }

    private static String label(Object item) {
        String text;
        if (item instanceof IPickerViewData) {
            text = ((IPickerViewData) item).getPickerViewText();
        } else {
            text = item == null ? null : item.toString();
        }
        return text == null ? "" : text;
    }

    private int idOf(String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    private View defaultLayout(String[] wheelIdNames) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消", "cancel");
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = barButton("确定", "ok");
        ok.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ok.setGravity(Gravity.END);
        root.addView(bar);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheelIdNames.length; i++) {
            NumberPicker wheel = new NumberPicker(mContext);
            int id = idOf(wheelIdNames[i]);
            if (id != 0) {
                wheel.setId(id);
            }
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mWheels[i] = wheel;
        }
        root.addView(row);
        return root;
    }

    private TextView barButton(String text, String idName) {
        TextView button = new TextView(mContext);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                mContext.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int id = idOf(idName);
        if (id != 0) {
            button.setId(id);
        }
        return button;
    }
}
