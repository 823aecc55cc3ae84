/*
 * Splits its measured size evenly into countX by countY cells and places every child through a
 * single PagedContainer that fills it. Each child's LayoutParams hold its cell and span, and
 * occupancy is derived by scanning those params, so no separate cell table exists. Hover previews
 * and the pressed icon's outline are painted in onDraw, which runs before the children are drawn,
 * so they appear beneath the icons.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A grid of cells, the desktop or the hotseat. Its PagedContainer holds the item views; it draws the
 * folder hover previews and the outline of a pressed icon.
 */
public class CellLayout extends ViewGroup {
    /**
     * Both counts start at 1, so cell sizes never divide by zero before setGridSize is called.
     */
    private int countX = 1;
    private int countY = 1;
    private final PagedContainer container;
    private final ArrayList<FolderIcon.FolderPreview> folderPreviews = new ArrayList<>();
    private BubbleTextView pressedOrFocusedIcon;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the previews and the outline would
        // never be painted.
        setWillNotDraw(false);
        container = new PagedContainer(context);
        addView(container);
    }

    /**
     * Both counts must be positive, because getCellWidth and getCellHeight divide by them.
     */
    void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    int getCountX() {
        return countX;
    }

    int getCountY() {
        return countY;
    }

    int getCellWidth() {
        // Integer division: a 1080-pixel width over 5 columns gives 216, and 1000 pixels over 3
        // columns gives 333, leaving 1 pixel unused.
        return getMeasuredWidth() / countX;
    }

    int getCellHeight() {
        return getMeasuredHeight() / countY;
    }

    PagedContainer getContainer() {
        return container;
    }

    void addViewToCell(View child, int cellX, int cellY, int spanX, int spanY) {
        // The span stored here is what getChildAt and isVacant later read back to work out
        // occupancy.
        LayoutParams lp = new LayoutParams(cellX, cellY, spanX, spanY);
        child.setLayoutParams(lp);
        container.addView(child);
        // placed at once in a laid out grid, so a drop animation finds the view where it lands
        if (getMeasuredWidth() > 0) {
            container.measureCell(child);
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    /**
     * The view covering the cell, or null.
     */
    View getChildAt(int cellX, int cellY) {
        // A linear scan over the container; when views overlap, the first one in add order is
        // returned.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (cellX >= lp.cellX && cellX < lp.cellX + lp.cellHSpan
                    && cellY >= lp.cellY && cellY < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether the area lies in the grid and no view but ignore covers it.
     */
    boolean isVacant(int cellX, int cellY, int spanX, int spanY, View ignore) {
        // An area outside the grid is never vacant: a 2x1 span at x 4 in a 5-column grid needs x
        // plus span of 6, which exceeds 5, so it fails.
        if (cellX < 0 || cellY < 0 || cellX + spanX > countX || cellY + spanY > countY) {
            return false;
        }
        // Every cell of the span is checked, and each check scans all children, so the cost grows
        // with both the span and the child count.
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                View child = getChildAt(x, y);
                // Passing the moving view as ignore lets it overlap its own current cells.
                if (child != null && child != ignore) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Puts the first free area of the span, row by row, in cell; false when there is none.
     */
    boolean findVacantCell(int spanX, int spanY, int[] cell) {
        // Rows are scanned outermost: in a 4x4 grid with cell (0,0) taken, a 1x1 span lands at
        // (1,0) before anything in row 1. cell must hold at least two entries, and it is left
        // untouched when the method returns false.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY, null)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cell under a point in this layout's coordinates, kept inside the grid.
     */
    void pointToCell(int x, int y, int[] cell) {
        // Points past an edge clamp to the nearest cell: with 200-pixel cells in 4 columns, x =
        // 900 gives 4, which clamps to 3, and x = -300 gives -1, which clamps to 0. The max(1,
        // ...) guards an unmeasured layout whose cell size is zero.
        cell[0] = Math.max(0, Math.min(countX - 1, x / Math.max(1, getCellWidth())));
        cell[1] = Math.max(0, Math.min(countY - 1, y / Math.max(1, getCellHeight())));
    }

    void addFolderPreview(FolderIcon.FolderPreview preview) {
        // Adding does not invalidate; the preview appears on the next redraw.
        folderPreviews.add(preview);
    }

    void removeFolderPreview(FolderIcon.FolderPreview preview) {
        // Invalidates so that the removed preview's last frame is erased.
        folderPreviews.remove(preview);
        invalidate();
    }

    /**
     * The icon whose outline is drawn under it, or null for none.
     */
    void setPressedOrFocusedIcon(BubbleTextView icon) {
        pressedOrFocusedIcon = icon;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever the spec mode, and forces the container
        // to exactly that size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        container.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container covers the whole layout from (0,0), so child coordinates are the same in
        // both.
        container.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each hover preview is centred on its cell's preview area, scaleX by scaleY pixels.
        Drawable hover = FolderIcon.FolderPreview.hoverBackground;
        for (FolderIcon.FolderPreview preview : folderPreviews) {
            // Example: with 200 by 240 cells, a preview at offset (1,2) with padding 10 and icon
            // size 120 is centred at (300, 550).
            int centerX = preview.offsetX * getCellWidth() + getCellWidth() / 2;
            int centerY = preview.offsetY * getCellHeight() + FolderIcon.FolderPreview.previewPadding
                    + FolderIcon.FolderPreview.previewIconSize / 2;
            // The cast truncates, so a scale of 121.6 gives a half-width of 60 and bounds 120
            // pixels wide.
            int halfWidth = (int) (preview.getScaleX2() / 2);
            int halfHeight = (int) (preview.getScaleY2() / 2);
            hover.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            hover.draw(canvas);
        }
        if (pressedOrFocusedIcon != null) {
            Bitmap outline = pressedOrFocusedIcon.getPressedOrFocusedBackground();
            if (outline != null) {
                // The outline bitmap is drawn offset up and left by the padding, so its border
                // surrounds the icon's bounds.
                int padding = pressedOrFocusedIcon.getPressedOrFocusedBackgroundPadding();
                canvas.drawBitmap(outline, pressedOrFocusedIcon.getLeft() - padding,
                        pressedOrFocusedIcon.getTop() - padding, null);
            }
        }
    }

    /**
     * The cells a view covers, and its pixel place worked out from them.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /**
         * Pixel position, filled in by setup from the cell size; zero until setup runs.
         */
        int x;
        int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // setup overwrites width and height with the span's pixel size.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        void setup(int cellWidth, int cellHeight) {
            // Example: a 2x1 span at cell (1,3) with 216 by 240 cells gives 432 by 240 pixels at
            // (216, 720).
            width = cellHSpan * cellWidth;
            height = cellVSpan * cellHeight;
            x = cellX * cellWidth;
            y = cellY * cellHeight;
        }
    }
}
