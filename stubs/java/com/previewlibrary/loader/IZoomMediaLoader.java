// Stand-in for the image preview library com.previewlibrary (not served by any registry): only the members this app uses.
package com.previewlibrary.loader;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** What the app registers (utils.ImageLoader) to put preview images into their ImageViews. */
public interface IZoomMediaLoader {

    void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView,
                      @NonNull MySimpleTarget simpleTarget);
}
