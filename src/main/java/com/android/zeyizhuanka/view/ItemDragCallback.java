/*
 * ItemTouchHelper callback for the city list. Long-press dragging works only while the adapter is
 * in edit mode, and items move only up or down. Rows marked as location can neither be dragged nor
 * have another row dropped onto them. Each accepted move goes straight to adapter.moveItem.
 */
package com.android.zeyizhuanka.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.adapter.CityManagerAdapter;

/**
 * 城市管理列表：编辑状态下长按上下拖动排序。
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final CityManagerAdapter adapter;

    public ItemDragCallback(CityManagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isEditMode();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 定位城市固定在第一行（保存时跳过第 0 项），不可拖动，也不可被换下
        if (isLocation(viewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                               @NonNull RecyclerView.ViewHolder target) {
        return !isLocation(target);
    }

    private boolean isLocation(RecyclerView.ViewHolder holder) {
        // Looks the item up by its current adapter position, so it follows the list after earlier
        // moves.
        return adapter.getItems().get(holder.getAdapterPosition()).isLocation();
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened, so dragging continues from the
        // new slot.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe directions are enabled, so this is never called.
    }
}
