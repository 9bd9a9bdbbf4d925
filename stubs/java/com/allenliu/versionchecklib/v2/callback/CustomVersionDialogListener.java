// Stand-in for AllenVersionChecker v2 (not served by any registry): only the members this app calls.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Makes the app's own update dialog. Its layout holds the ids versionchecklib_version_dialog_commit
 * and versionchecklib_version_dialog_cancel, which the checker wires.
 */
public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
