/*
 * Animates launcher pages during a ViewPager swipe with a card-turn effect on drawer icons.
 * ViewPager passes each page its offset: 0 when centred and ±1 one page away. Pages in motion
 * slide vertically, shrink toward 90% and fade. Inside them the hotseat and the search-apps layout
 * drift vertically, notification rows and search widgets slide sideways, and each visible icon of
 * the drawer page selected by the bottom bar is shifted and turned about the vertical axis. At
 * exactly 0 all of these are reset, and pages one or more away are collapsed to zero scale and
 * alpha.
 */
package art.launcher.yenilauncherprime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class RotatingPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float pageOffset) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        float translationX = pageOffset * pageWidth;
        float translationY = pageOffset * pageHeight;

        // Far pages keep their inner views unchanged; only the page itself is hidden further down.
        if (pageOffset <= -1 || pageOffset >= 1) {
        }
        else if (pageOffset == 0) {
            // Clears each inner offset and rotation the swipe branch sets, so a settled page looks
            // untouched.
            ViewGroup hotseat = (ViewGroup) page.findViewById(R.id.hotseat);
            if (hotseat != null && hotseat.getVisibility() == View.VISIBLE) {
                hotseat.setTranslationY(0f);
            }
            AppsCustomizePagedView appsPane = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
            if (appsPane != null && Launcher.getLauncher(page.getContext()).bottomBar != null) {
                // Only the drawer page at the bottom bar's selected index is reset or turned.
                View curPage = appsPane.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                if (curPage != null && curPage instanceof AppsPageView) {
                    AppsRecyclerView appRecyview = ((AppsPageView) curPage).appsRecyclerView;
                    if (appRecyview != null && appRecyview.getAdapter() != null) {
                        int total = appRecyview.getChildCount();
                        for (int i = 0; i < total; i++) {
                            View viewC = appRecyview.getChildAt(i);
                            if (viewC != null) {
                                viewC.setTranslationX(0f);
                                viewC.setRotationY(0);
                            }
                        }
                    }
                }
            }
            RecyclerView recyNoti = (RecyclerView) page.findViewById(R.id.recy_noti);
            if (recyNoti != null && recyNoti.getAdapter() != null) {
                for (int i = recyNoti.getChildCount() - 1; i >= 0; i--) {
                    View viewItem = recyNoti.getChildAt(i);
                    if (viewItem != null) {
                        viewItem.setTranslationX(0f);
                    }
                }
            }

            View layout = page.findViewById(R.id.ser_apps_layout);
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                layout.setTranslationY(0);
            }

            View view = page.findViewById(R.id.ser_contact_layout);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setTranslationX(0);
            }
            View txt = page.findViewById(R.id.txt_search_page);
            if (txt != null && txt.getVisibility() == View.VISIBLE) {
                txt.setTranslationX(0);
            }
            View txtPer = page.findViewById(R.id.no_permission_contact_serach);
            if (txtPer != null && txtPer.getVisibility() == View.VISIBLE) {
                txtPer.setTranslationX(0);
            }
        }
        else {
            ViewGroup hotseat = (ViewGroup) page.findViewById(R.id.hotseat);
            if (hotseat != null && hotseat.getVisibility() == View.VISIBLE) {
                // Offset 0.4 on a 2000 px page moves the hotseat 200 px.
                hotseat.setTranslationY(translationY / 4);
            }
            AppsCustomizePagedView appsPane = (AppsCustomizePagedView) page.findViewById(R.id.apps_customize_pane_content);
            if (appsPane != null && Launcher.getLauncher(page.getContext()).bottomBar != null) {
                View curPage = appsPane.getPageAt(Launcher.getLauncher(page.getContext()).bottomBar.getSelectedIndex());
                if (curPage != null && curPage instanceof AppsPageView) {
                    AppsRecyclerView appRecyview = ((AppsPageView) curPage).appsRecyclerView;
                    if (appRecyview != null && appRecyview.getVisibility() == View.VISIBLE && appRecyview.getAdapter() != null) {
                        int total = appRecyview.getChildCount();
                        for (int i = 0; i < total; i++) {
                            View viewC = appRecyview.getChildAt(i);
                            if (viewC != null) {
                                // The shift runs against the swipe by the offset's share of the
                                // icon width: offset -0.5 with a 200 px icon gives +100 px.
                                float xPt = -pageOffset * viewC.getWidth();

                                viewC.setTranslationX(xPt);

                                float rot;

                                // Each item turns around its left or right edge depending on the swipe direction.
                                if (pageOffset <= 0) {
                                    viewC.setPivotX(0);
                                    rot = +90f;
                                }
                                else if (pageOffset <= 1) {
                                    viewC.setPivotX(viewC.getWidth());
                                    rot = -90f;
                                }
                                else {
                                    continue;
                                }
                                // Offset -0.5 pivots on the left edge and turns 45 degrees, and
                                // offset 0.5 pivots on the right edge and turns -45. Near ±1 the
                                // icon is edge-on at 90 degrees.
                                float rotationY = rot * Math.abs(pageOffset);
                                viewC.setRotationY(rotationY);
                            }
                        }
                    }
                }
            }
            RecyclerView recyNoti = (RecyclerView) page.findViewById(R.id.recy_noti);
            if (recyNoti != null && recyNoti.getVisibility() == View.VISIBLE && recyNoti.getAdapter() != null) {
                for (int i = recyNoti.getChildCount() - 1; i >= 0; i--) {
                    View viewItem = recyNoti.getChildAt(i);
                    if (viewItem != null) {
                        // Row i moves (i + 2) halves of translationX against the swipe: with
                        // translationX 500, row 0 moves -500 and row 1 -750.
                        viewItem.setTranslationX(-(translationX / 2) * (i + 2));
                    }
                }
            }

            View layout = page.findViewById(R.id.ser_apps_layout);
            if (layout != null && layout.getVisibility() == View.VISIBLE) {
                // The search-apps layout moves the full vertical share, unlike the hotseat's
                // quarter.
                layout.setTranslationY(translationY);
            }

            View view = page.findViewById(R.id.ser_contact_layout);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                // The contact list and the permission text move against the swipe, and the search
                // title moves with it.
                view.setTranslationX(-translationX);
            }
            View txt = page.findViewById(R.id.txt_search_page);
            if (txt != null && txt.getVisibility() == View.VISIBLE) {
                txt.setTranslationX(translationX);
            }
            View txtPer = page.findViewById(R.id.no_permission_contact_serach);
            if (txtPer != null && txtPer.getVisibility() == View.VISIBLE) {
                txtPer.setTranslationX(-translationX);
            }
        }

        // Pages fully off screen are hidden; the others slide vertically, shrink and fade.
        if (pageOffset <= -1 || pageOffset >= 1) {
            page.setAlpha(0);
            page.setScaleX(0);
            page.setScaleY(0);
        }
        else if (pageOffset <= 0 || pageOffset < 1) {
            // Offset 0.3 on a 2000 px page lifts it 600 px; negative offsets move it down.
            page.setTranslationY(-pageOffset * page.getHeight());
            // Scale goes from 1 at rest to 0.95 at half a page and toward 0.9 at one page, while
            // alpha drops from 1 to 0 over the same range.
            float scaleFactor = 0.9f + (1 - Math.abs(pageOffset)) * (1 - 0.9f);
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setAlpha(1 - Math.abs(pageOffset));
        }
    }

}
