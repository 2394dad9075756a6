package com.nordator.miaoke.ui.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shared web page fragment (WebActivity, ProjectDetailActivity). Loads the given address in a
 * WebView; a value that is not an address is shown as HTML. http(s) links stay inside the view,
 * other schemes (in-app deep links, tel:, ...) are handed to the system. Without a fixed title the
 * page title becomes the activity title.
 */
public class WebFragment extends Fragment {
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_URL = "URL";

    private WebView webView;
    private String title;
    private String url;
    private boolean changeTitleWhenReceivedWebTitle = true;

    public static WebFragment newInstance(String title, String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setChangeTitleWhenReceivedWebTitle(boolean change) {
        this.changeTitleWhenReceivedWebTitle = change;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE);
            url = args.getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link == null || link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                if (changeTitleWhenReceivedWebTitle && TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(webTitle) && getActivity() != null) {
                    getActivity().setTitle(webTitle);
                }
            }
        });
        loadUrl(url);
        return webView;
    }

    /**
     * An address (http, https, file, about) is loaded; any other non-empty text is shown as HTML.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file:") || lower.startsWith("about:")) {
            webView.loadUrl(url.trim());
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    /**
     * Goes one page back inside the WebView. Returns false when there is no page to go back to,
     * so the host handles Back itself.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
