/*
 * Array adapter built on the platform's simple one-line list rows. It restyles each row it
 * returns: the given typeface when one is set, white text, and size 16.
 */
package app.norlato;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;

import java.util.ArrayList;

public final class TypefaceArrayAdapter extends ArrayAdapter {
        public final Typeface typeface;

        public TypefaceArrayAdapter(NorlaToActivity activity, ArrayList list, Typeface typeface) {
            super(activity, android.R.layout.simple_list_item_1, list);
            this.typeface = typeface;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(android.R.id.text1);
            Typeface config = this.typeface;
            // A null typeface leaves the row's existing typeface in place.
            if (config != null) {
                textView.setTypeface(config);
            }
            // -1 is 0xFFFFFFFF, opaque white.
            textView.setTextColor(-1);
            // The single-argument setTextSize uses scaled pixels (sp).
            textView.setTextSize(16);
            return view;
        }
    }
