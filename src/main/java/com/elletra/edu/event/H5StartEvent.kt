/*
 * Immutable event carrying a page and an id.
 */
package com.elletra.edu.event

data class H5StartEvent(
    val page: String,
    val id: String,
)
