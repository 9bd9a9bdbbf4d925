/*
 * Shows one filter group per row: a title plus a nested list of its options, run by a
 * MultiTypeAdapter. Each bind builds a fresh nested adapter and a HomeFilterSubBinder. That
 * binder's callback updates the isSelected flags on the group's own SubFilterBean objects, passes
 * the click on to the outer listener and redraws the nested list. Because selection lives on the
 * beans, it stays the same after rows are recycled and rebound.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeFilterBean

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HomeFilterBinder(private val listener: HomeFilterListener? = null) :
    ItemViewBinder<HomeFilterBean, HomeFilterBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_home_filtrate_binder,parent,false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeFilterBean) {
        holder.bindData(item, listener)
    }


    class ViewHolder(itemView: View): BaseViewHolder(itemView) {
        var binder:HomeFilterSubBinder? = null

        fun bindData(item: HomeFilterBean, listener: HomeFilterListener?){
            itemView.findViewById<TextView>(R.id.filtrate_binder_title).text = item.title
            // With an empty subList the nested adapter is cleared, so a recycled row does not keep
            // showing another group's options.
            if (item.subList.isNotEmpty()){
                val adapter = MultiTypeAdapter()
                val items = Items()
                binder = null
                binder = HomeFilterSubBinder(object : HomeFilterListener{
                    // In a single-choice group, clicking unselected B while A is selected clears
                    // all options and then selects B. Clicking B again takes the else branch and
                    // deselects it, so a group can end up with nothing selected.
                    override fun onSubClick(index: Int, bean: HomeFilterBean?, subBean: HomeFilterBean.SubFilterBean?) {
                        // "区域" and "授课教师" allow multiple selection; other groups are single-choice
                        if (!subBean!!.isSelected && item.title != "区域" && item.title != "授课教师") {
                            item.subList.forEach {
                                it.isSelected = false
                            }
                            subBean?.isSelected = true
                        } else {
                            subBean?.isSelected = !subBean!!.isSelected
                        }
                        // The outer listener gets the enclosing group bean here, in place of the
                        // null that the sub binder passes.
                        listener?.onSubClick(index, item, subBean)
                        // The whole nested list is refreshed because a single-choice click can
                        // change several rows at once.
                        adapter.notifyDataSetChanged()
                    }
                })
                adapter.register(HomeFilterBean.SubFilterBean::class.java, binder!!)
                items.addAll(item.subList)
                adapter.items = items
                itemView.findViewById<RecyclerView>(R.id.filtrate_binder_recycler).adapter = adapter
            } else {
                itemView.findViewById<RecyclerView>(R.id.filtrate_binder_recycler).adapter = null
            }
        }
    }

    interface HomeFilterListener {
        /**
         * index is the adapter position of the clicked option within its group's nested list.
         */
        fun onSubClick(index: Int = 0, bean: HomeFilterBean?, subBean: HomeFilterBean.SubFilterBean?)
    }

}
