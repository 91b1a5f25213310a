// Stand-in for Firebase A/B Testing's registrar (Firebase can't run here), under the member name the
// shrinker left: a builds the A/B testing component, which here holds nothing.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

public class AbtRegistrar {
    public static Object a(ComponentContainer container) {
        return new Object();
    }
}
