// Stand-in for the image preview library com.previewlibrary (not served by any registry): only the members this app uses.
package com.previewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.ThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview built in code (no layout file): the images side by side in a ViewPager,
 * starting at the chosen one, each drawn by the loader given to ZoomMediaLoader.
 */
public class GPreviewActivity extends FragmentActivity {

    static final String KEY_IMAGES = "com.previewlibrary.images";
    static final String KEY_INDEX = "com.previewlibrary.index";
    static final String KEY_TYPE = "com.previewlibrary.type";
    static final String KEY_SINGLE_FLING = "com.previewlibrary.singleFling";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PreviewFragment fragment = new PreviewFragment();
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    public static class PreviewFragment extends Fragment {

        private TextView mIndicator;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Bundle args = requireArguments();
            Object data = args.getSerializable(KEY_IMAGES);
            List<?> images = data instanceof List ? (List<?>) data : new ArrayList<>();
            boolean singleFling = args.getBoolean(KEY_SINGLE_FLING, false);
            Context context = requireContext();

            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup pages, int position) {
                    FrameLayout page = new FrameLayout(context);
                    // A plain ImageView with no pinch zoom, unlike the library, whose preview
                    // pages zoom.
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (singleFling) {
                        // The tap finishes the activity at once, without the library's animation
                        // back to the thumbnail.
                        image.setOnClickListener(v -> requireActivity().finish());
                    }
                    page.addView(image, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ProgressBar progress = new ProgressBar(context);
                    page.addView(progress, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    Object item = images.get(position);
                    load(item instanceof ThumbViewInfo ? ((ThumbViewInfo) item).getUrl() : null, image, progress);
                    pages.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup pages, int position, @NonNull Object object) {
                    pages.removeView((View) object);
                }
            });
            root.addView(pager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Only the Number indicator is drawn; with Dot nothing is shown, where the library
            // draws a row of dots.
            if (args.getSerializable(KEY_TYPE) == GPreviewBuilder.IndicatorType.Number) {
                mIndicator = new TextView(context);
                mIndicator.setTextColor(Color.WHITE);
                mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        context.getResources().getDisplayMetrics());
                mIndicator.setPadding(pad, pad, pad, pad);
                root.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        showIndicator(position, images.size());
                    }
                });
            }
            int index = Math.max(0, Math.min(args.getInt(KEY_INDEX, 0), images.size() - 1));
            pager.setCurrentItem(index, false);
            showIndicator(index, images.size());
            return root;
        }

        private void showIndicator(int position, int count) {
            if (mIndicator != null) {
                mIndicator.setText(count == 0 ? "" : (position + 1) + "/" + count);
            }
        }

        private void load(String url, ImageView image, ProgressBar progress) {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader == null || url == null || url.isEmpty()) {
                progress.setVisibility(View.GONE);
                return;
            }
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    progress.setVisibility(View.GONE);
                    if (errorDrawable != null) {
                        image.setImageDrawable(errorDrawable);
                    }
                }
            };
            loader.displayImage(this, url, image, target);
        }
    }
}
