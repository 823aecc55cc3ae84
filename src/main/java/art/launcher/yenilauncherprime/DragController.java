/*
 * Runs one drag at a time. startDrag snapshots the touched view into a bitmap and adds it as a
 * DragView to the DragLayer. It then notifies listeners and every registered DropTarget. The
 * DragLayer sends its touches here: onInterceptTouchEvent only records the point and claims the
 * stream while dragging, and onTouchEvent moves the picture. handleMove tracks which enabled
 * target is under the finger and sends enter, exit and over. Release calls drop, which asks
 * lastTarget to accept the item and then reports to the DragSource. Cancel skips the target. Both
 * end in endDrag, which clears the shared state.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Runs a drag: a DragView follows the touch in the DragLayer, the drop target under it is told of
 * enter, over, exit and drop, and the source and listeners of the start, the drop and the end.
 */
public class DragController {

    /**
     * Told when a drag starts and ends.
     */
    public interface DropTargetListener {
        void onDragStart(DragSource source, Object info, int dragAction);

        void onDragEnd();
    }

    private final Launcher launcher;
    private final ArrayList<DropTarget> dropTargets = new ArrayList<>();
    private final ArrayList<DropTargetListener> listeners = new ArrayList<>();
    /**
     * Non-null exactly while a drag runs. isDragging reads only this field.
     */
    private DropTarget.DragInfo dragInfo;
    /**
     * The target found by the latest move. drop uses it, so a release drops on whatever was under
     * the last move.
     */
    private DropTarget lastTarget;
    /**
     * Every intercepted event and every move updates this point. When startDrag runs, it holds the
     * last touch the layer saw, which is used to place the picture under the finger.
     */
    private final PointF lastTouch = new PointF();
    /**
     * Distance from the finger to the dragged view's top-left corner, kept so the picture does not
     * jump. For example, a touch at (150,300) on a view whose rect starts at (120,260) gives an
     * offset of (30,40). A later move to (200,350) then puts the picture at (170,310).
     */
    private float touchOffsetX;
    private float touchOffsetY;

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDragListener(DropTargetListener listener) {
        listeners.add(listener);
    }

    public void addDropTarget(DropTarget target) {
        dropTargets.add(target);
    }

    public boolean isDragging() {
        return dragInfo != null;
    }

    /**
     * Starts dragging the item shown by view from source; ignored while a drag runs.
     */
    public void startDrag(View view, DragSource source, Object item, int dragAction) {
        if (isDragging()) {
            return;
        }
        DragLayer dragLayer = launcher.getDragLayer();
        // Math.max(1, …) keeps the size at least 1×1, because Bitmap.createBitmap throws for a
        // zero width or height, such as a view not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Rect rect = new Rect();
        // The rect is in drag-layer coordinates, so the offsets and the starting position share
        // one space with the touch points.
        dragLayer.getDescendantRect(view, rect);
        touchOffsetX = lastTouch.x - rect.left;
        touchOffsetY = lastTouch.y - rect.top;

        DragView dragView = new DragView(launcher, bitmap);
        dragLayer.addView(dragView, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        // The view is measured right away at the bitmap's exact size, so its size is set before
        // the next layout pass.
        dragView.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
        dragView.move(rect.left, rect.top);

        dragInfo = new DropTarget.DragInfo();
        dragInfo.dragObject = item;
        // Items that are not an ItemInfo get a null itemInfo, and their spans keep DragInfo's
        // defaults. DropTargetText refuses such items.
        dragInfo.itemInfo = item instanceof ItemInfo ? (ItemInfo) item : null;
        dragInfo.dragSource = source;
        dragInfo.dragView = dragView;
        if (dragInfo.itemInfo != null) {
            dragInfo.spanX = dragInfo.itemInfo.spanX;
            dragInfo.spanY = dragInfo.itemInfo.spanY;
        }
        // the pager around the home page must not take the drag's moves
        ViewParent parent = dragLayer.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Listeners are called on a copy of the list, so a listener may add or remove listeners
        // without a ConcurrentModificationException.
        for (DropTargetListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(source, item, dragAction);
        }
        for (DropTarget target : dropTargets) {
            target.onDragStart(dragInfo);
        }
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        lastTouch.set(ev.getX(), ev.getY());
        // True only while dragging. This makes the DragLayer take the rest of the gesture and send
        // it to onTouchEvent.
        return isDragging();
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is handled as a move first, so lastTarget matches the spot
                // where the finger lifted before drop reads it.
                handleMove(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        // While dragging, every action is consumed, including ones not handled by the switch.
        return true;
    }

    private void handleMove(int x, int y) {
        dragInfo.dragView.move(x - touchOffsetX, y - touchOffsetY);
        DropTarget target = findDropTarget(x, y);
        // Enter and exit are sent only when the target under the finger changes, not on each move.
        if (target != lastTarget) {
            if (lastTarget != null) {
                lastTarget.onDragExit(dragInfo);
            }
            if (target != null) {
                target.onDragEnter(dragInfo);
            }
            lastTarget = target;
        }
        if (target != null) {
            int[] loc = new int[2];
            target.getLocationInDragLayer(loc);
            // x and y are turned into the target's own coordinates. lastTouch still holds the
            // previous point here, because it is updated only after this call.
            target.onDragOver(dragInfo, x - loc[0], y - loc[1], lastTouch);
        }
        lastTouch.set(x, y);
    }

    /**
     * The enabled target whose rect, in drag layer coordinates, holds the point.
     */
    private DropTarget findDropTarget(int x, int y) {
        Rect r = new Rect();
        int[] loc = new int[2];
        // The scan runs from the last added target backward, so when rects overlap the latest
        // registered target wins.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRect(r);
            target.getLocationInDragLayer(loc);
            // getHitRect is in the parent's coordinates, and this offset turns it into drag-layer
            // coordinates. For example, with getLeft 10 and a left of 110 in the drag layer, the
            // rect's left of 10 becomes 110.
            r.offset(loc[0] - target.getLeft(), loc[1] - target.getTop());
            if (r.contains(x, y)) {
                // The hit target may hand back another DropTarget (a child) to take the drop.
                // DropTargetText returns itself.
                return target.findDropTarget(dragInfo);
            }
        }
        return null;
    }

    /**
     * Drops on the target that the last move found under the touch.
     */
    private void drop() {
        DropTarget.DragInfo info = dragInfo;
        DropTarget target = lastTarget;
        // dropping is set before onDragExit, so the target can tell this exit comes from a drop.
        info.dropping = true;
        if (target != null) {
            target.onDragExit(info);
            // onDrop runs only after acceptDrop says yes. onDrop may still clear accepted, as
            // DropTargetText does, and the source is told the value it has after onDrop.
            info.accepted = target.acceptDrop(info);
            if (info.accepted) {
                target.onDrop(info);
            }
        }
        // The source is always told, even when no target was under the finger. In that case target
        // is null and acceptDrop is never called.
        info.dragSource.onDropCompleted(target, info, info.accepted);
        endDrag();
    }

    public void cancelDrag() {
        if (!isDragging()) {
            return;
        }
        if (lastTarget != null) {
            lastTarget.onDragExit(dragInfo);
        }
        // A cancel always reports a failed drop with a null target. Folder, for example, puts the
        // app back.
        dragInfo.dragSource.onDropCompleted(null, dragInfo, false);
        endDrag();
    }

    private void endDrag() {
        DragView dragView = dragInfo.dragView;
        DragLayer dragLayer = launcher.getDragLayer();
        // a view the drop target animates goes away when its animation ends
        if (!dragLayer.isAnimating(dragView)) {
            dragLayer.removeView(dragView);
        }
        // The state is cleared before onDragEnd, so listeners already see isDragging() return
        // false.
        dragInfo = null;
        lastTarget = null;
        for (DropTargetListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }
}
