/*
 * Runs the order-filling screen for one goods entry: the user picks a visit date, a quantity and,
 * optionally, an energy deduction, then submits. The service creates the order, and the screen
 * then fetches that order and opens payment. Date, price, inventory and count state live in shared
 * fields. The today, tomorrow and calendar handlers write these fields, and updateTotalPrice and
 * submitOrder read them. For delivery_type 4201, prices come per date from the server into
 * dateBeans. For 4200, the goods price is used for every date. The isCountChanging flag keeps the
 * count field's TextWatcher from recalculating while the plus and minus buttons change the count.
 */
package com.nordator.miaoke.ui.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsActivity
import com.nordator.miaoke.commons.AppPreferences
import com.nordator.miaoke.commons.DateUtils
import com.nordator.miaoke.commons.PriceFormatter
import com.nordator.miaoke.entities.DateBean
import com.nordator.miaoke.entities.DateEntity
import com.nordator.miaoke.entities.OrderTicketExtraEntity
import com.nordator.miaoke.entities.ProjectGoodsEntity
import com.nordator.miaoke.entities.ProjectItemEntity
import com.nordator.miaoke.entities.UserEntity
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaoke.entities.results.OrderResult
import com.nordator.miaoke.entities.results.OrderSNResult
import com.nordator.miaoke.ui.pay.PayActivity
import com.nordator.miaoke.widgets.calendar.CalendarCallback
import com.nordator.miaoke.widgets.popu.CalendarPopup
import com.nordator.miaoke.widgets.popu.CenterScalePopup
import com.nordator.miaoke.widgets.popu.TicketPopup
import com.nordator.miaokecore.utils.DecimalInputFilter
import com.nordator.miaokecore.utils.JsonUtils
import com.nordator.miaokecore.utils.StatusBarUtils
import com.nordator.miaokecore.utils.ToastUtils
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.Date

class WriteOrderActivity : AbsActivity(), View.OnClickListener {

    /**
     * Set to true by the reduce and add buttons before they call setText, so onTextChanged skips
     * its own recalculation. updateTotalPrice clears it on both of its exits, and every early
     * return in the add button clears it too.
     */
    private var isCountChanging = false
    /**
     * Kept as a field so the popup's own button listener can dismiss it, and so onDestroy can
     * dismiss it if it is still showing.
     */
    var exitPopup : CenterScalePopup?= null
    /**
     * Time reported by ApiClient, read in initDateAndPrice. Today, tomorrow and the request date
     * for loadCalendarDates are all derived from it rather than from the device clock.
     */
    var serverDate: Date? = null
    /**
     * Today and tomorrow as "yyyy-MM-dd" strings. They are the keys used to look up todayBean and
     * tomorrowBean in dateBeans, and they are the selectedDay values for delivery_type 4200.
     */
    private var todayDate: String? = null
    private var tomorrowDate: String? = null
    private var intervalEndDate: String? = null
    /**
     * Entries for today and tomorrow, looked up in updateDatePrices. Each stays null when the
     * server sent no entry for that date. The 4201 branches of the date click handlers then copy
     * nulls into price, id and inventory.
     */
    private var todayBean : DateBean?= null
    private var tomorrowBean : DateBean?= null
    /**
     * After updateTotalPrice, this holds the deduction for the whole count: the per-unit value
     * multiplied by count.
     */
    private var energyAmount = 0
    /**
     * Energy needed for the deduction at the current count, recomputed by updateTotalPrice.
     * check() compares it with the user's balance.
     */
    private var availableEnergy = 0
    /**
     * Percentage from item.energy.ratio, divided by 100 in updateTotalPrice.
     */
    private var energyRatio = 0
    private var energyExchangeValue = 0
    /**
     * Toggled only by check(). It decides whether the total shown subtracts energyAmount, and it
     * is sent to createServiceOrder as 1 or 0.
     */
    private var energyChecked = false

    // request code used when opening the payment page
    private val payRequestCode = 13

    public override fun getLayoutId(): Int = R.layout.activity_write_order

    private var user: UserEntity? = null
    /**
     * User's energy balance. It stays 0 when AppPreferences has no stored user, so any non-zero
     * availableEnergy then blocks the deduction in check().
     */
    private var energy: Long = 0

    /**
     * Called from initData before any price is computed, so check() always compares against a
     * loaded balance.
     */
    private fun loadUserEnergy() {
        user = AppPreferences.getUser(activity)
        if (user != null) {
            energy = user!!.energy.toLong()
        }
    }

    companion object {
        /**
         * The extras are read back in onCreate with getSerializableExtra under the same keys. item
         * may be null, but initDateAndPrice dereferences goods with !!, so sku must be a real
         * entry.
         */
        fun start(activity: Activity, sku: ProjectGoodsEntity, item: ProjectItemEntity?) {
            val intent = Intent(activity, WriteOrderActivity::class.java)
            intent.putExtra("sku",sku)
            intent.putExtra("item",item)
            activity.startActivity(intent)
        }
    }

    private var goods: ProjectGoodsEntity? = null
    private var item: ProjectItemEntity? = null
    /**
     * Maps target_date to its DateBean. loadCalendarDates fills it for 4201. For 4200, the ll_more
     * handler clears it and stores a single "same" entry carrying the goods price. It is then
     * handed to CalendarPopup.
     */
    val dateBeans: HashMap<String, DateBean> = HashMap()
    /**
     * Chosen date as "yyyy-MM-dd"; submitOrder refuses to proceed while it is empty.
     * updateDatePrices sets unitPrice and selectedDateId but never this field, so the user still
     * has to tap a date option before submitting.
     */
    var selectedDay: String? = ""
    /**
     * The last date picked in the calendar popup, with its price and id. A later tap on ll_more
     * restores them into the selected fields before the popup opens again.
     */
    var preselectedDate: String? = ""
    var preselectedId : Int?= 0
    /**
     * Date entry id sent inside the 4201 order extra.
     */
    var selectedDateId: Int? = 0
    var unitPrice: Int? = 0
    /**
     * Upper bound for the count, used by the input filter and by the add button. It is null until
     * a date with known inventory is chosen, and while null the add button does nothing.
     */
    private var inventory: Int? = 0
    var preselectedPrice: Int? = 0

    /**
     * Requests date entries for this goods id from the given date onward. Each entry is stored
     * under its target_date, so a repeated date in the map keeps the later entry, while dateList
     * gets both. A null result changes nothing. Otherwise updateDatePrices runs even when no
     * entries arrived, and it returns at once on an empty map.
     */
    private fun loadCalendarDates(date: String) {
        ApiClient.getService().getSkuDates(goods?.id, date)
            .enqueue(object : ApiCallback<NormalResult<DateEntity>>() {
                override fun onSuccess(code: Int, result: NormalResult<DateEntity>?) {
                    if (result != null) {
                        // The old entries are dropped only when the request starts at today's
                        // server date. A request from any other date adds to what is already
                        // loaded.
                        if (date == DateUtils.formatDate("yyyy-MM-dd", serverDate)) {
                            dateList.clear()
                            dateBeans.clear()
                        }
                        if (result.data != null) {
                            val backlist = result.data!!.date
                            for (bean in backlist) {
                                dateBeans[bean.target_date] = bean
                                dateList.add(bean)
                            }
                        }
                        updateDatePrices(dateBeans)
                    }
                }
            })
    }

    /**
     * Looks up the created order and opens PayActivity with the amount due, then closes this
     * screen. An empty orderSn or a response without data does nothing.
     */
    private fun goToPay(orderSn: String) {
        if (!TextUtils.isEmpty(orderSn)) {
            ApiClient.getService().getOrder(orderSn)
                .enqueue(object : ApiCallback<NormalResult<OrderResult>>() {
                    override fun onSuccess(code: Int, result: NormalResult<OrderResult>?) {
                        if (result != null && result.data != null) {
                            val order = result.data!!.order
                            val total_amount = order.amount
                            val express_amount = order.express_amount
                            val end_pay_time = order.end_pay_time
                            val discount_amount = order.discount_amount
                            // Amount due is total plus express minus discount; for example, 10000
                            // + 500 - 1000 gives 9500.
                            val amount = total_amount + express_amount - discount_amount
                            PayActivity.start(activity, amount, orderSn, end_pay_time, payRequestCode)
                            finish()
                        }
                    }
                })
        }
    }

    /**
     * Validates in order, date first and then count. It then builds the JSON extra by delivery
     * type and creates the order. Any other delivery type sends a null extra.
     */
    private fun submitOrder() {
        if (TextUtils.isEmpty(selectedDay)) {
            ToastUtils.show(activity, "请选择日期！")
            return
        }
        var extra: String? = null
        if (goods != null && goods!!.delivery_type == 4200) {
            // For 4200 the extra carries no date id. For 4201 it carries selectedDateId from the
            // chosen date entry.
            extra = JsonUtils.toJson(OrderTicketExtraEntity(4200,null))
        } else if (goods != null && goods!!.delivery_type == 4201) {
            extra = JsonUtils.toJson(OrderTicketExtraEntity(4201,selectedDateId))
        }
        val countString = findViewById<EditText>(R.id.tv_count).text.toString()
        // An empty field counts as 0 and is rejected below together with an explicit 0.
        val count = if (countString != "") countString.toInt() else 0
        if (count == 0) {
            ToastUtils.show(activity, "数量不能为空！")
            return
        }
        val phone = findViewById<EditText>(R.id.et_phone).text.toString()
        val name = findViewById<EditText>(R.id.et_name).text.toString()
        ApiClient.getService().createServiceOrder(
            null, null, name, phone, null, null, null, null, goods?.id, count, null, selectedDay, extra, 4,
            (if (energyChecked) 1 else 0)
        )
            .enqueue(object : ApiCallback<NormalResult<OrderSNResult>>() {
                // Only a response that has data and a non-empty order_sn proceeds to payment.
                // Every other outcome reaching onSuccess shows the failure toast.
                override fun onSuccess(code: Int, result: NormalResult<OrderSNResult>?) {
                    if (result != null && result.data != null) {
                        val orderSn = result.data!!.order_sn
                        if (!TextUtils.isEmpty(orderSn)) {
                            ToastUtils.show(activity, "下单成功")
                            goToPay(orderSn)
                            return
                        }
                    }
                    ToastUtils.show(activity, "下单失败")
                }
            })
    }

    /**
     * Sets up the date options from interval_day. 0 enables today, tomorrow and more. 1 disables
     * today only. Any other value leaves only the calendar option. The prices are then filled by
     * delivery type, and the energy row is shown or hidden.
     */
    private fun initDateAndPrice() {
        serverDate = ApiClient.getInstance().serverTime
        val cal = Calendar.getInstance()
        cal.time = serverDate
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val tomorrow = cal.time
        todayDate = DateUtils.formatDate("yyyy-MM-dd", serverDate)
        tomorrowDate = DateUtils.formatDate("yyyy-MM-dd", tomorrow)
        findViewById<TextView>(R.id.tv_today).text =
            "今天" + DateUtils.formatDate("MM-dd", serverDate)
        findViewById<TextView>(R.id.tv_tomorrow).text =
            "明天" + DateUtils.formatDate("MM-dd", tomorrow)
        // Counts interval_day days forward from the server date, for example 3 days after today
        // for interval_day 3.
        val c = Calendar.getInstance()
        c.time = serverDate
        c.add(Calendar.DAY_OF_MONTH, goods!!.interval_day)
        intervalEndDate = DateUtils.formatDate("yyyy-MM-dd", c.time)
        // Stores interval_day in Hawk under the key "interval_day"; nothing in this file reads it
        // back.
        Hawk.put("interval_day", goods!!.interval_day)
        if (goods != null && goods!!.interval_day == 0) {
            enableDateOptions()
        } else if (goods != null && goods!!.interval_day == 1) {
            findViewById<TextView>(R.id.tv_today_money).text = "不可选"
            disableTodayOnly()
        } else {
            findViewById<TextView>(R.id.tv_tomorrow_money).text = "不可选"
            findViewById<TextView>(R.id.tv_today_money).text = "不可选"
            disableDateOptions()
        }
        // This runs after the interval_day branch. For 4200 it therefore replaces the price labels
        // set there with the goods price, while the enabled state of the layouts stays as that
        // branch left it.
        if (goods != null && goods!!.delivery_type == 4200) {
            unitPrice = goods!!.price
            findViewById<TextView>(R.id.tv_today_money).text =
                PriceFormatter.formatYuanPrefix(goods!!.price)
            findViewById<TextView>(R.id.tv_tomorrow_money).text =
                PriceFormatter.formatYuanPrefix(goods!!.price)
            findViewById<TextView>(R.id.tv_moremoney).text = "请选择"
            findViewById<TextView>(R.id.tv_price).text = ""
            findViewById<TextView>(R.id.tv_all_money).text = ""
        } else if (goods != null && goods!!.delivery_type == 4201) {
            val currentDate = DateUtils.formatDate("yyyy-MM-dd", serverDate)
            findViewById<TextView>(R.id.tv_moremoney).text = "请选择"
            loadCalendarDates(currentDate)
        }
        // Shows the goods price for now. For 4201, updateDatePrices replaces it once a usable date
        // entry arrives.
        findViewById<TextView>(R.id.tv_price).text =
            PriceFormatter.formatYuanPrefix(goods!!.price)
        // The energy row appears only when item carries energy data. Here item.shop must be
        // non-null, because energy_exchange_value is read from it with !!.
        if (item != null) {
            if (item!!.energy!=null) {
                findViewById<LinearLayout>(R.id.ll_di).visibility = View.VISIBLE
                energyRatio = item!!.energy!!.ratio
                energyExchangeValue = item!!.shop!!.energy_exchange_value
            } else {
                findViewById<LinearLayout>(R.id.ll_di).visibility = View.GONE
            }
        }
    }

    /**
     * Leaves only the calendar option enabled. A disabled view does not deliver clicks to the
     * listener set in initData, so today and tomorrow stop responding.
     */
    private fun disableDateOptions() {
        findViewById<LinearLayout>(R.id.ll_today).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_tomorrow).isEnabled = false
        findViewById<RelativeLayout>(R.id.ll_more).isEnabled = true
        (findViewById<ImageView>(R.id.iv_arrow)).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_gd))
    }

    /**
     * All three date options respond to taps; the arrow uses the same icon as when today or
     * tomorrow is selected.
     */
    private fun enableDateOptions() {
        findViewById<LinearLayout>(R.id.ll_today).isEnabled = true
        findViewById<LinearLayout>(R.id.ll_tomorrow).isEnabled = true
        findViewById<RelativeLayout>(R.id.ll_more).isEnabled = true
        (findViewById<ImageView>(R.id.iv_arrow)).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_dpxu))
    }

    private fun disableTodayOnly() {
        findViewById<LinearLayout>(R.id.ll_today).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_tomorrow).isEnabled = true
        findViewById<RelativeLayout>(R.id.ll_more).isEnabled = true
        (findViewById<ImageView>(R.id.iv_arrow)).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_dpxu))
    }

    /**
     * Applies loaded date prices to the today and tomorrow options and picks a default unitPrice
     * and selectedDateId. A null or empty map leaves everything unchanged. For example, with
     * interval_day 0, no entry for today and tomorrow priced 3000, today is disabled and 3000
     * becomes unitPrice.
     */
    private fun updateDatePrices(dateBeans: HashMap<String, DateBean>?) {
        if (dateBeans != null && dateBeans.size > 0) {
            todayBean = dateBeans[todayDate]
            tomorrowBean = dateBeans[tomorrowDate]
            // With interval_day 0, today's entry wins. Tomorrow is the fallback, and with neither
            // present only the calendar stays usable.
            if (goods != null && goods!!.interval_day == 0) {
                if (todayBean != null) {
                    val todayPrice = todayBean!!.price
                    findViewById<TextView>(R.id.tv_today_money).text =
                        PriceFormatter.formatYuanPrefix(todayPrice)
                    selectedDateId = todayBean?.id
                    findViewById<TextView>(R.id.tv_price).text =
                        PriceFormatter.formatYuanPrefix(todayPrice)
                    unitPrice = todayPrice
                    // The total shows one unit's price, with no count or energy applied.
                    findViewById<TextView>(R.id.tv_all_money).text =
                        PriceFormatter.formatYuanPrefix(unitPrice!!)
                    if (tomorrowBean != null) {
                        val tPrice = tomorrowBean!!.price
                        findViewById<TextView>(R.id.tv_tomorrow_money).text =
                            PriceFormatter.formatYuanPrefix(tPrice)
                    }
                } else {
                    disableTodayOnly()
                    findViewById<TextView>(R.id.tv_today_money).text = "不可选"
                    if (tomorrowBean != null) {
                        val tPrice = tomorrowBean!!.price
                        findViewById<TextView>(R.id.tv_tomorrow_money).text =
                            PriceFormatter.formatYuanPrefix(tPrice)
                        selectedDateId = tomorrowBean?.id
                        findViewById<TextView>(R.id.tv_price).text =
                            PriceFormatter.formatYuanPrefix(tPrice)
                        unitPrice = tPrice
                        findViewById<TextView>(R.id.tv_all_money).text =
                            PriceFormatter.formatYuanPrefix(unitPrice!!)
                    } else {
                        findViewById<TextView>(R.id.tv_tomorrow_money).text = "不可选"
                        findViewById<TextView>(R.id.tv_today_money).text = "不可选"
                        findViewById<TextView>(R.id.tv_moremoney).text = "请选择"
                        findViewById<TextView>(R.id.tv_price).text = ""
                        disableDateOptions()
                    }
                }
            } else if (goods != null && goods!!.interval_day == 1) {
                if (tomorrowBean != null) {
                    val tPrice = tomorrowBean!!.price
                    findViewById<TextView>(R.id.tv_tomorrow_money).text =
                        PriceFormatter.formatYuanPrefix(tPrice)
                    selectedDateId = tomorrowBean?.id
                    findViewById<TextView>(R.id.tv_price).text =
                        PriceFormatter.formatYuanPrefix(tPrice)
                    unitPrice = tPrice
                    findViewById<TextView>(R.id.tv_all_money).text =
                        PriceFormatter.formatYuanPrefix(unitPrice!!)
                } else {
                    findViewById<TextView>(R.id.tv_tomorrow_money).text = "不可选"
                    findViewById<TextView>(R.id.tv_moremoney).text = "请选择"
                    findViewById<TextView>(R.id.tv_price).text = ""
                    disableDateOptions()
                }
            } else {
                findViewById<TextView>(R.id.tv_tomorrow_money).text = "不可选"
                findViewById<TextView>(R.id.tv_today_money).text = "不可选"
                findViewById<TextView>(R.id.tv_moremoney).text = "请选择"
                findViewById<TextView>(R.id.tv_price).text = ""
                disableDateOptions()
            }
            val N = dateList.size
            for (i in 0 until N) {
            }
        }
    }

    /**
     * Recomputes the total from the count field, unitPrice and the energy settings. An empty count
     * counts as 0.
     */
    fun updateTotalPrice() {
        val edit = findViewById<EditText>(R.id.tv_count)
        val countString = edit.text.toString()
        val count = if (countString != "") countString.toInt() else 0
        // Worked example, assuming divide2 gives 0.2 for a ratio of 20: unitPrice 5000 gives
        // energyAmount 5000 * 0.2 = 1000 per unit. An exchange value of 3 then needs 3000 energy
        // per unit. With count 2 the deduction is 2000 and the energy needed is 6000, so the total
        // shown is 10000 - 2000 = 8000. toInt truncates per unit, before multiplying by count.
        // Without a unitPrice, e.g. before the date prices have loaded, the total is left as is.
        val price = unitPrice
        if (price == null) {
            isCountChanging = false
            return
        }
        val amount = price * count
        // Without energy data on item, energyAmount keeps its previous value, which is 0 unless it
        // was set earlier.
        if (item!=null && item!!.energy!=null) {
            val mul = PriceFormatter.divide2(energyRatio.toDouble(), 100.0)
            energyAmount = (price.toDouble() * mul).toInt()
            availableEnergy = energyExchangeValue*energyAmount
            energyAmount *= count
            availableEnergy *= count
            findViewById<TextView>(R.id.tv_di_info).text  = "可用${availableEnergy}能量抵用${PriceFormatter.formatYuanSuffix(energyAmount)}"
        }
        if (energyChecked) {
            findViewById<TextView>(R.id.tv_all_money).text  = PriceFormatter.formatYuanPrefix(amount - energyAmount)
        } else {
            findViewById<TextView>(R.id.tv_all_money).text  = PriceFormatter.formatYuanPrefix(amount)
        }
        isCountChanging = false
    }

    /**
     * Turning the deduction on requires availableEnergy at the current count to be no more than
     * the balance. For example, 6000 needed against 5000 held shows a toast and leaves it off.
     * Turning it off is never blocked. Both paths end by recomputing the total.
     */
    fun check(view: View) {
        if (!energyChecked && availableEnergy > energy) {
            ToastUtils.show(activity, "能量不足")
            return
        }
        if (energyChecked) {
            findViewById<ImageView>(R.id.iv_pressed).setImageResource(R.mipmap.pay_normal_icon)
            energyChecked = !energyChecked
        } else {
            findViewById<ImageView>(R.id.iv_pressed).setImageResource(R.mipmap.pay_pressed_icon)
            energyChecked = !energyChecked
        }
        updateTotalPrice()
    }

    /**
     * Date entries in the order the server sent them, filled alongside dateBeans.
     */
    val dateList = ArrayList<DateBean>()

    /**
     * The extras are read before super.onCreate, so goods and item are already set for any setup
     * the base class runs during its onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        goods = intent.getSerializableExtra("sku") as ProjectGoodsEntity?
        item = intent.getSerializableExtra("item") as ProjectItemEntity?
        super.onCreate(savedInstanceState)
    }

    /**
     * The listeners and the count watcher are attached before initDateAndPrice runs, and the
     * user's energy is loaded first so that check() has a balance.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.setLightStatusBar(activity, true)
        showColorStatusBar(R.color.color_title_background)
        setTitle("订单填写")
        loadUserEnergy()
        findViewById<TextView>(R.id.tv_title).text = item?.name
        findViewById<TextView>(R.id.tv_sku_title).text = goods?.name
        findViewById<TextView>(R.id.tv_note).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_reduce).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_today).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_tomorrow).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ll_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sumit).setOnClickListener(this)
        findViewById<ImageView>(R.id.bar_iv_back).setOnClickListener(this)
        val et = findViewById<EditText>(R.id.tv_count)
        // Places the cursor at the end of the existing count text.
        et.setSelection(et.text.length)
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Typed edits recalculate the total. Empty text is skipped, so the last total stays on
            // screen. Date handlers call setText("1") without setting isCountChanging, so their
            // change also passes through here and the total is computed once more.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (!TextUtils.isEmpty(charSequence.toString()) && !isCountChanging) {
                    val count = charSequence.toString().toInt()

                    updateTotalPrice()
                }
            }
        })
        initDateAndPrice()
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // Highlights today, greys the other options and copies today's label into tv_price.
            // unitPrice and inventory come from goods for 4200 and from todayBean for 4201.
            R.id.ll_today->{
                findViewById<LinearLayout>(R.id.ll_today).background =
                    resources.getDrawable(R.drawable.f5fff7_r8)
                findViewById<LinearLayout>(R.id.ll_tomorrow).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<RelativeLayout>(R.id.ll_more).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<TextView>(R.id.tv_today).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<TextView>(R.id.tv_today_money).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<TextView>(R.id.tv_tomorrow).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_tomorrow_money).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_moreday).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_moremoney).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<ImageView>(R.id.iv_arrow).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_dpxu))
                findViewById<TextView>(R.id.tv_price).text = findViewById<TextView>(R.id.tv_today_money).text.toString()
                if (goods!=null && goods!!.delivery_type == 4200) {
                    unitPrice = goods!!.price
                    selectedDay = todayDate
                    inventory = goods!!.inventory
                } else if (goods!=null && goods!!.delivery_type == 4201) {
                    selectedDay = todayBean?.target_date
                    selectedDateId = todayBean?.id
                    unitPrice = todayBean?.price
                    inventory = todayBean?.inventory
                }
                // Without inventory (a 4201 date with no entry), the count filter and count are
                // left as they were.
                if (inventory == null) {
                    return
                }
                // A limit of 0 means no purchase limit here, so the filter's upper bound is
                // inventory. Otherwise the bound is the smaller of inventory and limit: inventory
                // 5 with limit 3 gives 3, and inventory 2 with limit 3 gives 2.
                if (goods!=null && goods!!.limit == 0) {
                    (findViewById<EditText>(R.id.tv_count)).filters =
                            arrayOf(DecimalInputFilter("0",  "" + inventory!!))
                } else {
                    if (inventory!! < goods!!.limit!!) {
                        (findViewById<EditText>(R.id.tv_count)).filters =
                                arrayOf(
                                    DecimalInputFilter(
                                        "0", "" + inventory!!)
                                )
                    } else {
                        (findViewById<EditText>(R.id.tv_count)).filters =
                                arrayOf(DecimalInputFilter("0",  ""+goods?.limit))
                    }
                }
                // Each new date resets the count to 1 before the total is recomputed.
                findViewById<EditText>(R.id.tv_count).setText("1")
                updateTotalPrice()
            }
            // Same steps as the today option, using tomorrowDate and tomorrowBean.
            R.id.ll_tomorrow->{
                findViewById<LinearLayout>(R.id.ll_today).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<LinearLayout>(R.id.ll_tomorrow).background =
                    resources.getDrawable(R.drawable.f5fff7_r8)
                findViewById<RelativeLayout>(R.id.ll_more).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<TextView>(R.id.tv_today).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_today_money).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_tomorrow).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<TextView>(R.id.tv_tomorrow_money).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<TextView>(R.id.tv_moreday).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_moremoney).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<ImageView>(R.id.iv_arrow).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_dpxu))
                findViewById<TextView>(R.id.tv_price).text = findViewById<TextView>(R.id.tv_tomorrow_money).text.toString()
                if (goods!=null && goods!!.delivery_type == 4200) {
                    selectedDay = tomorrowDate
                    unitPrice = goods!!.price
                    inventory = goods!!.inventory
                } else if (goods!=null && goods!!.delivery_type == 4201) {
                    selectedDay = tomorrowBean?.target_date
                    selectedDateId = tomorrowBean?.id
                    unitPrice = tomorrowBean?.price
                    inventory = tomorrowBean?.inventory
                }
                if (inventory == null) {
                    return
                }
                if (goods!=null && goods!!.limit == 0) {
                    (findViewById<EditText>(R.id.tv_count)).filters =
                            arrayOf(DecimalInputFilter("0",  "" + inventory!!))
                } else {
                    if (inventory!! < goods!!.limit!!) {
                        (findViewById<EditText>(R.id.tv_count)).filters =
                                arrayOf(
                                    DecimalInputFilter(
                                        "0", "" + inventory!!)
                                )
                    } else {
                        (findViewById<EditText>(R.id.tv_count)).filters =
                                arrayOf(DecimalInputFilter("0",  ""+goods?.limit))
                    }
                }
                findViewById<EditText>(R.id.tv_count).setText("1")
                updateTotalPrice()
            }
            // Highlights the calendar option, restores any earlier calendar pick, then opens a
            // CalendarPopup built for the delivery type. Other delivery types build no popup, so
            // the call at the end is skipped.
            R.id.ll_more->{
                findViewById<LinearLayout>(R.id.ll_today).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<LinearLayout>(R.id.ll_tomorrow).background =
                    resources.getDrawable(R.drawable.f5f5f5_r8)
                findViewById<RelativeLayout>(R.id.ll_more).background =
                    resources.getDrawable(R.drawable.f5fff7_r8)
                findViewById<TextView>(R.id.tv_today).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_today_money).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_tomorrow).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_tomorrow_money).setTextColor(resources.getColor(R.color.color_9a9a9a))
                findViewById<TextView>(R.id.tv_moreday).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<TextView>(R.id.tv_moremoney).setTextColor(resources.getColor(R.color.color_3fae3a))
                findViewById<ImageView>(R.id.iv_arrow).setImageDrawable(resources.getDrawable(R.mipmap.mp_ddtx_gd))
                if (!TextUtils.isEmpty(preselectedDate)) {
                    selectedDay = preselectedDate
                    unitPrice = preselectedPrice
                    selectedDateId = preselectedId
                    // Drops the first five characters (the year and dash of "yyyy-MM-dd"), leaving
                    // "MM-dd".
                    findViewById<TextView>(R.id.tv_moreday).text = selectedDay!!.substring(5, selectedDay!!.length)
                    findViewById<TextView>(R.id.tv_moremoney).text = PriceFormatter.formatYuanPrefix(unitPrice!!)
                    findViewById<TextView>(R.id.tv_price).text = (findViewById<TextView>(R.id.tv_moremoney).text as String).toString()
                }
                var calendarPopup: CalendarPopup? = null
                if (goods!=null && goods!!.delivery_type == 4200) {
                    // For 4200 every date has the same price, so the popup gets a one-entry map
                    // under "same" holding the goods price. Any dates loaded earlier are cleared.
                    val dateBean = DateBean().apply {
                        price = goods!!.price
                    }
                    dateBeans.clear()
                    dateBeans["same"] = dateBean
                    calendarPopup = CalendarPopup(
                        activity, dateBeans, goods!!.interval_day, goods!!.delivery_type, selectedDay,
                        object : CalendarCallback {
                            // The callback reads calendarPopup as a captured local. The popup is
                            // assigned before it can be shown, so dismiss reaches it.
                            override fun onDateSelected(
                                monthandDay: String, date: String,
                                dateBeans: HashMap<String, DateBean>?
                            ) {
                                findViewById<EditText>(R.id.tv_count).setText("1")
                                findViewById<TextView>(R.id.tv_moremoney).text =
                                    PriceFormatter.formatYuanPrefix(goods!!.price)
                                findViewById<TextView>(R.id.tv_price).text =
                                    PriceFormatter.formatYuanPrefix(goods!!.price)
                                unitPrice = goods?.price
                                // The choice is saved in the preselected fields so that the next
                                // tap on ll_more restores it. For 4200 the preselected id is not
                                // updated.
                                preselectedPrice = goods?.price
                                inventory = goods?.inventory
                                selectedDay = date
                                preselectedDate = date
                                findViewById<TextView>(R.id.tv_moreday).text = monthandDay
                                if (goods!=null && goods!!.limit == 0) {
                                    (findViewById<EditText>(R.id.tv_count)).filters =
                                            arrayOf(
                                                DecimalInputFilter(
                                                    "0", "" + inventory)
                                            )
                                } else {
                                    if (inventory!! < goods!!.limit!!) {
                                        (findViewById<EditText>(R.id.tv_count)).filters =
                                                arrayOf(DecimalInputFilter("0",  "" + inventory))
                                    } else {
                                        (findViewById<EditText>(R.id.tv_count)).filters =
                                                arrayOf(DecimalInputFilter("0",  ""+goods?.limit))
                                    }
                                }
                                calendarPopup?.dismiss()
                                updateTotalPrice()
                            }
                        })
                } else if (goods!=null && goods!!.delivery_type == 4201) {
                    calendarPopup = CalendarPopup(
                        activity, dateBeans, goods!!.interval_day, goods!!.delivery_type, selectedDay,
                        object : CalendarCallback {
                            // For 4201 the price, id and inventory come from the map entry of the
                            // tapped date. unitPrice!! requires that entry to exist and to carry a
                            // price.
                            override fun onDateSelected(
                                monthandDay: String, date: String,
                                dateBeans: HashMap<String, DateBean>?
                            ) {
                                findViewById<EditText>(R.id.tv_count).setText("1")
                                val dateBean = dateBeans?.get(date)
                                unitPrice = dateBean?.price
                                preselectedPrice = unitPrice
                                selectedDay = date
                                preselectedDate = date
                                selectedDateId = dateBean?.id
                                preselectedId = dateBean?.id
                                inventory = dateBean?.inventory
                                findViewById<TextView>(R.id.tv_moremoney).text =
                                    PriceFormatter.formatYuanPrefix(unitPrice!!)
                                findViewById<TextView>(R.id.tv_price).text =
                                    PriceFormatter.formatYuanPrefix(unitPrice!!)
                                findViewById<TextView>(R.id.tv_moreday).text = monthandDay
                                if (goods!=null && goods!!.limit == 0) {
                                    (findViewById<EditText>(R.id.tv_count)).filters =
                                            arrayOf(
                                                DecimalInputFilter(
                                                    "0", "" + inventory)
                                            )
                                } else {
                                    if (inventory!! < goods!!.limit!!) {
                                        (findViewById<EditText>(R.id.tv_count)).filters =
                                                arrayOf(
                                                    DecimalInputFilter(
                                                        "0", "" + inventory)
                                                )
                                    } else {
                                        (findViewById<EditText>(R.id.tv_count)).filters =
                                                arrayOf(
                                                    DecimalInputFilter(
                                                        "0", ""+goods?.limit)
                                                )
                                    }
                                }
                                calendarPopup?.dismiss()
                                updateTotalPrice()
                            }
                        })
                }
                calendarPopup?.showPopupWindow()
            }
            R.id.tv_note->{
                TicketPopup(activity, goods).showPopupWindow()
            }
            // Decrements only while the count is above 0, so the count stops at 0. The flag keeps
            // the watcher from recalculating a second time.
            R.id.iv_reduce->{
                val countString = findViewById<EditText>(R.id.tv_count).text.toString()
                val count = if (countString != "") countString.toInt() else 0
                if (count > 0) {
                    isCountChanging = true
                    findViewById<EditText>(R.id.tv_count).setText("${count - 1}")
                    updateTotalPrice()
                }
            }
            // The flag is set first, and every early return clears it again.
            R.id.iv_add->{
                isCountChanging = true
                val countString = findViewById<EditText>(R.id.tv_count).text.toString()
                val count = if (countString != "") countString.toInt() else 0
                if (inventory == null) {
                    isCountChanging = false
                    return
                }
                // Stops at inventory: with inventory 3 and count 3, no increment happens.
                if (inventory!! <= count) {
                    isCountChanging = false
                    return
                }
                // A limit of 0 skips the purchase-limit check. Otherwise reaching the limit, for
                // example count 2 with limit 2, shows a toast.
                if (goods!=null && goods!!.limit == 0) {
                } else if (goods!!.limit!! <= count) {
                    ToastUtils.show(activity, "不能超过限购数量")
                    isCountChanging = false
                    return
                }
                findViewById<EditText>(R.id.tv_count).setText("${count + 1}")
                updateTotalPrice()
            }
            R.id.tv_sumit->{
                submitOrder()
            }
            // Asks for confirmation before leaving. tv_sure closes the popup and the screen, and
            // tv_cancel only closes the popup.
            R.id.bar_iv_back->{
                exitPopup = CenterScalePopup(activity, "确认离开订单填写页吗？", "离开", "取消",
                    CenterScalePopup.OnButtonClickListener { view ->
                        when (view.id) {
                            R.id.tv_cancel -> exitPopup?.dismiss()
                            R.id.tv_sure -> {
                                exitPopup?.dismiss()
                                finish()
                            }
                        }
                    })
                exitPopup?.showPopupWindow()
            }
            else->{

            }
        }
    }

    /**
     * Closes this screen when the payment page started with payRequestCode returns RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == payRequestCode) {
            finish()
        }
    }

    /**
     * A confirmation popup still showing at destruction is dismissed and its reference cleared. A
     * popup that is already hidden keeps its reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (exitPopup!=null) {
            if (exitPopup!!.isShowing) {
                exitPopup?.dismiss()
                exitPopup = null
            }
        }
    }
}
