/*
 * Carries version-check data; versionNumber is the only mutable field and defaults to 0.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class CheckVersionDataResp(
    val status: Int?,
    val isUpdate: Int?,
    var versionNumber: Int = 0,
    val deviceId: Int,
    val downloadUrl: String?,
    val content: String?
) :Serializable {
}
