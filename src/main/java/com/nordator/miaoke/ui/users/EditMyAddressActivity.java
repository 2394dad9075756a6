/*
 * Form for creating or editing one delivery address, opened through start with an optional
 * UserAddressEntity under "INTENT_ADDRESS". initData reads that extra, builds the views and
 * prefills them. Province, city and district live in fields set either from the passed entity or
 * from the city picker, and are sent as they stand when saving. The toolbar's "保存" button runs
 * saveAddress, which validates the text fields, sends a create or an update depending on whether
 * an address was passed in, and finishes with RESULT_OK once the response carries data, so the
 * list screen that opened it reloads.
 */
package com.nordator.miaoke.ui.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.UserAddressEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserAddressResult;
import com.nordator.miaoke.widgets.citypicker.CityData;
import com.nordator.miaoke.widgets.citypicker.ReceiveNewCityPicker;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import retrofit2.Call;

public class EditMyAddressActivity extends AbsActivity {

    private EditText nameEdit;
    private EditText contactEdit;
    private TextView addressView;
    private EditText streetEdit;
    /**
     * Region names sent on save; for a new address they stay null until the picker is used, since
     * only the picker callback and fillForm assign them.
     */
    private String province;
    private String city;
    private String district;
    private View scrollView;
    /**
     * Built on the first tap of the address field and reused afterwards, keeping one picker and
     * one listener.
     */
    private ReceiveNewCityPicker cityPicker = null;
    private UserAddressEntity address;

    private void initViews() {
        scrollView = findViewById(R.id.sv_scroller);
        nameEdit = findViewById(R.id.et_name);
        contactEdit = findViewById(R.id.et_contact);
        addressView = findViewById(R.id.tv_address);
        streetEdit = findViewById(R.id.et_street);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityPicker == null) {
                    cityPicker = ReceiveNewCityPicker.create(activity, new ReceiveNewCityPicker.OnCitySelectedListener() {
                        @Override
                        public void onCitySelected(CityData.Region2 provinceObj, CityData.Region2 cityObj, CityData.Region2 districtObj) {
                            // All three are reset first so a level the picker leaves null is sent
                            // as "" rather than keeping an earlier choice; choosing only a
                            // province gives city and district "" and a label of the province name
                            // plus one space.
                            province = "";
                            city = "";
                            district = "";
                            StringBuilder s = new StringBuilder();
                            if (provinceObj != null) {
                                province = provinceObj.getName();
                                s.append(province).append(' ');
                            }
                            if (cityObj != null) {
                                city = cityObj.getName();
                                s.append(city).append(' ');
                            }
                            if (districtObj != null) {
                                district = districtObj.getName();
                                s.append(district).append(' ');
                            }
                            addressView.setText(s);
                        }
                    });
                }
                cityPicker.showAtCenter(addressView);
            }
        });

    }


    /**
     * Checks run in order name, phone, street; the first failure shows a toast and returns before
     * any request. The region fields are not checked.
     */
    private void saveAddress() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(activity, "联系人不能为空");
            return;
        }

        String tele = contactEdit.getText().toString();
        if (TextUtils.isEmpty(tele)) {
            ToastUtils.show(activity, "联系方式不能为空");
            return;
        } else if (!StringUtils.isPhoneNumber(tele)) {
            ToastUtils.show(activity, "手机号格式不正确");
            return;
        }


        String street = streetEdit.getText().toString();
        if (TextUtils.isEmpty(street)) {
            ToastUtils.show(activity, "详细地址不能为空");
            return;
        }

        Call<NormalResult<UserAddressResult>> call;
        String actionName;
        // A null address means the screen was opened for a new entry, so create is used; otherwise
        // the entity's id and version go with an update.
        if (address == null) {
            // The trailing 0 sits in the position where setDefaultAddress in MyAddressActivity
            // passes 1.
            call = ApiClient.getService().createExpressAddress(name, tele, province, city, district, street, 0);

            actionName = "新增";
        } else {
            call = ApiClient.getService().updateExpressAddress(address.getId(), name, tele, province, city, district, street, 0, address.getVersion());
            actionName = "更新";
        }
        call.enqueue(new ApiCallback<NormalResult<UserAddressResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserAddressResult> result) {
                // Only a non-null result with non-null data closes the screen; otherwise the form
                // stays open and this callback shows nothing.
                if (result != null) {
                    UserAddressResult data = result.getData();
                    if (data != null) {
                        ToastUtils.show(activity, StringUtils.concat(actionName, "收货地址成功"));
                        setResult(RESULT_OK);
                        finish();
                    }

                }
            }


        });
    }


    public static void start(Activity activity, UserAddressEntity address, int requestCode) {

        Intent intent = new Intent(activity, EditMyAddressActivity.class);
        // address may be null for a new entry, and initData then reads null back from the same
        // key.
        intent.putExtra("INTENT_ADDRESS", address);
        activity.startActivityForResult(intent, requestCode);

    }

    private void fillForm() {
        if (address != null) {
            province = address.getProvince();
            city = address.getCity();
            district = address.getDistrict();
            nameEdit.setText(address.getContact());
            contactEdit.setText(address.getTelephone());
            streetEdit.setText(address.getAddress());
            // The form fills the region fields from the entity too, so saving without reopening
            // the picker resends the stored province, city and district.
            addressView.setText(StringUtils.concat(" ", address.getProvince(), address.getCity(), address.getDistrict()));

        } else {
            // Replaces the "编辑收货地址" title that initData sets, and only when no address was passed
            // in.
            setTitle("新增收货地址");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        // Null when started for a new address, which selects the create path in saveAddress.
        address = (UserAddressEntity) intent.getSerializableExtra("INTENT_ADDRESS");
        setTitle("编辑收货地址");
        // initViews must come before fillForm, which writes into the views it looks up.
        initViews();
        fillForm();
        // The touch helper is only attached when the base class provides one.
        if (getTouchHelper() != null) {
            getTouchHelper().setEnabled(true);
            getTouchHelper().attach(scrollView);
        }

    }

    @Override
    protected Toolbar createToolbar(ViewGroup parent) {

        return ToolbarFactory.createMenuBar(this, parent, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_my_address;
    }
}
