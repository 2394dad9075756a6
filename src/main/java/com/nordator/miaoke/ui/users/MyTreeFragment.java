/*
 * Shows the signed-in user's trees of one type in a paged list, where the type comes from fragment
 * arguments through newInstance and setArguments. Pages are fetched with getUserTreesInNursery,
 * using the id of the last loaded tree as the cursor, and collected in mList, which the adapter
 * displays. Tapping tv_wiki stores the tree name and fetches that tree's wiki entries into
 * wikiList; a popup built from treeName and wikiList is then shown. Tapping tv_renew opens
 * RenewActivity, and tapping a row opens the tree's home screen.
 */
package com.nordator.miaoke.ui.users;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListFragment;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.MyTreeResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.tree.RenewActivity;
import com.nordator.miaoke.ui.tree.TreeHomeNewActivity;
import com.nordator.miaoke.ui.tree.WikiAdapter;
import com.nordator.miaoke.ui.tree.WrapContentLinearLayoutManager;
import com.nordator.miaoke.widgets.popuwindows.CommonPopupWindow;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTreeFragment extends AbsListFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Bundle key under which newInstance stores the tree type.
     */
    private static final String TYPE = "TYPE";

    private MyTreeAdapter adapter;
    private final List<MyTreeEntity> mList = new ArrayList<>();
    /**
     * Stays 0 until setArguments supplies a type. It is passed as the type filter on every load.
     */
    private int mType = 0;
    private CommonPopupWindow wikiPopupWindow;
    /**
     * Set just before the wiki request and read by bindWikiView as the popup title.
     */
    private String treeName = "";

    private List<NewTreeEntity.TypeBean.WikiBean> wikiList = new ArrayList<>();

    /**
     * A null lastId requests the first page and replaces the list. A non-null lastId appends the
     * rows after that id.
     */
    private void loadData(final String lastId, final Integer type) {
        UserEntity user = AppPreferences.getUser(mActivity);

        ApiClient.getService()
                .getUserTreesInNursery(user.getUserid(), null, lastId, 0, type)
                .enqueue(new ApiCallback<NormalResult<MyTreeResult>>() {

                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);
                        // After the base handling, the list is told the load failed.
                        loadFailure();
                    }

                    @Override
                    public void onSuccess(int successCode, NormalResult<MyTreeResult> normalResult) {
                        boolean complete = true;
                        if (lastId == null) {
                            // The list is cleared only when the reply arrives, so old rows stay
                            // visible while the first page loads.
                            mList.clear();
                        }

                        if (normalResult != null) {
                            MyTreeResult result = normalResult.getData();
                            if (result != null) {
                                List<MyTreeEntity> list = result.getTree();
                                boolean empty = list == null || list.size() == 0;
                                if (!empty) {
                                    mList.addAll(list);
                                }

                                int total = result.getTotal();
                                // Example: with a total of 25 and 20 rows held, loading is
                                // incomplete and more can be requested. At 25, it is complete. A
                                // null result leaves complete true.
                                if (total != mList.size()) {
                                    complete = false;
                                }
                            }

                            if (mList.size() == 0) {
                                // Type 100 gets layout_tree_empty, and every other type gets
                                // layout_renyang_empty.
                                if (type == 100) {
                                    adapter.setEmptyView(R.layout.layout_tree_empty);
                                } else {
                                    adapter.setEmptyView(R.layout.layout_renyang_empty);
                                }
                            }
                        }

                        notifyDataSetChanged(complete);
                    }
                });
    }

    /**
     * The type goes into arguments, and the setArguments override copies it into mType.
     */
    public static MyTreeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        MyTreeFragment fragment = new MyTreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the popup view: the close area dismisses it, the title shows treeName, and the list
     * shows the current wiki entries in wikiList.
     */
    private void bindWikiView(View view) {
        view.findViewById(R.id.rl_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wikiPopupWindow.dismiss();
            }
        });
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(treeName);

        RecyclerView rlv = (RecyclerView) view.findViewById(R.id.rlv);
        // Each popup gets a new WikiAdapter over the shared wikiList.
        WikiAdapter wikiAdapter = new WikiAdapter(mActivity, wikiList);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(manager);
        rlv.setAdapter(wikiAdapter);
    }

    @Override
    protected void recyclerViewOtherSetup() {

    }

    @Override
    protected BaseQuickAdapter initAdapter() {
        adapter = new MyTreeAdapter(mList);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {
        super.initBasic(savedInstanceState);
        showWhiteColorStatusBarOthers();
    }

    @Override
    protected void loadMore() {
        // The id of the last held row is the cursor for the next page. An empty list or a null
        // last item counts as a failed load.
        int num = mList.size();
        if (num > 0) {
            MyTreeEntity item = (MyTreeEntity) getItem(num - 1);
            if (item != null) {
                loadData(String.valueOf(item.getId()), mType);
                return;
            }
        }
        loadFailure();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getTree() must be non-null here, as it is dereferenced without a check.
        MyTreeEntity entity = mList.get(position);
        if (view.getId() == R.id.tv_wiki) {
            treeName = entity.getTree().getName();
            loadTreeWiki(entity.getTree().getId());
        } else if (view.getId() == R.id.tv_renew) {//续养
            // Same condition that makes the adapter show tv_renew.
            if (entity.getMaintain_template() != null) {
                RenewActivity.start(mActivity, entity);
            }
        }
    }

    @Override
    protected void onItemClick(int position) {
        MyTreeEntity item = (MyTreeEntity) getItem(position);
        TreeHomeNewActivity.startWithMyTree(mActivity, item);
    }

    @Override
    protected void reload() {
        loadData(null, mType);
    }

    @Override
    public void setArguments(Bundle args) {
        // Reading the type here makes mType ready before reload or loadMore runs.
        super.setArguments(args);
        if (args != null) {
            mType = args.getInt(TYPE);
        }
    }

    public void showWikiPopup() {
        // The view is inflated and bound before the showing check. If a popup is already open,
        // this view is discarded and the open one stays.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.pop_wiki, null);
        bindWikiView(contentView);

        if (wikiPopupWindow != null && wikiPopupWindow.isShowing()) {
            return;
        }

        wikiPopupWindow = new CommonPopupWindow.Builder(mActivity)
                .setView(contentView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setOutsideTouchable(true)
                .create();
        // Anchored at the bottom of mSrlLoader, full width, with the background dimmed to 0.5.
        wikiPopupWindow.showAtLocation(mSrlLoader, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Errors get only the base callback's handling. The popup opens only when the tree's type has
     * at least one wiki entry.
     */
    private void loadTreeWiki(String treeId) {
        ApiClient.getService().getTree(treeId)
                .enqueue(new ApiCallback<NormalResult<NewTreeResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);
                    }

                    @Override
                    public void onSuccess(int successCode, NormalResult<NewTreeResult> normalResult) {
                        if (normalResult != null) {
                            NewTreeResult newTree = normalResult.getData();
                            NewTreeEntity tree = newTree == null ? null : newTree.getTree();
                            NewTreeEntity.TypeBean type = tree == null ? null : tree.getType();
                            if (type != null) {
                                final List<NewTreeEntity.TypeBean.WikiBean> wiki = type.getWiki();
                                if (wiki != null && wiki.size() > 0) {
                                    // wikiList is replaced in place rather than reassigned.
                                    wikiList.clear();
                                    wikiList.addAll(wiki);
                                    showWikiPopup();
                                }
                            }
                        }
                    }
                });
    }

}
