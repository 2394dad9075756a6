/*
 * Lets the user view and, if they own the tree, change a tree's alias, then saves it by resending
 * the tree's full info with only the alias replaced. The tree entity, an owner flag and a version
 * number come in through the launch intent. Non-owners get a disabled field and an empty menu
 * label. A successful save posts a "TREE_ALISA" event carrying the new alias and closes the
 * screen.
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

public class ChangeAliasActivity extends AbsActivity {

    private NewTreeEntity treeEntity;
    private EditText aliasEdit;
    private boolean owner;
    /**
     * Stays -1 when the intent has no "version" extra; it is passed unchanged as the first
     * argument of the update call.
     */
    private int version = -1;
    private ArrayList<MediaEntity> mediaList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_alias;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are already set for anything the base
        // onCreate runs.
        treeEntity = (NewTreeEntity) getIntent().getSerializableExtra("newTreeEntity");
        owner = getIntent().getBooleanExtra("isOwer", false);
        version = getIntent().getIntExtra("version",-1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("修改昵称");
        showColorStatusBar(R.color.color_title_background);
        aliasEdit = findViewById(R.id.et_alisa);
        if (treeEntity != null) {
            aliasEdit.setText(treeEntity.getAlias());
            // The tree's current images are kept so the update resends them unchanged.
            mediaList = MediaEntity.translateList(treeEntity.getImage());
        }

        if (!owner) {
            aliasEdit.setEnabled(false);
        }

    }

    @Override
    protected Toolbar createToolbar(ViewGroup parentView) {
        // Non-owners get an empty label, though the click listener is still attached.
        String text = owner ? "保存" : "";
        return ToolbarFactory.createMenuBar(activity, parentView, text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty alias is ignored and nothing is sent.
                if (aliasEdit.getText().toString().length() == 0) {
                    return;
                }
                updateAlias();
            }
        });
    }

    private void updateAlias() {
        // A null media list is sent as "[]".
        String mediaJson = mediaList == null ? "[]" : JsonUtils.toJson(mediaList);
        Log.e("media", "===" + mediaJson);
        // Only the alias comes from the field; intro and detail are resent from treeEntity.
        // treeEntity must be non-null here because its id is read.
        ApiClient.getService().updateTreeInfoMedia(version, String.valueOf(treeEntity.getId()), "100", aliasEdit.getText().toString(), treeEntity.getIntro(), treeEntity.getDetail(), mediaJson)
                .enqueue(new ApiCallback<MessageResult>() {
                    @Override
                    public void onSuccess(int code, MessageResult obj) {
                        if (ResultUtils.isOkResult(obj)) {
                            ToastUtils.show(activity, "修改成功");
                            // The event carries the alias read again from the field after the save
                            // succeeds.
                            EventMessage eventMessage = new EventMessage("TREE_ALISA", aliasEdit.getText().toString());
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
