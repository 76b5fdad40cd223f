/*
 * Handles swipe gestures for the end-day list. Only rows with data can be swiped, and only their
 * rlForeground view is moved, not the whole item view. Every select, draw and clear hook casts the
 * holder to RecordViewHolder and passes that foreground view to the default UI util. A finished
 * swipe is handed to RecyclerItemTouchHelperListener together with the row's adapter position.
 */
package net.selletia.endmyday.ui.screen.home.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.RelativeLayout;

import net.selletia.endmyday.model.Record;
import net.selletia.endmyday.ui.screen.home.adapter.ListEndDayAdapter;

public class RecyclerViewItemHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives each finished swipe, and is called without a null check.
     */
    private RecyclerItemTouchHelperListener listener;

    public RecyclerViewItemHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when a gesture ends, so only a real selection is handled. The cast
        // and getDataBinding assume a data row, which getSwipeDirs ensures for swipes.
        if (viewHolder != null) {
            RelativeLayout rlForeground = ((ListEndDayAdapter.RecordViewHolder) viewHolder).getDataBinding().rlForeground;
            getDefaultUIUtil().onSelected(rlForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder != null) {
            RelativeLayout rlForeground = ((ListEndDayAdapter.RecordViewHolder) viewHolder).getDataBinding().rlForeground;
            // Passing dX and dY to the foreground view alone moves the row's top layer while the
            // rest of the item stays in place.
            getDefaultUIUtil().onDrawOver(c, recyclerView, rlForeground, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            RelativeLayout rlForeground = ((ListEndDayAdapter.RecordViewHolder) viewHolder).getDataBinding().rlForeground;
            // Resets the foreground view's offset when the gesture ends or is cancelled, so a
            // recycled row does not stay shifted.
            getDefaultUIUtil().clearView(rlForeground);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder != null) {
            RelativeLayout rlForeground = ((ListEndDayAdapter.RecordViewHolder) viewHolder).getDataBinding().rlForeground;
            getDefaultUIUtil().onDraw(c, recyclerView, rlForeground, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        int viewType = holder.getItemViewType();
        // only items with data can be swiped
        if (viewType != Record.LAYOUT_DATA) {
            return 0;
        }
        // Returns the swipe directions passed to the constructor.
        return super.getSwipeDirs(recyclerView, holder);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every move without changing the list.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time, so it matches the adapter after any earlier
        // removals.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
