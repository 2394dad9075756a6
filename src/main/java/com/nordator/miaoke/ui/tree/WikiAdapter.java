/*
 * Shows wiki entries in a RecyclerView, each with an optional subject and an HTML-rendered body,
 * and reports taps with the tapped position. The adapter keeps its own copy of the entries, filled
 * by the constructor and replaced by setData. Binding stores the position as a string tag on the
 * row view, and the single click handler shared by all rows reads that tag back to report the
 * position.
 */
package com.nordator.miaoke.ui.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.entities.NewTreeEntity;

import java.util.ArrayList;
import java.util.List;

public class WikiAdapter extends RecyclerView.Adapter<WikiAdapter.WikiViewHolder>
        implements View.OnClickListener{

    /**
     * This is the adapter's own list: later changes to the caller's list are not seen until
     * setData is called.
     */
    private List<NewTreeEntity.TypeBean.WikiBean> wikiList = new ArrayList<NewTreeEntity.TypeBean.WikiBean>();
    private Context context;

    private OnItemClickListener itemClickListener = null;

    /**
     * wikis must not be null, since addAll would throw.
     */
    public WikiAdapter(Context context,List<NewTreeEntity.TypeBean.WikiBean> wikis){
        wikiList.clear();
        this.context = context;
        wikiList.addAll(wikis);
    }

    public void setData(List<NewTreeEntity.TypeBean.WikiBean> wikis){
        wikiList.clear();
        wikiList.addAll(wikis);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(WikiViewHolder holder, int position) {

        if (wikiList!=null&&wikiList.size()>0){
            NewTreeEntity.TypeBean.WikiBean entity = wikiList.get(position);
            String subject = entity.getSubject();
            // A null body becomes empty, and CRLF line breaks become HTML breaks so they survive
            // Html.fromHtml, which otherwise treats them as plain whitespace.
            String body = entity.getBody() != null ? entity.getBody() : "";
            body = body.replace("\r\n","<br />");
            body = body.replace(" "," ");
            if (!TextUtils.isEmpty(subject)){
                holder.subjectView.setVisibility(View.VISIBLE);
                holder.subjectView.setText(subject);
            }else {
                holder.subjectView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(body)){
                holder.bodyView.setText(Html.fromHtml(body));
                holder.bodyView.setVisibility(View.VISIBLE);
            }else {
                holder.bodyView.setVisibility(View.GONE);
            }
            holder.tagView.setVisibility(View.VISIBLE);
        }

        // The tag is reset on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(""+position);
    }

    @Override
    public WikiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_baike,parent,false);
        // This adapter is the one listener for all rows; it tells rows apart only by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new WikiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return wikiList!=null?wikiList.size():0;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Parsing relies on the tag written at bind time, so a tag of "3" becomes position 3.
            itemClickListener.onItemClick(v, Integer.parseInt((String) v.getTag()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



    static class WikiViewHolder extends RecyclerView.ViewHolder{

        TextView subjectView;
        TextView bodyView;
        TextView tagView;
        View itemView;

        public WikiViewHolder(View itemView) {
            super(itemView);
            subjectView = (TextView)itemView.findViewById(R.id.tv_subject);
            bodyView = (TextView)itemView.findViewById(R.id.tv_body);
            tagView = (TextView)itemView.findViewById(R.id.tv_1);
            this.itemView = itemView;
        }
    }
}
