/*
 * Handles swipes on RecyclerView rows and passes each completed swipe to a listener along with the
 * adapter position. For SummaryScreenReportAdapter.MyViewHolder rows, only their foreground view
 * is drawn moving and then cleared. Any other holder falls back to the default drawing and
 * clearing. The listener is supplied once, at construction.
 */
package com.priderio.influencersadda;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.priderio.influencersadda.adapter.SummaryScreenReportAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    /**
     * Receives every completed swipe. It is set only in the constructor and is used without a null
     * check.
     */
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returns true without reordering any data, so a drag is accepted but the adapter is left
        // as it was.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe finishes. It can be RecyclerView.NO_POSITION if the
        // holder's item has already left the adapter, so the listener should check it.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Only the foreground child is moved by dX and dY, so anything beneath it in the row stays
        // put during the swipe. Other holders move as a whole through super.
        View foreground = foregroundOf(viewHolder);
        if (foreground != null) {
            getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY, actionState, isCurrentlyActive);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the same view that onChildDraw moved. Resetting the whole holder instead would
        // leave the foreground offset.
        View foreground = foregroundOf(viewHolder);
        if (foreground != null) {
            getDefaultUIUtil().clearView(foreground);
        } else {
            super.clearView(recyclerView, viewHolder);
        }
    }

    /**
     * Returns null for any holder that is not MyViewHolder, and both callers take null as the
     * signal to use the default behavior.
     */
    private static View foregroundOf(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SummaryScreenReportAdapter.MyViewHolder) {
            return ((SummaryScreenReportAdapter.MyViewHolder) viewHolder).viewForeground;
        }
        return null;
    }

    /**
     * The position argument is the adapter position taken when the swipe completed.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
