/*
 * Shows one bookable experience as a long scrolling page: an image banner, the detail HTML in a
 * WebView, a map marker, the first comment, the shop, and itinerary, cost and notes sections taken
 * from the first SKU. initData wires the tab strip, the scroll listener and both lists, then
 * starts two independent requests. loadProjectDetail fills projectItem and calls bindProjectItem,
 * while loadSkuList refills skuList and itineraryList in place. Tabs and scroll position follow
 * each other both ways: a tab tap scrolls to its section, and scrolling selects the tab whose
 * section has reached the top. updateTitleAlpha fades the toolbar and records in toolbarOpaque
 * which icon set is showing, so toggleFavorite can pick the matching favourite icon.
 */
package com.nordator.miaoke.ui.discover

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.CameraUpdate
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
import com.nordator.miaoke.commons.ViewBackgroundUtils
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.commons.PriceFormatter
import com.nordator.miaoke.commons.TagSpanUtils
import com.nordator.miaoke.entities.ImageBean
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectGoodsListResult
import com.nordator.miaoke.entities.results.ProjectItemResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.ui.adapter.SkuAdapter
import com.nordator.miaoke.ui.common.ShowImageActivity
import com.nordator.miaoke.ui.discover.energy.DaysDetailActivity
import com.nordator.miaoke.ui.users.ChatActivity
import com.nordator.miaoke.widgets.alert.ShareWindow
import com.nordator.miaoke.widgets.banner.DuBanner
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.popu.TicketPopup
import com.nordator.miaoke.widgets.space.LineVertical
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_experience_detail.*

import com.zhy.adapter.recyclerview.CommonAdapter as CommonRecyclerAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder as CommonViewHolder

/**
 * Handles its own button taps in onClick and listens to the map through three AMap interfaces;
 * camera changes are ignored, and any tap on the map or the marker opens the full map screen for
 * projectId.
 */
class ExperienceDetailActivity : AbsActivity(), View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Set in onCreate from the "Id" extra or a link's query parameter; loadSkuList does nothing
     * while it is null, and loadProjectDetail also does nothing while it is empty.
     */
    private var projectId: String? = null
    private var itineraryAdapter: CommonRecyclerAdapter<ProjectGoodsEntity.GuideBean.ItineraryBean>? = null
    /**
     * Owned by itineraryAdapter, which keeps this same instance; loadSkuList clears and refills it
     * in place and then notifies the adapter.
     */
    private val itineraryList: ArrayList<ProjectGoodsEntity.GuideBean.ItineraryBean> =
        ArrayList()

    /**
     * No base toolbar is built; updateTitleAlpha styles the layout's own R.id.toolbar directly.
     */
    override fun createToolbar(parent: ViewGroup?): Toolbar? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_experience_detail
    }

    private var shareWindow: ShareWindow? = null
    private var shareCallback: QqShare.BaseListener? = null
    /**
     * Rebuilt on each phone tap; the popup's button handler reads this field to dismiss itself.
     */
    var centerPopup: CenterScalePopup? = null
    private var skuAdapter: SkuAdapter? = null
    /**
     * Null until loadProjectDetail gets an item, and read at tap time by the favourite, share,
     * comment, chat and shop actions. Before that response the favourite tap does nothing and the
     * other actions receive null.
     */
    var projectItem: ProjectItemEntity? = null
    private val imageViewInfos = ArrayList<UserViewInfo>()
    /**
     * Banner URLs, cleared and refilled on each bind and passed to ShowImageActivity when a banner
     * image is tapped.
     */
    private val imageUrls = ArrayList<String>()
    private val markerMap: MutableMap<String, Marker> = HashMap()
    /**
     * Assigned in bindProjectItem just before addMarker uses it, so the marker gets this icon.
     */
    private var markerIcon: BitmapDescriptor? =
        null
    private var markerIconSelected: BitmapDescriptor? =
        null

    /**
     * Created only on the first successful bind, so a refresh reuses this fragment instead of
     * adding a second one to the container.
     */
    private var mapFragment: SupportMapFragment? = null

    private var aMap: AMap? =
        null

    override fun initData(savedInstanceState: Bundle?) {
        tab_layout.setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
        tab_layout.addTab(tab_layout.newTab().setText("\u4f53\u9a8c"))
        tab_layout.addTab(tab_layout.newTab().setText("\u4f4d\u7f6e"))
        tab_layout.addTab(tab_layout.newTab().setText("\u8d39\u7528"))
        tab_layout.addTab(tab_layout.newTab().setText("\u987b\u77e5"))

        // For each tab, the custom TabLayout.Tab's private mView field is read by reflection so a
        // click listener can be put on the tab's own view. The tab index is stored in the view's
        // tag and chooses the target section when the tab is clicked.
        for (i in 0 until tab_layout.tabCount) {
            val tab = tab_layout.getTabAt(i) as TabLayout.Tab
            val viewField = TabLayout.Tab::class.java.getDeclaredField("mView")
            viewField.isAccessible = true
            val tabView = viewField.get(tab) as View
            tabView.tag = i
            tabView.setOnClickListener {
                when (tabView.tag as Int) {
                    0 -> {
                        // Each branch posts the scroll so it runs after pending layout, then
                        // scrolls until the section's top sits the x166 dimension below the top of
                        // the scroll view. For example, a section top of 900 with an offset of 166
                        // scrolls to 734. iv_top, the scroll-to-top button, is hidden for the
                        // first two sections and shown for the last two.
                        scroll_view.post {
                            iv_top.visibility = View.GONE
                            val destY = resources.getDimension(R.dimen.x166)
                            scroll_view.scrollTo(0, (ll_pro_detail.top - destY).toInt())
                        }
                    }
                    1 -> {
                        scroll_view.post {
                            iv_top.visibility = View.GONE
                            val destY = resources.getDimension(R.dimen.x166)
                            scroll_view.scrollTo(0, (ll_hh0.top - destY).toInt())
                        }
                    }
                    2 -> {
                        scroll_view.post {
                            iv_top.visibility = View.VISIBLE
                            val destY = resources.getDimension(R.dimen.x166)
                            scroll_view.scrollTo(0, (ll_he0.top - destY).toInt())
                        }
                    }
                    3 -> {
                        scroll_view.post {
                            iv_top.visibility = View.VISIBLE
                            val destY = resources.getDimension(R.dimen.x166)
                            scroll_view.scrollTo(0, (ll_hk0.top - destY).toInt())
                        }
                    }
                }
            }
        }

        tab_layout.setTabMode(TabLayout.MODE_FIXED)
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL)
        // The spec list sits inside the scroll view, so its own nested scrolling and focus are
        // turned off and the outer view scrolls it as part of the page.
        rv_spec.isNestedScrollingEnabled = false
        rv_spec.isFocusable = false

        helper?.addStatusBarMargin(findViewById<Toolbar>(R.id.toolbar))
        // The toolbar starts fully transparent because the page opens at the top of the banner.
        updateTitleAlpha(0f)
        val destY = resources.getDimension(R.dimen.x166)
        val mapHeight = resources.getDimension(R.dimen.x400)
        // 滑动监听
        val tab0 = tab_layout.getTabAt(0)!!
        val tab1 = tab_layout.getTabAt(1)!!
        val tab2 = tab_layout.getTabAt(2)!!
        val tab3 = tab_layout.getTabAt(3)!!
        scroll_view.setOnScrollListener(object : MyScrollView.OnScrollListener {
            override fun onScrollIdle() {
            }

            override fun onScrolled(scrollY: Int) {
                // Title alpha reaches 1 after scrolling half the banner height. For example, a
                // 600px banner gives halfBannerHeight 300, so scrollY 150 gives 0.5. A banner of
                // height 0 makes any positive scrollY divide to Infinity, which updateTitleAlpha
                // treats as opaque.
                val halfBannerHeight: Float = (db_banner.height / 2) * 1.0f
                val alpha: Float = scrollY / halfBannerHeight
                if (scrollY > 0) {
                    // 透明度随着滑动高度改变
                    updateTitleAlpha(alpha)
                } else {
                    updateTitleAlpha(0f)
                }
                // Section boundaries are recomputed on every scroll event, because both requests
                // show and hide sections and so move their tops. tab2Y to tab5Y subtract the same
                // offset as a tab tap does, so a tap lands exactly on the boundary that selects
                // the same tab. For example, with tab2Y 634 and tab3Y 1200, scrollY 634 through
                // 1199 selects tab 0 and 1200 selects tab 1. Above tab2Y no tab is changed.
                val tab1Y = ll_hz0.top
                val tab2Y = (ll_pro_detail.top - destY).toInt()
                val tab3Y = (ll_hh0.top - destY).toInt()
                val tab4Y = (ll_he0.top - destY).toInt()
                val tab5Y = (ll_hk0.top - destY).toInt()
                // Tab的状态
                if (scrollY >= tab2Y && scrollY < tab3Y) {
                    // select() runs only when the tab is not already selected, so steady scrolling
                    // within one section does not select it or reset iv_top again.
                    if (tab0.isSelected.not()) {
                        iv_top.visibility = View.GONE
                        Log.e("lyb", "tab0")
                        tab0.select()
                    }
                } else if (scrollY >= tab3Y && scrollY < tab4Y) {
                    if (tab1.isSelected.not()) {
                        Log.e("lyb", "tab1")
                        tab1.select()
                        iv_top.visibility = View.GONE
                    }
                } else if (scrollY >= tab4Y && scrollY < tab5Y) {
                    if (tab2.isSelected.not()) {
                        Log.e("lyb", "tab2")
                        tab2.select()
                        iv_top.visibility = View.VISIBLE
                    }
                } else if (scrollY >= tab5Y) {
                    if (tab3.isSelected.not()) {
                        Log.e("lyb", "tab3")
                        tab3.select()
                        iv_top.visibility = View.VISIBLE
                    }
                }
            }

        })

        // 下拉刷新
        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The refresh spinner is cleared as soon as the request is queued, not when it
                // completes, and only the item detail is reloaded, not the SKU list.
                loadProjectDetail()
                srl_refresh.isRefreshing = false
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
        // 行程
        initItineraryList()
        // 详情
        initWebView()
        // 规格
        initSkuList()

        // The two requests are independent and may finish in either order; bindProjectItem reads
        // skuList only later, when the buy button is tapped.
        loadProjectDetail()
        loadSkuList()
    }

    private fun initSkuList() {
        rv_spec.layoutManager = LinearLayoutManager(mActivity)
        skuAdapter = SkuAdapter(skuList, mActivity)
        rv_spec.addItemDecoration(BottomSpaceDecoration(mActivity))
        rv_spec.adapter = skuAdapter
        // A tap on tv_note opens a TicketPopup built from the tapped SKU.
        skuAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.tv_note -> {
                    val projectGoodsEntity = adapter?.getItem(position) as ProjectGoodsEntity
                    TicketPopup(mActivity, projectGoodsEntity).showPopupWindow()
                }
                R.id.tv_book -> {
                    val projectGoodsEntity = adapter?.getItem(position) as ProjectGoodsEntity
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shared by the SKU adapter and the buy button, which always takes the entry at index 0.
     */
    private val skuList = ArrayList<ProjectGoodsEntity>()

    /**
     * Centres the camera on the point before adding the marker. Returns null when aMap is not yet
     * available, in which case no marker is added.
     */
    private fun addMarker(latitude: Double, longitude: Double): Marker? {
        moveMapCamera(latitude, longitude)
        return aMap?.addMarker(
            MarkerOptions()
                .icon(markerIcon)
                .position(LatLng(latitude, longitude))
                .title("")
        )
    }

    /**
     * Changes only the centre and keeps the current zoom, which bindProjectItem sets to 13 just
     * before it adds the marker.
     */
    protected fun moveMapCamera(latitude: Double, longitude: Double) {
        val cameraUpdate: CameraUpdate = CameraUpdateFactory.changeLatLng(
            LatLng(
                latitude,
                longitude
            )
        )
        aMap?.moveCamera(cameraUpdate)
    }

    /**
     * Chooses the request from favorite_state: 1 means already favourited, so the item is removed,
     * and any other value adds it. Local state, count and icon change only inside the success
     * callbacks. The icon variant follows toolbarOpaque, so it matches the icon set
     * updateTitleAlpha is currently showing. Nothing happens while projectItem is null.
     */
    private fun toggleFavorite() {
        if (projectItem != null) {
            if (projectItem?.favorite_state == 1) {
                ApiClient.getService().deleteItemFavorite(projectItem?.id, 0).enqueue(object :
                    ApiCallback<MessageResult>() {
                    override fun onSuccess(code: Int, body: MessageResult) {
                        projectItem?.favorite_state = 0
                        projectItem?.favorite_count = (projectItem?.favorite_count!!) - 1
                        if (!toolbarOpaque!!) {
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
                        } else {
                            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
                        }
                    }
                })
            } else {
                ApiClient.getService().favoriteItem(projectItem?.id).enqueue(object :
                    ApiCallback<NormalResult<IdResult>>() {
                    override fun onSuccess(code: Int, body: NormalResult<IdResult>?) {
                        // Adding counts as success only when the response carries an id above 0;
                        // otherwise a toast is shown and the state is left unchanged.
                        if (body?.data != null && body.data!!.id > 0) {
                            projectItem?.favorite_state = 1
                            projectItem?.favorite_count = (projectItem?.favorite_count!!) + 1
                            if (!toolbarOpaque!!) {
                                iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
                            } else {
                                iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
                            }
                        } else {
                            ToastUtils.show(mActivity, "\u6536\u85cf\u5931\u8d25")
                        }
                    }
                })
            }
        }
    }

    /**
     * Runs a script in the loaded page that stretches every img to full width with auto height. It
     * also makes each image's click call openImage on window.imagelistner with that image's src.
     * Called from onPageFinished, so it is applied to every page the WebView finishes loading.
     */
    private fun injectImageClickScript() {
        webview.loadUrl(
            "javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "var img = objs[i]; " +
                    "      img.style.width = '100%';" +
                    "       img.style.height = 'auto';" +
                    "       objs[i].onclick=function() " +
                    "     { " +
                    "         window.imagelistner.openImage(this.src);" +
                    "      }  " +
                    "}" +
                    "})()"
        )
    }

    private fun initItineraryList() {
        rlv.layoutManager = LinearLayoutManager(mActivity)
        rlv.isFocusable = false
        rlv.isNestedScrollingEnabled = false

        itineraryAdapter = object : CommonRecyclerAdapter<ProjectGoodsEntity.GuideBean.ItineraryBean>(
            mActivity, R.layout.item_ty_days, itineraryList
        ) {
            override fun convert(holder: CommonViewHolder, item: ProjectGoodsEntity.GuideBean.ItineraryBean, position: Int) {
                // The day label counts from 1 using the adapter position.
                holder.setText(R.id.tv_time, "\u7b2c" + (position + 1).toString() + "\u5929")
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_spec, item.spec)
                val imageView = holder.getView(R.id.iv_cover) as ImageView
                val lineVertical1 = holder.getView(R.id.lv2) as LineVertical
                val lineVertical2 = holder.getView(R.id.lv3) as LineVertical
                ImageUtils.loadImage(imageView, item.media)
                // A single day uses the ll_once layout. Otherwise ll_more draws a timeline in
                // which the first row hides the line above it and the last row hides the line
                // below it. With three days, row 0 shows only lv3, row 1 shows both lines and row
                // 2 shows only lv2. The middle branch sets both lines again because recycled rows
                // may come from the first or last position.
                if (itineraryList.size == 1) {
                    holder.setVisible(R.id.ll_once, true)
                    holder.setVisible(R.id.ll_more, false)
                } else {
                    holder.setVisible(R.id.ll_once, false)
                    holder.setVisible(R.id.ll_more, true)
                    if (position == 0) {
                        lineVertical1.visibility = View.INVISIBLE
                        lineVertical2.visibility = View.VISIBLE
                        holder.setVisible(R.id.LineVertical, true)
                    } else if (position == (itineraryList.size - 1)) {
                        holder.setVisible(R.id.lv2, true)
                        holder.setVisible(R.id.lv3, false)
                        lineVertical1.visibility = View.VISIBLE
                        lineVertical2.visibility = View.INVISIBLE
                        holder.setVisible(R.id.LineVertical, false)
                    } else {
                        holder.setVisible(R.id.lv2, true)
                        holder.setVisible(R.id.lv3, true)
                        holder.setVisible(R.id.LineVertical, true)
                    }
                }
                // Opens the tapped day's detail with its 1-based day number.
                holder.setOnClickListener(R.id.tv_see_more, View.OnClickListener {
                    DaysDetailActivity.start(mActivity, item, position + 1)
                })
            }
        }
        rlv.adapter = itineraryAdapter
    }

    /**
     * A response counts only when both data and data.item are present; then the item is bound and
     * the empty view is hidden. If either is missing, the empty view is shown and the status bar
     * gets the title background colour.
     */
    private fun loadProjectDetail() {
        if (!TextUtils.isEmpty(projectId)) {
            ApiClient.getService().getItem(projectId).enqueue(object :
                ApiCallback<NormalResult<ProjectItemResult>>() {
                override fun onSuccess(code: Int, body: NormalResult<ProjectItemResult>?) {
                    val projectItemResult = body?.data
                    if (projectItemResult != null) {
                        projectItem = projectItemResult.item
                        if (projectItem != null) {
                            bindProjectItem(projectItemResult)
                            xiangmu_empty.visibility = View.GONE
                            return
                        }
                    }
                    xiangmu_empty.visibility = View.VISIBLE
                    showColorStatusBar(R.color.color_title_background)
                }
            })
        }
    }

    private fun loadSkuList() {
        if (projectId == null) return
        ApiClient.getService().getSKU(null, null, projectId, null).enqueue(object :
            ApiCallback<NormalResult<ProjectGoodsListResult>>() {
            override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
                super.handleError(code, errorBean)
            }

            override fun onSuccess(code: Int, body: NormalResult<ProjectGoodsListResult>?) {
                // Both lists are cleared and their adapters notified before any check, so a null
                // or empty response leaves both lists empty rather than showing old rows.
                skuList.clear()
                itineraryList.clear()
                skuAdapter?.notifyDataSetChanged()
                itineraryAdapter?.notifyDataSetChanged()
                if (body?.data == null) return
                val projectGoodsListResult = body.data
                val total = projectGoodsListResult.total
                val projectGoodsList = projectGoodsListResult.sku
                // An empty SKU list stops here and leaves the cost, notes, itinerary and duration
                // views as they were.
                if (projectGoodsList == null || projectGoodsList.size == 0) return
                skuList.addAll(projectGoodsList)
                skuAdapter?.notifyDataSetChanged()

                // Everything below reads only the first SKU. Its cost decides whether ll_he0 is
                // shown, which in turn moves the scroll boundaries of the later tabs.
                if (TextUtils.isEmpty(projectGoodsListResult.sku[0].cost)) {
                    ll_he0.visibility = View.GONE
                } else {
                    ll_he0.visibility = View.VISIBLE
                }

                TagSpanUtils.setTagText(
                    mActivity,
                    projectGoodsListResult.sku[0].cost,
                    tv_tag_cost
                )
                tv_kind.text = projectGoodsListResult.sku[0].kind
                TagSpanUtils.setTagText(
                    mActivity,
                    projectGoodsListResult.sku[0].reform,
                    tv1
                )

                // With a guide, reserve, notice and carry fill tv2 to tv4 and the SKU remark fills
                // tv5; each is written only when it is not null or empty, and tv1 has already been
                // filled from reform. The visibility set in this branch is provisional, because
                // the remove count below decides it in the end.
                if (projectGoodsListResult.sku[0].guide != null) {
                    if (projectGoodsListResult.sku[0].guide.reserve != null && projectGoodsListResult.sku[0].guide.reserve != "") {
                        tv2.text = "" + projectGoodsListResult.sku[0].guide.reserve
                    }
                    if (projectGoodsListResult.sku[0].guide.notice != null && projectGoodsListResult.sku[0].guide.notice != "") {
                        tv3.text = "" + projectGoodsListResult.sku[0].guide.notice
                    }
                    if (projectGoodsListResult.sku[0].guide.carry != null && projectGoodsListResult.sku[0].guide.carry != "") {
                        tv4.text = "" + projectGoodsListResult.sku[0].guide.carry
                    }
                    if (projectGoodsListResult.sku[0].remark != null && projectGoodsListResult.sku[0].remark != "") {
                        tv5.text = "" + projectGoodsListResult.sku[0].remark
                    }
                    ll_hk0.visibility = View.VISIBLE
                    tv_null.visibility = View.VISIBLE
                } else {
                    ll_hk0.visibility = View.GONE
                    tv_null.visibility = View.GONE
                }

                // The itinerary rows come from the first SKU's guide; when there is no guide or it
                // has no days, ll4 is hidden.
                if (projectGoodsListResult.sku[0].guide != null && projectGoodsListResult.sku[0].guide.itinerary != null && projectGoodsListResult.sku[0].guide.itinerary.size != 0) {
                    itineraryList.addAll(projectGoodsListResult.sku[0].guide.itinerary)
                    itineraryAdapter!!.notifyDataSetChanged()
                    ll4.visibility = View.VISIBLE
                } else {
                    ll4.visibility = View.GONE
                }
                // Counts how many of the five note rows are empty, hiding each empty row together
                // with its label. When all five are empty (remove is 5), ll_hk0 and tv_null are
                // hidden even if a guide exists. For example, only tv1 and tv3 filled gives remove
                // 3, and the section stays visible.
                var remove = 0

                if (TextUtils.isEmpty(tv1.text)) {
                    tv_no.visibility = View.GONE
                    tv1.visibility = View.GONE
                    remove++
                } else {
                    tv_no.visibility = View.VISIBLE
                    tv1.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(tv2.text)) {
                    tv_no1.visibility = View.GONE
                    tv2.visibility = View.GONE
                    remove++
                } else {
                    tv_no1.visibility = View.VISIBLE
                    tv2.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(tv3.text)) {
                    tv_re_ssr.visibility = View.GONE
                    tv3.visibility = View.GONE
                    remove++
                } else {
                    tv_re_ssr.visibility = View.VISIBLE
                    tv3.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(tv4.text)) {
                    tv_no_car.visibility = View.GONE
                    tv4.visibility = View.GONE
                    remove++
                } else {
                    tv_no_car.visibility = View.VISIBLE
                    tv4.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(tv5.text)) {
                    tv_no_get_car.visibility = View.GONE
                    tv5.visibility = View.GONE
                    remove++
                } else {
                    tv_no_get_car.visibility = View.VISIBLE
                    tv5.visibility = View.VISIBLE
                }
                if (remove == 5) {
                    ll_hk0.visibility = View.GONE
                    tv_null.visibility = View.GONE
                } else {
                    ll_hk0.visibility = View.VISIBLE
                    tv_null.visibility = View.VISIBLE
                }

                // The duration is rounded up to whole units of 60 below 1440, and to whole units
                // of 1440 from 1440 on. For example, 90 gives 90/60 = 1 with remainder 30, so 2;
                // 120 gives 2; 1440 gives 1; 1500 gives 1 + 1 = 2.
                if (projectGoodsListResult.sku[0].duration < 1440) {
                    if (projectGoodsListResult.sku[0].duration % 60 != 0) {
                        tv_duration.text = "" + ((projectGoodsListResult.sku[0].duration / 60) + 1) + "\u5c0f\u65f6"
                    } else {
                        tv_duration.text = "" + (projectGoodsListResult.sku[0].duration / 60) + "\u5c0f\u65f6"
                    }
                } else {
                    if (projectGoodsListResult.sku[0].duration % 1440 != 0) {
                        tv_duration.text = "" + ((projectGoodsListResult.sku[0].duration / 1440) + 1) + "\u5929"
                    } else {
                        tv_duration.text = "" + (projectGoodsListResult.sku[0].duration / 1440) + "\u5929"
                    }
                }
            }
        })
    }

    /** The title, the tab strip and the dark icon set of the opaque bar. */
    private fun showOpaqueIcons() {
        tv_title?.visibility = View.VISIBLE
        ll_title?.visibility = View.VISIBLE
        iv_back?.setImageResource(R.mipmap.icon_return)
        if (projectItem?.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sclsx)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scl)
        }
        iv_share?.setImageResource(R.mipmap.discover_share_icon)
    }

    /**
     * Maps a scroll fraction to the toolbar look. Above 0.99 everything is fully opaque on a
     * (250,250,250) background. Otherwise icon alpha is twice the distance from 0.5, so the icons
     * fade out toward 0.5 and back in after it: 0 gives 1, 0.25 gives 0.5, 0.5 gives 0 and 0.75
     * gives 0.5. The icon set is swapped past 0.49, while the icons are nearly invisible, and the
     * background alpha is alpha × 250, so 0.5 gives 125.
     */
    private fun updateTitleAlpha(alpha: Float) {
        if (alpha > 0.99f) {
            iv_back?.alpha = 1f
            iv_collect?.alpha = 1f
            iv_share?.alpha = 1f
            tv_title?.alpha = 1f
            ll_title?.alpha = 1f
            showOpaqueIcons()
            findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
            val opaqueColor = Color.rgb(250, 250, 250)
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(opaqueColor)
            setStatusBarColor(opaqueColor)
            // toolbarOpaque records which icon variants are now showing; toggleFavorite reads it
            // to pick the matching favourite icon.
            toolbarOpaque = true
        } else {
            val maxBackgroundAlpha = 250
            val offsetFromHalf = Math.abs(0.5 - alpha)
            val iconAlpha = (offsetFromHalf * 2).toFloat()
            iv_back?.alpha = iconAlpha
            iv_collect?.alpha = iconAlpha
            iv_share?.alpha = iconAlpha
            tv_title?.alpha = iconAlpha
            ll_title?.alpha = iconAlpha
            if (alpha > 0.49f) {
                showOpaqueIcons()
                toolbarOpaque = true
            } else {
                tv_title?.visibility = View.INVISIBLE
                ll_title?.visibility = View.INVISIBLE
                iv_back?.setImageResource(R.mipmap.return_round_icon)
                if (projectItem?.favorite_state == 1) {
                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
                } else {
                    iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
                }

                iv_share?.setImageResource(R.mipmap.mp_xmxq_fx)
                toolbarOpaque = false
            }
            val transparentColor = Color.argb(
                (alpha * maxBackgroundAlpha).toInt(),
                250, 250, 250
            )
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(transparentColor)
            ll_title?.setBackgroundColor(transparentColor)
            setStatusBarColor(transparentColor)
        }
    }

    /**
     * Focus is blocked for the WebView's descendants inside the scroll view. JavaScript is turned
     * on so the script from injectImageClickScript can run in the page.
     */
    private fun initWebView() {
        webview.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val settings: WebSettings = webview.settings
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.textSize = WebSettings.TextSize.LARGEST

        webview.webViewClient = DetailWebViewClient()
    }

    /**
     * Declared nullable but only ever assigned true or false, and its readers unwrap it with !!.
     */
    private var toolbarOpaque: Boolean? = false //是否转换

    /**
     * helper is the StatusBarTintManager returned by createHelper.
     */
    fun setStatusBarColor(color: Int) {
        helper.setBackgroundColor(color)
    }

    /**
     * Runs on every successful detail load, including a refresh. It fills the header, banner,
     * comment preview, shop, HTML body, map, buy button and energy label from the item.
     */
    private fun bindProjectItem(result: ProjectItemResult) {
        val projectItemEntity = result.item
        val projectImages: List<ImageBean>? = projectItemEntity.image
        tv_tick_kind.text = projectItemEntity.kind
        tv_detail.text = "\u4f53\u9a8c\u5185\u5bb9"
        tv_location_top.text = "\u4f4d\u7f6e"
        tv_price.text = PriceFormatter.formatYuanPrefix(projectItemEntity.floor_price)
        if (projectItemEntity.favorite_state == 1) {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_scsl)
        } else {
            iv_collect?.setImageResource(R.mipmap.mp_xmxq_sc)
        }

        // The indicator starts at "1/N" and is hidden when there is one image. With 4 images it
        // shows "1/4", and banner position 2 later shows "3/4".
        if (projectImages != null && projectImages.size > 0) {
            if (projectImages.size == 1) {
                tv_indicator.visibility = View.INVISIBLE
            } else {
                tv_indicator.text = "1/" + projectImages.size
                tv_indicator.visibility = View.VISIBLE
            }
            ViewBackgroundUtils.setBackgroundResource(tv_indicator, R.drawable.hui_round_r15)
            db_banner.setIndicatorLayoutGravity(Gravity.BOTTOM or Gravity.LEFT)
            db_banner.setIndicatorLayoutMargin(resources.getDimensionPixelOffset(R.dimen.x16))
            imageUrls.clear()
            for (i in 0..(projectImages.size - 1)) {
                imageUrls.add(projectImages.get(i).url)
                db_banner.setData(imageUrls)
            }
            db_banner.setImageLoader(ExperienceDetailImageLoader)
            db_banner.setPositionListener(object :
                DuBanner.OnPositionListener {
                override fun onPositionChanged(position: Int) {
                    // Position -1 clears the indicator background instead of updating its text.
                    if (position == -1) {
                        tv_indicator.background = null
                    } else {
                        tv_indicator.text = "" + (position + 1) + "/" + projectImages.size
                    }

                }
            })
            db_banner.setOnBannerClickListener(object :
                DuBanner.OnBannerClickListener {
                override fun onBannerClick(imageView: View?, pos: Int) {
                    // Opens the full-screen viewer at the tapped index over the same URL list the
                    // banner shows.
                    ShowImageActivity.start(mActivity, imageUrls, pos)
                }
            })
        } else {
            tv_indicator.visibility = View.INVISIBLE
        }

        val cityName = projectItemEntity.city
        val projectName = projectItemEntity.name
        tv_location.text = cityName
        tv_title2.text = projectName
        tv_title.text = projectName
        tv_answer.text = "\u8bc4\u8bba\uff08" + projectItemEntity.comment_count + "\uff09"
        val commentEntities = result.comment
        // Only the first comment is previewed. tv_all switches between two labels, but onClick
        // always opens the comment list.
        if (commentEntities != null && commentEntities.size > 0) {
            rl_user.visibility = View.VISIBLE
            tv_message.setTextColor(resources.getColor(R.color.color_323232))
            tv_all.text = "\u67e5\u770b\u5168\u90e8\u8bc4\u8bba"
            val projectPlEntity = commentEntities[0]
            val createUser = projectPlEntity.create_user
            ImageUtils.loadImageWithContext(mActivity, iv_icon, createUser.avatar)
            tv_message.text = projectPlEntity.wmsg
            tv_name.text = createUser.nickname
            // The time is shown as a relative label built from create_time.
            tv_time.text = DateUtils.getRelativeTimeLabel(projectPlEntity.create_time)
        } else {
            rl_user.visibility = View.GONE
            tv_message.setTextColor(resources.getColor(R.color.color_9a9a9a))
            tv_message.text = "\u8fd8\u6ca1\u6709\u8bc4\u8bba~"
            tv_all.text = "\u5199\u8bc4\u8bba"
        }

        val shopEntity = projectItemEntity.shop
        if (shopEntity != null) {
            ImageUtils.loadAvatarWithContext(mActivity, iv_shop_icon, shopEntity.avatar)
            tv_shop_name.text = shopEntity.name
        }

        if (TextUtils.isEmpty(projectItemEntity.text)) {
            ll_pro_detail.visibility = View.GONE
        } else {
            ll_pro_detail.visibility = View.VISIBLE
        }

        // The item text is treated as an HTML fragment and wrapped in a page whose style caps img
        // width at 100%. The base URL is null, so relative links in the fragment have no base.
        val pageHtml = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + projectItemEntity.text + "</body></html>"
        webview.loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null)

        // A RemoteException from MapsInitializer is only printed. The fragment is created once,
        // with zoom controls off, and placed in fl_map_container.
        if (mapFragment == null) {
            try {
                MapsInitializer.initialize(applicationContext)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
            val options = AMapOptions()
            options.zoomControlsEnabled(false)
            mapFragment = SupportMapFragment.newInstance(options)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_map_container, mapFragment!!)
                    .commit()
        }
        // aMap is read again on every bind; the map calls below use safe calls, so they do nothing
        // while it is null.
        aMap = mapFragment?.map

        aMap?.moveCamera(CameraUpdateFactory.zoomTo(13f))
        aMap?.setOnCameraChangeListener(this)
        aMap?.setOnMarkerClickListener(this)
        aMap?.setOnMapClickListener(this)
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)
        markerIconSelected = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)

        val latitude = projectItemEntity.latitude
        val longitude = projectItemEntity.longitude
        addMarker(latitude, longitude)
        // The address joins province, city, district and address with no separator.
        tv_map_location.text = projectItemEntity.province + projectItemEntity.city + projectItemEntity.district + projectItemEntity.address

        // The buy tap uses the first SKU together with this item; it does nothing until
        // loadSkuList has filled skuList.
        tv_buy.setOnClickListener {
            if (skuList.size != 0) TyTicketInfoActivity.start(mActivity, skuList[0], projectItemEntity)
        }
        // Only an inventory of exactly 0 greys out and disables the buy button; any other value,
        // negative included, enables it.
        if (projectItemEntity.inventory == 0L) {
            tv_buy.background = this.mActivity.resources.getDrawable(R.drawable.gray_round_r30)
            tv_buy.isEnabled = false
        } else {
            tv_buy.background = this.mActivity.resources.getDrawable(R.drawable.green_round_r30)
            tv_buy.isEnabled = true
        }

        // The energy label shows the ratio followed by a percent sign, and is hidden when the item
        // has no energy data.
        if (projectItemEntity.energy != null) {
            tv_di_percent.text = "\u80fd\u91cf\u62b5" + projectItemEntity.energy.ratio + "%"
            tv_di_percent.visibility = View.VISIBLE
        } else {
            tv_di_percent.visibility = View.GONE

        }
    }

    override fun onMapClick(latLng: LatLng?) {
        ExperienceMapActivity.start(mActivity, projectId)
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {
    }

    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
    }

    /**
     * Returning true consumes the tap, so the map's default marker handling does not run.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        ExperienceMapActivity.start(mActivity, projectId)
        return true
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.bar_iv_back -> {
                finish()
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_collect -> {
                toggleFavorite()
            }
            R.id.iv_share -> {
                // The ShareWindow is built once and reused. Its QQ listener is replaced and its
                // entity is set to the current projectItem on every tap, so a share always
                // reflects the latest load.
                if (shareWindow == null) {
                    if (shareCallback == null) {
                        shareCallback = object : QqShare.BaseListener(mActivity) {
                            override fun onComplete(o: Any) {
                                ToastUtils.show(mActivity, "\u5206\u4eab\u6210\u529f")
                            }
                        }
                    }
                    shareWindow = ShareWindow(mActivity)
                    shareWindow?.setShareListener(ShareWindow.ShareWindowListener(mActivity))
                }
                shareWindow?.setQQListener(object : QqShare.BaseListener(mActivity) {
                    override fun onComplete(o: Any) {
                        ToastUtils.show(mActivity, "\u5206\u4eab\u6210\u529f")
                    }
                })
                shareWindow?.setShareExperienceEntity(projectItem)
                shareWindow?.showPopupWindow()

            }
            R.id.tv_all -> {
                ProjectCommentActivity.start(mActivity, projectItem)
            }
            R.id.iv_message -> {
                ChatActivity.startChatWithUserId(mActivity, projectItem?.shop?.userid)
            }
            R.id.iv_phone -> {
                val shop = projectItem?.shop
                // No popup is shown when the shop or its telephone is missing.
                if (TextUtils.isEmpty(shop?.telephone)) {
                    return
                }
                // The popup is built again on every tap, so it uses the current shop's number.
                centerPopup = CenterScalePopup(mActivity, shop?.telephone,
                    "\u547c\u53eb", "\u53d6\u6d88", object :
                        CenterScalePopup.OnButtonClickListener {
                        override fun onButtonClick(view: View) {
                            when (view.id) {
                                R.id.tv_sure -> {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + shop?.telephone)
                                        )
                                    )
                                    centerPopup?.dismiss()
                                }
                                R.id.tv_cancel -> {
                                    centerPopup?.dismiss()
                                }
                            }
                        }

                    })
                centerPopup?.showPopupWindow()
            }
            R.id.tv_seeshop -> {
                ProjectShopActivity.startWithShop(mActivity, projectItem?.shop)
            }
            R.id.iv_top -> {
                // Hides itself and jumps to the top; the scroll listener shows it again once the
                // last two sections are reached.
                iv_top.visibility = View.GONE
                scroll_view.fullScroll(View.FOCUS_UP)
            }
        }
    }

    /**
     * projectId is set before super.onCreate, so it is in place for anything the base class runs
     * during creation. When the intent has a data URI, its query parameter replaces the extra, and
     * getQueryParameter gives null if that parameter is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        projectId = intent.getStringExtra("Id")

        val data = intent.data
        if (data != null) {
            projectId = data.getQueryParameter(getString(R.string.scheme_params_ticket))
        }
        super.onCreate(savedInstanceState)
        hideColorStatusBarInHere(true)
    }

    override fun createHelper(): StatusBarTintManager {
        return super.createHelper()
    }

    /**
     * Returning true from shouldOverrideUrlLoading keeps the WebView from following links, and
     * onPageFinished injects the image script after each load.
     */
    private inner class DetailWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            injectImageClickScript()
        }
    }

    /**
     * The WebView is blanked and its history cleared, then removed from its parent, so it is no
     * longer attached when destroy is called.
     */
    override fun onDestroy() {
        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webview.clearHistory()
            (webview.parent as ViewGroup).removeView(webview)
            webview.destroy()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * The "Id" key must match the one onCreate reads.
         */
        fun start(activity: Activity, Id: String) {
            val intent = Intent(activity, ExperienceDetailActivity::class.java)
            intent.putExtra("Id", Id)
            activity.startActivity(intent)
        }
    }
}
