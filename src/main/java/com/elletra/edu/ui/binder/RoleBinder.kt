/*
 * Fills the user header row from a RoleBean. It shows the avatar, name and sex icon, and shows the
 * teacher panel only when typeId is 1. The header's buttons start the matching screens. The
 * user-info entry checks the stored app token each time it is tapped, and goes to login when the
 * token is empty.
 */
package com.elletra.edu.ui.binder

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.model.bean.RoleBean
import com.elletra.edu.model.bean.UserInfoBean
import com.elletra.edu.ui.courseManager.CourseManagerActivity
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.mine.user_info.UserInfoActivity
import com.elletra.edu.ui.release_course.ReleaseCourseActivity
import com.elletra.edu.ui.teacher_info.TeacherInfoActivity
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.SPManager
import kotlinx.android.synthetic.main.item_mine_user.view.*
import me.drakeet.multitype.ItemViewBinder

class RoleBinder : ItemViewBinder<RoleBean, RoleBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root: View = inflater.inflate(R.layout.item_mine_user, parent, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: RoleBean) {
        // typeId comes from the same item but is passed as its own argument, so it decides whether
        // the teacher panel is visible.
        holder.bindData(item, item.typeId)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Only the values "女" and "男" change the sex image. Any other sex value leaves the image
         * view's current drawable as it is.
         */
        fun bindData(item: RoleBean, typeId: Int?) {
            //头像
            GlideUtil.loadCover(item.headPortraitPath, itemView.avatar, R.mipmap.ic_launcher)

            //名字
            itemView.user_name.text = item.userName

            //性别
            when (item.sex) {
                "女" -> itemView.sex_view.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.icon_my_girl_nor))
                "男" -> itemView.sex_view.setImageDrawable(itemView.context.resources.getDrawable(R.drawable.icon_my_man_nor))
            }

            //如果身份为老师，显示老师权限面板
            if (typeId != null && typeId == 1) {
                // Only typeId 1 reaches this line. A null typeId or any other value hides the panel.
                itemView.teacher_view.visibility = View.VISIBLE
            } else {
                // GONE, rather than INVISIBLE, also frees the space the panel takes up in the
                // layout.
                itemView.teacher_view.visibility = View.GONE
            }
            itemView.to_user_info?.setOnClickListener {
                // ObjectUtils.isEmpty is true for a null or empty token. Because the token is read
                // at tap time, a login or logout after binding is still honoured.
                if (ObjectUtils.isEmpty(SPManager.getAppToken())) {
                    itemView.context?.startActivity(Intent(itemView.context, LoginActivity::class.java))
                } else {
                    itemView.context?.startActivity(Intent(itemView.context, UserInfoActivity::class.java))
                }
            }
            itemView.release_course?.setOnClickListener {
                itemView.context?.startActivity(Intent(itemView.context, ReleaseCourseActivity::class.java))
            }
            // Course management and the teacher profile start their screens with no extras and no
            // token check.
            itemView.course_management.setOnClickListener {
                itemView.context?.startActivity(Intent(itemView.context, CourseManagerActivity::class.java))
            }
            itemView.my_profile.setOnClickListener {
                itemView.context?.startActivity(Intent(itemView.context, TeacherInfoActivity::class.java))
            }
        }
    }

    interface MineItemListener {
        fun onItemClick(item: UserInfoBean)
    }
}
