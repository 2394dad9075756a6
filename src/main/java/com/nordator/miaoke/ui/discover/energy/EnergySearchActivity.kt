/*
 * Lists energy-exchange goods split into tabs built from server-supplied tags. loadExchangeTags()
 * fetches pages tagged 兑换, parses the first page's JSON content and fills tagList and titleList in
 * step, so index i in both refers to the same tag. refreshTabLayout() then either binds a
 * ViewPager and TabLayout with one BoutiListFragment per title or, when no titles arrived, shows a
 * single fallback fragment in a plain container. The sort button opens a TopPopup over titleList
 * that jumps the pager to the chosen page, and the custom toolbar routes search and back taps to
 * onClick().
 */
package com.nordator.miaoke.ui.discover.energy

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
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.entities.TagsBean
import com.nordator.miaoke.entities.VillagePageContent
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.PageListResult
import com.nordator.miaoke.ui.discover.AllSearchActivity
import com.nordator.miaoke.ui.discover.BoutiListFragment
import com.nordator.miaoke.widgets.popu.OptionAdapter
import com.nordator.miaoke.widgets.popu.TopPopup
import com.nordator.miaoke.widgets.tablayout.TabLayout
import com.nordator.miaokecore.utils.JsonUtils
import java.util.ArrayList
import java.util.WeakHashMap

/**
 * 能量兑换商品分开
 */
class EnergySearchActivity : AbsActivity(), View.OnClickListener {
    private var mToolbar: Toolbar? = null
    override fun initData(bundle: Bundle?) {
        showColorStatusBar(R.color.color_title_background)
        val imgSort = findViewById<ImageView>(R.id.img_sort)
        val tabLayout = findViewById<TabLayout>(R.id.mpts_tab_layout)
        tabLayout.setIndicatorWidth(resources.getDimensionPixelOffset(R.dimen.x50))
        // The tags load asynchronously, so initData returns before any tab exists. The pager and
        // tab strip are set up later in refreshTabLayout.
        loadExchangeTags()
        imgSort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (topPopup != null) {
                    topPopup = null
                }
                // The popup is built from titleList together with the page currently shown. A
                // chosen row index is used directly as the pager page, which relies on pager pages
                // following titleList order.
                val currentItem = findViewById<ViewPager>(R.id.vp).currentItem
                topPopup = TopPopup(mActivity, titleList, currentItem, object : OptionAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        var viewPager = findViewById<ViewPager>(R.id.vp);
                        viewPager.currentItem = position
                        topPopup?.dismiss()
                    }
                })
                topPopup?.showPopupWindow()
            }


        })
    }


    public override fun createToolbar(parent: ViewGroup): Toolbar? {
        mToolbar = LayoutInflater.from(mActivity).inflate(R.layout.bar_yan_xuan, parent, false) as Toolbar
        mToolbar?.findViewById<View>(R.id.tv_search)?.setOnClickListener(this@EnergySearchActivity)
        mToolbar?.findViewById<View>(R.id.iv_back)?.setOnClickListener(this@EnergySearchActivity)
        return mToolbar
    }

    companion object EnergySearchLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.activity_all_boutique
    private var topPopup: TopPopup? = null
    private val titleKey = "title"
    private val filterKey = "filter"
    private val nodeIdKey = "nodeid"
    private val energyKey = "energy"
    private val typeKey = "type"
    private val titleList = ArrayList<String>()
    private val tagList = ArrayList<TagsBean>()
    /**
     * These index helpers serve the pager adapter. An index outside the lists yields an empty
     * string, or -1 for the type, and a null banner node id also becomes an empty string.
     */
    private fun bannerNodeIdAt(i: Int): String = if (i in tagList.indices) if (tagList[i].bannernodeid != null) tagList[i].bannernodeid else "" else ""
    private fun filterAt(i: Int): String = if (i in tagList.indices) tagList[i].filter else ""
    private fun titleAt(i: Int): String = if (i in titleList.indices) titleList[i] else ""
    private fun typeAt(i: Int): Int = if (i in tagList.indices) tagList[i].type else -1
    /**
     * Fragments are cached by title, and only the first tag with a given title uses the cache. Because the map
     * holds keys weakly, an entry can disappear and its fragment is then created again.
     */
    private val fragmentCache = WeakHashMap<String, BoutiListFragment>()
    private fun refreshTabLayout() {
        // Stops when the tag container isn't found in the current layout, so no view below is
        // touched.
        if (findViewById<LinearLayout>(R.id.ll_has_tag) == null) return
        if (titleList.size > 0) {
            findViewById<LinearLayout>(R.id.ll_has_tag)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_sort)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_container_inside)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_empty)?.visibility = View.GONE
            val listFragmentAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getPageTitle(i: Int): CharSequence? {
                    return titleAt(i)
                }

                override fun getItem(i: Int): Fragment? {
                    val title = titleAt(i)
                    val filter = filterAt(i)
                    val nodeBannerId = bannerNodeIdAt(i)
                    val type = typeAt(i)
                    // Only the first occurrence of a title may use the cache. With titles A, B, A,
                    // index 2 finds A at 0, so it gets a fresh fragment that is not stored and
                    // cannot replace the one for index 0.
                    val firstWithTitle = titleList.indexOf(title) == i
                    var fragment = if (firstWithTitle) fragmentCache[title] else null
                    if (fragment == null) {
                        fragment = BoutiListFragment.create(title, filter, nodeBannerId, type, true)
                        if (firstWithTitle) fragmentCache.put(title, fragment)
                    } else {
                        // A reused fragment is told it changed, since the adapter hands out an
                        // existing instance instead of a new one.
                        fragment.notifyFragmentChanged()
                    }
                    return fragment
                }

            }
            findViewById<ViewPager>(R.id.vp).adapter = listFragmentAdapter
            findViewById<TabLayout>(R.id.mpts_tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.vp))
        } else {
            findViewById<LinearLayout>(R.id.ll_has_tag).visibility = View.GONE
            findViewById<ImageView>(R.id.img_sort).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_container_inside).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            // With no tags, a single list fragment is configured through raw arguments: empty
            // title and filter, fixed node id and type values, and the energy flag set.
            val fragment = BoutiListFragment()
            val args = Bundle()
            args.putString(titleKey, "")
            args.putString(filterKey, "")
            args.putString(nodeIdKey, "38")
            args.putInt(typeKey, 6)
            args.putBoolean(energyKey, true)
            fragment.arguments = args
            // commitAllowingStateLoss lets the replacement go through even if the network reply
            // arrives after the activity saved its state. The cost is that the transaction is not
            // restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_inside, fragment).commitAllowingStateLoss()
        }
    }

    fun loadExchangeTags() {
        val call = ApiClient.getService().listPagesByTag("兑换")
        call.enqueue(object : ApiCallback<NormalResult<PageListResult>>() {
            override fun onSuccess(code: Int, result: NormalResult<PageListResult>?) {
                titleList.clear()
                // refreshTabLayout runs only when the result and its data are non-null, so a reply
                // without data leaves the screen as it was.
                if (result != null && result.data != null) {
                    if (result.data!!.pages != null && result.data!!.pages!!.size > 0) {
                        // Only the first returned page is read. Its content is a JSON string
                        // parsed into VillagePageContent, and a parse that gives null or no tags
                        // ends with empty titles and the fallback fragment.
                        val entity = result.data!!.pages!![0]
                        if (entity != null && !TextUtils.isEmpty(entity.content)) {
                            val content = entity.content
                            val pageContent = JsonUtils.fromJson(content, VillagePageContent::class.java)
                            if (pageContent != null && pageContent.tags != null && pageContent.tags!!.size > 0) {
                                for (tag in pageContent.tags!!) {
                                    val key = tag.key
                                    // Tags with an empty key are skipped, so they produce neither
                                    // a tab nor a tagList entry, which keeps both lists aligned.
                                    if (!TextUtils.isEmpty(key)) {
                                        tagList.add(tag)
                                        titleList.add(key)
                                    }
                                }
                            }
                        }
                    }
                    refreshTabLayout()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                // Opens the shared search screen with the fixed value 6 and null for the last
                // argument.
                AllSearchActivity.Launcher.start(mActivity, 6, null)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

}
