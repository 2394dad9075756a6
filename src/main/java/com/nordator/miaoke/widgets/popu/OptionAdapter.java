/*
 * Inflates one row per option string and marks the row at checkPosition, which is fixed at
 * construction, through both selected state and text colour. The click listener is set on each
 * bind and reads the holder's position at tap time, so the reported position stays right after
 * rows move. A tap is reported only when a listener has been set.
 */
package com.nordator.miaoke.widgets.popu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;

import java.util.List;

/**
 * The option cells of TopPopup: one text per option, the one at checkPosition in the main colour,
 * the rest in the normal text colour. A tap reports the cell and its position.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

    private final Context context;
    private final List<String> options;
    /**
     * Index of the highlighted option; a value outside the list highlights nothing.
     */
    private final int checkPosition;
    private OnItemClickListener onItemClickListener;

    public OptionAdapter(Context context, List<String> options, int checkPosition) {
        this.context = context;
        this.options = options;
        this.checkPosition = checkPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popup_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionHolder holder, int position) {
        holder.tvOption.setText(options.get(position));
        boolean checked = position == checkPosition;
        // Selected state lets state-based drawables react too, besides the colour set below.
        holder.tvOption.setSelected(checked);
        holder.tvOption.setTextColor(context.getResources().getColor(checked ? R.color.color_main : R.color.color_323232));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) if the row was removed before the tap
                    // is handled.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return options == null ? 0 : options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView tvOption;

        OptionHolder(View itemView) {
            super(itemView);
            tvOption = (TextView) itemView.findViewById(R.id.tv_option);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
