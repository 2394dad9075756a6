/*
 * Shows one day of a trip itinerary. start() packs the itinerary item and its day number into the
 * launching Intent, and onCreate() unpacks them into fields before calling the base onCreate.
 * initData() then copies the item's title, spec, event, remark and media image into the layout's
 * views.
 */
package com.nordator.miaoke.ui.discover.energy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.widget.TextView
import com.android.library.YLCircleImageView
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.entities.ProjectGoodsEntity

class DaysDetailActivity : AbsActivity() {
    private var itinerary: ProjectGoodsEntity.GuideBean.ItineraryBean? = null
    private var position: Int = -1

    companion object Launcher {
        fun start(activity: Activity, item: ProjectGoodsEntity.GuideBean.ItineraryBean, position: Int) {
            val intent = Intent(activity, DaysDetailActivity::class.java)
            intent.putExtra("item", item)
            intent.putExtra("position", position)
            activity.startActivity(intent)
        }
    }

    /**
     * When no item arrived, the views keep whatever the layout defines. The day label shows
     * position unchanged, so position 3 reads 第3天.
     */
    override fun initData(bundle: Bundle?) {
        setTitle("行程详情")
        showColorStatusBar(R.color.color_title_background)
        if (itinerary != null) {
            findViewById<TextView>(R.id.tv_days).text = "第${position}天"
            findViewById<TextView>(R.id.tv_name).text = itinerary!!.title
            findViewById<TextView>(R.id.tv_start).text = itinerary!!.spec
            findViewById<TextView>(R.id.tv_end).text = itinerary!!.event
            findViewById<TextView>(R.id.tv_content).text=itinerary!!.remark
             ImageUtils.loadImage(findViewById<YLCircleImageView>(R.id.sdv_icon),itinerary!!.media)
        }
    }

    override fun createToolbar(parent: ViewGroup): Toolbar {
        return super.createToolbar(parent)
    }
    override fun getLayoutId(): Int = R.layout.activity_days_detail
    override fun onCreate(savedInstanceState: Bundle?) {
        // The item travels as a Serializable extra, so a missing extra gives null. A missing
        // position gives 0, which replaces the field's -1.
        itinerary = intent.getSerializableExtra("item") as ProjectGoodsEntity.GuideBean.ItineraryBean?
        position = intent.getIntExtra("position", 0)
        super.onCreate(savedInstanceState)
    }
}
