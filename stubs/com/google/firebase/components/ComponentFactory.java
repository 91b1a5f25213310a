// Stand-in for Firebase's ComponentFactory (Firebase can't run here).
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
