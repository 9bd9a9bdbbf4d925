// Stand-in for AllenVersionChecker v2 (not served by any registry): only the members this app calls.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

/**
 * One update mission: executeMission shows the app's update dialog. Its commit button starts the
 * download, which this machine has nothing to fetch from, so it is logged and the dialog closes; its
 * cancel button (or back) closes it and, when a ForceUpdateListener is set, calls it.
 */
public class DownloadBuilder {

    private static final String TAG = "AllenVersionChecker";

    private final UIData mUIData;
    private CustomVersionDialogListener mDialogListener;
    private ForceUpdateListener mForceUpdateListener;
    private Integer mNewestVersionCode;
    private boolean mCancelled;
    private Dialog mDialog;

    public DownloadBuilder(UIData uiData) {
        mUIData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        mDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        mForceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setNewestVersionCode(Integer versionCode) {
        mNewestVersionCode = versionCode;
        return this;
    }

    // The download options below are taken and left unused: nothing is downloaded on this machine.
    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean show) {
        return this;
    }

    public DownloadBuilder setRunOnForegroundService(boolean run) {
        return this;
    }

    public void executeMission(Context context) {
        if (mCancelled || context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (mDialogListener == null) {
            Log.w(TAG, "no update dialog set; nothing shown");
            return;
        }
        Dialog dialog = mDialogListener.getCustomVersionDialog(context, mUIData);
        if (dialog == null) {
            return;
        }
        mDialog = dialog;
        dialog.setOnCancelListener(d -> {
            if (mForceUpdateListener != null) {
                mForceUpdateListener.onShouldForceUpdate();
            }
        });
        dialog.show();
        View commit = find(dialog, "versionchecklib_version_dialog_commit");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                startDownload();
            });
        }
        View cancel = find(dialog, "versionchecklib_version_dialog_cancel");
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
    }

    /** Closes the dialog if it is open and stops a mission not yet shown. */
    public void cancel() {
        mCancelled = true;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private static View find(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id != 0 ? dialog.findViewById(id) : null;
    }

    private void startDownload() {
        Log.i(TAG, "download of version " + mNewestVersionCode + " from " + mUIData.getDownloadUrl()
                + " asked: no download on this machine");
    }
}
