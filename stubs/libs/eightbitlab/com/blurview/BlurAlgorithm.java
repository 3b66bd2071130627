// Stand-in for eightbitlab BlurView 1.x (eightbitlab.com.blurview), which no registry here serves:
// what BlurView applies to its copy of the background.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {

    // Returns the processed bitmap (may be the same object).
    Bitmap blur(Bitmap bitmap, float blurRadius);
}
