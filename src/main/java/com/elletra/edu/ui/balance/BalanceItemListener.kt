/*
 * Callback for a click on a single balance record row.
 */
package com.elletra.edu.ui.balance

interface BalanceItemListener {
    fun onItemClick(item: Any)
}
