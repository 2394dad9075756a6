/*
 * Builds a tabbed list screen from tags fetched by the tag "严选". loadTags reads the first returned
 * page and parses its JSON content into VillagePageContent. Each tag with a non-empty key goes
 * into tagList and titleList at the same index. setupTabs then shows one BoutiListFragment per tag
 * in a ViewPager. When there are no tags, it places a single default fragment in
 * fl_container_inside instead. The sort button opens a TopPopup of the titles that jumps the pager
 * to the chosen tab, and the toolbar offers search and back.
 */
package com.nordator.miaoke.ui.discover

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.nordator.miaoke.ResourceIds
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.entities.TagsBean
import com.nordator.miaoke.entities.VillagePageContent
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.PageListResult
import com.nordator.miaoke.widgets.popu.OptionAdapter
import com.nordator.miaoke.widgets.popu.TopPopup
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaokecore.utils.JsonUtils
import java.util.WeakHashMap

class AllBoutiqueActivity : AbsActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_all_boutique
    }

    private var mToolbar: Toolbar? = null
    private var topPopup: TopPopup? = null

    private val titleList = arrayListOf<String>()
    /**
     * titleList and tagList are filled together in loadTags, so index i in both refers to the same
     * tag; the bounds-checked accessors below depend on that alignment.
     */
    private val tagList = arrayListOf<TagsBean>()
    /**
     * Fragments are keyed by tab title; only the first tab with a given title is cached. Weak
     * keys let the map drop an entry once nothing else holds that title string.
     */
    private val fragmentCache = WeakHashMap<String, BoutiListFragment>()

    override fun initData(savedInstanceState: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        val sortButton = findViewById<View>(R.id.img_sort) as ImageView
        val tlTabs = findViewById<TabLayout>(R.id.mpts_tab_layout)
        tlTabs.setIndicatorWidth(this.resources.getDimensionPixelOffset(R.dimen.x50))

        loadTags()

        sortButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null != topPopup) {
                    topPopup = null
                }
                val vpContainer = findViewById<ViewPager>(R.id.vp)
                val currentItem = vpContainer.currentItem
                // The popup receives the current page index and the title list; picking an entry
                // moves the pager to that position and then dismisses the popup.
                topPopup = TopPopup(mActivity, titleList, currentItem, object : OptionAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        vpContainer.currentItem = position
                        topPopup?.dismiss()
                    }
                })
                topPopup?.showPopupWindow()
            }
        })
    }

    /**
     * These are the argument keys used when setupTabs builds the fallback fragment by hand.
     */
    private val titleKey = "title"
    private val filterKey = "filter"
    private val nodeIdKey = "nodeid"
    private val energyKey = "energy"
    private val typeKey = "type"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun createToolbar(parent: ViewGroup): Toolbar? {
        mToolbar = LayoutInflater.from(mActivity).inflate(R.layout.bar_yan_xuan, parent, false) as Toolbar
        mToolbar?.findViewById<View>(R.id.tv_search)?.setOnClickListener(this)
        mToolbar?.findViewById<View>(R.id.iv_back)?.setOnClickListener(this)
        return mToolbar
    }

    /**
     * Like the other accessors here, it returns a neutral value ("" or -1) for an out-of-range
     * index instead of throwing; for example, index 5 with 3 tags gives "".
     */
    private fun tagNodeIdAt(index: Int): String {
        return if (index >= 0 && index < tagList.size) {
            // A null bannernodeid is also turned into "".
            tagList[index].bannernodeid ?: ""
        } else {
            ""
        }
    }

    private fun tagFilterAt(index: Int): String {
        return if (index >= 0 && index < tagList.size) {
            tagList[index].filter
        } else {
            ""
        }
    }

    private fun titleAt(position: Int): String {
        return if (position >= 0 && position < titleList.size) {
            titleList[position]
        } else {
            ""
        }
    }

    private fun tagTypeAt(index: Int): Int {
        return if (index >= 0 && index < tagList.size) {
            tagList[index].type
        } else {
            -1
        }
    }

    /**
     * The request runs asynchronously. In onSuccess, titleList is cleared and then rebuilt from
     * the tags of the first page's content. setupTabs is called only when the response has
     * non-null data.
     */
    fun loadTags() {
        val call = ApiClient.getService().listPagesByTag("严选")
        call.enqueue(object : ApiCallback<NormalResult<PageListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<PageListResult>?) {
                titleList.clear()
                result?.data?.let { data ->
                    data.pages?.takeIf {
                        it.size > 0
                    }?.let {
                        // Only the first page is read, and its content must be a non-empty JSON
                        // string before it is parsed.
                        it[0]?.content?.takeIf {
                            !TextUtils.isEmpty(it)
                        }?.let {
                            JsonUtils.fromJson(it, VillagePageContent::class.java)
                        }?.tags?.let {
                            if (it.size > 0) {
                                for (tag in it) {
                                    // Tags with an empty key are skipped for both lists, which
                                    // keeps their indices aligned.
                                    if (!TextUtils.isEmpty(tag.key)) {
                                        tagList.add(tag)
                                        titleList.add(tag.key)
                                    }
                                }
                            }
                        }
                    }
                    // This runs even when no tags were parsed; setupTabs then picks the fallback
                    // layout.
                    setupTabs()
                }
            }
        })
    }

    private fun setupTabs() {
        // If the layout has no ll_has_tag view, the method returns without changing anything.
        findViewById<LinearLayout>(R.id.ll_has_tag) ?: return
        if (titleList.size > 0) {
            //有tag
            findViewById<LinearLayout>(R.id.ll_has_tag)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_sort)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_container_inside)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE

            // The pager reads titles, filters, node ids and types by position through the
            // accessors, so it follows titleList and tagList as they are at call time.
            val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {

                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titleAt(position)
                }

                override fun getItem(position: Int): Fragment {
                    val title = titleAt(position)
                    val filter = tagFilterAt(position)
                    val nodeId = tagNodeIdAt(position)
                    val type = tagTypeAt(position)
                    // Only the first occurrence of a title is cached. With titles ["A","B","A"],
                    // position 2 finds indexOf("A") = 0 ≠ 2, so it gets a new fragment each time,
                    // while position 0 is stored and reused.
                    var frg = if (titleList.indexOf(title) == position) fragmentCache[title] else null
                    if (null == frg) {
                        frg = BoutiListFragment.create(title, filter, nodeId, type)
                        if (titleList.indexOf(title) == position) fragmentCache[title] = frg
                    } else {
                        // A reused cached fragment is told to refresh through
                        // notifyFragmentChanged instead of being recreated.
                        frg?.notifyFragmentChanged()
                    }
                    return frg
                }
            }
            findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter
            findViewById<TabLayout>(R.id.mpts_tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
        } else {
            //无tag，显示默认列表
            findViewById<LinearLayout>(R.id.ll_has_tag).visibility = View.GONE
            findViewById<ImageView>(R.id.img_sort).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_container_inside).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            // The fallback fragment gets an empty title and filter plus a fixed node id and type,
            // built through arguments instead of BoutiListFragment.create.
            val boutiFrg = BoutiListFragment()
            val args = Bundle()
            args.putString(titleKey, "")
            args.putString(filterKey, "")
            args.putString(nodeIdKey, "37")
            args.putInt(typeKey, 3)
            boutiFrg.arguments = args
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved, which can happen because this runs from a network callback; the
            // transaction may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_inside, boutiFrg).commitAllowingStateLoss()
        }
    }

    /**
     * This listener handles only the two toolbar views registered in createToolbar: search opens
     * AllSearchActivity, and back finishes this activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                //全局搜索
                AllSearchActivity.start(mActivity, 3, null)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }
}
