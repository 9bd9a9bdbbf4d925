/*
 * Immutable serializable wrapper around one nullable mobile string, compared by value.
 */
package com.elletra.edu.model.bean.req

import java.io.Serializable

data class VerificaCodeReq (
    val mobile:String?
):Serializable
