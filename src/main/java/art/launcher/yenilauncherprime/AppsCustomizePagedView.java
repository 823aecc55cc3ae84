/*
 * Keeps its own list of page views and serves them through an inline PagerAdapter, so pages change
 * only through setApps followed by notifyDataSetChanged. setApps fetches the five category package
 * lists from the application model, filters the visible apps into each, and either updates the
 * existing pages in place or creates new ones. Each page is handed this view, and icon events
 * reach it here: clicks and long-clicks go to the Launcher, touches go to the drag controller, and
 * keys go to KeyEventRouter.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app drawer: a pager of AppsPageView grids, one per bottomBar tab (all apps, then the five
 * categories). It takes the icons' clicks, long-clicks, touches and keys; a long-click drags the app
 * to the home page.
 */
public class AppsCustomizePagedView extends ViewPager implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, View.OnKeyListener, DragSource {
    /**
     * Must equal the number of entries setApps puts in categories; a larger value would index past
     * that list.
     */
    static final int PAGE_COUNT = 6;
    /**
     * The adapter reads this list directly, so after it changes notifyDataSetChanged must run
     * before the pager lays out again.
     */
    private final ArrayList<AppsPageView> pages = new ArrayList<>();

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Returning the current index keeps reused pages in place; pages dropped by a rebuild
            // are no longer in the list and report POSITION_NONE, so the pager removes them.
            @Override
            public int getItemPosition(Object object) {
                int index = pages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }
        });
    }

    public View getPageAt(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    /**
     * Shows the given apps: all on the first page, each category's on its page. A rebuild makes
     * new pages, which read the drawer settings afresh.
     */
    void setApps(List<ApplicationInfo> visible, boolean rebuild) {
        Context context = getContext();
        LauncherApplication.Model model = ((LauncherApplication) context.getApplicationContext()).getModel();
        List<List<String>> categories = new ArrayList<>();
        // Keeps the category lists aligned with page indexes; page 0 never reads this entry.
        categories.add(null);
        categories.add(model.getCommunicationApps(context));
        categories.add(model.getToolsApps(context));
        categories.add(model.getEntertainmentApps(context));
        categories.add(model.getPersonalizationApps(context));
        categories.add(model.getGamesApps(context));

        // Without a rebuild, the existing pages keep their grid and only their app lists change.
        if (rebuild) {
            pages.clear();
        }
        for (int i = 0; i < PAGE_COUNT; i++) {
            // Category pages keep the order of the visible list, not the order of the package
            // list.
            List<ApplicationInfo> pageApps = i == 0 ? visible : inCategory(visible, categories.get(i));
            if (i < pages.size()) {
                pages.get(i).setApps(pageApps);
            } else {
                pages.add(new AppsPageView(context, pageApps, this));
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Matching ignores case, and the break adds each app at most once even if a package repeats;
     * for example, apps A (com.x) and B (com.y) with packages ["COM.Y"] give [B], and an empty
     * package list gives an empty page.
     */
    private static List<ApplicationInfo> inCategory(List<ApplicationInfo> apps, List<String> packages) {
        ArrayList<ApplicationInfo> result = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            for (String packageName : packages) {
                if (app.getPackageName().equalsIgnoreCase(packageName)) {
                    result.add(app);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an ApplicationInfo are handled; other tags are ignored.
        if (v.getTag() instanceof ApplicationInfo) {
            Launcher.getLauncher(getContext()).onAppClick(v, (ApplicationInfo) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() instanceof ApplicationInfo) {
            Launcher launcher = Launcher.getLauncher(getContext());
            launcher.onAppLongClick(v, (ApplicationInfo) v.getTag());
            // the drawer's lists and pagers leave the rest of the touch to the drag
            v.getParent().requestDisallowInterceptTouchEvent(true);
            launcher.startDrawerDrag(v, (ApplicationInfo) v.getTag(), this);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
        return false;
    }

    /**
     * The icon's touch also goes to the drag controller, in the drag layer's coordinates, so a
     * drag started here follows it and drops on the home page; the icon still ends its press.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Launcher launcher = Launcher.getLauncher(getContext());
        int[] loc = new int[2];
        // Raw screen coordinates minus the drag layer's screen position give drag-layer
        // coordinates, whatever page or scroll position the icon is at.
        launcher.getDragLayer().getLocationOnScreen(loc);
        // A copy is moved so the original event, still delivered to the icon, keeps its own
        // coordinates; the copy is recycled once the controller is done with it.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.setLocation(event.getRawX() - loc[0], event.getRawY() - loc[1]);
        if (launcher.getDragController().onInterceptTouchEvent(ev)) {
            launcher.getDragController().onTouchEvent(ev);
        }
        ev.recycle();
        // Returning false leaves the event unconsumed, so the view's normal touch handling,
        // including click and long-click detection, still runs.
        return false;
    }

    @Override
    public void onDropCompleted(DropTarget target, DropTarget.DragInfo info, boolean success) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // KeyEventRouter's result decides whether the key is consumed.
        return KeyEventRouter.handleKeyEvent(v, keyCode, event);
    }
}
