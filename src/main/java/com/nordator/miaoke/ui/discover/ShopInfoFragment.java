/*
 * Shows a shop's phone number, address and intro in a tab, and turns taps on them into a dial
 * prompt or a map screen. The shop entity arrives as the shopInfo argument, is read in onCreate
 * and drawn by updata once initBasic has bound the views. Phone taps open one reusable popup that
 * leads to the dialer, and address taps open ShopMapActivity with the shop id.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsFragment;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.ToastUtils;

//商家信息fragment
public class ShopInfoFragment extends AbsFragment implements View.OnClickListener{

    /**
     * Created on the first phone tap and reused afterwards, so it keeps the number it was built
     * with.
     */
    private CenterScalePopup centerScalePopup;
    private ProjectShopEntity shopInfo;
    private RelativeLayout layout_address;
    private RelativeLayout layout_phone;
    private RelativeLayout layout_intro;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_intro;
    private ImageView img_address;
    private ImageView img_phone;


    /**
     * Stores the entity under the shopInfo key that onCreate reads back; a null entity makes
     * updata do nothing.
     */
    public static ShopInfoFragment newInstance(ProjectShopEntity shopinfo){
        ShopInfoFragment infoFragment = new ShopInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopInfo",shopinfo);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Override
    public void initBasic(Bundle savedInstanceState) {

        // Turns light status-bar mode off for the host activity.
        StatusBarUtils.setLightStatusBar(mActivity, false);

        layout_address = (RelativeLayout) findViewById(R.id
                .layout_address);
        layout_phone = (RelativeLayout) findViewById(R.id
                .layout_phone);
        layout_intro = (RelativeLayout) findViewById(R.id
                .layout_intro);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        img_address = (ImageView) findViewById(R.id.img_address);
        img_phone = (ImageView) findViewById(R.id.img_phone);

        layout_address.setOnClickListener(this);
        layout_phone.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        img_phone.setOnClickListener(this);
        img_address.setOnClickListener(this);
        // Called with an empty intro, so the intro text stays as the layout defines it.
        updata(shopInfo, "");
    }



    @Override
    public int setView() {
        return R.layout.fragment_shop_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_phone:
            case R.id.tv_phone:
            case R.id.img_phone:
                // A tap with no number does nothing. Otherwise the popup's confirm button opens
                // the dialer with the number filled in through ACTION_DIAL, which does not place
                // the call itself.
                if (TextUtils.isEmpty(shopInfo.getTelephone())) return;
                if(centerScalePopup == null) {
                    centerScalePopup = new CenterScalePopup(mActivity,shopInfo.getTelephone(),"呼叫","取消", new CenterScalePopup.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_cancel:
                                    centerScalePopup.dismiss();
                                    break;
                                case R.id.tv_sure:
                                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(
                                            "tel:" + shopInfo.getTelephone())));
                                    centerScalePopup.dismiss();
                                    break;
                            }
                        }
                    });
                }
                centerScalePopup.showPopupWindow();
                break;
            case R.id.img_address:
            case R.id.layout_address:
            case R.id.tv_address:
                // The map screen needs a shop id, so an empty one shows a toast. An empty province
                // ends the tap silently, the same case in which updata hides the address icon.
                if (TextUtils.isEmpty(shopInfo.getId())) {
                    ToastUtils.show(mActivity, "商家Id为空");
                    return;
                }
                if (TextUtils.isEmpty(shopInfo.getProvince())) return;
                ShopMapActivity.start(mActivity, shopInfo.getId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so shopInfo is already set when the base class runs its own
        // setup.
        if (getArguments() != null) {
            shopInfo = (ProjectShopEntity) getArguments().getSerializable("shopInfo");
        }
        super.onCreate(savedInstanceState);
    }

    public void updata(ProjectShopEntity shop, String intro) {
        if(shop != null) {
            // An empty number hides the phone icon but keeps its space (INVISIBLE) and leaves the
            // phone text as it was.
            if (TextUtils.isEmpty(shop.getTelephone())) {
                img_phone.setVisibility(View.INVISIBLE);
            } else {
                img_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(shop.getTelephone());
            }
            if (TextUtils.isEmpty(shop.getProvince())) {
                img_address.setVisibility(View.INVISIBLE);
            } else {
                img_address.setVisibility(View.VISIBLE);
                // Province, city, district and street are joined with no separators.
                tv_address.setText(shop.getProvince() + shop.getCity() + shop.getDistrict() +
                        shop.getAddress());
            }
            // The intro is replaced only by a non-empty value.
            if (!TextUtils.isEmpty(intro)) {
                tv_intro.setText(intro);
            }
        }
    }
}
