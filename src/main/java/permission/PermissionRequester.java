/*
 * Builds Dexter permission requests for a host activity. Its static check is the single path that
 * all four permission helpers share; each one passes its own CallbackHandler for errors.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import app.editor.CallbackHandler;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

/**
 * Asks Dexter for permissions for an activity (host); an error shows through its application
 * context.
 */
public class PermissionRequester {
    public final Activity host;

    public PermissionRequester(Activity host) {
        // The activity serves as the context for every request made through this instance.
        this.host = host;
    }

    public void request(MultiplePermissionsListener listener, String... permissions) {
        check(this.host, listener, new CallbackHandler(this, 4), permissions);
    }

    /** Asks Dexter for the permissions: the listener gets the answer, the handler any error. */
    public static void check(Context context, MultiplePermissionsListener listener, CallbackHandler errorHandler, String... permissions) {
        // The builder needs the context, the permissions and both listeners before check() starts
        // the request.
        Dexter.withContext(context).withPermissions(permissions).withListener(listener).withErrorListener(errorHandler).check();
    }
}
