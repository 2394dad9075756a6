/*
 * Shows the timeline entries of one project as a paged list, with a toolbar button that opens a
 * chat with the project's shop. start() puts the project into the intent, and initData reads it
 * back, then sets up an empty view that starts out disabled. loadTimeline uses the id of the last
 * entry as the cursor, clears the list on a first-page reply, and ends paging once the count
 * reaches the total the server reports. The empty view is turned on only when a reply holds no
 * entries, and child taps open the media of that entry.
 */
package com.nordator.miaoke.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;
import com.nordator.miaoke.entities.ProjectTimelineEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ProjectTimelineListResult;
import com.nordator.miaoke.ui.adapter.ProjectProcessAdapter;
import com.nordator.miaoke.ui.common.ShowImageActivity;
import com.nordator.miaoke.ui.users.ChatActivity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectProcessActivity extends AbsListActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Written by start() under PROCESS_INFO. If it is null, loadTimeline returns without a
     * request.
     */
    private ProjectItemEntity processInfo;
    private final List<ProjectTimelineEntity> timelineList = new ArrayList<>();

    /**
     * A null lastId asks for the first page. Note that the service call takes the cursor first and
     * the project id second.
     */
    private void loadTimeline(final Integer lastId) {
        if (this.processInfo == null) {
            return;
        }
        ApiClient.getService().getItemTimelineList(lastId, this.processInfo.getId())
                 .enqueue(new ApiCallback<NormalResult<ProjectTimelineListResult>>() {

                     @Override
                     public void handleError(int errorCorde, ErrorResult.ErrorBean er) {
                         super.handleError(errorCorde, er);
                         onLoadMoreFailed();
                     }

                     @Override
                     public void onSuccess(int responseCorde, NormalResult<ProjectTimelineListResult> response) {
                         // Clearing on the first-page reply makes a reload replace the old rows
                         // rather than add to them.
                         if (lastId == null) {
                             timelineList.clear();
                         }
                         // Stays false when the response or its data is null, so paging is not
                         // ended in that case.
                         boolean isEnd = false;
                         if (response != null) {
                             ProjectTimelineListResult listResult = response.getData();
                             if (listResult != null) {
                                 int total = listResult.getTotal();
                                 int pagesize = listResult.getPagesize();
                                 List<ProjectTimelineEntity> timelines = listResult.getItem_time_line();
                                 // On an empty page the empty view is switched on here. Because
                                 // initData switched it off, the empty layout does not show while
                                 // the first request is still pending.
                                 if (timelines == null || timelines.size() == 0) {
                                     if (mAdapter != null) {
                                         mAdapter.isUseEmpty(true);
                                     }
                                     onLoadMoreDone(true);

                                     return;
                                 }
                                 // The white background is set only once real rows arrive.
                                 recyclerView.setBackgroundResource(R.color.color_white);
                                 timelineList.addAll(timelines);
                                 // Paging ends when the rows held reach the server's total. For
                                 // example, with a total of 25 and pages of 10, the third page
                                 // brings the list to 25 and isEnd becomes true. Using >= also
                                 // covers a list that ends up above the total.
                                 if (timelineList.size() >= total) {
                                     isEnd = true;
                                 }
                             }
                         }
                         onLoadMoreDone(isEnd);
                     }
                 });
    }

    /**
     * The key written here must match the one initData reads.
     */
    public static void start(Context ctx, ProjectItemEntity projectInfo) {
        Intent intent = new Intent(ctx, ProjectProcessActivity.class);
        intent.putExtra("PROCESS_INFO", projectInfo);
        ctx.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        this.processInfo = (ProjectItemEntity) this.getIntent()
                                                   .getSerializableExtra("PROCESS_INFO");
        super.initData(savedInstanceState);
        this.showColorStatusBar(R.color.color_title_background);
        this.setTitle("项目进度");
        // mAdapter is assigned in createAdapter; the check skips this setup if no adapter exists
        // yet.
        if (this.mAdapter != null) {
            this.mAdapter.setEmptyView(R.layout.layout_propce_empty);
            // Kept off until a load returns no entries.
            this.mAdapter.isUseEmpty(false);
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup root) {
        return ToolbarFactory.createMenuBar(this.activity, root, "联系商家", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat opens only when both the project and its shop are present; otherwise
                // the tap does nothing.
                if (processInfo != null && processInfo.getShop() != null) {
                    ChatActivity.startChatWithUserId(activity, processInfo.getShop()
                                                                          .getUserid());
                }
            }
        });
    }

    /**
     * Kept as the concrete adapter type so that initData and the load callback can switch the
     * empty view on and off.
     */
    private ProjectProcessAdapter mAdapter;

    @Override
    protected BaseQuickAdapter createAdapter() {
        mAdapter = new ProjectProcessAdapter(timelineList);
        mAdapter.setOnItemChildClickListener(this);
        return mAdapter;
    }

    @Override
    protected void initItemDecoration() {

    }

    @Override
    protected void onLoadMore() {
        int size = this.timelineList.size();
        // Without a last entry there is no cursor, so no request is sent.
        if (size > 0) {
            this.loadTimeline(this.timelineList.get(size - 1)
                                               .getId());
        }
    }

    @Override
    protected void onItemClick(int position) {
    }

    @Override
    protected void loadData() {
        this.loadTimeline(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ProjectTimelineEntity entity = (ProjectTimelineEntity) this.getItemAt(position);
        if (entity != null) {
            ArrayList<MediaEntity> mediaList = entity.getMediaList();
            // Taps on entries that have no media are ignored.
            if (mediaList != null && mediaList.size() > 0) {
                ShowImageActivity.startWithMedia(this.activity, mediaList);
            }
        }
    }
}
