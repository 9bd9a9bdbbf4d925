/*
 * Base screen for activities that own a presenter. It creates the presenter before the superclass
 * onCreate runs, applies a light status bar and a transparent window, and detaches the presenter
 * in onDestroy. When initActionBar runs, it installs the layout's toolbar as the support action
 * bar and inserts a spacer the height of the status bar above it. Helper methods then change the
 * toolbar's centre title, colours, left and right text and back arrow. Each helper finds its view
 * by id and does nothing when that view or the action bar is missing.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.elletra.edu.R
import com.elletra.edu.utils.AppUtil

abstract class BaseActivity<P : BasePresenter> : SimpleActivity(), BaseView {
    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    /**
     * Any caller can read this, but only subclasses can replace it. It stays null until onCreate
     * has run.
     */
    var mPresener: P? = null
        protected set
    /**
     * This stays null when the layout has no toolbar, which turns the action-bar helpers below
     * into no-ops.
     */
    var mActionBar: ActionBar? = null

    /**
     * Holds whichever spacer view was created last, either by setToolbar or by getStatusView, and
     * that is the view setStatusBarColor paints.
     */
    private var mStatusBarView: View? = null

    abstract fun initPresener(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created first so that it already exists while the superclass onCreate
        // runs.
        mPresener=initPresener()
        super.onCreate(savedInstanceState)
        setStatusBarLightOrDark(true)
        setTransparentForWindow(this)
    }

    override fun initActionBar() {
        super.initActionBar()
        setToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresener?.detachView()
    }

    private fun setToolbar() {
        // Any layout that has R.id.toolbar must also contain a LinearLayout with id
        // toolbar_layout, because the spacer is added to it without a null check.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mStatusBarView = View(this)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getStatusBarHeight(this))
                // Called with the defaults, so the spacer gets the title background drawable
                // rather than a plain colour.
                setStatusBarColor()
                mStatusBarView!!.layoutParams = params
                // Index 0 places the spacer above the toolbar inside toolbar_layout.
                findViewById<LinearLayout>(R.id.toolbar_layout).addView(mStatusBarView, 0)
            }
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            mActionBar = supportActionBar
            // The built-in title and up arrow start hidden. Titles go through setCenterTitle, and
            // showBack turns the arrow on.
            mActionBar?.setDisplayShowTitleEnabled(false)
            mActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * A non-zero drawableRes takes precedence over color. For example,
     * setStatusBarColor(Color.RED) still shows the drawable, and only setStatusBarColor(Color.RED,
     * 0) paints the spacer red.
     */
    fun setStatusBarColor(@ColorInt color: Int = Color.WHITE, @DrawableRes drawableRes: Int = R.drawable.shape_base_title_bg) {
        if (drawableRes != 0) {
            mStatusBarView?.background = ContextCompat.getDrawable(this, drawableRes)
        } else {
            mStatusBarView?.setBackgroundColor(color)
        }
    }

    /**
     * Each call makes a new, unattached spacer that the caller must add to a layout. It also
     * replaces mStatusBarView, so later setStatusBarColor calls colour this new view instead of
     * the toolbar's spacer.
     */
    fun getStatusView(): View {
        mStatusBarView = View(this)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getStatusBarHeight(this))
        mStatusBarView!!.layoutParams = params
        return mStatusBarView!!
    }


    fun setCenterTitle(title: String?) {
        mActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.center_title)?.text = title ?: ""
    }

    fun setToolbarColor(@ColorInt color: Int = Color.WHITE) {
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
    }

    /**
     * Applies a single colour to the toolbar's title and subtitle and to both the centre and right
     * TextViews.
     */
    fun setTextColor(@ColorInt color: Int = Color.BLACK) {
        findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(color)
        findViewById<Toolbar>(R.id.toolbar)?.setSubtitleTextColor(color)
        findViewById<TextView>(R.id.center_title)?.setTextColor(color)
        findViewById<TextView>(R.id.right_text)?.setTextColor(color)
    }

    fun setRightText(text: String? = "", @DrawableRes iconRes: Int = 0, onClickListener: View.OnClickListener? = null) {
        // The view is hidden only when the text is empty and there is no icon. For example,
        // setRightText("", R.drawable.x) still shows the icon.
        findViewById<TextView>(R.id.right_text)?.visibility = if (TextUtils.isEmpty(text) && iconRes == 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.right_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        findViewById<TextView>(R.id.right_text)?.setOnClickListener(onClickListener)
        if (iconRes != 0) {
            // An icon is only set when iconRes is non-zero, so a later call with 0 leaves any
            // earlier icon in place.
            findViewById<TextView>(R.id.right_text)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0)
        }
    }

    fun setLeftText(text: String?, onClickListener: View.OnClickListener? = null) {
        // Empty or null text hides the view and also drops the click listener.
        findViewById<TextView>(R.id.left_text)?.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.left_text)?.text = if (TextUtils.isEmpty(text)) "" else text
        findViewById<TextView>(R.id.left_text)?.setOnClickListener(if (TextUtils.isEmpty(text)) null else onClickListener)
    }

    fun showBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setDisplayHomeAsUpEnabled(true)
        mActionBar?.setHomeAsUpIndicator(iconRes)
    }

    fun hideBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            // The up arrow enabled by showBack sends this id, which is handled as a normal back
            // press.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


}
