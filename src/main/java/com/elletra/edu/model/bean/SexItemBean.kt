/*
 * Serializable pairing of a sex label with its postion integer.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class SexItemBean(val postion: Int, val sex:String): Serializable
