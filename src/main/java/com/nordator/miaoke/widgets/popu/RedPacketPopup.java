/*
 * Shows the result of a user lookup: an avatar and a name when a name is given, otherwise a
 * not-found message with the avatar hidden. Tapping ll_result reports back through ResultListener.
 * The popup drops in from above and leaves upward.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import razerdp.basepopup.BasePopupWindow;

public class RedPacketPopup extends BasePopupWindow {

    private String avatar;
    private String name;

    /**
     * Callback with no arguments; the popup passes nothing about the user it showed.
     */
    public interface ResultListener{
        void onResult();
    }
    /**
     * Called on every ll_result tap, both when a user was shown and when none was; the constructor
     * stores it as given.
     */
    private ResultListener resultListener;

    public RedPacketPopup(Activity activity,String avatar,String name,ResultListener resultListener) {
        super(activity);
        this.avatar=avatar;
        this.name=name;
        this.resultListener=resultListener;
        setAutoLocatePopup(true);
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_seceletname);
    }

    private void bindEvent() {
        CircleImageView civ_avatar=findViewById(R.id.civ_avatar);
        TextView tv_name=findViewById(R.id.tv_name);

        // Only the name decides the branch; as long as a name exists the avatar is loaded, even if
        // the avatar string is empty.
        if(!TextUtils.isEmpty(name)){
            civ_avatar.setVisibility(View.VISIBLE);
            ImageUtils.loadAvatar(civ_avatar,avatar);
            tv_name.setText(name);
        }else {
            civ_avatar.setVisibility(View.GONE);
            tv_name.setText("未找到相关的用户");
        }
        View ll_result=findViewById(R.id.ll_result);
        ll_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup does not dismiss itself here; closing is left to the listener.
                resultListener.onResult();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Drops in from 350 (converted by DensityUtil.dp2px) above its rest position over 800 ms.
        // Dismiss moves it back up the same distance.
        TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -DensityUtil.dp2px(getContext(), 350), 0);
        showAnimation.setDuration(800);
        return showAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation dismissAnimation = new TranslateAnimation(0, 0, 0, -DensityUtil.dp2px(getContext(), 350));
        dismissAnimation.setDuration(800);
        return dismissAnimation;
    }
}
