package app.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import tasks.BackgroundTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The recents page of the dialer (page 0): the call log, newest first. Like the contacts page, it
 * asks for its permission from a prompt and reads the calls in the background (BackgroundTask
 * kind 4).
 */
public class RecentsFragment extends Fragment {
    public TextView emptyView;
    public ListView recentsList;
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) new BackgroundTask(this, 4).execute();
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_recents, container, false);
        emptyView = view.findViewById(R.id.recents_empty);
        recentsList = view.findViewById(R.id.recents_list);
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_CALL_LOG") != 0) {
            emptyView.setText(R.string.call_log_permission_prompt);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(v -> permissionLauncher.launch("android.permission.READ_CALL_LOG"));
        } else {
            new BackgroundTask(this, 4).execute();
        }
        // A tap puts the call's number on the keypad and dials it with the keypad's dial key.
        recentsList.setOnItemClickListener((parent, row, position, id) -> {
            KeypadFragment keypad = (KeypadFragment) ((DialerActivity) requireActivity()).fragments.get(1);
            keypad.numberInput.setText((String) ((Map) parent.getItemAtPosition(position)).get("number"));
            new DialerKeyListener(keypad, 4).onClick(row);
        });
        return view;
    }

    /** Lists the calls that BackgroundTask kind 4 read (maps of "text" and "number"), or says there are none. */
    public void showCalls(ArrayList calls) {
        if (!isAdded() || recentsList == null) return;
        emptyView.setText(R.string.dialer_no_recents);
        emptyView.setOnClickListener(null);
        emptyView.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
        recentsList.setAdapter(new SimpleAdapter(requireContext(), calls, R.layout.item_recent,
                new String[] {"text"}, new int[] {R.id.title}));
    }
}
