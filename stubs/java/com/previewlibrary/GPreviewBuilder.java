// Stand-in for the image preview library com.previewlibrary (not served by any registry): only the members this app uses.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Collects the images and options, then starts the preview screen with them. */
public class GPreviewBuilder {

    public enum IndicatorType {
        /** A "current/total" caption over the images. */
        Number
    }

    private final Activity mActivity;
    private final Intent mIntent = new Intent();
    private Class<? extends Activity> mTarget = GPreviewActivity.class;

    private GPreviewBuilder(Activity activity) {
        mActivity = activity;
    }

    public static GPreviewBuilder from(@NonNull Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder to(@NonNull Class<? extends Activity> className) {
        mTarget = className;
        return this;
    }

    public GPreviewBuilder setData(@NonNull List<ThumbViewInfo> images) {
        mIntent.putExtra(GPreviewActivity.KEY_IMAGES, new ArrayList<>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        mIntent.putExtra(GPreviewActivity.KEY_INDEX, index);
        return this;
    }

    /** When true, a tap on the image closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        mIntent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(@NonNull IndicatorType type) {
        mIntent.putExtra(GPreviewActivity.KEY_TYPE, type);
        return this;
    }

    public void start() {
        mIntent.setClass(mActivity, mTarget);
        mActivity.startActivity(mIntent);
    }
}
