/*
 * Sends the user to the store listing through a market: link built from the running package's
 * name, writes the preference that ends the prompt, and finally tells the optional listener.
 */
package w6;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The rate prompt's "rate" button: opens this app's store page and stops later prompts.
 */
public class RateButtonListener implements DialogInterface.OnClickListener {
    public final DialogOptions options;
    public final Context context;
    public final OnClickButtonListener listener;

    public RateButtonListener(DialogOptions options, Context context, OnClickButtonListener listener) {
        this.options = options;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package name comes from the context, so the link points at whichever app runs this
        // code.
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.context.getPackageName())));
        // This is the same key the decline "no" button clears, so either choice ends the prompt.
        PreferenceHelper.getPreferencesEditor(this.context).putBoolean("android_rate_is_agree_show_dialog", false).apply();
        if (this.listener != null) {
            this.listener.onClickButton(which);
        }
    }
}
