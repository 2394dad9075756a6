/*
 * Shows the detail screen for one project. onCreate picks the project id, and initData then wires
 * the tabs, scroll tracking, click handlers, the two lists and the WebView before it requests the
 * detail and the timeline. The detail callback stores the entity in project, and bindProjectDetail
 * fills the banner, text sections, props list, presale countdown, comment preview, shop, HTML
 * body, map and order button from it. Scrolling drives both the title bar fade and the selected
 * tab, and tapping a tab scrolls to its section, so both directions depend on the same section
 * tops minus a dimension offset. toolbarSolid records which icon set is showing, so favourite
 * toggles pick the matching icon.
 */
package com.nordator.miaoke.ui.discover

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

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
import com.nordator.miaoke.ResourceIds
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.commons.PriceFormatter
import com.nordator.miaoke.commons.ViewBackgroundUtils
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.ProjectItemEntity.PropsBean
import com.nordator.miaoke.entities.TimeLineBean
import com.nordator.miaoke.entities.TimeLineBean.DataBean.ItemTimeLineBean
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.IdResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.ProjectItemResult
import com.nordator.miaoke.share.qq.QqShare
import com.nordator.miaoke.ui.common.ShowImageActivity
import com.nordator.miaoke.ui.users.ChatActivity
import com.nordator.miaoke.widgets.alert.ShareWindow
import com.nordator.miaoke.widgets.banner.DuBanner
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.space.LineVertical
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.utils.ToastUtils
import com.youth.banner.Banner

import de.hdodenhof.circleimageview.CircleImageView

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.json.JSONArray
import org.json.JSONException

/**
 * The map listener interfaces are implemented here so that map and marker taps, registered in
 * bindProjectDetail, route back to this activity.
 */
class ProjectNewDetailActivity : AbsActivity(), View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
	AMap.OnMapClickListener {
	/**
	 * When set before onCreate, its id and name take precedence over both the intent extra and the
	 * deep link.
	 */
	private var pendingProject: ProjectItemEntity? = null
	private var projectId: String? = null
	/**
	 * Raw value of the "Id" intent extra, read in onCreate.
	 */
	private var intentId: String? = null
	private var propsAdapter: CommonAdapter<PropsBean>? = null
	private var timeLineAdapter: CommonAdapter<ItemTimeLineBean>? = null
	private var shareWindow: ShareWindow? = null
	
	private var shareCallback: QqShare.BaseListener? = null
	private val goods = ArrayList<ProjectGoodsEntity>()
	/**
	 * Backing list handed to timeLineAdapter by reference, so loadTimeLine mutates it in place
	 * (clear then addAll) rather than replacing it.
	 */
	private val timeLines = ArrayList<ItemTimeLineBean>()
	/**
	 * Readable from outside but assigned only here; a new popup replaces it on every phone tap.
	 */
	var callPopup: CenterScalePopup? = null
		private set
	
	/**
	 * Stays null until the detail request succeeds, so every click handler reaches it through safe
	 * calls.
	 */
	var project: ProjectItemEntity? = null
	private val imageViewInfos = ArrayList<UserViewInfo>()
	/**
	 * Shared by the banner and the full-screen viewer; cleared and refilled on each bind so a
	 * refresh does not append duplicates.
	 */
	private val imageUrls = ArrayList<String>()
	
	
	/**
	 * Backing list for propsAdapter, replaced in place by bindProjectDetail.
	 */
	private val props = ArrayList<PropsBean>()
	private var markerIcon: BitmapDescriptor? = null
	private var selectedMarkerIcon: BitmapDescriptor? = null
	/**
	 * Created once on the first bind and reused by later refreshes, so the map container is not
	 * replaced twice.
	 */
	private var mapFragment: SupportMapFragment? = null
	private var map: AMap? = null
	
	/**
	 * True while the dark, opaque-bar icon set is shown (title bar alpha above 0.49);
	 * toggleFavorite reads it to choose between the two collect icon pairs.
	 */
	private var toolbarSolid: Boolean = false
	
	/**
	 * Centres the camera on the point first, then adds a marker with an empty title; returns null
	 * while map is not yet set.
	 */
	private fun addLocationMarker(latitude: Double, longitude: Double): Marker? {
		moveMapTo(latitude, longitude)
		return map?.addMarker(
			MarkerOptions().icon(markerIcon).position(LatLng(latitude, longitude)).title(""
			))
	}
	
	/**
	 * Removes the favourite when favorite_state is 1, otherwise adds one. On success it changes
	 * the local state and count by one instead of reloading, and sets the collect icon for the
	 * current bar style. The transparent bar uses mp_xmxq_sc or mp_xmxq_scsl, and the opaque bar
	 * uses mp_xmxq_scl or mp_xmxq_sclsx. Does nothing while project is null.
	 */
	private fun toggleFavorite() {
		project?.let { project ->
			if (project.favorite_state == 1) {
				ApiClient.getService().deleteItemFavorite(this@ProjectNewDetailActivity.project?.id, 0).enqueue(object : ApiCallback<MessageResult>() {
					override fun onSuccess(code: Int, body: MessageResult) {
						this@ProjectNewDetailActivity.project?.favorite_state = 0
						this@ProjectNewDetailActivity.project?.let { it.favorite_count = this@ProjectNewDetailActivity.project?.favorite_count!! - 1 }
						if (!toolbarSolid) {
							findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
						} else {
							findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scl)
						}
					}
				})
			} else {
				ApiClient.getService().favoriteItem(this@ProjectNewDetailActivity.project?.id).enqueue(
					object : ApiCallback<NormalResult<IdResult>>() {
						override fun onSuccess(code: Int, body: NormalResult<IdResult>?) {
							// Adding counts as successful only when the response carries an id
							// greater than zero; anything else shows the failure toast and leaves
							// the state untouched.
							if (body?.data != null && body.data!!.id > 0) {
								this@ProjectNewDetailActivity.project?.favorite_state = 1
								this@ProjectNewDetailActivity.project?.let { it.favorite_count = this@ProjectNewDetailActivity.project?.favorite_count!! + 1 }
								if (!toolbarSolid) {
									findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
								} else {
									findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sclsx)
								}
							} else {
								ToastUtils.show(mActivity, "收藏失败")
							}
						}
					})
			}
		}
	}
	
	/**
	 * Exposed to page JavaScript under the name "imagelistner" in setupWebView, and called by the
	 * script from injectImageScript with the tapped image's src.
	 */
	@SuppressLint("JavascriptInterface")
	private inner class ImageJsInterface(private val context: Context) {
		// 由注入页面的脚本在点击图片时调用
		@JavascriptInterface
		fun openImage(imgUrl: String) {
			Log.i("TAG", "响应点击事件!")
		}
	}
	
	/**
	 * Runs a javascript: URL against the loaded page that stretches every img to full width with
	 * auto height and attaches an onclick calling window.imagelistner.openImage. It has to run
	 * after the page finishes, because the img elements exist only then.
	 */
	private fun injectImageScript() {
		findViewById<WebView>(ResourceIds.webview).loadUrl(
				"javascript:(function(){" +
						"var objs = document.getElementsByTagName('img');" +
						"for(var i=0;i<objs.length;i++)  " +
						"{" +
						"var img = objs[i];       " +
						"img.style.width = '100%';       " +
						"img.style.height = 'auto';       " +
						"objs[i].onclick=function()      " +
						"{          " +
						"window.imagelistner.openImage(this.src);      " +
						"}  " +
						"}" +
						"})()"
		)
	}
	
	
	/**
	 * Each prop row shows subject and body. Nested scrolling is off so the list moves with the
	 * outer MyScrollView instead of scrolling on its own.
	 */
	private fun initPropsRecycler() {
		val recyclerView = findViewById<RecyclerView>(ResourceIds.rv_props)
		val manager = LinearLayoutManager(mActivity)
		recyclerView.layoutManager = manager
		recyclerView.setHasFixedSize(true)
		recyclerView.isNestedScrollingEnabled = false
		propsAdapter = object : CommonAdapter<PropsBean>(mActivity, R.layout.item_plant_base, props) {
			override fun convert(holder: ViewHolder, item: PropsBean, position: Int) {
				val tvBase = holder.getView<TextView>(R.id.tv_base)
				val tvBase1 = holder.getView<TextView>(R.id.tv_base1)
				tvBase.text = item.subject
				tvBase1.text = item.body
			}
		}
		recyclerView.adapter = propsAdapter
	}
	
	/**
	 * Same scrolling setup as the props list; each row shows a date, a message, a status icon and
	 * an optional grid of media thumbnails.
	 */
	private fun initTimeLineRecycler() {
		val recyclerView = findViewById<RecyclerView>(ResourceIds.rv_time_line)
		val manager = LinearLayoutManager(mActivity)
		recyclerView.layoutManager = manager
		recyclerView.setHasFixedSize(true)
		recyclerView.isNestedScrollingEnabled = false
		timeLineAdapter = object : CommonAdapter<ItemTimeLineBean>(mActivity, R.layout.item_time_line, timeLines) {
			override fun convert(holder: ViewHolder, item: ItemTimeLineBean, position: Int) {
				val createTime = item.create_time
				// Keeps the first ten characters of create_time and swaps dashes for dots, so a
				// value starting "YYYY-MM-DD" shows as "YYYY.MM.DD"; a string shorter than ten
				// characters makes substring throw.
				val time = createTime.substring(0, 10)
				holder.setText(R.id.tv_time, time.replace("-", "."))
				holder.setText(R.id.tv_content, item.message)
				val imgBar = holder.getView<ImageView>(R.id.img_bar_default)
				val lv2 = holder.getView<LineVertical>(R.id.lv2)
				val lineVertical = holder.getView<LineVertical>(R.id.LineVertical)
				// Row 0 gets the green icon with both connector lines hidden, and the other rows
				// get the gray icon with lines shown. Both branches must set visibility because
				// holders are recycled between positions.
				if (position == 0) {
					lineVertical.visibility = View.INVISIBLE
					lv2.visibility = View.INVISIBLE
					imgBar.background = mContext.resources.getDrawable(R.mipmap.tree_curing_green)
				} else {
					lineVertical.visibility = View.VISIBLE
					lv2.visibility = View.VISIBLE
					imgBar.background = mContext.resources.getDrawable(R.mipmap.tree_curing_gray)
				}
				
				val media = item.media
				val mediaUrls = ArrayList<String>()
				// media is a JSON array string of objects with a "url" key. A JSONException is
				// logged and keeps only the URLs collected before the bad entry.
				try {
					val jsonArray = JSONArray(media)
					val length = jsonArray.length()
					for (i in 0 until length) {
						val jsonObject = jsonArray.getJSONObject(i)
						val url = jsonObject["url"] as String
						mediaUrls.add(url)
					}
				} catch (e: JSONException) {
					e.printStackTrace()
				}
				
				val rgv = holder.getView<RecyclerView>(R.id.rgv)
				// Rows without media hide the grid; otherwise a 5-column grid gets a fresh adapter
				// on every bind, and tapping a thumbnail opens the viewer at that index over this
				// row's URLs only.
				if (mediaUrls.size == 0) {
					rgv.visibility = View.GONE
				} else {
					rgv.visibility = View.VISIBLE
					rgv.layoutManager = GridLayoutManager(mActivity, 5)
					val imageAdapter = object : CommonAdapter<String>(mActivity, R.layout.item_care_img, mediaUrls) {
						override fun convert(holder: ViewHolder, s: String, position: Int) {
							val imageView = holder.getView<ImageView>(R.id.iv_1)
							ImageUtils.loadImage(imageView, s)
						}
					}
					rgv.adapter = imageAdapter
					imageAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
						override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
							ShowImageActivity.start(mActivity, mediaUrls, position)
						}
						
						// Returning false leaves long presses unconsumed.
						override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
							return false
						}
					})
				}
			}
		}
		recyclerView.adapter = timeLineAdapter
	}
	
	/**
	 * Sends no request when projectId is null or empty. A reply with a body, data and item sets
	 * the screen title, binds the detail and hides the empty layout. A missing body, data or item
	 * shows the empty layout and recolours the status bar instead.
	 */
	private fun loadProjectDetail() {
		if (!TextUtils.isEmpty(projectId)) {
			ApiClient.getService().getItem(this.projectId).enqueue(object : ApiCallback<NormalResult<ProjectItemResult>>() {
				override fun onSuccess(code: Int, result: NormalResult<ProjectItemResult>?) {
					if (result != null && result.data != null) {
						project = result.data!!.item
						if (project != null) {
							title = project?.name
							bindProjectDetail(result.data!!)
							findViewById<LinearLayout>(ResourceIds.xiangmu_empty).visibility = View.INVISIBLE
						} else {
							setErrorVisibility()
						}
					} else {
						setErrorVisibility()
					}
				}
				
				private fun setErrorVisibility() {
					findViewById<LinearLayout>(ResourceIds.xiangmu_empty).visibility = View.VISIBLE
					showColorStatusBar(R.color.color_title_background)
				}
			})
		}
	}
	
	/**
	 * Reloads the progress timeline for this project; the swipe refresh handler calls only
	 * loadProjectDetail, so this runs once from initData.
	 */
	private fun loadTimeLine() {
		
		if (projectId == null) return
		ApiClient.getService().getItemTimeline(null, projectId).enqueue(object : ApiCallback<TimeLineBean>() {
			override fun onSuccess(code: Int, bean: TimeLineBean?) {
				// The list is cleared before the data check; the section's visibility and the
				// adapter refresh happen only when data is present.
				timeLines.clear()
				val data = bean?.data
				if (data != null) {
					timeLines.addAll(data.item_time_line)
					if (timeLines.size == 0) {
						findViewById<LinearLayout>(ResourceIds.ll_time_line).visibility = View.GONE
					} else {
						findViewById<LinearLayout>(ResourceIds.ll_time_line).visibility = View.VISIBLE
					}
					timeLineAdapter?.notifyDataSetChanged()
				}
			}
			
			// Delegates unchanged to ApiCallback's own error handling.
			override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean) {
				super.handleError(code, errorBean)
			}
		})
	}
	
	/**
	 * Returns the base helper unchanged; that helper is what addStatusBarMargin and
	 * setStatusBarColor use.
	 */
	override fun createHelper(): StatusBarTintManager {
		return super.createHelper()
	}
	
	override fun getLayoutId(): Int {
		return R.layout.activity_project_new_detail
	}
	
	/**
	 * Returning null leaves the base class without a toolbar; the toolbar in this layout is driven
	 * directly by updateTitleBarAlpha.
	 */
	override fun createToolbar(group: ViewGroup?): Toolbar? {
		return null
	}
	
	/**
	 * Sets up every view and listener, then starts both loads; the loads read projectId, which
	 * onCreate fills before calling super.onCreate.
	 */
	override fun initData(bundle: Bundle?) {
		findViewById<TextView>(ResourceIds.tv_detail_type).setText("项目详情")
		findViewById<TextView>(ResourceIds.tv_location_top).setText("项目位置")
		
		val tabLayout = findViewById<TabLayout>(ResourceIds.tab_layout)
		tabLayout.setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
		tabLayout.addTab(tabLayout.newTab().setText("商品"))
		tabLayout.addTab(tabLayout.newTab().setText("详情"))
		tabLayout.addTab(tabLayout.newTab().setText("保障"))
		tabLayout.addTab(tabLayout.newTab().setText("进度"))
		// TabLayout.Tab exposes no click hook here, so its private mView field is read by
		// reflection and given a click listener with the tab index as its tag. If that field name
		// is absent, getDeclaredField throws.
		for (i in 0 until tabLayout.tabCount) {
			val tabAtIndex = tabLayout.getTabAt(i) as TabLayout.Tab
			val field = TabLayout.Tab::class.java!!.getDeclaredField("mView")
			field.isAccessible = true
			val view = field.get(tabAtIndex) as View
			view.tag = i
			view.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View) {
					val index = view.tag as Int
					// Each tab posts a scroll to its section's top minus an offset, so the section
					// lands below the title bar. Tab 0 uses x206 and hides the back-to-top button,
					// and the other tabs use x166 and show it. Posting defers the read of top
					// until after pending layout.
					when (index) {
						0 -> findViewById<MyScrollView>(ResourceIds.scroll_view).post(object : Runnable {
							override fun run() {
								findViewById<ImageView>(ResourceIds.iv_top).visibility = View.GONE
								val offset = resources.getDimension(R.dimen.x206)
								findViewById<MyScrollView>(ResourceIds.scroll_view).scrollTo(0, (findViewById<LinearLayout>(ResourceIds.ll_base_info).top - offset).toInt())
							}
						})
						1 -> findViewById<MyScrollView>(ResourceIds.scroll_view).post(object : Runnable {
							override fun run() {
								findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
								val offset = resources.getDimension(R.dimen.x166)
								findViewById<MyScrollView>(ResourceIds.scroll_view).scrollTo(0, (findViewById<LinearLayout>(ResourceIds.ll_pro_detail).top - offset).toInt())
							}
						})
						2 -> findViewById<MyScrollView>(ResourceIds.scroll_view).post(object : Runnable {
							override fun run() {
								findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
								val offset = resources.getDimension(R.dimen.x166)
								findViewById<MyScrollView>(ResourceIds.scroll_view).scrollTo(0, (findViewById<LinearLayout>(ResourceIds.ll_guarantee).top - offset).toInt())
							}
						})
						3 -> findViewById<MyScrollView>(ResourceIds.scroll_view).post(object : Runnable {
							override fun run() {
								findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
								val offset = resources.getDimension(R.dimen.x166)
								findViewById<MyScrollView>(ResourceIds.scroll_view).scrollTo(0, (findViewById<LinearLayout>(ResourceIds.ll_time_line).top - offset).toInt())
							}
						})
					}
				}
			})
		}
		tabLayout.setTabMode(TabLayout.MODE_FIXED)
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
		//添加状态栏高度边距
		helper?.addStatusBarMargin(findViewById<Toolbar>(ResourceIds.toolbar))
		// Starts fully transparent so the banner shows through the title bar until the user
		// scrolls.
		updateTitleBarAlpha(0f)
		// Single offset used for all four scroll thresholds below; it matches the offset the tabs
		// 1 to 3 clicks subtract.
		val offset = resources.getDimension(R.dimen.x166)
		resources.getDimension(R.dimen.x400)
		val tab0 = tabLayout.getTabAt(0) as TabLayout.Tab
		val tab1 = tabLayout.getTabAt(1) as TabLayout.Tab
		val tab2 = tabLayout.getTabAt(2) as TabLayout.Tab
		val tab3 = tabLayout.getTabAt(3) as TabLayout.Tab
		findViewById<MyScrollView>(ResourceIds.scroll_view).setOnScrollListener(object : MyScrollView.OnScrollListener {
			override fun onScrolled(scrollY: Int) {
				val banner = findViewById<DuBanner>(ResourceIds.db_banner)
				// Fade progress reaches 1 after half the banner height. For a 600 px banner,
				// scrollY 150 gives 0.5 and scrollY 300 gives 1.0; scrollY of zero or less forces
				// 0.
				val alpha = scrollY * 1f / (banner.height / 2)
				if (scrollY > 0) {
					updateTitleBarAlpha(alpha)
				} else {
					updateTitleBarAlpha(0f)
				}
				
				// Section thresholds are recomputed on every scroll, so they follow sections that
				// change height or are hidden after binding.
				val tag0top = (findViewById<LinearLayout>(ResourceIds.ll_base_info).top - offset).toInt()
				val tag1top = (findViewById<LinearLayout>(ResourceIds.ll_pro_detail).top - offset).toInt()
				val tag2top = (findViewById<LinearLayout>(ResourceIds.ll_guarantee).top - offset).toInt()
				val tag3top = (findViewById<LinearLayout>(ResourceIds.ll_time_line).top - offset).toInt()
				// Selects the tab whose section range contains scrollY; the early return when that
				// tab is already selected avoids re-selecting on every scroll event. Above tag0top
				// no branch matches and the selection is left as is.
				if (scrollY >= tag0top && scrollY < tag1top) {
					if (tab0.isSelected) {
						return
					} else {
						// The back-to-top button is hidden only inside the first section and shown
						// in the other three.
						findViewById<ImageView>(ResourceIds.iv_top).visibility = View.GONE
					}
					tab0?.let {
						Log.e("lyb", "tab0")
						it.select()
					}
				} else if (scrollY >= tag1top && scrollY < tag2top) {
					if (tab1.isSelected) {
						return
					}
					tab1?.let {
						Log.e("lyb", "tab1")
						it.select()
					}
					findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
				} else if (scrollY >= tag2top && scrollY < tag3top) {
					if (tab2.isSelected) {
						return
					}
					tab2?.let {
						Log.e("lyb", "tab2")
						it.select()
					}
					findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
				} else if (scrollY >= tag3top) {
					if (tab3.isSelected) {
						return
					}
					tab3?.let {
						Log.e("lyb", "tab3")
						it.select()
					}
					findViewById<ImageView>(ResourceIds.iv_top).visibility = View.VISIBLE
				}
				
			}
			
			override fun onScrollIdle() {
			
			}
		})
		// Only the detail is reloaded, and the spinner is cleared right away rather than when the
		// response arrives.
		findViewById<SwipeRefreshLayout>(ResourceIds.swipe_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
			override fun onRefresh() {
				loadProjectDetail()
				findViewById<SwipeRefreshLayout>(ResourceIds.swipe_refresh).isRefreshing = false
			}
		})
		
		// All these views route to onClick, which matches them by R.id.
		findViewById<ImageView>(ResourceIds.iv_top).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.iv_back).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.bar_iv_back).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.iv_collect).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.iv_share).setOnClickListener(this)
		findViewById<TextView>(ResourceIds.tv_all).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.iv_message).setOnClickListener(this)
		findViewById<ImageView>(ResourceIds.iv_phone).setOnClickListener(this)
		findViewById<TextView>(ResourceIds.tv_seeshop).setOnClickListener(this)
		findViewById<TextView>(ResourceIds.tv_order).setOnClickListener(this)
		
		// Adapters and the WebView client are installed before the requests start, so the
		// callbacks find them ready.
		initPropsRecycler()
		initTimeLineRecycler()
		setupWebView()
		loadProjectDetail()
		loadTimeLine()
	}
	
	/**
	 * Changes only the camera centre and keeps the current zoom.
	 */
	protected fun moveMapTo(latitude: Double, longitude: Double) {
		val update = CameraUpdateFactory.changeLatLng(LatLng(latitude, longitude))
		map?.moveCamera(update)
	}

	/** The title, the tab strip and the dark icon set of the opaque bar. */
	private fun showOpaqueIcons() {
		findViewById<TextView>(ResourceIds.tv_title)?.visibility = View.VISIBLE
		findViewById<LinearLayout>(ResourceIds.ll_title_bar)?.visibility = View.VISIBLE
		findViewById<ImageView>(ResourceIds.iv_back)?.setImageResource(R.mipmap.icon_return)
		// Uses the same opaque-bar pair that toggleFavorite picks when toolbarSolid is true.
		if (project?.favorite_state == 1) {
			findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sclsx)
		} else {
			findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scl)
		}
		findViewById<ImageView>(ResourceIds.iv_share)?.setImageResource(R.mipmap.discover_share_icon)
	}

	/**
	 * Above 0.99 the bar is fully opaque with the dark icons. Otherwise the icons' alpha is 2·|0.5
	 * − alpha|, so the light set fades from 1 at alpha 0 to 0 at 0.5, and the dark set fades back
	 * in (0.75 gives 0.5). The icon swap happens at 0.49. The background uses alpha·250 as its
	 * alpha channel, so 0.5 gives 125.
	 */
	private fun updateTitleBarAlpha(alpha: Float) {
 		
		if (alpha > 0.99f) {
			findViewById<ImageView>(ResourceIds.iv_back)?.setAlpha(1f)
			findViewById<ImageView>(ResourceIds.iv_collect)?.setAlpha(1f)
			findViewById<ImageView>(ResourceIds.iv_share)?.setAlpha(1f)
			findViewById<TextView>(ResourceIds.tv_title)?.setAlpha(1f)
			findViewById<LinearLayout>(ResourceIds.ll_title_bar)?.setAlpha(1f)
			showOpaqueIcons()
			findViewById<Toolbar>(ResourceIds.toolbar)?.visibility = View.VISIBLE
			// The solid colour has no alpha, unlike the partial branch, where the alpha channel
			// tops out near 247.
			val toolbarColor = Color.rgb(0xfa, 0xfa, 0xfa)
			findViewById<Toolbar>(ResourceIds.toolbar)?.setBackgroundColor(toolbarColor)
			setStatusBarColor(toolbarColor)
			
			toolbarSolid = true
		} else {
			val offsetFromHalf = java.lang.Math.abs(0.5 - alpha)
			findViewById<ImageView>(ResourceIds.iv_back)?.setAlpha((2 * offsetFromHalf).toFloat())
			findViewById<ImageView>(ResourceIds.iv_collect)?.setAlpha((2 * offsetFromHalf).toFloat())
			findViewById<ImageView>(ResourceIds.iv_share)?.setAlpha((2 * offsetFromHalf).toFloat())
			findViewById<TextView>(ResourceIds.tv_title)?.setAlpha((2 * offsetFromHalf).toFloat())
			findViewById<LinearLayout>(ResourceIds.ll_title_bar)?.setAlpha((2 * offsetFromHalf).toFloat())
			if (alpha > 0.49f) {
				showOpaqueIcons()
				toolbarSolid = true
			} else {
				findViewById<TextView>(ResourceIds.tv_title)?.visibility = View.INVISIBLE
				findViewById<LinearLayout>(ResourceIds.ll_title_bar)?.visibility = View.INVISIBLE
				findViewById<ImageView>(ResourceIds.iv_back)?.setImageResource(R.mipmap.return_round_icon)
				if (project?.favorite_state == 1) {
					findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
				} else {
					findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
				}
				findViewById<ImageView>(ResourceIds.iv_share)?.setImageResource(R.mipmap.mp_xmxq_fx)
				toolbarSolid = false
			}
			val toolbarColor = Color.argb((alpha * 250).toInt(), 0xfa, 0xfa, 0xfa)
			findViewById<Toolbar>(ResourceIds.toolbar)?.setBackgroundColor(toolbarColor)
			
			// The tab strip gets the same colour as the toolbar so the two read as one bar while
			// fading.
			findViewById<LinearLayout>(ResourceIds.ll_title_bar)?.setBackgroundColor(toolbarColor)
			setStatusBarColor(toolbarColor)
		}
	}
	
	/**
	 * Blocks focus from reaching the WebView's descendants, enables JavaScript for the injected
	 * image script, and fits content to the view width with a wide viewport and overview mode.
	 */
	private fun setupWebView() {
		val webView = findViewById<WebView>(ResourceIds.webview)
		webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS)
		val webSettings = webView.settings
		webSettings.javaScriptEnabled = true // 设置WebView属性，能够执行Javascript脚本
		
		webSettings.useWideViewPort = true
		// 缩放至屏幕的大小
		webSettings.loadWithOverviewMode = true
		webView.webViewClient = ProjectWebViewClient()
		// The bridge is added only from API 18 (JELLY_BEAN_MR2); below that, window.imagelistner
		// is undefined in the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webView.addJavascriptInterface(ImageJsInterface(mActivity), "imagelistner")
			
		}
		
	}
	
	/**
	 * Returning true from shouldOverrideUrlLoading keeps the WebView from navigating when a link
	 * in the body is tapped. onPageFinished re-runs the image script after every load, including
	 * each refresh.
	 */
	private inner class ProjectWebViewClient : WebViewClient() {
		
		override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
			return true
		}
		
		override fun onPageFinished(view: WebView, url: String) {
			super.onPageFinished(view, url)
			injectImageScript()
		}
	}
	
	@SuppressLint("SetTextI18n")
	private fun bindProjectDetail(itemResult: ProjectItemResult) {
		val dataBean = itemResult.item
		val imageBeans = dataBean.image
		// Picks the transparent-bar icon pair whatever the current toolbarSolid value is.
		if (dataBean.favorite_state == 1) {
			findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_scsl)
		} else {
			findViewById<ImageView>(ResourceIds.iv_collect)?.setImageResource(R.mipmap.mp_xmxq_sc)
		}

		// 检查 imageBeans 是否有效
		if (imageBeans != null && imageBeans.isNotEmpty()) {
			// 只有一张图片时不显示页码指示器
			if (imageBeans.size == 1) {
				findViewById<TextView>(ResourceIds.tv_indicator).visibility = View.INVISIBLE
			} else {
				findViewById<TextView>(ResourceIds.tv_indicator).text = "1/${imageBeans.size}"
				findViewById<TextView>(ResourceIds.tv_indicator).visibility = View.VISIBLE
			}
			val dbanner = findViewById<DuBanner>(ResourceIds.db_banner)
			dbanner.visibility = View.VISIBLE
			val zwBanner=findViewById<Banner>(ResourceIds.banner1)
			zwBanner.visibility=View.GONE
			ViewBackgroundUtils.setBackgroundResource(findViewById<TextView>(ResourceIds.tv_indicator), R.drawable.hui_round_r15)
			findViewById<DuBanner>(ResourceIds.db_banner).setIndicatorLayoutGravity(
				Gravity.LEFT or Gravity.BOTTOM)
			findViewById<DuBanner>(ResourceIds.db_banner).setIndicatorLayoutMargin(resources.getDimensionPixelOffset(
				R.dimen.x16))

			imageUrls.clear()
			// setData receives the same growing list on each iteration, so the last call holds all
			// N URLs.
			for (i in 0 until imageBeans.size) {
				val imageBean = imageBeans[i]
				imageUrls.add(imageBean.url)
				findViewById<DuBanner>(ResourceIds.db_banner).setData(imageUrls)
			}
			findViewById<DuBanner>(ResourceIds.db_banner).setImageLoader(BannerImageLoader)
			findViewById<DuBanner>(ResourceIds.db_banner).setPositionListener(object : DuBanner.OnPositionListener {
				override fun onPositionChanged(position: Int) {
					// Position −1 clears the indicator background; otherwise it shows a one-based
					// page, so position 2 of 5 images reads "3/5".
					if (position == -1) {
						findViewById<TextView>(ResourceIds.tv_indicator).background = null
					} else {
						findViewById<TextView>(ResourceIds.tv_indicator).text = "${position + 1}/${imageBeans.size}"
					}
				}
			})
			findViewById<DuBanner>(ResourceIds.db_banner).setOnBannerClickListener(object : DuBanner.OnBannerClickListener {
				override fun onBannerClick(view: View, position: Int) {
					ShowImageActivity.start(mActivity, imageUrls, position)
				}
			})
		} else {
			// 未加载到图片时不显示页码指示器
			findViewById<TextView>(ResourceIds.tv_indicator).visibility = View.INVISIBLE
		}
		val cityName = dataBean.city
		val districtName = dataBean.district
		val projectName = dataBean.name
		val inventoryCount = dataBean.inventory
		val floorPrice = dataBean.floor_price
		dataBean.express_fee
		val estimateDeliverTime = dataBean.estimate_deliver_time
		val isPresell = dataBean.is_presell
		findViewById<TextView>(ResourceIds.tv_notic1).text = dataBean.reform
		findViewById<TextView>(ResourceIds.tv_notic2).text = dataBean.usage
		findViewById<TextView>(ResourceIds.tv_notic3).text = dataBean.cost
		// Each notice row is hidden when its text is null or empty.
		if (TextUtils.isEmpty(dataBean.reform)) {
			findViewById<LinearLayout>(ResourceIds.ll_1).visibility = View.GONE
		}
		if (TextUtils.isEmpty(dataBean.usage)) {
			findViewById<LinearLayout>(ResourceIds.ll_2).visibility = View.GONE
		}
		if (TextUtils.isEmpty(dataBean.cost)) {
			findViewById<LinearLayout>(ResourceIds.ll_3).visibility = View.GONE
		}
		
		
		props.clear()
		props.addAll(dataBean.props)
		// An empty props list hides ll_base_info, which is also the scroll target for tab 0.
		if (props.size == 0) {
			findViewById<LinearLayout>(ResourceIds.ll_base_info).visibility = View.GONE
		} else {
			findViewById<LinearLayout>(ResourceIds.ll_base_info).visibility = View.VISIBLE
		}
		propsAdapter?.notifyDataSetChanged()
		
		// 根据是否预售设置底部倒计时栏高度和下单按钮文字
		val rl = findViewById<RelativeLayout>(ResourceIds.rl_bottom)
		val layoutParams = rl.layoutParams as RelativeLayout.LayoutParams
		// is_presell 0, or 1 without a delivery time, collapses the bottom countdown bar to height
		// 0 and uses the buy label. Presale with a time sets the bar to x40 and uses the reserve
		// label. Any other value leaves height and label as they were.
		if (isPresell == 0) {
			layoutParams.height = 0
			findViewById<TextView>(ResourceIds.tv_order).setText("立即购买")
		} else if (isPresell == 1) {
			
			if (!TextUtils.isEmpty(estimateDeliverTime)) {
				// Milliseconds from now until the estimated delivery. A target 90,000 ms ahead
				// starts a 90-second countdown; a negative gap hides the bar instead.
				val miao = DateUtils.parseIsoToMillis(estimateDeliverTime) - DateUtils.parseIsoToMillis(DateUtils.getCurrentDateString())
				if (miao < 0) {
					findViewById<RelativeLayout>(ResourceIds.rl_bottom).visibility = View.INVISIBLE
				} else {
					findViewById<RelativeLayout>(ResourceIds.rl_bottom).visibility = View.VISIBLE
					findViewById<CountdownView>(ResourceIds.countdown_view).start(miao)
				}
				layoutParams.height = resources.getDimension(R.dimen.x40).toInt()
				findViewById<TextView>(ResourceIds.tv_order).setText("立即预定")
			} else {
				layoutParams.height = 0
				findViewById<TextView>(ResourceIds.tv_order).setText("立即购买")
			}
			
			
		}
		// When the countdown ends, it changes the same layoutParams object captured above back to
		// height 0 and restores the buy label.
		findViewById<CountdownView>(ResourceIds.countdown_view).setOnCountdownEndListener {
			layoutParams.height = 0
			findViewById<TextView>(ResourceIds.tv_order).setText("立即购买")
		}
		findViewById<RelativeLayout>(ResourceIds.rl_bottom).layoutParams = layoutParams
		
		// A null district is replaced by an empty string, so only the city shows.
		findViewById<TextView>(ResourceIds.tv_express).setText(cityName + (districtName ?: ""))
		findViewById<TextView>(ResourceIds.tv_location).visibility = View.GONE
		findViewById<TextView>(ResourceIds.tv_title2).setText(projectName)
		findViewById<TextView>(ResourceIds.tv_title).setText(projectName)
		findViewById<TextView>(ResourceIds.tv_remain).setText("剩余" + inventoryCount)
		findViewById<TextView>(ResourceIds.tv_answer).setText("评论（" + dataBean.comment_count + "）")
		findViewById<TextView>(ResourceIds.tv_price).setText(PriceFormatter.formatYuanPrefix(floorPrice))
		
		val comment = itemResult.comment
		// Only the first comment is previewed. With no comments, the preview row is hidden and
		// tv_all changes from view-all to write-a-comment; both labels open
		// ProjectCommentActivity.
		if (comment != null && comment.size > 0) {
			findViewById<RelativeLayout>(ResourceIds.rl_user).visibility = View.VISIBLE
			findViewById<TextView>(ResourceIds.tv_message).setTextColor(resources.getColor(R.color.color_323232))
			findViewById<TextView>(ResourceIds.tv_all).setText("查看全部评论")
			val projectCommentBean = comment[0]
			val userBean = projectCommentBean.create_user
			ImageUtils.loadImageWithContext(mActivity, findViewById<CircleImageView>(ResourceIds.civ_user_avatar), userBean.avatar)
			findViewById<TextView>(ResourceIds.tv_message).text = projectCommentBean.wmsg
			findViewById<TextView>(ResourceIds.tv_name).setText(userBean.nickname)
			findViewById<TextView>(ResourceIds.tv_time).setText(DateUtils.getRelativeTimeLabel(projectCommentBean.create_time))
		} else {
			findViewById<RelativeLayout>(ResourceIds.rl_user).visibility = View.GONE
			findViewById<TextView>(ResourceIds.tv_message).setText("还没有评论~")
			findViewById<TextView>(ResourceIds.tv_message).setTextColor(resources.getColor(R.color.color_9a9a9a))
			findViewById<TextView>(ResourceIds.tv_all).setText("写评论")
		}
		val shop = dataBean.shop
		// With no shop, the avatar and name keep whatever they showed before.
		if (shop != null) {
			ImageUtils.loadAvatarWithContext(mActivity, findViewById<CircleImageView>(ResourceIds.civ_shop_avatar), shop.avatar)
			findViewById<TextView>(ResourceIds.tv_shop_name).setText(shop.name)
		}
		// Wraps the body HTML with a style forcing every img to 100% width and zero page margins.
		// It loads even when text is empty, but then the section is hidden.
		val pageHtml = "<html><head><style>img{width:100% !important;}</style></head><body style='margin:0;padding:0'>" + dataBean.text + "</body></html>"
		findViewById<WebView>(ResourceIds.webview).loadDataWithBaseURL(null, pageHtml, "text/html", "utf-8", null)
		if (TextUtils.isEmpty(dataBean.text)){
			findViewById<LinearLayout>(ResourceIds.ll_pro_detail).visibility = View.GONE
		} else {
			findViewById<LinearLayout>(ResourceIds.ll_pro_detail).visibility = View.VISIBLE
		}
		// The map SDK is initialised before the fragment is built; a RemoteException is only
		// logged. Zoom controls are turned off for the embedded map.
		if (mapFragment == null) {
			try {
				MapsInitializer.initialize(applicationContext)
			} catch (e: RemoteException) {
				e.printStackTrace()
			}
			var mapOptions = AMapOptions()
			mapOptions.zoomControlsEnabled(false)
			mapFragment = SupportMapFragment.newInstance(mapOptions)
			supportFragmentManager.beginTransaction().replace(R.id.fl_map_container, mapFragment!!).commit()
		}
		map = mapFragment?.map
		// Zoom is reset to 13 on every bind; addLocationMarker then recentres without touching it.
		map?.moveCamera(CameraUpdateFactory.zoomTo(13f))
		map?.setOnCameraChangeListener(this)
		map?.setOnMarkerClickListener(this)
		map?.setOnMapClickListener(this)
		// Both fields are loaded from the same resource, and only markerIcon is used for the
		// marker.
		markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)
		selectedMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.discover_map_selected)
		
		addLocationMarker(dataBean.latitude, dataBean.longitude)
		// Full address is the province, city, district and address joined with no separators.
		findViewById<TextView>(ResourceIds.tv_map_location).setText(
			dataBean.province + dataBean.city + dataBean.district + dataBean.address
		)
		
		// Zero inventory greys out and disables the order button; any other value restores the
		// green, enabled state.
		if (dataBean.inventory == 0L){
			findViewById<TextView>(ResourceIds.tv_order).background =
					mActivity.resources.getDrawable(R.drawable.gray_round_r30)
			findViewById<TextView>(ResourceIds.tv_order).isEnabled = false
		}else{
			findViewById<TextView>(ResourceIds.tv_order).background =
					mActivity.resources.getDrawable(R.drawable.green_round_r30)
			findViewById<TextView>(ResourceIds.tv_order).isEnabled = true
		}

		// A present energy block shows its ratio as a percentage label; a null one hides the
		// label.
		dataBean.energy?.let {
			findViewById<TextView>(ResourceIds.tv_di_percent).setText("能量抵${it.ratio}%")
			findViewById<TextView>(ResourceIds.tv_di_percent).visibility = View.VISIBLE
		}
		dataBean.energy ?: kotlin.run { findViewById<TextView>(ResourceIds.tv_di_percent).visibility = View.GONE}

	}
	
	/**
	 * Stateless loader for the banner that delegates each image to ImageUtils with the banner's
	 * context.
	 */
	private object BannerImageLoader : DuBanner.BannerImageLoader {
		override fun displayImage(context: Context, imageView: ImageView, data: String) {
			ImageUtils.loadImageWithContext(context, imageView, data)
		}
	}
	
	/**
	 * Views were found via ResourceIds but are matched here by R.id, so the two id sets must agree
	 * for a branch to fire.
	 */
	override fun onClick(view: View?) {
		when (view?.id) {
			R.id.iv_top -> {
				findViewById<ImageView>(ResourceIds.iv_top).visibility = View.GONE
				findViewById<MyScrollView>(ResourceIds.scroll_view).fullScroll(View.FOCUS_UP)
			}
			R.id.iv_back -> finish()
			R.id.bar_iv_back -> finish()
			R.id.iv_collect -> {
				toggleFavorite()
			}
			R.id.iv_share -> {
				// The share window is built once and reused; each tap installs a new completion
				// listener and the current project before showing it.
				if (shareWindow == null) {
					if (shareCallback == null) {
						shareCallback = object : QqShare.BaseListener(mActivity) {
							override fun onComplete(response: Any) {
								ToastUtils.show(this@ProjectNewDetailActivity.mActivity, "分享成功")
							}
						}
					}
					shareWindow = ShareWindow(mActivity)
					shareWindow?.setShareListener(ShareWindow.ShareWindowListener(mActivity))
				}
				shareWindow?.apply {
					setQQListener(object : QqShare.BaseListener(this@ProjectNewDetailActivity.mActivity) {
						override fun onComplete(response: Any) {
							ToastUtils.show(this@ProjectNewDetailActivity.mActivity, "分享成功")
						}
					})
					setSharePlantEntity(this@ProjectNewDetailActivity.project)
				}?.showPopupWindow()
			}
			R.id.tv_all -> {
				//查看全部评论，跳转方法
				ProjectCommentActivity.start(mActivity, project)
			}
			// userId stays null when the project or its shop is missing, and ChatActivity is
			// started with it anyway.
			R.id.iv_message -> {
				var userId: String?=null
				project?.let {
					it.shop?.let {
						userId = it.userid
					}
				}
				ChatActivity.startChatWithUserId(mActivity,userId)
			}
			R.id.iv_phone -> {
				// Without a shop telephone no popup appears. Confirming opens the dialler with the
				// number through ACTION_DIAL rather than placing the call, and either button
				// dismisses the popup.
				if (TextUtils.isEmpty(project?.shop?.telephone)) return
				val callShop = project?.shop
				callPopup = CenterScalePopup(mActivity,
					project?.shop?.telephone, "呼叫", "取消", object : CenterScalePopup.OnButtonClickListener {
						override fun onButtonClick(v: View?) {
							when (v?.id) {
								R.id.tv_sure -> {
									val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callShop?.telephone))
									startActivity(intent)
									callPopup?.dismiss()
								}
								R.id.tv_cancel -> {
									callPopup?.dismiss()
								}
							}
								
						}
					})
				callPopup?.showPopupWindow()
				
			}
			// Both screens receive project or its shop as is, which is null before the detail has
			// loaded.
			R.id.tv_seeshop -> ProjectShopActivity.startWithShop(mActivity, project?.shop)
			R.id.tv_order -> ProjectOrderNewActivity.start(mActivity, project)
		}
	}
	
	/**
	 * The project id must be settled before super.onCreate, which leads to initData and its loads.
	 * The order of precedence is pendingProject, then the "Id" extra, then a deep-link query
	 * parameter whose name comes from a string resource. If none is present, projectId stays null
	 * and neither request is sent.
	 */
	override fun onCreate(bundle: Bundle?) {
		showColorStatusBar(R.color.color_title_background)

		intentId = intent.getStringExtra("Id")
		val id = intentId
		if (pendingProject != null) {
			projectId = pendingProject!!.id
			title = pendingProject?.name
		} else if (!TextUtils.isEmpty(id)) {
			projectId = id
		} else {
			val uri = intent.data
			if (uri != null) {
				val pid = uri.getQueryParameter(getString(R.string.scheme_params_project))
				if (!TextUtils.isEmpty(pid)) {
					projectId = pid
				}
			}
		}
		super.onCreate(bundle)
		
		// Called after super.onCreate so that it runs once the base class has set up the screen.
		hideColorStatusBarInHere(true)
	}
	
	/**
	 * Stops the countdown so it does not keep ticking after the activity is gone.
	 */
	override fun onDestroy() {
		super.onDestroy()
		findViewById<CountdownView>(ResourceIds.countdown_view).stop()
	}

	override fun onCameraChange(position: CameraPosition?) {}
	
	override fun onCameraChangeFinish(position: CameraPosition?) {}
	
	/**
	 * Tapping the map and tapping the marker both open the full map screen for this project.
	 */
	override fun onMapClick(latLng: LatLng?) {
		ExperienceMapActivity.start(mActivity, projectId)
	}
	
	override fun onMarkerClick(marker: Marker?): Boolean {
		ExperienceMapActivity.start(mActivity, projectId)
		// Returning true marks the marker click as handled by this listener.
		return true
	}
	
	/**
	 * Forwards to the status bar helper; updateTitleBarAlpha passes the toolbar's colour so the
	 * status bar fades along with the toolbar.
	 */
	fun setStatusBarColor(color: Int) {
		helper.setBackgroundColor(color)
	}
	
	companion object {
	}
}
