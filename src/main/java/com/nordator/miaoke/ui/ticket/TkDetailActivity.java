/*
 * Shows one ticket red packet, given by bagId, in one of two views chosen by redType from the
 * Intent: 0 for a packet received and 1 for a packet sent out, going by the code's own comments.
 * loadRedBagDetail fetches the packet, hides every action view, fills the header and counts,
 * appends the claim log to logs behind the RecyclerView adapter, and then reveals the views that
 * match redType and the packet status. Receiving and withdrawing each call the server, post
 * RED_CHANGE_SUCCEED on EventBus and reload. Because loading appends to logs, both paths clear the
 * list before the reload. The ticket buttons open a RedPacketDetailPopup fed by one of two
 * endpoints.
 */
package com.nordator.miaoke.ui.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.RedBagDetailBean;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaoke.entities.TicketEntity;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.widgets.popu.CenterScalePopup;
import com.nordator.miaoke.widgets.popu.RedPacketDetailPopup;
import com.nordator.miaokecore.utils.ToastUtils;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TkDetailActivity extends AbsActivity implements View.OnClickListener {

  @Override
  public int getLayoutId() {
    return R.layout.activity_tk_detail;
  }

  private RelativeLayout headerLayout;
  private LinearLayout chaLayout;
  private LinearLayout statusLayout;
  private TextView receiveButton, seeTicketButton, backButton, mkSeeButton, seeTicketBackButton;
  private YLCircleImageView avatarImage;
  private TextView nameText, normalText, grabText, putText,
    receivedCountText, allText,seeButton, stateText;
  /**
   * Set from the Intent in onCreate and used as the id for every server call here.
   */
  private String bagId = "";
  /**
   * -1 when the extra is missing; neither status branch then matches, so every action view stays
   * hidden.
   */
  private int redType = -1;
  /**
   * Built on the first withdraw click and reused afterwards.
   */
  private CenterScalePopup confirmPopup;

  /**
   * Claim log rows shown by logAdapter. Loads append to this list and notify the adapter, so
   * callers clear it before reloading.
   */
  List<RedBagDetailBean.DataBean.RedPacketBeanX.OriginBean.LogBean> logs = new ArrayList<>();

  private CommonAdapter logAdapter;
  private LinearLayout backLayout;
  private RecyclerView logRecycler;

  /**
   * Must run before loadRedBagDetail, because the load callback calls
   * logAdapter.notifyDataSetChanged. Nested scrolling and focus are turned off on the list.
   */
  private void setupLogList() {
    logRecycler.setLayoutManager(new LinearLayoutManager(activity));
    logRecycler.setHasFixedSize(true);
    logRecycler.setNestedScrollingEnabled(false);
    logRecycler.setFocusable(false);
    logAdapter = new CommonAdapter<RedBagDetailBean.DataBean.RedPacketBeanX.OriginBean.LogBean>(
      activity, R.layout.item_red_bag_bottom, logs) {
      @Override
      protected void convert(ViewHolder holder, RedBagDetailBean.DataBean.RedPacketBeanX.OriginBean.LogBean item, int position) {
        ImageView headerImage = (ImageView) holder.getView(R.id.iv_header);
        // When the WeChat head image URL and nickname are both empty, the row uses the user avatar
        // with the "-320" suffix and the user nickname; otherwise it uses the WeChat fields. Both
        // branches take the time from the user's create_time.
        if (TextUtils.isEmpty(item.getWeixin().getHeadimgurl()) && TextUtils.isEmpty(item.getWeixin().getNickname())) {
          ImageUtils.loadAvatar(headerImage, CommonUtils.insertSuffix(item.getUser().getAvatar(), "-320"));
          holder.setText(R.id.tv_name, item.getUser().getNickname());
          holder.setText(R.id.tv_num, item.getQuantity() + "张");
          holder.setText(R.id.tv_time, DateUtils.getRelativeDateTimeLabel(item.getUser().getCreate_time()));
        } else {
          ImageUtils.loadAvatar(headerImage, item.getWeixin().getHeadimgurl());
          holder.setText(R.id.tv_name, item.getWeixin().getNickname());
          holder.setText(R.id.tv_num, item.getQuantity() + "张");
          holder.setText(R.id.tv_time, DateUtils.getRelativeDateTimeLabel(item.getUser().getCreate_time()));
        }
      }
    };
    logRecycler.setAdapter(logAdapter);
  }

  private void loadRedBagDetail() {
    ApiClient.getService().grabRedPacket(bagId)
      .enqueue(new ApiCallback<RedBagDetailBean>() {
        @Override public void onSuccess(int statusCode, RedBagDetailBean detailResult) {
          if (detailResult.getData() != null) {
            RedBagDetailBean.DataBean.RedPacketBeanX.CreateUserBeanX bean = detailResult.getData().getRed_packet().getCreate_user();
            RedBagDetailBean.DataBean.RedPacketBeanX redPacket = detailResult.getData().getRed_packet();

            // Every action view is hidden first, so a reload after receive or withdraw starts
            // blank before the status rules below reveal the right ones.
            chaLayout.setVisibility(View.GONE);
            mkSeeButton.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            receiveButton.setVisibility(View.GONE);
            seeTicketButton.setVisibility(View.INVISIBLE);
            backLayout.setVisibility(View.GONE);
            if (bean != null) {
              String avatarUrl = CommonUtils.insertSuffix(detailResult.getData().getRed_packet().getCreate_user().getAvatar(), "-320");
              ImageUtils.loadAvatar(avatarImage, avatarUrl);
              nameText.setText(bean.getNickname() + "发的红包票券");
            }

            // The origin's log is used when an origin is present; otherwise the log at data level
            // is used, if there is one.
            if(detailResult.getData().getRed_packet().getOrigin()!=null){
              logs.addAll(detailResult.getData().getRed_packet().getOrigin().getLog());
              logAdapter.notifyDataSetChanged();
            }else {
              if(detailResult.getData().getLog()!=null){
                logs.addAll(detailResult.getData().getLog());
                logAdapter.notifyDataSetChanged();
              }
            }


            if (redPacket != null) {

              normalText.setText(redPacket.getTitle());
              grabText.setText("您抢到了" + redPacket.getQuantity() + "张票券");
              // For example, draw 2, number 5, extract 3 and quantity 10 give "领取2/5个,共3/10张".
              receivedCountText.setText("领取" + redPacket.getDraw() + "/"
                + redPacket.getNumber() + "个,共" + redPacket.getExtract() + "/" + redPacket.getQuantity() + "张");


              // Received view by status: 0 shows the receive button. 1 shows chaLayout when type
              // is above 0, otherwise mkSeeButton. 2 shows withdrawn and 3 shows timed out. Any
              // other status shows nothing.
              if (redType == 0) {//新获取的票券
                if (redPacket.getStatus() == 0) {//拆
                  receiveButton.setVisibility(View.VISIBLE);
                } else if (redPacket.getStatus() == 1) {
                  if (redPacket.getType() > 0) {
                    chaLayout.setVisibility(View.VISIBLE);
                  } else {
                    mkSeeButton.setVisibility(View.VISIBLE);
                  }
                }
                if (redPacket.getStatus()==2){
                  statusLayout.setVisibility(View.VISIBLE);
                  stateText.setText("红包已撤回~");
                }

                if (redPacket.getStatus()==3){//过期
                  statusLayout.setVisibility(View.VISIBLE);
                  stateText.setText("红包超时退回~");
                }
              } else if (redType == 1) {//发出去的票券
                if (redPacket.getStatus() == 0||redPacket.getStatus()==11) {//正在进行
                  backLayout.setVisibility(View.VISIBLE);
                }
                if (redPacket.getStatus() == 1) {
                  statusLayout.setVisibility(View.VISIBLE);
                  stateText.setText("红包已领取完了~");
                  seeTicketButton.setVisibility(View.VISIBLE);
                }
                if (redPacket.getStatus()==2||redPacket.getStatus()==12){
                  statusLayout.setVisibility(View.VISIBLE);
                  stateText.setText("红包已撤回~");
                  seeTicketButton.setVisibility(View.VISIBLE);
                }

                if (redPacket.getStatus()==3||redPacket.getStatus()==13){//过期
                  statusLayout.setVisibility(View.VISIBLE);
                  stateText.setText("红包超时退回~");
                  seeTicketButton.setVisibility(View.VISIBLE);
                }
              }
            }
          }
        }
      });
  }

  /**
   * On an OK result it notifies other screens and reloads. onClick has already cleared logs before
   * calling this, so the reload does not duplicate rows.
   */
  private void receiveRedBag() {
    ApiClient.getService().obtainRedPacket(bagId).enqueue(new ApiCallback<MessageResult>() {
      @Override public void onSuccess(int statusCode, MessageResult mb) {
        if (ResultUtils.isOkResult(mb)) {
          ToastUtils.show(activity, "领取成功！");
          EventMessage<String> msg = new EventMessage<String>("RED_CHANGE_SUCCEED");
          EventBus.getDefault().post(msg);
          loadRedBagDetail();
        } else {
          ToastUtils.show(activity, "领取失败！");
        }
      }
    });
  }


  /**
   * Same flow as receiving, except that logs is cleared here inside the callback, right before the
   * reload.
   */
  private void withdrawRedBag() {
    ApiClient.getService().cancelRedPacket(bagId).enqueue(new ApiCallback<MessageResult>() {
      @Override public void onSuccess(int statusCode, MessageResult mb) {
        if (ResultUtils.isOkResult(mb)) {
          ToastUtils.show(activity, "撤回成功！");
          EventMessage<String> msg = new EventMessage<String>("RED_CHANGE_SUCCEED");
          EventBus.getDefault().post(msg);
          // loadRedBagDetail appends the log again, as on the receive path.
          logs.clear();
          loadRedBagDetail();
        } else {
          ToastUtils.show(activity, "撤回失败！");
        }
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Both extras are read before super.onCreate so they are set before the screen is built.
    bagId = getIntent().getStringExtra("bagId");
    redType = getIntent().getIntExtra("redType", -1);
    super.onCreate(savedInstanceState);
  }

  public static void start(Activity activity, String bagId, int redType) {
    Intent intent = new Intent(activity, TkDetailActivity.class);
    intent.putExtra("bagId", bagId);
    intent.putExtra("redType", redType);
    activity.startActivity(intent);
  }

  /**
   * Lists the tickets inside the packet. The popup opens only when the list is non-empty; a null
   * or empty result does nothing.
   */
  private void showTicketDetails(String id) {
    ApiClient.getService().getRedPacketTickets(id).enqueue(new ApiCallback<NormalResult<TicketEntity>>() {
      @Override public void onSuccess(int statusCode, NormalResult<TicketEntity> result) {
        if (result != null) {
          TicketEntity ticketEntity = result.getData();
          if (ticketEntity != null) {
           List<TicketBean> beans = ticketEntity.getTicket();
            if (beans != null && beans.size() > 0) {
              new RedPacketDetailPopup(activity, beans).showPopupWindow();
            }
          }
        }
      }
    });
  }

  /**
   * Same as showTicketDetails, but reads getCreatedRedPacketTickets for the given id.
   */
  private void showMkTicketDetails(String id) {
    ApiClient.getService().getCreatedRedPacketTickets(id).enqueue(new ApiCallback<NormalResult<TicketEntity>>() {
      @Override public void onSuccess(int statusCode, NormalResult<TicketEntity> result) {
        if (result != null) {
          TicketEntity ticketEntity = result.getData();
          if (ticketEntity != null) {
            List<TicketBean> beans = ticketEntity.getTicket();
            if (beans != null && beans.size() > 0) {
              new RedPacketDetailPopup(activity, beans).showPopupWindow();
            }
          }
        }
      }
    });
  }

  @Override public void initData(Bundle saveState) {
    setTitle("票券红包");
    showColorStatusBar(R.color.color_title_background);

    backLayout = (LinearLayout) findViewById(R.id.ll_staut_back);
    seeTicketBackButton = (TextView) findViewById(R.id.tv_see_tk_back);

    headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
    avatarImage = (YLCircleImageView) findViewById(R.id.iv_avatar);
    nameText = (TextView) findViewById(R.id.tv_name);
    normalText = (TextView) findViewById(R.id.tv_normal);
    chaLayout = (LinearLayout) findViewById(R.id.ll_cha);
    grabText = (TextView) findViewById(R.id.tv_qiang);
    putText = (TextView) findViewById(R.id.tv_put);
    seeButton = (TextView) findViewById(R.id.tv_see);
    receiveButton = (TextView) findViewById(R.id.tv_lin);
    receivedCountText = (TextView) findViewById(R.id.tv_ling_num);
    allText = (TextView) findViewById(R.id.tv_all);
    seeTicketButton = (TextView) findViewById(R.id.tv_see_tk);
    backButton = (TextView) findViewById(R.id.tv_back);
    mkSeeButton = (TextView) findViewById(R.id.tv_mk_see);
    stateText = (TextView) findViewById(R.id.tv_state);
    statusLayout = (LinearLayout) findViewById(R.id.ll_staut2_3);
    logRecycler = (RecyclerView) findViewById(R.id.rlv);

    seeButton.setOnClickListener(this);
    seeTicketButton.setOnClickListener(this);
    receiveButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    mkSeeButton.setOnClickListener(this);
    seeTicketBackButton.setOnClickListener(this);
    // The adapter is set up before the first load, which its callback needs.
    setupLogList();
    loadRedBagDetail();

    putText.setText("已放入您绿园账户");
  }


  @Override public void onClick(View v) {
    switch (v.getId()) {
      // tv_see and tv_mk_see show created tickets, tv_see_tk and tv_see_tk_back show the packet's
      // tickets, tv_lin receives the packet, and tv_back asks for confirmation before withdrawing.
      case R.id.tv_see:
      case R.id.tv_mk_see:
        showMkTicketDetails(bagId);
        break;
      case R.id.tv_see_tk_back:
      case R.id.tv_see_tk:
        showTicketDetails(bagId);
        break;
      case R.id.tv_lin:
        logs.clear();
        receiveRedBag();
        break;
      case R.id.tv_back:
        if (confirmPopup == null) {
          // In this listener the tv_cancel button runs withdrawRedBag and then dismisses, while
          // tv_sure only dismisses.
          confirmPopup = new CenterScalePopup(activity, "确定撤回红包吗？", "再想想", "确定",
            new CenterScalePopup.OnButtonClickListener() {
              @Override public void onButtonClick(View view) {
                switch (view.getId()) {
                  case R.id.tv_cancel:
                    withdrawRedBag();
                    confirmPopup.dismiss();
                    break;
                  case R.id.tv_sure:
                    confirmPopup.dismiss();
                    break;
                }
              }
            });
        }
        confirmPopup.showPopupWindow();
        break;
    }
  }


}
