/*
 * Gives every RecyclerView item the same fixed offsets on all four sides, whatever the item's
 * position. The values come from the constructor.
 */
package unnamed;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;

    /**
     * Arguments are in the order top, bottom, left, right, not clockwise.
     */
    public  MarginItemDecoration(int marginTop,int marginBottom,int marginLeft,int marginRight){
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = this.marginBottom;
        outRect.top = this.marginTop;
        outRect.left = this.marginLeft;
        outRect.right = this.marginRight;
    }
}
