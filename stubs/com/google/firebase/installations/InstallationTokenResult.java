// Stand-in for Firebase Installations' token result (Firebase can't run here).
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
    public abstract String getToken();
}
