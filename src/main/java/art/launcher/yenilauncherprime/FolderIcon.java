/*
 * A launcher folder view: a label plus a rounded preview background on which dispatchDraw paints
 * up to three of the folder's item icons, each later slot smaller, higher and darker.
 * inflateFolderIcon builds the view, applies the label preferences and binds it to a Folder and
 * its FolderInfo; as a FolderInfo listener it redraws when items are added or changed. The drag
 * callbacks decide acceptance through canAcceptItem, open or close a FolderPreview hover effect on
 * the parent CellLayout, and fly the dropped view into its preview slot. While animatePreview
 * runs, the animating flag makes dispatchDraw paint only animatedPreviewItem. Layout sizes come
 * from updatePreviewLayout and from static sizes that FolderPreview loads once per
 * needsResourceInit cycle.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderIcon extends LinearLayout implements FolderInfo.FolderListener {

    /**
     * Assigned from resources in the FolderPreview constructor when needsResourceInit is set;
     * shared by every instance.
     */
    public static Drawable folderBackground;
    /**
     * True until a FolderPreview loads the static sizes and drawables; onSaveInstanceState sets it
     * again so that the next FolderPreview reloads them.
     */
    private static boolean needsResourceInit = true;
    /**
     * Side length in pixels of the preview background. It starts at 46 dp, init() overwrites it
     * with the desktop icon size on every construction, and it is copied into
     * FolderPreview.previewIconSize when the resources are loaded.
     */
    static int previewSize = AppSettings.dpToPx(46);
    private Launcher launcher;
    private FolderInfo folderInfo;

    private BubbleTextView title;
    private ImageView previewBackground;

    private Folder folder;

    // the scale to manipulate the dimensions of our preview icons
    private float previewScale;

    // size of a preview item, accounting for the scale and padding
    private int previewItemSize;

    // size of the preview area
    private int previewAreaSize;
    /**
     * Position of the preview area inside this view. It is added to every item's coordinates when
     * drawing and when computing drop centers.
     */
    private int previewOffsetX;
    private int previewOffsetY;

    // the spacing between preview items, accounting for the scale
    private float previewSpacing;

    // used to store final x/y/size of items in preview pane
    private FolderIcon.PreviewItem previewItem = new FolderIcon.PreviewItem(0, 0, 0, 0);

    // used to store temp values during animations
    private FolderIcon.PreviewItem animatedPreviewItem = new PreviewItem(0, 0, 0, 0);

    /**
     * Items still flying into the folder. dispatchDraw leaves them out of the preview until the
     * 400 ms delay in animateIconIntoFolder removes them.
     */
    private ArrayList<AppItemInfo> suppressedItems = new ArrayList<>();

    // cached size for quick comparison to see if we need to update size constants
    private int iconSize;

    /**
     * Starts at -1 so that the first updatePreviewLayout call always recomputes.
     */
    private int measuredWidth = -1;

    private LongPressHelper longPressHelper;

    FolderPreview folderPreview = null;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Accepts only the application type and type 1, and only when the folder has room, the item is
     * not this folder's own info and the folder is closed. folder and folderInfo must already be
     * set by inflateFolderIcon.
     */
    private boolean canAcceptItem(ItemInfo itemInfo) {
        return (itemInfo.itemType == LauncherProvider.ITEM_TYPE_APPLICATION
                || itemInfo.itemType == 1)
                && !folder.isFull() && itemInfo != folderInfo
                && !folderInfo.opened;
    }

    /**
     * Set and cleared by the animator listeners below; while it is true, dispatchDraw draws only
     * animatedPreviewItem.
     */
    boolean animating = false;
    /**
     * Moves a single drawable between the center of the preview area at scale 1 and the slot-0
     * position and scale. With animateOut the progress runs backwards and the preview background
     * fades to transparent; onEnd runs after the animation ends.
     */
    private void animatePreview(final Drawable drawable, int duration, final boolean animateOut, final Runnable onEnd) {

        final FolderIcon.PreviewItem finalItem = computePreviewItem(0, null);
        // The centering offsets use integer division: an area of 100 and an intrinsic width of 96
        // give 2.
        final float initialTransX = (previewAreaSize - drawable.getIntrinsicWidth()) / 2;
        final float initialTransY = (previewAreaSize - drawable.getIntrinsicHeight()) / 2;

        animatedPreviewItem.drawable = drawable;

        ValueAnimator va = AnimatorUtils.animateFloat(FolderIcon.this, 0f, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                if (animateOut) {
                    progress = 1f - progress;
                    previewBackground.setAlpha(progress);
                }
                // Linear interpolation: at progress 0.5, with a start of 2 and a target of 0, x is
                // 1.
                animatedPreviewItem.x = initialTransX + (progress * (finalItem.x - initialTransX));
                animatedPreviewItem.y = initialTransY + (progress * (finalItem.y - initialTransY));
                animatedPreviewItem.scale = 1 + progress * (finalItem.scale - 1);
                invalidate();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                FolderIcon.this.animating = false;
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });

        va.setDuration(duration);
        va.start();
    }

    /**
     * Recomputes only when the icon size or the view width changed. Example: previewIconSize 120
     * and padding 10 give an area of 100. An iconSize of 96 gives a scale of (int)(50*1.8)=90 over
     * (int)(96*1.24)=119, about 0.756, an item size of 72 and a spacing of 17.28. A view width of
     * 160 gives an x offset of 30.
     */
    private void updatePreviewLayout(int newIconSize, int newMeasuredWidth) {
        if (iconSize != newIconSize || measuredWidth != newMeasuredWidth) {
            iconSize = newIconSize;
            measuredWidth = newMeasuredWidth;

            int desiredIconSize = FolderPreview.previewIconSize;
            previewAreaSize = desiredIconSize - FolderPreview.previewPadding * 2;
            // previewAreaSize / 2 is integer division. Both operands are truncated to int before
            // the float division.
            previewScale = (int) (previewAreaSize / 2 * 1.8f) * 1.0f / (int) (iconSize * 1.24f);

            previewItemSize = (int) (iconSize * previewScale);
            previewSpacing = 0.24f * previewItemSize;

            previewOffsetX = (newMeasuredWidth - previewAreaSize) / 2;
            previewOffsetY = FolderPreview.previewPadding;
        }
    }

    private void updatePreviewSize(Drawable srcIcon) {
        updatePreviewLayout(srcIcon.getIntrinsicWidth(), getMeasuredWidth());
    }

    /**
     * Places a slot using p = 1 - (2 - index)/2. Slots 0, 1 and 2 get p 0, 0.5 and 1, scale 1,
     * 0.825 and 0.65, and darkening alpha 0, 40 and 80. Slot 0 sits at x 0 and y equal to the area
     * minus the item size. Each higher slot moves up by previewSpacing * p, and right by that
     * amount plus the width it lost by shrinking. Reuses item when one is given, otherwise
     * allocates one.
     */
    private PreviewItem computePreviewItem(int index, PreviewItem item) {
        float transX;
        float transY;
        float totalScale;

        float p = 1 - (3 - index - 1) * 1f / 2f;
        float scale = 1 -  0.35f * p;
        float finalSpacing = scale * previewItemSize + previewSpacing * p;

        float offset = (1 - scale)  * previewItemSize;
        transY = (previewAreaSize - (finalSpacing + offset));
        transX = previewSpacing * p + offset;

        totalScale = previewScale * scale;
        int alpha = (int) (p * 80.0f);
        if (item == null) {
            item = new PreviewItem(transX, transY, totalScale, alpha);
        } else {
            item.x = transX;
            item.y = transY;
            item.scale = totalScale;
            item.alpha = alpha;
        }
        return item;
    }

    /**
     * Draws the drawable at the item's position plus the preview offset. It is scaled from
     * iconSize bounds and darkened by a black SRC_ATOP tint of item.alpha.
     */
    private void drawPreviewItem(Canvas canvas, PreviewItem item) {
        canvas.save();
        canvas.translate(item.x + previewOffsetX, item.y + previewOffsetY);
        canvas.scale(item.scale, item.scale);
        Drawable d = item.drawable;
        if (d != null) {
            // Bounds are the unscaled icon size; the canvas scale shrinks it to the slot.
            d.setBounds(0, 0, iconSize, iconSize);
            d.setFilterBitmap(true);
            d.setColorFilter(Color.argb(item.alpha, 0, 0, 0),
                    PorterDuff.Mode.SRC_ATOP);
            d.draw(canvas);
            // The drawable is the folder item's own compound drawable, so the tint and the
            // filtering are reset to leave that view's icon unchanged.
            d.clearColorFilter();
            d.setFilterBitmap(false);
        }
        canvas.restore();
    }

    /**
     * Inflates resId without attaching it to group and styles the label from LauncherPreferences.
     * It makes launcher the click listener, binds the Folder from Folder.getInstance to
     * folderInfo, and registers the icon as a folderInfo listener last.
     */
    static FolderIcon inflateFolderIcon(int resId, Launcher launcher, ViewGroup group,
                                        FolderInfo folderInfo, IconCache iconCache) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(resId, group, false);

        icon.title = icon.findViewById(R.id.folder_icon_name);
        icon.title.setText(folderInfo.title);
        icon.previewBackground = icon.findViewById(R.id.preview_background);

        // Folder background
        ColoredShapeDrawable bgDrawable = new ColoredShapeDrawable(new RoundRectShape(new float[]{50,50,50,50,50,50,50,50}, null, null), LauncherPreferences.getFolderBackgroundColor());
        icon.previewBackground.setBackground(bgDrawable);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(previewSize, previewSize);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        icon.previewBackground.setLayoutParams(lp);
        // The folder settings for its label: shown (offset 0), size, colour, shadow and lines.
        icon.setTextVisible(LauncherPreferences.getFolderLabelOffset() == 0);
        icon.settextSize((int) LauncherPreferences.getFolderFontSize());
        icon.settextColor(LauncherPreferences.getFolderFontColor());
        icon.settextShadow(LauncherPreferences.isFolderFontShadowBox());
        icon.settextLine(LauncherPreferences.isFontSingleLineBox());
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        icon.folderInfo = folderInfo;
        icon.launcher = launcher;
        icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
        // folder must be set before any drag callback, because canAcceptItem and acceptDrop call
        // its methods.
        Folder folder = Folder.getInstance(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bind(folderInfo);
        icon.folder = folder;

        icon.folderPreview = new FolderPreview(launcher, icon);
        folderInfo.addListener(icon);
        return icon;
    }

    /**
     * Writes the center of slot index, in this view's unscaled coordinates, into offset and
     * returns that slot's scale. Indexes above 3 are clamped to 3, where p is 1.5 and the slot
     * factor is 0.475 times previewScale.
     */
    private float computeItemCenter(int index, int[] offset) {
        PreviewItem item = computePreviewItem(Math.min(3, index), previewItem);
        previewItem = item;
        // the cached preview item keeps the offset coordinates
        float newX = item.x += previewOffsetX;
        float newY = item.y += previewOffsetY;
        float scale = item.scale;

        // Example: x 0 plus an offset of 30, with iconSize 96 and scale 0.756, gives 30 + 36.3,
        // which rounds to a center x of 66.
        float sx = newX + iconSize * scale / 2.0f;
        float sy = newY + scale * iconSize / 2.0f;
        offset[0] = Math.round(sx);
        offset[1] = Math.round(sy);
        return previewItem.scale;
    }

    /**
     * Runs on every construction, so the static previewSize follows the current desktop icon size
     * preference.
     */
    private void init() {
        previewSize = (int) LauncherPreferences.getDesktopIconSize();
        longPressHelper = new LongPressHelper(this);
    }

    /**
     * With a dragView, animates it over 400 ms from its drag-layer rectangle to the center of slot
     * index, scaled to the slot, and meanwhile hides the item in the folder and in the preview.
     * Without a dragView the item is only added. A null from makes the method measure this icon in
     * drag-layer space itself, which replaces scale.
     */
    private void animateIconIntoFolder(final AppItemInfo item, final DragView dragView, final Rect from, float scale, int index, final Runnable onCompleteRunnable, final DropTarget.DragInfo dragInfo) {
        item.cellX = -1;
        item.cellY = -1;

        if (dragView != null) {
            final DragLayer dragLayer = launcher.getDragLayer();
            Rect r = new Rect();
            dragLayer.getDescendantRect(dragView, r);

            Rect finalRect = from;
            final float finalScale;

            if (finalRect == null) {
                finalRect = new Rect();
                // Temporarily set the scale to 1 so as to get the true size of the folder
                Workspace workspace = launcher.getWorkspace();
                // The workspace transform is applied around the measurement and then reset. The
                // icon's own scale is forced to 1 so that getDescendantScale reports the unscaled
                // size. The grandparent must be a CellLayout.
                workspace.setFinalTransitionTransform((CellLayout) getParent().getParent());
                float oldScaleX = getScaleX();
                float oldScaleY = getScaleY();
                setScaleX(1.0f);
                setScaleY(1.0f);
                scale = dragLayer.getDescendantScale(this, finalRect);
                setScaleX(oldScaleX);
                setScaleY(oldScaleY);
                workspace.resetFinalTransitionTransform((CellLayout) getParent().getParent());
                finalScale = scale;
            } else {
                finalScale = scale;
            }

            int[] center = new int[2];
            float appScale = computeItemCenter(index, center);
            // The slot center is in this view's unscaled coordinates, so it is multiplied by the
            // drag-layer scale before the target rectangle is offset.
            center[0] = Math.round(scale * center[0]);
            center[1] = Math.round(scale * center[1]);

            // Shifts finalRect so that the drag view's center lands on the slot center.
            finalRect.offset(center[0] - dragView.getMeasuredWidth() / 2,
                    center[1] - dragView.getMeasuredHeight() / 2);

            // Slots 0 to 2 are drawn in the preview, so the view ends half transparent there.
            // Later slots are not drawn, so the view fades out completely.
            float finalAlpha = index < 3 ? 0.5f : 0f;

            float finalIconScale = finalScale * appScale;
            dragLayer.animateView(dragView, r, finalRect, finalAlpha, 1, 1, finalIconScale, finalIconScale, 400,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2),
                    onCompleteRunnable, DragLayer.ANIMATION_END_DISAPPEAR, null);
            // The item is added at once but is suppressed in the preview and hidden in the folder
            // until the 400 ms delay, which matches the animation duration.
            addItem(item);
            suppressedItems.add(item);
            folder.hideItem(item);
            postDelayed(new Runnable() {
                public void run() {
                    suppressedItems.remove(item);
                    folder.showItem(item);
                    invalidate();
                }
            }, 400);
        } else {
            addItem(item);
        }
    }

    /**
     * Shrinks the view's top compound drawable out of the preview over 200 ms, fading the
     * background with it. view must be a TextView.
     */
    public void animateFadeOut(View view, Runnable onCompleteRunnable) {
        Drawable iconDrawable = ((TextView)view).getCompoundDrawables()[1];
        updatePreviewLayout(iconDrawable.getIntrinsicWidth(), view.getMeasuredWidth());
        animatePreview(iconDrawable, 200, true, onCompleteRunnable);
    }

    /**
     * dragInfo must be an ItemInfo; a busy folder refuses every drop.
     */
    public boolean acceptDrop(Object dragInfo) {
        final ItemInfo item = (ItemInfo) dragInfo;
        return !folder.isBusy() && canAcceptItem(item);
    }

    /**
     * Item changes and additions only trigger a redraw and a relayout; dispatchDraw recomputes the
     * preview.
     */
    @Override
    public void onItemChanged(AppItemInfo item) {
        invalidate();
        requestLayout();
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }

    /**
     * Paints the preview over the children. Nothing is drawn for an empty folder unless an
     * animation runs. Otherwise the first item's icon size sets the layout, and the slots are
     * drawn from the last of up to three down to slot 0, so that slot 0 ends up on top.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (folder == null) return;
        if (folder.getItemCount() == 0 && !animating) return;

        ArrayList<View> items = folder.getItemsInReadingOrder();
        TextView icon;
        Drawable d;

        if (!animating) {
            icon = (TextView) items.get(0);
            d = icon.getCompoundDrawables()[1];
        } else {
            d = animatedPreviewItem.drawable;
        }

        updatePreviewSize(d);

        int nItemsInPreview = Math.min(items.size(), 3);
        if (animating) {
            drawPreviewItem(canvas, animatedPreviewItem);
        } else {
            for (int i = nItemsInPreview - 1; i >= 0; i--) {
                icon = (TextView) items.get(i);
                // Items still flying in are skipped.
                if (!suppressedItems.contains(icon.getTag())) {
                    d = icon.getCompoundDrawables()[1];

                    previewItem = computePreviewItem(i, previewItem);
                    previewItem.drawable = d;
                    drawPreviewItem(canvas, previewItem);
                }
            }
        }
    }

    @Override
    public void setFolderTitle(CharSequence title) {
        // Uses the same description format as inflateFolderIcon.
        this.title.setText(title.toString());
        setContentDescription(String.format(getContext().getString(R.string.folder_name_format), title));
    }

    Folder getFolder() {
        return folder;
    }

    FolderInfo getFolderInfo() {
        return folderInfo;
    }

    public boolean getTextVisible() {
        return this.title.getVisibility() == VISIBLE;
    }

    @Override
    public void refresh() {
        invalidate();
        requestLayout();
    }

    public void addItem(AppItemInfo item) {
        folderInfo.add(item);
    }

    @Override
    public void onItemAdded(AppItemInfo item) {
        invalidate();
        requestLayout();
    }

    /**
     * Marks the shared resources for reload, so the next FolderPreview created reads the sizes and
     * drawables again.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        needsResourceInit = true;
        return super.onSaveInstanceState();
    }

    /**
     * The view's normal touch handling runs first and its result is returned. A long-press check
     * is posted on down and cancelled on up or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressHelper.postCheckForLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelLongPress();
                break;
        }
        return result;
    }

    /**
     * INVISIBLE rather than GONE keeps the label's layout space.
     */
    public void setTextVisible(boolean visible) {
        if (visible) {
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(INVISIBLE);
        }
    }

    /**
     * Replaces the preview background's layout params with a square of dimension pixels, centered
     * horizontally.
     */
    public void setpreviewSize(int dimension) {
        LinearLayout.LayoutParams previewlp = new LinearLayout.LayoutParams(dimension, dimension);
        previewlp.gravity = Gravity.CENTER_HORIZONTAL;
        previewBackground.setLayoutParams(previewlp);
    }

    /**
     * color must be a string that Color.parseColor accepts, such as #FFFFFF; anything else throws
     * IllegalArgumentException.
     */
    public void settextColor(String color) {
        title.setTextColor(Color.parseColor(color));
    }

    /**
     * true limits the label to one line, false to two.
     */
    public void settextLine(boolean line) {
        if (line) {
            title.setMaxLines(1);
        } else {
            title.setMaxLines(2);
        }
    }

    /**
     * The shadow radius and offset are the same in both cases; turning the shadow off only
     * switches to the transparent color.
     */
    public void settextShadow(boolean shadow) {
        if (shadow) {
            title.setShadowLayer(3.5f, 1.5f, 1.5f, this.getContext().getResources().getColor(R.color.text_shadow_black));
        } else {
            title.setShadowLayer(3.5f, 1.5f, 1.5f, this.getContext().getResources().getColor(R.color.transparent));
        }
    }

    /**
     * size is in scaled pixels.
     */
    public void settextSize(int size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * If the item can be accepted, places the hover preview at this icon's cell, opens it and
     * attaches it to the CellLayout two levels up.
     */
    public void onDragEnter(Object dragInfo) {
        if (!folder.isBusy() && canAcceptItem((ItemInfo) dragInfo)) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
            CellLayout cellLayout = (CellLayout) getParent().getParent();
            folderPreview.setOffset(lp.cellX, lp.cellY);
            folderPreview.setTargetLayout(cellLayout);
            folderPreview.openPreview();
            cellLayout.addFolderPreview(folderPreview);
        }
    }

    /**
     * The preview is removed from its layout when the close animation ends.
     */
    public void onDragExit() {
        folderPreview.closePreview();
    }

    public void onDragExit(Object dragInfo) {
        onDragExit();
    }

    /**
     * The new item's slot is the content count read before the item is added. With two items it
     * goes to slot 2 and ends half transparent; with three it goes to slot 3, which is clamped and
     * faded out.
     */
    public void onDrop(DropTarget.DragInfo dragInfo) {
        Object info = dragInfo.dragObject;
        // apps dragged from the drawer are converted to items first
        AppItemInfo item = info instanceof ApplicationInfo ? ((ApplicationInfo) info).makeAppItemInfo() : (AppItemInfo) info;
        folder.notifyDrop();
        animateIconIntoFolder(item, dragInfo.dragView, null, 1.0f, folderInfo.contents.size(),
                dragInfo.postDragAction, dragInfo);
    }

    /**
     * The destination icon shrinks into slot 0 over 350 ms while the dragged source flies into
     * slot 1. destInfo becomes the folder's first item.
     */
    public void performCreateAnimation(AppItemInfo destInfo, View destView, AppItemInfo srcInfo,
                                       DragView srcView, Rect dstRect, float scaleRelativeToDragLayer,
                                       Runnable postAnimationRunnable) {
        Drawable animateDrawable = ((TextView) destView).getCompoundDrawables()[1];
        updatePreviewLayout(animateDrawable.getIntrinsicWidth(), destView.getMeasuredWidth());
        animatePreview(animateDrawable, 350, false, null);
        // destInfo is added first, so the source item takes slot 1.
        addItem(destInfo);
        animateIconIntoFolder(srcInfo, srcView, dstRect, scaleRelativeToDragLayer, 1, postAnimationRunnable, null);
    }

    /**
     * Hover effect drawn on a CellLayout while an item is dragged over a folder icon. scaleX and
     * scaleY hold sizes in pixels, not factors, animated between previewIconSize and 1.3 or 1.15
     * times it. The static sizes and drawables are shared by every instance.
     */
    public static class FolderPreview {
        public static int previewIconSize = -1;
        public static int previewPadding = -1;
        public static Drawable defaultBackground;
        public static Drawable hoverBackground;
        public int offsetX;
        public int offsetY;
        public float scaleX;
        public float scaleY;
        private CellLayout targetLayout;
        private ValueAnimator openAnimator;
        private ValueAnimator closeAnimator;
        public FolderIcon folderIcon = null;

        /**
         * Loads the shared statics only when needsResourceInit is set. previewIconSize copies the
         * outer previewSize current at that moment.
         */
        public FolderPreview(Launcher launcher, FolderIcon folderIcon) {
            this.folderIcon = folderIcon;
            Resources res = launcher.getResources();
            res.getDrawable(2131230995);
            res.getDrawable(2131230993);

            if (needsResourceInit) {
                previewIconSize = previewSize;
                previewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);

                defaultBackground = res.getDrawable(2131230995);
                hoverBackground = res.getDrawable(2131230993);

                folderBackground = res.getDrawable(2131230996);

                needsResourceInit = false;
            }
        }

        /**
         * Grows over 100 ms. Cancelling a running close animation also runs its end listener,
         * which removes this preview from its layout and shows the icon background. onDragEnter
         * adds the preview back after this call, and the start listener hides the background
         * again.
         */
        public void openPreview() {

            if (closeAnimator != null) {
                closeAnimator.cancel();
            }

            openAnimator = AnimatorUtils.animateFloat(targetLayout, 0f, 1f);
            openAnimator.setDuration(100);

            final int previewWidth = previewIconSize;

            openAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = (float) valueAnimator.getAnimatedValue();
                    // With a previewIconSize of 120, a full open gives 156 by 138 pixels.
                    scaleX = previewWidth * (1 + 0.3f * progress);
                    scaleY = previewWidth * (1 + 0.15f * progress);
                    if (targetLayout != null) {
                        targetLayout.invalidate();
                    }
                }
            });

            openAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Hide the icon's own preview background while the preview is open
                    if (folderIcon != null)
                        folderIcon.previewBackground.setVisibility(View.INVISIBLE);
                }
            });

            openAnimator.start();
        }

        /**
         * Runs the open sizes backwards over 100 ms, from 1.3 and 1.15 times previewIconSize back
         * to 1 times. At the end it detaches the preview and shows the icon background again.
         */
        public void closePreview() {
            if (openAnimator != null) {
                openAnimator.cancel();
            }

            closeAnimator = AnimatorUtils.animateFloat(targetLayout, 0f, 1f);
            closeAnimator.setDuration(100);

            final int previewWidth = previewIconSize;

            closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float progress = 1 - (float) valueAnimator.getAnimatedValue();
                    scaleX = previewWidth * (1 + 0.3f * progress);
                    scaleY = previewWidth * (1 + 0.15f * progress);
                    if (targetLayout != null) {
                        targetLayout.invalidate();
                    }
                }
            });

            closeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (targetLayout != null) {
                        targetLayout.removeFolderPreview(FolderPreview.this);
                    }
                    if (folderIcon != null)
                        folderIcon.previewBackground.setVisibility(View.VISIBLE);
                }
            });

            closeAnimator.start();
        }

        /**
         * Cell column and row of the folder icon, taken from its CellLayout params.
         */
        public void setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        public void setTargetLayout(CellLayout layout) {
            targetLayout = layout;
        }

        /**
         * Both getters return the current animated sizes in pixels.
         */
        public float getScaleY2() {
            return scaleY;
        }

        public float getScaleX2() {
            return scaleX;
        }
    }

    /**
     * Position, scale, drawable and darkening alpha of one preview slot. x and y are relative to
     * the preview area until computeItemCenter adds the offsets.
     */
    class PreviewItem {
        float x, y, scale;
        Drawable drawable;
        int alpha;

        PreviewItem(float x, float y, float scale, int alpha) {
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.alpha = alpha;
        }
    }
}
