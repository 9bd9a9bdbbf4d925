/*
 * Binds system-message rows that show a time, a title and HTML content rendered in a WebView, with
 * a coloured marker beside unread titles. The bind step fills the holder and then sets a click
 * that first notifies the optional listener and then opens the detail screen with the item.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.AppNewsSysBean
import com.elletra.edu.ui.newsList.detail.NewsDetailActivity
import com.elletra.edu.utils.HtmlUtils
import me.drakeet.multitype.ItemViewBinder

class AppSysNewsBinder(private val listener: NewsListener? = null)
    : ItemViewBinder<AppNewsSysBean, AppSysNewsBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_app_sys_news, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AppNewsSysBean) {
        holder.bindData(item)
        // The listener is replaced on each bind, so it captures the item this holder currently
        // shows.
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, so it gives the row's current place in the
            // adapter; with no listener only the detail screen opens.
            listener?.onClick(holder.adapterPosition, item)
            holder.itemView.context.startActivity(Intent(holder.itemView.context, NewsDetailActivity::class.java).putExtra("bean", item))
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: AppNewsSysBean) {
            itemView.findViewById<TextView>(R.id.app_sys_news_time).text = item.createTime

            itemView.findViewById<TextView>(R.id.app_sys_news_title).text = item.title

            itemView.findViewById<WebView>(R.id.app_sys_news_info).isHorizontalScrollBarEnabled = false
            itemView.findViewById<WebView>(R.id.app_sys_news_info).isVerticalScrollBarEnabled = false
            // Null content is passed as an empty string, so the WebView always gets a string to
            // render.
            HtmlUtils.disposeWebContent(itemView.findViewById<WebView>(R.id.app_sys_news_info), item.content ?: "")
            // Unread messages get a coloured marker by notice type
            if (item.isViewed == 0) {

                // A notice type other than these three gives no drawable, so the title shows no
                // marker even when unread.
                val drawable = when (item.noticeType) {
                    "0" -> ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_blue_nor)
                    "1" -> ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_green_nor)
                    "4" -> ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_yellow_nor)
                    else -> null
                }
                itemView.findViewById<TextView>(R.id.app_sys_news_title).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            } else {
                // Read rows clear the marker explicitly, because a recycled holder may still carry
                // the drawable of an unread row bound earlier.
                itemView.findViewById<TextView>(R.id.app_sys_news_title).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            }
        }

    }

    interface NewsListener {
        fun onClick(index: Int, item: AppNewsSysBean)
    }
}
