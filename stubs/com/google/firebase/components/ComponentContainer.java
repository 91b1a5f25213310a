// Stand-in for Firebase's ComponentContainer (Firebase can't run here): where a component factory
// looks up what it needs; nothing is registered here.
package com.google.firebase.components;

public interface ComponentContainer {
}
