/*
 * Paints thin strips over each visible RecyclerView child after the children are drawn: one on the
 * left, one on the right and one along the bottom, each 1.2dp thick and filled with one fixed
 * colour. Neighbouring items therefore appear separated by these strips.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.io.util.ScreenUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration
{

    public final Paint paint;
    public final int dividerWidth;

    public DividerDecoration(final Context context)
    {
        super();
        paint = new Paint();
        paint.setColor(Color.parseColor("#F7F8FA"));
        paint.setAntiAlias(true);
        // Thickness of every strip in pixels, converted once from 1.2dp.
        dividerWidth = ScreenUtils.dp2px(1.2f);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        super.onDrawOver(canvas, parent, state);
        int count = parent.getChildCount();
        int alltotal = parent.getAdapter().getItemCount();
        for (int i = 0; i < count; i++)
        {
            View child = parent.getChildAt(i);

            // Left edge strip, one divider wide, below the top divider.
            canvas.drawRect(child.getLeft(), child.getTop() + dividerWidth, child.getLeft() + dividerWidth, child.getBottom(), paint);

            int postion = parent.getChildLayoutPosition(child);

            // The right strip spans the full child height; the bottom strip starts one divider
            // width in from the left edge, so the bottom-left corner is left to the left strip.
            canvas.drawRect(child.getRight() - dividerWidth, child.getTop(), child.getRight(), child.getBottom(), paint);
            canvas.drawRect(child.getLeft() + dividerWidth, child.getBottom() - dividerWidth, child.getRight(), child.getBottom(), paint);
        }
    }
}
