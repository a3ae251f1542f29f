/*
 * Overrides back so it never leaves directly: back shows an ActionDialog whose OK runs a
 * CallbackHandler built with this activity and code 0. state is static, so savedImage outlives
 * this activity instance.
 */
package blur;

import android.net.Uri;

import actions.ActionDialog;

import app.editor.CallbackHandler;

import base.BaseActivity;

/**
 * Plain screen for the blur editor, which this code does not hold. Its save fills
 * state.savedImage; back asks to open that image as the result.
 */
public class BlurActivity extends BaseActivity {
    public static State state = new State();

    /** What the blur editor has saved. */
    public static class State {
        public Uri savedImage;
    }

    @Override
    public void onBackPressed() {
        new ActionDialog(this, new CallbackHandler(this, 0)).show();
    }
}
