/*
 * Content is a LinearLayout with one button, built in onCreateView so it exists before onStart
 * pads it. In onStart the decor view gets a CallbackHandler with code 10 as its insets listener. A
 * posted task reports the negated top inset, and the padding is set from the offset saved in
 * OffsetPreferences. Both the button and that task call listener, which must be set before the
 * dialog starts or they throw NullPointerException.
 */
package dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.editor.CallbackHandler;

import effects.EffectUpdateListener;

import insets.ViewInsetsHelper;

import prefs.OffsetPreferences;

/**
 * Dialog that fits its content below the notch. It reports the measured notch (the top inset) to
 * its listener as a negative value, and its button moves the stored offset down by STEP pixels.
 */
public class NotchDialog extends DialogFragment {
    public static final int STEP = 5;
    public EffectUpdateListener listener;
    public LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.content = new LinearLayout(getActivity());
        Button button = new Button(getActivity());
        button.setText("Move down");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotchDialog.this.listener.onEffectUpdate(STEP);
            }
        });
        this.content.addView(button);
        return this.content;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View decorView = getDialog().getWindow().getDecorView();
        ViewInsetsHelper.setInsetsListener(decorView, new CallbackHandler(this, 10));
        // Runs once the window is attached, when its insets are known.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 96 px top inset is reported as -96.
                NotchDialog.this.listener.onEffectUpdate(-decorView.getRootWindowInsets().getSystemWindowInsetTop());
            }
        });
        applyOffset(OffsetPreferences.getOffset(getActivity()));
    }

    /** Moves the content down by the given number of pixels. */
    public void applyOffset(int offset) {
        // setPadding replaces the earlier top padding rather than adding to it, so the offset is
        // absolute.
        this.content.setPadding(0, offset, 0, 0);
    }
}
