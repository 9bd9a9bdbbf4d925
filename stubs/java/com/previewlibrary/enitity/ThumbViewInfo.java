// Stand-in for the image preview library com.previewlibrary (not served by any registry): only the members this app uses.
package com.previewlibrary.enitity;

import java.io.Serializable;

/** One image to preview, by its URL. */
public class ThumbViewInfo implements Serializable {

    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
