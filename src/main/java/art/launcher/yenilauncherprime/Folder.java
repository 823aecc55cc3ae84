/*
 * A folder's open view, inflated from R.layout.user_folder. bind attaches a FolderInfo and
 * registers as its listener, so every change to the contents rebuilds the grid through refresh.
 * open adds the view centered in the DragLayer and registers a back callback. close commits the
 * name, removes the callback and takes the view out. A long press starts a drag from the icon,
 * takes the app out of the folder and closes the view. If no target accepts the app,
 * onDropCompleted adds it back and stores the contents.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import java.util.ArrayList;

/**
 * An open folder: its name, editable through FolderEditText, over a grid of its apps. Shown in the
 * DragLayer; back or a touch outside closes it; a long press drags an app out of it.
 */
public class Folder extends LinearLayout implements FolderInfo.FolderListener, DragSource,
        View.OnLongClickListener, TextView.OnEditorActionListener {
    /**
     * isFull compares against this limit, so a folder counts as full at 12 apps.
     */
    private static final int MAX_ITEMS = 12;
    /**
     * How long a dropped app takes to land in the folder icon.
     */
    private static final int DROP_DURATION = 400;

    private final Launcher launcher;
    private DragController dragController;
    private FolderIcon folderIcon;
    private FolderInfo info;
    private FolderEditText nameText;
    private GridLayout content;
    private boolean busy;
    /**
     * The callback is created enabled. open adds it to the back dispatcher and close removes it,
     * so back closes the folder only while it is open.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            close();
        }
    };

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher.getLauncher(context);
    }

    static Folder getInstance(Launcher launcher) {
        // Inflated with no parent. open attaches it to the drag layer later.
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    /**
     * The folder open in the drag layer, or null.
     */
    static Folder getOpenFolder(DragLayer dragLayer) {
        // Only direct children are checked, and the first Folder found is returned.
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            if (dragLayer.getChildAt(i) instanceof Folder) {
                return (Folder) dragLayer.getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = findViewById(R.id.folder_name);
        nameText.setFolder(this);
        nameText.setOnEditorActionListener(this);
        content = findViewById(R.id.folder_content);
    }

    void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void setFolderIcon(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    /**
     * The name and grid come from info. This view is registered as a listener so that later add,
     * remove and title changes reach it.
     */
    void bind(FolderInfo info) {
        this.info = info;
        nameText.setText(info.title);
        info.addListener(this);
        refresh();
    }

    void open() {
        // info.opened guards against adding the view to the drag layer twice.
        if (info.opened) {
            return;
        }
        info.opened = true;
        launcher.getDragLayer().addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        launcher.getOnBackPressedDispatcher().addCallback(backCallback);
    }

    void close() {
        if (!info.opened) {
            return;
        }
        // Closing commits any typed name first, so an edit left unconfirmed is kept.
        setEditing(true);
        info.opened = false;
        backCallback.remove();
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Ends editing of the name; with commit the typed name becomes the folder's title and is stored.
     */
    void setEditing(boolean commit) {
        String name = nameText.getText().toString();
        // A null title counts as empty. For example, with title null and the field empty, nothing
        // is saved. With title "Games" and "Fun" typed, the title is set and the item is saved.
        if (commit && !name.contentEquals(info.title != null ? info.title : "")) {
            info.setTitle(name);
            launcher.getWorkspace().saveItem(info);
        } else if (!commit) {
            // Without commit, the field is reset to the stored title and the typed text is
            // dropped.
            nameText.setText(info.title);
        }
        nameText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden by the name field's window token, whether or not a name was
        // saved.
        imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            setEditing(true);
            return true;
        }
        return false;
    }

    int getItemCount() {
        return content.getChildCount();
    }

    ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> items = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            items.add(content.getChildAt(i));
        }
        return items;
    }

    boolean isFull() {
        return info.contents.size() >= MAX_ITEMS;
    }

    /**
     * True while a dropped app is still landing.
     */
    boolean isBusy() {
        return busy;
    }

    void notifyDrop() {
        // busy goes back to false DROP_DURATION ms later through postDelayed on this view. Each
        // call posts its own reset.
        busy = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                busy = false;
            }
        }, DROP_DURATION);
    }

    void hideItem(AppItemInfo item) {
        setItemVisibility(item, INVISIBLE);
    }

    void showItem(AppItemInfo item) {
        setItemVisibility(item, VISIBLE);
    }

    private void setItemVisibility(AppItemInfo item, int visibility) {
        for (View view : getItemsInReadingOrder()) {
            // Tags are compared by identity, so only the exact AppItemInfo object bound in refresh
            // matches.
            if (view.getTag() == item) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onItemAdded(AppItemInfo item) {
        refresh();
    }

    @Override
    public void onItemChanged(AppItemInfo item) {
        refresh();
    }

    @Override
    public void setFolderTitle(CharSequence title) {
        nameText.setText(title);
    }

    /**
     * Rebuilds the grid from the folder's apps.
     */
    @Override
    public void refresh() {
        // Every icon is recreated, so hideItem and showItem states and any view references are
        // lost on each change.
        content.removeAllViews();
        Workspace workspace = launcher.getWorkspace();
        for (AppItemInfo item : info.contents) {
            BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.workspace_icon, content, false);
            icon.applyItemInfo(item, workspace.getIconCache(), true);
            icon.setOnClickListener(workspace);
            icon.setOnLongClickListener(this);
            // Each cell is 72×80 dp. AppSettings.dpToPx converts these to pixels.
            content.addView(icon, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(
                    AppSettings.dpToPx(72), AppSettings.dpToPx(80))));
        }
    }

    /**
     * Drags the app out of the folder, which closes.
     */
    @Override
    public boolean onLongClick(View v) {
        AppItemInfo item = (AppItemInfo) v.getTag();
        // The drag starts before the item is removed, so the snapshot is taken from the icon while
        // it is still in the grid.
        dragController.startDrag(v, this, item, 0);
        // Removing the item triggers refresh through the listener, which rebuilds the grid without
        // it.
        info.remove(item);
        close();
        return true;
    }

    @Override
    public void onDropCompleted(DropTarget target, DropTarget.DragInfo dragInfo, boolean success) {
        // an app no target took goes back into the folder, stored at its new place
        if (!success) {
            // The app is added at the end of the list. For example, if the third of five apps is
            // dragged and dropped nowhere, it comes back as the fifth, and saveFolderContents
            // stores that order.
            info.add((AppItemInfo) dragInfo.dragObject);
            launcher.getWorkspace().saveFolderContents(info);
        }
    }
}
