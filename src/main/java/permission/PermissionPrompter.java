/*
 * Sends its stored context and the named permissions to PermissionRequester.check, with a
 * CallbackHandler made from this object as the error listener.
 */
package permission;

import android.content.Context;

import app.editor.CallbackHandler;

import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

/**
 * Asks Dexter for permissions from a context; an error shows through that context.
 */
public class PermissionPrompter {
    public final Context context;

    public PermissionPrompter(Context context) {
        this.context = context;
    }

    public void request(MultiplePermissionsListener listener, String... permissions) {
        // The varargs are passed on as they are, so the caller decides which permissions are named
        // and whether any are.
        PermissionRequester.check(this.context, listener, new CallbackHandler(this, 6), permissions);
    }
}
