/*
 * Defines what a view must offer to receive dragged items: hit testing, its place in the drag
 * layer, and the start, enter, over, exit and drop events of a drag. DragInfo carries one drag's
 * state between those calls. DragStateListener counts enter and exit events and logs an error
 * whenever they stop pairing up.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

public interface DropTarget {

    boolean acceptDrop(DragInfo info);

    void onDragEnter(DragInfo info);

    void onDragOver(DragInfo info, int x, int y, PointF lastTouch);

    void onDragExit(DragInfo info);

    void onDrop(DragInfo info);

    void onDragStart(DragInfo info);

    int getTop();

    int getLeft();

    void getLocationInDragLayer(int[] loc);

    DropTarget findDropTarget(DragInfo info);

    void getHitRect(Rect outRect);

    boolean isDropEnabled();

    public class DragStateListener implements DragController.DropTargetListener {
        /**
         * Enter/exit nesting count: it should be 1 while inside a target and 0 between drags.
         */
        int depth = 0;

        /**
         * The context must be a Launcher, or the cast throws; the listener registers itself with
         * that launcher's drag controller.
         */
        public DragStateListener(Context context) {
            ((Launcher) context).getDragController().addDragListener(this);
        }

        void onEnter() {
            depth++;
            if (depth != 1) {
                Log.e("dragL", "onDragEnter: Drag contract violated: " + depth);
            }
        }

        void onExit() {
            depth--;
            if (depth != 0) {
                Log.e("dragL", "onDragExit: Drag contract violated: " + depth);
            }
        }

        /**
         * A new drag and a finished drag should both find depth back at zero.
         */
        @Override
        public void onDragStart(DragSource source, Object info, int dragAction) {
            if (depth != 0) {
                Log.e("dragL", "onDragEnter: Drag contract violated: " + depth);
            }
        }

        @Override
        public void onDragEnd() {
            if (depth != 0) {
                Log.e("dragL", "onDragExit: Drag contract violated: " + depth);
            }
        }
    }

    public class DragInfo {
        /**
         * -1 marks span and cell values that are not yet set.
         */
        public int spanX = -1;
        public int spanY = -1;
        public int cellX = -1;
        public int cellY = -1;
        public boolean accepted = false;
        public ItemInfo itemInfo = null;
        public Object dragObject = null;
        public DragSource dragSource = null;
        public Runnable postDragAction = null;
        public DragView dragView = null;
        public boolean dropping = false;
        public boolean visible = true;
    }
}
