/*
 * Scale-animated popup that shows a text for a NewTreeOwnerEntity, with close and settings icons.
 * The settings icon is visible only when the logged-in user's userid equals the owner's. Both
 * icons pass their click to XyxyPopupClickListener, which must tell them apart by view id; the
 * popup never dismisses itself. Empty content shows a hint instead of text.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.UserEntity;

import razerdp.basepopup.BasePopupWindow;

public class XyxyPopup extends BasePopupWindow implements View.OnClickListener {

    private String content;
    private Context context;
    private XyxyPopupClickListener xyxyPopupClick;
    private NewTreeOwnerEntity owner;
    private UserEntity user;

    public XyxyPopup(Context context, String content, NewTreeOwnerEntity owner, XyxyPopupClickListener xyxyPopupClick) {
        super(context);
        this.context = context;
        this.content = content;
        this.owner = owner;
        this.xyxyPopupClick = xyxyPopupClick;
        // Read from preferences before bindEvent, which compares its userid with the owner's to
        // decide whether the settings icon is shown.
        user = AppPreferences.getUser(context);
        setAutoLocatePopup(true);
        bindEvent();
    }

    private void bindEvent() {
        ImageView iv_set = findViewById(R.id.iv_set);
        if (user.getUserid().equals(owner.getUserid())) {//是主人
            iv_set.setVisibility(View.VISIBLE);
        } else {
            iv_set.setVisibility(View.GONE);
        }
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView tv_content = findViewById(R.id.tv_content);

        iv_close.setOnClickListener(this);
        iv_set.setOnClickListener(this);

        // Null or empty content shows the hint "还未设置心愿哦~" in place of text; otherwise the content
        // is set as the text.
        if (TextUtils.isEmpty(content)) {
            tv_content.setHint("还未设置心愿哦~");
        } else {
            tv_content.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        // Every registered view ends up here, so the listener must check the view id itself.
        xyxyPopupClick.onClick(v);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_xyxy);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    public interface XyxyPopupClickListener {
        void onClick(View v);
    }
}
