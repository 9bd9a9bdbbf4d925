package com.elletra.edu

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.runtime.Permission

/**
 * Explains the permissions about to be asked for; the user goes on or cancels the request.
 */
class RuntimeRationale : Rationale<List<String>> {

    override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
        val permissionNames = Permission.transformText(context, permissions)
        val message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames))
        AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.resume) { _, _ -> executor.execute() }
            .setNegativeButton(R.string.cancel) { _, _ -> executor.cancel() }
            .show()
    }
}
