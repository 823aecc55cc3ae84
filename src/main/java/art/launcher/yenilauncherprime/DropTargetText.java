/*
 * A text drop target whose action depends on its view id. The delete target accepts any ItemInfo
 * and removes it from the workspace. The other target accepts only app items and opens the system
 * app details screen for the app's package. It then marks the drop as not accepted, so the source
 * keeps or restores the item. Alpha rises to full while a drag hovers over it and falls back on
 * exit.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A target of the SearchDropTargetBar: info_target_text opens the dropped app's details,
 * delete_target_text removes the dropped item from the home page.
 */
public class DropTargetText extends AppCompatTextView implements DropTarget {
    /**
     * Alpha when no drag hovers over the view. It is set in the constructor and again on each
     * exit.
     */
    private static final float IDLE_ALPHA = 0.7f;
    private SearchDropTargetBar searchDropTargetBar;

    public DropTargetText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(IDLE_ALPHA);
    }

    public void setSearchDropTargetBar(SearchDropTargetBar searchDropTargetBar) {
        this.searchDropTargetBar = searchDropTargetBar;
    }

    private boolean isDeleteTarget() {
        return getId() == R.id.delete_target_text;
    }

    @Override
    public boolean acceptDrop(DragInfo info) {
        // Both targets refuse drags without an ItemInfo. The info target also refuses item types
        // other than AppEntry and AppItemInfo, such as folders.
        return info.itemInfo != null && (isDeleteTarget() || info.itemInfo instanceof AppEntry
                || info.itemInfo instanceof AppItemInfo);
    }

    @Override
    public void onDragEnter(DragInfo info) {
        setAlpha(1f);
    }

    @Override
    public void onDragOver(DragInfo info, int x, int y, PointF lastTouch) {
    }

    @Override
    public void onDragExit(DragInfo info) {
        setAlpha(IDLE_ALPHA);
    }

    @Override
    public void onDrop(DragInfo info) {
        if (isDeleteTarget()) {
            Launcher.getLauncher(getContext()).getWorkspace().deleteItem(info.itemInfo);
            return;
        }
        // acceptDrop has already limited the item to AppItemInfo or AppEntry for this target, so
        // the cast in the else branch holds.
        String packageName = info.itemInfo instanceof AppItemInfo
                ? ((AppItemInfo) info.itemInfo).componentName.getPackageName()
                : ((AppEntry) info.itemInfo).componentName.getPackageName();
        getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // the item stays where it was
        info.accepted = false;
    }

    @Override
    public void onDragStart(DragInfo info) {
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        Rect r = new Rect();
        // The position is read from the rect that DragLayer computes for this view, which is in
        // drag-layer coordinates, the same space as the touch points.
        Launcher.getLauncher(getContext()).getDragLayer().getDescendantRect(this, r);
        loc[0] = r.left;
        loc[1] = r.top;
    }

    @Override
    public DropTarget findDropTarget(DragInfo info) {
        return this;
    }

    @Override
    public boolean isDropEnabled() {
        // A hidden bar, or a hidden view inside it, is skipped by DragController's hit test.
        return isShown();
    }
}
