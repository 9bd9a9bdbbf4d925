/*
 * Base Fragment that, once its view exists, connects the layout's toolbar to the host
 * AppCompatActivity's action bar and adds a spacer the height of the status bar at the top of
 * toolbar_layout. Setup runs from onViewCreated only while setToolbar is true, so a subclass must
 * change that flag before calling super.onViewCreated. Setup fills mActionBar and mStatusBarView,
 * and the later helpers act on these fields. When a field stays null, the helper that uses it does
 * nothing. The other helpers look up views by id on each call and assume view is non-null, so they
 * belong between onViewCreated and view destruction.
 */
package com.elletra.edu.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.utils.AppUtil

/**
 * 带标题栏的Fragment
 */
abstract class ToolbarFragment<P : BasePresenter> : BaseFragment<P>() {

    //AppCompatActivity的actionBar
    var mActionBar: ActionBar? = null

    //状态栏
    private var mStatusBarView: View? = null

    //是否设置toolbar
    protected var setToolbar = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (setToolbar) {
            setToolbar()
        }
    }

    private fun setToolbar() {
        // The toolbar setup is skipped when the layout has no toolbar id, but the status bar call
        // at the end still runs.
        if (view!!.findViewById<Toolbar>(R.id.toolbar) != null) {
            var activity = activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The spacer goes at index 0 of toolbar_layout so it sits above the toolbar, and
                // its height comes from AppUtil. If toolbar_layout is missing, the !! throws.
                mStatusBarView = View(activity)
                mStatusBarView!!.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AppUtil.getStatusBarHeight(activity)
                    )
                // The default drawable background is applied before the spacer is attached.
                setStatusBarColor()
                view!!.findViewById<LinearLayout>(R.id.toolbar_layout)!!.addView(mStatusBarView, 0)
            }
            if (activity is AppCompatActivity) {
                activity.setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))
                mActionBar = activity.supportActionBar
                // The built-in title is turned off because the title is shown through the
                // center_title TextView instead.
                mActionBar?.setDisplayShowTitleEnabled(false)
                mActionBar?.setDisplayHomeAsUpEnabled(false)
            }
            // This lets onOptionsItemSelected receive clicks on the home button that showBack
            // enables.
            setHasOptionsMenu(true)
        }
        setStatusBarLightOrDark(true);
    }

    fun setStatusBarColor(
        @ColorInt color: Int = Color.WHITE,
        @DrawableRes drawableRes: Int = R.drawable.shape_base_title_bg
    ) {
        // A non-zero drawable takes priority over color. For example, setStatusBarColor(Color.RED,
        // 0) paints plain red, while setStatusBarColor(Color.RED) still uses the default drawable.
        if (drawableRes != 0) {
            // Returns without doing anything when the fragment is not attached to a context.
            val context = context ?: return
            mStatusBarView?.background = ContextCompat.getDrawable(context, drawableRes)
        } else {
            mStatusBarView?.setBackgroundColor(color)
        }
    }

    /**
     * 设置标题
     */
    fun setCenterTitle(title: String?) {
        mActionBar?.run {
            setDisplayShowTitleEnabled(false)
        }
        view!!.findViewById<TextView>(R.id.center_title)?.run { text = title ?: "" }
    }

    /**
     * 设置toolbar背景
     */
    fun setToolbarColor(@ColorInt color: Int = Color.WHITE) {
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
    }

    /**
     * 设置toolbar文字颜色
     */
    fun setTextColor(@ColorInt color: Int = Color.BLACK) {
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(color)
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setSubtitleTextColor(color)
        view!!.findViewById<TextView>(R.id.center_title)?.setTextColor(color)
        view!!.findViewById<TextView>(R.id.right_text)?.setTextColor(color)
    }


    /**
     * 设置标题按钮
     */
    fun setRightText(
        text: String? = "",
        @DrawableRes iconRes: Int = 0,
        onClickListener: View.OnClickListener? = null
    ) {
        // The label is hidden only when the text is empty and there is no icon, so an icon alone
        // keeps it visible.
        view!!.findViewById<TextView>(R.id.right_text)?.visibility =
            if (TextUtils.isEmpty(text) && iconRes == 0) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.right_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        view!!.findViewById<TextView>(R.id.right_text)?.setOnClickListener(onClickListener)
        // The icon is drawn to the right of the text. When iconRes is 0, any icon set earlier
        // stays in place.
        if (iconRes != 0) {
            view!!.findViewById<TextView>(R.id.right_text)?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                iconRes,
                0
            )
        }
    }

    /**
     * 设置返回文字
     */
    fun setLeftText(text: String?, onClickListener: View.OnClickListener? = null) {
        view!!.findViewById<TextView>(R.id.left_text)?.visibility =
            if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.left_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        // The click listener is cleared whenever the text is empty.
        view!!.findViewById<TextView>(R.id.left_text)?.setOnClickListener(if (TextUtils.isEmpty(text)) null else onClickListener)
    }

    /**
     * 显示返回按钮
     */
    fun showBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * 隐藏返回按钮
     */
    fun hideBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Consumes the up-button click and forwards it to the activity's back press.
            item.itemId == android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
