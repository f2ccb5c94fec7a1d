/*
 * Gives every RecyclerView item that has an adapter position the same offsets. The constructor
 * computes these once by scaling its four arguments by the display density.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public Rect offsets;

    public SpacingDecoration(Context context, float left, float top, float right, float bottom) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Each side is multiplied by the density and truncated toward zero. For example, 5 at
        // density 2.75 gives 13.75, which becomes 13 pixels.
        offsets = new Rect((int) (left * dm.density),
                (int) (top * dm.density),
                (int) (right * dm.density),
                (int) (bottom * dm.density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        int adapterPosition = viewHolder != null ? viewHolder.getAdapterPosition() : -1;
        // A missing holder or a -1 from getAdapterPosition() leaves outRect as passed in.
        if (adapterPosition == -1) {
            return;
        }
        outRect.set(offsets);
    }
}
