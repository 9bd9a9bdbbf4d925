// Stand-in for Android-PickerView 4.x (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once with the view inflated from setLayoutRes, so the app can wire its buttons. */
public interface CustomListener {

    void customLayout(View v);
}
