/*
 * Animates home pages as a ViewPager scrolls, driven by each page's offset, where 0 is the centred
 * page and -1 or 1 is a page one full width to either side. Pages inside that range get inner
 * effects on whichever of the hotseat, the selected apps grid, the notification list and the
 * search views they contain. A page exactly at 0 has those effects reset. The page itself is then
 * shifted vertically, shrunk towards 0.9 and faded by its offset, while pages at or beyond one
 * width away are hidden with zero alpha and zero scale.
 */
package art.launcher.yenilauncherprime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class HomePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Both sizes are in pixels, and each translation below is one page size multiplied by the
        // offset.
        final int pageWidth = page.getWidth();
        final int pageHeight = page.getHeight();
        // Example: a width of 1080 at position 0.25 gives translationX 270.
        float translationX = pageWidth * position;
        float translationY = pageHeight * position;
        // One full turn per page width: position 0.25 gives -90 degrees and -0.5 gives 180.
        float rotation = position * -360.0F;
        // Inner effects run only for pages strictly between one width to the left and one to the
        // right, so pages at or past those bounds skip them.
        if (!(position <= -1.0F || position >= 1.0F)) {
            // The settled page gets its inner effects cleared, so nothing stays rotated or shifted
            // once the scroll ends.
            if (position == 0.0F) {
                ViewGroup hotseat=(ViewGroup)page.findViewById(R.id.hotseat);
                if(hotseat!=null){
                    hotseat.setTranslationY(0.0F);
                }

                AppsCustomizePagedView appsPane = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
                if (appsPane != null) {
                    // The bottom bar's selected index picks the page of the apps pane whose grid
                    // is reset; without a bottom bar the grid is left alone.
                    if(Launcher.getLauncher(page.getContext()).bottomBar!=null){
                      View appspagerView= appsPane.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                        if(appspagerView!=null) {
                            if (appspagerView instanceof AppsPageView) {
                                AppsRecyclerView appGridView = ((AppsPageView) appspagerView).appsRecyclerView;
                                if(appGridView!=null) {
                                    if(appGridView.getAdapter()!=null) {
                                        int childCount = appGridView.getChildCount();

                                        // Only children attached to the grid at this moment are
                                        // reset.
                                        for (int i = 0; i < childCount; ++i) {
                                            View childView = appGridView.getChildAt(i);

                                            if (childView != null) {


                                                childView.setRotationX(0.0F);


                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }

                }
                RecyclerView recy_noti = (RecyclerView) page.findViewById(R.id.recy_noti);
                if (recy_noti != null) {
                    if(recy_noti.getAdapter()!=null) {
                        int childCount = recy_noti.getChildCount();

                        // Resets the notification rows shifted in the scrolling branch; running
                        // the loop backwards does not change the result.
                        for (int i = childCount - 1; i >= 0; --i) {
                            View childView = recy_noti.getChildAt(i);

                            if (childView != null) {


                                childView.setTranslationX(0.0F);


                            }
                        }
                    }
                }


                View appsLayout = page.findViewById(R.id.ser_apps_layout);
                if (appsLayout != null) {

                    appsLayout.setRotationX(0.0F);

                }
                View serContactLayout = page.findViewById(R.id.ser_contact_layout);
                if (serContactLayout != null) {
                    // Unlike the apps layout above, these search views are reset only while
                    // visible, which matches the scrolling branch that moves only visible ones.
                    if (serContactLayout.getVisibility() == View.VISIBLE) {
                        serContactLayout.setTranslationX(0.0F);
                    }

                }

                View searchPageText = page.findViewById(R.id.txt_search_page);
                if (searchPageText != null) {
                    if (searchPageText.getVisibility() == View.VISIBLE) {
                        searchPageText.setTranslationX(0.0F);
                    }

                }

                View noPermission = page.findViewById(R.id.no_permission_contact_serach);
                if (noPermission != null) {
                    if (noPermission.getVisibility() == View.VISIBLE) {
                        noPermission.setTranslationX(0.0F);
                    }

                }
            } else {

                ViewGroup hotseat=(ViewGroup)page.findViewById(R.id.hotseat);
                // The hotseat moves a quarter of the page height times the offset: a height of
                // 1600 at position 0.5 gives 200 px.
                if(hotseat!=null&&hotseat.getVisibility()==View.VISIBLE){
                    hotseat.setTranslationY(translationY/4);
                }
                AppsCustomizePagedView appsPane = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
                if (appsPane != null) {
                    if (Launcher.getLauncher(page.getContext()).bottomBar != null) {
                        View appspagerView = appsPane.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                        if (appspagerView != null) {
                            if (appspagerView instanceof AppsPageView) {
                                AppsRecyclerView appGridView = ((AppsPageView) appspagerView).appsRecyclerView;
                                if (appGridView != null) {
                                    // Unlike the reset branch, this branch rotates the grid's
                                    // children only while the grid is visible.
                                    if (appGridView.getVisibility() == View.VISIBLE) {
                                        if (appGridView.getAdapter() != null) {
                                            int childCount = appGridView.getChildCount();

                                            for (int i = 0; i < childCount; ++i) {
                                                View childView = appGridView.getChildAt(i);

                                                if (childView != null) {
                                                    int width = childView.getWidth();
                                                    int height = childView.getHeight();
                                                    // The pivot is set explicitly to the child's centre,
                                                    // so the X-axis rotation flips the child about its
                                                    // own horizontal midline.
                                                    childView.setPivotX(0.5F * (float) width);
                                                    childView.setPivotY(0.5F * (float) height);

                                                    childView.setRotationX(rotation);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                RecyclerView recy_noti = (RecyclerView) page.findViewById(R.id.recy_noti);
                if (recy_noti != null && recy_noti.getVisibility() == View.VISIBLE) {
                    if (recy_noti.getAdapter() != null) {
                        int childCount = recy_noti.getChildCount();

                        for (int i = childCount - 1; i >= 0; --i) {
                            View childView = recy_noti.getChildAt(i);

                            if (childView != null) {


                                // Each row moves against the scroll, and further the lower it
                                // sits: a width of 1080 at position 0.1 gives translationX 108, so
                                // row 0 moves -108 px and row 3 moves -270 px.
                                childView.setTranslationX(-(translationX / 2) * (i + 2));


                            }
                        }
                    }
                }

                View appsLayout = page.findViewById(R.id.ser_apps_layout);
                if (appsLayout != null) {
                    if (appsLayout.getVisibility() == View.VISIBLE) {
                        int width = appsLayout.getWidth();
                        int height = appsLayout.getHeight();
                        appsLayout.setPivotX(0.5F * (float) width);
                        appsLayout.setPivotY(0.5F * (float) height);

                        // Rotates the whole search apps layout by the same angle as the grid rows.
                        appsLayout.setRotationX(rotation);

                    }

                }
                View serContactLayout = page.findViewById(R.id.ser_contact_layout);
                if (serContactLayout != null) {
                    if (serContactLayout.getVisibility() == View.VISIBLE) {
                        // The contact layout and the no-permission view move against the scroll by
                        // a full offset, while the search text moves with it, so the views slide
                        // apart.
                        serContactLayout.setTranslationX(-translationX);
                    }
                }

                View searchPageText = page.findViewById(R.id.txt_search_page);
                if (searchPageText != null) {
                    if (searchPageText.getVisibility() == View.VISIBLE) {
                        searchPageText.setTranslationX(translationX);
                    }
                }
                View noPermission = page.findViewById(R.id.no_permission_contact_serach);
                if (noPermission != null) {
                    if (noPermission.getVisibility() == View.VISIBLE) {
                        noPermission.setTranslationX(-translationX);
                    }

                }
            }
        }
        // Positions of exactly -1 or 1 are hidden too, so only a page strictly inside the range
        // stays visible.
        if (position <= -1.0F || position >= 1.0F) {

            page.setAlpha(0.0F);

            page.setScaleX(0.0F);
            page.setScaleY(0.0F);

        } else {
            if (position <= 0.0F || position < 1.0F) {
                // Shifts the page vertically against its offset: position 0.5 on a 1000 px tall
                // page gives -500, and -0.5 gives 500.
                page.setTranslationY(-position * pageHeight);
                // Scale between 0.9 at the edges and 1.0 at the center
                final float scale = 0.9f + (1 - Math.abs(position)) * (1.0f - 0.9f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                // Fades linearly with distance from the centre: position 0.5 gives scale 0.95 and
                // alpha 0.5.
                page.setAlpha(1.0F - Math.abs(position));
            }
        }
    }
}
