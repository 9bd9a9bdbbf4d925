/*
 * Base fragment that installs a toolbar with a status-bar spacer and calls lazyInit once per view
 * lifetime, only after the fragment has been resumed and is visible. Visibility comes from
 * setUserVisibleHint when that has been called, otherwise from isHidden at resume and from
 * onHiddenChanged; each path ends in judgeLazyInit, which checks the three flags together.
 * onDestroyView clears the flags so a recreated view loads again. The presenter is created in
 * onViewCreated and detached in onDestroy, and the toolbar helpers look views up by ID on each
 * call, so they need the view to exist.
 */
package com.elletra.edu.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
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

abstract class LazyFragment<P : BasePresenter> : SimpleFragment(), BaseView {
    /**
     * Keeps lazyInit to one call per view; cleared in onDestroyView.
     */
    private var isLoaded: Boolean = false
    var mActionBar: ActionBar? = null
    private var mStatusBarView: View? = null
    private var isVisibleToUser: Boolean = false
    /**
     * Once setUserVisibleHint has run, onResume stops deriving visibility from isHidden.
     */
    private var isCallUserVisibleHint: Boolean = false
    /**
     * Holds lazyInit back until the first onResume, even if a visible hint arrives earlier.
     */
    private var isCallResume: Boolean = false
    var mPresener: P? = null
        protected set

    abstract fun initPresener(): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so the presenter already exists when the
        // superclass's onViewCreated runs.
        mPresener = initPresener()
        super.onViewCreated(view, savedInstanceState)
        /*设置标题栏*/
        setToolbar()
    }

    private fun setToolbar() {
        // Without an R.id.toolbar in the layout the whole block is skipped, but
        // setStatusBarLightOrDark(true) below still runs.
        view!!.findViewById<Toolbar>(R.id.toolbar)?.let {
            val activity = activity
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mStatusBarView = View(activity)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.getStatusBarHeight(activity)
                )
                setStatusBarColor()
                mStatusBarView!!.layoutParams = lp
                // The spacer goes in at index 0 of R.id.toolbar_layout, so it sits above the
                // toolbar; that layout must exist whenever a toolbar does.
                view!!.findViewById<LinearLayout>(R.id.toolbar_layout).addView(mStatusBarView, 0)
            }
            if (activity is AppCompatActivity) {
                activity.setSupportActionBar(view!!.findViewById<Toolbar>(R.id.toolbar))
                mActionBar = activity.supportActionBar
                // The built-in title is off because text goes to R.id.center_title; the up arrow
                // stays off until showBack.
                mActionBar?.setDisplayShowTitleEnabled(false)
                mActionBar?.setDisplayHomeAsUpEnabled(false)
            }
            // Needed so onOptionsItemSelected receives the home-arrow click.
            setHasOptionsMenu(true)
        }
        setStatusBarLightOrDark(true)
    }

    override fun onResume() {
        super.onResume()
        isCallResume = true
        if (!isCallUserVisibleHint) {
            // Without a hint, e.g. for a fragment managed by show and hide, visibility is taken
            // from isHidden.
            isVisibleToUser = !isHidden
        }
        judgeLazyInit()
    }

    private fun judgeLazyInit() {
        // Example: setUserVisibleHint(true) before resume leaves isCallResume false, so nothing
        // runs; the following onResume finds all three conditions true and calls lazyInit.
        if (!isLoaded && isVisibleToUser && isCallResume) {
            lazyInit()
            Log.d("TAG", "lazyInit:!!!!!!!")
            isLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibleToUser = !hidden
        judgeLazyInit()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing isCallUserVisibleHint means the next onResume uses isHidden again unless a new
        // hint arrives first.
        isLoaded = false
        isVisibleToUser = false
        isCallUserVisibleHint = false
        isCallResume = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        isCallUserVisibleHint = true
        judgeLazyInit()
    }

    /**
     * 只有页面可见，并且所有准备工作做完以后才会回调这个方法，所有的加载工作包括加载数据都可以在这里做，
     * 并且这个方法只会被调用一次
     */
    abstract fun lazyInit()

    override fun onDestroy() {
        super.onDestroy()
        // Detached in onDestroy, not onDestroyView, so the presenter outlives a destroyed view.
        mPresener?.detachView()
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    fun setStatusBarColor(@ColorInt color: Int = Color.WHITE, @DrawableRes drawableRes: Int = R.drawable.shape_base_title_bg) {
        // The drawable wins whenever it is non-zero; setStatusBarColor(Color.RED) still shows the
        // default drawable, and the color is applied only with drawableRes = 0.
        if (drawableRes != 0) {
            val context = context ?: return
            mStatusBarView?.background = ContextCompat.getDrawable(context, drawableRes)
        } else {
            mStatusBarView?.setBackgroundColor(color)
        }
    }

    fun setCenterTitle(title: String?) {
        mActionBar?.setDisplayShowTitleEnabled(false)
        val centerTitle: TextView? = view!!.findViewById(R.id.center_title)
        // A null or empty title becomes "".
        centerTitle?.text = if (TextUtils.isEmpty(title)) "" else title
    }

    fun setToolbarColor(@ColorInt color: Int = Color.WHITE) {
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
    }

    fun setTextColor(@ColorInt color: Int = Color.BLACK) {
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(color)
        view!!.findViewById<Toolbar>(R.id.toolbar)?.setSubtitleTextColor(color)
        view!!.findViewById<TextView>(R.id.center_title)?.setTextColor(color)
        view!!.findViewById<TextView>(R.id.right_text)?.setTextColor(color)
    }

    /**
     * 设置右边的文字
     *
     * @param text             右边文字
     * @param iconRes          显示在右边的图片icon
     * @param onClickListener  右侧点击事件
     */
    fun setRightText(
        text: String? = "",
        @DrawableRes iconRes: Int = 0,
        onClickListener: View.OnClickListener? = null
    ) {
        // Hidden only when the text is empty and there is no icon, so setRightText(iconRes =
        // someIcon) shows an icon-only button.
        view!!.findViewById<TextView>(R.id.right_text)?.visibility = if (TextUtils.isEmpty(text) && iconRes == 0) {
            View.GONE
        } else View.VISIBLE
        view!!.findViewById<TextView>(R.id.right_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        view!!.findViewById<TextView>(R.id.right_text)?.setOnClickListener(onClickListener)
        // A zero iconRes leaves any previously set icon in place.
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
     * 设置左边的文字
     * @param text             左边文字
     * @param onClickListener  左边点击事件
     */
    fun setLeftText(text: String?, onClickListener: View.OnClickListener? = null) {
        view!!.findViewById<TextView>(R.id.left_text)?.visibility =
            if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.left_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        // With empty text the click listener is removed as well.
        view!!.findViewById<TextView>(R.id.left_text)?.setOnClickListener(if (TextUtils.isEmpty(text)) null else onClickListener)
    }

    /**
     * 显示返回箭头
     *
     * @param iconRes 箭头图片
     */
    fun showBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * 隐藏返回箭头
     *
     * @param iconRes  箭头图片
     */
    fun hideBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home or up arrow triggers the activity's back handling.
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
