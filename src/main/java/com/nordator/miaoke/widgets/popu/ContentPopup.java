/*
 * Vertically sliding popup that shows a DynamicEntity's wmsg text, formatted by TagSpanUtils into
 * tv_content, with a close image that dismisses it.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.DynamicEntity;

import razerdp.basepopup.BasePopupWindow;

public class ContentPopup extends BasePopupWindow {

    private Activity context;
    private DynamicEntity dynamicEntity;

    public ContentPopup(Activity context, DynamicEntity dynamicEntity) {
        super(context);
        this.context = context;
        this.dynamicEntity = dynamicEntity;
        setAutoLocatePopup(true);
        // bindEvent must follow the field assignments because it reads dynamicEntity at once, so
        // the entity must not be null.
        bindEvent();
    }

    private void bindEvent() {
        TextView content = (TextView) findViewById(R.id.tv_content);
        // The Activity is handed to TagSpanUtils along with the text and the target view.
        TagSpanUtils.setTagText(context, dynamicEntity.getWmsg(), content);

        View close = findViewById(R.id.img_colse);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_content);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }
}
