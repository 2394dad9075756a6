/*
 * Lets the user set a tree's wish either by picking one preset wish from a list or by typing
 * custom text, then saves it through the tree update API. initData turns the tree's preset wishes
 * into two parallel lists, wish texts and checked flags, and marks every preset equal to the
 * tree's current wish. Taps on the list keep at most one flag set and record the chosen text; the
 * toolbar save button sends typed text in preference to the selection. After a successful save it
 * returns RESULT_OK to the activity that started it.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 心愿选择
 */
public class XyxySetActivity extends AbsActivity {

    private NewTreeEntity tree;
    private NewTreeOwnerEntity owner;
    private EditText etContent;
    private TextView sizeView;
    private RecyclerView rlv;
    private com.zhy.adapter.recyclerview.CommonAdapter adapter;
    /**
     * wishList and checkedList are parallel: index i of checkedList says whether wish i is
     * selected, and both are filled together in initData.
     */
    private List<String> wishList = new ArrayList<String>();
    private List<Boolean> checkedList = new ArrayList<Boolean>();
    private boolean noPresetWish = true;
    /**
     * Holds the text of the selected preset; it becomes empty when the selection is cleared and is
     * null if nothing was ever selected.
     */
    private String selectedWish;
    private int selectedPosition = -1;

    private UserEntity user;

    /**
     * Opens the screen with request code 5555, so the caller's onActivityResult receives RESULT_OK
     * after a successful save.
     */
    public static void start(Activity act, NewTreeEntity tree, NewTreeOwnerEntity owner) {

        Intent intent = new Intent(act,XyxySetActivity.class);
        intent.putExtra("NewTreeEntity",tree);
        intent.putExtra("NewTreeOwnerEntity",owner);
        act.startActivityForResult(intent,5555);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tree, owner and stored user are read before super.onCreate, so they are already set
        // for any callback the base class runs during it.
        tree = (NewTreeEntity)getIntent().getSerializableExtra("NewTreeEntity");
        owner = (NewTreeOwnerEntity)getIntent().getSerializableExtra("NewTreeOwnerEntity");
        user = AppPreferences.getUser(activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xyxy_set;
    }

    @Override
    public void initData(Bundle bundle) {

        setTitle("心愿设置");
        showColorStatusBar(R.color.color_title_background);

        // A preset whose intro equals the tree's current wish starts checked and becomes
        // selectedWish, but selectedPosition stays -1 until the user taps; the tree's wish must
        // not be null, since equals is called on it.
        List<NewTreeEntity.UiTemplateBean.ContentBean.WishBean> list = tree.getUi_template().getContent().getWish();
        for (int i = 0; i < list.size(); i++) {
            wishList.add(list.get(i).getIntro());
            if (tree.getWish().equals(list.get(i).getIntro())) {
                checkedList.add(true);
                selectedWish = list.get(i).getIntro();
                noPresetWish = false;
            } else {
                checkedList.add(false);
            }
        }

        etContent = (EditText) findViewById(R.id.et_content);
        sizeView = (TextView) findViewById(R.id.tv_size);
        rlv = (RecyclerView) findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(activity));
        rlv.setNestedScrollingEnabled(false);
        rlv.setFocusable(false);

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(activity, R.layout.item_xyxy, wishList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.img_receive);
                holder.setText(R.id.tv_content, item);
                // The icon reflects checkedList at bind time, which is why the click handler calls
                // notifyDataSetChanged after changing the flags.
                if (checkedList.get(position)) {
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_order_pressed));
                } else {
                    imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_order_normal));
                }
                if (position == wishList.size() - 1) {
                    holder.setVisible(R.id.rl_bottom, false);
                } else {
                    holder.setVisible(R.id.rl_bottom, true);
                }
            }
        };
        rlv.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // This is a single-choice toggle. Example: with flags [false,true,false], tapping
                // 2 gives [false,false,true] and selectedWish = wishList[2]; tapping 2 again gives
                // all false, an empty selectedWish and selectedPosition -1.
                for (int i = 0; i < checkedList.size(); i++) {
                    if (position == i) {
                        if (checkedList.get(i)) {
                            checkedList.set(i, false);
                            selectedPosition = -1;
                            selectedWish = "";
                        } else {
                            checkedList.set(i, true);
                            selectedPosition = position;

                            selectedWish = wishList.get(position);
                        }
                    } else {
                        checkedList.set(i, false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 30, so 12 characters gives 12/30; the watcher
                // only displays the count and does not cut the text.
                int textLength = etContent.getText().toString().length();
                sizeView.setText(textLength+"/30");
            }
        });
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {
        return ToolbarFactory.createMenuBar(this,parent, "保存",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving is skipped when there is no typed text and no tapped selection.
                        if (TextUtils.isEmpty(etContent.getText().toString())&&selectedPosition==-1){
                            return;
                        }
                        saveWish();
                    }
                });
    }

    private void saveWish(){
        String newWish;
        // Typed text takes priority over the list choice; the selected preset is used only when
        // the field is empty.
        if (TextUtils.isEmpty(etContent.getText())){
            //没有输入内容
            newWish = selectedWish;
        }else {
            newWish = etContent.getText().toString();
        }
        // A cleared or never-made selection leaves newWish empty or null, so no request is sent.
        if (TextUtils.isEmpty(newWish)) return;

        // Every field other than the wish is sent with the tree's current value.
        Call<MessageResult> call = ApiClient.getService().updateTreeInfo(
                tree.getVersion(),
                String.valueOf(tree.getId()),
                "100",
                tree.getAlias(),
                tree.getIntro(),
                tree.getDetail(),
                tree.getSignature(),
                newWish
        );
        call.enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int i, MessageResult messageResult) {
                // A response that arrives but is not an ok result is reported the same way as a
                // network failure, and the screen stays open for another try.
                if (ResultUtils.isOkResult(messageResult)){
                    ToastUtils.show(activity,"修改成功");
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtils.show(activity,"修改失败");
                }
            }

            @Override
            public void onFailure(Call<MessageResult> call, Throwable throwable) {
                ToastUtils.show(activity,"修改失败");
            }
        });
    }
}
