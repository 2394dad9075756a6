/*
 * Binds a mixed list of date-title strings and energy log entries into rows, choosing a layout per
 * item type and, for log rows, the icon, text, time and connector line. The constructor installs a
 * MultiTypeDelegate that maps String to item_energy_date and EnergyLogBean to
 * item_myenergy_dynamic or item_energy_dynamic depending on isMine. convert switches on those
 * layout ids. Log rows read a neighbouring item in getData() to decide between a vertical line and
 * the bottom block, so the caller must keep titles and entries in display order.
 */
package com.nordator.miaoke.ui.tree;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.widgets.space.LineVertical;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.recyclerview.adapter.util.MultiTypeDelegate;

import java.util.List;

/**
 * Description : 采集能量界面动态日志
 */
public class PickEnergyDynamicAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Compared with "PickEnergy" in convert to choose which neighbour check item_energy_dynamic
     * rows use; a null or empty tag takes the other branch.
     */
    private String sourceTag;
    private int maxItems = 100;
    private int pageSize = 20;
    private int smallStep = 5;
    private int mediumStep = 10;
    private int largeStep = 50;
    private int plainEnergyFlag = 100000;
    private int plantEnergyFlag = 100010;
    private int waterEnergyFlag = 100020;
    /**
     * These three flag values are compared with getFlag() on task entries to pick the weeding,
     * watering or kill-worm icon and, in one layout, its text.
     */
    private int weedingFlag = 500000;
    private int wateringFlag = 500010;
    private int killwormFlag = 500020;
    /**
     * Id of the signed-in user; in item_energy_dynamic rows, a task entry whose user has this id
     * gets the text without the 帮助 prefix.
     */
    private String currentUserId;

    /**
     * @param sourceTag 区分显示类型
     */
    public PickEnergyDynamicAdapter(List<Object> data,final boolean isMine,String sourceTag,String userId) {
        super(data);
        currentUserId = userId;
        this.sourceTag = sourceTag;

        MultiTypeDelegate<Object> multiTypeDelegate = new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object item) {
                // isMine only changes the layout of log rows; date titles use item_energy_date
                // either way.
                if(isMine)
                {
                    if(item instanceof String)
                    {
                        return R.layout.item_energy_date;
                    }
                    else if(item instanceof EnergyAcquireLog.EnergyLogBean)
                    {
                        return R.layout.item_myenergy_dynamic;
                    }
                    else
                    {
                        return R.layout.item_just_in_case;
                    }
                }
                else
                {
                    if(item instanceof String)
                    {
                        return R.layout.item_energy_date;
                    }
                    else if(item instanceof EnergyAcquireLog.EnergyLogBean)
                    {
                        return R.layout.item_energy_dynamic;
                    }
                    else
                    {
                        return R.layout.item_just_in_case;
                    }
                }
            }
        };

        // Each layout id is registered as its own view type, which is why the cases in convert's
        // switch are layout ids.
        multiTypeDelegate
                .registerItemType(R.layout.item_energy_date, R.layout.item_energy_date)
                .registerItemType(R.layout.item_energy_dynamic, R.layout.item_energy_dynamic)
                .registerItemType(R.layout.item_myenergy_dynamic, R.layout.item_myenergy_dynamic);

        setMultiTypeDelegate(multiTypeDelegate);

    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        switch (holder.getItemViewType()) {
            case R.layout.item_energy_date:
                // The title is written only when the layout has a tv_pinned_title view; the item
                // here is the date String, shown through String.valueOf.
                TextView tvPinnedTitle = holder.getView(R.id.tv_pinned_title);
                if(tvPinnedTitle != null)
                {
                    tvPinnedTitle.setText(String.valueOf(item));
                }
                break;
            case R.layout.item_energy_dynamic:
                if(item instanceof EnergyAcquireLog.EnergyLogBean)
                {
                    ImageView ivIcon = holder.getView(R.id.iv_icon);
                    TextView tvName = holder.getView(R.id.tv_name);
                    // Registers tv_name for child clicks, which PickEnergyDynamicActivity handles
                    // by opening that user's home screen.
                    holder.addOnClickListener(R.id.tv_name);
                    LineVertical lineVertical = holder.getView(R.id.LineVertical);
                    TextView tvLog = holder.getView(R.id.tv_log);
                    RelativeLayout layoutBottom = holder.getView(R.id.layout_bottom);
                    TextView tvDate = holder.getView(R.id.tv_date);
                    EnergyAcquireLog.EnergyLogBean energyLog = (EnergyAcquireLog.EnergyLogBean)item;
                    String nickname = energyLog.getUser().getNickname();
                    long energy = energyLog.getEnergy();
                    String create_time = energyLog.getCreate_time();
                    String tree_name = energyLog.getTree_name();

                    // A non-empty remark is shown in place of the nickname.
                    String remark = energyLog.getUser().getRemark();
                    if(!TextUtils.isEmpty(remark))
                    {
                        tvName.setText(remark);
                    }
                    else
                    {
                        tvName.setText(nickname);
                    }

                    // Source 3 entries are task records, and their flag picks the icon and text.
                    // The text drops 帮助 when the acting user is the signed-in one, so a user's own
                    // weeding reads 锄草成功 and a friend's reads 帮助锄草成功. Every other source is shown
                    // as energy collection with the hand icon.
                    if(energyLog.getSource() == 3)
                    {

                                //帮助除草
                        if(energyLog.getFlag() == weedingFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_weeding);
                            if(currentUserId.equals(energyLog.getUser().getUserid()))
                            {
                                tvLog.setText("锄草成功");
                            }
                            else
                            {
                                tvLog.setText("帮助锄草成功");
                            }
                        }
                                //帮助浇水
                        else if(energyLog.getFlag() == wateringFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_watering);
                            if(currentUserId.equals(energyLog.getUser().getUserid()))
                            {
                                tvLog.setText("浇水成功");
                            }
                            else
                            {
                                tvLog.setText("帮助浇水成功");
                            }
                        }
                                //帮助杀虫
                        else if(energyLog.getFlag() == killwormFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_killworm);
                            if(currentUserId.equals(energyLog.getUser().getUserid()))
                            {
                                tvLog.setText("杀虫成功");
                            }
                            else
                            {
                                tvLog.setText("帮助杀虫成功");
                            }
                        }

                    }
                    else
                    {
                        ivIcon.setImageResource(R.mipmap.icon_hand);
                        // Collection text: energy 35 with no tree name gives 收取35g; with tree name
                        // T it gives 收取35gT所产能量.
                        if(TextUtils.isEmpty(tree_name))
                        {
                            tvLog.setText("收取"+energy+"g");
                        }
                        else
                        {
                            tvLog.setText("收取"+energy+"g"+tree_name+"所产能量");
                        }
                    }


                    // Only hours and minutes are shown here; the date is given by the title row
                    // above.
                    tvDate.setText(DateUtils.formatIsoDate("HH:mm",create_time));

                    // the connecting line is shown only when the next row is another log entry
                    int position = holder.getAdapterPosition();
                    // isEmpty is checked first, so a null tag never reaches equals.
                    if(!TextUtils.isEmpty(sourceTag) && sourceTag.equals("PickEnergy"))
                    {
                        // ++position moves to the next row before the check. With four items, the
                        // row at position 3 becomes 4, which equals the size, so it shows the
                        // bottom block and no line. The row at position 1 reads item 2 and shows
                        // the line only if that is a log bean rather than a date title.
                        if(getData().size() == ++position)
                        {
                            layoutBottom.setVisibility(View.VISIBLE);
                            lineVertical.setVisibility(View.GONE);
                            Log.e("11","111");
                        }
                        else
                        {
                            layoutBottom.setVisibility(View.GONE);
                            Object obj = getData().get(position);
                            if(obj instanceof EnergyAcquireLog.EnergyLogBean)
                            {
                                lineVertical.setVisibility(View.VISIBLE);
                                Log.e("22","222");
                            }
                            else
                            {
                                lineVertical.setVisibility(View.GONE);
                                Log.e("33","333");
                            }
                        }
                    }
                    else
                    {
                        // In this branch the position is not advanced, so both the size comparison
                        // and the lookup use this row's own position.
                        if(getData().size() == position)
                        {
                            layoutBottom.setVisibility(View.VISIBLE);
                            lineVertical.setVisibility(View.GONE);
                        }
                        else
                        {
                            layoutBottom.setVisibility(View.GONE);
                            Object obj = getData().get(position);
                            if(obj instanceof EnergyAcquireLog.EnergyLogBean)
                            {
                                lineVertical.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                lineVertical.setVisibility(View.GONE);
                            }
                        }
                    }

                }
                break;
            case R.layout.item_myenergy_dynamic:
                if(item instanceof EnergyAcquireLog.EnergyLogBean)
                {
                    ImageView ivIcon = holder.getView(R.id.iv_icon);
                    LineVertical line = holder.getView(R.id.LineVertical);
                    TextView tvLog = holder.getView(R.id.tv_log);
                    TextView tvDate = holder.getView(R.id.tv_date);
                    TextView tvName = holder.getView(R.id.tv_name);
                    // Same child-click registration as in the item_energy_dynamic layout.
                    holder.addOnClickListener(R.id.tv_name);
                    RelativeLayout layoutBottom = holder.getView(R.id.layout_bottom);
                    EnergyAcquireLog.EnergyLogBean energyLog = (EnergyAcquireLog.EnergyLogBean)item;
                    //label为备注，如果没有就是nickname
                    String name;
                    String remark = energyLog.getUser().getRemark();
                    if(!TextUtils.isEmpty(remark))
                    {
                        name = remark;
                    }
                    else
                    {
                        name = energyLog.getUser().getNickname();
                    }
                    long energy = energyLog.getEnergy();
                    String create_time = energyLog.getCreate_time();
                    String tree_name = energyLog.getTree_name();

                    // Unlike the other layout, this text has no 收取 prefix: energy 35 and tree T
                    // give 35gT所产能量, and 35 with no tree gives 35g.
                    String logContent = "";
                    if(TextUtils.isEmpty(tree_name))
                    {
                        logContent = energy+"g";
                    }
                    else
                    {
                        logContent = energy+"g"+tree_name+"所产能量";
                    }
                    tvLog.setText(logContent);
                    tvName.setText(name);
                    //设置时间
                    tvDate.setText(DateUtils.formatIsoDate("HH:mm",create_time));

                    // The neighbour check here uses the row's own position. When it equals the
                    // data size, the method returns at once, before any icon is set.
                    int position = holder.getAdapterPosition();
                    if(getData().size() == position)
                    {
                        layoutBottom.setVisibility(View.VISIBLE);
                        line.setVisibility(View.GONE);
                        return;
                    }
                    else
                    {
                        layoutBottom.setVisibility(View.GONE);
                        Object obj = getData().get(position);
                        if(obj instanceof EnergyAcquireLog.EnergyLogBean)
                        {
                            line.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            line.setVisibility(View.GONE);
                        }
                    }

                    // In this layout, task icons are chosen for source 2 rather than 3, and the
                    // flag does not change the text.
                    if(energyLog.getSource() == 2)
                    {

                        //帮助除草
                        if(energyLog.getFlag() == weedingFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_weeding);
                        }
                        //帮助浇水
                        else if(energyLog.getFlag() == wateringFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_watering);
                        }
                        //帮助杀虫
                        else if(energyLog.getFlag() == killwormFlag)
                        {
                            ivIcon.setImageResource(R.mipmap.icon_killworm);
                        }

                    }
                    else
                    {
                        ivIcon.setImageResource(R.mipmap.icon_hand);
                    }

                }
                break;

        }
    }
}
