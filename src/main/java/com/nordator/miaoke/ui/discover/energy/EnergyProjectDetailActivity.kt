/*
 * Shows one project's detail screen: a scroll view with an image banner, price, stock, delivery,
 * first comment, shop and an HTML description in a WebView, under a toolbar that fades from
 * transparent to opaque as the user scrolls. The id comes from the intent extra or a deep-link
 * URI. initData wires the tabs, the scroll and click listeners and the WebView, then loadProject
 * and loadGoodsList fetch data asynchronously. loadProject stores projectItem and hands the reply
 * to bindProject, which fills the views, while loadGoodsList fills goodsList for the order popup.
 * The scroll position drives updateTitleAlpha and the selected tab, and titleShown records which
 * icon set is on screen so toggleFavorite can pick the matching favorite icon.
 */
package com.nordator.miaoke.ui.discover.energy

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.commons.PriceFormatter
import com.nordator.miaoke.commons.ViewBackgroundUtils
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectGoodsListResult
import com.nordator.miaoke.entities.results.ProjectItemResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.ui.common.ShowImageActivity
import com.nordator.miaoke.ui.discover.ProjectCommentActivity
import com.nordator.miaoke.ui.discover.ProjectShopActivity
import com.nordator.miaoke.ui.users.ChatActivity
import com.nordator.miaoke.widgets.alert.ShareWindow
import com.nordator.miaoke.widgets.banner.DuBanner
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.popu.OrderPopup
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.utils.ToastUtils

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.math.abs

/**
 * Acts as its own View.OnClickListener, so every toolbar and bottom-bar button registered in
 * initData is routed to the single onClick switch on view id.
 */
class EnergyProjectDetailActivity : com.nordator.miaoke.bases.AbsActivity(), android.view.View.OnClickListener {
    companion object {
        /**
         * Puts the project id under the key "Id", the same key onCreate reads back.
         */
        fun start(activity: android.app.Activity, Id: String) {
            val intent = Intent(activity, EnergyProjectDetailActivity::class.java)
            intent.putExtra("Id", Id)
            activity.startActivity(intent)
        }
    }

    /**
     * A null or empty id makes loadProject skip its request, but loadGoodsList skips only on null.
     */
    private var projectId: String? = null
    private var shareWindow: ShareWindow? = null
    private var shareCallback: QqShare.BaseListener? = null
    /**
     * Filled by loadGoodsList and handed to OrderPopup. It stays empty until that request
     * succeeds, and each successful reply replaces its content.
     */
    private val goodsList = ArrayList<ProjectGoodsEntity>()
    /**
     * Kept as a field so the button listener built together with the popup can dismiss it.
     */
    var phonePopup: CenterScalePopup? = null
    /**
     * Replaced by every loadProject reply, and set to null when the reply has no item. Click
     * handlers check it for null or read it through safe calls.
     */
    var projectItem: ProjectItemEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        projectId = intent.getStringExtra("Id")
        val uri = intent.data
        // A deep-link URI takes precedence. Its query parameter named by
        // R.string.scheme_params_ticket replaces the extra, and the id becomes null when the URI
        // lacks that parameter.
        if (uri != null) {
            projectId = uri.getQueryParameter(getString(R.string.scheme_params_ticket))
        }
        super.onCreate(savedInstanceState)

        hideColorStatusBarInHere(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strict_selection_project_detail
    }

    override fun createToolbar(toolbar: android.view.ViewGroup?): android.support.v7.widget.Toolbar? {
        return null
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Index 0 maps to the ll_top section and index 1 to ll_below, both in the click handlers
        // and in the scroll listener below, so the titles must stay in this order.
        val tabTitles = arrayListOf("商品", "详情")

        findViewById<TabLayout>(R.id.tabs).setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
        for (tabTitle in tabTitles) {
            findViewById<TabLayout>(R.id.tabs).addTab(findViewById<TabLayout>(R.id.tabs).newTab().setText(tabTitle))

        }
        findViewById<TabLayout>(R.id.tabs).let {
            for (i in 0 until it.tabCount) {
                val tab = it.getTabAt(i) as TabLayout.Tab
                // the tab's own view is private, so it is reached by reflection to take the clicks
                val view = TabLayout.Tab::class.java.getDeclaredField("mView").run {
                    isAccessible = true
                    get(tab) as android.view.View
                }
                // The index stored in the tag tells the shared click code which section to scroll
                // to.
                view.tag = i

                view.setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        when (view.tag as Int) {
                            // Posting to the scroll view runs the scroll after pending layout, so
                            // ll_top.top is current. Subtracting x206 leaves the section that far
                            // below the top edge: if ll_top sits at 900px and x206 resolves to
                            // 206px, the view scrolls to 694.
                            0 -> findViewById<MyScrollView>(R.id.nest_scrollview).post {
                                findViewById<android.widget.ImageView>(R.id.iv_top).visibility = android.view.View.GONE
                                val toBeHeight = resources.getDimension(R.dimen.x206)
                                findViewById<MyScrollView>(R.id.nest_scrollview).scrollTo(
                                    0, (findViewById<LinearLayout>(R.id.ll_top).top - (toBeHeight)).toInt()
                                )
                            }
                            // Scrolls to exactly the threshold the scroll listener uses for the
                            // second tab (ll_below.top minus x166). The listener then sees y at
                            // the threshold and keeps the second tab selected instead of switching
                            // back.
                            1 -> findViewById<MyScrollView>(R.id.nest_scrollview).post {
                                findViewById<android.widget.ImageView>(R.id.iv_top).visibility = android.view.View.VISIBLE
                                val toBeHeight = resources.getDimension(R.dimen.x166)
                                findViewById<MyScrollView>(R.id.nest_scrollview).scrollTo(
                                    0, (findViewById<LinearLayout>(R.id.ll_below).top - toBeHeight).toInt()
                                )
                            }
                        }
                    }
                })
            }
        }

        findViewById<TabLayout>(R.id.tabs).setTabMode(TabLayout.MODE_FIXED)
        findViewById<TabLayout>(R.id.tabs).setTabGravity(TabLayout.GRAVITY_FILL)
        helper?.addStatusBarMargin(findViewById(R.id.toolbar))
        // Starts the bar fully transparent: round icon set, invisible title and tabs, and a
        // zero-alpha background.
        updateTitleAlpha(0f)

        val toBeHeight = resources.getDimension(R.dimen.x166)
        val banH = resources.getDimension(R.dimen.x400)
        val tab1 = findViewById<TabLayout>(R.id.tabs).getTabAt(0) as TabLayout.Tab
        val tab2 = findViewById<TabLayout>(R.id.tabs).getTabAt(1) as TabLayout.Tab
        findViewById<MyScrollView>(R.id.nest_scrollview).setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScrolled(y: Int) {
                // Alpha reaches 1 once the scroll equals half the banner height. With a 400px
                // banner, y = 100 gives 0.5 and y = 200 gives 1.0. The half height is
                // integer-divided, so a banner under 2px tall gives a zero divisor, and any
                // positive y then yields Infinity, which updateTitleAlpha treats as fully opaque.
                val alpha = (y * 1f / (findViewById<DuBanner>(R.id.db_banner).height / 2))
                if (y > 0) {
                    updateTitleAlpha(alpha)
                } else {
                    updateTitleAlpha(0f)
                }
                // Above the threshold the first tab is selected and the back-to-top button hidden.
                // At or past it, the second tab is selected and the button shown. The early
                // returns avoid re-selecting on every scroll event while the right tab is already
                // active.
                if (y < (findViewById<LinearLayout>(R.id.ll_below).top - toBeHeight).toInt()) {
                    if (tab1.isSelected) {
                        return
                    }
                    findViewById<android.widget.ImageView>(R.id.iv_top).visibility = android.view.View.GONE
                    android.util.Log.e("lyb", "tab0")
                    tab1.select()
                } else {
                    if (tab2.isSelected) {
                        return
                    }
                    android.util.Log.e("lyb", "tab1")
                    tab2.select()
                    findViewById<android.widget.ImageView>(R.id.iv_top).visibility = android.view.View.VISIBLE
                }

            }

            override fun onScrollIdle() {

            }

        })


        // setRefreshing(false) runs as soon as the request is queued, so the spinner stops before
        // the reply arrives. Only the project is reloaded, not goodsList.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadProject()
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setRefreshing(false)
        }
        findViewById<ImageView>(R.id.iv_top).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.bar_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_all).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_seeshop).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_order).setOnClickListener(this)

        // setupWebView runs before the loads start, so the WebView client and the JavaScript
        // interface are in place when bindProject later loads the description HTML.
        setupWebView()

        loadProject()
        loadGoodsList()
    }

    override fun createHelper(): StatusBarTintManager {
        return super.createHelper()
    }

    /**
     * Tints the status bar through the base class's helper with the toolbar's color, so the two
     * fade together.
     */
    fun setStatusBarColor(color: Int) {
        helper.setBackgroundColor(color)
    }

    /** The title, the tab strip and the dark icon set of the opaque bar. */
    private fun showOpaqueIcons() {
        findViewById<TextView>(R.id.tv_title)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_tab)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.mipmap.icon_return)
        // With no projectItem, favorite_state is not 1, so the unfavorited icon is shown.
        if (projectItem?.favorite_state == 1) {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sclsx)
        } else {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scl)
        }
        findViewById<ImageView>(R.id.iv_share)?.setImageResource(R.mipmap.discover_share_icon)
    }

    /**
     * alpha is the scroll progress from the listener. Above 0.99 the bar is fully opaque. Below
     * that, the icons, title and tabs fade and swap icon sets at 0.49, and the background alpha
     * follows the progress.
     */
    private fun updateTitleAlpha(alpha: Float) {
        if (alpha > 0.99f) {
            findViewById<ImageView>(R.id.iv_back)?.alpha = 1f
            findViewById<ImageView>(R.id.iv_collect)?.alpha = 1f
            findViewById<ImageView>(R.id.iv_share)?.alpha = 1f
            findViewById<TextView>(R.id.tv_title)?.alpha = 1f
            findViewById<LinearLayout>(R.id.ll_tab)?.alpha = 1f
            showOpaqueIcons()
            findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
            // Same RGB as the translucent background below, now at full alpha.
            val color = android.graphics.Color.rgb(250, 250, 250)
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
            setStatusBarColor(color)
            titleShown = true
        } else {
            // The icons fade out toward 0.5 and back in after it, which hides the swap of icon
            // sets: alpha 0 gives 1, 0.25 gives 0.5, 0.5 gives 0, and 0.75 gives 0.5.
            var iconAlpha = (abs(0.5 - alpha) * 2).toFloat()
            findViewById<ImageView>(R.id.iv_back)?.alpha = iconAlpha
            findViewById<ImageView>(R.id.iv_collect)?.alpha = iconAlpha
            findViewById<ImageView>(R.id.iv_share)?.alpha = iconAlpha
            findViewById<TextView>(R.id.tv_title)?.alpha = iconAlpha
            findViewById<LinearLayout>(R.id.ll_tab)?.alpha = iconAlpha
            // Above 0.49 the opaque icon set is shown. At or below it the round set is shown, with
            // the title and tabs invisible. titleShown records which set is up for toggleFavorite.
            if (alpha > 0.49f) {
                showOpaqueIcons()
                titleShown = true
            } else {
                findViewById<TextView>(R.id.tv_title)?.visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_tab)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.mipmap.return_round_icon)
                if (projectItem?.favorite_state == 1) {
                    findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
                } else {
                    findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
                }
                findViewById<ImageView>(R.id.iv_share)?.setImageResource(R.mipmap.mp_xmxq_fx)
                titleShown = false
            }



            // Only alpha up to 0.99 reaches here, so the alpha byte stays between 0 and 247; for
            // example, alpha 0.5 gives 125. The tab strip gets the same color as the toolbar.
            val color = android.graphics.Color.argb((250 * alpha).toInt(), 250, 250, 250)
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
            findViewById<LinearLayout>(R.id.ll_tab)?.setBackgroundColor(color)
            setStatusBarColor(color)
        }
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.bar_iv_back -> finish()
            R.id.iv_top -> {
                findViewById<android.widget.ImageView>(R.id.iv_top).visibility = android.view.View.GONE
                findViewById<MyScrollView>(R.id.nest_scrollview).fullScroll(View.FOCUS_UP)
            }
            R.id.iv_back -> finish()
            R.id.iv_collect -> toggleFavorite()
            R.id.iv_share -> {
                // The share window is built once and reused. The QQ listener and the shared item
                // are set again on every tap, so the item from the latest reply is the one shared.
                if (shareWindow == null) {
                    if (shareCallback == null) {
                        shareCallback = object : QqShare.BaseListener(mActivity) {
                            override fun onComplete(o: Any) {
                                ToastUtils.show(mActivity, "分享成功")
                            }
                        }
                    }
                    shareWindow = ShareWindow(mActivity)
                    shareWindow?.setShareListener(ShareWindow.ShareWindowListener(mActivity))
                }
                shareWindow?.setQQListener(object : QqShare.BaseListener(mActivity) {
                    override fun onComplete(o: Any) {
                        ToastUtils.show(mActivity, "分享成功")
                    }
                })
                shareWindow?.setShareEnergyEntity(projectItem)
                shareWindow?.showPopupWindow()
            }
            R.id.tv_all -> {
                ProjectCommentActivity.start(mActivity, projectItem)
            }
            // With no loaded item, the user id passed on here, like the shop passed below, is
            // null.
            R.id.iv_message -> ChatActivity.startChatWithUserId(mActivity, projectItem?.shop?.userid)
            R.id.iv_phone -> {
                val shop = projectItem?.shop
                // A missing shop or an empty number ends here, since TextUtils.isEmpty is true for
                // null.
                if (TextUtils.isEmpty(shop?.telephone)) {
                    return
                }
                phonePopup = CenterScalePopup(mActivity,
                    shop?.telephone,
                    "呼叫",
                    "取消",
                    object : CenterScalePopup.OnButtonClickListener {
                        override fun onButtonClick(view: android.view.View) {
                            when (view.id) {
                                R.id.tv_cancel -> {
                                    phonePopup?.dismiss()
                                }
                                R.id.tv_sure -> {
                                    // ACTION_DIAL opens the dialer with the number filled in, and
                                    // placing the call is left to the user.
                                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop?.telephone)))
                                    phonePopup?.dismiss()
                                }
                            }
                        }
                    })
                phonePopup?.showPopupWindow()
            }
            R.id.tv_seeshop -> {
                ProjectShopActivity.startWithShop(mActivity, projectItem?.shop)
            }
            R.id.tv_order -> {
                // Needs a loaded item. floor_price, inventory and floor_energy are asserted
                // non-null, so a null one throws. goodsList holds whatever loadGoodsList has
                // delivered, and is empty if that request has not returned yet.
                if (projectItem == null) return
                OrderPopup(mActivity, projectItem?.cover, projectItem?.floor_price!!, projectItem?.inventory!!, goodsList, projectItem, true, projectItem?.floor_energy!!).showPopupWindow()
            }
        }
    }




    /**
     * Sends the opposite of favorite_state to the server and changes the item and icon only inside
     * onSuccess, so nothing changes locally before the reply. The icon follows titleShown to match
     * the set updateTitleAlpha is showing: round-set icons when false, opaque-set icons when true.
     * With no item loaded, nothing is sent.
     */
    private fun toggleFavorite() {
        if (projectItem == null) {
            return
        }
        if (projectItem?.favorite_state == 1) {
            ApiClient.getService().deleteItemFavorite(projectItem?.id, 0).enqueue(object : ApiCallback<MessageResult>() {
                override fun onSuccess(i: Int, body: MessageResult) {
                    projectItem?.favorite_state = 0
                    projectItem?.favorite_count = projectItem?.favorite_count!! - 1
                    if (!titleShown!!) {
                        findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
                    } else {
                        findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scl)
                    }
                }
            })
        } else {
            ApiClient.getService().favoriteItem(projectItem?.id).enqueue(object : ApiCallback<NormalResult<IdResult>>() {
                override fun onSuccess(i: Int, result: NormalResult<IdResult>?) {
                    // Adding counts as done only when the reply carries an id above zero. Any
                    // other reply, including a missing body, shows a toast and leaves the state as
                    // it was.
                    if (result != null && result.data != null && result.data.id > 0) {
                        projectItem?.favorite_state = 1
                        projectItem?.favorite_count = projectItem?.favorite_count!! + 1
                        if (!titleShown!!) {
                            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
                        } else {
                            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sclsx)
                        }
                    } else {
                        ToastUtils.show(mActivity, "收藏失败")
                    }
                }
            })
        }
    }

    /** 注入js */
    private fun injectImageScript() {
        // Runs as a javascript: URL inside the loaded page. Every img is stretched to full width
        // with auto height, and its click calls openImage on the object registered as imagelistner
        // in setupWebView, passing the image's src.
        val imageScript = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img');" +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.width = '100%';" +
                "       img.style.height = 'auto';" +
                "       objs[i].onclick=function()" +
                "      {" +
                "          window.imagelistner.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()"
        findViewById<WebView>(R.id.webview).loadUrl(imageScript)
    }

    @SuppressLint("JavascriptInterface")
    private inner class JsImageBridge {
        private val context: android.content.Context

        constructor(c: android.content.Context) {
            this.context = c
        }

        @android.webkit.JavascriptInterface
        fun openImage(imgUrl: String) {
            Log.i("TAG", "响应点击事件!")
        }
    }

    /**
     * projectItem is overwritten before its null check, so a reply without an item clears it and
     * shows the empty view with a colored status bar. A reply with an item is bound, and the empty
     * view is hidden.
     */
    private fun loadProject() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService().getItem(projectId).enqueue(object : ApiCallback<NormalResult<ProjectItemResult>>() {
                override fun onSuccess(i: Int, result: NormalResult<ProjectItemResult>?) {
                    if (result != null && result.data != null) {
                        projectItem = result.data.item
                        if (projectItem == null) {
                            findViewById<LinearLayout>(R.id.xiangmu_empty).visibility = View.VISIBLE
                            showColorStatusBar(R.color.color_title_background)
                        } else {
                            bindProject(result.data)
                            findViewById<LinearLayout>(R.id.xiangmu_empty).visibility = View.INVISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.xiangmu_empty).visibility = View.VISIBLE
                        showColorStatusBar(R.color.color_title_background)
                    }
                }
            })
        }
    }

    /**
     * Each successful reply clears goodsList first, so a reply without data or with an empty sku
     * list leaves it empty.
     */
    private fun loadGoodsList() {
        if (projectId == null) {
            return
        }
        ApiClient.getService().getSKU(null, null, projectId, null).enqueue(object : ApiCallback<NormalResult<ProjectGoodsListResult>>() {
            override fun onSuccess(i: Int, result: NormalResult<ProjectGoodsListResult>?) {
                goodsList.clear()
                if (result != null && result.data != null) {
                    val total = result.data.total
                    val list = result.data.sku
                    if (list != null && list.size != 0) {
                        goodsList.addAll(list)
                    }
                }
            }

            override fun handleError(i: Int, errorBean: ErrorResult.ErrorBean) {
                super.handleError(i, errorBean)
            }
        })
    }

    /**
     * True while the opaque icon set is shown and false for the round set. Written by
     * updateTitleAlpha and read by toggleFavorite; it starts false, matching the transparent bar
     * set up in initData.
     */
    private var titleShown: Boolean? = false

    private val imageInfoList = ArrayList<UserViewInfo>()
    /**
     * Banner image URLs, rebuilt on each bind and passed to ShowImageActivity when a banner image
     * is tapped.
     */
    private val imageUrls = ArrayList<String>()

    /**
     * JavaScript must be enabled for injectImageScript to run, and a wide viewport with overview
     * mode fits the description to the screen width. Blocking descendant focus keeps the WebView's
     * content from taking focus.
     */
    private fun setupWebView() {
        findViewById<WebView>(R.id.webview).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val webSettings = findViewById<WebView>(R.id.webview).settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.webview).setWebViewClient(ProjectWebViewClient())
        // The imagelistner object is registered only from API 18 up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById<WebView>(R.id.webview).addJavascriptInterface(JsImageBridge(mActivity), "imagelistner")
        }
    }

    /**
     * Fills every section from one reply. loadProject calls it only with a non-null item, which
     * the assertion below relies on. Views not touched in a branch keep their earlier content,
     * such as the shop logo and name when shop is null.
     */
    @SuppressLint("SetTextI18n")
    private fun bindProject(result: ProjectItemResult) {
        // This local shadows the field, and after loadProject both hold the same item.
        val projectItem = result.item
        val urls = projectItem.image
        if (projectItem!!.favorite_state == 1) {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
        } else {
            findViewById<ImageView>(R.id.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
        }
        // The indicator is hidden with no images or one image. With n above 1 it starts at "1/n".
        if (urls != null && urls.size > 0) {
            if (urls!!.size == 1) {
                findViewById<TextView>(R.id.tv_indicator).setVisibility(View.INVISIBLE)
            } else {
                findViewById<TextView>(R.id.tv_indicator).setText("1/" + urls!!.size)
                findViewById<TextView>(R.id.tv_indicator).setVisibility(View.VISIBLE)
            }
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setVisibility(View.VISIBLE)
            findViewById<com.youth.banner.Banner>(R.id.banner1).setVisibility(View.GONE)
            ViewBackgroundUtils.setBackgroundResource(findViewById<TextView>(R.id.tv_indicator), R.drawable.hui_round_r15)
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setIndicatorLayoutGravity(Gravity.BOTTOM or Gravity.LEFT)
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setIndicatorLayoutMargin(resources.getDimensionPixelOffset(R.dimen.x16))
            // Clearing imageUrls makes a refresh replace the list rather than append to it.
            // setData is called after each add, so the banner ends up holding the full list.
            imageUrls.clear()
            for (i in 0 until urls!!.size) {
                imageUrls.add(urls[i].url)
                findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setData(imageUrls)
            }
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setImageLoader(BannerImageLoader)
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setPositionListener(object : com.nordator.miaoke.widgets.banner.DuBanner.OnPositionListener {
                override fun onPositionChanged(position: Int) {
                    // Position -1 drops the indicator's background. Any other position p shows p +
                    // 1 over the count, so position 2 of 5 shows "3/5".
                    if (position == -1) {
                        findViewById<TextView>(R.id.tv_indicator).background = null
                    } else {
                        findViewById<TextView>(R.id.tv_indicator).text = (position + 1).toString() + "/" + urls!!.size
                    }
                }
            })
            findViewById<com.nordator.miaoke.widgets.banner.DuBanner>(R.id.db_banner).setOnBannerClickListener(object : com.nordator.miaoke.widgets.banner.DuBanner.OnBannerClickListener {

                override fun onBannerClick(view: View?, position: Int) {
                    ShowImageActivity.start(mActivity, imageUrls, position)
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_indicator).setVisibility(View.INVISIBLE)
        }


        val cityStr = projectItem.city
        val districtStr = projectItem.district
        val projectName = projectItem.name
        val inventory = projectItem.inventory
        val price = projectItem.floor_price
        val energy = projectItem.floor_energy
        val freight = projectItem.express_fee
        val estimateDeliverTime = projectItem.estimate_deliver_time
        // is_presell is asserted non-null. 0 collapses the bottom bar to zero height, and 1 uses
        // the estimated delivery time. Any other value leaves the bar height and the order label
        // as they were.
        val isPresell = projectItem.is_presell!!
        val lp = findViewById<RelativeLayout>(R.id.rl_bottom).getLayoutParams() as RelativeLayout.LayoutParams
        if (isPresell == 0) {
            lp.height = 0
            findViewById<TextView>(R.id.tv_order).setText("立即购买")
        } else if (isPresell == 1) {

            if (!TextUtils.isEmpty(estimateDeliverTime)) {
                // timeOffset is the milliseconds until delivery, measured from the current date
                // string. If delivery is past, the bar is made invisible but keeps its x40 height
                // and the "立即预定" label. Otherwise the countdown starts, showing days only when at
                // least a day remains: 5 hours hides them, 30 hours shows them.
                val deliverTimeMillis = DateUtils.parseIsoToMillis(estimateDeliverTime)
                val currentTime = DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString())
                val timeOffset = deliverTimeMillis - currentTime
                if (timeOffset < 0) {
                    findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.INVISIBLE
                } else {
                    if (timeOffset < android.text.format.DateUtils.DAY_IN_MILLIS) {
                        findViewById<CountdownView>(R.id.countdownview).customTimeShow(false, true, true, true, false)
                    } else {
                        findViewById<CountdownView>(R.id.countdownview).customTimeShow(true, true, true, true, false)
                    }
                    findViewById<RelativeLayout>(R.id.rl_bottom).setVisibility(View.VISIBLE)
                    findViewById<CountdownView>(R.id.countdownview).start(timeOffset)
                }
                lp.height = resources.getDimension(R.dimen.x40).toInt()
                findViewById<TextView>(R.id.tv_order).setText("立即预定")
            } else {
                // A presale without a delivery time is treated like an ordinary sale.
                lp.height = 0
                findViewById<TextView>(R.id.tv_order).setText("立即购买")
            }
        }
        // When the countdown ends, the same layout params object is collapsed to zero height and
        // applied again, and the order label switches to "立即购买".
        findViewById<CountdownView>(R.id.countdownview).setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                lp.height = 0
                findViewById<RelativeLayout>(R.id.rl_bottom).setLayoutParams(lp)
                findViewById<TextView>(R.id.tv_order).setText("立即购买")
            }
        })
        // Applying lp here makes the height chosen above take effect.
        findViewById<RelativeLayout>(R.id.rl_bottom).setLayoutParams(lp)

        // A null district adds nothing after the city.
        findViewById<TextView>(R.id.tv_location).setText(cityStr + (districtStr ?: ""))
        if (freight == 0) {
            findViewById<TextView>(R.id.tv_express).setText("快递：免运费")
        } else {
            findViewById<TextView>(R.id.tv_express).setText("快递：" + PriceFormatter.formatFenAsYuan(freight))
        }
        findViewById<TextView>(R.id.tv_title2).setText(projectName)
        findViewById<TextView>(R.id.tv_title).setText(projectName)
        findViewById<TextView>(R.id.tv_remain).setText("剩余" + inventory)
        // The price label shows floor_energy with a g suffix; floor_price is not displayed on this
        // screen.
        findViewById<TextView>(R.id.tv_price).setText(energy.toString() + "g")
        findViewById<TextView>(R.id.tv_price).setTextColor(mActivity.getResources().getColor(R.color.color_main))
        findViewById<TextView>(R.id.tv_answer).setText("评论（" + projectItem.comment_count + "）")

        //评论
        val comment = result.comment
        // Only the first comment is previewed. With none, the user row is hidden and the prompt
        // and link texts change, while tv_all still opens ProjectCommentActivity in both cases.
        if (comment != null && comment.size > 0) {
            findViewById<RelativeLayout>(R.id.rl_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_message).setTextColor(resources.getColor(R.color.color_323232))
            findViewById<TextView>(R.id.tv_all).text = "查看全部评论"
            val projectCommentEntity = comment[0]
            val userWrapEntity = projectCommentEntity.create_user
            ImageUtils.loadImageWithContext(mActivity, findViewById<CircleImageView>(R.id.middle_cir_ima), userWrapEntity.avatar)
            findViewById<TextView>(R.id.tv_message).setText(projectCommentEntity.wmsg)
            findViewById<TextView>(R.id.tv_name).setText(userWrapEntity.nickname)
            findViewById<TextView>(R.id.tv_time).setText(DateUtils.getRelativeTimeLabel(projectCommentEntity.create_time))
        } else {
            findViewById<RelativeLayout>(R.id.rl_user).visibility = View.GONE

            findViewById<TextView>(R.id.tv_message).text = "还没有评论~"
            findViewById<TextView>(R.id.tv_message).setTextColor(resources.getColor(R.color.color_9a9a9a))
            findViewById<TextView>(R.id.tv_all).text = "写评论"
        }


        val shopEntity = projectItem.shop
        if (shopEntity != null) {
            ImageUtils.loadAvatarWithContext(mActivity, findViewById<CircleImageView>(R.id.iv_shop_logo), shopEntity.avatar)
            findViewById<TextView>(R.id.tv_shop_name).text = shopEntity.name
        }

        // The wrapper's style forces images to full width and removes the body margins.
        // projectItem.text is inserted as raw HTML.
        var content = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + projectItem.text + "</body></html>"

        //项目详情
        findViewById<WebView>(R.id.webview).loadDataWithBaseURL(null, content, "text/html", "utf-8", null)

        //订单状态
        if (projectItem.inventory == 0L) {
            // Zero inventory disables the order button with a gray background. Any other count,
            // including a negative one, enables it with a green background.
            findViewById<TextView>(R.id.tv_order).setBackground(mActivity.resources.getDrawable(R.drawable.gray_round_r30))
            findViewById<TextView>(R.id.tv_order).setEnabled(false)
        } else {
            findViewById<TextView>(R.id.tv_order).setBackground(mActivity.resources.getDrawable(R.drawable.green_round_r30))
            findViewById<TextView>(R.id.tv_order).setEnabled(true)
        }

        // The energy ratio label appears only when the item carries an energy object.
        if (projectItem.energy != null) {
            findViewById<TextView>(R.id.tv_di_percent).text = ("能量抵" + projectItem.energy.ratio + "%")
            findViewById<TextView>(R.id.tv_di_percent).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_di_percent).visibility = View.GONE
        }


    }

    private inner class ProjectWebViewClient : android.webkit.WebViewClient() {

        /**
         * Returning true cancels navigation for links tapped in the page, so the WebView stays on
         * the description.
         */
        override fun shouldOverrideUrlLoading(webView: android.webkit.WebView, url: String): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The script runs after each finished load, once the page's img elements exist.
            injectImageScript()
        }
    }


    /**
     * The WebView is blanked, its history cleared and detached from its parent before destroy,
     * because WebView.destroy expects a view already removed from the hierarchy. The countdown is
     * stopped afterwards so its timer stops ticking.
     */
    override fun onDestroy() {
        val webview = findViewById<WebView>(R.id.webview)
        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webview.clearHistory()

            val parent = webview.parent as ViewGroup

            parent.removeView(webview)
            webview.destroy()

        }
        super.onDestroy()
        findViewById<CountdownView>(R.id.countdownview).stop()
    }

}
