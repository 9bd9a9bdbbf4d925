/*
 * Binds one unread-message summary row per notice type into a MultiType list. The binder inflates
 * the row layout, and the holder fills the title, icon, preview text, time and tag from the
 * response. It then sets a click that opens the message list for that type or sends the user to
 * login. The login check reads the stored token when the click happens, not when the row is bound.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.newsList.NewsListActivity
import com.elletra.edu.utils.SPManager
import me.drakeet.multitype.ItemViewBinder

class AppNewsBinder :
        ItemViewBinder<UnReadMsgInfoResp, AppNewsBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_app_news_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: UnReadMsgInfoResp) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: UnReadMsgInfoResp) {
            // Only types "0", "1" and "4" set a title and icon; any other value leaves both views
            // as they are.
            when (item.noticeType) {
                "0" -> {
                    itemView.findViewById<TextView>(R.id.app_news_title).text = "系统消息"
                    itemView.findViewById<ImageView>(R.id.app_news_icon)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_system_nor))
                }
                "1" -> {
                    itemView.findViewById<TextView>(R.id.app_news_title).text = "课程消息"
                    itemView.findViewById<ImageView>(R.id.app_news_icon)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_course_nor))
                }
                "4" -> {
                    itemView.findViewById<TextView>(R.id.app_news_title).text = "机构消息"
                    itemView.findViewById<ImageView>(R.id.app_news_icon)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.icon_message_institutions_nor))
                }
            }
            itemView.findViewById<TextView>(R.id.app_news_hint).text = item.content
            itemView.findViewById<TextView>(R.id.app_news_time).text = item.createTime

            // The tag's visibility and its text both come from the response, so each row shows or
            // hides the tag on its own.
            itemView.findViewById<TextView>(R.id.app_news_tag).visibility = item.isShowTag()
            itemView.findViewById<TextView>(R.id.app_news_tag).text = item.toTag()

            // Logged-in users open the message list, others are sent to login
            itemView.setOnClickListener {
                // The token is read on each click, so a user who logs in after the list was drawn
                // reaches the list without a rebind.
                if (SPManager.getAppToken().isNotEmpty()){
                    // The whole response is passed under the key "bean" for the list screen to
                    // read.
                    itemView.context.startActivity(Intent(itemView.context, NewsListActivity::class.java).putExtra("bean",item))
                }else{
                    itemView.context.startActivity(Intent(itemView.context, LoginActivity::class.java))
                }
            }
        }
    }
}
