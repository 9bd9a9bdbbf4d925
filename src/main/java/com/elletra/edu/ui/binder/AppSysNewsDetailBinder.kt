/*
 * Binds the detail view of one message: its time, title and HTML body in a WebView, plus a sender
 * header with avatar and name that appears only for notice type "4". Both branches set the
 * header's visibility on every bind, so its state does not carry over from one bound item to the
 * next.
 */
package com.elletra.edu.ui.binder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.AppNewsDetailBean
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.HtmlUtils
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewBinder

class AppSysNewsDetailBinder :
        ItemViewBinder<AppNewsDetailBean, AppSysNewsDetailBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_app_sys_news_detail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AppNewsDetailBean) {
        holder.bindData(item)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        fun bindData(item: AppNewsDetailBean) {
            // TextUtils.isEmpty treats null and "" alike, so an empty or missing createTime falls
            // back to update_time.
            itemView.findViewById<TextView>(R.id.app_news_detail_time).text =
                    if (TextUtils.isEmpty(item.createTime)) item.update_time else item.createTime

            itemView.findViewById<TextView>(R.id.app_news_detail_title).text = item.title

            itemView.findViewById<WebView>(R.id.app_news_detail_info).isHorizontalScrollBarEnabled = false
            itemView.findViewById<WebView>(R.id.app_news_detail_info).isVerticalScrollBarEnabled = false
            // A null body becomes an empty string before it reaches HtmlUtils.
            HtmlUtils.disposeWebContent(itemView.findViewById<WebView>(R.id.app_news_detail_info), item.content ?: "")

            // Institution messages show the sender's avatar and name
            if (item.noticeType == "4") {
                itemView.findViewById<LinearLayout>(R.id.app_news_detail_head_layout).visibility = View.VISIBLE

                // The avatar is loaded from item.url into the round image view through the
                // project's Glide helper.
                GlideUtil.loadCover(item.url, itemView.findViewById<CircleImageView>(R.id.app_news_detail_head))
                itemView.findViewById<TextView>(R.id.app_news_detail_name).text = item.organization_name

            } else {
                // GONE rather than INVISIBLE means the header takes no space for other notice
                // types.
                itemView.findViewById<LinearLayout>(R.id.app_news_detail_head_layout).visibility = View.GONE
            }
        }

    }
}
