/*
 * Shows the tickets of one order as a paged list. onCreate reads the order and item ids from the
 * launching intent before the base list activity sets itself up. loadData empties the shared
 * tickets list and asks for the first page with a null cursor, while onLoadMore asks for the next
 * page using the id of the last loaded ticket. Each page is appended to the same list the adapter
 * was built on, and tapping a row opens that ticket's detail screen by its kid.
 */
package com.nordator.miaoke.ui.users.order;

import android.os.Bundle;
import android.text.TextUtils;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.entities.TicketBean;
import com.nordator.miaoke.entities.TicketEntity;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.ui.ticket.TicketDetailActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderTicketListActivity extends AbsListActivity {
    private String orderId = "";
    private String itemId = "";

    private List<TicketBean> tickets = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("票");
        showColorStatusBar(R.color.color_title_background);
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so they are already set when the base class's
        // setup runs.
        orderId = getIntent().getStringExtra("orderId");
        itemId = getIntent().getStringExtra("itemId");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is given the activity's own tickets list, which loadTickets fills page by
        // page.
        return new OrderTicketAdapter(tickets);
    }

    @Override
    protected void onLoadMore() {
        // The cursor is the last ticket's id turned into a string, so a last id of 57 sends "57".
        loadTickets(tickets.get(tickets.size() - 1).getId() + "");
    }

    @Override
    protected void onItemClick(int position) {
        TicketDetailActivity.Companion.start(activity, tickets.get(position).getKid());
    }

    @Override
    protected void loadData() {
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // while the first page loads.
        tickets.clear();
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        loadTickets(null);
    }

    public void loadTickets(String lastId) {
        // Only lastId and orderId change between calls; the two -1 arguments are the same on every
        // request.
        ApiClient.getService().listUserTickets(lastId, -1, -1, orderId).enqueue(new ApiCallback<NormalResult<TicketEntity>>() {
            @Override
            public void onSuccess(int code, NormalResult<TicketEntity> result) {
                if (result != null) {
                    // A null or empty cursor marks a first page, so the list is cleared again just
                    // before that page is added.
                    if (TextUtils.isEmpty(lastId)) tickets.clear();
                    TicketEntity ticketEntity = result.getData();
                    if (ticketEntity != null) {
                        List<TicketBean> listTickets = ticketEntity.getTicket();
                        if (listTickets != null && listTickets.size() > 0) {
                            tickets.addAll(listTickets);
                            // A non-empty page may be followed by another; an empty one ends
                            // paging and leaves the list unchanged.
                            onLoadMoreDone(false);
                        } else {
                            onLoadMoreDone(true);
                        }
                    } else {
                        // A response with no data object, like a null response, is treated as the
                        // end of the list.
                        onLoadMoreDone(true);
                    }
                } else {
                    onLoadMoreDone(true);
                }
            }
        });
    }
}
