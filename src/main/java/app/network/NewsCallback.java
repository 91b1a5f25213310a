/*
 * One callback type serving four unrelated callers; each method casts the shared target to what it
 * expects. invokeRemote treats it as nullable options for a one-way binder call to the telemetry
 * service. setVolume treats it as a music screen's audio manager. onResponse and onFailure treat
 * it as a news screen, whose progress bar, error view and list adapter they update. A method
 * called with a target of the wrong type fails with ClassCastException.
 */
package app.network;

import B3.TelemetryStub;
import B3.TelemetryStubInfo;
import com.google.android.gms.tasks.TaskCompletionSource;

import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.models.NewsResponse;
import zennotec.launcher.orbitui.ui.customs.VolumeListener;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import p3.ConnectionCallbacks;

import q3.ParcelableOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.home.ListAdapter;

public final class NewsCallback implements ConnectionCallbacks, VolumeListener, Callback {
    public final Object target;

    public NewsCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void invokeRemote(Object service, Object taskCompletionSource) {
        try {
            // The service must be a TelemetryServiceClient, whose service interface is a
            // ClientTelemetryProxy.
            TelemetryServiceClient client = (TelemetryServiceClient) service;
            TaskCompletionSource taskSource = (TaskCompletionSource) taskCompletionSource;
            TelemetryStub telemetryStub = (ClientTelemetryProxy) client.getService();
            Parcel obtain = Parcel.obtain();
            // The interface token lets the receiving side check the descriptor before reading the
            // parcel.
            obtain.writeInterfaceToken(telemetryStub.descriptor);
            int i = TelemetryStubInfo.marker;
            ParcelableOptions parcelableOptions = (ParcelableOptions) this.target;
            // A leading 0 or 1 tells the receiver whether an options object follows, so null
            // options are sent as just the 0.
            if (parcelableOptions == null) {
                obtain.writeInt(0);
            } else {
                obtain.writeInt(1);
                parcelableOptions.writeToParcel(obtain, 0);
            }
            try {
                // Transaction code 1 with flag 1 (FLAG_ONEWAY) sends without waiting, which is why
                // the reply parcel is null.
                telemetryStub.remote.transact(1, obtain, null, 1);
            } finally {
                // The request parcel is recycled even when transact throws.
                obtain.recycle();
            }
            // The task completes once the call is sent, with no result value.
            taskSource.setResult(null);
        } catch (Throwable th) {
            // Any failure, including checked RemoteException, is rethrown unchanged through
            // sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void setVolume(int volume) {
        ((NorlaToActivity) this.target).audioManager.setStreamVolume(3, volume, 0);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        NewsActivity activity = (NewsActivity) this.target;
        activity.progressBar.setVisibility(View.GONE);
        Log.e("NewsActivity", "Network error", t);
        activity.errorView.setVisibility(View.VISIBLE);

        // The generic message is replaced by a timeout or no-internet message when the exception
        // type matches. Both the error view and a toast show the chosen text.
        String msg = activity.getString(R.string.news_error_generic);
        if (t instanceof SocketTimeoutException) {
            msg = activity.getString(R.string.news_error_timeout);
        } else if (t instanceof UnknownHostException) {
            msg = activity.getString(R.string.news_error_no_internet);
        }

        activity.errorText.setText(msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        NewsActivity activity = (NewsActivity) this.target;
        activity.progressBar.setVisibility(View.GONE);
        // An HTTP success with a null body falls to the "Error: code" branch below, as does any
        // non-2xx status.
        if (response.isSuccessful() && response.body() != null) {
            NewsResponse newsResponse = (NewsResponse) response.body();
            // "null" is logged when the payload has no data list.
            String dataInfo = newsResponse.getData() != null ? String.valueOf(newsResponse.getData().size()) : "null";

            Log.d("NewsActivity", "Fetch Success: " + newsResponse.isSuccess() + ", Data size: " + dataInfo);

            // A body with success false or no data is reported as invalid data, even when the HTTP
            // call succeeded.
            if (newsResponse.isSuccess() && newsResponse.getData() != null) {
                List<NewsArticle> articles = newsResponse.getData();
                if (articles.isEmpty()) {
                    Log.w("NewsActivity", "Received empty article list");
                    activity.errorView.setVisibility(View.VISIBLE);
                    activity.errorText.setText(R.string.news_error_empty);
                } else {
                    activity.errorView.setVisibility(View.GONE);

                    ListAdapter adapter = activity.adapter;
                    // The adapter's list (source, in its news mode) is replaced by reference and
                    // then redrawn.
                    adapter.source = articles;
                    adapter.notifyDataSetChanged();
                }
            } else {
                Log.e("NewsActivity", "API Success but data invalid");
                activity.errorView.setVisibility(View.VISIBLE);
                activity.errorText.setText(R.string.news_error_invalid_data);
            }
        } else {
            Log.e("NewsActivity", "Response failed: " + response.code() + ", Body: " + response.errorBody());
            activity.errorView.setVisibility(View.VISIBLE);
            // The raw status code is shown, for example "Error: 404".
            activity.errorText.setText("Error: " + response.code());
        }
    }

    // Rethrows checked exceptions from the binder call without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased. The original
        // throwable is thrown as is, and the declared return lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
