/*
 * Pages a horizontal RecyclerView grid by whole screens of cells. Once the adapter is set and the
 * view has a width, arrangePages learns the column count from the width of one probe cell. It then
 * reorders the adapter's list and fixes the page size and page width. Scroll callbacks add up
 * mScrollX, from which the current page and the indicator are derived, and a fling or the end of a
 * drag scrolls to a page boundary. Item clicks are wired on each child as it attaches and reported
 * with the adapter position.
 */
package com.lordenor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页的网格：布局管理器为横向的StaggeredGridLayoutManager/GridLayoutManager，
 * 行数 = spanCount，列数 = 宽度 / 格子宽度（格子大小由adapter按父布局大小给出）。
 * <p>
 * 横向网格是一列一列地排（先上后下），而每页要一行一行地读（先左后右）。所以设置adapter后，
 * 本View把adapter的getData()就地重排成每页按行的顺序，并用null补满最后一页
 * (adapters hide null cells; their getEmpty() is their own marker and is not inserted).
 * Since the list is reordered in place, a click position is also an index into that same list.
 * <p>
 * 滑动按整页对齐，当前页显示在setPageIndicator给的MyPageIndicator上。
 */
public class PageGridView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(PageGridView pageGridView, int position);
    }

    /**
     * 分页网格的adapter：getData()是显示的数据（会被重排和补null），getEmpty()是adapter自己的空数据标记
     */
    public abstract static class PagingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract List getData();

        public abstract Object getEmpty();
    }

    private OnItemClickListener mOnItemClickListener;
    private MyPageIndicator mPageIndicator;

    /**
     * 当前adapter的数据是否已按页重排
     */
    private boolean mArranged;
    /**
     * Cells per page (rows × columns); 0 while not paged.
     */
    private int mPageSize;
    /**
     * Horizontal distance of one page in pixels; 0 disables page snapping.
     */
    private int mPageWidth;
    /**
     * Horizontal scroll summed from onScrolled, reset with a new adapter or layout manager.
     */
    private int mScrollX;
    /**
     * Page shown when the current drag began; a fling moves one page from here.
     */
    private int mDragStartPage;

    public PageGridView(@NonNull Context context) {
        this(context, null);
    }

    public PageGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                mScrollX += dx;
                updateIndicator();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    mDragStartPage = getCurrentPage();
                } else if (newState == SCROLL_STATE_IDLE) {
                    // A drag without fling ends between pages: settle on the nearest one.
                    scrollToPage(getCurrentPage());
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Binding on every attach covers views created or recycled after
                // setOnItemClickListener.
                bindItemClick(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Paging state is cleared first; if the view has no width yet, arrangePages returns
        // without setting mArranged and onLayout tries again.
        mArranged = false;
        mPageSize = 0;
        mPageWidth = 0;
        mScrollX = 0;
        arrangePages();
        updateIndicator();
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        mScrollX = 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Children already attached get the listener here, since the attach callback only covers
        // later ones.
        for (int i = 0; i < getChildCount(); i++) {
            bindItemClick(getChildAt(i));
        }
    }

    public void setPageIndicator(MyPageIndicator indicator) {
        mPageIndicator = indicator;
        updateIndicator();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mArranged && getAdapter() instanceof PagingAdapter && getMeasuredWidth() > 0) {
            // The adapter came before this view had a size: arrange once the layout pass is over.
            post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked because several layout passes may post before one runs; only the
                    // first arranges.
                    if (!mArranged) {
                        arrangePages();
                        updateIndicator();
                    }
                }
            });
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Without a page width the grid flings freely.
        if (mPageWidth <= 0) {
            return super.fling(velocityX, velocityY);
        }
        // One fling turns at most one page.
        int target = mDragStartPage;
        // Only the sign counts: from page 2, any positive velocity lands on page 3, however fast.
        if (velocityX > 0) {
            target++;
        } else if (velocityX < 0) {
            target--;
        }
        scrollToPage(target);
        // Returning true tells RecyclerView the fling was handled, so its own fling does not run.
        return true;
    }

    private void bindItemClick(View view) {
        if (mOnItemClickListener == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getChildAdapterPosition(v);
                if (position != NO_POSITION && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(PageGridView.this, position);
                }
            }
        });
    }

    /**
     * 行数：横向网格的spanCount；不是横向网格时为0（不分页）
     */
    private int getRows() {
        LayoutManager layout = getLayoutManager();
        if (layout instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layout;
            return grid.getOrientation() == StaggeredGridLayoutManager.HORIZONTAL ? grid.getSpanCount() : 0;
        }
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            return grid.getOrientation() == GridLayoutManager.HORIZONTAL ? grid.getSpanCount() : 0;
        }
        // GridLayoutManager extends LinearLayoutManager, so it must be checked first; a plain
        // horizontal list pages as one row.
        if (layout instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layout).getOrientation() == LinearLayoutManager.HORIZONTAL ? 1 : 0;
        }
        return 0;
    }

    /**
     * 按页重排adapter的数据，例如3行2列时[a,b,c,d,e,f,g]变成[a,c,e,b,d,f, g,null,null,null,null,null]，
     * 第一页显示为 a b / c d / e f
     */
    @SuppressWarnings("unchecked")
    private void arrangePages() {
        Adapter adapter = getAdapter();
        // mArranged stays false here so a later layout retries.
        if (!(adapter instanceof PagingAdapter) || getMeasuredWidth() <= 0) {
            return;
        }
        PagingAdapter pagingAdapter = (PagingAdapter) adapter;
        List data = pagingAdapter.getData();
        int rows = getRows();
        if (data == null || data.isEmpty() || rows <= 0) {
            // Marked arranged so nothing retries; with mPageSize 0 the view is not paged.
            mArranged = true;
            return;
        }
        // The cell width the adapter gives for this view's size tells the number of columns.
        ViewHolder probe = adapter.createViewHolder(this, adapter.getItemViewType(0));
        ViewGroup.LayoutParams params = probe.itemView.getLayoutParams();
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int cellWidth = params != null ? params.width : 0;
        if (cellWidth <= 0) {
            // No fixed cell width: nothing to page by.
            mArranged = true;
            return;
        }
        if (params instanceof MarginLayoutParams) {
            cellWidth += ((MarginLayoutParams) params).leftMargin + ((MarginLayoutParams) params).rightMargin;
        }
        // Example: content 1080px and a cell of 216px (margins included) give 5 columns;
        // mPageWidth is then 1080.
        int columns = Math.max(1, Math.round(contentWidth / (float) cellWidth));
        mPageSize = rows * columns;
        mPageWidth = cellWidth * columns;

        int count = data.size();
        // Ceiling division: 7 items at 6 per page give 2 pages.
        int pages = (count + mPageSize - 1) / mPageSize;
        List arranged = new ArrayList(pages * mPageSize);
        for (int page = 0; page < pages; page++) {
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    // Columns run outermost and rows innermost because a horizontal grid fills
                    // each column top to bottom; index is the row-major position on that page.
                    int index = page * mPageSize + row * columns + column;
                    // Slots past the data are filled with null so every page is full.
                    arranged.add(index < count ? data.get(index) : null);
                }
            }
        }
        // Replaced in place so the adapter keeps the same list object.
        data.clear();
        data.addAll(arranged);
        mArranged = true;
        adapter.notifyDataSetChanged();
    }

    private int getPageCount() {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0) {
            return 0;
        }
        // An unpaged grid with items counts as one page.
        return mPageSize > 0 ? (count + mPageSize - 1) / mPageSize : 1;
    }

    private int getCurrentPage() {
        if (mPageWidth <= 0) {
            return 0;
        }
        // Example: page width 1000 and mScrollX 600 round to page 1.
        int page = Math.round(mScrollX / (float) mPageWidth);
        return Math.max(0, Math.min(page, getPageCount() - 1));
    }

    private void scrollToPage(int page) {
        if (mPageWidth <= 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        // Scrolls by the difference from the current offset; nothing happens when already aligned.
        int dx = page * mPageWidth - mScrollX;
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        }
    }

    private void updateIndicator() {
        if (mPageIndicator != null) {
            // Count first, since setCurrentPage clamps against it.
            mPageIndicator.setPageCount(getPageCount());
            mPageIndicator.setCurrentPage(getCurrentPage());
        }
    }
}
