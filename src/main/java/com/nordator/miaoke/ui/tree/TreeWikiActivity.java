/*
 * Shows a tree's wiki entries. The tree id comes from the intent, and initData sets up a vertical
 * list with WrapContentLinearLayoutManager. loadWiki then fetches the tree with getTree and hands
 * the wiki list of its type to a new WikiAdapter.
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @package: com.nordator.miaoke.ui.tree
 * @class: TreeWikiActivity
 */
public class TreeWikiActivity extends AbsActivity {


    private RecyclerView wikiView;
    private String treeId = "";
    /**
     * Holds the last non-empty wiki list; its contents are replaced in full on each successful
     * load.
     */
    private List<NewTreeEntity.TypeBean.WikiBean> wikiItems = new ArrayList<>();
    private WikiAdapter adapter;

    /**
     * A null result or type, or a null or empty wiki list, leaves the current adapter untouched,
     * so before the first success the list shows nothing.
     */
    private void loadWiki(String treeId) {
        ApiClient.getService().getTree(treeId).enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean e) {
                super.handleError(code, e);
            }

            @Override
            public void onSuccess(int code, final NormalResult<NewTreeResult> normalResult) {
                if (normalResult != null) {
                    NewTreeEntity.TypeBean type = normalResult.getData().getTree().getType();
                    if (type != null) {
                        List<NewTreeEntity.TypeBean.WikiBean> wiki = type.getWiki();
                        if (wiki != null && wiki.size() > 0) {
                            wikiItems.clear();
                            wikiItems.addAll(wiki);
                            // A new adapter is created and attached on each successful load,
                            // rather than the existing one being refreshed.
                            adapter = new WikiAdapter(activity, wikiItems);
                            wikiView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tree_wiki;
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle("百科详情");
        showColorStatusBar(R.color.color_title_background);
        wikiView = (RecyclerView) findViewById(R.id.rlv);
        LinearLayoutManager ll = new WrapContentLinearLayoutManager(activity);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        wikiView.setLayoutManager(ll);
        loadWiki(treeId);
    }

    @Override
    protected void onCreate(Bundle b) {
        // The id is read before super.onCreate, so the field already holds it before any
        // base-class setup runs.
        treeId = getIntent().getStringExtra("treeId");
        super.onCreate(b);
    }


}
