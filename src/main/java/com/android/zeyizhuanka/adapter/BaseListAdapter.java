/*
 * Generic RecyclerView adapter that keeps data items in a LinkedList and can wrap them with an
 * optional header view before them and a footer view after them. Adapter positions map to data
 * indexes by subtracting one when a header exists. getItemViewType reserves TYPE_HEADER and
 * TYPE_FOOTER, and onCreateViewHolder wraps those views in ExtraViewHolder while every other type
 * goes to the subclass's createItemViewHolder. onBindViewHolder skips the extra rows, hands each
 * data row and its item to bindItemViewHolder, and wires the optional click listener. Grid and
 * staggered-grid layouts let the header and footer span the full width.
 */
package com.android.zeyizhuanka.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data. replaceItems and setItemsWithoutNotify assign a new list object, so a list
     * obtained earlier from getItems() no longer belongs to the adapter after they run.
     */
    private LinkedList<T> items = new LinkedList<>();

    private OnItemClickListener<T> itemClickListener;
    private View headerView;
    private View footerView;

    /**
     * getDataItemViewType returns TYPE_ITEM by default. A subclass type equal to 0 or -1 would be
     * read as header or footer: onBindViewHolder would skip it, and onCreateViewHolder would match
     * it whenever that extra view is set.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    public static final int TYPE_FOOTER = -1;  //说明是带有footer的

    /**
     * The header takes adapter position 0, which shifts every data row down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return footerView;
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Counts the data rows plus one for a header, ignoring any footer.
     */
    public int getCountWithHeader() {
        int dataCount = getDataCount();
        if (headerView == null) {
            return dataCount;
        }
        return dataCount + 1;
    }

    protected int getDataCount() {
        return items.size();
    }

    public LinkedList<T> getItems() {
        return items;
    }

    /**
     * Counts the data rows plus one for each of header and footer that is set, e.g. 5 items with
     * both gives 7, and with only a footer gives 6.
     */
    @Override
    public int getItemCount() {
        int dataCount = getDataCount();
        if (footerView == null) {
            return headerView == null ? dataCount : dataCount + 1;
        } else if (headerView == null) {
            return footerView == null ? dataCount : dataCount + 1;
        } else {
            return dataCount + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null && footerView == null) {
            return getDataItemViewType(position);
        }
        // The footer is checked first. With a header, a footer and 3 items, position 4 is the
        // footer and positions 1 to 3 map to data indexes 0 to 2.
        if (footerView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return TYPE_FOOTER;
        }
        if (headerView == null) {
            return getDataItemViewType(position);
        }
        if (position == 0) {
            //第一个，应该加载Header
            return TYPE_HEADER;
        }
        // Shifting by one means the subclass receives data indexes, not adapter positions.
        return getDataItemViewType(position - 1);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    // Header and footer fill the whole row, e.g. 3 columns with span count 3; each
                    // data item takes one column.
                    return (itemViewType == TYPE_FOOTER || itemViewType == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        {
            // The extra rows arrive fully built, so nothing is bound into them.
            if (getItemViewType(position) == TYPE_HEADER) return;
        }
        {
            if (getItemViewType(position) == TYPE_FOOTER) return;
        }
        // The data index comes from the holder's own position minus the header, not from the
        // position argument.
        final int adjPosition = getAdjustedPosition(viewHolder);
        final T item = items.get(adjPosition);
        bindItemViewHolder(viewHolder, adjPosition, item);
        if (itemClickListener != null) {
            //设置item的click事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // adjPosition and item are captured at bind time, so a click reports the
                    // values from this holder's latest bind.
                    itemClickListener.onItemClick(v, adjPosition, item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header or footer needs both the matching view type and its view set; otherwise the
        // type falls through to the subclass.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new ExtraViewHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new ExtraViewHolder(footerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // On staggered grids the header and the footer are made full span.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder instanceof BaseListAdapter.ExtraViewHolder) {
            StaggeredGridLayoutManager.LayoutParams p
                    = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Receives the viewType produced by getDataItemViewType for data rows.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position here is the data index, already adjusted for any header.
     */
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;

    }

    /**
     * Null input leaves the list empty. Otherwise a new LinkedList copy replaces the old object,
     * so later changes to the caller's list do not reach the adapter.
     */
    public void replaceItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items = new LinkedList<>(items);
        }
        notifyDataSetChanged();
    }

    public void onReset() {
        //子类选择
    }

    /**
     * The footer is assigned first so that getItemCount already includes it and the reported
     * insertion is the last position, e.g. 4 items with a header gives position 5.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends only items not already held, compared with equals, and keeps the given order. It
     * returns early when every given item is already present, e.g. holding [a,b] and adding [b,c]
     * yields [a,b,c].
     */
    public void addItems(List<T> items) {
        if (items == null || items.size() <= 0) return;
        if (this.items.containsAll(items)) return;
        int lastCount = getCountWithHeader();
        for (T item : items) {
            if (!this.items.contains(item)) {
                this.items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh later. Null
     * or empty input keeps the current items.
     */
    public void setItemsWithoutNotify(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items = new LinkedList<>(items);
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Converts the holder's adapter position into an index into items; with a header, position 1
     * gives index 0.
     */
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getPosition();
        if (headerView != null) {
            return position - 1;
        }
        return position;
    }

    /**
     * All data rows share one type unless a subclass overrides this; the subclass receives the
     * data index.
     */
    protected int getDataItemViewType(int position) {
        return TYPE_ITEM;
    }

}
