// Stand-in for eightbitlab BlurView 1.x (eightbitlab.com.blurview.RenderScriptBlur), which no registry here
// serves. RenderScript is not used: this algorithm does NOT blur, it hands the background copy back as it is
// (BlurView shows it downscaled and dimmed).
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float blurRadius) {
        return bitmap;
    }
}
