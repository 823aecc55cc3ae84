/*
 * Swaps the search bar for a drag target bar, holding info and delete targets, while a drag is in
 * progress. onFinishInflate builds one animator per bar that either slides or fades it, depending
 * on a config flag. onDragStart plays both animators forward, and onDragEnd or hideBars plays them
 * in reverse. Each view gets a hardware layer just before its animation and loses it when the
 * animation ends. skipHide lets one drag end leave the drag bar showing, and searchBarHidden keeps
 * the search bar out of the animations.
 */
package art.launcher.yenilauncherprime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

public class SearchDropTargetBar extends FrameLayout implements DragController.DropTargetListener {
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private ObjectAnimator dragBarAnimator;
    private ObjectAnimator searchBarAnimator;
    private View searchBar;
    private View dragTargetBar;
    private DropTargetText infoTargetText;
    private DropTargetText deleteTargetText;
    private int barHeight;
    private boolean searchBarHidden;
    private boolean skipHide;
    private boolean useDownTransition;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        skipHide = false;
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void enableHardwareLayer(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Runs for 200 ms with acceleration. The end listener also fires after reverse(), so the layer
     * is dropped in both directions.
     */
    private void setupAnimator(ObjectAnimator a, final View view) {
        a.setInterpolator(ACCELERATE_INTERPOLATOR);
        a.setDuration(200L);
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
    }

    public void ignoreNextHide() {
        // One-shot flag: the next onDragEnd consumes it instead of hiding the bars.
        skipHide = true;
    }

    public void hideBars() {
        // Unlike onDragEnd, this ignores skipHide and searchBarHidden and always reverses both
        // animators.
        enableHardwareLayer(dragTargetBar);
        dragBarAnimator.reverse();
        enableHardwareLayer(searchBar);
        searchBarAnimator.reverse();
    }

    public Rect getSearchBarBounds() {
        if (searchBar != null) {
            // Built from the bar's screen position plus its size. Returns null when the layout has
            // no search bar view.
            int[] pos = new int[2];
            searchBar.getLocationOnScreen(pos);
            Rect rect = new Rect();
            rect.left = pos[0];
            rect.top = pos[1];
            rect.right = pos[0] + searchBar.getWidth();
            rect.bottom = pos[1] + searchBar.getHeight();

            return rect;
        } else {
            return null;
        }
    }

    public int getTransitionInDuration() {
        // Matches the 200 ms duration given to both animators.
        return 200;
    }

    public int getTransitionOutDuration() {
        return 175;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchBar = findViewById(R.id.qsb_search_bar);
        dragTargetBar = findViewById(R.id.drag_target_bar);
        infoTargetText = dragTargetBar.findViewById(R.id.info_target_text);
        deleteTargetText = dragTargetBar.findViewById(R.id.delete_target_text);
        barHeight = getResources().getDimensionPixelSize(R.dimen.qsb_bar_height);
        infoTargetText.setSearchDropTargetBar(this);
        deleteTargetText.setSearchDropTargetBar(this);
        // Slide variant. With barHeight 56px, the drag bar starts at -56 and moves to 0 while the
        // search bar moves from 0 to -56, so one replaces the other in the same space.
        if (useDownTransition = getResources().getBoolean(R.bool.config_useDropTargetDownTransition)) {
            dragTargetBar.setTranslationY(-barHeight);
            dragBarAnimator = ObjectAnimator.ofFloat(dragTargetBar, "translationY", -barHeight, 0.0F);
            searchBarAnimator = ObjectAnimator.ofFloat(searchBar, "translationY", 0.0F, -barHeight);
        } else {
            // Fade variant: the drag bar starts invisible and fades in as the search bar fades
            // out.
            dragTargetBar.setAlpha(0.0F);
            dragBarAnimator = ObjectAnimator.ofFloat(dragTargetBar, "alpha", 0.0F, 1.0F);
            searchBarAnimator = ObjectAnimator.ofFloat(searchBar, "alpha", 1.0F, 0.0F);
        }

        setupAnimator(dragBarAnimator, dragTargetBar);
        setupAnimator(searchBarAnimator, searchBar);
    }

    @Override
    public void onDragEnd() {
        if (!skipHide) {
            enableHardwareLayer(dragTargetBar);
            dragBarAnimator.reverse();
            if (!searchBarHidden) {
                enableHardwareLayer(searchBar);
                searchBarAnimator.reverse();
            }
        } else {
            skipHide = false;
        }

    }

    @Override
    public void onDragStart(DragSource source, Object info, int
            dragAction) {
        enableHardwareLayer(dragTargetBar);
        dragBarAnimator.start();
        if (!searchBarHidden) {
            enableHardwareLayer(searchBar);
            searchBarAnimator.start();
        }

    }
}
