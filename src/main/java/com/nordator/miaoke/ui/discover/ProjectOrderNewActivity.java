/*
 * Shows a one-screen order form for a project's goods: a tag cloud for choosing the goods, a grid
 * of care-fee options, a quantity stepper and an order button. initData reads the project from the
 * intent, binds views, wires the stepper, builds both adapters and then loads the goods once. Each
 * loaded goods becomes a tag. Picking a tag, or the first goods after loading, runs selectGoods.
 * selectGoods refills the fee grid and sets stock, purchaseLimit, price, description and the state
 * of the order button. The stepper uses the stock and purchaseLimit fields, and the fee grid uses
 * the maintain template type of selectedGoods. submitOrder checks the form and hands the order to
 * PlantAddOrderActivity.startWithFee.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectGoodsListResult;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaoke.widgets.tagcloud.TagPlantBaseAdapter;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectOrderNewActivity extends AbsActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_order_new;
    }

    /**
     * Null if the extra is missing; the title and loading are then skipped.
     */
    private ProjectItemEntity projectItem;//项目信息

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent i = getIntent();
        projectItem = (ProjectItemEntity) i.getSerializableExtra("PROJECT_INFO");

        //状态栏
        showColorStatusBar(R.color.color_title_background);
        // Views are bound before the listeners, adapters and first load that use them.
        orderBtn = findViewById(R.id.btn_login);
        tagCloud = findViewById(R.id.tagcloud_size);
        priceTv = findViewById(R.id.tv_price);
        priceUnit = findViewById(R.id.tv_tmp_price_unit);
        tvRemain = (TextView) findViewById(R.id.tv_remain);

        tvDesc = findViewById(R.id.tv_desc);
        ivJan = findViewById(R.id.iv_jian);
        tvNum = findViewById(R.id.tv_num);
        ivJia = findViewById(R.id.iv_jai);
        llyang = findViewById(R.id.ll_yang);


        // Lowers the quantity shown in tvNum by one, never going below 1: 3 becomes 2, and 1 stays
        // 1.
        ivJan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.valueOf(tvNum.getText().toString());
                if (num <= 1) return;
                else {
                    num--;
                    tvNum.setText(num + "");
                }
            }
        });
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int num = Integer.valueOf(tvNum.getText().toString());

                // No increase once quantity reaches stock: with stock 5, a quantity of 5 stays 5.
                if (stock <= num) {
                    return;
                } else if (purchaseLimit == 0 || (purchaseLimit != 0 && purchaseLimit > num)) {
                    num++;
                    tvNum.setText(num + "");
                }else {
                    ToastUtils.show(activity,"不能超过限购数量");
                }
            }
        });

        //嵌套recyclerView
        feeRv = findViewById(R.id.rgv);
        // Two-column grid with nested scrolling turned off for this list.
        feeRv.setLayoutManager(new GridLayoutManager(activity, 2));
        feeRv.setNestedScrollingEnabled(false);
        feeRv.setHasFixedSize(true);
        feeRv.setFocusable(false);


        // Both adapters are built before loadGoods, because its callback notifies tagAdapter and,
        // through selectGoods, rgvAdapter.
        updateTitle();
        initTagCloud();
        initFeeAdapter();
        loadGoods(null);


    }

    private void updateTitle() {
        if (projectItem != null) {
            String deliveryTitle = ProjectGoodsEntity.getDeliveryTitle(projectItem.getType());
            setTitle(deliveryTitle);
        }
    }


    /**
     * Called here only with null, which clears old goods and tags before adding the new ones.
     */
    private void loadGoods(final String lastId) {

        if (projectItem == null) {
            return;
        }

        String orderBy = null;

        ApiClient.getService()
                .getSKU(lastId, projectItem.getShop().getId(), projectItem.getId(), orderBy)
                .enqueue(new ApiCallback<NormalResult<ProjectGoodsListResult>>() {
                    @Override
                    public void handleError(int errorCode, ErrorResult.ErrorBean errorBean) {
                        super.handleError(errorCode, errorBean);

                    }

                    @Override
                    public void onSuccess(int code, NormalResult<ProjectGoodsListResult> result) {

                        if (lastId == null) {
                            goodsList.clear();
                            // tags and goodsList are kept in the same order, so a tag position is
                            // also a goodsList index.
                            tags.clear();
                        }

                        if (result != null) {
                            ProjectGoodsListResult data = result.getData();
                            if (data != null) {
                                if (data.getSku() != null) {
                                    goodsList.addAll(data.getSku());
                                    // One tag per goods, with only the first marked selected,
                                    // matching the default selection below.
                                    for (int i = 0; i < goodsList.size(); i++) {
                                        TagItem tagItem = new TagItem();
                                        tagItem.setName(goodsList.get(i).getName());
                                        if (i == 0) tagItem.setSelected(true);
                                        else tagItem.setSelected(false);
                                        tags.add(tagItem);
                                    }
                                    tagAdapter.notifyDataSetChanged(tags);
                                    // The first goods becomes the selection. selectedGoods is
                                    // assigned before selectGoods, which reads its template type.
                                    if (goodsList.size() != 0) {
                                        selectedGoods = goodsList.get(0);
                                        selectGoods(0);
                                    }
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Inventory of the selected goods, set in selectGoods; the plus button stops here.
     */
    private int stock = 0;
    /**
     * Taken from the selected goods in selectGoods; 0 is treated as no limit.
     */
    private int purchaseLimit = 0;//限购数量

    public static void start(Context context,
                             ProjectItemEntity project) {
        Intent i = new Intent(context, ProjectOrderNewActivity.class);
        i.putExtra("PROJECT_INFO", project);
        context.startActivity(i);
    }


    private Button orderBtn;
    private TagCloudLayout tagCloud;
    private TagPlantBaseAdapter tagAdapter;
    private TextView priceTv;
    private TextView priceUnit;
    private RecyclerView feeRv;
    private ImageView ivJan;
    private TextView tvNum;
    private ImageView ivJia;
    private com.zhy.adapter.recyclerview.CommonAdapter<ProjectGoodsEntity.MaintainTemplateBean.FeeBean> rgvAdapter;
    private LinearLayout llyang;
    private TextView tvDesc;
    private TextView tvRemain;
    private ProjectGoodsEntity selectedGoods;
    private ProjectGoodsEntity.MaintainTemplateBean.FeeBean selectedTemplate;

    private final List<ProjectGoodsEntity> goodsCache = new ArrayList<>();
    private List<TagItem> tags = new ArrayList<TagItem>();
    private List<ProjectGoodsEntity.MaintainTemplateBean.FeeBean> templates = new ArrayList<>();
    private List<ProjectGoodsEntity> goodsList = new ArrayList<>();

    /**
     * Reached only through the order button, whose listener is set in selectGoods after
     * selectedGoods is assigned. For template type 1, at least one fee in templates must be marked
     * selected. A quantity of "0" is refused. The quantity passed on is parsed from tvNum.
     * selectedTemplate may be null when the type is not 1.
     */
    public void submitOrder() {

        if (selectedGoods.getMaintain_template_type() == 1) {//类型1时必须选择养护服务
            boolean selectedValid = false;
            if (selectedGoods.getMaintain_template() != null) {
                for (int i = 0; i < templates.size(); i++) {
                    if (templates.get(i).isSelect()) selectedValid = true;
                }
            }

            if (!selectedValid) {
                ToastUtils.show(activity, "请选择养护服务");
                return;
            }
        }
        if (tvNum.getText().toString().equals("0")) {
            ToastUtils.show(activity, "请添加购买数量");
            return;
        }

        PlantAddOrderActivity.startWithFee(activity, Integer.valueOf(tvNum.getText().toString()), selectedGoods, projectItem,
                selectedTemplate);

    }


    /**
     * Single selection: the tapped tag is marked and all others cleared. The same position then
     * picks the goods, since tags were built in goodsList order.
     */
    public void initTagCloud() {

        tagAdapter = new TagPlantBaseAdapter(activity, tags);
        tagCloud.setAdapter(tagAdapter);

        //为TagCloud设置item的点击事件
        tagCloud.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // TagCloudItem被点击的时候回调
                for (int i = 0; i < tags.size(); i++) {
                    if (i == position) {
                        tags.get(i).setSelected(true);
                    } else {
                        tags.get(i).setSelected(false);
                    }
                }
                tagAdapter.notifyDataSetChanged(tags);
                selectedGoods = goodsList.get(position);
                selectGoods(position);
            }
        });
    }

    /**
     * The grid shows the shared templates list, which selectGoods refills. Each cell shows the
     * care period with its unit and the formatted price. Selected cells get the main color and a
     * tinted background; other cells get the plain style.
     */
    public void initFeeAdapter() {

        rgvAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<ProjectGoodsEntity.MaintainTemplateBean.FeeBean>(activity, R.layout.item_tagview4, templates) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ProjectGoodsEntity.MaintainTemplateBean.FeeBean feeBean, int position) {
                LinearLayout llBg = (LinearLayout) holder.getView(R.id.ll_bg);
                TextView tagfee = (TextView) holder.getView(R.id.tag_btn);
                TextView tagfeeMoney = (TextView) holder.getView(R.id.tv_price);
                if (feeBean != null) {
                    holder.setText(R.id.tag_btn, "养护" + feeBean.getPeriod() + feeBean.getUnit());
                    String price = PriceFormatter.formatYuanPrefix(feeBean.getPrice());
                    holder.setText(R.id.tv_price, price);
                    if (feeBean.isSelect()) {
                        llBg.setBackgroundResource(R.drawable.f5fff7_r8);
                        tagfee.setTextColor(mContext.getResources().getColor(R.color.color_main));
                        tagfeeMoney.setTextColor(mContext.getResources().getColor(R.color.color_main));
                    } else {
                        llBg.setBackgroundResource(R.drawable.fffff_r8);
                        tagfee.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                        tagfeeMoney.setTextColor(mContext.getResources().getColor(R.color.color_323232));
                    }
                }

            }
        };
        feeRv.setAdapter(rgvAdapter);
        rgvAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
               // Type 1 acts like radio buttons, so a tap always leaves exactly the tapped fee
               // selected. Other types toggle: tapping the selected fee clears it and sets
               // selectedTemplate to null, and tapping another fee moves the selection there.
               if (selectedGoods.getMaintain_template_type()==1){
                   for (int i = 0; i < templates.size(); i++) {
                       if (i == position) {
                           templates.get(i).setSelect(true);
                           selectedTemplate = templates.get(position);
                       } else {

                           templates.get(i).setSelect(false);
                       }
                   }

               }else {
                   for (int i = 0; i < templates.size(); i++) {
                       if (i == position) {
                           if (templates.get(i).isSelect()) {
                               templates.get(i).setSelect(false);
                               selectedTemplate = null;
                           } else {
                               templates.get(i).setSelect(true);
                               selectedTemplate = templates.get(position);
                           }
                       } else {

                           templates.get(i).setSelect(false);
                       }
                   }
               }
                rgvAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

    }

    /**
     * Callers set selectedGoods to goodsList.get(pos) first, so the template type checked here
     * belongs to the same goods. The select flags are reset on the goods' own fee objects, which
     * are then added to templates. Type 1 preselects the first fee; other types start with none
     * selected.
     */
    public void selectGoods(int pos) {
        templates.clear();
        if (goodsList.get(pos).getMaintain_template() != null) {
            for (int i = 0; i < goodsList.get(pos).getMaintain_template().getFee().size(); i++) {
                if (selectedGoods.getMaintain_template_type() == 1) {//类型1时默认选中第一项
                    if (i == 0) {
                        goodsList.get(pos).getMaintain_template().getFee().get(i).setSelect(true);
                    } else {
                        goodsList.get(pos).getMaintain_template().getFee().get(i).setSelect(false);
                    }
                }else {
                    goodsList.get(pos).getMaintain_template().getFee().get(i).setSelect(false);
                }
            }

            templates.addAll(goodsList.get(pos).getMaintain_template().getFee());
        }
        rgvAdapter.notifyDataSetChanged();
        // The care section is hidden when the goods has no fee templates.
        if (templates.size() == 0) llyang.setVisibility(View.GONE);
        else llyang.setVisibility(View.VISIBLE);
        if (goodsList.size() != 0) {
            selectedGoods = goodsList.get(pos);
            ProjectGoodsEntity goods = goodsList.get(pos);
            tvRemain.setText(StringUtils.concat("剩余", goods.getInventory(), "份"));
            // Clamps the quantity using the value read before any change. Example: a shown 0 with
            // stock 4 becomes 1. A shown 6 with stock 4 becomes 4. With stock 0, the quantity
            // becomes "0".
            int num = Integer.valueOf(tvNum.getText().toString());
            stock = goods.getInventory();
            if (stock != 0 && num == 0)
                tvNum.setText("1");
            if (stock <= num) tvNum.setText(stock + "");
            tvDesc.setText(goods.getIntro());

            priceTv.setText(PriceFormatter.formatYuanPrefix(goods.getPrice()));
            // Goods with stock get a green button that submits. Goods without stock get a gray
            // button with its listener removed.
            if (goods.getInventory() != 0) {

                orderBtn.setBackground(activity.getResources().getDrawable(R.drawable.big_green_button_r40));
                orderBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitOrder();
                    }
                });
            } else {
                orderBtn.setBackground(activity.getResources().getDrawable(R.drawable.gray_round_r40));
                orderBtn.setOnClickListener(null);

            }
            // The limit is only checked when the plus button is pressed, not applied to the
            // quantity already shown.
            purchaseLimit = goods.getLimit();
        }

        // Matches the flags set above: for type 1 the first fee is the selection, otherwise there
        // is none.
        if (selectedGoods.getMaintain_template_type() == 1) {
            if (templates.size() != 0)
                selectedTemplate = templates.get(0);
        }
        else selectedTemplate = null;
    }

    /**
     * Label and selected state of one tag in the cloud, created per goods in loadGoods's callback.
     */
    public class TagItem {

        /**
         * 是否选中标签
         */
        private boolean isSelected;
        /**
         * 标签内容
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
