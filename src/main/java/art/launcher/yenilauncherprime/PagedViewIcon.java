/*
 * Shows an app icon as the top compound drawable of a text view, with the title below, and draws a
 * notification badge over the icon. bindAppInfo stores the icon size and press listener, sets the
 * drawable, then calls updateBadge, which fetches badge data from the Launcher, builds a
 * BadgeDrawer and sets or animates badgeScale. onDraw draws the text and icon, then the badge in
 * bounds from computeBadgeBounds. A press dims the view, and suppressPressFeedback keeps it dimmed
 * after release until resumePressFeedback is called.
 */
package art.launcher.yenilauncherprime;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;

import androidx.appcompat.widget.AppCompatTextView;

public class PagedViewIcon extends AppCompatTextView {
    /**
     * Animatable badge scale. Each set invalidates the view, so every animation frame redraws the
     * badge at its new size.
     */
    private static final Property<PagedViewIcon, Float> BADGE_SCALE = new Property<PagedViewIcon, Float>(Float.TYPE, "badgeScale") {
        @Override
        public Float get(PagedViewIcon icon) {
            return icon.badgeScale;
        }

        @Override
        public void set(PagedViewIcon icon, Float newValue) {
            icon.badgeScale = newValue;
            icon.invalidate();
        }
    };
    private BadgeInfo badgeInfo;
    private BadgeDrawer badgeDrawer;
    private BadgePalette badgePalette;
    private float badgeScale;
    private int iconSize;
    private Drawable iconDrawable;
    private Launcher launcher;
    private boolean badgeHidden;
    private Point offset;
    private Rect bounds;
    private PressListener pressListener;
    private boolean pressFeedbackSuppressed;

    public PagedViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        if (launcher == null)
            launcher = Launcher.getLauncher(context);
    }

    public PagedViewIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        offset = new Point();
        bounds = new Rect();
        pressFeedbackSuppressed = false;

        if (launcher == null)
            launcher = Launcher.getLauncher(context);
    }

    private boolean hasBadge() {
        return badgeInfo != null;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // This runs on every drawable state change while pressed, so onPressed can fire more than
        // once per touch. On release, alpha returns to 1 unless feedback is suppressed.
        if (isPressed()) {
            setAlpha(0.4f);

            if (pressListener != null)
                pressListener.onPressed(this);
        } else {
            if (!pressFeedbackSuppressed)
                setAlpha(1f);
        }
    }

    public BadgePalette getBadgePalette() {
        return badgePalette;
    }

    public void updateBadge(ItemInfo info, boolean animate) {
        Drawable icon = getCompoundDrawables()[1];
        // Badges are only handled over a BitmapIconDrawable, so after clearIconDrawables, or
        // before any icon is set, this returns without touching badge state.
        if (!(icon instanceof BitmapIconDrawable))
            return;

        boolean hadBadge = badgeInfo != null;
        boolean hasNewBadge = (badgeInfo = launcher.getBadgeInfo(info)) != null;
        float newBadgeScale = hasNewBadge ? 1.0f : 0.0f;

        // Rebuilt on each call so it uses the current iconSize. It exists before badgeScale can
        // become nonzero, which drawBadge relies on.
        badgeDrawer = new BadgeDrawer(launcher, iconSize);

        if (!hadBadge && !hasNewBadge)
            return;

        if ((badgePalette = BadgePalette.fromResources(getResources())) == null)
            badgePalette = ((BitmapIconDrawable) icon).getPalette(getContext());

        // Animate only when the badge appears or disappears on a visible icon
        if (animate && (hasNewBadge ^ hadBadge) && isShown()) {
            // Given a single value, the animator starts from the current badgeScale. For example,
            // a badge that reappears midway through a fade-out grows from that point up to 1.
            ObjectAnimator.ofFloat(this, BADGE_SCALE, newBadgeScale).start();
        } else {
            badgeScale = newBadgeScale;

            invalidate();
        }
    }

    public void bindAppInfo(ApplicationInfo info, boolean animate, PressListener listener, int size) {
        iconDrawable = info.iconDrawable;

        if (iconDrawable == null)
            iconDrawable = info.loadIcon(getContext());

        // Must be set before updateBadge, because both the BadgeDrawer and the badge bounds are
        // sized from it.
        iconSize = size;
        pressListener = listener;

        setCompoundDrawablesWithIntrinsicBounds(
                null,
                new BitmapIconDrawable(
                        CategoryUtils.createIcon(iconDrawable, getContext()),
                        iconSize, iconSize),
                null,
                null);
        setText(info.title);

        if (info.contentDescription != null)
            setContentDescription(info.contentDescription);

        setTag(info);

        updateBadge(info, false);
    }

    public void clearIconDrawables() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    protected void drawBadge(Canvas canvas) {
        // && binds tighter than ||, so unless the badge is hidden it is still drawn during a
        // fade-out after badgeInfo is cleared, as long as badgeScale is above 0.
        if (badgeHidden || !hasBadge() && badgeScale <= 0.0f)
            return;

        computeBadgeBounds(bounds);
        offset.set((getWidth() - iconSize) / 2, getPaddingTop());
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // View.draw has already shifted the canvas by the negative scroll. Undoing that pins the
        // badge to the view's bounds, and the reverse translate restores the canvas afterwards.
        canvas.translate(scrollX, scrollY);
        badgeDrawer.drawBadge(canvas, badgePalette, badgeInfo, bounds, badgeScale, offset);
        canvas.translate(-scrollX, -scrollY);
    }

    public void computeBadgeBounds(Rect bounds) {
        // Example: width 120, iconSize 80 and paddingTop 10, where 2dp is 4px and 3dp is 6px, give
        // left 20, top 6, right 106 and bottom 86.
        int iconTop = getPaddingTop() - AppSettings.dpToPx(2.0F);
        int iconLeft = (getWidth() - iconSize) / 2;

        bounds.set(iconLeft, iconTop, iconLeft + iconSize + AppSettings.dpToPx(3.0F), iconTop + iconSize);
    }

    public void suppressPressFeedback() {
        pressFeedbackSuppressed = true;
    }

    public void resumePressFeedback() {
        pressFeedbackSuppressed = false;

        // Posted so the state is re-evaluated after the current touch handling. This lets
        // drawableStateChanged restore full alpha once the view is no longer pressed.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDrawableState();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBadge(canvas);
    }

    public void setIconDrawable(int size, Drawable icon) {
        // Only the drawable is replaced. iconDrawable and iconSize keep their bound values, so the
        // badge geometry still follows the size set in bindAppInfo.
        setCompoundDrawablesWithIntrinsicBounds(null,
                new BitmapIconDrawable(CategoryUtils.createIcon(icon, getContext()), size, size),
                null, null);
    }

    public void setDrawableWithScale(int iconSize) {
        // The parameter shadows the iconSize field, and the field is left unchanged. When no icon
        // is bound, the add foreground drawable is used.
        if (iconDrawable == null)
            iconDrawable = getResources().getDrawable(R.drawable.add_white_foreground);

        setCompoundDrawablesWithIntrinsicBounds(null,
                new BitmapIconDrawable(CategoryUtils.createIcon(iconDrawable, getContext()), iconSize, iconSize),
                null, null);
    }

    public interface PressListener {
        void onPressed(PagedViewIcon view);
    }
}
