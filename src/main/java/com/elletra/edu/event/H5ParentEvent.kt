/*
 * Immutable event carrying a userId and an id.
 */
package com.elletra.edu.event

data class H5ParentEvent(
    val userId: String,
    val id: String
)
