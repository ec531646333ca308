// Stand-in for com.tumblr.backboard's Performer, which no registry serves: only the members this module calls.
package com.tumblr.backboard.performer;

import android.util.Property;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Sets a property of its target view to the value of the spring it listens to.
 */
public class Performer extends SimpleSpringListener {
    private View target;
    private Property<View, Float> property;

    public Performer(View target, Property<View, Float> property) {
        this.target = target;
        this.property = property;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public Property<View, Float> getProperty() {
        return property;
    }

    public void setProperty(Property<View, Float> property) {
        this.property = property;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        if (target != null) property.set(target, (float) spring.getCurrentValue());
    }
}
