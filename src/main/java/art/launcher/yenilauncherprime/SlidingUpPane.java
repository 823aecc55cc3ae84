/*
 * A sliding-up panel layout that tells an optional listener whenever its panel height is read as
 * under 50 pixels, and otherwise behaves as the library layout.
 */
package art.launcher.yenilauncherprime;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class SlidingUpPane extends SlidingUpPanelLayout {

    public interface PaneHeightListener {
        public void onPanelTooSmall();
    }
    private  PaneHeightListener paneHeightListener;

    public SlidingUpPane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getPanelHeight() {
        try {
            // The check runs on every height read; any exception from the call, such as when no
            // listener is set, is printed, and the height is still returned.
            if (super.getPanelHeight() < 50) {
                paneHeightListener.onPanelTooSmall();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.getPanelHeight();
    }

    public void setOnPaneHeightListner(PaneHeightListener listener) {
        paneHeightListener = listener;
    }

    @Override
    public void setPanelHeight(int height) {
        super.setPanelHeight(height);
    }



}
