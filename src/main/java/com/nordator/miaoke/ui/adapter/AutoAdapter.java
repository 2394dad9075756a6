/*
 * Feeds a `ListView` with energy log entries, each showing the avatar, the nickname, the creation
 * time as HH:mm, and a message. `setList` swaps in new data and refreshes. Entries with source 3
 * show a weeding, watering or pest message, depending on the flag and on whether the logged user
 * is the signed-in user; all other entries show the amount of energy collected.
 */
package com.nordator.miaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AutoAdapter extends BaseAdapter {
    private List<EnergyAcquireLog.EnergyLogBean> list = new ArrayList<>();
    /**
     * The three flag codes work out to 500000, 500010 and 500020, and `getView` compares each
     * entry's flag against them.
     */
    private int FLAG_WEED = 500000;
    private int FLAG_WATER = FLAG_WEED + 10;
    private int FLAG_PEST = FLAG_WATER + 10;

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EnergyAcquireLog.EnergyLogBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no view to reuse; its holder is kept in the
        // view tag and read back on reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_auto, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        EnergyAcquireLog.EnergyLogBean item = getItem(position);
        UserEntity userEntity = item.getUser();
        String avatar_url = userEntity.getAvatar();
        avatar_url = CommonUtils.insertSuffix(avatar_url, "-320");
        String name = userEntity.getNickname();
        String time = item.getCreate_time();
        long energy = item.getEnergy();
        viewHolder.time.setText(DateUtils.formatIsoDate("HH:mm", time));
        viewHolder.name.setText(name);
        // A source-3 entry whose flag matches none of the three codes sets no message text.
        if (item.getSource() == 3) {
            if (item.getFlag() == FLAG_WEED) {
                // When the stored user id equals the entry user's id, the "success" wording is
                // shown; otherwise the "for you" wording is shown.
                if (AppPreferences.getUserId(parent.getContext()).equals(item.getUser().getUserid())) {
                    viewHolder.logText.setText("锄草成功");
                } else {
                    viewHolder.logText.setText("为你锄草");
                }
            } else if (item.getFlag() == FLAG_WATER) {
                if (AppPreferences.getUserId(parent.getContext()).equals(item.getUser().getUserid())) {
                    viewHolder.logText.setText("浇水成功");
                } else {
                    viewHolder.logText.setText("为你浇水");
                }
            } else if (item.getFlag() == FLAG_PEST) {
                if (AppPreferences.getUserId(parent.getContext()).equals(item.getUser().getUserid())) {
                    viewHolder.logText.setText("杀虫成功");
                } else {
                    viewHolder.logText.setText("为你杀虫");
                }
            }
        } else {
            // Other sources show the collected energy, for example energy 12 gives "收取了 12g".
            viewHolder.logText.setText("收取了 " + energy + "g");
        }
        ImageUtils.loadAvatar(viewHolder.avatar, avatar_url);
        return convertView;
    }


    public class ViewHolder {
        private TextView name, time, logText;
        private CircleImageView avatar;

        public ViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.civ_user_avatar);
            name = (TextView) view.findViewById(R.id.tv_name);
            time = (TextView) view.findViewById(R.id.tv_time);
            logText = (TextView) view.findViewById(R.id.tv_log);
        }
    }

    /**
     * Keeps the caller's list reference as the backing data, then tells the view to redraw.
     */
    public void setList(List<EnergyAcquireLog.EnergyLogBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
