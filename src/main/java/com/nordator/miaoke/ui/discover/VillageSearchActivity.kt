/*
 * Runs a search screen for town and village shops: the user types a key or taps a saved or
 * recommended tag, and results fill a list below. Search history is a list of TagsBean kept in
 * Hawk under "tags", with the newest entry first. Recommended tags come from a server page found
 * by a fixed tag name. Each search calls one of two shop endpoints, depending on whether a stored
 * location exists. Each result is appended to townShops, the same list instance the result adapter
 * holds, so that list must be changed in place and the adapter notified afterwards.
 */
package com.nordator.miaoke.ui.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.MyScrollView
import com.nordator.miaoke.entities.ProjectShopEntity
import com.nordator.miaoke.entities.TagsBean
import com.nordator.miaoke.entities.VillagePageContent
import com.nordator.miaoke.entities.YellowListBean
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.PageListResult
import com.nordator.miaoke.ui.adapter.VillageSearchNewAdapter
import com.nordator.miaoke.ui.country.YellowDetailActivity
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout
import com.nordator.miaoke.widgets.tagcloud.VillageTagBaseAdapter
import com.nordator.miaokecore.utils.JsonUtils
import com.orhanobut.hawk.Hawk

class VillageSearchActivity : AbsActivity(), View.OnClickListener {
    /**
     * Stays null until initTagClouds reads Hawk, and is replaced with a new list whenever it is
     * null or empty at the moment a tag is added.
     */
    private var historyTags: ArrayList<TagsBean>? = null
    private var historyAdapter: VillageTagBaseAdapter? = null
    /**
     * This same instance is handed to recommendAdapter, so loadRecommendTags refills it with clear
     * and addAll rather than replacing it.
     */
    private var recommendTags = arrayListOf<TagsBean>()
    private var recommendAdapter: VillageTagBaseAdapter? = null
    var searchAdapter: VillageSearchNewAdapter? = null
        private set
    /**
     * Only null is compared here: while it is null, each successful search clears townShops before
     * adding results, so every search replaces the previous list.
     */
    private var villageId: String? = null
    private var page = 1
    private var filter: String? = "name"

    private var province: String? = null
    private var city: String? = null
    private var district: String? = null
    private var town: String? = null
    /**
     * Backs searchAdapter by reference; a new list assigned here would no longer be shown by the
     * adapter.
     */
    private val townShops = arrayListOf<YellowListBean.DataBean.TownShopsBean>()

    private fun initTagClouds() {
        historyTags = Hawk.get<ArrayList<TagsBean>>("tags")
        // Hides the history section when nothing is stored; historyAdapter then stays null until a
        // recommended tag is tapped.
        if (historyTags == null || historyTags!!.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_histroy).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_histroy).visibility = View.VISIBLE
            historyAdapter = VillageTagBaseAdapter(mActivity, historyTags)
            findViewById<TagCloudLayout>(R.id.grid_history).setAdapter(historyAdapter)
        }
        recommendAdapter = VillageTagBaseAdapter(mActivity, recommendTags)
        (findViewById<TagCloudLayout>(R.id.gv_hot)).setAdapter(recommendAdapter)
        // Tapping a recommended tag copies it to the top of history, saves it, then searches with
        // the tag's own filter.
        findViewById<TagCloudLayout>(R.id.gv_hot).setItemClickListener { position ->
            val tagsBean = recommendTags[position]
            findViewById<EditText>(R.id.et_search).setText(tagsBean.key)
            if (historyTags.isNullOrEmpty()) {
                historyTags = ArrayList()
            }
            // The contains and remove calls depend on TagsBean equality, so a repeated tag moves
            // to the front instead of appearing twice.
            if (historyTags?.contains(tagsBean) == true) {
                historyTags?.remove(tagsBean)
            }
            historyTags?.add(0, tagsBean)
            Hawk.put("tags", historyTags)
            // After an empty start there is no adapter on grid_history yet, so one is created and
            // attached; otherwise the existing one is refreshed.
            if (historyAdapter == null || historyTags?.isEmpty() == true) {
                historyAdapter = VillageTagBaseAdapter(mActivity, historyTags)
                findViewById<TagCloudLayout>(R.id.grid_history).setAdapter(historyAdapter)
            } else {
                historyAdapter?.notifyDataSetChanged(historyTags)
            }
            findViewById<LinearLayout>(R.id.ll_histroy).visibility = View.VISIBLE
            setFilter(tagsBean.filter)
            search(tagsBean.key)
        }
        // Position indexes historyTags directly, so the adapter's items must be in the same order
        // as this list.
        findViewById<TagCloudLayout>(R.id.grid_history).setItemClickListener { position ->
            val tagsBean = historyTags?.get(position)
            findViewById<EditText>(R.id.et_search).setText(tagsBean?.key)
            historyTags?.remove(tagsBean)
            historyTags?.add(0, tagsBean!!)
            Hawk.put("tags", historyTags)
            historyAdapter?.notifyDataSetChanged(historyTags)
            setFilter(tagsBean?.filter)
            search(tagsBean?.key)
        }
    }

    /**
     * Called only after a search succeeds, so failed searches add nothing to history.
     */
    private fun addHistoryTag(searchKey: String?, filter: String?) {
        val tagsBean = TagsBean()
        tagsBean.key = searchKey
        // The filter is the one current when the search was sent, passed in by search.
        tagsBean.filter = filter
        if (historyTags.isNullOrEmpty()) {
            historyTags = ArrayList()
        }
        if (historyTags?.contains(tagsBean) == true) {
            historyTags?.remove(tagsBean)
        }
        historyTags?.add(0, tagsBean)
        Hawk.put("tags", historyTags)
        // With historyAdapter null, the notify call is skipped, so the saved tag appears only the
        // next time the screen opens or after a recommended tag builds the adapter.
        historyAdapter?.notifyDataSetChanged(historyTags)
    }

    fun loadRecommendTags() {
        // Only success is handled here; the recommend section's visibility changes only when this
        // callback runs.
        ApiClient.getService().listPagesByTag("乡村推荐搜索").enqueue(object : ApiCallback<NormalResult<PageListResult>>() {
            override fun onSuccess(t: Int, value: NormalResult<PageListResult>?) {
                // Only the first page's content string is read, and it is parsed as JSON into
                // VillagePageContent.
                value?.data?.pages?.let {
                    if (it.isNotEmpty()) {
                        val content = it[0]?.content
                        if (!TextUtils.isEmpty(content)) {
                            val pageContent = JsonUtils.fromJson(content, VillagePageContent::class.java)
                            pageContent?.tags?.let { list ->
                                recommendTags.clear()
                                recommendTags.addAll(list)
                                findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.VISIBLE
                                recommendAdapter?.notifyDataSetChanged(recommendTags)
                                // Returning here skips the GONE line below; any missing step, such
                                // as no pages, empty content or null tags, falls through and hides
                                // the section.
                                return
                            }
                        }
                    }
                }
                findViewById<LinearLayout>(R.id.ll_recommend).visibility = View.GONE
            }
        })
    }

    private fun search(searchKey: String?) {
        if (TextUtils.isEmpty(searchKey)) {
            return
        }
        // The filter is copied before the request so the history entry records the filter that was
        // in effect when this search was sent, even if setFilter runs before the reply.
        val filter = this.filter
        // Both default to 0.0, and both must be non-zero to use the location endpoint. For
        // example, latitude 0.0 with longitude 116.4 takes the node endpoint below.
        val latitude = Hawk.get("mLocLatitude", 0.0)
        val longitude = Hawk.get("mLocLongitude", 0.0)
        if (latitude != 0.0 && longitude != 0.0) {
            ApiClient.getService().listAwayTownShops(
                    page,
                    null,
                    searchKey,
                    province,
                    city,
                    district,
                    town,
                    null,
                    null,
                    null,
                    longitude,
                    latitude,
                    1
            ).enqueue(object : ApiCallback<YellowListBean>() {
                override fun handleError(errCode: Int, errorBean: ErrorResult.ErrorBean) {
                    super.handleError(errCode, errorBean)
                }

                // The local townShops defined below shadows the field, so the field is reached
                // through this@VillageSearchActivity.
                override fun onSuccess(t: Int, body: YellowListBean) {
                    addHistoryTag(searchKey, filter)
                    if (villageId == null) {
                        townShops.clear()
                    }
                    val townShops = body.data.town_shops
                    if (townShops != null && townShops.size > 0) {
                        for (i in townShops.indices) {
                            townShops[i].key = searchKey
                            this@VillageSearchActivity.townShops.add(townShops[i])
                        }
                    }
                    // On this path the empty view is shown only when the merged list has no
                    // entries.
                    findViewById<RelativeLayout>(R.id.rl_empty).visibility =
                            if (this@VillageSearchActivity.townShops.isEmpty()) View.VISIBLE else View.GONE
                    findViewById<MyScrollView>(R.id.nsv_sv).visibility = View.GONE

                    searchAdapter?.notifyDataSetChanged()
                }
            })
        } else {
            ApiClient.getService().listTownShopsByNode(
                    villageId,
                    null,
                    searchKey,
                    province,
                    city,
                    district,
                    town,
                    null,
                    null,
                    null).enqueue(object : ApiCallback<YellowListBean>() {
                override fun handleError(errCode: Int, errorBean: ErrorResult.ErrorBean) {
                    super.handleError(errCode, errorBean)
                }

                // On this path the four type entries are added even when no shops come back, so
                // the list is never empty here.
                override fun onSuccess(t: Int, body: YellowListBean) {
                    addHistoryTag(searchKey, filter)
                    if (villageId == null) {
                        townShops.clear()
                        // Four fixed category entries lead the result list
                        for (i in 0..3) {
                            val bean = YellowListBean.DataBean.TownShopsBean()
                            if (i == 0) {
                                bean.type = 1
                            } else if (i == 1) {
                                bean.type = 2
                            } else if (i == 2) {
                                bean.type = 3
                            } else if (i == 3) {
                                bean.type = 4
                            }
                            bean.key = searchKey
                            townShops.add(bean)
                        }
                    }
                    val shops = body.data.town_shops
                    if (shops != null && shops.size > 0) {
                        for (i in shops.indices) {
                            shops[i].key = searchKey
                            townShops.add(shops[i])
                        }
                        // The empty view is only hidden on this path; when no shops come back, its
                        // visibility is left unchanged.
                        findViewById<RelativeLayout>(R.id.rl_empty).visibility = View.GONE
                    }
                    // Hides the scroll view nsv_sv once results arrive, on both paths.
                    findViewById<MyScrollView>(R.id.nsv_sv).visibility = View.GONE
                    searchAdapter?.notifyDataSetChanged()
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        // Each cast needs a String stored under the key. A missing value leaves the field null,
        // and a non-string value throws here.
        province = Hawk.get<Any>("province") as String?
        city = Hawk.get<Any>("city") as String?
        district = Hawk.get<Any>("district") as String?
        town = Hawk.get<Any>("town") as String?
        findViewById<EditText>(R.id.et_search).setOnKeyListener(View.OnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // KEYCODE_ENTER on key down returns false and passes through; the search runs
                // once, on key up, and that event is consumed.
                if (keyEvent.action == KeyEvent.ACTION_UP) {
                    val searchKey = findViewById<EditText>(R.id.et_search).text.toString().trim()
                    // Typed searches always use the "name" filter; only tag taps can set a
                    // different one.
                    setFilter("name")
                    search(searchKey)
                    return@OnKeyListener true
                }
                return@OnKeyListener false
            } else {
                false
            }
        })
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_detele).setOnClickListener(this)
        // townShops must exist before the adapter is built on it, and the adapter must exist
        // before any search reply calls notifyDataSetChanged.
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val rvSearch = findViewById<RecyclerView>(R.id.rv_search)
        rvSearch.layoutManager = layoutManager
        searchAdapter = VillageSearchNewAdapter(townShops)
        rvSearch.adapter = searchAdapter
        searchAdapter?.setOnItemClickListener { adapter, view, position ->
            val townShopsBean = adapter.getItem(position) as YellowListBean.DataBean.TownShopsBean
            val type = townShopsBean.type
            val key = townShopsBean.key
            val tagsBean = TagsBean()
            tagsBean.key = key
            tagsBean.type = type
            tagsBean.filter = "name"
            // Type 0 entries are shops: a positive shop_id opens ProjectShopActivity with the id
            // as a string, and any other shop opens YellowDetailActivity by id.
            if (type == 0) {
                if (townShopsBean.shop_id > 0) {
                    val bean = ProjectShopEntity()
                    bean.shop_id = "" + townShopsBean.shop_id
                    bean.province = townShopsBean.province
                    bean.telephone = townShopsBean.telephone
                    ProjectShopActivity.startWithShop(mActivity, bean)
                } else
                    YellowDetailActivity.start(mActivity, townShopsBean.id)
            } else {
                // The tag passed on carries the entry's key and type, with the filter fixed to
                // "name".
                AllSearchActivity.start(mActivity, type, tagsBean)
            }
        }
        // initTagClouds must run first so that recommendAdapter exists when the loadRecommendTags
        // reply calls notifyDataSetChanged on it.
        initTagClouds()
        loadRecommendTags()
    }

    fun setFilter(filter: String?) {
        this@VillageSearchActivity.filter = filter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.iv_detele -> {
                // The list is cleared in place and the empty list is saved; historyAdapter is not
                // notified, only the section is hidden.
                historyTags?.clear()
                Hawk.put("tags", historyTags)
                findViewById<LinearLayout>(R.id.ll_histroy).visibility = View.GONE
            }
            R.id.tv_search -> {
                val searchKey = findViewById<EditText>(R.id.et_search).text.toString().trim()
                // Has the same effect as setFilter("name"), which the Enter key path uses.
                filter = "name"
                search(searchKey)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_village_search
    /**
     * No toolbar is created; back and search are handled by iv_back and tv_search from the layout.
     */
    override fun createToolbar(parent: ViewGroup?): Toolbar? = null


    companion object Launcher {

        /**
         * Opens the screen with no extras; all starting state comes from Hawk.
         */
        fun start(context: Activity) {
            context.startActivity(Intent(context, VillageSearchActivity::class.java))
        }

    }
}
