/*
 * Shows one strict-selection project: it reads a project id from the launch intent or a deep link,
 * fetches the project detail and its goods list, and fills a banner, price, presale countdown,
 * comment preview, shop card and an HTML description in a WebView. The loaded projectItem is the
 * shared state for the favorite, share, phone, chat, shop and order actions, and goodsList feeds
 * the order popup. Scrolling drives the toolbar's opacity and which of the two tabs is selected,
 * while tapping a tab scrolls to the goods or detail section. setupWebView runs before the first
 * load, so the WebView client and JS bridge are in place when the HTML arrives.
 */
package com.nordator.miaoke.ui.discover

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.iwgang.countdownview.CountdownView

import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.commons.PriceFormatter
import com.nordator.miaoke.commons.ViewBackgroundUtils
import com.nordator.miaoke.entities.EnergyEntity
import com.nordator.miaoke.entities.ProjectCommentEntity
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.ProjectShopEntity
import com.nordator.miaoke.entities.UserEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectGoodsListResult
import com.nordator.miaoke.entities.results.ProjectItemResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.ui.common.ShowImageActivity
import com.nordator.miaoke.ui.users.ChatActivity
import com.nordator.miaoke.widgets.alert.ShareWindow
import com.nordator.miaoke.widgets.banner.DuBanner
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.popu.OrderPopup
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_strict_selection_project_detail.*

class StrictSelectProjectDetailActivity : AbsActivity(), View.OnClickListener {
    // Set in onCreate from the "Id" extra or the deep-link query parameter; when it is null or
    // empty, both loaders return without any request.
    private var projectId: String? = null
    // Built on the first share tap and reused afterwards; each tap still hands it the current
    // projectItem, so a refreshed project is what gets shared.
    private var shareWindow: ShareWindow? = null
    private var shareListener: QqShare.BaseListener? = null
    // Created on the first phone tap with that moment's shop telephone and reused on later taps,
    // so its number and the dial target stay the ones from that first tap.
    var phonePopup: CenterScalePopup? = null
        private set
    // Null until a detail response carries an item, and replaced on every refresh; toggleFavorite
    // edits its favorite_state and favorite_count in place after the server confirms.
    var projectItem: ProjectItemEntity? = null
    // Cleared and refilled by each goods-list response, and handed to OrderPopup; it is empty
    // while that request is pending or if it returned no SKUs.
    private val goodsList = ArrayList<ProjectGoodsEntity>()
    private val viewInfos = arrayListOf<UserViewInfo>()
    // Rebuilt from the project images on each render and passed to ShowImageActivity with the
    // tapped index, so its order must match the banner's order.
    private val imageUrls = ArrayList<String>()

    /**
     * WebView 图片点击事件监听器
     */
    @SuppressLint("JavascriptInterface")
    private inner class JsImageBridge(private val context: Context) {
        /**
         * 图片点击回调，仅记录日志
         */
        @JavascriptInterface
        fun openImage(imgUrl: String) {
            // JavascriptInterface methods are called on a WebView background thread, not the UI
            // thread, so any view work added here must be posted to the main thread.
            Log.i("TAG", "响应点击事件!")
            // 点了图片，直接返回
        }
    }

    // start puts the id under the key "Id", which is the exact key onCreate reads back; changing
    // one side requires changing the other.
    companion object Launcher {
        fun start(activity: Activity, Id: String) {
            val intent = Intent(activity, StrictSelectProjectDetailActivity::class.java).apply {
                putExtra("Id", Id)
            }
            activity.startActivity(intent)
        }
    }
    /**
     * 初始化Tab、滚动监听、点击事件并加载数据
     */
    override fun initData(bundle: Bundle?) {
        // Tab 0 leads to the goods section and tab 1 to the detail section; the click handlers and
        // the scroll listener both depend on that index order.
        root_tab_layout.setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
        root_tab_layout.addTab(root_tab_layout.newTab().setText("商品"))
        root_tab_layout.addTab(root_tab_layout.newTab().setText("详情"))

        // 为每个Tab项设置对应的点击监听
        for (i in 0..root_tab_layout.tabCount - 1) {
            // The custom TabLayout.Tab keeps its view in the private field mView, so reflection is
            // the only way here to put a click listener on it; if the widget renames that field,
            // getDeclaredField throws NoSuchFieldException and the screen fails during initData.
            val tabAtIndex = root_tab_layout.getTabAt(i) as TabLayout.Tab
            val viewField = TabLayout.Tab::class.java.getDeclaredField("mView")
            viewField.isAccessible = true
            val view = viewField.get(tabAtIndex) as View
            // The index is stored on the view's tag and read back in onClick, which avoids
            // capturing the loop variable.
            view.tag = i
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = view.tag as Int
                    if (pos == 0) {
                        // The scroll is posted so that it runs after a pending layout pass, when
                        // the tops of ll_goods_root and ll_detail_root hold their real positions.
                        root_scrollView.post(Runnable {
                            iv_top.visibility = View.GONE
                            val markHeight = resources.getDimension(R.dimen.x206)
                            // Stops the section below the toolbar and tabs instead of under them;
                            // for example, if ll_goods_root.top is 1000 px and x206 resolves to
                            // 206 px, the view scrolls to 794.
                            val position = (ll_goods_root.top - markHeight).toInt()//滚动坐标=目标控件顶部-标记的高度
                            root_scrollView.scrollTo(0, position)
                        })
                    } else if(pos==1) {
                        root_scrollView.post(Runnable {
                            iv_top.visibility = View.VISIBLE
                            val markHeight = resources.getDimension(R.dimen.x166)
                            // The x166 offset equals limitY in the scroll listener, so landing
                            // here gives scrollY == ll_detail_root.top - limitY, which falls in
                            // the listener's else branch and keeps tab 1 selected.
                            val position = (ll_detail_root.top - markHeight).toInt()//滚动坐标=目标控件顶部-标记的高度
                            root_scrollView.scrollTo(0, position)
                        })
                    }
                }
            })
        }
        // Fixed mode with fill gravity splits the bar width evenly between the two tabs.
        root_tab_layout.setTabMode(TabLayout.MODE_FIXED)
        root_tab_layout.setTabGravity(TabLayout.GRAVITY_FILL)

        //--------------------------------
        helper?.apply {
            // helper comes from createHelper; it pushes the overlaid toolbar below the status bar
            // so the banner can reach the top edge.
            this.addStatusBarMargin(root_toolbar)
        }
        // The screen starts scrolled to the top, so the toolbar starts fully transparent and uses
        // the light icon set.
        updateToolbarAlpha(0f)
        //重置滚动监听的范围
        var limitY = resources.getDimension(R.dimen.x166)
        var length = resources.getDimension(R.dimen.x400)
        // Both tabs are captured once, so the tab list must not be rebuilt after this point or the
        // listener would select stale objects.
        var oneTab = root_tab_layout.getTabAt(0) as TabLayout.Tab
        var secTab = root_tab_layout.getTabAt(1) as TabLayout.Tab
        //滚动监听
        root_scrollView.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScrolled(scrollY: Int) {
                //根据滚动距离与banner高度计算toolbar透明度
                val bannerHeight: Int = db_banner.height
                // Full opacity is reached after half the banner height; for example, with a 600 px
                // banner, scrollY 150 gives 0.5 and scrollY 300 gives 1.0. With a banner height of
                // 0 or 1 the integer divisor becomes 0, and any positive scroll gives infinity,
                // which updateToolbarAlpha treats as fully opaque.
                val alpha = scrollY * 1f / (bannerHeight / 2)
                if (scrollY > 0) {
                    updateToolbarAlpha(alpha)
                } else {
                    updateToolbarAlpha(0f)
                }
                // Above the detail threshold tab 0 is active and below it tab 1 is; the early
                // returns stop this from re-selecting and logging on every scroll event inside the
                // same section.
                if (scrollY < (ll_detail_root.top - limitY).toInt()) {
                    if (oneTab.isSelected) {
                        return
                    }
                    iv_top.visibility = View.GONE
                    if (oneTab != null) {
                        Log.e("ProjectDetail", "tab0")
                        oneTab.select()
                    }
                } else {
                    if (secTab.isSelected) {
                        return
                    }
                    if (secTab != null) {
                        Log.e("ProjectDetail", "tab1")
                        secTab.select()
                    }
                    // The back-to-top button shows only while the detail section is active, and it
                    // is hidden again in the goods branch.
                    iv_top.visibility = View.VISIBLE
                }
            }

            override fun onScrollIdle() {

            }
        })
        //刷新监听
        srl_refreshlayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull refreshes only the project detail; the goods list keeps its earlier
                // contents. The spinner is cleared right away, before the asynchronous response
                // arrives.
                loadProjectDetail()
                srl_refreshlayout.isRefreshing=false
            }
        })
        // Every button routes to onClick, which dispatches on the view id.
        iv_top.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        bar_iv_back.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        iv_message.setOnClickListener(this)
        iv_phone.setOnClickListener(this)
        tv_seeshop.setOnClickListener(this)
        tv_order.setOnClickListener(this)
        // The WebView must be configured before loadProjectDetail, because renderProject loads
        // HTML into it, and the page-finished script depends on the client and the bridge.
        setupWebView()
        loadProjectDetail()
        loadGoodsList()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_strict_selection_project_detail
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // After the jump to the top, the scroll listener sees a small scrollY and selects tab
            // 0 on its own.
            R.id.iv_top -> {
                iv_top.visibility = View.GONE
                root_scrollView.fullScroll(View.FOCUS_UP)
            }
            R.id.iv_back -> {
                finish()
            }
            // One back button sits over the banner and the other in the opaque toolbar; both close
            // the screen.
            R.id.bar_iv_back -> {
                finish()
            }
            R.id.iv_collect -> toggleFavorite()
            R.id.iv_share -> {
                if (shareWindow == null) {
                    if (shareListener == null) {
                        shareListener = object : QqShare.BaseListener(mActivity) {
                            override fun onComplete(o: Any) {
                                ToastUtils.show(this@StrictSelectProjectDetailActivity.mActivity, "分享成功")
                            }
                        }
                    }
                    shareWindow = ShareWindow(mActivity)
                    shareWindow?.setShareListener(ShareWindow.ShareWindowListener(mActivity))
                }
                // The QQ listener is replaced on every tap, so the success toast does not depend
                // on when the window was created.
                shareWindow?.setQQListener(object : QqShare.BaseListener(mActivity) {
                    override fun onComplete(o: Any) {
                        ToastUtils.show(this@StrictSelectProjectDetailActivity.mActivity, "分享成功")
                    }
                })
                // projectItem can still be null here if the detail has not loaded; ShareWindow
                // receives it as is.
                shareWindow?.setShareStrictSelectEntity(projectItem)
                shareWindow?.showPopupWindow()
            }
            // Both the comment list and the chat are opened with whatever is loaded, so before the
            // detail arrives they get a null project or a null user id.
            R.id.tv_all -> ProjectCommentActivity.start(mActivity, projectItem)
            R.id.iv_message -> ChatActivity.startChatWithUserId(mActivity, projectItem?.shop?.userid)
            R.id.iv_phone -> {
                val shop = projectItem?.shop
                // Without a telephone number, nothing happens and no popup is created.
                if (TextUtils.isEmpty(shop?.telephone)) {
                    return
                }
                if (phonePopup == null) {
                    phonePopup = CenterScalePopup(
                            mActivity,
                            shop?.telephone,
                            "呼叫",
                            "取消",
                            object : CenterScalePopup.OnButtonClickListener {
                                override fun onButtonClick(v: View) {
                                    when (v.id) {
                                        R.id.tv_cancel -> phonePopup?.dismiss()
                                        R.id.tv_sure -> {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in, so no call permission is needed; the
                                            // popup is dismissed after the dialer starts.
                                            startActivity(
                                                    Intent(
                                                            "android.intent.action.DIAL",
                                                            Uri.parse("tel:" + shop?.telephone)
                                                    )
                                            )
                                            phonePopup?.dismiss()
                                        }
                                    }
                                }
                            })
                }
                phonePopup?.showPopupWindow()
            }
            R.id.tv_seeshop ->
                ProjectShopActivity.startWithShop(mActivity, projectItem?.shop)
            R.id.tv_order -> {
                // Ordering needs a loaded item; price, cover and stock come from it, while the SKU
                // choices come from goodsList.
                val item = projectItem ?: return
                OrderPopup(mActivity, item.cover, item.floor_price, item.inventory, goodsList, item).showPopupWindow()
            }
        }
    }

    /**
     * 收藏按钮点击事件处理
     * 根据当前收藏状态调用相应的API进行收藏或取消收藏操作
     */
    private fun toggleFavorite() {
        //检查商品项实体是否存在
        if (projectItem != null) {
            // A favorite_state of 1 means the item is favorited, so a tap removes it; any other
            // value adds it.
            if (projectItem!!.favorite_state == 1) {
                ApiClient.getService()
                        .deleteItemFavorite(projectItem?.id,0)
                        .enqueue(object : ApiCallback<MessageResult>() {
                            override fun onSuccess(code: Int, body: MessageResult) {
                                // 取消收藏成功，更新本地收藏状态
                                projectItem?.favorite_state = 0
                                // Local state changes only inside onSuccess, so a failed request
                                // leaves the stored state and the icon unchanged.
                                projectItem?.favorite_count = projectItem?.favorite_count!! - 1
                                // 根据当前标题栏透明度更新收藏图标
                                if (!toolbarOpaque!!) {
                                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
                                } else {
                                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
                                }
                            }
                        })
            } else {
                ApiClient.getService()
                        .favoriteItem(projectItem?.id)
                        .enqueue(object : ApiCallback<NormalResult<IdResult>>() {
                            override fun onSuccess(code: Int, result: NormalResult<IdResult>?) {
                                // 检查收藏操作是否成功
                                if (result != null && result.data != null && result.data.getId() > 0) {
                                    // 收藏成功，更新本地收藏状态
                                    projectItem?.favorite_state = 1
                                    projectItem?.favorite_count = projectItem?.favorite_count!! + 1
                                    // 根据当前标题栏透明度更新收藏图标
                                    if (!toolbarOpaque!!) {
                                        iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
                                    } else {
                                        iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
                                    }
                                } else {
                                    // 收藏操作失败，显示失败提示
                                    ToastUtils.show(mActivity, "收藏失败")
                                }
                            }
                        })
            }
        }
    }

    /**
     * 注入JavaScript代码，让WebView中的图片宽度自适应，并为图片添加点击事件
     * 点击时通过JavascriptInterface回调到原生
     */
    private fun injectImageClickScript() {
        // The script calls window.imagelistner, which must match the name given to
        // addJavascriptInterface in setupWebView; it also forces each image to full width with
        // proportional height.
        webview.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img');for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.width = '100%';       img.style.height = 'auto';       objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
    }

    // It is stateless, so one shared object serves every banner render.
    private object BannerImageLoader : DuBanner.BannerImageLoader {
        override fun displayImage(context: Context, view: ImageView, url: String?) {
            ImageUtils.loadImageWithContext(context, view, url)
        }
    }

    /**
     * WebView 内容加载完成后注入图片点击事件脚本
     */
    private inner class DetailWebViewClient : WebViewClient() {
        /**
         * 拦截所有url跳转
         * @param webView WebView 实例
         * @param url 请求的URL
         * @return 始终拦截
         */
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Returning true cancels every navigation started inside the description, so tapped
            // links leave the rendered HTML in place.
            return true;
        }
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The script is injected again after every finished load, including each refresh's new
            // HTML and the blank page loaded in onDestroy.
            injectImageClickScript()
        }
    }


    private fun loadProjectDetail() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService().getItem(projectId).enqueue(object : ApiCallback<NormalResult<ProjectItemResult>>() {
                override fun onSuccess(code: Int, result: NormalResult<ProjectItemResult>?) {
                    val data = result?.data
                    if (data != null) {
                        // projectItem is overwritten even when the new item is null, so a bad
                        // refresh clears the state used by the click handlers.
                        projectItem = data.item
                        if (projectItem != null) {
                            renderProject(data)
                            xiangmu_empty.visibility = View.INVISIBLE
                            return
                        }
                    }
                    // An empty view is shown when the response has no data or no item, and the
                    // status bar takes the title background color.
                    xiangmu_empty.visibility = View.VISIBLE
                    showColorStatusBar(R.color.color_title_background)
                }
            })
        }
    }

    /**
     * 加载项目商品列表数据
     * 通过API调用获取指定项目的商品列表信息
     */
    private fun loadGoodsList() {
        // 检查项目ID是否为null，如果是则直接返回
        val id = projectId ?: return
        // Only the third argument, the project id, is supplied; the other three filters are passed
        // as null.
        ApiClient.getService()
                .getSKU(null, null, id, null)
                .enqueue(object : ApiCallback<NormalResult<ProjectGoodsListResult>>() {

                    override fun onSuccess(code: Int, result: NormalResult<ProjectGoodsListResult>?) {
                        // The list is cleared before the result is checked, so a response without
                        // SKUs leaves it empty rather than stale.
                        goodsList.clear()
                        val data = result?.data
                        if (data != null) {
                            val total = data.total
                            val sku = data.sku
                            if (sku != null && sku.isNotEmpty()) {
                                goodsList.addAll(sku)
                            }
                        }
                    }

                    override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                        super.handleError(code, errorBean)
                    }
                })
    }

    /**
     * 标题栏图标当前是否为不透明样式
     */
    private var toolbarOpaque: Boolean? = false

    /** The title, the tab strip and the dark icon set of the opaque bar. */
    private fun showOpaqueIcons() {
        tv_title?.visibility = View.VISIBLE
        ll_tab?.visibility = View.VISIBLE
        iv_back?.setImageResource(R.mipmap.icon_return)
        // The favorite icon follows projectItem's current state, so it stays correct when the bar
        // changes style mid-scroll.
        if (projectItem != null && projectItem?.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
        }
        iv_share?.setImageResource(R.mipmap.discover_share_icon)
    }

    private fun updateToolbarAlpha(alpha: Float) {
        // Anything above 0.99 counts as fully opaque: all elements are shown at full alpha on a
        // solid near-white bar, and the status bar gets the same color.
        if (alpha > 0.99f) {
            iv_back?.alpha = 1f
            iv_collect?.alpha = 1f
            iv_share?.alpha = 1f
            tv_title?.alpha = 1f
            ll_tab?.alpha = 1f
            showOpaqueIcons()
            root_toolbar?.visibility = View.VISIBLE
            val color = Color.rgb(250, 250, 250)
            root_toolbar?.setBackgroundColor(color)
            setStatusBarColor(color)
            toolbarOpaque = true
        } else {
            // Icons fade out as the bar fades in and then return in the dark set; for example,
            // alpha 0.2 gives an icon alpha of 0.6, alpha 0.5 gives 0, and alpha 0.8 gives 0.6
            // again. The icon swap therefore happens near the midpoint, where the icons are
            // invisible.
            val offsetFromHalf = Math.abs(0.5 - alpha).toFloat()
            iv_back?.alpha = offsetFromHalf * 2
            iv_collect?.alpha = offsetFromHalf * 2
            iv_share?.alpha = offsetFromHalf * 2
            tv_title?.alpha = offsetFromHalf * 2
            ll_tab?.alpha = offsetFromHalf * 2
            // From 0.49 upward the dark set is used, and toolbarOpaque is set so that favorite
            // taps choose the matching icons.
            if (alpha > 0.49f) {
                //透明度过半后切换为深色图标
                showOpaqueIcons()
                toolbarOpaque = true
            } else {
                tv_title?.visibility = View.INVISIBLE
                ll_tab?.visibility = View.INVISIBLE
                iv_back?.setImageResource(R.mipmap.return_round_icon)
                if (projectItem != null && projectItem?.favorite_state == 1) {
                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
                } else {
                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
                }
                iv_share?.setImageResource(R.mipmap.mp_xmxq_fx)
                toolbarOpaque = false
            }
            // Bar opacity grows with alpha; for example, alpha 0.4 gives an alpha channel of 100.
            // The tab strip and the status bar are tinted with the same color, so all three blend
            // together.
            val color = Color.argb((alpha * 250).toInt(), 250, 250, 250)
            root_toolbar?.setBackgroundColor(color)
            ll_tab?.setBackgroundColor(color)
            setStatusBarColor(color)
        }
    }

    /**
     * 设置webview
     */
    private fun setupWebView() {
        // Blocking focus for descendants keeps focus from moving into the WebView's children when
        // content loads.
        webview.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webview.webViewClient = DetailWebViewClient()
        // The bridge is registered only on API 18 and above; on older devices the injected onclick
        // handler refers to an object that does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webview.addJavascriptInterface(JsImageBridge(mActivity), "imagelistner")
        }
    }


    @SuppressLint("SetTextI18n")
    private fun renderProject(data: ProjectItemResult) {
        // The caller has already checked that item is not null.
        val item: ProjectItemEntity = data.item
        //banner的图片列表
        val images = item.image
        // The favorite icon starts from the transparent-bar set.
        if (item.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
        }
        if (images != null && images.size > 0) {
            // One image needs no position indicator; with several, it starts at "1/N".
            if (images.size == 1) {
                tv_indicator.visibility = View.INVISIBLE
            } else {
                tv_indicator.text = "1/" + images.size
                tv_indicator.visibility = View.VISIBLE
            }
            db_banner.visibility = View.VISIBLE
            banner1.visibility = View.GONE

            ViewBackgroundUtils.setBackgroundResource(tv_indicator, R.drawable.hui_round_r15)
            //指示器位置：左下角
            db_banner.setIndicatorLayoutGravity(Gravity.LEFT.or(Gravity.BOTTOM))
            db_banner.setIndicatorLayoutMargin(resources.getDimensionPixelOffset(R.dimen.x16))
            imageUrls.clear()
            for (i in 0 until images.size) {
                imageUrls.add(images[i].url)
                db_banner.setData(imageUrls)
            }
            db_banner.setImageLoader(BannerImageLoader)
            // Position -1 removes the indicator background; any other position is shown 1-based,
            // so position 2 of 5 images reads "3/5".
            db_banner.setPositionListener(object : DuBanner.OnPositionListener {
                override fun onPositionChanged(position: Int) {
                    if (position == -1) {
                        tv_indicator.background = null
                    } else {
                        tv_indicator.text = (position + 1).toString() + "/" + images.size
                    }
                }
            })
            db_banner.setOnBannerClickListener(object : DuBanner.OnBannerClickListener {
                override fun onBannerClick(view: View?, position: Int) {
                    ShowImageActivity.start(mActivity, imageUrls, position)
                }
            })
        } else {
            tv_indicator.visibility = View.INVISIBLE
        }
        val city = item.city
        val district: String? = item.district
        val title = item.name
        val inventory: Long = item.inventory
        val floor_price: Int = item.floor_price
        val express_fee = item.express_fee
        val estimate_deliver_time = item.estimate_deliver_time
        val is_presell: Int = item.is_presell
        val params: RelativeLayout.LayoutParams = rl_bottom.getLayoutParams() as RelativeLayout.LayoutParams
        // is_presell 0 means direct purchase with no countdown bar, and 1 means presale; for any
        // other value, the bar height and the button text stay as they were.
        if (is_presell == 0) {//立即购买
            params.height = 0
            tv_order.text = "立即购买"

        } else if (is_presell ==1) {//预定
            if (!TextUtils.isEmpty(estimate_deliver_time)) {
                val serverCurrentTime = DateUtils.getCurrentDateString()
                // The time left is the delivery time minus now, in milliseconds. For example, a
                // delivery 36 hours away gives 129,600,000, which is at least DAY_IN_MILLIS
                // (86,400,000), so the day field is shown; 5 hours away hides it.
                val time: Long = DateUtils.parseIsoToMillis(estimate_deliver_time) - DateUtils.parseIsoToMillis(serverCurrentTime)
                // When the delivery time has already passed, the countdown row is hidden, but the
                // bar height is still set and the button still says reserve.
                if (time < 0) {
                    rl_bottom.visibility = View.INVISIBLE
                } else {

                    if (time < android.text.format.DateUtils.DAY_IN_MILLIS) {
                        tv_timer.customTimeShow(false, true, true, true, false)
                    } else {
                        tv_timer.customTimeShow(true, true, true, true, false)
                    }
                    rl_bottom.visibility = View.VISIBLE
                    tv_timer.start(time)
                }
                val presellBarHeight: Float = resources.getDimension(R.dimen.x40)
                params.height = presellBarHeight.toInt()
                tv_order.text = "立即预定"
            } else {
                params.height = 0
                tv_order.text = "立即购买"
            }
        }
        // When the countdown ends, the text reverts to buy-now and the height in the shared params
        // object is set back to 0.
        tv_timer.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView) {
                params.height = 0
                tv_order.text = "立即购买"
            }
        })
        rl_bottom.setLayoutParams(params)
        tv_location.setText(city + (district ?: ""))
        // A fee of 0 is shown as free shipping; otherwise the fee in fen is formatted as yuan.
        tv_express.text = if (express_fee == 0) "快递：免运费" else "快递：" + PriceFormatter.formatFenAsYuan(express_fee)
        tv_title2.text = title
        tv_title.text = title
        tv_remain.setText("剩余" + inventory)
        tv_price.setText(PriceFormatter.formatYuanPrefix(floor_price))
        tv_answer.text = "评论（" + item.comment_count + "）"
        val comments: List<ProjectCommentEntity>? = data.comment
        // Only the first comment is previewed; with no comments, the link text invites the user to
        // write one.
        if (comments != null && comments.size > 0) {
            rl_user.setVisibility(View.VISIBLE)
            tv_message.setTextColor(resources.getColor(R.color.color_323232))
            tv_all.text = "查看全部评论"
            val projectCommentEntity: ProjectCommentEntity = comments.get(0)
            val user: UserEntity = projectCommentEntity.create_user
            ImageUtils.loadImageWithContext(mActivity, iv_avatar, user.getAvatar())
            tv_message.text = projectCommentEntity.wmsg
            tv_name.text = user.getNickname()
            tv_time.text = DateUtils.getRelativeTimeLabel(projectCommentEntity.create_time)
        } else {
            rl_user.setVisibility(View.GONE)
            tv_message.text = "还没有评论~"
            tv_message.setTextColor(resources.getColor(R.color.color_9a9a9a))
            tv_all.text = "写评论"
        }
        val shop: ProjectShopEntity? = item.shop
        if (shop != null) {
            ImageUtils.loadAvatarWithContext(mActivity, iv_avatar_shop, shop.avatar)
            tv_shop_name.setText(shop.getName())
        }

        //图片宽度自适应
        val html = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>"+ item.text+"</body></html>"
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        // Zero stock greys out and disables the order button; any other stock enables it.
        if (item.inventory == 0L) {
            tv_order.background = mActivity.resources.getDrawable(R.drawable.gray_round_r30)
            tv_order.isEnabled = false
        } else {
            tv_order.background = mActivity.resources.getDrawable(R.drawable.green_round_r30)
            tv_order.isEnabled = true
        }
        val energy: EnergyEntity? = item.energy
        // The energy discount label is shown only when the item carries an energy entry.
        if (energy != null) {
            tv_di_percent.text = "能量抵" + energy.ratio + "%"
            tv_di_percent.visibility = View.VISIBLE
        } else {
            tv_di_percent.visibility = View.GONE
        }
    }

    /**
     * 初始化透明状态栏
     */
    override fun createHelper(): StatusBarTintManager {
        return super.createHelper()
    }

    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(color: Int) {
        // It tints the area behind the status bar through helper, which updateToolbarAlpha uses to
        // match the toolbar.
        helper.setBackgroundColor(color)
    }

    /**
     * 设置顶部栏(不用)
     */
    override fun createToolbar(group: ViewGroup?): Toolbar? {
        // Returning null leaves the screen without the base toolbar; root_toolbar from the layout
        // is used instead.
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A deep-link URI overrides the extra; if the URI lacks the query parameter, projectId
        // becomes null even when an "Id" extra was given.
        projectId = intent.getStringExtra("Id")
        val data = intent.data
        if (data != null) {
            projectId = data.getQueryParameter(getString(R.string.scheme_params_ticket))
        }
        // projectId is assigned before super.onCreate, so it is already set when the setup that
        // leads to the loaders runs.
        super.onCreate(savedInstanceState)
        setStatusBarDarkFont(true)
    }

    override fun onDestroy() {
        webview?.let {
            // The page is blanked and its history cleared, and the WebView is detached from its
            // parent before destroy, so the view tree no longer holds it once it is torn down.
            it.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            it.clearHistory()
            //从父布局移除webview
            ((it.parent) as ViewGroup).removeView(it)
            // 释放webview资源
            it.destroy()
        }
        super.onDestroy()
        // The countdown is stopped so that its ticking stops when the screen closes.
        tv_timer.stop()
    }
}
