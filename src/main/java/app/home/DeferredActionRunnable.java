/*
 * Runs one of several unrelated deferred actions, chosen by step, against a target whose type
 * depends on that step. The actions open settings or the dialer, restore home screen animations,
 * toggle the flashlight, filter search suggestions, show a search popup, launch a voice assistant,
 * load widgets, start a realtime config connection, fade in the news panel or tick the clock. The
 * caller must pair each step with the matching target type, since every branch casts target
 * directly and a mismatch throws ClassCastException.
 */
package app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import zennotec.launcher.orbitui.ui.AppListLoader;
import weatherwidget.WeatherClockFragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.Date;
import java.util.Iterator;

public final class DeferredActionRunnable implements Runnable {

	/**
	 * Selects the branch in run; any value outside 0 to 9 runs the clock tick.
	 */
	public final int step;
	public final Object target;

	public DeferredActionRunnable(Object target, int step) {
		this.step = step;
		this.target = target;
	}

	@Override
	public final void run() {

		Object target = this.target;

		switch (step) {

			case 0:
				// Step 0 expects a ShortcutClickListener2 and uses its host fragment.
				HomeFragment home = ((ShortcutClickListener2) target).host;
				home.startActivity(new Intent(home.context, SettingsPage.class));
				// new Handler() binds to the calling thread's looper, so this step must run on a
				// looper thread for the one second delayed follow-up.
				new Handler().postDelayed(new androidx.emoji2.text.AnimationEndAction(9), 1000);

				break;

			case 1:

				int screenWidth = HomeFragment.screenWidth;
				// Step 1 expects the activity itself and enables and copies its root view's
				// drawing cache before starting the dialer.
				FragmentActivity activity = (FragmentActivity) target;
				View rootView = activity.getWindow().getDecorView().getRootView();
				rootView.setDrawingCacheEnabled(true);
				Bitmap.createBitmap(rootView.getDrawingCache());
				activity.startActivity(new Intent(activity, DialerActivity.class));

				break;

			case 2:
				// Step 2 returns the home widgets to rest over 300 ms: the bottom container sits
				// 3% of screen height down (60 px on a 2000 px screen) and the weather toggle
				// settles at 0.8 alpha, not 1.
				HomeFragment.topWidgetContainer.animate().translationY(0f).setDuration(300L);
				androidx.emoji2.text.AnimationEndAction emojiTask = (androidx.emoji2.text.AnimationEndAction) target;
				emojiTask.getClass();
				HomeFragment.bottomWidgetContainer.animate().translationY((float)(HomeFragment.screenHeight * 3 / 100)).setDuration(300L);
				HomeFragment.centerContainer.animate().scaleX(1f).setDuration(300L);
				HomeFragment.centerContainer.animate().scaleY(1f).setDuration(300L);
				HomeFragment.leftTopIcon.animate().alpha(1f).setDuration(300L);
				HomeFragment.rightTopIcon.animate().alpha(1f).setDuration(300L);
				HomeFragment.leftIcon.animate().alpha(1f).setDuration(300L);
				HomeFragment.rightIcon.animate().alpha(1f).setDuration(300L);
				HomeFragment.weatherToggle.animate().alpha(0.8f).setDuration(300L);
				HomeFragment.shuffleIcon.animate().alpha(1f).setDuration(300L);
				LauncherSettingsUtils.rotateViews(0f);

				break;

			case 3:
				LauncherSettingsUtils.rotateViews(0f);
				HomeFragment host = ((ShortcutClickListener2) target).host;
				// Step 3 toggles the flashlight; with no camera manager only a toast is shown.
				if (host.cameraManager == null) {
					Toast.makeText(host.context, "No camera available", Toast.LENGTH_SHORT).show();
					break;
				}

				PopupWindow popupWindow = ActionTileFactory.popupWindow;
				// While the action popup is showing, this tap only dismisses it and leaves the
				// torch alone.
				if (popupWindow != null && popupWindow.isShowing()) {
					ActionTileFactory.popupWindow.dismiss();
					break;
				}
				CameraManager cm = (CameraManager) host.context.getSystemService(Context.CAMERA_SERVICE);
				String cameraId = null;
				try {
					// Picks the first back-facing camera that reports a flash unit.
					for (String id : cm.getCameraIdList()) {
						CameraCharacteristics chars = cm.getCameraCharacteristics(id);
						Boolean flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
						Integer lensFacing = chars.get(CameraCharacteristics.LENS_FACING);
						if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
							cameraId = id;
							break;
						}
					}
				} catch (CameraAccessException e) {
					e.printStackTrace();
					Toast.makeText(host.context, "Camera access error", Toast.LENGTH_SHORT).show();
					break;
				}
				if (cameraId == null) {
					Toast.makeText(host.context, host.context.getString(R.string.no_camera_flash), Toast.LENGTH_LONG).show();
					break;
				}
				// busy is flipped before the call and flipped back in both catch blocks, so it
				// tracks the torch state even when setting it fails.
				host.busy = !host.busy;
				try {
					cm.setTorchMode(cameraId, host.busy);
					Drawable flashIcon = HomeFragment.dockIcon2 != null ? HomeFragment.dockIcon2.getDrawable() : null;
					if (flashIcon != null) {
						if (host.busy) {
							// The dock icon is tinted with the theme colour while the torch is on
							// and light grey while it is off.
							flashIcon.setColorFilter(LauncherSettingsUtils.getThemeColor2(host.context), PorterDuff.Mode.MULTIPLY);
							break;
						} else {
							flashIcon.setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.MULTIPLY);
							break;
						}
					}
					break;
				} catch (CameraAccessException e) {
					e.printStackTrace();
					host.busy = !host.busy;
					Toast.makeText(host.context, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
					break;
				} catch (IllegalArgumentException e2) {
					e2.printStackTrace();
					host.busy = !host.busy;
					Toast.makeText(host.context, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
					break;
				}

			case 4:
				// Step 4 reaches the SearchFragment through the RefreshTask's outer runnable. The
				// length check uses trimmed text, but matching uses the raw query.
				SearchFragment search = (SearchFragment) ((RefreshTask) target).outer.target;
				int length = SearchFragment.searchInput.getText().toString().trim().length();
				search.suggestions.clear();
				search.filteredApps.clear();

				if (length > 0) {
					String query = SearchFragment.searchInput.getText().toString();
					// Nothing is searched while app search is turned off (isAppSearchEnabled).
					if(search.searchEnabled){
						Iterator iterator = search.apps.iterator();
						while(iterator.hasNext()){
							AppListLoader app = (AppListLoader) iterator.next();
							// The no-results view is hidden while nothing has matched yet, so it
							// disappears as the loop starts.
							if(search.suggestions.size() == 0){
								search.noResultsLayout.setVisibility(View.GONE);
							}
							if(app.label.toLowerCase().startsWith(query.toLowerCase())){
								search.suggestions.add(app);
							}
						}

						// Prefix matches come first; with fewer than four, a substring pass
						// appends more without duplicates. Query "ca" over Calendar, Camera, Cast
						// and Vocab yields those three by prefix, then adds Vocab.
						if(search.suggestions.size() < 4){
							Iterator iterator2 = search.apps.iterator();
							while(iterator2.hasNext()){
								AppListLoader app = (AppListLoader) iterator2.next();
								if(app.label.toLowerCase().contains(query.toLowerCase()) && !search.suggestions.contains(app)){
									search.suggestions.add(app);
								}
							}
						}

						// A blank query or disabled search leaves the no-results view as it was.
						if(search.suggestions.size() == 0){
							search.noResultsLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// Notified on every path, so a blank query also clears the shown suggestions.
				search.adapter.notifyDataSetChanged();

				break;

			case 5:

				SearchFragment fragment = (SearchFragment) target;
				// The popup needs both a context and an activity, but the haptic feedback below
				// runs either way.
				if (fragment.context != null && fragment.getActivity() != null) {
					ActionTileFactory.showAppPopup(fragment.getActivity(), SearchFragment.recentContainer, SearchFragment.lastState, SearchFragment.startY, SearchFragment.startX, SearchFragment.queryText, SearchFragment.lastQueryText, SearchFragment.pendingQueryText, false, false, false, null);
				}
				SearchFragment.recentContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

				break;

			case 6:

				ButtonClickListener listener = (ButtonClickListener) target;
				// Step 6 first restores the close icon's scale, then works down a chain of launch
				// attempts that moves on whenever a start call returns false.
				listener.fragment.closeIcon.animate().scaleY(1f);
				listener.fragment.closeIcon.animate().scaleX(1f);

				Context ctx = listener.fragment.context;
				ComponentName target2 = null;

				if (
						!S4.ActivityStarter.startInNewTask(ctx, new android.content.Intent("android.intent.action.VOICE_ASSIST")) &&
						!S4.ActivityStarter.startInNewTask(ctx, new android.content.Intent("android.intent.action.ASSIST"))) {

					try {

						// The secure settings "assistant" and then "voice_interaction_service" are
						// read as flattened component names; any failure is swallowed and leaves
						// target2 null.
						String assistant = android.provider.Settings.Secure.getString(ctx.getContentResolver(), "assistant");

						if (!android.text.TextUtils.isEmpty(assistant)) {

							target2 = android.content.ComponentName.unflattenFromString(assistant);
						}

						if (target2 == null) {

							assistant = android.provider.Settings.Secure.getString(ctx.getContentResolver(), "voice_interaction_service");

							if (!android.text.TextUtils.isEmpty(assistant)) {

								target2 = android.content.ComponentName.unflattenFromString(assistant);
							}
						}

					} catch (Throwable ignored) {
					}

					boolean launched = false;

					if (target2 != null) {

						launched = S4.ActivityStarter.startInNewTask(ctx, new android.content.Intent("android.intent.action.MAIN").setComponent(target2).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
					}

					if (!launched) {

						// Known assistant packages are tried in order, and the first that launches
						// ends the step.
						if (S4.ActivityStarter.launchApp(ctx, "com.google.android.googlequicksearchbox")) return;

						if (S4.ActivityStarter.launchApp(ctx, "com.samsung.android.bixby.agent")) return;

						if (S4.ActivityStarter.launchApp(ctx, "com.samsung.android.app.spage")) return;

						if (S4.ActivityStarter.launchApp(ctx, "com.huawei.intelligent")) return;

						// Last resorts are free-form speech recognition, then web search, then a
						// toast plus the voice input settings screen.
						android.content.Intent recognize = new android.content.Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");

						if (!android.text.TextUtils.isEmpty("")) {

							recognize.putExtra("android.speech.extra.PROMPT", "");
						}

						if (!S4.ActivityStarter.startInNewTask(ctx, recognize)) {

							if (!S4.ActivityStarter.startInNewTask(ctx, new android.content.Intent("android.intent.action.WEB_SEARCH"))) {

								Toast.makeText(ctx, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();

								S4.ActivityStarter.startInNewTask(ctx, new android.content.Intent("android.settings.VOICE_INPUT_SETTINGS"));
							}
						}
					}
				}
				break;

			case 7:
				WidgetPageFragment page = ((WidgetMenuClickListener) target).fragment;
				if (page.context != null) {
					// Step 7 loads widgets on a new background thread, only while the page still
					// has a context.
					new Thread(new WidgetLoadTask(page, 2)).start();
				}

				break;

			case 8:

				// Step 8 acts only when a stream connection is allowed, and retries later while
				// the stored backoff end time is still in the future.
				ConfigRealtimeHttpClient task = (ConfigRealtimeHttpClient) target;

				if (task.canMakeHttpStreamConnection()) {

					ConfigMetadataClient.RealtimeBackoffMetadata cache = task.metadataClient.getRealtimeBackoffMetadata();

					task.clock.getClass();

					Date now = new Date(System.currentTimeMillis());

					if (now.before(cache.getBackoffEndTime())) {

						task.retryHttpConnectionWhenBackoffEnds();

					} else {

						FirebaseInstallationsApi client = task.firebaseInstallations;
						// The installation token (without forced refresh) and the installation id
						// are requested together, and the connection continuation runs on the
						// scheduled executor once both complete, whether or not they succeeded.
						Task configPromise = client.getToken(false);
						Task authPromise = client.getId();
						Task combined = Tasks.whenAllComplete(configPromise, authPromise);

						Task chainedPromise = combined.continueWithTask(
								task.scheduledExecutorService,
								new B1.RealtimeConnectionContinuation(
										task,
										configPromise,
										authPromise,
										8
								)
						);

						// A second continuation runs after the chained attempt completes, on the
						// same executor.
						Tasks.whenAllComplete(chainedPromise).continueWith(task.scheduledExecutorService, new C5.ConnectionAttemptContinuation(task, 18, chainedPromise));
					}
				}

				break;

			case 9:
				// Step 9 fades the news panel in if its content view exists.
				View newsPanel = ((NewsActivity) target).contentView;

				if (newsPanel != null) {
					newsPanel.animate().alpha(1f);
				}

				break;

			default:
				// The clock tick reposts this same runnable every second, so the loop stops by
				// itself once the fragment is no longer added.
				WeatherClockFragment clock = (WeatherClockFragment) target;

				if (clock.isAdded()) {

					WeatherClockFragment.updateTime(clock.requireContext());

					clock.handler.postDelayed(this, 1000L);
				}
		}
	}
}
