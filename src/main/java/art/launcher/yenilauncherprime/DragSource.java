package art.launcher.yenilauncherprime;

/**
 * A view items are dragged from; told where its item went when the drag ends.
 */
public interface DragSource {
    /**
     * success is true when target took the item, so the source lets it go.
     */
    void onDropCompleted(DropTarget target, DropTarget.DragInfo info, boolean success);
}
