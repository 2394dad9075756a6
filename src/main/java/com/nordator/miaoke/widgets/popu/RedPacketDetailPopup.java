/*
 * Lists the given tickets in a vertical RecyclerView through RedPacketDetailAdapter, closes when
 * img_colse is tapped, and slides in and out vertically.
 */
package com.nordator.miaoke.widgets.popu;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaoke.ui.adapter.RedPacketDetailAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class RedPacketDetailPopup extends BasePopupWindow {

    private Activity context;
    private List<TicketBean> ticket;

    public RedPacketDetailPopup(Activity context,List<TicketBean> ticket) {
        super(context);
        this.context = context;
        this.ticket=ticket;
        setAutoLocatePopup(true);
        bindEvent();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.red_packet_detail_popup);
    }

    /**
     * The ticket list goes to the adapter once here; this popup never updates or refreshes it.
     */
    private void bindEvent() {
        ImageView img_colse=findViewById(R.id.img_colse);
        RecyclerView rv_redpacket=findViewById(R.id.rv_redpacket);
        // A LinearLayoutManager built from a context alone lays items out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_redpacket.setLayoutManager(linearLayoutManager);
        RedPacketDetailAdapter redPacketDetailAdapter = new RedPacketDetailAdapter(ticket);
        rv_redpacket.setAdapter(redPacketDetailAdapter);

        img_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Translate animation with arguments 1, 0 and 500; dismiss swaps the first two.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }
}
