/*
 * Shows a page of app widgets in a TurnLayoutManager RecyclerView and runs the flow that adds new
 * widgets to it. Widget entries are stored as TAG_WIDGET//id strings under the widget_page prefs
 * key; setupRecycler loads them into a MultiTypeAdapter, and createWidget appends to them. Adding
 * goes through configureOrAddWidget, which either starts the provider's configure activity or
 * creates the widget at once. onActivityResult finishes bind and configure requests.
 * pendingWidgetId is saved across recreation and lets onResume add or drop a widget whose result
 * did not complete the flow. Local broadcast receivers registered in onCreate and removed in
 * onDestroy react to edit-mode and apply-change events.
 */
package app.home;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import prefs.HomePrefs;
import app.util.ScaleUtils;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import cdflynn.android.library.turn.TurnLayoutManager;

import java.util.ArrayList;

public class WidgetPageFragment extends Fragment {

    public RelativeLayout rootLayout;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageView previewIcon, removeIcon, resizeIcon, moveIcon;
    /**
     * These are static, so they hold the views from the most recent onCreateView and are shared by
     * every instance of the fragment.
     */
    public static ImageView editButton;
    public static ImageView overlayImage;
    public ImageView addButton;
    public ImageView settingsButton;

    /**
     * Passed to ScaleUtils.scale together with 100 and the screen width in setupRecycler to build
     * the layout manager.
     */
    public final int cellSize = 70;
    public static boolean popupShowing = false;
    /**
     * Holds the menu from the most recent showWidgetMenu call; each call replaces it.
     */
    public static PopupWindow popupWindow;
    public Context context;
    public HomePrefs prefs;
    public MultiTypeAdapter adapter;
    /**
     * Starts empty so that it is never null; setupRecycler replaces it with the stored list.
     */
    public ArrayList<String> widgetList = new ArrayList<>();
    public int screenWidth;
    
    /**
     * Mode 0 listens for edit_mode_off and mode 1 for widget_apply_change.
     */
    public WidgetPageReceiver editModeReceiver;
    public WidgetPageReceiver applyChangeReceiver;
    /**
     * Request codes that let onActivityResult tell bind results from configure results.
     */
    private static final int REQUEST_BIND_APPWIDGET = 2023;
    private static final int REQUEST_CONFIGURE_APPWIDGET = 2024;
    /**
     * -1 means no widget is awaiting a result. The value is set when configuration starts and is
     * saved in onSaveInstanceState, so recreation keeps it.
     */
    public int pendingWidgetId = -1;

    public WidgetPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // context and prefs are set here because onAttach runs before onCreate, which registers
        // receivers with this context.
        this.context = context;
        this.prefs = new HomePrefs(context, 16);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Restore pending widget ID after recreation
        if (savedInstanceState != null) {
            // Uses the same key as onSaveInstanceState, so a widget in the middle of configuration
            // survives recreation.
            pendingWidgetId = savedInstanceState.getInt("mPendingAppWidgetId", -1);
        }
        
        // Initialize receivers
        editModeReceiver = new WidgetPageReceiver(this, 0);
        applyChangeReceiver = new WidgetPageReceiver(this, 1);
        
        // Register receivers
        LocalBroadcastManager.getInstance(context).registerReceiver(editModeReceiver, new IntentFilter("edit_mode_off"));
        // Registered in onCreate and unregistered in onDestroy, so the receivers follow the
        // fragment's lifetime rather than its view's.
        LocalBroadcastManager.getInstance(context).registerReceiver(applyChangeReceiver, new IntentFilter("widget_apply_change"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_page, container, false);
        // Both dimensions are read before the overlay offset and setupRecycler use them.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Initialize views
        overlayImage = view.findViewById(R.id.overlayImage);
        overlayImage.setTranslationX(screenWidth);  // start offscreen to right
        previewIcon = view.findViewById(R.id.previewIcon);
        removeIcon = view.findViewById(R.id.removeIcon);
        resizeIcon = view.findViewById(R.id.resizeIcon);
        moveIcon = view.findViewById(R.id.moveIcon);
        editButton = view.findViewById(R.id.editButton);
        recyclerView = view.findViewById(R.id.recyclerView);
        rootLayout = view.findViewById(R.id.root_layout);
        emptyText = view.findViewById(R.id.emptyText);
        addButton = view.findViewById(R.id.addButton);
        settingsButton = view.findViewById(R.id.settingsButton);

        new Handler().postDelayed(new WidgetLoadTask(this, 0), 1000);

        // Apply theme if custom theme is active
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, view);
        }

        // Action listener modes: 0 for edit, 1 for add, 2 for settings, and 3 for the empty text
        // set in setupRecycler.
        editButton.setOnClickListener(new ActionClickListener(this, 0));
        addButton.setOnClickListener(new ActionClickListener(this, 1));
        settingsButton.setOnClickListener(new ActionClickListener(this, 2));

        // Must run after the view lookups above, since it uses recyclerView and emptyText.
        setupRecycler();

        // Start listening for widget updates
        if (MyApplication.widgetListener != null) {
            try {
                    // Any exception from startListening is only printed, so the view is still
                    // returned.
                    MyApplication.widgetListener.startListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Unregister receivers
        LocalBroadcastManager.getInstance(context).unregisterReceiver(editModeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(applyChangeReceiver);
    }

    public int screenHeight;

    public final void setupRecycler() {
        // Reloads from prefs on each call, so the adapter gets the entries most recently stored by
        // createWidget.
        widgetList = prefs.getList("widget_page");
        adapter = new MultiTypeAdapter(WidgetPageFragment.this, context, widgetList, 6);
        recyclerView.setAdapter(adapter);

        emptyText.setOnClickListener(new ActionClickListener(this, 3));

        TurnLayoutManager layoutManager = new TurnLayoutManager(Gravity.END, ScaleUtils.scale(screenWidth, cellSize, 100, screenWidth), 0);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnTouchListener(new WidgetTouchListener(WidgetPageFragment.this));

        // Shows the empty hint only for the list loaded here; onResume repeats the check.
        if (widgetList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    public final void showWidgetMenu(FragmentActivity activity, View anchor, float xPopupDistance, float yPopupDistance) {
        // Sizes come from the activity passed in, not from the screenWidth and screenHeight
        // fields.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        LauncherSettingsUtils.hideKeyboard(activity);

        LinearLayout popupMenu = new LinearLayout(activity);
        // The corner radius is 3% of the screen width.
        popupMenu.setBackground(LauncherSettingsUtils.createCardBackground(context, screenWidth * 3 / 100, true));

        View editOption = ActionTileFactory.createActionTile(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.action_add_widget, null), R.string.action_widgets, false, false);
        popupMenu.addView(editOption);

        View clearOption = ActionTileFactory.createActionTile(activity, ResourcesCompat.getDrawable(activity.getResources(), R.drawable.common_ic_edit, null), R.string.action_arrange, false, false);
        popupMenu.addView(clearOption);

        // Width is 45% of the screen. Height is 6% of the screen per option, so a 2400 px screen
        // gives 144 px per option and 288 px for both.
        int popupWidth = (screenWidth * 45) / 100;
        int popupHeight = (screenHeight * 6) / 100 * popupMenu.getChildCount();
        popupMenu.setOrientation(LinearLayout.VERTICAL);
        popupMenu.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));

        // Menu listener modes: 0 for the widgets option and 1 for arrange.
        editOption.setOnClickListener(new WidgetMenuClickListener(this, 0));

        clearOption.setOnClickListener(new WidgetMenuClickListener(this, 1));

        //set a pivot

        popupMenu.setPivotX(0);
        // The pivot starts at the top-left so the menu scales in from the touch point; the checks
        // below move it to the far edge when the menu is flipped.
        popupMenu.setPivotY(0);

        float x = xPopupDistance;
        float y = yPopupDistance;
        float popupWidthEx = popupWidth;
        float popupHeightEx = popupHeight;

        // For example, x=900 on a 1080 px screen: 900+486 > 1080, so x becomes 414.
        if (x + popupWidthEx > screenWidth) {
            x -= popupWidthEx;
            popupMenu.setPivotX(popupWidth); // Pivot at right edge
        }
        // The same flip applies vertically; for example, y=2300 on a 2400 px screen with a 288 px
        // menu moves the menu up to 2012.
        if (y + popupHeightEx > screenHeight) {
            y -= popupHeightEx;
            popupMenu.setPivotY(popupHeight); // Pivot at bottom edge
        }

        popupWindow = new PopupWindow(popupMenu, popupWidth, popupHeight, true);
        popupWindow.showAtLocation(
                anchor,
                Gravity.TOP | Gravity.START,
                (int) (x),
                (int) (y));

        // Scale starts at 0 after the popup is shown, so the menu grows out of its pivot over 300
        // ms.
        popupMenu.setScaleY(0f);
        popupMenu.setScaleX(0f);
        popupMenu.animate().scaleX(1f).setDuration(300);
        popupMenu.animate().scaleY(1f).setDuration(300);
    }

    public final void createWidget(int id) {
        Log.d("WidgetPage", "=== Creating Widget ===");
        Log.d("WidgetPage", "Widget ID: " + id);
        
        // Get widget info for debugging
        if (MyApplication.appWidgetManager != null) {
            // This lookup only feeds the log; the widget is added whether or not info is found.
            AppWidgetProviderInfo appWidgetInfo = MyApplication.appWidgetManager.getAppWidgetInfo(id);
            if (appWidgetInfo != null) {
                String label = appWidgetInfo.loadLabel(context.getPackageManager());
                String provider = appWidgetInfo.provider != null ? appWidgetInfo.provider.toString() : "Unknown";
                Log.d("WidgetPage", "Widget Label: " + label);
                Log.d("WidgetPage", "Widget Provider: " + provider);
                Log.d("WidgetPage", "Has Config Activity: " + (appWidgetInfo.configure != null));
            }
        }
        
        // Load stored list
        ArrayList<String> list = prefs.getList("widget_page");
        
        // Add widget entry
        list.add("TAG_WIDGET//" + id);
        Log.d("WidgetPage", "Widget added to list. Total widgets: " + list.size());
        // Saved as TAG_WIDGET//id; onResume matches the id against field 1 of these entries.
        // pendingWidgetId is not cleared here.
        prefs.putList("widget_page", list);
        
        new Handler().postDelayed(new WidgetLoadTask(this, 1), 300);
        Log.d("WidgetPage", "Widget successfully created and added to home");

        Toast.makeText(context, context.getString(R.string.toast_widget_added), Toast.LENGTH_SHORT).show();

        // Non-premium users only, after 1 second
        if (getActivity() != null && !LauncherSettingsUtils.isPremiumUser(context)) {
            // Runs only when the fragment has an activity at call time and the user is not
            // premium.
            new Handler().postDelayed(new WidgetPageInitTask(this, 1), 1000);
        }
    }

    public final void configureOrAddWidget(int id, @Nullable AppWidgetProviderInfo info) {
        // Check if info is null first
        if (info == null) {
            Log.e("WidgetPage", "configureOrAddWidget: info is null for widget ID: " + id);
            // Returns without adding the widget or freeing its id.
            return;
        }
        
        String label = info.loadLabel(context.getPackageManager());
        Log.d("WidgetPage", "=== Configure or Add Widget ===");
        Log.d("WidgetPage", "Widget ID: " + id);
        Log.d("WidgetPage", "Widget Label: " + label);
        Log.d("WidgetPage", "Has Config Activity: " + (info.configure != null));

        // A provider with a configure activity is added only after configuration returns RESULT_OK
        // to onActivityResult.
        if (info.configure != null) {
            // Widget needs configuration
            Log.d("WidgetPage", "Starting configuration activity for widget: " + label);
            try {
                // Store the pending widget ID
                pendingWidgetId = id;
                
                if (MyApplication.widgetListener != null && getActivity() != null) {
                    // Use the AppWidgetHost method for proper configuration flow
                    Log.d("WidgetPage", "Using AppWidgetHost.startAppWidgetConfigureActivityForResult");
                    // This starts the configure activity through the host Activity, so the result
                    // reaches the Activity, which hands it on to onActivityResult here.
                    MyApplication.widgetListener.startAppWidgetConfigureActivityForResult(
                        getActivity(), id, 0, REQUEST_CONFIGURE_APPWIDGET, null);
                } else {
                    // Fallback to direct intent
                    Log.d("WidgetPage", "Falling back to direct Intent (host or activity not available)");
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    intent.setComponent(info.configure);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                    pendingWidgetId = id;
                    // Started from the fragment, so the result arrives directly in this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, REQUEST_CONFIGURE_APPWIDGET);
                }
            } catch (Exception e) {
                Log.e("WidgetPage", "Failed to start configuration activity", e);
                e.printStackTrace();
                
                // Show error and clean up
                try {
                    Toast.makeText(context, context.getString(R.string.toast_widget_configure_failed), Toast.LENGTH_SHORT).show();
                    // Clean up the allocated widget ID
                    if (MyApplication.widgetListener != null) {
                        // Frees the allocated id when the configure activity could not be started.
                        MyApplication.widgetListener.deleteAppWidgetId(id);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // No configuration needed, add directly
            Log.d("WidgetPage", "Widget has no config activity, creating directly");
            // Direct creation leaves pendingWidgetId as it was.
            createWidget(id);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Log.d("WidgetPage", "=== onActivityResult CALLED ===");
        Log.d("WidgetPage", "Request Code: " + requestCode + " (BIND=" + REQUEST_BIND_APPWIDGET + ", CONFIGURE=" + REQUEST_CONFIGURE_APPWIDGET + ")");
        Log.d("WidgetPage", "Result Code: " + (resultCode == Activity.RESULT_OK ? "RESULT_OK" : 
                                              resultCode == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "OTHER (" + resultCode + ")"));
        
        if (data != null) {
            Log.d("WidgetPage", "Intent data: " + data.toString());
            Log.d("WidgetPage", "Intent extras: " + (data.getExtras() != null ? data.getExtras().toString() : "null"));
        } else {
            Log.d("WidgetPage", "Intent data is null");
        }
        
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CONFIGURE_APPWIDGET) {
                // The id comes from the result extra when present, otherwise from pendingWidgetId,
                // so a result with no data still resolves.
                int id = (data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1);
                if (id == -1) {
                    // Fall back to pending widget ID
                    id = pendingWidgetId;
                }
                Log.d("WidgetPage", "Widget ID from result: " + id);
                
                if (id != -1) {
                    // A bind result goes through configureOrAddWidget, because the newly bound
                    // widget may still need configuring.
                    if (requestCode == REQUEST_BIND_APPWIDGET) {
                        Log.d("WidgetPage", "Processing bind result for widget ID: " + id);
                        if (MyApplication.appWidgetManager != null) {
                            AppWidgetProviderInfo appWidgetInfo = MyApplication.appWidgetManager.getAppWidgetInfo(id);
                            
                            if (appWidgetInfo != null) {
                                Log.d("WidgetPage", "Widget info retrieved. Label: " + appWidgetInfo.loadLabel(context.getPackageManager()));
                                configureOrAddWidget(id, appWidgetInfo);
                            } else {
                                Log.e("WidgetPage", "Widget info is null for ID: " + id + ", cleaning up");
                                // Clean up on failure
                                if (MyApplication.widgetListener != null) MyApplication.widgetListener.deleteAppWidgetId(id);
                            }
                        }
                    } else { // REQUEST_CONFIGURE_APPWIDGET
                        Log.d("WidgetPage", "Configuration completed successfully for widget ID: " + id);
                        // After configuration the widget is added; pendingWidgetId stays set until
                        // onResume finds the id in the list and clears it.
                        createWidget(id);
                    }
                } else {
                    Log.e("WidgetPage", "Invalid widget ID (-1) in result");
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("WidgetPage", "Widget setup was cancelled by user");
            if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CONFIGURE_APPWIDGET) {
                // The id is resolved the same way as for RESULT_OK, so a cancel with no data still
                // frees the pending id.
                int id = (data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1);
                if (id == -1) {
                    id = pendingWidgetId;
                }
                if (id != -1) {
                    Log.d("WidgetPage", "Cleaning up cancelled widget ID: " + id);
                    // Frees the cancelled id so that it does not stay allocated.
                    if (MyApplication.widgetListener != null) MyApplication.widgetListener.deleteAppWidgetId(id);
                }
            }
            // Clear pending widget ID since setup was cancelled
            pendingWidgetId = -1;
        } else {
            // Other result codes keep pendingWidgetId so that onResume can check it.
            Log.w("WidgetPage", "Unknown result code: " + resultCode + " for request: " + requestCode);
            // Don't clear pending widget ID for unknown results - may need to check in onResume
            if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CONFIGURE_APPWIDGET) {
                Log.d("WidgetPage", "Keeping pending widget ID for onResume check: " + pendingWidgetId);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // This checks the in-memory widgetList from the last setupRecycler, not prefs.
        if (widgetList.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        
        // Check if we have a pending widget ID from configuration
        if (pendingWidgetId != -1) {
            Log.d("WidgetPage", "onResume: Found pending widget ID: " + pendingWidgetId);
            
            // Copied to a final local before the checks below, some of which reset the field.
            final int widgetId = pendingWidgetId;
            
            try {
                if (MyApplication.appWidgetManager == null) {
                    Log.e("WidgetPage", "Widget manager is null, cannot check pending widget");
                    return;
                }
                
                // A null info means the id is no longer bound, so the pending id is dropped.
                AppWidgetProviderInfo info = MyApplication.appWidgetManager.getAppWidgetInfo(widgetId);
                if (info != null) {
                    // Check if this widget is already in our list
                    boolean alreadyAdded = false;
                    ArrayList<String> currentList = prefs.getList("widget_page");
                    for (String entry : currentList) {
                        // Compare the id part, so id 5 does not match "TAG_WIDGET//52".
                        String[] parts = entry.split("//");
                        if (parts.length > 1 && parts[1].equals(String.valueOf(widgetId))) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    
                    // A widget that has a configure activity stays pending, since a RESULT_OK
                    // configure result is what adds it.
                    if (!alreadyAdded && info.configure != null) {
                        Log.d("WidgetPage", "Pending widget awaits its configure result. Widget ID: " + widgetId);
                    } else if (!alreadyAdded) {
                        Log.d("WidgetPage", "Pending widget not in list, adding it now. Widget ID: " + widgetId);
                        Log.d("WidgetPage", "Widget Label: " + info.loadLabel(context.getPackageManager()));
                        createWidget(widgetId);
                    } else {
                        Log.d("WidgetPage", "Pending widget already in list, clearing pending ID");
                        pendingWidgetId = -1;
                    }
                } else {
                    Log.d("WidgetPage", "Pending widget ID is invalid or was deleted, clearing");
                    pendingWidgetId = -1;
                }
            } catch (Exception e) {
                // The error is only logged and pendingWidgetId is kept, so the next resume checks
                // it again.
                Log.e("WidgetPage", "Error checking pending widget", e);
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate under the same key.
        outState.putInt("mPendingAppWidgetId", pendingWidgetId);
    }
}
