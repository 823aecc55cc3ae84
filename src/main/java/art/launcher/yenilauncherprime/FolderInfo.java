/*
 * Holds a folder's apps and title, and reports each change to its registered FolderListeners,
 * which are the Folder view and its icon. add notifies item by item, while remove and setTitle ask
 * for a full refresh and a title update. Listeners are transient, so they are left out of
 * serialization.
 */
package art.launcher.yenilauncherprime;

import java.util.ArrayList;

/**
 * A folder on the home page: its apps in order and its title, telling its listeners of changes.
 */
public class FolderInfo extends ItemInfo {
    private static final long serialVersionUID = 1L;

    /**
     * Told of the changes of a folder: its icon and its open view.
     */
    interface FolderListener {
        void onItemAdded(AppItemInfo item);

        void onItemChanged(AppItemInfo item);

        void setFolderTitle(CharSequence title);

        void refresh();
    }

    /**
     * Order here is the grid order that Folder.refresh shows. New items go to the end.
     */
    public final ArrayList<AppItemInfo> contents = new ArrayList<>();
    /**
     * Set and cleared by Folder.open and close, which use it to stop a double open or close.
     */
    public boolean opened;
    private transient ArrayList<FolderListener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = LauncherProvider.ITEM_TYPE_FOLDER;
    }

    public void add(AppItemInfo item) {
        // The item is added to the list before listeners are told, so a listener that reads
        // contents sees it.
        contents.add(item);
        for (FolderListener listener : listeners) {
            listener.onItemAdded(item);
        }
    }

    public void remove(AppItemInfo item) {
        // Every listener is asked to refresh, even when the item was not in the list.
        contents.remove(item);
        for (FolderListener listener : listeners) {
            listener.refresh();
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (FolderListener listener : listeners) {
            listener.setFolderTitle(title);
        }
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }
}
