/*
 * Shows one list of balance records, chosen by a recordType kept in the fragment arguments. It
 * starts a refresh animation on open and stops it after 1.5 seconds. The list itself is filled
 * only when an event bus event carries a BalanceResp. At that point a fresh multitype adapter is
 * built with the binder for this record type and set on the recycler view.
 */
package com.elletra.edu.ui.balance

import android.os.Bundle
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.ui.binder.BalanceConsumptionBinder
import com.elletra.edu.ui.binder.BalanceIncomeBinder
import com.elletra.edu.ui.binder.BalanceWithDrawalBinder

import kotlinx.android.synthetic.main.fragment_balance.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class BalanceFragment() : SimpleFragment() {

    /**
     * The type is stored in arguments rather than a field, so it survives the fragment being
     * recreated through the no-argument constructor.
     */
    constructor(recordType: Int) : this() {
        arguments = Bundle().apply { putInt("recordType", recordType) }
    }

    /**
     * Read on every use; requireArguments throws if no arguments were set.
     */
    private val recordType: Int get() = requireArguments().getInt("recordType")

    private val itemListener = object : BalanceItemListener {
        override fun onItemClick(item: Any) {
            when (recordType) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_balance
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initView() {
        // The spinner is timed, not tied to data: autoRefresh here, then finishRefresh 1500 ms
        // later whether or not data has arrived.
        refresh_layout?.autoRefresh()

        recycler_view?.postDelayed({
            refresh_layout?.finishRefresh()
        }, 1500)
    }

    /**
     * Any event is accepted as long as its data is a BalanceResp; the event code is not checked.
     */
    override fun onEventBus(event: EventBusEvent?) {
        val adapter = MultiTypeAdapter()
        val items = Items()

        val data = event?.data

        // Data of any other type leaves the current list untouched.
        if (data is BalanceResp) {
            when (recordType) {
                // income records
                1 -> {
                    val refundOrderList = data.refundOrderList
                    if(refundOrderList != null) {
                        adapter.register(BalanceResp.Income::class.java, BalanceIncomeBinder(itemListener))
                        items.addAll(refundOrderList)
                    }
                }
                // consumption records
                2 -> {
                    val classOrderList = data.classOrderList
                    if(classOrderList != null) {
                        adapter.register(BalanceResp.Consumption::class.java, BalanceConsumptionBinder(itemListener))
                        items.addAll(classOrderList)
                    }
                }
                // withdrawal records
                3 -> {
                    val userWithdrawList = data.userWithdrawList
                    if(userWithdrawList != null) {
                        adapter.register(BalanceResp.WithDrawal::class.java, BalanceWithDrawalBinder(itemListener))
                        items.addAll(userWithdrawList)
                    }
                }
            }
            // When the list for this type is null, no binder is registered and an empty list
            // replaces what was shown.
            adapter.items = items
            recycler_view?.adapter = adapter
        }
    }
}
