/*
 * Holds login credentials; every field is nullable, so callers must handle absent values.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class LoginDataResp(
    val appKey: String?,
    val appSecret: String?,
    val token: String?
):Serializable
