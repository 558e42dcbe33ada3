/*
 * Positions come in two numberings: adapter positions count the header row and list positions do
 * not, and onBindViewHolder converts one to the other before calling onBind. datas starts empty
 * and changes only through addDatas and clearDatas, which both redraw the whole list.
 */
package com.zennovan.betterone.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter over a list of T with an optional header row at position 0. Subclasses
 * create and fill the item rows; positions handed to them and to the click listener are list
 * positions, without the header.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The two view types tell the single header row apart from data rows; subclasses receive only
     * TYPE_NORMAL in onCreate.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private ArrayList<T> datas = new ArrayList<>();
    private View headerView;
    private OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * newDatas must not be null; its items are appended after the existing ones.
     */
    public void addDatas(ArrayList<T> newDatas) {
        datas.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return (headerView != null && position == 0) ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is used as given; there is only one header row, so it is never
            // needed twice.
            return new Holder(headerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // With a header, adapter position 3 maps to datas index 2; without one the two positions
        // match.
        final int realPosition = headerView == null ? position : position - 1;
        final T data = datas.get(realPosition);
        onBind(viewHolder, realPosition, data);
        // The listener is read when the row is tapped, so one set after binding still gets the
        // click; the position reported is the one from this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(realPosition, data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: five items plus a header give six rows.
        return headerView == null ? datas.size() : datas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);
}
