/*
 * Shows a project's timeline as rows, each with a message, an optional image grid and a two-part
 * time label. convert sets the first row's top margin and chooses between the image and no-image
 * look. It then hands the media list to bindImageGrid, which rebuilds the grid's child views in
 * code on every bind. Last, it splits the entry's create time through formatRelativeDate into the
 * two time text views. Ages are measured against the server time from ApiClient, not the device
 * clock.
 */
package com.nordator.miaoke.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.entities.MediaEntity;
import com.nordator.miaoke.entities.ProjectTimelineEntity;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseViewHolder;
import com.nordator.miaokecore.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProjectProcessAdapter extends BaseQuickAdapter<ProjectTimelineEntity, BaseViewHolder> {

    public ProjectProcessAdapter(List<ProjectTimelineEntity> data) {
        super(data);
        // Every entry uses this one row layout, set directly instead of through a type delegate.
        mLayoutResId = R.layout.item_project_process;
    }

    /*
    Calendar对象名(小写)代表当前时间，如cal
    Date对象名(小写)代表由时间戳转换后的时间，如date
     */
    private String[] formatRelativeDate(String time) {
        // Returns two strings for the two time views: the main label first, then a suffix, which
        // is empty when unused. An empty or null time reads as just now.
        String[] result = null;
        if (TextUtils.isEmpty(time)) {
            result = new String[2];
            result[0] = "刚刚";
            result[1] = "";
            return result;
        }
        // cal holds the server's current time and cal2 the parsed create time; both use the
        // default calendar, so day boundaries follow the device's time zone.
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Date date = DateUtils.parseIsoDateTime(time);
        Date curNow = ApiClient.getInstance().getServerTime();
        cal.setTime(curNow);
        cal2.setTime(date);

        int year = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);
        int month2 = cal2.get(Calendar.MONTH);

        int day = cal.get(Calendar.DAY_OF_MONTH);
        int day2 = cal2.get(Calendar.DAY_OF_MONTH);

        // Yesterday is found by stepping a copy of the calendar back one day, which rolls over
        // months and years, so day 1 of a month steps back to the last day of the previous month.
        Calendar calYesterday = (Calendar) cal.clone();
        calYesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Same calendar day: the age in minutes chooses between just now and today.
        if (year == year2
                && month == month2
                && day == day2) {
            result = new String[2];
            // Integer division truncates to whole minutes; a create time ahead of server time
            // gives a negative diff, which also reads as just now.
            long diff = (curNow.getTime() - date.getTime()) / (1000 * 60); // 分钟
            // Created at 12:30 and seen at 14:30 gives 120 minutes, still within the limit; at
            // 14:31 it is 121 and the label becomes today.
            if (diff <= 60 * 2) { // 2小时内
                result[0] = "刚刚";
                result[1] = "";
            } else {
                result[0] = "今天";
                result[1] = "";
            }
        } else if (calYesterday.get(Calendar.YEAR) == year2
                && calYesterday.get(Calendar.MONTH) == month2
                && calYesterday.get(Calendar.DAY_OF_MONTH) == day2) {
            result = new String[2];
            result[0] = "昨天";
            result[1] = "";
        } else if (year == year2 || (year == (year2 + 1) && (month + 12 - month2) < 6)) {
            result = new String[2];
            // The day is zero-padded to two digits, so 5 becomes "05"; the month is shifted from
            // Calendar's zero-based value, so a month2 of 8 shows as "9月".
            if (day2 < 10) {
                result[0] = "0" + day2;
            } else {
                result[0] = "" + day2;
            }
            result[1] = (month2 + 1) + "月";
        } else {

            // Older entries show the year number, with 年 as the suffix in the second view.
            result = new String[2];
            result[0] = year2 + "";
            result[1] = "年";
        }
        return result;
    }

    private void bindImageGrid(Context context, ConstraintLayout parentLayout,
                               int numbers, List<MediaEntity> medias) {
        // Grid size comes from the x138 dimension; layouts with several images split it in half,
        // so a base of 276 px gives 138 px cells.
        int baseWidth = context.getResources().getDimensionPixelOffset(R.dimen.x138);
        // Clearing first is required because recycled holders reuse this container; without it,
        // views from an earlier entry would stack up with the new ones and the fixed ids would
        // repeat. With numbers of zero or below, the container is left empty.
        parentLayout.removeAllViews();
        int width = baseWidth;
        int height = baseWidth;
        // medias must hold as many entries as the branch reads, up to four, or get throws
        // IndexOutOfBoundsException; convert passes the list's own size, which meets this. One
        // image fills a square of the base size, centred by pinning all four sides to the parent.
        if (numbers == 1) {
            ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(width, height);
            ImageView imageView0 = new ImageView(context);
            // Each child gets a fixed id because the sibling constraints refer to children by id;
            // the ids only need to be unique within this container.
            imageView0.setId(R.id.id_00);
            imageView0.setAdjustViewBounds(true);
            imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params0.leftToLeft = ConstraintSet.PARENT_ID;//0
            params0.rightToRight = ConstraintSet.PARENT_ID;//0
            params0.topToTop = ConstraintSet.PARENT_ID;//0
            params0.bottomToBottom = ConstraintSet.PARENT_ID;//0
            parentLayout.addView(imageView0);
            imageView0.setLayoutParams(params0);
            ImageUtils.loadImage(imageView0, CommonUtils.insertSuffixAsWebp(medias.get(0).getUrl(), "-320"));
        } else if (numbers == 2) {
            // Two images: each is half the base width and full height, chained left to right with
            // equal weights.
            width = width / 2;
            ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(width, height);
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(width, height);
            ImageView imageView0 = new ImageView(context);
            {
                imageView0.setId(R.id.id_00);
                imageView0.setAdjustViewBounds(true);
                imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView1 = new ImageView(context);
            {
                imageView1.setId(R.id.id_01);
                imageView1.setAdjustViewBounds(true);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            params0.leftToLeft = ConstraintSet.PARENT_ID;//0;
            params0.rightToLeft = R.id.id_01;
            params0.topToTop = ConstraintSet.PARENT_ID;//0
            params0.bottomToBottom = ConstraintSet.PARENT_ID;//0;
            params0.horizontalWeight = 1;//左右
            params1.leftToRight = R.id.id_00;
            params1.rightToRight = ConstraintSet.PARENT_ID;//0
            params1.topToTop = ConstraintSet.PARENT_ID;//0
            params1.bottomToBottom = ConstraintSet.PARENT_ID;//0
            params1.horizontalWeight = 1;//左右
            parentLayout.addView(imageView0, params0);
            parentLayout.addView(imageView1, params1);
            ImageUtils.loadImage(imageView0, CommonUtils.insertSuffixAsWebp(medias.get(0).getUrl(), "-320"));
            ImageUtils.loadImage(imageView1, CommonUtils.insertSuffixAsWebp(medias.get(1).getUrl(), "-320"));
        } else if (numbers == 3) {
            width = width / 2;
            height = height / 2;
            // params0 takes baseWidth as its height, not the halved height, so the left image
            // spans both right-hand cells.
            ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(width, baseWidth);
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(width, height);
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(width, height);

            ImageView imageView0 = new ImageView(context);
            {
                imageView0.setId(R.id.id_00);
                imageView0.setAdjustViewBounds(true);
                imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView1 = new ImageView(context);
            {
                imageView1.setId(R.id.id_01);
                imageView1.setAdjustViewBounds(true);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView2 = new ImageView(context);
            {
                imageView2.setId(R.id.id_02);
                imageView2.setAdjustViewBounds(true);
                imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            params0.leftToLeft = ConstraintSet.PARENT_ID;//0;
            params0.rightToLeft = R.id.id_01;
            params0.topToTop = ConstraintSet.PARENT_ID;//0
            params0.bottomToBottom = ConstraintSet.PARENT_ID;//0;
            params0.horizontalWeight = 1;//左右
            params1.leftToRight = R.id.id_00;
            params1.rightToRight = ConstraintSet.PARENT_ID;//0
            params1.topToTop = ConstraintSet.PARENT_ID;//0
            // The right-hand cells are chained vertically through each other's ids, with equal
            // vertical weights splitting the column.
            params1.bottomToTop = R.id.id_02;
            params1.horizontalWeight = 1;//左右
            params1.verticalWeight = 1;//上下
            params2.leftToRight = R.id.id_00;
            params2.rightToRight = ConstraintSet.PARENT_ID;//0
            params2.topToBottom = R.id.id_01;
            params2.bottomToBottom = ConstraintSet.PARENT_ID;//0
            params2.horizontalWeight = 1;//左右
            params2.verticalWeight = 1;//上下
            parentLayout.addView(imageView0, params0);
            parentLayout.addView(imageView1, params1);
            parentLayout.addView(imageView2, params2);
            ImageUtils.loadImage(imageView0, CommonUtils.insertSuffixAsWebp(medias.get(0).getUrl(), "-320"));
            ImageUtils.loadImage(imageView1, CommonUtils.insertSuffixAsWebp(medias.get(1).getUrl(), "-320"));
            ImageUtils.loadImage(imageView2, CommonUtils.insertSuffixAsWebp(medias.get(2).getUrl(), "-320"));
        } else if (numbers >= 4) {
            width = width / 2;
            height = height / 2;
            ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(width, height);
            ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(width, height);
            ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(width, height);
            ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(width, height);

            ImageView imageView0 = new ImageView(context);
            {
                imageView0.setId(R.id.id_00);
                imageView0.setAdjustViewBounds(true);
                imageView0.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView1 = new ImageView(context);
            {
                imageView1.setId(R.id.id_01);
                imageView1.setAdjustViewBounds(true);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView2 = new ImageView(context);
            {
                imageView2.setId(R.id.id_02);
                imageView2.setAdjustViewBounds(true);
                imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageView imageView3 = new ImageView(context);
            {
                imageView3.setId(R.id.id_03);
                imageView3.setAdjustViewBounds(true);
                imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Cells 00 and 01 form the top row and 02 and 03 the bottom row; each top cell links
            // down to the cell below it, and each bottom cell links back up.
            params0.leftToLeft = ConstraintSet.PARENT_ID;//0;
            params0.rightToLeft = R.id.id_01;
            params0.topToTop = ConstraintSet.PARENT_ID;//0
            params0.bottomToTop = R.id.id_02;
            params0.horizontalWeight = 1;//左右
            params0.verticalWeight = 1;//上下
            params1.leftToRight = R.id.id_00;
            params1.rightToRight = ConstraintSet.PARENT_ID;//0
            params1.topToTop = ConstraintSet.PARENT_ID;//0
            params1.bottomToTop = R.id.id_03;
            params1.horizontalWeight = 1;//左右
            params1.verticalWeight = 1;//上下
            params2.leftToLeft = ConstraintSet.PARENT_ID;//0;
            params2.rightToLeft = R.id.id_03;
            params2.topToBottom = R.id.id_00;
            params2.bottomToBottom = ConstraintSet.PARENT_ID;//0;
            params2.horizontalWeight = 1;//左右
            params2.verticalWeight = 1;//上下
            params3.leftToRight = R.id.id_02;
            params3.rightToRight = ConstraintSet.PARENT_ID;//0
            params3.topToBottom = R.id.id_01;
            params3.bottomToBottom = ConstraintSet.PARENT_ID;//0
            params3.horizontalWeight = 1;//左右
            params3.verticalWeight = 1;//上下
            parentLayout.addView(imageView0, params0);
            parentLayout.addView(imageView1, params1);
            parentLayout.addView(imageView2, params2);
            parentLayout.addView(imageView3, params3);
            ImageUtils.loadImage(imageView0, CommonUtils.insertSuffixAsWebp(medias.get(0).getUrl(), "-320"));
            ImageUtils.loadImage(imageView1, CommonUtils.insertSuffixAsWebp(medias.get(1).getUrl(), "-320"));
            ImageUtils.loadImage(imageView2, CommonUtils.insertSuffixAsWebp(medias.get(2).getUrl(), "-320"));
            ImageUtils.loadImage(imageView3, CommonUtils.insertSuffixAsWebp(medias.get(3).getUrl(), "-320"));
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProjectTimelineEntity object) {
        View itemView = baseViewHolder.itemView;
        // The existing layout params are cast to margin params, or new ones are made when none are
        // set yet.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT
                    , ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        }
        // Only the first row gets the x20 top margin; the others are reset to 0 so a recycled
        // holder does not keep it.
        params.topMargin = baseViewHolder.getAdapterPosition() == 0
                ? mContext.getResources().getDimensionPixelOffset(R.dimen.x20) : 0;
        itemView.setLayoutParams(params);
        // A null entry leaves the row's views as they were last bound.
        if (object != null) {
            // Taps on the image area go to the adapter's child click listener.
            baseViewHolder.addOnClickListener(R.id.cl_image_layout);
            TextView time = baseViewHolder.getView(R.id.tv_time);
            TextView time2 = baseViewHolder.getView(R.id.tv_time2);
            ConstraintLayout imageExpand = baseViewHolder.getView(R.id.cl_image_layout);
            TextView message = baseViewHolder.getView(R.id.tv_message);
            TextView imageCount = baseViewHolder.getView(R.id.tv_image_count);
            ArrayList<MediaEntity> images = object.getMediaList();
            int count;
            // count is assigned inside the condition, so it only holds a value in the branch where
            // the list is non-empty.
            if (images != null && (count = images.size()) > 0) {
                int mPaddingLeft = message.getPaddingLeft();
                int mPaddingTop = message.getPaddingTop();
                int mPaddingRight = message.getPaddingRight();
                // Only the bottom padding changes: x30 leaves room above the image grid, and the
                // else branch resets it to 0 because holders are recycled.
                int mPaddingBottom = mContext.getResources().getDimensionPixelOffset(R.dimen.x30);
                message.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
                imageExpand.setVisibility(View.VISIBLE);
                bindImageGrid(mContext, imageExpand, count, images);
                // The total label appears only for more than one image, so five images show "共5张"
                // even though the grid draws four.
                if (count > 1) {
                    imageCount.setVisibility(View.VISIBLE);
                    imageCount.setText(StringUtils.concat("共", count, "张"));
                } else {
                    imageCount.setVisibility(View.GONE);
                }
            } else {
                int mPaddingLeft = message.getPaddingLeft();
                int mPaddingTop = message.getPaddingTop();
                int mPaddingRight = message.getPaddingRight();
                int mPaddingBottom = 0;
                message.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
                imageExpand.setVisibility(View.GONE);
                imageCount.setVisibility(View.GONE);
            }
            message.setText(object.getMessage());
            // Index 0 goes to the main time view and index 1 to the suffix view;
            // formatRelativeDate always fills both.
            String[] timeArray = formatRelativeDate(object.getCreate_time());
            time.setText(timeArray[0]);
            time2.setText(timeArray[1]);
        }
    }
}
