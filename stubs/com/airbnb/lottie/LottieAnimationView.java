// Stand-in for Lottie's LottieAnimationView; not the real library. An ImageView whose
// setScale scales it.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScale(float scale) {
        // Scales the view itself, unlike Lottie, which scales the animation inside the view.
        setScaleX(scale);
        setScaleY(scale);
    }
}
