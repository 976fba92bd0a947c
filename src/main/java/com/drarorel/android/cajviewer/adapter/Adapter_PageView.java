/*
 * Supplies tab items for open documents, with a fixed home tab in front of one tab per CAJObject.
 * Adapter positions are shifted by one against the list, so position p shows list item p-1, and
 * getItemCount adds one for the home tab. setSelectIndex marks one position as selected and
 * rebinds every tab. Item clicks go to the registered listener, and close clicks go to the hosting
 * PageRender_Pad.
 */
package com.drarorel.android.cajviewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;

import java.util.List;

public class Adapter_PageView extends RecyclerView.Adapter<Adapter_PageView.Adapter_PageView_ViewHolder> {
    Context mContext;
    List<CAJObject> list;

    OnClickItenListen onClickItenListen;
    /**
     * Selected tab position, counted with the home tab at 0; change it through setSelectIndex so
     * the views are rebound.
     */
    public int index;

    public OnClickItenListen getOnClickItenListen() {
        return onClickItenListen;
    }

    public void setOnClickItenListen(OnClickItenListen onClickItenListen) {
        this.onClickItenListen = onClickItenListen;
    }

    public List<CAJObject> getList() {
        return list;
    }

    /**
     * Replaces the list reference and rebinds every tab.
     */
    public void setList(List<CAJObject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public Adapter_PageView(Context context, List<CAJObject> list) {
        super();
        this.mContext = context;
        this.list = list;
    }

    @Override
    public Adapter_PageView_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View iteml = LayoutInflater.from(mContext).inflate(R.layout.cajreader_tablayout_item, parent, false);
        return new Adapter_PageView_ViewHolder(iteml);
    }

    public void setSelectIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Adapter_PageView_ViewHolder holder, int position) {
        if (position == 0) {
            holder.tv_title.setText("主页");
        } else {
            // The title is the last path segment, so "docs/a/b.caj" shows "b.caj"; a name with no
            // slash is shown whole.
            String[] split = list.get(position - 1).getFileName().split("\\/");
            holder.tv_title.setText(split[split.length - 1]);
        }
        // Posted so it runs after the text is set. The row is measured with no size limit, then
        // its width is capped at the tab-width dimension, so a long title never makes a tab wider
        // than that value.
        holder.tv_title.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams vp = holder.parent1.getLayoutParams();
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                holder.parent1.measure(unspecified, unspecified);
                vp.width = (int) Math.min(holder.parent1.getMeasuredWidth(), mContext.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.readpager_pad_tablayout_item_wid));
                holder.parent1.setLayoutParams(vp);
            }
        });
        // The click casts the context to PageRender_Pad, so this adapter must be built with that
        // activity as its context; the home tab hides this button.
        holder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PageRender_Pad) mContext).RemoveView(position);
            }
        });
        holder.img_close.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The listener is read at bind time, so it has to be set before items are bound, or rows
        // bound earlier get no click handler.
        if (onClickItenListen != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItenListen.onClickItem(position);
                }
            });

        holder.itemView.setSelected(position == index ? true : false);
    }

    @Override
    public int getItemCount() {
        // One extra item for the home tab; the list must not be null.
        return list.size() + 1;
    }

    static class Adapter_PageView_ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        LinearLayout parent1;
        View img_close;

        public Adapter_PageView_ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            parent1 = itemView.findViewById(R.id.parent1);
            img_close = itemView.findViewById(R.id.img_close);
        }
    }

    public interface OnClickItenListen {
        public void onClickItem(int Index);
    }

}
