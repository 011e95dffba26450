package com.calvodex.wifimonitor;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's listDivider after every visible child and reserves space for it through item
 * offsets.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS =  new int[] {
            android.R.attr.listDivider
    };
    /**
     * Define ListView item orientation horizontal or vertical
     */
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    /**
     * Divider to be set
     */
    private Drawable mDivider;

    /**
     * Current orientation. Either {@link #HORIZONTAL_LIST}
     * or {@link #VERTICAL_LIST}
     */
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {

        // default divider designs which are drawn on item
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The theme must define android:listDivider. Every draw and offset call uses this
        // drawable.
        mDivider = a.getDrawable(0);
        // The TypedArray must not be used after recycle().
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * Set orientation
     */
    public void setOrientation(int orientation){
        // reject anything other than horizontal or vertical
        if(orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST){
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent){

        // setOrientation allows only two values, so anything other than vertical is horizontal.
        if(mOrientation == VERTICAL_LIST)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);

    }

    /**
     * Draw divider in vertical direction
     */
    public void drawVertical(Canvas c, RecyclerView parent) {

        // calculate the start and end position of all the divider in list item
        final int paddingLeft = parent.getPaddingLeft();
        // This is the right edge of the divider. Example: width 1080 with right padding 16 gives
        // 1064.
        final int paddingRight = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount(); //how much children are there

        //draw all dividers one by one for each item in list.
        for(int i=0; i<childCount; i++){

            final View child = parent.getChildAt(i); //divider will be placed below this
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin puts the divider just below the margin, inside the bottom
            // offset reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(paddingLeft, top, paddingRight, bottom);
            mDivider.draw(c);
        }

    }

    /**
     * Draw divider in horizontal direction
     */
    public void drawHorizontal(Canvas c, RecyclerView parent){

        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i=0; i<childCount; i++){
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //divider is placed to the right of this item
            final int left = child.getRight() + params.rightMargin;
            // "top" holds the divider's right edge. Example: child right 300, margin 8, intrinsic
            // height 2 gives 308 to 310.
            final int top = left + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, paddingTop, top, paddingBottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent){
        int orientation = mOrientation;
        Drawable mDividerDraw = mDivider;

        // The space sits below each item (vertical) or to its right (horizontal), including after
        // the last item, matching where the drawing code puts the divider.
        if(orientation == VERTICAL_LIST){
            outRect.set(0,0,0,mDividerDraw.getIntrinsicHeight());
        } else {
            outRect.set(0,0,mDividerDraw.getIntrinsicHeight(),0);
        }

    }
}
