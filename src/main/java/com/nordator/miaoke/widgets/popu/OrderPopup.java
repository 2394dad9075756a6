/*
 * Shows a bottom sheet for picking one spec (an entry of sku) and a quantity, then opens the next
 * order screen. Tapping a tag copies that entry's cover, price or energy, inventory and limit into
 * the popup's fields and labels, and clamps the count. The plus and minus buttons then move the
 * count within inventory and limite and reprice the confirm button from selcetPrice or
 * selcetEnergy. isEg, fixed by the constructor, chooses throughout between energy amounts with a g
 * suffix and prices formatted by PriceFormatter. Confirm needs a picked spec and a non-zero count,
 * and dismissing clears the select flag on the entry at selcetPosition.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.ui.discover.ProjectOrderNextActivity;
import com.nordator.miaoke.ui.discover.energy.EnergyOrderNextActivity;
import com.nordator.miaoke.widgets.tagcloud.TagBaseAdapter;
import com.nordator.miaoke.widgets.tagcloud.TagCloudLayout;
import com.nordator.miaoke.widgets.zoomphoto.UserFragment;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.utils.ToastUtils;
import com.previewlibrary.GPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class OrderPopup extends BasePopupWindow {
    private Activity context;
    private TagBaseAdapter mAdapter;
    private List<ProjectGoodsEntity> sku;
    private ImageView iv_main;
    /**
     * Image shown in iv_main and in the preview; starts as the constructor cover and is replaced
     * by each picked spec's cover.
     */
    private String cover;
    private int price;
    private int energy;
    /**
     * Stock of the current choice: the constructor value until a spec is picked, then that spec's
     * inventory; it caps the count in the add button and on each pick.
     */
    private long inventory;
    private TextView tv_count,tv_sure,tv_price,tv_remian,tv_size,tv_unit;
    /**
     * Unit price and energy of the picked spec; both stay 0 until a pick, and confirm treats 0 as
     * no spec chosen.
     */
    private int selcetPrice;
    private int selcetEnergy;
    /**
     * Index into sku of the last tapped tag; starts at 0, which is also the entry onDismiss clears
     * if nothing was picked.
     */
    private int selcetPosition;
    /**
     * Purchase limit copied from each picked spec; 0 means no limit is applied.
     */
    private int limite=0;
    /**
     * Set only by the second constructor; chooses energy display and totals over price display
     * everywhere in this popup.
     */
    private boolean isEg=false;
    private ProjectItemEntity item;
    /**
     * Reused list for the image preview; it is cleared and refilled with one entry on each tap, so
     * it never grows.
     */
    private ArrayList<UserViewInfo> mPhotoList=new ArrayList<>();

    /**
     * Price-mode constructor: isEg stays false and energy stays 0, so energy is never shown.
     */
    public OrderPopup(Activity context, String cover, int price, long inventory, List<ProjectGoodsEntity> sku, ProjectItemEntity item) {
        super(context);
        this.context = context;
        this.cover=cover;
        this.price=price;
        this.inventory=inventory;
        this.sku=sku;
        this.item=item;
        setAutoLocatePopup(true);
        bindEvent();
    }
    /**
     * Constructor that can switch on energy mode; with isEg true the popup shows and totals energy
     * instead of price.
     */
    public OrderPopup(Activity context, String cover, int price, long inventory, List<ProjectGoodsEntity> sku, ProjectItemEntity item,boolean isEg,int energy) {
        super(context);
        this.context = context;
        this.cover=cover;
        this.price=price;
        this.energy=energy;
        this.inventory=inventory;
        this.sku=sku;
        this.item=item;
        this.isEg=isEg;
        setAutoLocatePopup(true);
        bindEvent();
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.order_popup);
    }
    /**
     * Looks up the layout's views, fills the initial labels and wires every listener; it runs
     * once, from the constructor.
     */
    private void bindEvent() {
        ImageView img_colse = (ImageView) findViewById(R.id.img_colse);
        iv_main = (ImageView) findViewById(R.id.iv_main);
        ImageView iv_reduce = (ImageView) findViewById(R.id.iv_reduce);
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_remian = (TextView) findViewById(R.id.tv_remian);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        TagCloudLayout tagcloud_size = (TagCloudLayout) findViewById(R.id.tagcloud_size);
        // The adapter draws tags from the same sku list that the tag click handler changes with
        // setSelect, so notifyDataSetChanged(sku) there redraws the new selection.
        mAdapter = new TagBaseAdapter(context,sku);
        tagcloud_size.setAdapter(mAdapter);
        ImageUtils.loadImage(iv_main,cover);
        iv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the single-entry list from the current cover, which follows the last
                // picked spec.
                mPhotoList.clear();
                mPhotoList.add(new UserViewInfo(cover));
                // Stores the thumbnail's on-screen rectangle on the entry so the preview knows
                // where the image sits.
                Rect bounds = new Rect();
                v.getGlobalVisibleRect(bounds);
                mPhotoList.get(0).setBounds(bounds);
                // 预览大图
                GPreviewBuilder.from(context)
                        .setData(mPhotoList)
                        .setUserFragment(UserFragment.class)    // 设置自定义fragment实现
                        .setCurrentIndex(0)
                        .setSingleFling(false)
                        .setDrag(false)
                        .start();
            }
        });
        // Initial price label before any pick: the constructor energy with a g suffix in energy
        // mode, otherwise the formatted constructor price with tv_unit shown.
        if(isEg){
            tv_unit.setVisibility(View.GONE);
            tv_price.setText(energy + "g");
            tv_price.setTextColor(context.getResources().getColor(R.color.color_main));
        }else {
            tv_price.setText(PriceFormatter.formatFenAsYuan(price));
            tv_unit.setVisibility(View.VISIBLE);
        }
        // An inventory of 0 here disables confirm through setTv_sure until a spec with stock is
        // picked.
        tv_remian.setText("剩余"+inventory);
        setTv_sure(inventory);
        tagcloud_size.setItemClickListener(new TagCloudLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap walks the whole list, so only the tapped entry ends with select true
                // and every other entry gets false.
                selcetPosition=position;
                for(int i=0;i<sku.size();i++){
                    ProjectGoodsEntity projectGoodsEntity = sku.get(i);
                    if(position==i){
                        cover = projectGoodsEntity.getCover();
                        // These locals shadow the price and energy fields, so the fields keep the
                        // constructor values while selcetPrice and selcetEnergy take the spec's
                        // values.
                        int price = projectGoodsEntity.getPrice();
                        int energy = projectGoodsEntity.getEnergy();
                        String name = projectGoodsEntity.getName();
                        inventory = Long.valueOf(projectGoodsEntity.getInventory());
                        // limite is overwritten on every pick, including back to 0 for a spec
                        // without a limit.
                        limite = projectGoodsEntity.getLimit();
                        tv_remian.setText("剩余"+inventory);
                        setTv_sure(inventory);
                        if(isEg){
                            tv_price.setText(energy + "g");
                        }else {
                            tv_price.setText(PriceFormatter.formatFenAsYuan(price));
                        }
                        tv_size.setText(name);
                        ImageUtils.loadImage(iv_main,cover);
                        projectGoodsEntity.setSelect(true);
                        selcetPrice=price;
                        selcetEnergy=energy;
                        // Clamps the existing count to the new spec, first by limite and then by
                        // inventory. Example: count 5, limite 2 and inventory 1 give 2 and then 1,
                        // and the label is rewritten at each step.
                        int count = Integer.parseInt(tv_count.getText().toString());
                        if(limite!=0&&limite<count){
                            tv_count.setText(limite+"");
                            count=limite;
                        }
                        if(isEg){
                            if(inventory<count){
                                tv_count.setText(inventory+"");
                                count= (int) inventory;
                            }
                            // Example: energy 30 and count 2 give a total of 60 and a label ending
                            // in (60g).
                            int total = energy * count;
                            tv_sure.setText("确定"+ "(" + total + "g" + ")");
                        }else {
                            if(inventory<count){
                                tv_count.setText(inventory+"");
                                count= (int) inventory;
                            }
                            // Example: price 1500 and count 3 pass 4500 to
                            // PriceFormatter.formatYuanPrefix for the label.
                            int total=price*count;
                            tv_sure.setText("确定" + "(" + PriceFormatter.formatYuanPrefix(total) + ")");
                        }
                        Log.e("lyb", "setSelect(true)=position=" + position);
                    }else {
                        projectGoodsEntity.setSelect(false);
                        Log.e("lyb", "setSelect(false)=position=" + position);
                    }
                }
                // Refreshes the tags once after the loop, so the adapter sees all select flags
                // together.
                mAdapter.notifyDataSetChanged(sku);
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count lives only in tv_count's text and is parsed back on every tap.
                int count = Integer.parseInt(tv_count.getText().toString());
                // Stops at stock: with inventory 3 and count 3 the tap does nothing and shows no
                // message.
                if(count>=inventory){
                    return;
                }
                // This applies only when a limit is set. At count == limite, one more is refused
                // with a toast, so count never passes limite.
                if(limite!=0&&limite<=count){
                    ToastUtils.show(context,"不能超过限购数量");
                    return;
                }
                count++;
                tv_count.setText(count + "");
                // Before a pick the multiplier is 0, so the label keeps the plain confirm text
                // rather than a zero total.
                if(isEg){
                    if(selcetEnergy==0){
                        tv_sure.setText("确定");
                    }else {
                        int total = selcetEnergy * count;
                        tv_sure.setText("确定"+ "(" + total + "g" + ")");
                    }
                }else {
                    if(selcetPrice==0){
                        tv_sure.setText("确定");
                    }else {
                        int total = selcetPrice * count;
                        tv_sure.setText("确定" + "(" + PriceFormatter.formatYuanPrefix(total) + ")");
                    }
                }
            }
        });
        iv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down to 0 but never below; going down needs no limit or stock check.
                int count = Integer.parseInt(tv_count.getText().toString());
                if (count > 0) {
                    count--;
                    tv_count.setText(count + "");
                    if(isEg){
                        if(selcetEnergy==0){
                            tv_sure.setText("确定");
                        }else {
                            int total = selcetEnergy * count;
                            // A count of 0 gives a total of 0, which shows the plain confirm text.
                            if (total == 0) {
                                tv_sure.setText("确定");
                            } else {
                                tv_sure.setText("确定"+ "(" + total + "g" + ")");
                            }
                        }
                    }else {
                        if(selcetPrice==0){
                            tv_sure.setText("确定");
                        }else {
                            int total = selcetPrice * count;
                            if (total == 0) {
                                tv_sure.setText("确定");
                            } else {
                                tv_sure.setText("确定" + "(" + PriceFormatter.formatYuanPrefix(total) + ")");
                            }
                        }
                    }

                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a picked spec first, then a non-zero count; only then does
                // the matching next screen open with the entry at selcetPosition and item.
                int count = Integer.parseInt(tv_count.getText().toString());
                if(isEg){
                    if(selcetEnergy==0){
                        ToastUtils.show(context,"请选择规格");
                        return;
                    }
                }else {
                    if(selcetPrice==0){
                        ToastUtils.show(context,"请选择规格");
                        return;
                    }
                }
                if(count==0){
                    ToastUtils.show(context,"请选择数量");
                    return;
                }
                // The popup stays open after the next activity starts; nothing here calls dismiss.
                if(isEg){
                    EnergyOrderNextActivity.start(context,count,sku.get(selcetPosition),item);
                }else {
                    ProjectOrderNextActivity.startWithItem(context,count,sku.get(selcetPosition),item);
                }
            }
        });
        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Enables confirm with the green background when stock is non-zero and disables it with the
     * gray one at 0; it runs at bind time and on each pick, not on count changes.
     */
    public void setTv_sure(long inventory) {
        if(inventory==0){
            tv_sure.setEnabled(false);
            tv_sure.setBackground(context.getResources().getDrawable(R.drawable.gray_round_r40));
        }else {
            tv_sure.setEnabled(true);
            tv_sure.setBackground(context.getResources().getDrawable(R.drawable.green_round_r40));
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Translate animation from the base class with arguments 1, 0 and 500; dismiss swaps the
        // first two.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        ProjectGoodsEntity projectGoodsEntity = sku.get(selcetPosition);
        projectGoodsEntity.setSelect(false);
    }

}
