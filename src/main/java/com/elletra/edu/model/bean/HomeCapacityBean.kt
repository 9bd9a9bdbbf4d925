/*
 * Serializable pairing of an integer id with a title string.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class HomeCapacityBean(val id : Int, val title : String) : Serializable
