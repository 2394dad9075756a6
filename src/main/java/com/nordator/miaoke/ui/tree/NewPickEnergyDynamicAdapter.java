/*
 * Binds one row per item in a list of plain Objects, and only items of type
 * EnergyAcquireLog.EnergyLogBean get bound. The entry's user id is compared with the id given at
 * construction. The user's own entries get an icon chosen by numeric flag, plus the action text.
 * Entries from other users show a fixed label and the display name, and get an icon only for one
 * source value.
 */
package com.nordator.miaoke.ui.tree;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import java.util.List;

/**
 * 识记灌溉的时候渲染动态列表
 */
public class NewPickEnergyDynamicAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private int flagSnl = 100; //浇水能量
    private int flagCode20 = 20;
    private int flagCode5 = 5;
    private int flagSqhd = 10;   //申请灌溉
    private int flagXfdd = 50; //消费抵用
    private int flagTg = 30;  //拓光
    private int flagDhdj = 60;// 兑换道具
    /**
     * The six flagSlhd codes are compared separately in convert, but each one selects the same
     * image.
     */
    private int flagSlhdA=100000; //识记
    private int flagSlhdB=100010; //识记
    private int flagSlhdC=100020; //识记
    private int flagSlhdD=500000; //识记
    private int flagSlhdE=500010; //识记
    private int flagSlhdF=500020; //识记
    /**
     * Decides which branch of convert a row takes; convert calls equals on it, so it must be
     * non-null.
     */
    private String currentUserId;

    public NewPickEnergyDynamicAdapter(List<Object> data, String currentUserId) {
        super(R.layout.item_myenergy_dynamic_new, data);

        this.currentUserId = currentUserId;

    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        // Items of any other type are skipped, so their row views are left as they were.
        if (item instanceof EnergyAcquireLog.EnergyLogBean){


            ImageView iv_icon = (ImageView)helper.getView(R.id.iv_icon);
            TextView tv_log = (TextView)helper.getView(R.id.tv_log);
            TextView tv_date = (TextView)helper.getView(R.id.tv_date);
            TextView tv_name = (TextView)helper.getView(R.id.tv_name);
            TextView tv_flag = (TextView)helper.getView(R.id.tv_1);  //代表能量标识的textview

            // Registers the name view for item-child clicks, so the host's child-click listener
            // receives taps on a friend's name.
            helper.addOnClickListener(R.id.tv_name);

            EnergyAcquireLog.EnergyLogBean energyLogBean = (EnergyAcquireLog.EnergyLogBean) item;

            // A non-empty remark wins over the nickname; for example, an empty remark and the
            // nickname "abc" give "abc". getUser() must be non-null here.
            String name = "";
            if (TextUtils.isEmpty(energyLogBean.getUser().getRemark())) {
                name = ((EnergyAcquireLog.EnergyLogBean) item).getUser().getNickname();

            } else {
                name = ((EnergyAcquireLog.EnergyLogBean) item).getUser().getRemark();
            }

            long energy = energyLogBean.getEnergy();
            String action = energyLogBean.getAction();
            String creare_time = energyLogBean.getCreate_time();
            String treeName = energyLogBean.getTree_name();


            // The energy value is printed as grams with no formatting, so 15 becomes "15g".
            tv_log.setText(energy+"g");
            // create_time is parsed as an ISO date string and shown to the minute.
            tv_date.setText(DateUtils.formatIsoDate("yyyy-MM-dd HH:mm", creare_time));

            // For the user's own entries the name view is cleared, so a reused row does not keep
            // another user's name.
            if(currentUserId.equals(energyLogBean.getUser().getUserid()) ){//我的账号
                // Flags are matched as exact ints, so a value with no match, such as 20 or 5,
                // falls through to the generic request icon.
                if(energyLogBean.getFlag() == flagSlhdD){  //识记
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSlhdE){
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSlhdF){
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSqhd){ //申请灌溉
                    iv_icon.setImageResource(R.mipmap.fst_record_sqhd);
                }else if(energyLogBean.getFlag() == flagXfdd){ //消费抵用
                    iv_icon.setImageResource(R.mipmap.fst_record_xfdd);
                }else if(energyLogBean.getFlag() == flagSlhdA){  //识记
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSlhdB){  //识记
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSlhdC){  //识记
                    iv_icon.setImageResource(R.mipmap.fst_record_slhd);
                }else if(energyLogBean.getFlag() == flagSnl){  //浇水 能量
                    iv_icon.setImageResource(R.mipmap.fst_record_snl);
                }
                else if(energyLogBean.getFlag() == flagTg){ //拓光
                    iv_icon.setImageResource(R.mipmap.fst_record_tg);
                }else if(energyLogBean.getFlag() == flagDhdj){ //兑换道具
                    iv_icon.setImageResource(R.mipmap.fst_record_dhdj);
                }else{ //其它都显示为申请
                    iv_icon.setImageResource(R.mipmap.fst_record_sq);
                }
                tv_flag.setText(action);
                tv_name.setText("");

            }else{ //朋友的名字

                // Entries from other users show the fixed label "收取" and the resolved name instead
                // of the server's action text.
                tv_flag.setText("收取");
                tv_name.setText(name);

                // Only source 1 shows an icon on this branch.
                if(energyLogBean.getSource() == 1){  //能量申请

                    iv_icon.setImageResource(R.mipmap.fst_record_sq);
                }else{
                    // Clearing the drawable stops a reused row from showing a previous icon.
                    iv_icon.setImageDrawable(null);
                }

            }
        }


    }
}
