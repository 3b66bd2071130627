// Stand-in for eightbitlab BlurView 1.x (eightbitlab.com.blurview), which no registry here serves:
// the fluent settings returned by BlurView.setupWith(...).
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;

public interface BlurViewFacade {

    // Drawn under the captured views (usually the window background).
    BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable);

    BlurViewFacade setBlurAlgorithm(BlurAlgorithm algorithm);

    BlurViewFacade setBlurRadius(float radius);

    BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix);
}
