/*
 * The contract every presenter meets, where detachView is called from the base screens' onDestroy.
 */
package com.elletra.edu.base

interface BasePresenter {
    fun detachView()
}
