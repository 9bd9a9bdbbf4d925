/*
 * Wraps a server reply: status code, message, success flag and an optional payload of type T.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class EDUResponse<out T>(val code: Int, val message: String?, val data: T?,val success: Boolean): Serializable
