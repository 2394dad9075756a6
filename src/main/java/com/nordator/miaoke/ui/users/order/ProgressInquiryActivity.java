/*
 * Shows the consultation entries for one service, passed in by start as service_id, as a paged
 * list with a footer. The bottom bar offers three actions: chatting with the first entry's shop,
 * dialling that shop's phone after a confirmation popup, and chatting with a customer service user
 * fetched from the server. Each page response also carries a ConfirmEntity, which is stored and
 * handed to the adapter. Paging uses the last entry's id as the cursor, and a null cursor means
 * the first page, which clears the list when its response arrives.
 */
package com.nordator.miaoke.ui.users.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.ConfirmEntity;
import com.nordator.miaoke.entities.ServiceConsultEntity;
import com.nordator.miaoke.entities.ShopInfoBean;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.UserResult;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProgressInquiryActivity extends AbsListActivity {
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_online)
    TextView tvOnline;

    /**
     * Null or empty when the intent lacks the extra; loadServices then returns without a request
     * and the list stays empty.
     */
    private String serviceId;

    ArrayList<ServiceConsultEntity.ServiceConsultBean> services = new ArrayList<>();
    /**
     * Starts as null and is replaced by each page response that has data, which also pushes it to
     * the adapter.
     */
    private ConfirmEntity confirm;
    private ProgressInquiryAdapter inquiryAdapter;

    private void openChat () {
        ApiClient.getService().getKefu().enqueue(new ApiCallback<NormalResult<UserResult>>() {
            @Override
            public void onSuccess(int code, NormalResult<UserResult> result) {
                // The chat opens only when both the response and its data are present; otherwise
                // the tap has no effect.
                if (result != null) {
                    UserResult userResult = result.getData();
                    if (userResult != null) {
                        UserEntity entity = userResult.getUser();
                        ChatActivity.startChatWithUser(activity, entity,null,1);
                    }
                }
            }
        });
    }
    private void loadServices (String lastId) {
        if (TextUtils.isEmpty(serviceId)){
            return;
        }
        ApiClient.getService().getServiceConsult(serviceId, lastId).enqueue(new ApiCallback<NormalResult<ServiceConsultEntity>>() {
            @Override
            public void handleError(int code, ErrorResult.ErrorBean error) {
                super.handleError(code, error);
            }

            @Override
            public void onSuccess(int code, NormalResult<ServiceConsultEntity> result) {
                // The list is cleared when the first page arrives rather than in loadData, so old
                // entries stay visible until then; the clear happens even if the response is null.
                if (lastId == null) services.clear();
                if (result != null) {
                    ServiceConsultEntity entity = result.getData();
                    if (entity != null) {
                       List<ServiceConsultEntity.ServiceConsultBean>  pageServices = entity.getService_consult();
                        // The confirm entity is taken from every page, not only the first, so the
                        // most recent page's value is the one kept.
                        confirm = entity.getConfirm();
                        inquiryAdapter.setConfirmEntity(confirm);
                        if (pageServices != null && pageServices.size() > 0) {
                            services.addAll(pageServices);
                            onLoadMoreDone(false);
                            // Returning here skips the end-of-list signal below; a null result,
                            // null data or an empty page all fall through to it.
                            return;
                        }
                    }
                }
                onLoadMoreDone(true);

            }
        });
    }
    public static void start(Activity activity, String serviceId) {
        Intent intent = new Intent(activity, ProgressInquiryActivity.class);
        intent.putExtra("service_id", serviceId);
        activity.startActivity(intent);
    }
    @Override
    protected void initItemDecoration() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showColorStatusBar(R.color.color_title_background);
        setTitle("进度查询");
    }
    @Override
    protected BaseQuickAdapter createAdapter() {
        inquiryAdapter = new ProgressInquiryAdapter(services, confirm);
        // The footer is inflated without a parent and added once, when the adapter is created.
        inquiryAdapter.addFooterView(getLayoutInflater().inflate(R.layout.refund_progree_footer, null));
        return inquiryAdapter;
    }

    @Override
    protected void onLoadMore() {
        // With no loaded entry there is no cursor, so no request is made.
        if (services != null && services.size() > 0) {
            loadServices(services.get(services.size() - 1).getId());
        }
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    protected void loadData() {
        loadServices (null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate so serviceId is set before the base setup loads
        // data.
        serviceId = getIntent().getStringExtra("service_id");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so its window does not outlive the finished activity.
        if (popup !=null && popup.isShowing()){
            popup.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_progress_inquiry;
    }

    private CenterScalePopup popup;
    @OnClick({R.id.tv_contact, R.id.tv_call, R.id.tv_online})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_contact:
                // Both shop actions use only the first entry's shop; with no entries loaded, the
                // click does nothing.
                if (services == null || services.isEmpty()) return;
                ShopInfoBean shop = services.get(0).getShop();
                if (shop != null) {
                    String shopId = shop.getUserid();
                    ChatActivity.startChatWithUserId(activity,shopId);
                }
                break;
            case R.id.tv_call:
                if (services == null || services.isEmpty()) return;
                 shop = services.get(0).getShop();
                if (shop != null) {
                    String telephone = shop.getTelephone();
                    // The popup is built once and reused, so the number shown and dialled stays
                    // the telephone the first shop had at the first tap.
                    if (popup == null) {
                        popup = new CenterScalePopup(activity, telephone, "呼叫", "取消", new CenterScalePopup.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(View view) {
                                switch (view.getId()){
                                    case R.id.tv_cancel:
                                        popup.dismiss();
                                        break;
                                    case R.id.tv_sure:
                                        // ACTION_DIAL opens the dialler with the number filled in
                                        // rather than placing the call itself.
                                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
                                        popup.dismiss();
                                        break;
                                }
                            }
                        });
                    }
                }
                // If the first shop is null but a popup was built on an earlier tap, that earlier
                // popup is shown again.
                if (popup != null) {
                    popup.showPopupWindow();
                }
                break;
            case R.id.tv_online:
                openChat();
                break;
        }
    }
}
