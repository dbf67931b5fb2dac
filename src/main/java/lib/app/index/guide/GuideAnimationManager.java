/*
 * Runs the index guide's looping animations. One process-wide instance holds a single rotation
 * animator, so each new binding replaces the previous one. The hand's frame animation is only
 * started.
 */
package lib.app.index.guide;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;

import com.io.index.view.IndexCircleLayout;

public class GuideAnimationManager {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * build only one instance.
     */
    public static GuideAnimationManager instance;

    public ObjectAnimator circleAnimator;

    public static synchronized GuideAnimationManager getInstance() {
        if (instance == null) {
            instance = new GuideAnimationManager();
        }
        return instance;
    }

    public void bindCircleLayout(IndexCircleLayout layout) {
        // Cancelling comes before the null check, so binding null stops the current rocking
        // without starting a new one.
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (layout == null) {
            return;
        }
        // Rocks the layout between -10 and 10 degrees, taking 600 ms each way and reversing until
        // the next bind cancels it.
        circleAnimator = ObjectAnimator.ofFloat(layout, "rotation", -10f, 10f);
        circleAnimator.setDuration(600);
        circleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        circleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        circleAnimator.start();
    }

    public void bindHandAnimation(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.start();
        }
    }
}
