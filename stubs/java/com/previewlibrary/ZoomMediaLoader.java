// Stand-in for the image preview library com.previewlibrary (not served by any registry): only the members this app uses.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/** Holds the one loader the preview screen draws its images with. */
public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private IZoomMediaLoader mLoader;

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        mLoader = loader;
    }

    public IZoomMediaLoader getLoader() {
        return mLoader;
    }
}
