/*
 * Lets the user view and, if they own the tree, change a tree's signature, which is stored as the
 * tree's intro. The tree entity, an owner flag and a version come from the launch intent. Saving
 * resends the alias, detail and current images unchanged, with the field's text as the intro. A
 * successful save posts a "TREE_SIGN" event with the new text and closes the screen.
 */
package com.nordator.miaoke.ui.tree;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ChangeTreeSignActivity extends AbsActivity {

    private NewTreeEntity treeEntity;
    private EditText signEdit;
    private boolean owner;
    /**
     * Stays -1 when the intent has no "version" extra and is passed unchanged to the update call.
     */
    private int version = -1;
    private ArrayList<MediaEntity> mediaList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_tree_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are already set for anything the base
        // onCreate runs.
        owner = getIntent().getBooleanExtra("isOwer", false);
        treeEntity = (NewTreeEntity) getIntent().getSerializableExtra("newTreeEntity");
        version = getIntent().getIntExtra("version", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("修改签名");
        signEdit = findViewById(R.id.et_sign);
        if (treeEntity != null) {
            signEdit.setText(treeEntity.getIntro());
            // The current images are kept so the update resends them unchanged.
            mediaList = MediaEntity.translateList(treeEntity.getImage());
        }
        if (!owner) {
            // A non-owner sees the signature but cannot edit it.
            signEdit.setEnabled(false);
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parentView) {
        // Non-owners get an empty label, though the click listener is still attached.
        String buttonText = owner ? "保存" : "";
        return ToolbarFactory.createMenuBar(activity, parentView, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty signature is ignored and nothing is sent.
                if (signEdit.getText().toString().length() == 0) {
                    return;
                }
                updateSign();
            }
        });
    }

    private void updateSign() {
        // A null media list is sent as "[]".
        String mediaJson = mediaList == null ? "[]" : JsonUtils.toJson(mediaList);
        Log.e("media", "===" + mediaJson);
        // The field's text goes in the intro position; alias and detail come from treeEntity,
        // which must be non-null here.
        ApiClient.getService().updateTreeInfoMedia(version, String.valueOf(treeEntity.getId()), "100", treeEntity.getAlias(), signEdit.getText().toString(), treeEntity.getDetail(), mediaJson)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult obj) {
                        if (ResultUtils.isOkResult(obj)) {
                            ToastUtils.show(activity, "修改成功");
                            // The event carries the text read again from the field after the save
                            // succeeds.
                            EventMessage eventMessage = new EventMessage("TREE_SIGN", signEdit.getText().toString());
                            EventBus.getDefault().post(eventMessage);
                            finish();
                        } else {
                            ToastUtils.show(activity, "修改失败");
                            return;
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageResult> call, Throwable e) {
                        // A network failure shows the same message as a rejected result.
                        ToastUtils.show(activity, "修改失败");
                    }
                });
    }

}
