/*
 * Ties the home grids to LauncherProvider and the drag controller. setup joins the drag system,
 * then applySettings sizes both grids and bindItems rebuilds every view from the stored items.
 * While the view is attached, a provider change rebinds everything. A drag starts in onLongClick;
 * onDragOver records the layout and cell under the pointer, and getDropAction, acceptDrop and
 * onDrop all read that shared state. onDropCompleted then restores or removes the source view.
 * Widgets go from showWidgetList to addWidget, then through an optional bind request to
 * onBindWidgetResult, and end in placeWidget.
 */
package art.launcher.yenilauncherprime;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's desktop grid and hotseat: shows the items LauncherProvider holds (apps, folders,
 * widgets), starts apps and opens folders on a tap, drags items on a long press and takes drops:
 * on a folder it adds, on an app it makes a folder, on a free cell it moves. Each change is stored.
 */
public class Workspace extends LinearLayout implements DropTarget, DragSource, View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Identifies this launcher's widget host to the system. Widget ids are allocated under it.
     */
    private static final int WIDGET_HOST_ID = 1024;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    /**
     * Outcomes computed by getDropAction. DROP_NONE refuses the drop.
     */
    private static final int DROP_NONE = 0;
    private static final int DROP_MOVE = 1;
    private static final int DROP_ADD_TO_FOLDER = 2;
    private static final int DROP_CREATE_FOLDER = 3;

    private final Launcher launcher;
    private final IconCache iconCache;
    private final LauncherWidgetHost widgetHost;
    private List<AppWidgetProviderInfo> widgetProviders = new ArrayList<>();
    /**
     * The provider waiting for the user's bind answer. Only one is held, so a second addWidget
     * before the answer replaces it.
     */
    private AppWidgetProviderInfo pendingWidget;
    private CellLayout desktop;
    private CellLayout hotseat;
    private DragController dragController;
    /**
     * Set only by onLongClick and cleared in onDropCompleted, so it stays null for drags that
     * start elsewhere, such as the drawer.
     */
    private View dragSourceView;
    /**
     * Written by onDragOver and read by getDropAction and onDrop, so a drop acts on the last
     * position reported during the drag.
     */
    private CellLayout dragOverLayout;
    private final int[] dragCell = new int[2];
    /**
     * The folder currently told of the drag, tracked so each onDragEnter gets exactly one
     * onDragExit.
     */
    private FolderIcon dragOverFolder;
    /**
     * A single saved pair, so set and reset calls must pair up and not overlap across layouts.
     */
    private float savedScaleX = 1f;
    private float savedScaleY = 1f;
    /**
     * The main-looper handler keeps bindItems on the UI thread.
     */
    private final ContentObserver reloadObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            bindItems();
        }
    };

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must resolve to the Launcher; the widget host is created against it.
        launcher = Launcher.getLauncher(context);
        iconCache = new IconCache(context);
        widgetHost = new LauncherWidgetHost(launcher, WIDGET_HOST_ID);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every later method uses these two grids, so this inflation step must finish before
        // setup.
        desktop = findViewById(R.id.desktop);
        hotseat = findViewById(R.id.hotseat);
    }

    /**
     * Joins the drag and drop (this and the drop target bar), then shows the stored items, the
     * default workspace on first start. The launcher calls it once its drag layer is set.
     */
    void setup(DragController dragController) {
        this.dragController = dragController;
        // The workspace becomes the drop target for the desktop and hotseat.
        dragController.addDropTarget(this);
        SearchDropTargetBar bar = launcher.getDragLayer().findViewById(R.id.search_drop_target_bar);
        // The bar is told when drags start and end; its info and delete texts become drop targets
        // of their own.
        dragController.addDragListener(bar);
        dragController.addDropTarget((DropTargetText) bar.findViewById(R.id.info_target_text));
        dragController.addDropTarget((DropTargetText) bar.findViewById(R.id.delete_target_text));
        widgetProviders = ItemTagUtils.getWidgetProviders(launcher);
        // Fills the provider's data before applySettings reads the items.
        getProvider().loadWorkspace(0, false);
        applySettings();
    }

    /**
     * Shows the items again with the desktop settings: grid size, icon and label look.
     */
    void applySettings() {
        desktop.setGridSize(LauncherPreferences.getDesktopColumns(), LauncherPreferences.getDesktopRows());
        // The hotseat shares the desktop's column count and has one row.
        hotseat.setGridSize(LauncherPreferences.getDesktopColumns(), 1);
        bindItems();
    }

    private LauncherProvider getProvider() {
        return ((LauncherApplication) launcher.getApplication()).getLauncherProvider();
    }

    IconCache getIconCache() {
        return iconCache;
    }

    LauncherWidgetHost getWidgetHost() {
        return widgetHost;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a reloaded workspace (PreloadReceiver) is shown again
        getContext().getContentResolver().registerContentObserver(LauncherProvider.CONTENT_URI, false, reloadObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(reloadObserver);
    }

    void bindItems() {
        // An open folder would belong to an icon that is about to be removed, so it is closed
        // first.
        Folder openFolder = Folder.getOpenFolder(launcher.getDragLayer());
        if (openFolder != null) {
            openFolder.close();
        }
        // Every view is rebuilt, including new widget host views, so no view survives a rebind.
        desktop.getContainer().removeAllViews();
        hotseat.getContainer().removeAllViews();
        for (ItemInfo item : getProvider().loadItems()) {
            // Each stored item goes to the grid of its container, at its cell and span.
            getLayout(item.container).addViewToCell(createItemView(item), item.cellX, item.cellY, item.spanX, item.spanY);
        }
    }

    private CellLayout getLayout(long container) {
        // Any container other than the hotseat, including an unknown one, maps to the desktop.
        return container == LauncherProvider.CONTAINER_HOTSEAT ? hotseat : desktop;
    }

    private View createItemView(ItemInfo item) {
        View view;
        if (item instanceof FolderInfo) {
            view = FolderIcon.inflateFolderIcon(R.layout.folder_icon, launcher, desktop.getContainer(),
                    (FolderInfo) item, iconCache);
        } else if (item instanceof WidgetItem) {
            WidgetItem widget = (WidgetItem) item;
            // The host view is kept on the item, and the tag lets onLongClick hand the WidgetItem
            // to the drag.
            widget.hostView = widgetHost.createView(launcher, widget.appWidgetId, widget.providerInfo);
            widget.hostView.setTag(widget);
            view = widget.hostView;
        } else {
            BubbleTextView icon = (BubbleTextView) LayoutInflater.from(launcher)
                    .inflate(R.layout.workspace_icon, desktop.getContainer(), false);
            icon.applyItemInfo((AppItemInfo) item, iconCache, false);
            icon.setOnClickListener(this);
            view = icon;
        }
        // Every item view, widgets included, starts a drag on a long press.
        view.setOnLongClickListener(this);
        return view;
    }

    /**
     * A folder icon opens its folder; an app starts.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof FolderIcon) {
            ((FolderIcon) v).getFolder().open();
        } else if (v.getTag() instanceof AppItemInfo) {
            // The live app list is searched by package, class and user. If no app matches, the
            // item's stored intent is started instead.
            AppItemInfo item = (AppItemInfo) v.getTag();
            ApplicationInfo app = ((LauncherApplication) launcher.getApplication()).getAppListManager()
                    .findApp(item.componentName.getPackageName(), item.componentName.getClassName(), item.user);
            if (app != null) {
                // the launcher starts the app and records it as last used
                launcher.onAppClick(v, app);
            } else {
                launcher.startActivity(item.intent);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false while another drag runs leaves the long press unconsumed.
        if (dragController.isDragging()) {
            return false;
        }
        dragSourceView = v;
        // The tag is the dragged item. The view is only hidden and keeps its cell until the drop
        // decides its fate.
        dragController.startDrag(v, this, v.getTag(), 0);
        v.setVisibility(INVISIBLE);
        return true;
    }

    void saveItem(ItemInfo item) {
        getProvider().saveItem(item);
    }

    void deleteItem(ItemInfo item) {
        // A widget's id is also handed back to the host, so the system no longer keeps it bound.
        getProvider().deleteItem(item);
        // Other item kinds only leave the provider.
        if (item instanceof WidgetItem) {
            widgetHost.deleteAppWidgetId(((WidgetItem) item).appWidgetId);
        }
    }

    /**
     * Stores the folder's apps in their order.
     */
    void saveFolderContents(FolderInfo folder) {
        // Each app's position in the folder becomes its cellX, with cellY 0 and the folder as its
        // container. For example, the third app is stored at cellX 2. folder.id must already be
        // set.
        for (int i = 0; i < folder.contents.size(); i++) {
            AppItemInfo item = folder.contents.get(i);
            item.container = folder.id;
            item.screen = 0;
            item.cellX = i;
            item.cellY = 0;
            saveItem(item);
        }
    }

    void setFinalTransitionTransform(CellLayout layout) {
        // Saves the current scale and renders the layout at 1. resetFinalTransitionTransform puts
        // the saved scale back.
        savedScaleX = layout.getScaleX();
        savedScaleY = layout.getScaleY();
        layout.setScaleX(1f);
        layout.setScaleY(1f);
    }

    void resetFinalTransitionTransform(CellLayout layout) {
        layout.setScaleX(savedScaleX);
        layout.setScaleY(savedScaleY);
    }

    /**
     * What a drop on the cell under the drag does.
     */
    private int getDropAction(DragInfo info) {
        // There is no cell before the first onDragOver, and nothing to place without an item.
        if (dragOverLayout == null || info.itemInfo == null) {
            return DROP_NONE;
        }
        View target = dragOverLayout.getChildAt(dragCell[0], dragCell[1]);
        // A folder under the pointer decides the outcome. If it refuses, the result is none, with
        // no fallback to a move.
        if (target instanceof FolderIcon && target != dragSourceView) {
            return ((FolderIcon) target).acceptDrop(info.itemInfo) ? DROP_ADD_TO_FOLDER : DROP_NONE;
        }
        // Only an app dropped on another app makes a folder. A widget or folder dropped on an app
        // falls through to the vacancy check.
        if (target != null && target != dragSourceView && target.getTag() instanceof AppItemInfo
                && info.itemInfo instanceof AppItemInfo) {
            return DROP_CREATE_FOLDER;
        }
        // Passes the dragged view, which the checks above excluded as a target, so an app dropped
        // back on its own cell reaches this check.
        return dragOverLayout.isVacant(dragCell[0], dragCell[1], info.itemInfo.spanX, info.itemInfo.spanY,
                dragSourceView) ? DROP_MOVE : DROP_NONE;
    }

    @Override
    public boolean acceptDrop(DragInfo info) {
        return getDropAction(info) != DROP_NONE;
    }

    @Override
    public void onDragEnter(DragInfo info) {
    }

    @Override
    public void onDragOver(DragInfo info, int x, int y, PointF lastTouch) {
        // Points above the hotseat's top belong to the desktop. The subtraction turns workspace
        // coordinates into coordinates within the chosen grid.
        dragOverLayout = y < hotseat.getTop() ? desktop : hotseat;
        dragOverLayout.pointToCell(x - dragOverLayout.getLeft(), y - dragOverLayout.getTop(), dragCell);
        View target = dragOverLayout.getChildAt(dragCell[0], dragCell[1]);
        // Only a folder that would accept the item is highlighted.
        FolderIcon folder = getDropAction(info) == DROP_ADD_TO_FOLDER ? (FolderIcon) target : null;
        // The folder is notified only when it changes, which keeps enter and exit paired.
        if (folder != dragOverFolder) {
            leaveFolder();
            if (folder != null) {
                folder.onDragEnter(info.itemInfo);
            }
            dragOverFolder = folder;
        }
    }

    private void leaveFolder() {
        if (dragOverFolder != null) {
            dragOverFolder.onDragExit();
            dragOverFolder = null;
        }
    }

    @Override
    public void onDragExit(DragInfo info) {
        leaveFolder();
    }

    @Override
    public void onDrop(DragInfo info) {
        // an app from the drawer is placed as a new item
        ItemInfo item = info.itemInfo instanceof ApplicationInfo
                ? ((ApplicationInfo) info.itemInfo).makeAppItemInfo() : info.itemInfo;
        long container = dragOverLayout == hotseat ? LauncherProvider.CONTAINER_HOTSEAT
                : LauncherProvider.CONTAINER_DESKTOP;
        View target = dragOverLayout.getChildAt(dragCell[0], dragCell[1]);
        // The action is recomputed with the last onDragOver cell. DROP_NONE changes nothing.
        switch (getDropAction(info)) {
            case DROP_ADD_TO_FOLDER: {
                // The dragged app leaves its old cell before the folder takes it.
                removeDragSourceView(info);
                FolderIcon folderIcon = (FolderIcon) target;
                folderIcon.onDrop(info);
                // Stores every app in the folder, including the new one, at its index.
                saveFolderContents(folderIcon.getFolderInfo());
                break;
            }
            case DROP_CREATE_FOLDER: {
                removeDragSourceView(info);
                AppItemInfo destInfo = (AppItemInfo) target.getTag();
                // The new folder takes the target app's cell in the same container.
                FolderInfo folder = new FolderInfo();
                folder.title = getContext().getString(R.string.folder_default_name);
                folder.container = container;
                folder.screen = 0;
                folder.cellX = destInfo.cellX;
                folder.cellY = destInfo.cellY;
                // The folder is stored before its apps are stored under folder.id.
                saveItem(folder);
                dragOverLayout.getContainer().removeView(target);
                // createItemView returns a FolderIcon for a FolderInfo, so this cast holds.
                FolderIcon folderIcon = (FolderIcon) createItemView(folder);
                dragOverLayout.addViewToCell(folderIcon, folder.cellX, folder.cellY, 1, 1);
                folderIcon.performCreateAnimation(destInfo, target, (AppItemInfo) item, info.dragView, null, 1f,
                        info.postDragAction);
                // Runs after performCreateAnimation, which receives both apps, and stores
                // folder.contents as it stands then.
                saveFolderContents(folder);
                break;
            }
            case DROP_MOVE: {
                item.container = container;
                item.screen = 0;
                item.cellX = dragCell[0];
                item.cellY = dragCell[1];
                saveItem(item);
                // A drag from this workspace reuses its hidden view. Any other drag gets a new
                // view.
                View view = info.dragSource == this ? dragSourceView : createItemView(item);
                // The view is detached from its old grid before it is added to the new one.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                dragOverLayout.addViewToCell(view, item.cellX, item.cellY, item.spanX, item.spanY);
                // onLongClick hid the view, so it is shown again.
                view.setVisibility(VISIBLE);
                break;
            }
        }
    }

    /**
     * The dragged view leaves its cell when its item goes into a folder.
     */
    private void removeDragSourceView(DragInfo info) {
        // Only drags from this workspace own a view here. A drawer app has none to remove.
        if (info.dragSource == this) {
            ((ViewGroup) dragSourceView.getParent()).removeView(dragSourceView);
        }
    }

    @Override
    public void onDropCompleted(DropTarget target, DragInfo info, boolean success) {
        // A successful drop elsewhere, such as the delete target, removes the view. A failed drop
        // shows it again in its old cell. A drop on this workspace was already handled by onDrop.
        if (success && target != this && dragSourceView.getParent() != null) {
            ((ViewGroup) dragSourceView.getParent()).removeView(dragSourceView);
        } else if (!success) {
            dragSourceView.setVisibility(VISIBLE);
        }
        // Cleared so the next drag starts without a source view.
        dragSourceView = null;
    }

    @Override
    public void onDragStart(DragInfo info) {
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // The workspace's top-left corner in drag-layer coordinates.
        Rect r = new Rect();
        launcher.getDragLayer().getDescendantRect(this, r);
        loc[0] = r.left;
        loc[1] = r.top;
    }

    @Override
    public DropTarget findDropTarget(DragInfo info) {
        // The workspace resolves every position itself through onDragOver, so no child target is
        // returned.
        return this;
    }

    @Override
    public boolean isDropEnabled() {
        // Drops are accepted only while the workspace is on screen.
        return isShown();
    }

    /**
     * The widget providers offered by the widget list, kept current by the launcher.
     */
    void updateProviders(List<AppWidgetProviderInfo> providers) {
        widgetProviders = providers;
    }

    /**
     * Lets the user pick a widget to add to the desktop.
     */
    void showWidgetList() {
        // The copy keeps the dialog's indices fixed even if updateProviders replaces the list
        // while the dialog is open.
        final List<AppWidgetProviderInfo> providers = new ArrayList<>(widgetProviders);
        CharSequence[] labels = new CharSequence[providers.size()];
        for (int i = 0; i < labels.length; i++) {
            // The labels follow the order of the copy, so which indexes the same provider.
            labels[i] = providers.get(i).loadLabel(launcher.getPackageManager());
        }
        new AlertDialog.Builder(launcher).setTitle(R.string.widgets_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addWidget(providers.get(which));
                    }
                }).show();
    }

    /**
     * Binds a new widget of the provider and places it; without the right to bind, the user is asked.
     */
    void addWidget(AppWidgetProviderInfo provider) {
        // A new id is allocated per request. The bind succeeds at once only when the launcher
        // already holds the right to bind widgets.
        int appWidgetId = widgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(launcher).bindAppWidgetIdIfAllowed(appWidgetId, provider.provider)) {
            placeWidget(appWidgetId, provider);
        } else {
            pendingWidget = provider;
            // Otherwise the system asks the user, and the answer returns through
            // onBindWidgetResult with this request code.
            launcher.startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    /**
     * The user's answer to the bind request: the widget is placed, or its id given back.
     */
    void onBindWidgetResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored here.
        if (requestCode != REQUEST_BIND_APPWIDGET || data == null) {
            return;
        }
        // The id comes back in the result data, and is -1 when absent.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (resultCode == Activity.RESULT_OK) {
            // Places the provider saved in pendingWidget by addWidget.
            placeWidget(appWidgetId, pendingWidget);
        } else {
            widgetHost.deleteAppWidgetId(appWidgetId);
        }
    }

    /**
     * Puts the widget at the first free area of its size on the desktop and stores it; without
     * room its id is given back.
     */
    private void placeWidget(int appWidgetId, AppWidgetProviderInfo provider) {
        WidgetItem item = new WidgetItem(provider, null, null);
        item.appWidgetId = appWidgetId;
        // The span is ceil(minimum size / cell size), at least 1 and at most the grid count. The
        // cell size is floored at 1 to avoid a division by zero before layout. For example,
        // minWidth 250 and cell width 100 give ceil(2.5) = 3 columns, or 2 on a 2-column grid.
        item.spanX = Math.min(desktop.getCountX(),
                Math.max(1, (int) Math.ceil(provider.minWidth / (double) Math.max(1, desktop.getCellWidth()))));
        item.spanY = Math.min(desktop.getCountY(),
                Math.max(1, (int) Math.ceil(provider.minHeight / (double) Math.max(1, desktop.getCellHeight()))));
        int[] cell = new int[2];
        // Without room, the id goes back and nothing is stored.
        if (!desktop.findVacantCell(item.spanX, item.spanY, cell)) {
            widgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        item.container = LauncherProvider.CONTAINER_DESKTOP;
        item.screen = 0;
        item.cellX = cell[0];
        item.cellY = cell[1];
        // The item is stored before its view is added.
        saveItem(item);
        desktop.addViewToCell(createItemView(item), item.cellX, item.cellY, item.spanX, item.spanY);
    }
}
