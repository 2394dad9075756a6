package com.nordator.miaoke.ui.country;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.entities.NodeListBean;

import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllTypeActivity extends AbsActivity {
    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * Replaced in onCreate by the Intent's list; the adapter holds whichever list is current when
     * initData runs, and item clicks read this same field by position.
     */
    private List<NodeListBean.DataBean.NodesBean> nodes = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("全部分类");
        recyclerView = (RecyclerView) findViewById(R.id.rgv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new CommonAdapter<NodeListBean.DataBean.NodesBean>(activity, R.layout.item_allnode_list, nodes) {
            @Override
            public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, NodeListBean.DataBean.NodesBean item, int position) {
                // A cell shows the node's first image, when it has one, and its name; a null item
                // leaves the recycled cell's old contents.
                if (item != null) {
                    ImageView iv_top = (ImageView) holder.getView(R.id.iv_top);
                    TextView textView = (TextView) holder.getView(R.id.tv_title);
                    if (item.getImage().size() != 0) {
                        ImageUtils.loadImage(iv_top, item.getImage().get(0).getUrl());
                    }
                    textView.setText(item.getName());
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                openNode(nodes.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void openNode(NodeListBean.DataBean.NodesBean node) {
        if (node == null)
            return;
        // The location parts are read from Hawk each time and written into the link as stored; a
        // part that is null becomes the text "null".
        String province = (String) Hawk.get("province");
        String city = (String) Hawk.get("city");
        String district = (String) Hawk.get("district");
        String town = (String) Hawk.get("town");

        if (TextUtils.isEmpty(node.getUrl())) {
            String uriString = "miaoke://townshop?province=" + province + "&city=" + city + "&district=" + district
                    + "&town=" + town + "&nodeid=" + node.getId() + "&nodename=" + node.getName();
            try {
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                Uri uri = Uri.parse(node.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unchecked cast of the Serializable extra; it runs before super.onCreate so the field
        // already holds the Intent's list if the base class calls initData from there. A missing
        // extra leaves nodes null.
        nodes = (List<NodeListBean.DataBean.NodesBean>) getIntent().getSerializableExtra("item");
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_type;
    }
}
