// Stand-in for Firebase Realtime Database's registrar (Firebase can't run here), under the member name
// the shrinker left: a builds the database component, which here holds nothing.
package com.google.firebase.database;

import com.google.firebase.components.ComponentContainer;

public class DatabaseRegistrar {
    public static Object a(ComponentContainer container) {
        return new Object();
    }
}
