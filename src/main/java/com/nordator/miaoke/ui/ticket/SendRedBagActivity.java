/*
 * Lets the user turn a list of ticket ids, chosen earlier, into a ticket red packet, pick a send
 * channel ("wx" or "mk"), enter how many packets to split it into and optional blessing text, then
 * send it. The id list comes from the Intent and is stored before super.onCreate runs. The send
 * button is enabled only when a channel is chosen and the count field is non-empty. "mk" can only
 * be chosen while the count is empty or at most 1, and typing a count above 1 clears it. On "wx"
 * the server creates the packet, a WeChat session share is opened, and one second later a
 * RED_SEND_SUCCEED event is posted on EventBus, which onReceiveEvent turns into finish().
 */
package com.nordator.miaoke.ui.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.EventMessage;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.party3.wx.entities.ShareInfo;
import com.nordator.miaoke.share.wechat.WechatShare;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.math.BigInteger;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发红包页
 */
public class SendRedBagActivity extends AbsActivity implements View.OnClickListener {

  private LinearLayout wechatLayout;
  private LinearLayout mkLayout;
  private ImageView wechatStatusIcon, mkStatusIcon;
  private EditText accountInput, descInput;
  private TextView sendButton,maxNumText;
  /**
   * Ticket ids packed into the packet. onCreate replaces this list with the "seceletId" extra, and
   * its size is the upper limit on the packet count checked on send.
   */
  private ArrayList<String> selectedIds = new ArrayList<>();
  /**
   * Icon currently drawn as pressed; null until the first channel click.
   */
  private ImageView selectedIcon = null;
  /**
   * An empty string means no channel is chosen; onClick sets "wx" or "mk", and onTextChanged can
   * reset it to empty.
   */
  private String selectedChannel = "";

  @Override
  public int getLayoutId() {
    return R.layout.activity_send_red_bag;
  }
  /**
   * Sent as the first argument of createRedPacketWithNumber.
   */
  String ticketId = "";

  /**
   * Puts the previously pressed icon back to the normal image before pressing the new one, so
   * clicking between the two channels leaves only one of them pressed.
   */
  private void selectIcon(ImageView newView) {
    if (selectedIcon != null) {
      selectedIcon.setImageResource(R.mipmap.pay_normal_icon);
    }
    newView.setImageResource(R.mipmap.pay_pressed_icon);
    selectedIcon = newView;
  }

  /**
   * 调用微信
   */
  private void sendWechatRedBag() {
    // An empty description falls back to a default blessing; the result is copied into the final
    // des so the callback can capture it.
    String desText=descInput.getText().toString();
    if (TextUtils.isEmpty(desText)){
      desText = "恭喜发财，大吉大利";
    }
    final String des=desText;
      // Joins the ids with commas, with no comma before the first: ["12","34","56"] gives
      // "12,34,56", and an empty list gives "".
      StringBuilder idSb=new StringBuilder();
      if(selectedIds.size()!=0){
          for (int i=0;i<selectedIds.size();i++){
              if(i==0){
                  idSb.append(selectedIds.get(0));
              }else {
                  idSb.append(","+selectedIds.get(i));
              }
          }
      }
      Log.e("SendRedBag","idSb="+idSb.toString());

    // The count field text is sent as typed, as the fourth argument.
    ApiClient.getService().createRedPacketWithNumber(ticketId,
        des,
            idSb.toString(),
        accountInput.getText().toString()).enqueue(new ApiCallback<NormalResult<IdResult>>() {
      @Override public void onSuccess(int statusCode, NormalResult<IdResult> result) {
        // The share only happens when data is present and its id is above 0; any other response
        // leaves the screen as it is.
        if (result.getData()!=null){
          if (result.getData().getId()>0){
            // The share title embeds the typed count, the description reuses des, the link carries
            // the new packet id as its id query parameter, and the thumbnail is decoded from the
            // launcher icon.
            ShareInfo shareInfo=new ShareInfo("您的好友票券红包来啦，内含"+accountInput.getText().toString()+"张票券，速领！。",des,
                    StringUtils.concat("https://m.shop.example","/share/redpacket?id=",result.getData().getId()),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

            WechatShare.shareWebpage(activity,shareInfo,SendMessageToWX.Req.WXSceneSession);
            // After a 1000 ms delay, posted through descInput's handler, the success event is
            // sent; onReceiveEvent in this activity then finishes it.
            descInput.postDelayed(new Runnable() {
              @Override public void run() {
                EventMessage<String> msg = new EventMessage<String>("RED_SEND_SUCCEED");
                EventBus.getDefault().post(msg);
              }
            },1000);
          }
        }
      }
    });
  }

  /**
   * Starts for a result, with the ids under the "seceletId" key that onCreate reads back.
   */
  public static void start(Activity activity, ArrayList<String> selectedIds, int requestCode) {
    Intent intent = new Intent(activity, SendRedBagActivity.class);
    intent.putExtra("seceletId", selectedIds);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override public void initData(Bundle saveState) {
    // Registers for events here; onDestroy unregisters.
    EventBus.getDefault().register(this);
    showColorStatusBar(R.color.color_f2464e);

    sendButton = (TextView) findViewById(R.id.tv_send);
    mkLayout = (LinearLayout) findViewById(R.id.ll_send_mk);
    wechatLayout = (LinearLayout) findViewById(R.id.ll_send_wechat);
    wechatStatusIcon = (ImageView) findViewById(R.id.iv_wechat_status);
    mkStatusIcon = (ImageView) findViewById(R.id.iv_mk_status);

    mkLayout.setOnClickListener(this);
    wechatLayout.setOnClickListener(this);
    sendButton.setOnClickListener(this);

    accountInput = (EditText) findViewById(R.id.et_account);
    descInput = (EditText) findViewById(R.id.et_des);
    maxNumText=(TextView)findViewById(R.id.tv_maxnum);
    // The hint shows the id count twice. For example, 3 ids give "您已装入3张票券，红包个数最多填写3个".
    maxNumText.setText("您已装入"+selectedIds.size()+"张票券，红包个数最多填写"+selectedIds.size()+"个");

    // Starts disabled because neither a channel nor a count has been entered yet.
    sendButton.setEnabled(false);
    accountInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Traces: "3" with "wx" enables the button. "3" with "mk" first enables, then clears the
        // channel, disables, and resets the mk icon. "1" with any chosen channel enables. An empty
        // field disables.
        if(!s.toString().equals("")){
          if(new BigInteger(s.toString()).compareTo(BigInteger.ONE)>0){
            if(!selectedChannel.equals("")) {
              sendButton.setEnabled(true);
              sendButton.setAlpha(1f);
            }
            if(selectedChannel.equals("mk")){
              selectedChannel="";
              sendButton.setEnabled(false);
              sendButton.setAlpha(0.5f);
            }
            mkStatusIcon.setImageResource(R.mipmap.pay_normal_icon);
          }else {
            if(!selectedChannel.equals("")) {
              sendButton.setEnabled(true);
              sendButton.setAlpha(1f);
            }
          }
        }else {
          sendButton.setEnabled(false);
          sendButton.setAlpha(0.5f);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override protected Toolbar createToolbar(ViewGroup parent) {
    return ToolbarFactory.createRedPacketBar(this, parent);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_send_mk:
        // The "mk" click only takes effect when the count is empty or at most 1; with a larger
        // count it does nothing.
        if(accountInput.getText().toString().equals("")||new BigInteger(accountInput.getText().toString()).compareTo(BigInteger.ONE)<=0){
          selectedChannel="mk";
          if (accountInput.getText().length()!=0){
            sendButton.setEnabled(true);
            sendButton.setAlpha(1f);
          }else {
            sendButton.setEnabled(false);
            sendButton.setAlpha(0.5f);
          }
          selectIcon(mkStatusIcon);
        }
        break;
      case R.id.ll_send_wechat:
        selectedChannel="wx";
        if(accountInput.getText().toString().length()!=0) {
          sendButton.setEnabled(true);
          sendButton.setAlpha(1f);
        }else {
          sendButton.setEnabled(false);
          sendButton.setAlpha(0.5f);
        }
        selectIcon(wechatStatusIcon);
        break;
      case R.id.tv_send:
        if(accountInput.getText().toString().equals("")){
          ToastUtils.show(activity,"红包个数不能为空");
          return;
        }
        // The count may not exceed the number of packed ids. For example, with 3 ids, "4" shows
        // the over-limit toast and nothing is sent.
        if(new BigInteger(accountInput.getText().toString()).compareTo(BigInteger.valueOf(selectedIds.size()))>0){
          ToastUtils.show(activity,"红包个数超过最大数");
          return;
        }
        if(selectedChannel.equals("wx")){
          sendWechatRedBag();
        } else if(selectedChannel.equals("mk")){
          // The "mk" path passes the raw description, without the default blessing, to
          // SelectMkActivity.
          SelectMkActivity.launch(activity, selectedIds,descInput.getText().toString());
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so the list is in place before the base class starts creating the
    // screen.
    selectedIds = getIntent().getStringArrayListExtra("seceletId");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  /**
   * Only RED_SEND_SUCCEED closes the screen; other codes are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveEvent(EventMessage msg) {
    if ("RED_SEND_SUCCEED".equals(msg.code)) {
      finish();
    }
  }
}
