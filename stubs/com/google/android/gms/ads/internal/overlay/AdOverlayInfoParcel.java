// Stand-in for AdMob's AdOverlayInfoParcel (AdMob can't run here): the description of a
// full-screen ad overlay, kept as read from its parcel (SavedStateCreator kind 14).
package com.google.android.gms.ads.internal.overlay;

import android.os.IBinder;

import content.ContentState;
import filters.FilterState;
import options.ViewOptions;

public final class AdOverlayInfoParcel {
    public final ContentState contentState;
    public final IBinder clientBinder;
    public final IBinder listenerBinder;
    public final IBinder webViewBinder;
    public final IBinder eventBinder;
    public final String baseUrl;
    public final boolean customClose;
    public final String html;
    public final IBinder overlayBinder;
    public final int orientation;
    public final int overlayType;
    public final String url;
    public final FilterState filterState;
    public final String debugSignals;
    public final ViewOptions viewOptions;
    public final IBinder gmsgBinder;
    public final String requestId;
    public final String correlationId;
    public final String format;
    public final IBinder loggerBinder;
    public final IBinder handlerBinder;
    public final IBinder storeBinder;
    public final boolean offline;

    public AdOverlayInfoParcel(ContentState contentState, IBinder clientBinder, IBinder listenerBinder, IBinder webViewBinder, IBinder eventBinder, String baseUrl, boolean customClose, String html, IBinder overlayBinder, int orientation, int overlayType, String url, FilterState filterState, String debugSignals, ViewOptions viewOptions, IBinder gmsgBinder, String requestId, String correlationId, String format, IBinder loggerBinder, IBinder handlerBinder, IBinder storeBinder, boolean offline) {
        this.contentState = contentState;
        this.clientBinder = clientBinder;
        this.listenerBinder = listenerBinder;
        this.webViewBinder = webViewBinder;
        this.eventBinder = eventBinder;
        this.baseUrl = baseUrl;
        this.customClose = customClose;
        this.html = html;
        this.overlayBinder = overlayBinder;
        this.orientation = orientation;
        this.overlayType = overlayType;
        this.url = url;
        this.filterState = filterState;
        this.debugSignals = debugSignals;
        this.viewOptions = viewOptions;
        this.gmsgBinder = gmsgBinder;
        this.requestId = requestId;
        this.correlationId = correlationId;
        this.format = format;
        this.loggerBinder = loggerBinder;
        this.handlerBinder = handlerBinder;
        this.storeBinder = storeBinder;
        this.offline = offline;
    }
}
