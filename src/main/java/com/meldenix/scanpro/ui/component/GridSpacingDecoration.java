/*
 * Supplies per-item insets and painted gaps for a grid RecyclerView. getItemOffsets reads the span
 * count from the layout manager into the shared spanCount field. It then has
 * calculateRemainingSpace measure how much of the screen's short side is left after spanCount
 * items, resizing items without a usable size through calculateItemSize. That leftover is split
 * into left and right insets per column, while isFirstRow and isLastRow choose the top and bottom
 * insets. Separately, onDraw fills a strip below and to the right of each attached child with
 * dividerPaint.
 */
package com.meldenix.scanpro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    private boolean includeEdge;
    private boolean bottomEdge;
    private int topSpacing;

    /**
     * Rewritten on every getItemOffsets call before calculateRemainingSpace runs, because both
     * calculateRemainingSpace and calculateItemSize compute with it.
     */
    int spanCount = 0;

    private Context context;
    private Paint dividerPaint;

    /**
     * Chains with no top spacing and no bottom edge. Both shorter constructors end with
     * dividerColor 0, which as an ARGB int is fully transparent, so the strips only show when the
     * full constructor is given a color.
     */
    public GridSpacingDecoration(Context context,int spacing, boolean includeEdge) {
        this(context,spacing,0,includeEdge,false);
    }

    public GridSpacingDecoration(Context context,int spacing,int topSpacing, boolean includeEdge,boolean bottomEdge) {
        this(context, spacing, topSpacing, includeEdge,bottomEdge,0);
    }

    public GridSpacingDecoration(Context context, int spacing, int topSpacing, boolean includeEdge,boolean bottomEdge,int dividerColor) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.context = context;
        this.bottomEdge = bottomEdge;
        this.topSpacing = topSpacing;
        //画笔
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制分隔符
     */
    private void drawDividers(Canvas c, RecyclerView parent){
        int childCount = parent.getChildCount();
        // Only children currently attached are visited, so the strips move with the visible items
        // as they scroll.
        for (int i = 0; i < childCount; i++) {
            final  View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft();
            int right = child.getRight();
            // First strip is as wide as the child and spacing tall, starting just below the
            // child's bottom margin.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            if (dividerPaint!=null){
                c.drawRect(left,top,right,bottom,dividerPaint);
            }
            // The second strip reuses the variables with other meanings: drawRect(right, left,
            // bottom, top) fills x from the child's right edge plus margin to spacing further
            // right, and y from the child's top to spacing below its bottom, so it meets the
            // corner of the first strip.
            left = child.getTop();
            top = child.getBottom()+spacing;
            right = child.getRight()+params.rightMargin;
            bottom = right+spacing;
            if (dividerPaint!=null){
                c.drawRect(right,left,bottom,top,dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(); // item position
        spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();// item count
        // Must run after spanCount is set on the line above, and it may rewrite this child's
        // layout params width and height.
        int width = calculateRemainingSpace(view);
        int Edge = 0;
        if (includeEdge) {
            Edge = spacing;
        }

        // Worked example: short side 1080, three spans of items 300 wide, spacing 20 with
        // includeEdge. Width is 1080-900=180, itemSpace is (180-40)/2=70, itemWidth is 60 and
        // overItemWidth is 10. A single span uses divisor 1 so it never divides by zero.
        int itemSpace = (width - Edge * 2) / (spanCount == 1 ? 1 : spanCount - 1);
        int itemWidth = width / spanCount;
        int overItemWidth = itemSpace-itemWidth;

        // Continuing the example, columns 0, 1 and 2 get left insets 20, 30 and 40 and right
        // insets 40, 30 and 20. Each item's left plus right equals itemWidth, so a row's insets
        // add up to the leftover space, less integer truncation.
        int left = overItemWidth*(position % spanCount) + Edge;
        int top = 0;
        if (topSpacing > 0 && isFirstRow(parent,position,spanCount,itemCount)) {
            top = topSpacing;//only the first row gets top spacing
        }
        int bottom = spacing;
        if (!bottomEdge && isLastRow(parent,position,spanCount,itemCount)) {
            bottom = 0;//last row gets no bottom spacing unless bottomEdge is set
        }

        //set spacing
        outRect.set(left, top, itemWidth-left, bottom);
    }

    /**
     * 计算条目size：屏幕短边减去两侧边距后按列数均分，再减去40
     */
    private int calculateItemSize() {
        int itemSize = 0;
        try {
            int height = context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels ?
            context.getResources().getDisplayMetrics().heightPixels:context.getResources().getDisplayMetrics().widthPixels;
            // Example: short side 1080, spacing 20 with includeEdge, three spans gives
            // (1080-40)/3-40 = 306.
            itemSize = ((height - ((includeEdge? (spacing * 2):0)))/
                    spanCount) - 40;
        } catch (Exception e) {
            // Any failure here, such as a zero span count, leaves itemSize at 0.
            e.printStackTrace();
        }
        return itemSize;
    }

    /**
     * 计算条目剩余间距值
     */
    private int calculateRemainingSpace( View view) {
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;
        int remainingSpace = (context.getResources().getDisplayMetrics().widthPixels >
                context.getResources().getDisplayMetrics().heightPixels ?
                context.getResources().getDisplayMetrics().heightPixels:context.getResources().getDisplayMetrics().widthPixels)
                -width*spanCount;
        // Negative params mean MATCH_PARENT or WRAP_CONTENT. Such items, and with includeEdge also
        // fixed sizes leaving no more room than the inner gaps need, get a square size from
        // calculateItemSize. The leftover is then recomputed from that size.
        if (height<0 || width <0 || (includeEdge && (spacing*(spanCount-1))>=remainingSpace)){
            view.getLayoutParams().width = calculateItemSize();
            view.getLayoutParams().height = calculateItemSize();
            remainingSpace = (context.getResources().getDisplayMetrics().widthPixels>
                    context.getResources().getDisplayMetrics().heightPixels?
                    context.getResources().getDisplayMetrics().heightPixels:context.getResources().getDisplayMetrics().widthPixels)
                    -view.getLayoutParams().width*spanCount;
        }
        return remainingSpace;
    }


    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // Other layout managers leave the result at -1.
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }
    private boolean isFirstRow(RecyclerView parent, int pos,int spanCount,int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rows are counted as position / spanCount, so every item is treated as one span wide.
            // Only a GridLayoutManager ever reports a first row, so staggered grids get no top
            // spacing.
            if ((pos/spanCount+1) == 1) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    private boolean isLastRow(RecyclerView parent, int pos,int spanCount,int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            // childCount holds the adapter item count here, and the row count is rounded up. For
            // example, 7 items in 3 spans make 3 rows, and position 6 is in the last row because
            // 6/3+1 = 3.
            int lines = childCount % spanCount == 0 ? childCount/spanCount:childCount/spanCount+1;
            if (lines == (pos/spanCount+1)) return true;
        }
        return false;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw paints before the item views, so the strips lie beneath any item that overlaps
        // them.
        drawDividers(c,parent);
    }
}
