/*
 * Shows one tree's details (name, alias, intro, address, nursery, QR code, age, size measures and
 * a photo grid) and lets the tree's owner edit them. Edits made on the alias, photo and intro
 * screens come back as EventBus events, which update the matching view and raise the local version
 * counter. The toolbar menu opens a media picker, and its result is sent with the current alias
 * and intro through saveTreeInfo. A successful save returns RESULT_OK and closes the screen.
 * onCreate fills tree, owner and currentUser before the base class starts, and initData, the
 * toolbar and the edit methods all read them.
 */
package com.nordator.miaoke.ui.tree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonConstants;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.discover.item.MediaUploadPresenter;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.NewTreeEntity;
import com.nordator.miaoke.entities.NewTreeOwnerEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ModifyTreeInfoActivity extends AbsActivity implements View.OnClickListener {

    /**
     * 提交树的别名、简介和图片
     *
     * @param media
     */
    private void saveTreeInfo(String media) {
        // Both texts are trimmed and sent on every save, even if only the photos changed. The
        // alias and intro therefore always come from what the screen currently shows.
        String alias = aliasText.getText().toString().trim();
        String sign = signText.getText().toString().trim();

        // The local version counter is sent, not the tree's original version. Alias and intro
        // come from the text views; the detail is sent back unchanged from the tree.
        ApiClient.getService().updateTreeInfoMedia(
                version, String.valueOf(tree.getId()),
                "100",
                alias, sign, tree.getDetail(),
                media
        ).enqueue(new ApiCallback<MessageResult>() {
            @Override
            public void onSuccess(int code, MessageResult result) {
                // Only a result that ResultUtils accepts closes the screen. RESULT_OK then reaches
                // the caller that used start's request code 5555. Any other result leaves the
                // screen open with a failure message.
                if (ResultUtils.isOkResult(result)) {
                    ToastUtils.show(activity, "修改成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(activity, "修改失败");
                }
            }

            // A failed request shows a message and leaves the screen open.
            @Override
            public void onFailure(Call<MessageResult> call, Throwable t) {
                ToastUtils.show(activity, "修改失败");
            }
        });
    }

    /**
     * Taken from the intent extras in onCreate. The tree is read in initData, the map click and
     * the gui and wiki links.
     */
    private NewTreeEntity tree;
    /**
     * The signed-in user, loaded in onCreate. It is compared with owner by userid to allow
     * editing, so both must be non-null.
     */
    private UserEntity currentUser;
    private NewTreeOwnerEntity owner;
    //中文名称
    private TextView nameText;
    //设置标题
    private TextView aliasText;
    //简介
    private TextView signText;
    //地址
    private TextView addressText;
    //二维码
    private TextView qrcodeText;
    //苗圃
    private TextView nurseryText;
    //树龄
    private TextView ageText;
    //胸径、地径、高度
    private TextView guiText;
    /**
     * Shows photoUrls in a grid with five columns.
     */
    private RecyclerView photoRecycler;
    /**
     * Created only when tree is non-null. A TREE_PHOTO event calls notifyDataSetChanged on it.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter photoAdapter;

    /**
     * The list behind the photo grid. It is first filled from the tree's images, then replaced in
     * full by TREE_PHOTO events. It is also passed to the photo edit screen and the media picker.
     */
    private final ArrayList<String> photoUrls = new ArrayList<>();
    private MediaUploadPresenter mediaPicker;
    private ImageView photo1;
    private ImageView photo2;
    private ImageView photo3;
    /**
     * Rebuilt from photoUrls on each grid click, so the preview matches what the grid shows.
     */
    private ArrayList<UserViewInfo> photoInfos = new ArrayList<>();
    private boolean isOwner = false;
    /**
     * Stays -1 until initData copies the tree's version. Each handled edit event adds one. For
     * example, tree version 3 followed by an alias edit and a photo edit gives 5. This value goes
     * to the edit screens and to the update request.
     */
    private int version = -1;

    /**
     * Opens the screen for a result with request code 5555. The caller sees RESULT_OK only after
     * saveTreeInfo succeeds.
     */
    public static void start(Activity activity, NewTreeEntity tree, NewTreeOwnerEntity owner) {
        Intent intent = new Intent(activity, ModifyTreeInfoActivity.class);
        intent.putExtra("NewTreeEntity", tree);
        intent.putExtra("NewTreeOwnerEntity", owner);
        activity.startActivityForResult(intent, 5555);
    }


    /**
     * Runs on the main thread, between registration in initData and removal in onDestroy.
     * TREE_ALISA and TREE_SIGN carry a String and TREE_PHOTO carries a list of URLs. A payload of
     * another type would throw on the cast. Codes other than these three are ignored and leave the
     * version unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage msg) {
        if ("TREE_ALISA".equals(msg.code)) {
            aliasText.setText((String) msg.getData());
            version++;
        } else if ("TREE_SIGN".equals(msg.code)) {
            signText.setText((String) msg.getData());
            version++;
        } else if ("TREE_PHOTO".equals(msg.code)) {
            List<String> photos = (List<String>) msg.getData();
            photoUrls.clear();
            photoUrls.addAll(photos);
            photoAdapter.notifyDataSetChanged();
            version++;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        EventBus.getDefault().register(this);
        addressText = (TextView) findViewById(R.id.tv_add);
        nurseryText = (TextView) findViewById(R.id.tv_jidi);
        aliasText = (TextView) findViewById(R.id.tv_treename);
        nameText = (TextView) findViewById(R.id.tv_treename1);
        ageText = (TextView) findViewById(R.id.tv_age);
        guiText = (TextView) findViewById(R.id.tv_gui);
        qrcodeText = (TextView) findViewById(R.id.tv_qrcode);
        signText = (TextView) findViewById(R.id.et_product_desc);
        photo1 = (ImageView) findViewById(R.id.iv_1);
        photo2 = (ImageView) findViewById(R.id.iv_2);
        photo3 = (ImageView) findViewById(R.id.iv_3);
        photoRecycler = (RecyclerView) findViewById(R.id.rgv);

        // When no tree was passed, the whole block is skipped. The text fields stay empty and
        // photoAdapter stays null.
        if (tree != null) {
            // The age is whole 365-day years between the birthday and server time, plus one. For
            // example, 400 days gives 400/365 = 1, shown as "2年", and 100 days shows "1年".
            if (!TextUtils.isEmpty(tree.getBirthday())) {
                Date serverTime = ApiClient.getInstance().getServerTime();
                Calendar curDate = Calendar.getInstance();
                curDate.setTime(serverTime);
                int diff = DateUtils.daysBetween(DateUtils.parseDate(tree.getBirthday()), serverTime);
                int age = diff / 365;
                ageText.setText(age + 1 + "年");
            }
            // Edits are counted up from the tree's own version.
            version = tree.getVersion();
            String alias = tree.getAlias();
            String intro = tree.getIntro();
            ArrayList<MediaEntity> photos = MediaEntity.translateList(tree.getImage());


            aliasText.setText(alias);
            nameText.setText(tree.getName());
            signText.setText(intro);
            qrcodeText.setText("" + tree.getQrcode());
            // getNursery() must be non-null, because its name is read directly.
            nurseryText.setText("" + tree.getNursery().getName());
            String address = tree.getProvince() + tree.getCity() + tree.getDistrict() + tree.getAddress();
            addressText.setText(address);
            double crownRange = tree.getCrown_range();
            double height = tree.getHeight();
            double ground_diameter = tree.getGround_diameter();
            double chest_diameter = tree.getChest_diameter();
            // Each measure is divided by 10 and shown in centimetres, and only values above zero
            // appear. For example, a height of 1500 is shown as 150 formatted by DECIMAL_FORMAT,
            // as "高度:…厘米,  ". A separator follows every part except the crown range, so it stays
            // at the end when the crown range is zero.
            StringBuilder guiBuilder = new StringBuilder();

            if (height > 0) {
                guiBuilder.append("高度:");
                guiBuilder.append(CommonConstants.DECIMAL_FORMAT.format((height / 10)));
                guiBuilder.append("厘米,  ");
            }
            if (chest_diameter > 0) {
                guiBuilder.append("胸径:");
                guiBuilder.append(CommonConstants.DECIMAL_FORMAT.format((chest_diameter / 10)));
                guiBuilder.append("厘米,  ");
            }
            if (ground_diameter > 0) {
                guiBuilder.append("地径:");
                guiBuilder.append(CommonConstants.DECIMAL_FORMAT.format((ground_diameter / 10)));
                guiBuilder.append("厘米,  ");
            }

            if (crownRange > 0) {
                guiBuilder.append("冠幅:");
                guiBuilder.append(CommonConstants.DECIMAL_FORMAT.format((crownRange / 10)));
                guiBuilder.append("厘米");
            }


            guiText.setText(guiBuilder.toString());

            photoRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
            photoAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(activity, R.layout.item_tree_img, photoUrls) {
                @Override
                protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String o, int position) {
                    ImageView imgIv = holder.getView(R.id.iv);
                    ImageUtils.loadImage(imgIv, "" + o);
                }
            };

            photoRecycler.setAdapter(photoAdapter);

            // The click position indexes photoUrls directly, because the grid has no header. Only
            // the clicked item gets screen bounds, taken from its view's visible rectangle. The
            // preview then opens at that item with a number indicator.
            photoAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    photoInfos.clear();
                    for (int i = 0; i < photoUrls.size(); i++) {
                        photoInfos.add(new UserViewInfo(photoUrls.get(i)));
                    }
                    //获取当前图片在屏幕上的位置
                    Rect bounds = new Rect();
                    view.getGlobalVisibleRect(bounds);

                    //将图片位置信息传给photoinfo
                    photoInfos.get(position).setBounds(bounds);

                    GPreviewBuilder.from(activity)
                            .setData(photoInfos)
                            .setUserFragment(UserFragment.class)
                            .setCurrentIndex(position)
                            .setSingleFling(false)
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }
            });

            // The photos are added after the adapter is attached, so the grid must be notified.
            if (photos != null && photos.size() > 0) {
                for (MediaEntity photo : photos) {
                    photoUrls.add(photo.getUrl());
                }
                photoAdapter.notifyDataSetChanged();
            }

        }

        // Ownership is simply userid equality between the signed-in user and the passed owner. The
        // toolbar and each edit method repeat this same check.
        if (currentUser.getUserid().equals(owner.getUserid())) {
            isOwner = true;
        }

        // Both branches set the same title. Non-owners only get the three image views hidden.
        // INVISIBLE keeps the space they take in the layout.
        if (isOwner) {
            setTitle("树资料");

        } else {
            setTitle("树资料");
            photo1.setVisibility(View.INVISIBLE);
            photo2.setVisibility(View.INVISIBLE);
            photo3.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.rl_map).setOnClickListener(this);
        findViewById(R.id.rl_jidi).setOnClickListener(this);
    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {

        // The menu has an empty label and does nothing for non-owners. For the owner it opens the
        // picker over the current photoUrls. The picked list is copied into an ArrayList, turned
        // into JSON and saved together with the alias and intro.
        return ToolbarFactory.createMenuBar(activity, parent, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser.getUserid().equals(owner.getUserid())) {
                    mediaPicker = new MediaUploadPresenter() {
                        @Override
                        public void onResult(ValueHolder result) {
                            final List<String> fileList = result.get();

                            ArrayList<String> list = new ArrayList<String>();
                            list.addAll(fileList);
                            String media = JsonUtils.toJson(list);
                            Log.e("media", "===" + media);
                            saveTreeInfo(media);
                        }
                    };
                    mediaPicker.onImagesAction(activity, photoRecycler, true, photoUrls, true);
                }
            }
        });
    }

    /**
     * Only the owner can open the alias editor. It receives the shown alias, the tree, isOwner and
     * the current version. The screen is started without waiting for a result, so the alias view
     * changes only through a TREE_ALISA event.
     */
    public void changAlias(View view) {
        if (currentUser.getUserid().equals(owner.getUserid())) {
            Intent intent = new Intent();
            intent.putExtra("alisa", aliasText.getText());
            intent.putExtra("newTreeEntity", tree);
            intent.putExtra("isOwer", isOwner);
            intent.putExtra("version", version);
            intent.setClass(activity, ChangeAliasActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only the owner can open the photo editor. It receives the current photoUrls list and
     * version. Changes come back only as a TREE_PHOTO event.
     */
    public void changPhoto(View view) {
        if (currentUser.getUserid().equals(owner.getUserid())) {
            Intent intent = new Intent();
            intent.putExtra("photo", photoUrls);
            intent.putExtra("newTreeEntity", tree);
            intent.putExtra("isOwer", isOwner);
            intent.putExtra("version", version);
            intent.setClass(activity, ChangeTreePhotoActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Only the owner can open the intro editor, which receives the shown intro. Changes come back
     * only as a TREE_SIGN event.
     */
    public void changSign(View view) {
        if (currentUser.getUserid().equals(owner.getUserid())) {
            Intent intent = new Intent();
            intent.putExtra("sign", signText.getText());
            intent.putExtra("newTreeEntity", tree);
            intent.putExtra("isOwer", isOwner);
            intent.putExtra("version", version);
            intent.setClass(activity, ChangeTreeSignActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Open to every viewer and needs a non-null tree. The id is passed as a string.
     */
    public void goTreeGui(View view) {
        TreeGuiActivity.start(activity, "" + tree.getId());
    }

    public void goWiki(View view) {
        startActivity(new Intent(activity, TreeWikiActivity.class).putExtra("treeId", "" + tree.getId()));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only rl_map is handled here, and it opens the map centred on this tree. Other views that
        // share this listener have no effect.
        if (viewId == R.id.rl_map) {
            ExploreMapActivity.startWithTree(activity, tree);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras and the user are read before super.onCreate, so they are already set when the
        // base class's creation steps run.
        tree = (NewTreeEntity) getIntent().getSerializableExtra("NewTreeEntity");
        owner = (NewTreeOwnerEntity) getIntent().getSerializableExtra("NewTreeOwnerEntity");
        currentUser = AppPreferences.getUser(activity);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so events stop reaching this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_tree_info;
    }
}
