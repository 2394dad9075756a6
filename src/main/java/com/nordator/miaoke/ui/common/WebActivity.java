/*
 * Hosts a WebFragment that shows one web page and adds a share button to the toolbar. The address
 * comes from the URL_INTENT extra or, when that is empty, from a query parameter of the launching
 * data URI, so the page can also be opened through a link. The static webEntity collects the
 * page's url, title and a fixed text for the share dialog. The static instance points at the most
 * recent WebActivity until that activity is destroyed.
 */
package com.nordator.miaoke.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.WebEntity;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.widgets.alert.WebShareDialog;
import com.nordator.miaokecore.utils.LogUtils;
import com.nordator.miaokecore.utils.ToastUtils;

public class WebActivity extends AbsActivity {

    /**
     * 公共WebFragment
     *
     * @param context 传入的调用者对象
     * @param title   标题
     * @param url     页面地址
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("URL_INTENT", url);
        intent.putExtra("TITLE_INTENT", title);
        context.startActivity(intent);
    }

    /**
     * Replaced on every initData, so it always describes the most recently created page.
     */
    public static WebEntity webEntity;
    public static WebActivity instance;
    private String title = "";
    private String url;
    private WebShareDialog shareDialog;
    private WebFragment webFragment;
    private QqShare.BaseListener shareCallback;

    @Override
    public void initData(Bundle savedInstanceState) {
        instance = this;
        webEntity = new WebEntity();
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL_INTENT");
        if (TextUtils.isEmpty(url)) {
            Uri uri = intent.getData();
            if (uri != null) {
                // The query parameter name is read from a string resource.
                url = uri.getQueryParameter(getString(R.string.scheme_params_web));
            }
        }
        webEntity.setUrl(url);
        webEntity.setContent("乡趣，带你体验乡村生活。");
        LogUtils.log("--------------  WebView will load " + url);
        title = intent.getStringExtra("TITLE_INTENT");
        // The loading text is replaced right away by the title, or by an empty string when no
        // title was passed.
        setTitle("正在加载...");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            webEntity.setTitle(title);
        } else {
            setTitle("");
        }

        // replace drops any fragment already in the container.
        webFragment = WebFragment.newInstance(title, url);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, webFragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected Toolbar createToolbar(ViewGroup contentView) {
        return ToolbarFactory.createMenuBar(this, contentView, "分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog and its share listener are built on the first click only; later
                // clicks reuse them.
                if (shareDialog == null) {
                    if (shareCallback == null) {
                        shareCallback = new QqShare.BaseListener(activity) {
                            @Override
                            public void onComplete(Object o) {
                                ToastUtils.show(activity, "分享成功");
                            }
                        };
                    }
                    shareDialog = new WebShareDialog(activity);
                    shareDialog.setShareListener(new WebShareDialog.WebShareHandler(activity));
                }
                // A fresh completion callback is attached on each click, so every share shows its
                // own success toast.
                shareDialog.setShareCallback(new QqShare.BaseListener(activity) {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(activity, "分享成功");
                    }
                });
                // Share data is set on every click so the dialog always uses the current
                // webEntity.
                shareDialog.setShareData(webEntity);
                shareDialog.showAtLocation(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            // Activity results are forwarded to the dialog, which needs them to finish share flows
            // started from it; before the first share click there is no dialog and nothing is
            // forwarded.
            shareDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; the activity closes only when the fragment reports that
        // it did not use the press.
        if (!webFragment.onBackPressed())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so destroying an older WebActivity does not
        // remove a newer one's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
