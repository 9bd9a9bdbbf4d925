// Stand-in for AllenVersionChecker v2 (not served by any registry): only the members this app calls.
package com.allenliu.versionchecklib.v2.callback;

/** Called when the user turns down an update that the app makes compulsory. */
public interface ForceUpdateListener {

    void onShouldForceUpdate();
}
