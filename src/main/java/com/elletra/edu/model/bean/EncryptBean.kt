/*
 * Holds nullable appKey, appSecret and token strings together as one Serializable value.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class EncryptBean(val appKey : String?, val appSecret : String?, val token : String?) : Serializable
