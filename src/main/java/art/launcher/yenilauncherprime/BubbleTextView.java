/*
 * Shows one launcher icon as a text view, with the app icon above its label, sizes and label style
 * taken from LauncherPreferences, and an optional badge drawn over the icon. applyItemInfo sets
 * the icon, label and tag, then calls updateBadge, which gets the badge from the launcher and
 * either animates badgeScale through BADGE_SCALE or sets it at once; onDraw then calls drawBadge.
 * Touch and focus changes render an outlined copy of the icon area into pressedOrFocusedBitmap,
 * and notifyPressedIcon passes this view, or null, to the CellLayout above a PagedContainer
 * parent. The LongPressHelper is posted on ACTION_DOWN and cancelled on up, on cancel and in
 * cancelLongPress.
 */
package art.launcher.yenilauncherprime;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

public class BubbleTextView extends AppCompatTextView {

    /**
     * Starts at -1, a value no alpha passed to onSetAlpha can equal, so the first call always
     * reaches super.
     */
    private int alpha = -1;
    private int focusedOutlineColor;
    private int pressedColor;
    private int pressedOutlineColor;
    private int focusedBackgroundColor;
    /**
     * While true, drawableStateChanged keeps the pressed bitmap after the press ends;
     * setStayPressed(false) drops it.
     */
    private boolean stayPressed;
    /**
     * Set on ACTION_DOWN when the view is already pressed, so drawableStateChanged does not notify
     * the cell layout a second time.
     */
    private boolean pressedFlag;
    private boolean badgeHidden;
    private Launcher launcher;
    private SharedPreferences prefs = null;
    /**
     * Non-null means notifyPressedIcon reports this view as the pressed or focused icon; null
     * clears that report.
     */
    private Bitmap pressedOrFocusedBitmap;
    private Drawable originalBackground;
    private Drawable icon;
    private int iconSize;
    private Point iconPosition = new Point();
    private Rect badgeRect = new Rect();
    private LongPressHelper longPressHelper;
    private final OutlineHelper outlineHelper = new OutlineHelper();
    /**
     * Reused for every outline bitmap; createPressedOrFocusedBitmap binds it to the new bitmap and
     * unbinds it afterwards.
     */
    private final Canvas scratchCanvas = new Canvas();
    private final Rect drawingRect = new Rect();

    private BadgeDrawer badgeRenderer;
    private BadgePalette badgePalette;
    /**
     * 0 hides the badge and 1 draws it at full size; values in between come from the BADGE_SCALE
     * animation.
     */
    private float badgeScale;
    private BadgeInfo badgeInfo;

    /**
     * The setter invalidates, so each animation frame redraws the badge at the new scale.
     */
    private static final Property<BubbleTextView, Float> BADGE_SCALE = new Property<BubbleTextView, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(BubbleTextView bubbleTextView) {
            return bubbleTextView.badgeScale;
        }
        @Override
        public void set(BubbleTextView bubbleTextView, Float f) {
            bubbleTextView.badgeScale = f;
            bubbleTextView.invalidate();
        }
    };

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * The bitmap is larger than the view by padding in each dimension, and drawViewToCanvas
     * offsets the content by half of it, which leaves a margin on every side for the outline that
     * applyOutline adds.
     */
    private Bitmap createPressedOrFocusedBitmap(Canvas canvas, int outlineColor, int glowColor) {
        int padding = OutlineHelper.padding;
        Bitmap bitmap = Bitmap.createBitmap(getWidth()+padding, getHeight()+padding, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawViewToCanvas(canvas, padding);
        this.outlineHelper.applyOutline(bitmap, canvas, glowColor, outlineColor);
        canvas.setBitmap(null);
        return bitmap;
    }

    private void drawViewToCanvas(Canvas canvas, int padding) {
        Rect rect = drawingRect;
        getDrawingRect(rect);
        // Moves the clip bottom to 3 px above the first text line, so only the icon area goes into
        // the bitmap and the label is left out. For example, extended top padding 10 and line top
        // 0 give a bottom of 7. getLayout() must be non-null here.
        rect.bottom = (getExtendedPaddingTop() - 3) + this.getLayout().getLineTop(0);
        canvas.save();
        // Scaling about the centre of the padded bitmap outlines a scaled view at the size it is
        // drawn; the translate undoes the scroll and adds the half-padding margin.
        canvas.scale(getScaleX(), getScaleY(), (this.getWidth() + padding) / 2, (this.getHeight() + padding) / 2);
        canvas.translate(-getScrollX() + (padding / 2), -getScrollY() + (padding / 2));
        canvas.clipRect(rect, Region.Op.INTERSECT);
        draw(canvas);
        canvas.restore();
    }

    private boolean hasBadge(){
        return this.badgeInfo != null;
    }

    /**
     * Font settings are read only here, so a view that already exists keeps the settings it was
     * built with.
     */
    private void initialize(Context context) {
        launcher = Launcher.getLauncher(context);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        }

        longPressHelper = new LongPressHelper(this);
        originalBackground = getBackground();

        pressedColor = pressedOutlineColor = focusedOutlineColor = focusedBackgroundColor = getContext().getResources().getColor(android.R.color.white);
        // This shadow is replaced by the setShadowLayer call at the end of this method.
        setShadowLayer(2, 0, 1.5f, -587202560);

        boolean smallFont = LauncherPreferences.isDesktopLabelEnabled();
        int textSize = (int) LauncherPreferences.getDesktopFontSize();
        String fontColor = LauncherPreferences.getDesktopFontColor();
        boolean fontShadow = LauncherPreferences.isDesktopFontShadow();

        if (LauncherPreferences.isDesktopFontSingleLine()) {
            setMaxLines(1);
        } else {
            setMaxLines(2);
        }

        // With labels off the text is cleared here, and applyItemInfo clears it again when it
        // binds the title.
        if (!smallFont) {
            setText("");
        }
        // Scaled pixels, so the label size follows the system font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        setTextColor(Color.parseColor(fontColor));
        // With shadows off the shadow layer stays but uses the transparent colour, so nothing
        // shows.
        setShadowLayer(3.5f, 1.5f, 1.5f, getContext().getResources().getColor(fontShadow ? R.color.text_shadow_black : R.color.transparent));

    }

    @Override public void cancelLongPress() {
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }

    /**
     * Pressed: notifies once, unless onTouchEvent already did. Not pressed: drops the bitmap
     * unless stayPressed is set; if focused, builds a focus bitmap and clears stayPressed; if a
     * bitmap existed before and none is left, notifies so the cell layout stops drawing it.
     */
    @Override protected void drawableStateChanged() {
        if (isPressed()) {
            if (!pressedFlag) {
                notifyPressedIcon();
            }
        } else {
            boolean hadBitmap = pressedOrFocusedBitmap != null;
            if (!stayPressed) {
                pressedOrFocusedBitmap = null;
            }

            if (isFocused()) {
                // Without a layout drawViewToCanvas cannot find the top of the text, so no focus
                // bitmap is made.
                if (getLayout() == null) {
                    pressedOrFocusedBitmap = null;
                } else {
                    pressedOrFocusedBitmap = createPressedOrFocusedBitmap(scratchCanvas, focusedOutlineColor,
                            focusedBackgroundColor);
                }

                stayPressed = false;
                notifyPressedIcon();
            }

            boolean noBitmap = pressedOrFocusedBitmap == null;
            if (hadBitmap && noBitmap) {
                notifyPressedIcon();
            }
        }

        // The original background is kept separately, so its state is copied over by hand before
        // super runs.
        Drawable d = originalBackground;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    public BadgePalette getBadgePalette() {
        return badgePalette;
    }

    Bitmap getPressedOrFocusedBackground() {
        return pressedOrFocusedBitmap;
    }

    /**
     * Half the padding, the same offset drawViewToCanvas applies, so a caller can line the bitmap
     * up with the view.
     */
    int getPressedOrFocusedBackgroundPadding() {
        return OutlineHelper.padding / 2;
    }

    /**
     * Only BitmapIconDrawable icons carry badges. For any other icon the badge state is left as it
     * is.
     */
    public void updateBadge(ItemInfo itemInfo, boolean animate) {
        if (!(icon instanceof BitmapIconDrawable)) {
            return;
        }
        boolean oldBadge = badgeInfo != null;
        badgeInfo = launcher.getBadgeInfo(itemInfo);
        boolean newBadge = badgeInfo != null;
        // Target scale: 1 shows the badge, 0 hides it.
        final float newBadgeScale = newBadge ? 1.0f : 0.0f;

        // Rebuilt on each call with the current iconSize, which applyItemInfo sets before calling
        // here.
        badgeRenderer = new BadgeDrawer(launcher, iconSize);

        if (oldBadge || newBadge) {
            // Animate badge if needed
            if ((badgePalette = BadgePalette.fromResources(getResources())) == null) {
                badgePalette = ((BitmapIconDrawable) icon).getPalette(getContext());
            }
            // Animates only when the badge appears or disappears (XOR), animation was asked for
            // and the view is shown. For example, old true and new false animates from the current
            // scale to 0; ofFloat with one value starts from the property's current value.
            if (animate && (oldBadge ^ newBadge) && isShown()) {
                ObjectAnimator.ofFloat(this, BADGE_SCALE,newBadgeScale).start();
            } else {
                badgeScale = newBadgeScale;
                invalidate();
            }
        }
    }

    public void applyItemInfo(AppItemInfo appItemInfo, IconCache iconCache, boolean inFolder) {
        // iconSize is set before the icon drawable, updateBadge and onMeasure use it.
        iconSize = (int)(inFolder ? LauncherPreferences.getFolderIconSize() : LauncherPreferences.getDesktopIconSize());
        icon = new BitmapIconDrawable(appItemInfo.getIcon(iconCache),iconSize,iconSize);
        // A top compound drawable places the icon above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // The label setting also holds here: with labels off the title stays cleared.
        setText(LauncherPreferences.isDesktopLabelEnabled() ? appItemInfo.title : "");

        // When the description is null, the view keeps whatever description it already had.
        if(appItemInfo.contentDescription != null){
            setContentDescription(appItemInfo.contentDescription);
        }

        setTag(appItemInfo);
        // Binding always passes animate=false, so a badge present at bind time appears at full
        // scale at once.
        updateBadge(appItemInfo, false);
    }

    void clearPressedBackground() {
        pressedOrFocusedBitmap = null;
        notifyPressedIcon();
    }

    /**
     * Keeps drawing while badgeScale is above 0 even after badgeInfo becomes null, so a shrink
     * animation can run to 0; badgeHidden suppresses drawing entirely.
     */
    protected void drawBadge(Canvas canvas) {
        if (badgeHidden) {
            return;
        }
        if(!hasBadge() && badgeScale <= 0) {
            return;
        }
        computeBadgeRect(badgeRect);
        iconPosition.set((getWidth() - iconSize) / 2, getPaddingTop());

        int scrollx = this.getScrollX();
        int scrolly = this.getScrollY();
        // The badge rect is in view coordinates, so the canvas is shifted by the scroll offset and
        // shifted back afterwards for later drawing.
        canvas.translate(scrollx, scrolly);
        badgeRenderer.drawBadge(canvas, badgePalette, badgeInfo, badgeRect, badgeScale, iconPosition);
        canvas.translate(-scrollx, -scrolly);
    }

    public void computeBadgeRect(Rect badgeRect) {

        // The box starts 2 dp above the top padding, is centred horizontally over the icon and
        // reaches 3 dp past its right edge. For example, width 100 and iconSize 60 give left 20
        // and right 80 plus 3 dp.
        int topPadding = getPaddingTop() - AppSettings.dpToPx(2f);

        int paddingLeft = (getWidth()-iconSize)/2;
        badgeRect.set(paddingLeft, topPadding, paddingLeft+iconSize+ AppSettings.dpToPx(3f), topPadding+iconSize);

    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = originalBackground;
        if (drawable != null) {
            // The callback is set only while attached, so the background's invalidations reach
            // this view only then.
            drawable.setCallback(this);
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Drawable drawable = originalBackground;
        if (drawable != null) {
            drawable.setCallback(null);
        }
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(canvas);

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        int textHeight =  (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int height = iconSize + getCompoundDrawablePadding() + textHeight;
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Top padding is a quarter of the spare height. For example, available 200, iconSize 60,
        // drawable padding 8 and text height 20 give content 88, spare 112 and top padding 28.
        setPadding(getPaddingLeft(), (availableHeight-height)/4, getPaddingRight(), getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override protected boolean onSetAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            super.onSetAlpha(alpha);
        }
        // Returning true tells the framework that this view applies the alpha itself.
        return true;
    }

    @Override public boolean onTouchEvent(MotionEvent motionEvent) {
        // super runs first, so isPressed() below already reflects this event.
        boolean result = super.onTouchEvent(motionEvent);

        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (!isPressed()) {
                    // A view still pressed after up or cancel keeps its bitmap.
                    pressedOrFocusedBitmap = null;
                }
                longPressHelper.cancelLongPress();
            }
        } else {
            // An existing bitmap is reused; a new one is rendered only when none is held.
            if (pressedOrFocusedBitmap == null) {
                pressedOrFocusedBitmap = createPressedOrFocusedBitmap(scratchCanvas, pressedColor,
                        pressedOutlineColor);
            }
            if (isPressed()) {
                pressedFlag = true;
                notifyPressedIcon();
            } else {
                pressedFlag = false;
            }

            longPressHelper.postCheckForLongPress();
        }

        return result;
    }

    void notifyPressedIcon() {
        // Only a PagedContainer parent is handled; its own parent must be a CellLayout, or the
        // cast throws ClassCastException.
        if (getParent() instanceof PagedContainer) {
            final PagedContainer pageContainer = (PagedContainer)getParent();
            if(pageContainer != null) {
                ((CellLayout) pageContainer.getParent()).setPressedOrFocusedIcon(pressedOrFocusedBitmap != null ? this : null);
            }
        }
    }

    void setStayPressed(boolean stayPressed) {
        this.stayPressed = stayPressed;
        // Turning it off drops the bitmap, so the notify below clears the highlight.
        if (!stayPressed) {
            pressedOrFocusedBitmap = null;
        }
        notifyPressedIcon();
    }

    @Override public void setTag(Object tag) {
        if (tag != null) {
            // Any non-null tag must be an ItemInfo, or the cast throws ClassCastException.
            ItemTagUtils.checkItemInfo((ItemInfo) tag);
        }
        super.setTag(tag);
    }

    @Override protected boolean verifyDrawable(Drawable drawable) {
        // Accepting the original background lets its invalidations and scheduled frames act on
        // this view.
        return drawable == originalBackground || super.verifyDrawable(drawable);
    }
}
