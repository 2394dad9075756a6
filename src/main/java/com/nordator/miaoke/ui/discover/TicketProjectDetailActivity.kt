/*
 * Shows one ticket project. It fetches the project's detail and its purchasable SKUs by an id
 * taken from the launch intent, or from a deep-link query when one is present. It then fills an
 * image banner, a comment preview, shop info, an HTML description in a WebView and an AMap
 * location marker. A custom scroll view fades the toolbar from transparent to opaque over half the
 * banner height and keeps a three-tab strip (tickets, detail, location) in step with the visible
 * section, while tapping a tab scrolls to that section. projectItem, set by the detail request, is
 * read by the favorite, share, chat, call, comment and shop actions, which return early or pass
 * null onward until it arrives.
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
import android.os.RemoteException
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapsInitializer
import com.amap.api.maps2d.SupportMapFragment
import com.amap.api.maps2d.model.BitmapDescriptor
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.commons.ViewBackgroundUtils
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.ProjectShopEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectGoodsListResult
import com.nordator.miaoke.entities.results.ProjectItemResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.ui.adapter.SkuAdapter
import com.nordator.miaoke.ui.common.ShowImageActivity
import com.nordator.miaoke.ui.users.ChatActivity
import com.nordator.miaoke.widgets.alert.ShareWindow
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.popu.TicketPopup
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaoke.widgets.zoomphoto.GlideImageLoader
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_ticket_project_detail.*

class TicketProjectDetailActivity : AbsActivity(), View.OnClickListener, AMap.OnCameraChangeListener,
    AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    override fun createToolbar(bar: ViewGroup?): Toolbar? = null

    override fun getLayoutId(): Int = R.layout.activity_ticket_project_detail

    // Both requests check this first: loadProjectDetail skips when it is null or empty, and
    // loadGoods skips only when it is null.
    private var ticketId: String? = null

    var centerPopup: CenterScalePopup? = null
    var skuAdapter: SkuAdapter? = null

    // Set by loadProjectDetail before its null check, so a refresh that returns no item leaves
    // this null rather than keeping the previous item.
    var projectItem: ProjectItemEntity? = null
    private var markerIcon: BitmapDescriptor? = null
    private var selectedMarkerIcon: BitmapDescriptor? = null
    private var mapFragment: SupportMapFragment? = null
    private var aMap: AMap? = null

    private var shareWindow: ShareWindow? = null
    private var shareCallback: QqShare.BaseListener? = null

    private val imageViewInfos = ArrayList<UserViewInfo>()
    // Banner URLs. They are cleared and refilled on each bind so a refresh does not append
    // duplicates, and the list is also handed to ShowImageActivity with the tapped position.
    private val imageUrls = ArrayList<String>()
    private val markerMap = HashMap<String, Marker>()

    // Becomes true once the bar shows its opaque icon set (alpha above 0.49). The favorite
    // callbacks read it with !! to pick between the dark and the light collect icons, so it must
    // stay non-null.
    private var toolbarOpaque: Boolean? = false

    // Backing list shared with SkuAdapter. loadGoods mutates it in place and then notifies the
    // adapter, so it must not be reassigned.
    private val goodsList = ArrayList<ProjectGoodsEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ticketId = intent.getStringExtra("Id")
        val data = intent.data
        // A data URI overrides the "Id" extra. If the URI lacks the query parameter, ticketId
        // becomes null and neither request runs.
        if (data != null) ticketId = data.getQueryParameter(getString(R.string.scheme_params_ticket))

        super.onCreate(savedInstanceState)

        hideColorStatusBarInHere(true)
    }

    override fun initData(savedInstanceState: Bundle?) {
        w_tab_ticket_detail.setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
        w_tab_ticket_detail.addTab(w_tab_ticket_detail.newTab().setText("票券"))
        w_tab_ticket_detail.addTab(w_tab_ticket_detail.newTab().setText("详情"))
        w_tab_ticket_detail.addTab(w_tab_ticket_detail.newTab().setText("位置"))
        // Visits tab indexes 0 to tabCount-1 (0, 1, 2 here). It stores each index as the tag of
        // the tab's internal view so its click listener knows which section to scroll to.
        var i = 0
        val j = w_tab_ticket_detail.tabCount - 1
        while (i <= j) {
            val tab = w_tab_ticket_detail.getTabAt(i) as TabLayout.Tab
            // Each tab's view is reached through reflection so a tap scrolls to its section
            val filed = TabLayout.Tab::class.java.getDeclaredField("mView")
            filed.isAccessible = true
            val tabView = filed.get(tab) as View
            tabView.tag = i
            tabView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (tabView.tag as Int) {
                        0 -> {
                            // Posting defers the scroll to the view's message queue, so the
                            // section tops are read when the runnable runs, not when the tab is
                            // tapped.
                            w_scrollView.post(object : Runnable {
                                override fun run() {
                                    iv_top.visibility = View.GONE
                                    // Lands exactly on ll_tickets.top minus x166, the same
                                    // threshold the scroll listener uses, so the landing position
                                    // reselects tab 0 instead of flipping to another tab.
                                    w_scrollView.scrollTo(0, (ll_tickets.top - resources.getDimension(R.dimen.x166)).toInt())
                                }
                            })
                        }
                        1 -> {
                            w_scrollView.post(object : Runnable {
                                override fun run() {
                                    iv_top.visibility = View.VISIBLE
                                    w_scrollView.scrollTo(0, (w_ll_ticket_detail.top - resources.getDimension(R.dimen.x166)).toInt())
                                }
                            })
                        }
                        2 -> {
                            w_scrollView.post(object : Runnable {
                                override fun run() {
                                    iv_top.visibility = View.VISIBLE
                                    // No x166 offset is subtracted here. The landing point is
                                    // still beyond the listener's location threshold (top minus
                                    // x166 minus x400), so tab 2 stays selected.
                                    w_scrollView.scrollTo(0, w_ll_ticket_location.top)
                                }
                            })
                        }
                    }
                }
            })
            if (i == j) {
                break
            } else
                i++
        }

        w_tab_ticket_detail.setTabMode(TabLayout.MODE_FIXED)
        w_tab_ticket_detail.setTabGravity(TabLayout.GRAVITY_FILL)

        // With nested scrolling off, the outer scroll view handles flings. Making the list
        // non-focusable keeps it from taking focus when its rows load.
        w_recyclerView_sku.isNestedScrollingEnabled = false
        w_recyclerView_sku.isFocusable = false

        val helper = this.helper
        if (helper != null) {
            helper.addStatusBarMargin(w_toolbar)
        }
        // The bar starts fully transparent, showing the round icon set over the banner.
        updateTitleAlpha(0f)

        // offset is the gap both tab taps and this listener subtract from section tops. offset1
        // makes the location tab take over x400 earlier, since that section sits near the bottom
        // and may never reach the top.
        val offset = resources.getDimension(R.dimen.x166)
        val offset1 = resources.getDimension(R.dimen.x400)
        val tab0 = w_tab_ticket_detail.getTabAt(0) as TabLayout.Tab
        val tab1 = w_tab_ticket_detail.getTabAt(1) as TabLayout.Tab
        val tab2 = w_tab_ticket_detail.getTabAt(2) as TabLayout.Tab

        w_scrollView.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScrolled(scrollY: Int) {
                // Alpha reaches 1 after scrolling half the banner height. For example, a 600 px
                // banner gives height 300, so scrollY 150 gives 0.5 and scrollY 300 gives 1.0
                // (opaque). A zero height makes any positive scroll give Infinity, which also
                // counts as opaque.
                val height = banner2.height / 2
                var alpha = scrollY * 1.0f / height
                if (scrollY > 0) {
                    updateTitleAlpha(alpha)
                } else
                    updateTitleAlpha(0f)

                // Worked example with offsets of 166 and 400 px and section tops at 800, 1500 and
                // 3000: tab0 covers scrollY 634–1333, tab1 covers 1334–2433, and tab2 covers 2434
                // onward. Above 634, no tab changes.
                val tabTick = (ll_tickets.top - offset).toInt()
                val tabTcikDetail = (w_ll_ticket_detail.top - offset).toInt()
                val tabTcikLocation = (w_ll_ticket_location.top - offset).toInt()
                if (scrollY >= tabTick && scrollY < tabTcikDetail) {
                    // The early return when a tab is already selected avoids reselecting and
                    // logging on every scroll frame inside one section.
                    if (tab0.isSelected) return
                    iv_top.visibility = View.GONE
                    Log.e("TicketTab", "tab0")
                    tab0?.select()
                } else if (scrollY >= tabTcikDetail && scrollY < tabTcikLocation - offset1) {
                    if (tab1.isSelected) return
                    Log.e("TicketTab", "tab1")
                    tab1?.select()
                    iv_top.visibility = View.VISIBLE
                } else if (scrollY >= tabTcikLocation - offset1) {
                    if (tab2.isSelected) return
                    Log.e("TicketTab", "tab2")
                    tab2?.select()
                    iv_top.visibility = View.VISIBLE
                }
            }

            override fun onScrollIdle() {
            }
        })

        w_refreshLayout_ticket_detail.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh reloads only the detail, not the goods. The spinner is cleared at once
                // rather than when the response arrives.
                loadProjectDetail()
                w_refreshLayout_ticket_detail.isRefreshing = false
            }
        })

        iv_top.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        bar_iv_back.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        iv_share.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        iv_message.setOnClickListener(this)
        iv_phone.setOnClickListener(this)
        tv_seeshop.setOnClickListener(this)
        // The WebView client and the SKU adapter must exist before the requests start, because
        // their callbacks load HTML into the WebView and notify skuAdapter.
        initWebView()
        initSkuList()

        loadProjectDetail()
        loadGoods()
    }

    private fun initSkuList() {
        w_recyclerView_sku.layoutManager = LinearLayoutManager(mActivity)
        skuAdapter = SkuAdapter(goodsList, mActivity)
        w_recyclerView_sku.addItemDecoration(BottomSpaceDecoration(mActivity))
        w_recyclerView_sku.adapter = skuAdapter
        if (skuAdapter != null) {
            // Child clicks resolve the row's goods entity. tv_note shows its ticket popup, and
            // tv_book opens order entry with the goods and the current projectItem, which is null
            // if the detail has not loaded yet.
            skuAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                when (view?.id) {
                    R.id.tv_note -> {
                        val goodsEntity = adapter?.getItem(position) as ProjectGoodsEntity
                        TicketPopup(mActivity, goodsEntity).showPopupWindow()
                    }
                    R.id.tv_book -> {
                        val goods = adapter?.getItem(position) as ProjectGoodsEntity
                        WriteOrderActivity.start(mActivity, goods, projectItem)
                    }
                }

            }
        }
    }

    // Centers the camera on the point first, then adds a marker with markerIcon. Both steps are
    // skipped, and null is returned, while aMap is null.
    private fun addMarker(lat: Double, lng: Double): Marker? {
        moveCameraTo(lat, lng)

        return aMap?.addMarker(MarkerOptions().icon(markerIcon).position(LatLng(lat, lng)).title(""))
    }

    /** The title, the tab strip and the dark icon set of the opaque bar. */
    private fun showOpaqueIcons() {
        tv_title?.visibility = View.VISIBLE
        w_tabLayout?.visibility = View.VISIBLE
        iv_back?.setImageResource(R.mipmap.icon_return)
        // A favorite_state of 1 means favorited. The opaque bar uses the dark favorited icon in
        // that case.
        if (projectItem != null && projectItem!!.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
        }
        iv_share?.setImageResource(R.mipmap.discover_share_icon)
    }

    private fun updateTitleAlpha(alpha: Float) {
        // Above 0.99 the bar is forced fully opaque and the method returns early, after showing
        // the title, tab strip and opaque icon set itself.
        if (alpha > 0.99f) {
            iv_back?.alpha = 1f
            iv_collect?.alpha = 1f
            iv_share?.alpha = 1f
            tv_title?.alpha = 1f
            w_tabLayout?.alpha = 1f
            w_toolbar?.visibility = View.VISIBLE
            val color = Color.rgb(250, 250, 250)
            w_toolbar?.setBackgroundColor(color)
            setStatusBarColor(color)
            showOpaqueIcons()
            toolbarOpaque = true
            return
        }
        // Icons fade out as alpha goes from 0 to 0.5 and back in from 0.5 to 0.99, which hides the
        // moment the icon set is swapped. For example, alpha 0.25 gives 0.5, alpha 0.5 gives 0,
        // and alpha 0.75 gives 0.5 again.
        var newAlpha = (Math.abs(0.5f - alpha.toDouble()) * 2.0).toFloat()
        iv_back?.alpha = newAlpha
        iv_collect?.alpha = newAlpha
        iv_share?.alpha = newAlpha
        tv_title?.alpha = newAlpha
        w_tabLayout?.alpha = newAlpha
        // At 0.49 the round icons give way to the opaque set, near where newAlpha bottoms out at
        // 0.
        if (alpha > 0.49f) {
            showOpaqueIcons()
            toolbarOpaque = true
        } else {
            tv_title?.visibility = View.INVISIBLE
            w_tabLayout?.visibility = View.INVISIBLE
            iv_back?.setImageResource(R.mipmap.return_round_icon)
            if (projectItem != null && projectItem!!.favorite_state == 1) {
                iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
            } else {
                iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
            }
            iv_share?.setImageResource(R.mipmap.mp_xmxq_fx)
            toolbarOpaque = false
        }
        // The background alpha scales to at most 250; alpha 0.5 gives 125. The toolbar, tab strip
        // and status bar share this color, so they read as one bar.
        var color = Color.argb((alpha * 250).toInt(), 250, 250, 250)


        w_toolbar?.setBackgroundColor(color)
        w_tabLayout?.setBackgroundColor(color)
        setStatusBarColor(color)
    }

    override fun createHelper(): StatusBarTintManager {
        return super.createHelper()
    }

    // Each of the three missing-data cases (null result, null data, null item) shows the empty
    // view and tints the status bar. Only a full response is bound, after which the empty view is
    // hidden.
    private fun loadProjectDetail() {
        if (TextUtils.isEmpty(ticketId)) return
        ApiClient.getService().getItem(ticketId)
            .enqueue(object : ApiCallback<NormalResult<ProjectItemResult>>() {
                override fun onSuccess(code: Int, result: NormalResult<ProjectItemResult>?) {
                    if (result == null) {
                        xiangmu_empty.visibility = View.VISIBLE
                        showColorStatusBar(R.color.color_title_background)
                        return
                    }
                    var data = result.data
                    if (data == null) {
                        xiangmu_empty.visibility = View.VISIBLE
                        showColorStatusBar(R.color.color_title_background)
                        return
                    }
                    projectItem = data.item
                    if (projectItem == null) {
                        xiangmu_empty.visibility = View.VISIBLE
                        showColorStatusBar(R.color.color_title_background)
                        return
                    }
                    bindProjectDetail(data)
                    xiangmu_empty.visibility = View.GONE
                }
            })
    }

    // Runs after each page load. It stretches every img to full width with auto height and routes
    // its click to window.imagelistner.openImage, the name registered in initWebView.
    private fun injectImageClickScript() {
        webview.loadUrl(
            "javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "var img = objs[i]; " +
                    "      img.style.width = '100%'; " +
                    "      img.style.height = 'auto'; " +
                    "      objs[i].onclick=function() " +
                    "     { " +
                    "         window.imagelistner.openImage(this.src); " +
                    "     } " +
                    " }" +
                    "})()"
        )
    }

    // Changes only the center and keeps the current zoom. It does nothing while the map is not yet
    // available.
    protected fun moveCameraTo(lat: Double, lng: Double) {
        val update = CameraUpdateFactory.changeLatLng(LatLng(lat, lng))
        if (aMap != null) aMap!!.moveCamera(update)
    }

    // The current favorite_state decides between the delete request and the add request. Local
    // state, the count and the icon change only in the success callbacks. The icon set is chosen
    // by toolbarOpaque: light icons over the banner, dark ones on the opaque bar.
    private fun toggleFavorite() {
        if (projectItem == null) return

        if (projectItem != null && projectItem!!.favorite_state == 1) {
            ApiClient.getService().deleteItemFavorite(if (projectItem == null) null else projectItem!!.id, 0)
                .enqueue(object : ApiCallback<MessageResult>() {
                    override fun onSuccess(code: Int, body: MessageResult) {
                        if (projectItem != null) projectItem!!.favorite_state = 0
                        if (projectItem != null) projectItem!!.favorite_count = projectItem!!.favorite_count!! - 1
                        if (!toolbarOpaque!!)
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
                        else
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
                    }
                })
        } else {
            ApiClient.getService().favoriteItem(if (projectItem == null) null else projectItem!!.id)
                .enqueue(object : ApiCallback<NormalResult<IdResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<IdResult>?) {
                        // An add counts as failed when the result or data is missing or the
                        // returned id is not positive. In that case a toast is shown and nothing
                        // local changes.
                        if (result == null || result.data == null || result.data.id <= 0) {
                            ToastUtils.show(mActivity, "收藏失败")
                            return
                        }
                        if (projectItem != null) projectItem!!.favorite_state = 1
                        if (projectItem != null) projectItem!!.favorite_count = projectItem!!.favorite_count!! + 1
                        if (!toolbarOpaque!!)
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
                        else
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
                    }
                })
        }
    }

    private fun bindProjectDetail(result: ProjectItemResult) {
        // Safe to assert here, because loadProjectDetail binds only after checking that the item
        // is not null.
        val item = result.item!!

        val arrImages = item.image

        tv_tick_kind.text = item.kind
        tv_detail.text = "详情"
        tv_location_top.text = "位置"

        // The initial icon is taken from the transparent-bar set.
        if (item.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
        }

        // The page indicator is hidden for zero or one image and shows "1/N" otherwise. The banner
        // itself is configured only when there are images.
        if (arrImages == null || arrImages.size <= 0) {
            tv_indicator.visibility = View.INVISIBLE
        } else {
            if (arrImages.size == 1) {
                tv_indicator.visibility = View.INVISIBLE
            } else {
                tv_indicator.text = "1/${arrImages.size}"
                tv_indicator.visibility = View.VISIBLE
            }
            tv_indicator.setBackground(resources.getDrawable(R.drawable.hui_round_r15))
            ViewBackgroundUtils.setBackgroundResource(tv_indicator, R.drawable.hui_round_r15)

            imageUrls.clear()
            var index = 0
            val count = arrImages.size - 1
            while (index <= count) {
                val bean = arrImages[index]
                imageUrls.add(bean.url)
                index += 1
            }
            banner2.setImageLoader(GlideImageLoader())
            banner2.setImages(imageUrls)
            banner2.start()

            banner2.setOnBannerListener { position ->
                ShowImageActivity.start(mActivity, imageUrls, position)
            }


            // While the user swipes, the indicator shows position+1 over the image count captured
            // from this bind, so page 2 of 5 reads "3/5". A position of -1 clears the indicator
            // background instead.
            banner2.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    if (position == -1) {
                        tv_indicator.setBackground(null)
                    } else
                        tv_indicator.text = "${position + 1}/${arrImages.size}"
                }

                override fun onPageSelected(position: Int) {

                }
            })
        }

        val city = item.city
        val name = item.name

        tv_location.text = city
        tv_title2.text = name
        tv_title.text = name

        tv_answer.text = "评论（${item.comment_count}）"

        // Only the first comment is previewed, and its creator is asserted non-null. With no
        // comments, tv_all reads as a write-comment prompt; it opens the comment screen either
        // way.
        val arrComments = result.comment
        if (arrComments != null && arrComments.size > 0) {
            rl_user.visibility = View.VISIBLE
            tv_message.setTextColor(resources.getColor(R.color.color_323232))
            tv_all.text = "查看全部评论"

            val commentEntity = arrComments[0]
            val userEntity = commentEntity.create_user!!

            ImageUtils.loadImageWithContext(mActivity, w_iv_commentUserImage, userEntity.avatar)
            tv_message.text = commentEntity.wmsg
            tv_name.text = userEntity.nickname
            tv_time.text = DateUtils.getRelativeTimeLabel(commentEntity.create_time)
        } else {
            rl_user.visibility = View.GONE
            tv_message.text = "还没有评论~"
            tv_message.setTextColor(resources.getColor(R.color.color_9a9a9a))
            tv_all.text = "写评论"
        }

        val shopEntity = item.shop
        if (shopEntity != null) {
            ImageUtils.loadAvatarWithContext(mActivity, w_iv_headerIcon, shopEntity.getAvatar())
            tv_shop_name.text = shopEntity.name
        }


        // Wraps the item's HTML in a page with zero margins and a style that forces every image to
        // full width. No base URL is given.
        val html = (("<html><head>"
                + "<style>img{width:100% !important;}</style>" + "</head>"
                + "<body style='margin:0;padding:0'>" + item.text
                + "</body></html>"))
        webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)

        // The map fragment is created once and reused on every refresh. A RemoteException from map
        // initialization is printed and setup continues.
        if (mapFragment == null) {
            try {
                MapsInitializer.initialize(applicationContext)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            var options = AMapOptions()
            options.zoomControlsEnabled(false)
            mapFragment = SupportMapFragment.newInstance(options)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_map_container, mapFragment)
                .commit()
        }

        // When aMap is null, the camera, listener and marker calls below are skipped by their safe
        // calls.
        aMap = if (mapFragment != null) mapFragment!!.map else null

        aMap?.moveCamera(CameraUpdateFactory.zoomTo(13f))
        aMap?.setOnCameraChangeListener(this)
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnMapClickListener(this)
        // Must run before addMarker, because the marker options read markerIcon.
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)
        selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)

        addMarker(item.latitude, item.longitude)
        // The parts of the address are joined with no separators.
        tv_map_location.text = item.province + item.city + item.district + item.address

        // The ratio is shown as a percentage only when energy data is present; otherwise the label
        // is removed from the layout.
        if (item.energy != null) {
            tv_di_percent.text = "能量抵" + item.energy.ratio + "%"
            tv_di_percent.visibility = View.VISIBLE
        } else
            tv_di_percent.visibility = View.GONE

    }

    // Opens the map screen for this project. Returning true consumes the tap so the map's default
    // marker handling does not run.
    override fun onMarkerClick(marker: Marker?): Boolean {
        TicketProjectMapActivity.startWithProjectId(mActivity, ticketId)
        return true
    }

    override fun onMapClick(p0: LatLng?) {
        TicketProjectMapActivity.startWithProjectId(mActivity, ticketId)
    }

    override fun onCameraChange(p0: CameraPosition?) {
    }

    override fun onCameraChangeFinish(p0: CameraPosition?) {
    }

    // Delegates to the status-bar helper from the base activity, so the status bar follows the
    // toolbar's fade.
    fun setStatusBarColor(color: Int) {
        helper.setBackgroundColor(color)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_top -> {
                // Hides the back-to-top button and jumps to the top of the scroll view.
                iv_top.visibility = View.GONE
                w_scrollView.fullScroll(View.FOCUS_UP)
            }
            R.id.iv_back, R.id.bar_iv_back -> finish()
            R.id.iv_collect -> {
                toggleFavorite()
            }
            R.id.iv_share -> {
                // The share window is built once and reused. A fresh QQ completion listener and
                // the current projectItem, possibly null, are set on every tap.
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
                shareWindow?.setShareTicketEntity(projectItem)
                shareWindow?.showPopupWindow()
            }
            R.id.tv_all -> {
                ProjectCommentActivity.start(mActivity, projectItem)
            }
            R.id.iv_message -> {
                // The chain passes null when the item or its shop has not loaded.
                ChatActivity.startChatWithUserId(mActivity, projectItem?.shop?.userid)
            }
            R.id.iv_phone -> {
                // The popup is built again on every tap, so it uses the current shop's number.
                val shop: ProjectShopEntity? = if (projectItem == null) null else projectItem!!.shop
                // Does nothing when the shop has no phone number.
                if (TextUtils.isEmpty(shop?.telephone)) return
                val showPhone = shop?.telephone
                centerPopup = CenterScalePopup(mActivity, showPhone, "呼叫", "取消", object : CenterScalePopup.OnButtonClickListener {
                    override fun onButtonClick(v: View) {
                        when (v.id) {
                            R.id.tv_cancel -> {
                                centerPopup?.dismiss()
                            }
                            R.id.tv_sure -> {
                                // ACTION_DIAL only opens the dialer with the number filled in. It
                                // does not place the call.
                                startActivity(
                                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shop?.telephone))
                                )
                                centerPopup?.dismiss()
                            }
                        }
                    }

                })
                centerPopup?.showPopupWindow()
            }
            R.id.tv_seeshop -> {
                val shopEntity = if (projectItem == null) null else projectItem!!.shop
                // shopEntity is null until the detail loads, and it is passed on as is.
                ProjectShopActivity.startWithShop(mActivity, shopEntity)
            }
        }
    }

    // The shared list is cleared first. On a null result, null data or an empty SKU list, the
    // method returns before notifying the adapter or changing ll_tickets visibility.
    private fun loadGoods() {
        if (ticketId == null) return
        ApiClient.getService().getSKU(null, null, ticketId, null)
            .enqueue(object : ApiCallback<NormalResult<ProjectGoodsListResult>>() {
                override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                    super.handleError(code, errorBean)
                }

                override fun onSuccess(code: Int, result: NormalResult<ProjectGoodsListResult>?) {
                    goodsList.clear()
                    if (result == null) return
                    val data = result.data
                    if (data == null) return
                    val total = data.total
                    // This local list shadows the field, which is why the field is reached through
                    // this@TicketProjectDetailActivity below.
                    val goodsList = data.sku
                    if (goodsList == null || goodsList.size == 0) return
                    this@TicketProjectDetailActivity.goodsList.addAll(goodsList)
                    skuAdapter?.notifyDataSetChanged()

                    if (this@TicketProjectDetailActivity.goodsList.size == 0)
                        ll_tickets.visibility = View.GONE
                    else
                        ll_tickets.visibility = View.VISIBLE
                }
            })
    }

    // Blocking descendant focus keeps the WebView from taking focus. JavaScript is enabled for the
    // injected image script. Wide viewport plus overview mode fit the page to the view width. The
    // image bridge is registered only on API 18 and later.
    private fun initWebView() {
        webview.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS)
        webview.getSettings().setJavaScriptEnabled(true)
        webview.getSettings().setUseWideViewPort(true)
        webview.getSettings().setLoadWithOverviewMode(true)
        webview.setWebViewClient(DetailWebViewClient())
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webview.addJavascriptInterface(JsImageBridge(mActivity), "imagelistner")
        }
    }

    // Passes the id under the "Id" key that onCreate reads.
    companion object TicketLauncher {

        fun start(activity: Activity, Id: String) {
            val intent = Intent(activity, TicketProjectDetailActivity::class.java)
            intent.putExtra("Id", Id)
            activity.startActivity(intent)
        }
    }

    @SuppressLint("JavascriptInterface")
    private class JsImageBridge(private val context: Context) {

        /**
         * Only methods with this annotation can be called from page script on API 17 and later.
         */
        @JavascriptInterface
        fun openImage(imgUrl: String) {
            Log.i("TAG", "响应点击事件!")
        }

    }

    // Returning true from shouldOverrideUrlLoading keeps link taps in the description from
    // navigating. onPageFinished injects the image script once the page, and so its img elements,
    // has loaded.
    private inner class DetailWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            webView: WebView, url: String): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            injectImageClickScript()
        }
    }
}
