package cn.braletor.ott.lib.utils;

import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

/**
 * The bounce a list gives when a key would move focus past its bottom edge.
 */
public class SpringUtil {
    private static final Spring spring = SpringSystem.create().createSpring()
            .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
    private static final Performer performer = new Performer(null, View.TRANSLATION_Y);
    private static View target;

    /** Drops the view 5 pixels and springs it back. */
    public static void handleDownEdge(View view) {
        if (view == null) return;
        if (target != view) {
            spring.setCurrentValue(spring.getEndValue()).setAtRest();
            spring.removeAllListeners();
            performer.setTarget(view);
            target = view;
            spring.addListener(performer);
        }
        spring.setCurrentValue(5).setEndValue(0);
    }
}
