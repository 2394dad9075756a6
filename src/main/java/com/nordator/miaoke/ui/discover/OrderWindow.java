/*
 * A popup for choosing how many units of one goods entry to order, showing the running total and
 * handing the choice to the order screen. mCount holds the quantity. The plus and minus buttons
 * change it directly, typed text is read back through getCount, and updateText writes mCount into
 * the field and the total. getCount clamps to at least 1, then to the inventory, then to the
 * purchase limit, and typed and button changes both pass through it by way of the text watcher.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.PriceFormatter;
import com.nordator.miaoke.entities.ProjectGoodsEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaokecore.listeners.SimpleTextWatcher;
import com.nordator.miaokecore.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class OrderWindow extends BasePopupWindow implements View.OnClickListener{

    private TextView mTvName;
    private EditText mEtCount;
    private TextView mTvMoney;

    private ProjectGoodsEntity mGoodsInfo;
    private Context mContext;
    private ProjectItemEntity item;
    /**
     * Starts at 1; bindEvent calls updateText, so the field and the total show this value when the
     * popup opens.
     */
    private int mCount=1;

    public OrderWindow(Context context, ProjectGoodsEntity info,ProjectItemEntity item) {
        super(context);
        mContext = context;
        mGoodsInfo = info;
        this.item=item;
        setAutoLocatePopup(true);
        bindEvent();
    }

    private void bindEvent(){
        mTvName = findViewById(R.id.tv_name);
        mEtCount = findViewById(R.id.et_count);
        mTvMoney = findViewById(R.id.tv_money);
        findViewById(R.id.iv_plus).setOnClickListener(this);
        findViewById(R.id.iv_minus).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mEtCount.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // This watcher fires again whenever updateText or getCount sets the field's text;
                // the mCount comparison ends the loop once the value settles. For example, with
                // inventory 5 and limit 3, typing 8 is clamped to 5 and then 3, and mCount ends at
                // 3.
                int count = getCount();;
                if (mCount != count) {
                    mCount = count;
                    updateText();
                }
            }
        });
        mTvName.setText(mGoodsInfo.getName());
        updateText();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_order);
    }

    //返回一个入场动画
    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0F, 0.0F, 500);
    }

    //返回一个退场动画
    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0.0F, 1.0F, 500);
    }

    /**
     * Minus stops at 1. Plus has no cap here, but updateText writes the new value into the field
     * and the watcher's getCount pulls it back. For example, with limit 2 and count 2, plus gives
     * 3, the field shows 3, and getCount clamps it to 2 with a toast.
     */
    private void resetCount(boolean isAdd){
        if (mGoodsInfo != null) {
            if(isAdd) {
                mCount ++;
            } else if(mCount > 1){
                mCount --;
            }
            updateText();
        }
    }

    private void updateText(){
        if (mGoodsInfo != null) {
            mEtCount.setText(String.valueOf(mCount));
            // The total is the unit price times mCount, formatted from fen as yuan.
            mTvMoney.setText(PriceFormatter.formatFenAsYuan(mGoodsInfo.getPrice() * mCount));
            mEtCount.setSelection(mEtCount.getText().length());
        }
    }

    public int getCount(){
        String countStr = mEtCount.getText().toString();
        // Empty, unparseable, zero or negative text falls back to 1.
        int count = 1;
        try {
            int c = Integer.valueOf(countStr);
            if (c > 0){
                count = c;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int inventory = mGoodsInfo == null ? Integer.MAX_VALUE : mGoodsInfo.getInventory();
        if (count > inventory){
            ToastUtils.show(mContext, "超出库存上限");
            count = inventory;
            if (!countStr.equals(String.valueOf(count))) {
                mEtCount.setText(String.valueOf(count));
            }
        }
        // A limit of 0 or less means there is no purchase cap.
        int limit = mGoodsInfo == null ? 0 : mGoodsInfo.getLimit();
        if (limit > 0 && count > limit){
            ToastUtils.show(mContext, "超出购买上限");
            count = limit;
            mEtCount.setText(String.valueOf(count));
        }
        return count;
    }

    @Override
    public void onClick(View v) {
        // Plus and minus return early to keep the popup open. Close and submit fall through to
        // dismiss, and submit passes the current mCount.
        switch (v.getId()){
            case R.id.iv_close:
                break;
            case R.id.iv_plus:
                resetCount(true);
                return;
            case R.id.iv_minus:
                resetCount(false);
                return;
            case R.id.btn_submit:
                ProjectOrderNextActivity.startWithItem(mContext, mCount, mGoodsInfo, item);
                break;
        }
        dismiss();
    }
}
