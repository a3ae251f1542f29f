/*
 * Opens a NotchDialog as soon as the screen is created, with a CallbackHandler made from this
 * activity as its listener.
 */
package screens;

import android.os.Bundle;

import app.editor.CallbackHandler;

import base.BaseActivity;

import dialog.NotchDialog;

/**
 * Shows the notch dialog on create; its handler stores the notch height and moves the offset.
 */
public class NotchActivity extends BaseActivity {
    public NotchDialog notchDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.notchDialog = new NotchDialog();
        // The listener is set before show, so it is in place for the dialog's first callbacks.
        this.notchDialog.listener = new CallbackHandler(this, 2);
        this.notchDialog.show(getFragmentManager(), "notch");
    }
}
