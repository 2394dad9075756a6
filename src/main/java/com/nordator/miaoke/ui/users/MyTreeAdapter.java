/*
 * Binds each row of a tree list from a MyTreeEntity: cover, names, tree code, renew button, fruit
 * and blossom countdowns, and a dated line whose meaning depends on the item type. Fruit and
 * blossom periods are copied with their year replaced from the API client's timestamp, then
 * compared against the server time to choose what to show. Clicks on tv_wiki and tv_renew are
 * registered as child clicks, so the host's OnItemChildClickListener handles them. Rows are
 * recycled, so most views are set in both their shown and hidden states.
 */
package com.nordator.miaoke.ui.users;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.TreeEntity;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.riv.RoundedImageView;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTreeAdapter extends BaseQuickAdapter<MyTreeEntity, BaseViewHolder> {

    /**
     * Every row is inflated from item_my_tree, and data is the list the adapter displays.
     */
    public MyTreeAdapter(List<MyTreeEntity> data) {
        super(R.layout.item_my_tree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTreeEntity item) {
        final int position = helper.getAdapterPosition();
        // Only the first row gets the x28 top margin. The other rows are set to 0 so a recycled
        // first-row view loses it.
        final int topMargin = position == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.x28) : 0;
        helper.itemMarginTop(topMargin);

        RoundedImageView civAvatar = helper.getView(R.id.civ_avatar);
        TextView tvNickName = helper.getView(R.id.tv_nickName);
        TextView tv_renew = helper.getView(R.id.tv_renew);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_order_price = helper.getView(R.id.tv_order_price);
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_tree_fruit = helper.getView(R.id.tv_tree_fruit);
        TextView tv_tree_flower = helper.getView(R.id.tv_tree_flower);
        TextView tv_code = helper.getView(R.id.tv_code);
        TextView tv_time = helper.getView(R.id.tv_time);
        LinearLayout llZhuang = helper.getView(R.id.ll_zhuang);
        LineHorizontal line = helper.getView(R.id.line);
        TextView tv_plantday = helper.getView(R.id.tv_plantday);
        TextView tv_what = helper.getView(R.id.tv_what);

        // Both buttons are reported through the adapter's child-click listener with the row
        // position.
        helper.addOnClickListener(R.id.tv_wiki);
        helper.addOnClickListener(R.id.tv_renew);

        // Nothing is bound when the item or its tree is null.
        if (item != null) {
            final TreeEntity tree = item.getTree();
            if (tree != null) {
                // The renew button is visible only when the item has a maintenance template. The
                // gray style goes with the hidden state.
                if (item.getMaintain_template() != null) {
                    tv_renew.setBackground(mContext.getResources().getDrawable(R.drawable.green_straker_r20));
                    tv_renew.setTextColor(mContext.getResources().getColor(R.color.color_main));
                    tv_renew.setVisibility(View.VISIBLE);
                } else {
                    tv_renew.setBackground(mContext.getResources().getDrawable(R.drawable.gray_straker_r20));
                    tv_renew.setTextColor(mContext.getResources().getColor(R.color.color_c8c8c8));
                    tv_renew.setVisibility(View.GONE);
                }

                ImageUtils.loadImageWithDefault(civAvatar, tree.getCover(), R.mipmap.default_avata_yang);
                String alias = tree.getAlias();
                // With an alias, the alias is the headline and the real name appears below it with
                // a prefix. Without one, the name is the headline and tv_name is hidden.
                if (!TextUtils.isEmpty(alias)) {
                    tvNickName.setText(alias);
                    tv_name.setVisibility(View.VISIBLE);
                    tv_name.setText("树名："+tree.getName());
                } else {
                    tvNickName.setText(tree.getName());
                    tv_name.setVisibility(View.GONE);
                }
                tv_code.setText(StringUtils.concat("树码：", tree.getQrcode()));

                // Server time serves as "now" for every comparison below: season windows, expiry
                // color and planted days.
                Date now = ApiClient.getInstance().getServerTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(now);
                long nowMillis = calendar.getTimeInMillis();

                // Counts days from the item's creation time to the server time.
                final int planted_days = DateUtils.daysBetween(DateUtils.parseIsoDateTime(item.getCreate_time()), now);//种植天数

                long type = item.getType();
                llZhuang.setVisibility(View.GONE);
                TreeEntity.TreeTypeBean tree_type = item.getTree().getTree_type();//果子、花
                //果
                tv_tree_fruit.setVisibility(View.GONE);
                tv_tree_flower.setVisibility(View.GONE);
                if (tree_type.getFruit() != null && tree_type.getFruit().size() != 0) {
                    tv_tree_fruit.setVisibility(View.VISIBLE);

                    List<TreeEntity.TreeTypeBean.FruitBean> fruit = tree_type.getFruit();

                    List<TreeEntity.TreeTypeBean.FruitBean> fruitlist = new ArrayList<TreeEntity.TreeTypeBean.FruitBean>();
                    String currentTime = ApiClient.getInstance().getTimestamp();
                    // Each period keeps its text from the first dash onward and gets the first
                    // four characters of the timestamp in front. Because the result is parsed as
                    // an ISO date-time, those characters act as the year. Each start and end must
                    // contain a dash, since indexOf returns -1 otherwise and substring(-1) throws.
                    for (int i = 0; i < fruit.size(); i++) {
                        int endDashIndex = fruit.get(i).getEnd().indexOf("-");
                        int startDashIndex = fruit.get(i).getStart().indexOf("-");
                        TreeEntity.TreeTypeBean.FruitBean bean = new TreeEntity.TreeTypeBean.FruitBean();
                        bean.setEnd(currentTime.substring(0, 4) + fruit.get(i).getEnd().substring(endDashIndex, fruit.get(i).getEnd().length()));
                        bean.setStart(currentTime.substring(0, 4) + fruit.get(i).getStart().substring(startDashIndex, fruit.get(i).getStart().length()));
                        fruitlist.add(bean);
                    }
                    int index = 0;
                    boolean upcoming = false;
                    // Picks the first period whose end is still after now. If none is, index stays
                    // 0 and the first period is used, moved to next year.
                    for (int i = 0; i < fruitlist.size(); i++) {
                        Date periodEnd = DateUtils.parseIsoDateTime(fruitlist.get(i).getEnd());
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(periodEnd);
                        final long time = calendar1.getTimeInMillis();
                        if (nowMillis < time) {
                            index = i;
                            upcoming = true;
                            break;
                        }
                    }

                    if (fruitlist.size() != 0) {
                        String start = fruitlist.get(index).getStart();
                        String end = fruitlist.get(index).getEnd();
                        Date startTime = DateUtils.parseIsoDateTime(start);
                        Date endTime = DateUtils.parseIsoDateTime(end);
                        // When no period ends after now, only the start moves a year ahead. The
                        // end stays in the current year, so the check below always lands in the
                        // countdown branch.
                        if (!upcoming) {
                            Calendar nextStart = Calendar.getInstance();
                            nextStart.setTime(startTime);
                            nextStart.add(Calendar.YEAR, 1);
                            startTime = nextStart.getTime();
                        }

                        Calendar calendarStart = Calendar.getInstance();
                        calendarStart.setTime(startTime);
                        final long time_start = calendarStart.getTimeInMillis();
                        // A chosen period that has already started shows the days left until its
                        // end. One that has not started shows the days until its start.
                        if (time_start < nowMillis) {
                            tv_tree_fruit.setText("果期还剩" + DateUtils.daysBetween(now, endTime) + "天");
                        } else {
                            tv_tree_fruit.setText("预计果期倒计时" + DateUtils.daysBetween(now, startTime) + "天");
                        }
                        tv_tree_fruit.setVisibility(View.VISIBLE);
                    } else {
                        tv_tree_fruit.setVisibility(View.GONE);
                    }
                }

                //花
                if (tree_type.getBlossom() != null && tree_type.getBlossom().size() != 0) {
                    // Same steps as the fruit block, applied to blossom periods and the flower
                    // label.
                    tv_tree_flower.setVisibility(View.VISIBLE);
                    List<TreeEntity.TreeTypeBean.BlossomBean> blossoms = tree_type.getBlossom();
                    List<TreeEntity.TreeTypeBean.BlossomBean> flowerlist = new ArrayList<TreeEntity.TreeTypeBean.BlossomBean>();
                    String currentTime = ApiClient.getInstance().getTimestamp();
                    for (int i = 0; i < blossoms.size(); i++) {
                        int endDashIndex = blossoms.get(i).getEnd().indexOf("-");
                        int startDashIndex = blossoms.get(i).getStart().indexOf("-");
                        TreeEntity.TreeTypeBean.BlossomBean bean = new TreeEntity.TreeTypeBean.BlossomBean();
                        bean.setEnd(currentTime.substring(0, 4) + blossoms.get(i).getEnd().substring(endDashIndex, blossoms.get(i).getEnd().length()));
                        bean.setStart(currentTime.substring(0, 4) + blossoms.get(i).getStart().substring(startDashIndex, blossoms.get(i).getStart().length()));
                        flowerlist.add(bean);
                    }
                    int index = 0;
                    boolean upcoming = false;
                    // First blossom period not yet over, falling back to the first one next year.
                    for (int i = 0; i < flowerlist.size(); i++) {
                        Date periodEnd = DateUtils.parseIsoDateTime(flowerlist.get(i).getEnd());
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.setTime(periodEnd);
                        final long time = calendar1.getTimeInMillis();
                        if (nowMillis < time) {
                            index = i;
                            upcoming = true;
                            break;
                        }
                    }

                    if (flowerlist.size() != 0) {
                        String start = flowerlist.get(index).getStart();
                        String end = flowerlist.get(index).getEnd();
                        Date startTime = DateUtils.parseIsoDateTime(start);
                        Date endTime = DateUtils.parseIsoDateTime(end);
                        if (!upcoming) {
                            Calendar nextStart = Calendar.getInstance();
                            nextStart.setTime(startTime);
                            nextStart.add(Calendar.YEAR, 1);
                            startTime = nextStart.getTime();
                        }

                        Calendar calendarStart = Calendar.getInstance();
                        calendarStart.setTime(startTime);
                        final long time_start = calendarStart.getTimeInMillis();
                        // Example: if the selected period's start is before now, the label reads
                        // 花期还剩 with the days to its end. Otherwise it reads 预计花期倒计时 with the days
                        // to its start.
                        if (time_start < nowMillis) {
                            tv_tree_flower.setText("花期还剩" + DateUtils.daysBetween(now, endTime) + "天");
                        } else {
                            tv_tree_flower.setText("预计花期倒计时" + DateUtils.daysBetween(now, startTime) + "天");
                        }
                        tv_tree_flower.setVisibility(View.VISIBLE);
                    } else {
                        tv_tree_flower.setVisibility(View.GONE);
                    }
                }

                String forever = "永久";
                // Type 100 shows prices, a colored expiry date and the 养护到期 label. Type 300 shows
                // the creation date as 开始日期. Any other type leaves these views as they were last
                // bound.
                if (type == 100) {
                    tv_order_price.setText(PriceFormatter.formatYuanPrefix(Integer.valueOf(item.getOrder_price())));
                    tv_price.setText(PriceFormatter.formatYuanPrefix(Integer.valueOf(tree.getPrice())));
                    //到期时间
                    String expire_time = item.getExpire_time();
                    // The expiry is parsed here only to choose the color. The shown text is
                    // formatted separately below.
                    Date endTimejson = DateUtils.parseIsoDateTime(expire_time);
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(endTimejson);
                    final long time_end = calendarEnd.getTimeInMillis();
                    // An expiry already past turns the date red. Fewer than 30 days left uses
                    // color_3fae3a. Otherwise the plain color_323232, as rows are recycled.
                    if (time_end < nowMillis) {
                        tv_time.setTextColor(mContext.getResources().getColor(R.color.color_ff5656));
                    } else {
                        //剩余不足三十天时换色
                        int cha = DateUtils.daysBetween(now, endTimejson);
                        // Example: 29 days left gives color_3fae3a, and 30 or more gives
                        // color_323232.
                        if (cha < 30) {
                            tv_time.setTextColor(mContext.getResources().getColor(R.color.color_3fae3a));
                        } else {
                            tv_time.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                        }
                    }
                    // Only the date part is kept, so the 3000-01-01 check matches whatever time of
                    // day the value carries.
                    String expireTime = DateUtils.formatIsoDate("yyyy-MM-dd", expire_time);
                    if ("3000-01-01".equals(expireTime)) {
                        expireTime = forever;//3000-01-01 视为永久
                    }
                    tv_time.setText(StringUtils.toText(expireTime));
                    tv_plantday.setText(planted_days + "天");
                    tv_what.setText("养护到期");
                } else if (type == 300) {
                    //开始
                    String createTimejson = item.getCreate_time();
                    //结束
                    String endTimejson = item.getExpire_time();
                    Date expireDate = DateUtils.parseIsoDateTime(endTimejson);
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(expireDate);
                    final long time2 = calendar1.getTimeInMillis();
                    // A fixed color is set because a recycled row may still carry the red or green
                    // from a type 100 binding.
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    // This branch shows the creation date, not the expiry.
                    String createTimeJSON = DateUtils.formatIsoDate("yyyy-MM-dd", createTimejson);
                    if ("3000-01-01".equals(createTimeJSON)) {
                        createTimeJSON = forever;//3000-01-01 视为永久
                    }
                    tv_time.setText(StringUtils.toText(createTimeJSON));
                    tv_plantday.setText(planted_days + "天");
                    tv_what.setText("开始日期");
                }
            }
        }
    }
}
