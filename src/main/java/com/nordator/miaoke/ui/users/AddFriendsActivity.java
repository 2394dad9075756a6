/*
 * Invite-friends screen. initData sets the title and status bar colour, then hooks up the two
 * invite rows and puts a RecommendUserFragment into its container, doing this only once per
 * instance. The toolbar's search icon opens SearchUserActivity. Tapping an invite row builds an
 * invitation link from the stored user id and passes it to WechatShare or QqShare. For QqShare,
 * the listener created on the tap is kept in a field so that onActivityResult can give the
 * returned result to that same callback, which shows a toast on completion.
 */
package com.nordator.miaoke.ui.users;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.party3.qq.entities.QqShareEntity;
import com.nordator.miaoke.party3.wx.entities.ShareInfo;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaoke.ui.users.fragments.RecommendUserFragment;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class AddFriendsActivity extends AbsActivity implements View.OnClickListener {
    private RecommendUserFragment recommendUserFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    private void setupRecommendFragment() {
        // The null check stops the click listeners and the fragment from being set up twice if
        // initData runs again on this instance.
        if (recommendUserFragment == null) {
            LinearLayout weichatLayout = findViewById(R.id.ll_invite_weichat);
            LinearLayout qqLayout = findViewById(R.id.ll_invite_qq);
            weichatLayout.setOnClickListener(this);
            qqLayout.setOnClickListener(this);
            recommendUserFragment = new RecommendUserFragment();
            // replace swaps out any fragment already in the container instead of stacking a second
            // one on top.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_recommend_user_container, recommendUserFragment).commit();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("\u6dfb\u52a0\u597d\u53cb");
        showColorStatusBar(R.color.color_title_background);
        setupRecommendFragment();
    }

    @Override
    protected Toolbar createToolbar(ViewGroup group) {
        return ToolbarFactory.createRightImageBar(this, group, R.mipmap.icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SearchUserActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to QqShare along with shareCallback. shareCallback stays null
        // until the QQ row has been tapped.
        QqShare.onActivityResult(requestCode, resultCode, data,shareCallback);
    }

    /**
     * Set only in the QQ branch of onClick. The same instance must reach QqShare both when sharing
     * and later in onActivityResult.
     */
    private QqShare.BaseListener shareCallback ;
    @Override
    public void onClick(View view) {
        String shareUrl = null;
        switch (view.getId()) {
            case R.id.ll_invite_weichat:
                // The link is the fixed host, then the invitation path, then the user id that
                // AppPreferences returns for this activity.
                shareUrl = StringUtils.concat("https://m.sharehost.example", "/share/invitation?id=", AppPreferences.getUserId(activity));
                // The launcher icon is decoded into a Bitmap on each tap and passed as the share
                // image.
                ShareInfo shareInfo = new ShareInfo("\u7eff\u82bd", "\u4eb2\uff0c\u6211\u5728\u7eff\u82bd\u79cd\u4e86\u4e00\u68f5\u6811\uff0c\u9080\u8bf7\u4f60\u4e00\u8d77\u6765\u53c2\u4e0e\uff0c\u8ba9\u54b1\u4eec\u5171\u540c\u4fdd\u62a4\u73af\u5883\u5427\uff01\uff01", shareUrl, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                WechatShare.shareWebpage(activity, shareInfo,  0);
                break;
            case R.id.ll_invite_qq:
                shareUrl = StringUtils.concat("https://m.sharehost.example", "/share/invitation?id=", AppPreferences.getUserId(activity));
                QqShareEntity qqShareEntity = new QqShareEntity("\u7eff\u82bd", "\u4eb2\uff0c\u6211\u5728\u7eff\u82bd\u79cd\u4e86\u4e00\u68f5\u6811\uff0c\u9080\u8bf7\u4f60\u4e00\u8d77\u6765\u53c2\u4e0e\uff0c\u8ba9\u54b1\u4eec\u5171\u540c\u4fdd\u62a4\u73af\u5883\u5427\uff01\uff01", shareUrl, "");
                // Each tap creates a new listener and overwrites the previous one, so only the
                // latest share's result reaches a callback.
                shareCallback = new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity,"\u5df2\u53d1\u9001\u9080\u8bf7\u7533\u8bf7");
                    }
                };
                QqShare.shareToQq(activity, qqShareEntity, shareCallback);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }


}
