/*
 * Searches projects of one type code (1, 2, 3, 4 or 6) by keyword, with sort, price and region
 * filters, and shows the results in one RecyclerView whose layout manager and adapter are swapped
 * to suit that type. Every search path (enter key, search button, recommended tag, history tag,
 * sort tabs, filter confirm) sets keyword and searchField, then ends in searchProjects, which
 * reads the shared filter fields and refills projectList. All five result adapters wrap that same
 * projectList, so whichever adapter is attached shows the latest response. Search history is a
 * TagsBean list kept in Hawk under one key per type; it is reloaded in initTagClouds and written
 * back after every change. Recommended tags and the region grid come from pages fetched by tag,
 * whose content is parsed as JSON.
 */
package com.nordator.miaoke.ui.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.GridSpacingDecoration
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.TagsBean
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.PageListResult
import com.nordator.miaoke.entities.results.ProjectItemListResult
import com.nordator.miaoke.ui.adapter.AllPlantProjectAdapter
import com.nordator.miaoke.ui.discover.energy.EnergyProjectDetailActivity
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout
import com.nordator.miaoke.widgets.tagcloud.VillageTagBaseAdapter
import com.nordator.miaokecore.bases.StatusBarTintManager
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder
import com.nordator.miaokecore.utils.JsonUtils
import com.nordator.miaokecore.utils.ToastUtils

import com.orhanobut.hawk.Hawk
import kotlinx.android.synthetic.main.activity_all_search.*

class AllSearchActivity : AbsActivity(), View.OnClickListener {

    // True while the filter cover ll_cover is shown; flipped by toggleCover and by the ll_cover
    // click, so both must stay in step.
    private var coverShown: Boolean = false
    // Set only in onCreate from the intent, so it is fixed for the activity's lifetime. It selects
    // the Hawk history key, the recommend page title, the result layout and whether ll_shai is
    // visible. A code matching no branch, such as 5, gets no history key and an empty recommend
    // title.
    private var type: Int = 1 //1 认种，2体验，3严选，4票券，6兑换
    private var historyAdapter: VillageTagBaseAdapter? = null
    private var recommendAdapter: VillageTagBaseAdapter? = null
    // Null until loaded from Hawk or first written; newest entry at index 0. The same list
    // instance is handed to Hawk.put and to the history tag adapter.
    private var historyTags: ArrayList<TagsBean>? = null
    private var districtList: ArrayList<TagsBean>? = null
    // Parallel to districtList: same size and same order. The click handler keeps at most one
    // entry true; loadRegionTags refills it with one false per region.
    private var districtChecked: ArrayList<Boolean>? = null
    // Price sort cycle states: sortState starts at this value, then moves to up and then
    // alternates between down and up on each price tab tap.
    private var defaultSortState = "normal"
    private var sortUpState = "up"
    private var sortDownState = "down"
    private var keyword: String = ""
    // Sent as the first search parameter: "name" for typed searches, or the tapped tag's filter
    // for tag searches.
    private var searchField: String? = "name"
    // Empty for the default tab, "2" for the second tab, "1" for the price tab; sent along with
    // sortOrder.
    private var sortType: String = ""
    private var sortOrder: String = "asc"
    // -1 means no lower bound; otherwise it holds the entered value times 100, e.g. "15" becomes
    // 1500. maxPrice follows the same rule.
    private var minPrice: Int = -1
    private var maxPrice: Int = -1
    // After a region click at most one of province, city and district is non-empty; all three are
    // empty when nothing is checked.
    private var province: String = ""
    private var city: String = ""
    private var district: String = ""
    private var page: Int = 1
    private var plantAdapter: AllPlantProjectAdapter? = null
    private var experienceAdapter: AllPlantProjectAdapter? = null
    // Backing list shared by every result adapter. searchProjects clears it and adds to it in
    // place, so the adapters see the change without being rebuilt.
    private val projectList: ArrayList<ProjectItemEntity> = ArrayList()
    // Optional tag from the launching intent; when it is present, initData runs a search with it
    // straight away.
    private var initialTags: TagsBean? = null
    private var recommendTags: ArrayList<TagsBean> = ArrayList()
    private var plantLayoutManager: LinearLayoutManager? = null
    private var experienceLayoutManager: LinearLayoutManager? = null
    private var strictLayoutManager: GridLayoutManager? = null
    private var ticketLayoutManager: LinearLayoutManager? = null
    private var energyLayoutManager: GridLayoutManager? = null
    private var strictAdapter: AllPlantProjectAdapter? = null
    private var ticketAdapter: AllPlantProjectAdapter? = null
    private var energyAdapter: AllPlantProjectAdapter? = null
    private var sortState = "normal"
    // Each flag starts at 1 and is raised on the first applyResultLayout call for its type, so
    // that type's decoration step runs only once. Repeated searches therefore don't stack another
    // GridSpacingDecoration.
    private var plantDecorFlag: Int = 1
    private var experienceDecorFlag: Int = 1
    private var strictDecorFlag: Int = 1
    private var ticketDecorFlag: Int = 1
    private var energyDecorFlag: Int = 1
    private var districtAdapter: com.zhy.adapter.recyclerview.CommonAdapter<TagsBean>? = null

    // The bean may be null; onCreate reads it back with getSerializableExtra, and a null bean
    // means no search runs on open.
    companion object Launcher {
        fun start(activity: Activity, type: Int, bean: TagsBean?) {
            val intent = Intent(activity, AllSearchActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("tags", bean)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_all_search
    }

    // No toolbar is built; the layout supplies its own back button, iv_back.
    override fun createToolbar(parent: ViewGroup?): Toolbar? {
        return null
    }

    // Wires the input and filter listeners, builds one layout manager and adapter pair per type,
    // loads the history and recommended tags, runs the intent tag's search, sets up the region
    // grid and starts the region request.
    override fun initData(savedInstancedState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)

        et_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Acting only on ACTION_UP stops the key-down and key-up events of one press from
                // searching twice; returning true consumes the enter key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event!!.action == KeyEvent.ACTION_UP) {
                    val key = et_search.text.toString().trim()
                    //记录历史搜索
                    if (!TextUtils.isEmpty(key)) {
                        recordHistoryTag(key)
                    }
                    //执行搜索
                    searchField = "name"
                    keyword = key
                    resetFilters()
                    searchProjects()
                    return true
                }
                return false
            }

        })
        tv_search.setOnClickListener(this)
        iv_detele.setOnClickListener(this)
        iv_back.setOnClickListener(this)

        rl_1.setOnClickListener(this)
        rl_2.setOnClickListener(this)
        rl_3.setOnClickListener(this)
        rl_4.setOnClickListener(this)
        ll_cover.setOnClickListener(this)

        //设置顶部视图高度
        val params = top_view.layoutParams as LinearLayout.LayoutParams
        // top_view is sized to the status bar height, so content begins below the status bar while
        // the toolbar is absent.
        params.height = com.zaaach.citypicker.util.ScreenUtil.getStatusBarHeight(mActivity)
        top_view.layoutParams = params
        //初始化项目列表
        //种植
        plantLayoutManager = LinearLayoutManager(mActivity).apply {
            this.setOrientation(LinearLayoutManager.VERTICAL)
        }
        // The second argument is the type code; the adapter is handed the same projectList as all
        // the others.
        plantAdapter = AllPlantProjectAdapter(projectList, 1)
        plantAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ProjectItemEntity
                ProjectDetailActivity.start(mActivity, item)
            }
        })
        plantAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ProjectItemEntity
                if (view.id == R.id.civ_user) {
                    ProjectShopActivity.startWithShop(mActivity, item.shop)
                }
            }
        })
        //体验
        experienceLayoutManager = LinearLayoutManager(mActivity).apply {
            this.setOrientation(LinearLayoutManager.VERTICAL)
        }
        experienceAdapter = AllPlantProjectAdapter(projectList, 2)
        experienceAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ProjectItemEntity
                ExperienceDetailActivity.start(mActivity, item.id)
            }
        })
        experienceAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ProjectItemEntity
                if (view.id == R.id.civ_user)
                    ProjectShopActivity.startWithShop(mActivity, item.shop)
            }
        })

        //严选
        strictLayoutManager = GridLayoutManager(mActivity, 2)
        strictAdapter = AllPlantProjectAdapter(projectList, 3)
        strictAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as ProjectItemEntity
                StrictSelectProjectDetailActivity.start(mActivity, item.id)
            }
        })

        //兑换
        energyLayoutManager = GridLayoutManager(mActivity, 2)
        energyAdapter = AllPlantProjectAdapter(projectList, 6)
        energyAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position) as ProjectItemEntity
                EnergyProjectDetailActivity.start(mActivity, item.id)
            }

        })

        //票券
        ticketLayoutManager = LinearLayoutManager(mActivity).apply {
            this.setOrientation(LinearLayoutManager.VERTICAL)
        }
        ticketAdapter = AllPlantProjectAdapter(projectList, 4)
        ticketAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position) as ProjectItemEntity
                TicketProjectDetailActivity.start(mActivity, item.id)
            }

        })
        ticketAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position) as ProjectItemEntity
                if (view.id == R.id.civ_user) {
                    ProjectShopActivity.startWithShop(mActivity, item.shop)
                }
            }
        })

        // Must run before the initialTags block. initTagClouds assigns historyTags from Hawk.get for
        // this type, so running it afterwards would replace the list the initial tag was just
        // added to.
        initTagClouds()
        loadRecommendTags()

        if (initialTags != null) {
            // The search uses the tag's own filter and key, not "name", and runs with the default
            // filters, since nothing has changed them yet.
            searchField = initialTags!!.filter
            keyword = initialTags!!.key
            searchProjects()
            et_search.setText(initialTags?.key)
            // A null or empty history is replaced by a fresh list before the tag is added.
            if (historyTags == null || historyTags!!.size == 0) {
                historyTags = ArrayList()
            }
            // contains and remove depend on TagsBean equality; an equal tag is moved to the front
            // rather than listed twice.
            if (historyTags?.contains(initialTags!!)!!) {
                historyTags?.remove(initialTags!!)
            }
            historyTags?.add(0, initialTags!!)
            when (type) {
                1 -> {
                    Hawk.put("rz_tags", historyTags)
                }
                2 -> {
                    Hawk.put("ty_tags", historyTags)
                }
                3 -> {
                    Hawk.put("yx_tags", historyTags)
                }
                4 -> {
                    Hawk.put("mp_tags", historyTags)
                }
                6 -> {
                    Hawk.put("dh_tags", historyTags)
                }
            }
        }

        districtList = ArrayList()
        districtChecked = ArrayList()
        rlv.apply {
            // Three region chips per row. The grid is inside other content, so it doesn't take
            // focus and doesn't scroll on its own.
            layoutManager = GridLayoutManager(mActivity, 3)
            isFocusable = false
            isNestedScrollingEnabled = false
            districtAdapter = object : com.zhy.adapter.recyclerview.CommonAdapter<TagsBean>(
                mActivity,
                R.layout.item_search_city,
                districtList
            ) {
                override fun convert(holder: com.zhy.adapter.recyclerview.base.ViewHolder, districtTag: TagsBean, position: Int) {
                    val rlBg = holder.getView(R.id.rl_bg) as RelativeLayout
                    val tvCity = holder.getView(R.id.tv_city) as TextView
                    // Reads the check flag at the same position, which relies on districtChecked
                    // being as long as districtList.
                    val checked = districtChecked!![position]
                    if (checked) {
                        rlBg.setBackgroundResource(R.mipmap.yx_screen_delete)
                        tvCity.setTextColor(mActivity.resources.getColor(R.color.color_main))
                    } else {
                        rlBg.setBackgroundResource(R.drawable.cdcdcdc_round_r15)
                        tvCity.setTextColor(mActivity.resources.getColor(R.color.color_323232))
                    }
                    // The chip shows the most specific non-empty level: district, else city, else
                    // province. An entry with an empty district and city "B" shows "B".
                    if (TextUtils.isEmpty(districtTag.district)) {
                        if (TextUtils.isEmpty(districtTag.city)) {
                            tvCity.text = districtTag.province
                        } else {
                            tvCity.text = districtTag.city
                        }
                    } else {
                        tvCity.text = districtTag.district
                    }
                }

            }.apply {
                this.setOnItemClickListener(object : com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                        // Makes the selection single and toggleable. With entry 0 checked, tapping
                        // 2 unchecks 0 and checks 2; tapping 2 again leaves nothing checked.
                        val size = districtList!!.size
                        for (index in 0 until size) {
                            if (index == position) {
                                val check = districtChecked!![index]
                                if (check) {
                                    districtChecked!![index] = false
                                } else {
                                    districtChecked!![index] = true
                                }
                            } else {
                                districtChecked!![index] = false
                            }
                        }
                        val district = districtList!![position].district
                        val city = districtList!![position].city
                        val province = districtList!![position].province
                        // The region values are cleared, then, for a checked entry, only the most
                        // specific non-empty level is written. An entry with an empty district and
                        // city "A" sets city alone; unchecking an entry leaves no region set.
                        this@AllSearchActivity.province = ""
                        this@AllSearchActivity.city = ""
                        this@AllSearchActivity.district = ""
                        if (districtChecked!![position]) {
                            if (TextUtils.isEmpty(district)) {
                                if (TextUtils.isEmpty(city)) {
                                    this@AllSearchActivity.province = province
                                } else {
                                    this@AllSearchActivity.city = city
                                }
                            } else {
                                this@AllSearchActivity.district = district
                            }
                        }
                        // The whole grid is refreshed because the row that was checked before may
                        // also have changed.
                        districtAdapter!!.notifyDataSetChanged()
                    }

                    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                        return false
                    }
                })
            }
            adapter = districtAdapter
        }
        // Fills districtList and districtChecked asynchronously; until the response arrives the
        // grid is empty.
        loadRegionTags()
    }

    override fun createHelper(): StatusBarTintManager {
        return super.createHelper()
    }

    // Loads this type's history from Hawk and shows the history block only if it has entries. It
    // creates the recommend adapter over the still-empty recommendTags and attaches the click
    // handlers for both clouds.
    private fun initTagClouds() {
        when (type) {
            1 -> {
                historyTags = Hawk.get("rz_tags") as ArrayList<TagsBean>?
            }
            2 -> {
                historyTags = Hawk.get("ty_tags") as ArrayList<TagsBean>?
            }
            3 -> {
                historyTags = Hawk.get("yx_tags") as ArrayList<TagsBean>?
            }
            4 -> {
                historyTags = Hawk.get("mp_tags") as ArrayList<TagsBean>?
            }
            6 -> {
                historyTags = Hawk.get("dh_tags") as ArrayList<TagsBean>?
            }
        }

        if (historyTags != null && historyTags!!.size != 0) {
            ll_histroy.visibility = View.VISIBLE
            historyAdapter = VillageTagBaseAdapter(mActivity, historyTags)
            tag_history.setAdapter(historyAdapter)
        } else {
            ll_histroy.visibility = View.GONE
        }

        // loadRecommendTags refreshes this adapter through recommendAdapter?.notifyDataSetChanged,
        // so the adapter must exist before its response arrives; initData calls this method first.
        recommendAdapter = VillageTagBaseAdapter(mActivity, recommendTags)
        tag_recommend.apply {
            setAdapter(recommendAdapter)
            setItemClickListener(object : TagCloudLayout.ItemClickListener {
                override fun onItemClick(position: Int) {
                    // A tapped recommendation is moved to the front of the history, saved under
                    // this type's key, shown in the history cloud and searched with the tag's
                    // filter. Unlike typed searches, the current sort, price and region filters
                    // are kept.
                    val bean = recommendTags[position]
                    et_search.setText(bean.key)
                    if (historyTags == null || historyTags!!.isEmpty()) {
                        historyTags = ArrayList()
                    }
                    if (historyTags?.contains(bean)!!) {
                        historyTags?.remove(bean)
                    }
                    historyTags?.add(0, bean)
                    when (type) {
                        1 -> {
                            Hawk.put("rz_tags", historyTags)
                        }
                        2 -> {
                            Hawk.put("ty_tags", historyTags)
                        }
                        3 -> {
                            Hawk.put("yx_tags", historyTags)
                        }
                        4 -> {
                            Hawk.put("mp_tags", historyTags)
                        }
                        6 -> {
                            Hawk.put("dh_tags", historyTags)
                        }
                    }
                    // Because && binds tighter than ||, and the list has just gained an entry,
                    // this rebuilds only when no history adapter exists yet, for example when the
                    // history was empty on opening.
                    if (historyAdapter == null || historyTags != null && historyTags!!.size == 0) {
                        historyAdapter = VillageTagBaseAdapter(mActivity, historyTags)
                        tag_history.setAdapter(historyAdapter)
                    } else {
                        historyAdapter?.notifyDataSetChanged(historyTags)
                    }
                    ll_histroy.visibility = View.VISIBLE
                    setSearchField(bean.filter)
                    keyword = bean.key
                    searchProjects()
                }
            })
        }
        tag_history.setItemClickListener(object : TagCloudLayout.ItemClickListener {
            override fun onItemClick(position: Int) {
                // The position indexes historyTags directly, so the cloud must show the list in
                // the same order. The tapped tag moves to the front, is saved, and is searched
                // with its own filter and the current filters.
                val bean: TagsBean? = historyTags?.get(position)
                et_search.setText(bean?.key)
                historyTags?.remove(bean)
                historyTags?.add(0, bean!!)
                when (type) {
                    1 -> {
                        Hawk.put("rz_tags", historyTags)
                    }
                    2 -> {
                        Hawk.put("ty_tags", historyTags)
                    }
                    3 -> {
                        Hawk.put("yx_tags", historyTags)
                    }
                    4 -> {
                        Hawk.put("mp_tags", historyTags)
                    }
                    6 -> {
                        Hawk.put("dh_tags", historyTags)
                    }
                }
                historyAdapter?.notifyDataSetChanged(historyTags)
                setSearchField(bean?.filter)
                keyword = bean!!.key
                searchProjects()
            }
        })
    }

    fun setSearchField(filter: String?) {
        searchField = filter
    }

    private fun recordHistoryTag(tag: String) {
        // Typed keywords are stored with filter "name", matching the searchField that typed
        // searches use, so replaying one from history gives the same query.
        val bean = TagsBean()
        bean.type = type
        bean.key = tag
        bean.filter = "name"
        // Both null and empty lists are replaced by a new list here.
        if (historyTags == null || historyTags != null && historyTags!!.size == 0) {
            historyTags = ArrayList()
        }
        if (historyTags?.contains(bean)!!) {
            historyTags?.remove(bean)
        }
        // Newest entries go first. An existing equal entry is removed beforehand, so it moves to
        // the front instead of being repeated; what counts as equal depends on TagsBean equality.
        // The when below picks one key per type code, so histories of different types never mix,
        // and other codes pass nothing to Hawk.put.
        historyTags?.add(0, bean)
        //保存历史搜索记录
        when (type) {
            1 -> {
                Hawk.put("rz_tags", historyTags)
            }
            2 -> {
                Hawk.put("ty_tags", historyTags)
            }
            3 -> {
                Hawk.put("yx_tags", historyTags)
            }
            4 -> {
                Hawk.put("mp_tags", historyTags)
            }
            6 -> {
                Hawk.put("dh_tags", historyTags)
            }
        }
    }

    // Attaches the layout manager and adapter for the given code; searchProjects calls it on every
    // non-empty response with the activity's fixed type. Grid types 3 and 6 add a
    // GridSpacingDecoration on first use, guarded by their flags so it is added only once.
    private fun applyResultLayout(type: Int) {
        when (type) {
            1 -> { //种植
                rv_search.layoutManager = plantLayoutManager
                if (plantDecorFlag == 1) {
                    rv_search.removeItemDecoration(GridSpacingDecoration(mActivity))
                    plantDecorFlag++
                }
                rv_search.adapter = plantAdapter
            }
            2 -> { //体验
                rv_search.layoutManager = experienceLayoutManager
                if (experienceDecorFlag == 1) {
                    rv_search.removeItemDecoration(GridSpacingDecoration(mActivity))
                    experienceDecorFlag++
                }
                rv_search.adapter = experienceAdapter
            }
            3 -> { //严选
                rv_search.layoutManager = strictLayoutManager
                if (strictDecorFlag == 1) {
                    rv_search.addItemDecoration(GridSpacingDecoration(mActivity))
                    strictDecorFlag++
                }
                rv_search.adapter = strictAdapter
            }
            4 -> { //票券
                rv_search.layoutManager = ticketLayoutManager
                if (ticketDecorFlag == 1) {
                    rv_search.removeItemDecoration(GridSpacingDecoration(mActivity))
                    ticketDecorFlag++
                }
                rv_search.adapter = ticketAdapter
            }
            6 -> { //兑换
                rv_search.layoutManager = energyLayoutManager
                if (energyDecorFlag == 1) {
                    rv_search.addItemDecoration(GridSpacingDecoration(mActivity))
                    energyDecorFlag++
                }
                rv_search.adapter = energyAdapter
            }
        }
    }

    /**
     * 幕布折叠/展开
     */
    private fun toggleCover() {
        //隐藏幕布
        if (coverShown) {
            // Hiding: the slide-out animation plays while the view is still visible, and the view
            // is set GONE after 300 ms, so the animation can finish first.
            Handler().postDelayed({
                ll_cover.visibility = View.GONE
            }, 300)
            val fadeOutAnima = AnimationUtils.loadAnimation(mActivity, R.anim.cp_push_right_out)
            ll_cover.startAnimation(fadeOutAnima)
            ll_cover.setBackgroundColor(mActivity.resources.getColor(R.color.color_c000))
        } else {
            // Showing: the view becomes visible and slides in, and the dimmed background is
            // applied 300 ms later.
            ll_cover.visibility = View.VISIBLE
            Handler().postDelayed({
                ll_cover.setBackgroundColor(mActivity.resources.getColor(R.color.color_c66000))
            }, 300)
            val fadeInAnima = AnimationUtils.loadAnimation(mActivity, R.anim.cp_push_right_in)
            ll_cover.startAnimation(fadeInAnima)
        }
        // The flag flips after either branch, so the next call takes the other branch.
        coverShown = !coverShown
    }

    // An empty keyword returns without a request, so sort tab taps before any search only restyle
    // the tabs. Otherwise it sends searchField, keyword, type, the region fields, the sort, the
    // price bounds and page, and fills projectList from the response.
    private fun searchProjects() {
        if (TextUtils.isEmpty(keyword)) {
            return
        }
        val call = ApiClient.getService().searchItemsSorted(
            searchField,
            keyword,
            type,
            null,
            province,
            city,
            district,
            sortType,
            sortOrder,
            minPrice,
            maxPrice,
            page
        )
        call.enqueue(object : ApiCallback<NormalResult<ProjectItemListResult>>() {
            override fun onSuccess(
                code: Int,
                result: NormalResult<ProjectItemListResult>?
            ) {
                // page is never changed in this class, so it stays 1 and every successful response
                // replaces the list rather than appending to it. The attached adapter is told at
                // once, so an empty answer leaves no earlier rows on screen.
                if (page == 1) {
                    projectList.clear()
                    rv_search.adapter?.notifyDataSetChanged()
                }
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        val item = data.item
                        // Non-empty results are appended and then the type's layout and adapter
                        // are attached. rl_empty is hidden only on this path.
                        if (item != null && item.size > 0) {
                            projectList.addAll(item)
                            applyResultLayout(type)
                            rl_empty.visibility = View.GONE
                        } else {
                            // With page fixed at 1 the list was just cleared, so any empty
                            // response shows rl_empty and the toast. A null result leaves rl_empty
                            // as it was.
                            if (projectList.size == 0) {
                                rl_empty.visibility = View.VISIBLE
                                ToastUtils.show(mActivity, "未搜索到相关的信息")
                            }
                        }
                    } else {
                        if (projectList.size == 0) {
                            rl_empty.visibility = View.VISIBLE
                            ToastUtils.show(mActivity, "未搜索到相关的信息")
                        }
                    }
                }
                // Hidden after every successful response, empty or not, so the results area
                // replaces it once any search has answered.
                nsv_sv.visibility = View.GONE
            }
        })
    }

    // Fetches the pages tagged with the region label, parses the first page's content as
    // VillagePageContent and loads its tags into the region grid, with each entry unchecked.
    fun loadRegionTags() {
        val call = ApiClient.getService().listPagesByTag("已开通县市")
        call.enqueue(object : ApiCallback<NormalResult<PageListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<PageListResult>?) {
                if (result != null) {
                    val data = result.data
                    if (data != null) {
                        val pages = data.pages
                        if (pages != null && pages.size > 0) {
                            val entity = pages[0]
                            if (entity != null) {
                                val content = entity.content
                                if (!TextUtils.isEmpty(content)) {
                                    val villagePageContent = JsonUtils.fromJson(
                                        content,
                                        com.nordator.miaoke.entities.VillagePageContent::class.java
                                    )
                                    if (villagePageContent != null) {
                                        val tags = villagePageContent.tags
                                        if (tags != null) {
                                            districtList!!.clear()
                                            districtChecked!!.clear()
                                            districtList!!.addAll(tags)
                                            // One false flag is added per region, which restores
                                            // the equal-length rule between districtList and
                                            // districtChecked.
                                            val size = districtList!!.size
                                            for (i in 0 until size) {
                                                districtChecked!!.add(false)
                                            }
                                            districtAdapter?.notifyDataSetChanged()
                                            // Returning here skips the statement at the end; every
                                            // path where a step is null or empty falls through to
                                            // it.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ll_recommend.visibility = View.GONE
            }

        })
    }

    // The page title is chosen by type code. The first page's JSON content supplies the
    // recommended tags; on success ll_recommend is shown, and any missing step hides it instead.
    fun loadRecommendTags() {
        var title = ""
        when (type) {
            1 -> title = "种植推荐搜索"
            2 -> title = "体验推荐搜索"
            3 -> title = "严选推荐搜索"
            4 -> title = "票券推荐搜索"
            6 -> title = "兑换推荐搜索"
        }
        val call = ApiClient.getService().listPagesByTag(title)
        call.enqueue(object : ApiCallback<NormalResult<PageListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<PageListResult>?) {
                if (result != null) {
                    // Each let and apply exits quietly on null; only a full parse reaches the
                    // return, and every other path falls through to hide the block.
                    result.data?.let {
                        it.pages?.let {
                            it.apply {
                                if (size > 0) {
                                    get(0)?.apply {
                                        val content = this.content
                                        if (!TextUtils.isEmpty(content)) {
                                            val villagePageContent = JsonUtils.fromJson(content, com.nordator.miaoke.entities.VillagePageContent::class.java)
                                            if (villagePageContent != null) {
                                                val tags = villagePageContent.tags
                                                if (tags != null) {
                                                    recommendTags.clear()
                                                    recommendTags.addAll(tags)
                                                    ll_recommend.visibility = View.VISIBLE
                                                    recommendAdapter?.notifyDataSetChanged(recommendTags)
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                ll_recommend.visibility = View.GONE
            }

        })
    }

    // Returns the sort tabs to the default first tab and clears sort, price and region values,
    // including the price inputs, so the next search is unfiltered.
    fun resetFilters() {
        tv_1.setTextColor(mActivity.resources.getColor(R.color.color_main))
        tv_2.setTextColor(mActivity.resources.getColor(R.color.color_555555))
        tv_3.setTextColor(mActivity.resources.getColor(R.color.color_555555))
        line1.visibility = View.VISIBLE
        line2.visibility = View.GONE
        line3.visibility = View.GONE
        iv_price.setImageResource(R.mipmap.yx_price_gray)
        sortState = defaultSortState
        sortType = ""
        sortOrder = "asc"
        minPrice = -1
        et_low_price.setText("")
        maxPrice = -1
        et_up_price.setText("")
        province = ""
        city = ""
        district = ""
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Default order: empty sortType, ascending. The price icon goes grey and the price
            // cycle restarts.
            R.id.rl_1 -> {
                tv_1.setTextColor(mActivity.resources.getColor(R.color.color_main))
                tv_2.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                tv_3.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                line1.visibility = View.VISIBLE
                line2.visibility = View.GONE
                line3.visibility = View.GONE
                iv_price.setImageResource(R.mipmap.yx_price_gray)
                sortState = defaultSortState
                sortType = ""
                sortOrder = "asc"
                searchProjects()
            }
            // Sort type "2", always ascending. The price cycle is reset, so the next price tap
            // starts at ascending.
            R.id.rl_2 -> {
                tv_1.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                tv_2.setTextColor(mActivity.resources.getColor(R.color.color_main))
                tv_3.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                line1.visibility = View.GONE
                line2.visibility = View.VISIBLE
                line3.visibility = View.GONE
                iv_price.setImageResource(R.mipmap.yx_price_gray)
                sortState = defaultSortState
                sortType = "2"
                sortOrder = "asc"
                searchProjects()
            }
            R.id.rl_3 -> {
                tv_1.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                tv_2.setTextColor(mActivity.resources.getColor(R.color.color_555555))
                tv_3.setTextColor(mActivity.resources.getColor(R.color.color_main))
                line1.visibility = View.GONE
                line2.visibility = View.GONE
                line3.visibility = View.VISIBLE
                // Price cycle: default goes to up (asc), up goes to down (desc), and down goes
                // back to up (asc). Three taps from default give asc, desc, asc.
                if (sortState == defaultSortState) {
                    sortState = sortUpState
                    iv_price.setImageResource(R.mipmap.yx_price_up)
                    sortOrder = "asc"
                } else if (sortState == sortUpState) {
                    sortState = sortDownState
                    iv_price.setImageResource(R.mipmap.yx_price_down)
                    sortOrder = "desc"
                } else if (sortState == sortDownState) {
                    sortState = sortUpState
                    iv_price.setImageResource(R.mipmap.yx_price_up)
                    sortOrder = "asc"
                }
                sortType = "1"
                searchProjects()
            }
            R.id.rl_4 -> {
                toggleCover()
            }
            // Tapping the dim area hides the cover at once with no animation. It flips coverShown
            // so the next rl_4 tap shows the cover again.
            R.id.ll_cover -> {
                coverShown = !coverShown
                ll_cover.visibility = View.GONE
            }
            R.id.iv_back -> {
                finish()
            }
            // Same steps as the enter key in the search box: record non-empty input, search by
            // "name" with the filters reset.
            R.id.tv_search -> {
                val key = et_search.text.toString().trim()
                //记录历史搜索
                if (!TextUtils.isEmpty(key)) {
                    recordHistoryTag(key)
                }
                //执行搜索
                searchField = "name"
                keyword = key
                resetFilters()
                searchProjects()
            }
            // Clears the list in place and hands the empty list to Hawk.put under this type's key,
            // then hides the history block.
            R.id.iv_detele -> {
                // Only the in-memory list and its Hawk entry are changed; the history adapter is
                // not notified, and the block is hidden instead.
                historyTags?.clear()
                when (type) {
                    1 -> {
                        Hawk.put("rz_tags", historyTags)
                    }
                    2 -> {
                        Hawk.put("ty_tags", historyTags)
                    }
                    3 -> {
                        Hawk.put("yx_tags", historyTags)
                    }
                    4 -> {
                        Hawk.put("mp_tags", historyTags)
                    }
                    6 -> {
                        Hawk.put("dh_tags", historyTags)
                    }
                }
                ll_histroy.visibility = View.GONE
            }
        }
    }

    // type (default 1) and the optional tag are read before super.onCreate, so they are set before
    // anything the base class starts there. ll_shai is shown only for types 3 and 6; other codes
    // leave its visibility unchanged.
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        initialTags = intent.getSerializableExtra("tags") as TagsBean?
        super.onCreate(savedInstanceState)
        hideColorStatusBarInHere(true)
        when (type) {
            1 -> {
                ll_shai.visibility = View.GONE
            }
            2 -> {
                ll_shai.visibility = View.GONE
            }
            3 -> {
                ll_shai.visibility = View.VISIBLE
            }
            4 -> {
                ll_shai.visibility = View.GONE
            }
            6 -> {
                ll_shai.visibility = View.VISIBLE
            }
        }

    }

    // Clears the price and region filters, unchecks every region chip and closes the cover without
    // searching; the next search uses the cleared values.
    fun restartShai(v: View?) {
        minPrice = -1
        et_low_price.setText("")
        maxPrice = -1
        et_up_price.setText("")
        province = ""
        city = ""
        district = ""
        val size = districtList!!.size
        for (i in 0 until size) {
            districtChecked!![i] = false
        }
        districtAdapter!!.notifyDataSetChanged()
        toggleCover()
    }

    // An empty input means no bound; otherwise the entered number is multiplied by 100, e.g. "15"
    // and "" give minPrice 1500 and maxPrice -1. It then searches with the current keyword and
    // closes the cover.
    fun sureShai(v: View?) {
        if (!TextUtils.isEmpty(et_low_price.text.toString())) {
            minPrice = et_low_price.text.toString().toInt() * 100
        } else {
            minPrice = -1
        }
        if (!TextUtils.isEmpty(et_up_price.text.toString())) {
            maxPrice = et_up_price.text.toString().toInt() * 100
        } else {
            maxPrice = -1
        }
        searchProjects()
        toggleCover()
    }
}
