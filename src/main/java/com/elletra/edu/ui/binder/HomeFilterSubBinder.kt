/*
 * Binds one selectable filter option. It sets the option's text and copies isSelected onto the
 * TextView, so the view's state can show the selection. Clicks are reported through
 * HomeFilterListener with the row's position and a null group bean. The binder changes no
 * selection itself; the listener decides it.
 */
package com.elletra.edu.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.HomeFilterBean

import me.drakeet.multitype.ItemViewBinder

class HomeFilterSubBinder(private val listener: HomeFilterBinder.HomeFilterListener? = null) :
    ItemViewBinder<HomeFilterBean.SubFilterBean, HomeFilterSubBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_home_filtrate_sub_binder, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HomeFilterBean.SubFilterBean) {
        holder.bindData(item)
        holder.itemView.findViewById<TextView>(R.id.filtrate_sub_binder_title).isSelected = item.isSelected
        // A new click listener is set on each bind, replacing the one from the recycled view and
        // capturing the current item.
        holder.itemView.findViewById<TextView>(R.id.filtrate_sub_binder_title).setOnClickListener {
            // adapterPosition is read at click time, so it reflects moves made since binding. It
            // can be RecyclerView.NO_POSITION while the row is being removed.
            listener?.onSubClick(holder.adapterPosition, null, item)
        }
    }

    class ViewHolder(itemView: View): BaseViewHolder(itemView) {


        fun bindData(item: HomeFilterBean.SubFilterBean){
            itemView.findViewById<TextView>(R.id.filtrate_sub_binder_title).text = item.title
        }
    }

}
