package com.bumptech.glide;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * App helper (parked in this package by the shrinker, not Glide API): after a search setting
 * changes, the search page is told to reload its lists.
 */
public final class ContextTasks {
    public static void start(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
    }
}
