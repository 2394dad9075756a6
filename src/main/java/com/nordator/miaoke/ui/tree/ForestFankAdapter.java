/*
 * Binds each ranking row, either a followed user's FollowedBean or the current user's UserEntity,
 * and derives the rank from the row's adapter position. For followed users it compares the energy
 * ball's start time with the server clock to show a collect icon, a sub-minute countdown, or
 * nothing. Countdowns are CountDownTimer objects kept in the time view's tag, so rebinding a
 * recycled row cancels the old one before anything else is set.
 */
package com.nordator.miaoke.ui.tree;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.FollowedEnergyResult;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class ForestFankAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * Latest timer started by any row. Each row's own timer is also kept in its time view's tag,
     * which is what convert cancels.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starting count for the timer being created. Every call to startCountdown resets it.
     */
    private long countdownSeconds;
    /**
     * Certificate count shown on the current user's row; followed rows use their own count from
     * the server.
     */
    private int honorCount;

    /**
     * data is the activity's followedList. honorCount is fixed for the adapter's lifetime, since
     * nothing here changes it.
     */
    public ForestFankAdapter(int layoutResId, List<Object> data,int honorCount) {
        super(layoutResId, data);
        this.honorCount = honorCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A null item returns before any view is touched.
        if (item==null){return;}
        String name;
        long energyValue;
        String avatar;

        final ImageView energyImage = helper.getView(R.id.img_fank);
        CircleImageView img_avatar = helper.getView(R.id.img_touxiang);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView zhengshu = helper.getView(R.id.tv_zhengshu);
        TextView energyText = helper.getView(R.id.tv_energr);
        TextView rankText = helper.getView(R.id.tv_fank);
        final TextView time = helper.getView(R.id.tv_time);
        final ImageView pick = helper.getView(R.id.img_pick);
        // Cancels a countdown left on this view from an earlier bind, so a recycled row does not
        // keep ticking text for another item.
        if (time.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) time.getTag()).cancel();
            time.setTag(null);
        }
        if (item instanceof FollowedEnergyResult.FollowedBean) {
            final FollowedEnergyResult.FollowedBean followedBean = (FollowedEnergyResult.FollowedBean) item;
            Date serverTime = ApiClient.getInstance().getServerTime();

            FollowedEnergyResult.FollowedBean.EnergyBallBean energy_ball = followedBean.getEnergy_ball();
            // Both views are made visible first, then narrowed by the energy-ball state below.
            time.setVisibility(View.VISIBLE);
            pick.setVisibility(View.VISIBLE);
            if (energy_ball != null) {
                Date startTime = DateUtils.parseIsoDateTime(energy_ball.getStart_time());
                long nowMillis = serverTime.getTime();
                long startMillis = startTime.getTime();
                // Uses server time rather than the device clock. Once it reaches start_time, the
                // ball can be collected.
                if (nowMillis >= startMillis) {
                    //已经熟了
                    pick.setVisibility(View.VISIBLE);
                    time.setVisibility(View.INVISIBLE);
                    pick.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_collect));
                } else {
                    //还没熟
                    long num = (startMillis - nowMillis) / 60000;
                    if (num < 1) {
                        //显示倒计时,小于一分钟
                        pick.setVisibility(View.VISIBLE);
                        time.setVisibility(View.VISIBLE);
                        pick.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_count_down));
                        long countNum = (startMillis - nowMillis) / 1000;
                        startCountdown(time, pick, countNum);
                    } else {
                        pick.setVisibility(View.INVISIBLE);
                        time.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                time.setVisibility(View.INVISIBLE);
                pick.setVisibility(View.INVISIBLE);
            }

            avatar = followedBean.getAvatar();
            avatar = CommonUtils.insertSuffix(avatar, "-320");
            energyValue = followedBean.getEnergy();
            name = followedBean.getNickname();
            long certificate_count = followedBean.getTree_certificate_count();
            // Followed rows take the count from the server entry, and zero hides the text.
            if (certificate_count == 0) {
                zhengshu.setVisibility(View.GONE);
            } else {
                zhengshu.setText("获得" + certificate_count + "个证书");
                zhengshu.setVisibility(View.VISIBLE);
            }

            // A remark set for the user takes precedence over the nickname.
            if (!TextUtils.isEmpty(followedBean.getRemark())) {
                tv_name.setText(followedBean.getRemark());
            } else {
                tv_name.setText(name);
            }
            // Same gram-to-kilogram format as the header: 1234 becomes 12, then 1.2kg.
            if (energyValue>=1000){
                double v=(int)(energyValue/100);
                energyText.setText((float)(v/10)+"kg");
            }else {
                energyText.setText(energyValue+"g");
            }

            ImageUtils.loadAvatar(img_avatar, avatar);
        } else if (item instanceof UserEntity){
            // The own row has no energy ball, so the timer and pick icon are removed from layout.
            time.setVisibility(View.GONE);
            pick.setVisibility(View.GONE);
            UserEntity user = (UserEntity) item;
            avatar = CommonUtils.insertSuffix(user.getAvatar(), "-320");
            energyValue = user.getEnergy();
            name = user.getNickname();
            if (honorCount == 0) {
                zhengshu.setVisibility(View.GONE);
            } else {
                zhengshu.setText("获得" + honorCount + "个证书");
                zhengshu.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(user.getRemark())) {
                tv_name.setText(user.getRemark());
            } else {
                tv_name.setText(name);
            }
            if (energyValue>=1000){
                double v=(int)(energyValue/100);
                energyText.setText((float)(v/10)+"kg");
            }else {
                energyText.setText(energyValue+"g");
            }
            ImageUtils.loadAvatar(img_avatar, avatar);
        }

        int adapterPosition = helper.getAdapterPosition();
        // Position 0 is the header, so position 1 is first place; position 5 gives myRank 4 and
        // the text " 5".
        int myRank = adapterPosition-1;
        if (myRank == 0) {
            rankText.setVisibility(View.INVISIBLE);
            energyImage.setVisibility(View.VISIBLE);
            energyImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ranked_one));
        } else if (myRank == 1) {
            rankText.setVisibility(View.INVISIBLE);
            energyImage.setVisibility(View.VISIBLE);
            energyImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ranked_two));
        } else if (myRank == 2) {
            rankText.setVisibility(View.INVISIBLE);
            energyImage.setVisibility(View.VISIBLE);
            energyImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ranked_three));
        } else {
            int displayRank = myRank + 1;
            if (displayRank < 100) {
                rankText.setVisibility(View.VISIBLE);
                if (displayRank < 10) {
                    rankText.setText(" " + displayRank);
                } else {
                    rankText.setText(displayRank + "");
                }
            } else {
                rankText.setVisibility(View.INVISIBLE);
            }
            energyImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_ranked_three));
            energyImage.setVisibility(View.INVISIBLE);
        }
    }


    // 倒计时
    public void startCountdown(final TextView time, final ImageView img, long num) {
        // Counts down num seconds, ticking every second. Each tick shows this timer's own count
        // followed by an apostrophe. When it finishes, the row switches to the collect icon.
        countdownSeconds = num;
        // left is copied from countdownSeconds when the timer is built, so a later startCountdown
        // for another row does not change this timer's count. onTick decrements before displaying,
        // so a 45-second count first shows 44'.
        countDownTimer = new CountDownTimer(num * 1000, 1000) {
            private long left = countdownSeconds;

            @Override
            public void onTick(long millisUntilFinished) {
                left--;
                time.setText(left + "'");
            }

            @Override
            public void onFinish() {
                // On finish the row switches to the collect icon and hides the time text, matching
                // the already-ripe state in convert.
                img.setVisibility(View.VISIBLE);
                time.setVisibility(View.INVISIBLE);
                img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_collect));
            }
        }.start();
        // Stored on the view so the next convert on this row can cancel it.
        time.setTag(countDownTimer);
    }

}
