/*
 * Routes callbacks from several listener interfaces to whichever screen, dialog, list item or
 * helper object it was given, casting that object to the class each callback expects. The integer
 * type picks the branch in returnAction and onError. onEffectUpdate, applyBitmap and
 * onApplyWindowInsets ignore it and cast directly. A handler must be built with a target that
 * matches the callbacks it will receive, or the cast throws ClassCastException. Results leave
 * through the target: started activities, shared preferences, toasts, the bitmap view and the
 * returned insets.
 */
package app.editor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import actions.ActionDialog;

import bitmap.BitmapListener;

import blur.BlurActivity;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.motioneff.pixsedit.R;

import effects.EffectUpdateListener;

import utils.FileUtils;

import insets.InsetsListener;
import insets.ViewInsetsHelper;
import insets.WindowInsetsData;

import java.io.File;
import java.util.Objects;

import gl.ImageFilterHelper;
import gl.ImageFilterTask;

import home.CollageActivity;
import app.home.ResultActivity;

import prefs.OffsetPreferences;

import screens.ImageListActivity;
import screens.GalleryActivity;
import screens.NotchActivity;
import screens.EditorActivity;
import screens.RateActivity;

public final class CallbackHandler implements EffectUpdateListener, ActionDialog.ActionListener, InsetsListener,
        PermissionRequestErrorListener, BitmapListener

{

    /**
     * Receiver of every callback; its runtime class must match the cast in whichever method is
     * called, and being final it stays the same object for the handler's life.
     */
    public final Object target;
    /**
     * Branch selector: 0, 3, 8 and 9 choose returnAction cases, and any other value opens the
     * store page. 4, 5 and 6 choose onError cases, and any other value uses the checker's context.
     */
    public final int type;

    public CallbackHandler(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    // Non-positive values are stored as the notch height; positive values shift the stored offset.
    @Override
    public void onEffectUpdate(int pos)
    {
        NotchActivity acti = (NotchActivity) target;
        // For example, pos -40 stores 40 under height_of_notch, while pos 5 with a stored offset
        // of 10 applies 15 to the dialog and saves 15.
        if (pos <= 0)
        {
            SharedPreferences.Editor editor = acti.getApplicationContext()
                    .getSharedPreferences("PHOTO_EDITOR_PRO_2019", Context.MODE_PRIVATE).edit();
            editor.putInt("height_of_notch", -pos);
            editor.apply();
        }
        else
        {
            dialog.NotchDialog notchDialog = acti.notchDialog;
            if (notchDialog != null)
            {
                // The offset is only changed while the dialog exists; with no dialog a positive
                // pos is dropped and nothing is saved.
                notchDialog.applyOffset(OffsetPreferences.getOffset(acti.getApplicationContext()) + pos);
                OffsetPreferences.setOffset(acti.getApplicationContext(),
                        OffsetPreferences.getOffset(acti.getApplicationContext()) + pos);
            }
        }
    }

    // The action performed depends on which screen created this handler.
    @Override
    public void returnAction()
    {
        switch (type)
        {
            case 0:
            {
                BlurActivity acti = (BlurActivity) target;
                Objects.requireNonNull(acti);
                Log.e("1122", "returnAction: 11 ");
                // With no saved image the method returns and the blur screen stays open.
                if (BlurActivity.state.savedImage != null)
                {
                    Log.e("1122", "returnAction: 1");
                    File f = new File(FileUtils
                            .getPath(BlurActivity.state.savedImage, acti));
                    Uri u = null;
                    if (f.exists())
                    {
                        String path = f.getAbsolutePath();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            u = FileProvider.getUriForFile(acti, acti.getPackageName(), new File(path));
                        }
                        else
                        {
                            u = Uri.fromFile(new File(path));
                        }
                    }
                    // A saved image whose file is gone counts as none: the blur screen stays open.
                    if (u == null)
                    {
                        return;
                    }
                    Log.e("1122", "returnAction: " + u);
                    System.gc();
                    // The scan registers the file with the media store. The result screen receives
                    // the URI string as the uriImage extra, and the blur screen finishes so that
                    // Back does not return to it.
                    MediaScannerConnection.scanFile(acti, new String[]{f.toString()}, null, null);
                    Intent i = new Intent(acti, ResultActivity.class);
                    i.putExtra("uriImage", u.toString());
                    acti.startActivity(i);
                    acti.finish();
                }
                return;
            }
            case 3:
            {
                CollageActivity acti = (CollageActivity) this.target;
                Objects.requireNonNull(acti);
                Intent i = new Intent(acti, EditorActivity.class);
                i.putExtra("path", acti.imagePath);
                acti.startActivity(i);
                acti.finish();
                // Called after finish so that the switch to the editor uses the enter and exit
                // animations.
                acti.overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            }
            case 8:
            {
                ((GalleryActivity) target).finish();
                return;
            }
            case 9:
            {
                // Here the target is a gallery list item. Its adapter supplies the launching
                // activity and the whole image list, and the item's adapter position marks which
                // image to open.
                GalleryActivity.ImageAdapter.ImageHolder holder = (GalleryActivity.ImageAdapter.ImageHolder) target;
                Objects.requireNonNull(holder);
                Intent intent = new Intent(holder.adapter.activity, ImageListActivity.class);
                intent.putExtra("imageList", holder.adapter.imageList);
                intent.putExtra("position", holder.getAdapterPosition());
                holder.adapter.activity.startActivity(intent);
                return;
            }
            default:
            {
                RateActivity acti = (RateActivity) this.target;
                Objects.requireNonNull(acti);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.photoeditor"));

                // The web store link is tried first; the market URI is launched only when no app
                // handles the web link.
                try
                {
                    acti.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.example.photoeditor")));

                } catch (ActivityNotFoundException e)
                {
                    acti.startActivity(marketIntent);
                }
                return;
            }
        }
    }


    @Override
    public void onError(DexterError error)
    {

        // Each branch shows the same short toast and differs only in which permission helper
        // target is cast to and where the context comes from.
        switch (type)
        {
            case 4:
                Toast.makeText(((permission.PermissionRequester) target).host.getApplicationContext(),
                        "Error occurred! " , Toast.LENGTH_SHORT).show();

                break;
            case 5:
                Toast.makeText(((permission.PermissionAsker) target).context,
                        "Error occurred! " , Toast.LENGTH_SHORT).show();

                break;
            case 6:
                Toast.makeText(((permission.PermissionPrompter) target).context,
                        "Error occurred! " , Toast.LENGTH_SHORT).show();

                break;
            default:
                Toast.makeText(((permission.PermissionChecker) target).context,
                        "Error occurred! " , Toast.LENGTH_SHORT).show();

                break;
        }
    }

    @Override
    public void applyBitmap()
    {
        ImageFilterHelper target = (ImageFilterHelper) this.target;
        // A null bitmap skips the update and leaves the view as it was.
        if (target.bitmap != null)
        {
            target.surfaceView.setImageBitmap(target.bitmap);
            // The task is queued only after the view has been given the bitmap, so it is built
            // with this helper and code 2 once the new image is in place.
            target.surfaceView.queueEvent(new ImageFilterTask(target, 2));
        }
    }

    // Drops the top inset so the dialog's window extends under the status bar.
    @Override
    public WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets)
    {
        dialog.NotchDialog target = (dialog.NotchDialog) this.target;
        WindowInsetsData withoutTop = insets.replaceInsets(insets.getLeft(),
                0,
                insets.getRight(),
                insets.getBottom()
        );
        // Left, right and bottom pass through unchanged; the reduced insets are applied to the
        // dialog window's decor view, and that result is returned.
        return ViewInsetsHelper.applyInsets(target.getDialog().getWindow().getDecorView(), withoutTop);
    }

}
