/*
 * Receives drag progress: each move with its positions, the drop with target positions and a
 * package name, and the drag's end.
 */
package art.launcher.yenilauncherprime;

import android.graphics.Rect;
import android.view.View;

public interface DragListener {
    void onDragEnded();

    void onDragMoved(View view, View dragLayer, Rect boundingRect, int position, int removedPosition, int id);

    void onDropped(View view, View dragLayer, Rect boundingRect, int nearestPoint, int itemToBeDeleted, int positionToBeAdded, String packageName);
}
