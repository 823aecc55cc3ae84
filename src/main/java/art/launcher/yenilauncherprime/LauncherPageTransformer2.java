/*
 * Animates ViewPager pages as they scroll. Each page in view slides vertically against its
 * horizontal offset, shrinks toward 0.9 and fades. Specific inner views get their own motion: the
 * hotseat, the apps grid of the page picked in the bottom bar, the notification list and the
 * search-page views. At an offset of exactly 0 those inner views are reset to neutral values, and
 * pages one full width or more away are hidden with alpha and scale 0. Every inner view is looked
 * up with findViewById on each call, so a page lacking one of them simply skips it.
 */
package art.launcher.yenilauncherprime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class LauncherPageTransformer2 implements ViewPager.PageTransformer {


    /**
     * position is the page's offset in page widths: 0 is centred and ±1 is one page to either
     * side. transX and transY turn it into pixels; for example, width 1080 at position 0.5 gives
     * transX 540.
     */
    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        float transX = (width *position);
        float transY = (height *position);
        // Inner views are only touched while the page is strictly within one width of centre.
        if (!(position <= -1.0F || position >= 1.0F)) {
            // At rest, every inner transform is put back to identity. The else branch only runs
            // mid-swipe, so without this the last fractional transform would stay on screen.
            if (position == 0.0F) {
                ViewGroup hotseat = (ViewGroup) page.findViewById(R.id.hotseat);
                if (hotseat!=null && hotseat.getVisibility()==View.VISIBLE) hotseat.setTranslationY(0);
                AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
                // The grid to animate is found through the launcher's bottom bar: its selected
                // index picks the page inside the apps pane.
                if (appsCustomizePagedView!=null && Launcher.getLauncher(page.getContext()).bottomBar!=null){
                    View pageAt = appsCustomizePagedView.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                    if (pageAt!=null && pageAt instanceof AppsPageView){
                        AppsRecyclerView gridView = ((AppsPageView)pageAt).appsRecyclerView;
                        if (gridView!=null && gridView.getAdapter()!=null){
                            int count = gridView.getChildCount();
                            // Unlike the swiping branch, this reset does not check the grid's
                            // visibility, so hidden grids are cleared too.
                            for (int i =0;i <count;i++) {
                                View childAt = gridView.getChildAt(i);
                                if (childAt!=null) {
                                    childAt.setRotation(0f);
                                    childAt.setScaleX(1.0F);
                                    childAt.setScaleY(1.0F);
                                }
                            }
                        }
                    }
                }

                RecyclerView recyclerView = page.findViewById(R.id.recy_noti);
                if (recyclerView!=null && recyclerView.getAdapter()!=null){
                    for(int i=recyclerView.getChildCount()-1; i>=0; i--) {
                        View view = recyclerView.getChildAt(i);
                        if (view!=null) {
                            view.setTranslationX(0f);
                        }
                    }
                }

                View asAppLayout = page.findViewById(R.id.ser_apps_layout);
                if (asAppLayout!=null) {
                    asAppLayout.setRotation(0);
                    asAppLayout.setScaleX(1.0F);
                    asAppLayout.setScaleY(1.0F);
                }
                View contactLayout = page.findViewById(R.id.ser_contact_layout);
                if (contactLayout!=null) contactLayout.setTranslationX(0);
                View txtSearch = page.findViewById(R.id.txt_search_page);
                if (txtSearch!=null) txtSearch.setTranslationX(0);
                View noContact = page.findViewById(R.id.no_permission_contact_serach);
                if (noContact!=null) noContact.setTranslationX(0);
            }else {
                ViewGroup hotseat = (ViewGroup) page.findViewById(R.id.hotseat);
                // The hotseat drops by a quarter of the page's vertical offset; for example,
                // height 1920 at 0.5 gives 240.
                if (hotseat!=null && hotseat.getVisibility()==View.VISIBLE) hotseat.setTranslationY(transY/4);
                AppsCustomizePagedView appsCustomizePagedView = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
                if (appsCustomizePagedView!=null && Launcher.getLauncher(page.getContext()).bottomBar!=null){
                    View pageAt = appsCustomizePagedView.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                    if (pageAt!=null && pageAt instanceof AppsPageView){
                        AppsRecyclerView gridView = ((AppsPageView)pageAt).appsRecyclerView;
                        if (gridView!=null && gridView.getVisibility()==View.VISIBLE && gridView.getAdapter()!=null){
                            int count = gridView.getChildCount();
                            for (int i =0;i <count;i++) {
                                View childAt = gridView.getChildAt(i);
                                if (childAt!=null) {
                                    // Items shrink linearly with distance and spin with its cube.
                                    // At |position| 0.5 the scale is 0.5 and the rotation is 0.125
                                    // × 3600 = 450°, while at 0.1 the rotation is only 3.6°. This
                                    // keeps the spin gentle near the centre.
                                    childAt.setScaleX(1.0F - Math.abs(position));
                                    childAt.setScaleY(1.0F - Math.abs(position));
                                    childAt.setRotation(Math.abs(position) * Math.abs(position) * Math.abs(position) * 3600f);
                                }
                            }
                        }
                    }
                }


                RecyclerView recyclerView = page.findViewById(R.id.recy_noti);
                if (recyclerView!=null && recyclerView.getVisibility()==View.VISIBLE && recyclerView.getAdapter()!=null){
                    for(int i=recyclerView.getChildCount()-1; i>=0; i--) {
                        View view = recyclerView.getChildAt(i);
                        if (view!=null) {
                                // Deeper rows move further, fanning the list out opposite the
                                // swipe. With transX 540, child 0 moves −540 and child 1 moves
                                // −810. The value depends only on i, so the reverse loop order
                                // does not change the result.
                                float translationX = -transX / 2 * (i+2);
                                view.setTranslationX(translationX);
                        }
                    }
                }

                View asAppLayout = page.findViewById(R.id.ser_apps_layout);
                if (asAppLayout!=null && asAppLayout.getVisibility()==View.VISIBLE){
                    asAppLayout.setScaleX(1.0F - Math.abs(position));
                    asAppLayout.setScaleY(1.0F - Math.abs(position));
                    asAppLayout.setRotation(Math.abs(position) * Math.abs(position) * Math.abs(position) * 3600f);
                }

                View contactLayout = page.findViewById(R.id.ser_contact_layout);
                // The contact views move opposite to the page offset, and the search text moves
                // with it, so the two drift apart during a swipe.
                if (contactLayout!=null && contactLayout.getVisibility()==View.VISIBLE) contactLayout.setTranslationX(-transX);

                View txtSearch = page.findViewById(R.id.txt_search_page);
                if (txtSearch!=null && txtSearch.getVisibility()==View.VISIBLE) txtSearch.setTranslationX(+transX);
                View noContact = page.findViewById(R.id.no_permission_contact_serach);
                if (noContact!=null && noContact.getVisibility()==View.VISIBLE) noContact.setTranslationX(-transX);

            }
        }

        // Pages at least one width away are made invisible and collapsed, so off-screen neighbours
        // never show.
        if (position <= -1.0F || position >= 1.0F) {
            page.setAlpha(0.0F);
            page.setScaleX(0.0f);
            page.setScaleY(0.0f);
        } else if (position <= 0.f || position < 1.0f) {
            // The page moves vertically against its horizontal offset; for example, height 1920 at
            // 0.25 gives −480.
            page.setTranslationY(-height * position);
            // Scale runs from 1.0 at centre to 0.9 at ±1; at 0.5 it is 0.9 + 0.1 × 0.5 = 0.95.
            // Alpha falls linearly over the same range, reaching 0.5 there.
            float scale = 0.9f + ((1.0f - 0.9f) * (1.0f - Math.abs(position)));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1.0f - Math.abs(position));
        }

    }
}
