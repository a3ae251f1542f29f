/*
 * Shows only the base screen. Back opens an ActionDialog whose answer goes to a CallbackHandler,
 * so back never closes the screen directly.
 */
package screens;

import actions.ActionDialog;

import app.editor.CallbackHandler;

import base.BaseActivity;

/**
 * Plain screen that asks for a rating: back asks to open the store page.
 */
public class RateActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        new ActionDialog(this, new CallbackHandler(this, 1)).show();
    }
}
