/*
 * Animates launcher pages while the ViewPager scrolls, driven by the position it passes, which is
 * 0 for the centered page and -1 or 1 for a page one full width away. Each call looks up known
 * child views of the page by id and treats every one as optional, so a page that lacks a view
 * simply skips that step. At position 0 it resets the offsets and scales it changes. Between -1
 * and 1 it lowers the hotseat, shrinks grid icons and the search layout, slides notification rows
 * and search panels sideways, then moves, shrinks and fades the whole page. Beyond that range it
 * hides the page.
 */
package art.launcher.yenilauncherprime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class LauncherPageTransformer  implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // width and height carry the sign of position, so every sideways or vertical shift below
        // reverses with the scroll direction.
        float width = pageWidth * position;
        float height = pageHeight * position;
        // Distance from the center in pages: 0 at rest, close to 1 one page away.
        float alphaFactor = Math.abs(position);

        if (position <= -1 || position >= 1) {
            // Off-screen pages are hidden below.
        } else if (position == 0) {

            // On a settled page every offset and scale that the moving branch sets is undone, so a
            // swipe that stopped partway leaves nothing behind.
            ViewGroup hotseat = ((ViewGroup) page.findViewById(R.id.hotseat));
            if (hotseat != null) {
                hotseat.setTranslationY(0);
            }

            AppsCustomizePagedView appsCustomizePagedView = ((AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content));
            if (appsCustomizePagedView != null && Launcher.getLauncher(page.getContext()).bottomBar != null) {
                // Only the drawer page at the bottom bar's selected index is touched, and the
                // other drawer pages keep whatever scale they had.
                View v = appsCustomizePagedView.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                if (v != null) {
                    if (v instanceof AppsPageView) {
                        AppsRecyclerView appGridView = ((AppsPageView) v).appsRecyclerView;
                        if (appGridView != null) {
                            if (appGridView.getAdapter() != null) {
                                int childCount = appGridView.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View childAt = appGridView.getChildAt(i);
                                    if (childAt != null) {
                                        childAt.setScaleX(1f);
                                        childAt.setScaleY(1f);
                                    }
                                }
                            }
                        }
                    }
                }

            }

            RecyclerView notiView = ((RecyclerView) page.findViewById(R.id.recy_noti));
            if (notiView != null) {
                if (notiView.getAdapter() != null) {
                    for (int i = notiView.getChildCount() - 1; i >= 0; i--) {
                        View childAt = notiView.getChildAt(i);
                        if (childAt != null) {
                            childAt.setTranslationX(0);
                        }
                    }
                }
            }

            View sal = page.findViewById(R.id.ser_apps_layout);
            if (sal != null) {
                sal.setScaleX(1.0f);
                sal.setScaleY(1.0f);
            }
            View contactSearchView = page.findViewById(R.id.ser_contact_layout);
            if (contactSearchView != null) {
                if (contactSearchView.getVisibility() == View.VISIBLE) {
                    contactSearchView.setTranslationX(0);
                }
            }

            View txtSearchView = page.findViewById(R.id.txt_search_page);
            if (txtSearchView != null) {
                if (txtSearchView.getVisibility() == View.VISIBLE) {
                    txtSearchView.setTranslationX(0);
                }
            }

            View noPermissionSearchView = page.findViewById(R.id.no_permission_contact_serach);
            if (noPermissionSearchView != null) {
                if (noPermissionSearchView.getVisibility() == View.VISIBLE) {
                    noPermissionSearchView.setTranslationX(0);
                }
            }

        } else {

            // Example: pageHeight 1600 at position 0.5 gives height 800, so the hotseat drops 200
            // px, while at -0.5 it rises 200 px.
            ViewGroup hotseatItem = ((ViewGroup) page.findViewById(R.id.hotseat));
            if (hotseatItem != null) {
                if (hotseatItem.getVisibility() == View.VISIBLE) {
                    hotseatItem.setTranslationY(height / 4);
                }
            }

            AppsCustomizePagedView appsCustomizePagedView = ((AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content));
            if (appsCustomizePagedView != null && Launcher.getLauncher(page.getContext()).bottomBar != null) {
                View v = appsCustomizePagedView.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                if (v != null) {
                    if (v instanceof AppsPageView) {
                        AppsRecyclerView appGridView = ((AppsPageView) v).appsRecyclerView;
                        if (appGridView != null) {
                            if (appGridView.getVisibility() == View.VISIBLE) {
                                if (appGridView.getAdapter() != null) {
                                    int childCount = appGridView.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View childAt = appGridView.getChildAt(i);
                                        if (childAt != null) {
                                            // Icons shrink with distance, so at position 0.25 each
                                            // laid-out cell is scaled to 0.75.
                                            childAt.setScaleX(1 - Math.abs(position));
                                            childAt.setScaleY(1 - Math.abs(position));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            RecyclerView notiView = ((RecyclerView) page.findViewById(R.id.recy_noti));
            if (notiView != null) {
                if (notiView.getVisibility() == View.VISIBLE) {
                    if (notiView.getAdapter() != null) {
                        for (int i = notiView.getChildCount() - 1; i >= 0; i--) {
                            View childAt = notiView.getChildAt(i);
                            if (childAt != null) {
                                // Rows are staggered by index: with pageWidth 1080 at position
                                // 0.5, width is 540, so row 0 shifts -540 px and row 1 shifts -810
                                // px.
                                childAt.setTranslationX(-(width / 2) * (i + 2));
                            }
                        }
                    }
                }
            }

            View sal = page.findViewById(R.id.ser_apps_layout);
            if (sal != null) {
                if (sal.getVisibility() == View.VISIBLE) {
                    sal.setScaleX(1 - Math.abs(position));
                    sal.setScaleY(1 - Math.abs(position));
                }
            }

            // The contact and no-permission panels shift by -width, and the text search panel
            // shifts by +width, so they part in opposite directions.
            View contactSearchView = page.findViewById(R.id.ser_contact_layout);
            if (contactSearchView != null) {
                if (contactSearchView.getVisibility() == View.VISIBLE) {
                    contactSearchView.setTranslationX(-width);
                }
            }

            View txtSearchView = page.findViewById(R.id.txt_search_page);
            if (txtSearchView != null) {
                if (txtSearchView.getVisibility() == View.VISIBLE) {
                    txtSearchView.setTranslationX(width);
                }
            }

            View noPermissionSearchView = page.findViewById(R.id.no_permission_contact_serach);
            if (noPermissionSearchView != null) {
                if (noPermissionSearchView.getVisibility() == View.VISIBLE) {
                    noPermissionSearchView.setTranslationX(-width);
                }
            }
        }

        // Off-screen pages are hidden through zero alpha and scale, and their visibility is left
        // unchanged.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
            page.setScaleX(0);
            page.setScaleY(0);
        } else if (position <= 0 || position < 1) {
            // Reached for every position strictly between -1 and 1: at 0.5 the page moves up by
            // half its height, and at -0.5 it moves down by the same amount.
            page.setTranslationY(-pageHeight * position);
            // Scale runs from 1.0 at the center to 0.9 one page away; position 0.5 gives 0.9 + 0.5
            // * 0.1 = 0.95, with alpha 0.5.
            float scaleFactor = 0.9f + (1.0f - alphaFactor) * (1.0f - 0.9f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(1 - alphaFactor);
        }
    }
}
