/*
 * Runs the home screen for photo effects. Each effect card counts the click, stores an effect code
 * in effectType and, once camera and storage permissions are granted, either opens the
 * black-and-white or blur screen directly or shows a bottom sheet for picking a gallery photo or
 * taking one with the camera. The picked or captured photo comes back through onActivityResult,
 * which puts it into photoUri and hands it to openEditorWithPhoto. Codes 1, 7 and 9 first pass
 * through CropActivity with request code 4, and the cropped result returns to onActivityResult to
 * be decoded. Codes 4, 5 and 6 are decoded at once. Decoded bitmaps reach each editor through that
 * editor's static photo field and PhotoSession, and onCreate may also show a rate prompt.
 */
package app.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import base.BaseActivity;
import base.RateCallback;

import blackwhite.BwEffectActivity;

import blur.BlurActivity;

import com.motioneff.pixsedit.R;

import motion.MotionActivity;

import session.PhotoSession;

import utils.BitmapUtils;
import utils.CrashHandler;
import utils.FileUtils;

import w6.AppRate;
import w6.DeclineButtonListener;
import w6.DialogOptions;
import w6.OnClickButtonListener;
import w6.PreferenceHelper;
import w6.RateButtonListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Date;

public class HomeActivity extends BaseActivity {
    /**
     * Each card's click handler sets effectType to its own code before launching.
     */
    public CardView pixCard, bwCard, blurCard, neonCard, wingsCard, frameCard, dripCard, motionCard;
    public ImageView backButton;
    /**
     * Filesystem path of the chosen photo. onActivityResult checks it with FileUtils.isValidPath
     * and stops if the check fails.
     */
    public String selectedPath;
    /**
     * capturedPath is set by createImageFile to the camera output file, and onActivityResult
     * copies it into selectedPath when a capture result arrives.
     */
    public String capturedPath, logTag = "BS";
    /**
     * URI of the current photo. It is set in onActivityResult and then read by openEditorWithPhoto
     * and by the crop-result branches.
     */
    public Uri photoUri;
    /**
     * Effect code chosen by the last card tap: 1 pix, 2 black-and-white, 3 blur, 4 neon, 5 wings,
     * 6 frame, 7 drip, 9 motion. It is kept on the instance so that permission and activity
     * results can resume the same tap later.
     */
    public int effectType = 1;
    /**
     * Decode target size computed in onCreate from the display. The fields are static, so the last
     * created instance sets the values that every instance reads.
     */
    public static int cropWidth, cropHeight;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // Replaces the process-wide default handler for uncaught exceptions each time this screen
        // is created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen width minus 4 dp and height minus 109 dp, both converted by BitmapUtils.dpToPx.
        // The drip, motion, neon, wings and frame photos are decoded to this box.
        cropWidth = displayMetrics.widthPixels - BitmapUtils.dpToPx(this, 4);
        cropHeight = displayMetrics.heightPixels - BitmapUtils.dpToPx(this, 109);
        // Stays null unless the rate dialog is built and the options still hold a live listener.
        OnClickButtonListener rateListener = null;
        // Clears any edited and mask bitmaps left in the session by an earlier edit, so a new
        // editor starts without them.
        PhotoSession.setEditedBitmap(this, null);
        PhotoSession.setMaskBitmap(this, null);
        this.pixCard = (CardView) findViewById(R.id.lin_pix);
        this.bwCard = (CardView) findViewById(R.id.lin_b_w_effect);
        this.blurCard = (CardView) findViewById(R.id.lin_blur_effect);
        this.neonCard = (CardView) findViewById(R.id.lin_neon_effect);
        this.wingsCard = (CardView) findViewById(R.id.lin_wings_effect);
        this.frameCard = (CardView) findViewById(R.id.lin_frame_effect);
        this.dripCard = (CardView) findViewById(R.id.lin_drip_effect);
        this.motionCard = (CardView) findViewById(R.id.lin_motion_effect);
        this.backButton = (ImageView) findViewById(R.id.back);

        // Rate prompt: set up the singleton, record install date and launch count, then show the dialog when due.
        if (AppRate.singleton == null) {
            // Double-checked locking, so that only one AppRate is created even if two threads pass
            // the outer null check at once.
            synchronized (AppRate.class) {
                if (AppRate.singleton == null) {
                    AppRate.singleton = new AppRate(this);
                }
            }
        }
        AppRate rateConfig = AppRate.singleton;
        // These thresholds feed the check below. launchTimes is compared with the stored launch
        // count, while installDays and remindInterval go to AppRate.isOverDate together with the
        // stored install and remind timestamps.
        rateConfig.installDays = 0;
        rateConfig.launchTimes = 3;
        rateConfig.remindInterval = 2;
        DialogOptions rateOptions = rateConfig.options;
        rateOptions.showNeutralButton = false;
        rateConfig.debug = false;
        RateCallback rateCallback = new RateCallback();
        // The callback is held through a WeakReference and read back below with get(), which
        // yields null if the reference has been cleared.
        rateOptions.listener = new WeakReference<>(rateCallback);
        // Writes the install time only on the first run, when the stored value is still the
        // default 0.
        if (rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getLong("android_rate_install_date", 0L) == 0L) {
            SharedPreferences.Editor installEditor = PreferenceHelper.getPreferencesEditor(rateConfig.context);
            installEditor.putLong("android_rate_install_date", new Date().getTime());
            installEditor.apply();
        }
        // Counts this launch. For example, a stored 2 becomes 3, which meets the launchTimes
        // threshold of 3 in the check below.
        int launchTimes = rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getInt("android_rate_launch_times", 0) + 1;
        SharedPreferences.Editor launchEditor = PreferenceHelper.getPreferencesEditor(rateConfig.context);
        launchEditor.putInt("android_rate_launch_times", launchTimes);
        launchEditor.apply();
        // debug forces the dialog. Otherwise the stored opt-in flag must be true (it defaults to
        // true), the launch count must reach launchTimes, and both stored timestamps must pass
        // isOverDate.
        boolean shouldShowRateDialog = rateConfig.debug
                || (rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getBoolean("android_rate_is_agree_show_dialog", true)
                && rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getInt("android_rate_launch_times", 0) >= rateConfig.launchTimes
                && AppRate.isOverDate(rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getLong("android_rate_install_date", 0L), rateConfig.installDays)
                && AppRate.isOverDate(rateConfig.context.getSharedPreferences("android_rate_pref_file", MODE_PRIVATE).getLong("android_rate_remind_interval", 0L), rateConfig.remindInterval));
        if (shouldShowRateDialog) {
            // Shows nothing if the activity is already finishing, since the dialog would then have
            // no live window to attach to.
            if (!isFinishing()) {
                DialogOptions dialogOptions = rateConfig.options;
                // API 21 and 22 get a custom dialog style. Theme 0 lets the builder take the
                // default alert dialog theme from this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) ? R.style.CustomLollipopDialogStyle : 0);
                builder.setMessage(getString(R.string.rate_dialog_message));
                builder.setTitle(getString(R.string.rate_dialog_title));
                // Not cancelable, so the user has to close it with one of its buttons.
                builder.setCancelable(false);
                Reference<OnClickButtonListener> listenerReference = dialogOptions.listener;
                if (listenerReference != null) {
                    rateListener = listenerReference.get();
                }
                builder.setPositiveButton(getString(R.string.rate_dialog_ok), new RateButtonListener(dialogOptions, this, rateListener));
                // showNeutralButton was set to false above, so with this setup only the positive
                // and negative buttons are added.
                if (dialogOptions.showNeutralButton) {
                    builder.setNeutralButton(getString(R.string.rate_dialog_cancel), new DeclineButtonListener(this, rateListener, 0));
                }
                builder.setNegativeButton(getString(R.string.rate_dialog_no), new DeclineButtonListener(this, rateListener, 1));
                builder.create().show();
            }
        }

        // Every card handler keeps the same order: count the click, store the effect code, then
        // launch only if permissions are already granted. Otherwise checkCameraPermissions sends a
        // request, and onRequestPermissionsResult finishes the launch with the stored code.
        this.pixCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 1;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.bwCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 2;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.blurCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 3;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.neonCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 4;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.wingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 5;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.frameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 6;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.dripCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 7;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.motionCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                HomeActivity.this.effectType = 9;
                if (HomeActivity.this.checkCameraPermissions()) {
                    HomeActivity.this.launchEffect();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.save_click(HomeActivity.this);
                // The back button also counts as a click before it closes the screen.
                HomeActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Increments the counter in the click_counter preferences. The first call ever reads the
     * default 1 and stores 2.
     */
    public static void save_click(Context context) {
        int count = context.getSharedPreferences("click_counter", MODE_PRIVATE).getInt("count", 1) + 1;
        Integer.parseInt(context.getString(R.string.click));
        SharedPreferences.Editor edit = context.getSharedPreferences("click_counter", MODE_PRIVATE).edit();
        edit.putInt("count", count);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a quick second call still reads the new count.
        edit.apply();
    }

    /**
     * Routes the stored effectType. Photo-based effects show the picker, codes 2, 3 and 8 open
     * their own screens with no photo step, and any other code does nothing.
     */
    public final void launchEffect() {
        switch (this.effectType) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
                showPhotoPickerDialog();
                return;
            case 2:
                startActivity(new Intent(this, BwEffectActivity.class));
                // Sets the enter and exit animations for the activity start just requested.
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            case 3:
                startActivity(new Intent(this, BlurActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            case 8:
                startActivity(new Intent(this, ExtraEffectActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return;
            default:
                return;
        }
    }

    /**
     * Prepares the camera output file under Pictures, in a CamPic folder named after the app_name
     * string. Its path is recorded in capturedPath, which onActivityResult later reads. If
     * createNewFile throws, the File object is still returned but capturedPath keeps its earlier
     * value.
     */
    public static File createImageFile(HomeActivity activity) {
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File folder = new File(externalStoragePublicDirectory, activity.getString(com.karumi.dexter.R.string.app_name) + "/CamPic/");
        if (!folder.mkdirs()) {
            folder.mkdirs();
        }
        File imageFile = null;
        try {
            // The name comes from the app_folder string alone, so every capture reuses the same
            // file.
            imageFile = new File(folder, activity.getString(R.string.app_folder) + ".jpeg");
            // Any earlier capture is deleted first, so createNewFile starts the camera with an
            // empty file.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            activity.capturedPath = imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }

    /**
     * Builds a bottom sheet with camera, gallery and cancel choices. Each pick choice starts an
     * activity for a result and then closes the sheet, and the result is handled in
     * onActivityResult.
     */
    public final void showPhotoPickerDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full screen width, with height fitting the layout's content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().windowAnimations = R.style.DialogAnimation1;
        // Transparent window background, so only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Keeps the dialog on the bottom edge.
        attributes.gravity = Gravity.BOTTOM;
        // Clears the dim flag, so the screen behind the sheet stays undimmed.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(attributes);
        LinearLayout cameraItem = (LinearLayout) dialog.findViewById(R.id.camera_item);
        LinearLayout galleryItem = (LinearLayout) dialog.findViewById(R.id.gallery_item);
        CardView cancelCard = (CardView) dialog.findViewById(R.id.card_cancel);
        ImageView cancelImage = (ImageView) dialog.findViewById(R.id.cancel);
        galleryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images collection. The chooser lets the user decide
                // which app supplies the photo.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Code 3 marks a gallery pick.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                HomeActivity.this.startActivityForResult(Intent.createChooser(intent, HomeActivity.this.getString(R.string.txt_select_picture)), 3);
                // Dismisses only while the sheet is showing and the activity is alive, so a dialog
                // whose window is gone is never dismissed.
                if (dialog.isShowing() && !HomeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        cameraItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // getUriForFile throws IllegalArgumentException if the authority or file path is
                // not covered by the app's declared FileProvider. createImageFile also sets
                // capturedPath, which the capture result relies on.
                Uri uri = FileProvider.getUriForFile(HomeActivity.this.getApplicationContext(), "com.motioneff.pixsedit", HomeActivity.createImageFile(HomeActivity.this));
                Log.e(HomeActivity.this.logTag, "onClick: " + HomeActivity.createImageFile(HomeActivity.this));
                Log.e(HomeActivity.this.logTag, "onClick:1 " + uri);
                // The camera app writes the image to this URI instead of returning it in the intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Request code 2 marks a camera capture and selects the capture branch of
                // onActivityResult.
                HomeActivity.this.startActivityForResult(intent, 2);
                if (dialog.isShowing() && !HomeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // The cancel card only closes the sheet and starts nothing.
        cancelCard.setOnClickListener(new DismissDialogListener(dialog));
        dialog.show();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e(this.logTag, "onActivityResult: 1 requestCode " + requestCode + " resultCode  " + resultCode);
        // A successful capture (code 2) takes the final else. Other results are sorted by whether
        // they carry a data URI.
        if (resultCode != RESULT_OK || requestCode != 2) {
            // With no data URI, this is where CropActivity results (code 4) arrive, because they
            // carry croppedUri as an extra. A pick or capture that returns no data falls through
            // to the final log and return.
            if (intent == null || intent.getData() == null) {
                // Effect 1 decodes the cropped image with a 1080 by 1080 target, hands it to
                // GalleryActivity through its static photo field and opens that screen.
                if (resultCode == RESULT_OK && intent != null && requestCode == 4 && this.effectType == 1) {
                    Bitmap bitmap = null;
                    if (intent.hasExtra("croppedUri")) {
                        this.photoUri = intent.getParcelableExtra("croppedUri");
                        try {
                            bitmap = BitmapUtils.decodeBitmap(this, this.photoUri, 1080.0f, 1080.0f);
                            GalleryActivity.photo = bitmap;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only a bitmap that decoded opens the gallery screen; a failed decode
                        // just returns.
                        if (bitmap != null) {
                            save_click(this);
                            Intent galleryIntent = new Intent(this, GalleryActivity.class);
                            galleryIntent.putExtra("FromMain", getString(R.string.txt_gallery));
                            startActivity(galleryIntent);
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return;
                        }
                        return;
                    }
                    return;
                } else if (resultCode == RESULT_OK && intent != null && requestCode == 4 && this.effectType == 7) {
                    try {
                        this.photoUri = intent.getParcelableExtra("croppedUri");
                        // Clearing the edited and mask bitmaps before setting the new source keeps
                        // the editor from mixing layers from a previous photo.
                        PhotoSession.setEditedBitmap(this, null);
                        PhotoSession.setMaskBitmap(this, null);
                        Bitmap bitmap = BitmapUtils.decodeBitmap(this, this.photoUri, cropWidth, cropHeight);
                        DripEffectActivity.photo = bitmap;
                        PhotoSession.setSourceBitmap(this, bitmap);
                        startActivity(new Intent(this, DripEffectActivity.class));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                } else if (resultCode == RESULT_OK && intent != null && requestCode == 4 && this.effectType == 9) {
                    try {
                        this.photoUri = intent.getParcelableExtra("croppedUri");
                        PhotoSession.setEditedBitmap(this, null);
                        PhotoSession.setMaskBitmap(this, null);
                        Bitmap bitmap = BitmapUtils.decodeBitmap(this, this.photoUri, cropWidth, cropHeight);
                        MotionActivity.photo = bitmap;
                        PhotoSession.setSourceBitmap(this, bitmap);
                        startActivity(new Intent(this, MotionActivity.class));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    Log.e("TAG", "");
                    return;
                }
            } else {
                Log.e(this.logTag, "onActivityResult: 4");
                if (requestCode == 3) {
                    Log.e(this.logTag, "onActivityResult: 5");
                    // A gallery pick keeps the content URI in photoUri, and that URI, not
                    // selectedPath, is what later gets cropped or loaded.
                    this.photoUri = intent.getData();
                    if (this.photoUri == null) {
                        Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    } else {
                        // FileUtils.getPath turns the content URI into a filesystem path, which is
                        // only used for the validity check that follows.
                        this.selectedPath = FileUtils.getPath(this.photoUri, this);
                    }
                } else {
                    // A result with data under any other request code falls back to the camera
                    // file path.
                    this.selectedPath = this.capturedPath;
                }
                // An invalid path stops here; a valid one goes on to openEditorWithPhoto.
                if (!FileUtils.isValidPath(this.selectedPath)) {
                    return;
                }
            }
        } else {
            Log.e(this.logTag, "onActivityResult: 2");
            // The camera wrote to the file that createImageFile named, so its recorded path is the
            // photo.
            this.selectedPath = this.capturedPath;
            if (!FileUtils.isValidPath(this.selectedPath)) {
                return;
            }
            Log.e(this.logTag, "onActivityResult: 3");
            File file = new File(this.selectedPath);
            // A missing file means the capture produced nothing, so nothing is opened.
            if (!file.exists()) {
                return;
            }
            // Below API 24 a file URI is built; from 24 on, a content URI from the same
            // FileProvider authority used for the capture.
            if (Build.VERSION.SDK_INT < 24) {
                this.photoUri = Uri.fromFile(file);
            } else {
                this.photoUri = FileProvider.getUriForFile(this, "com.motioneff.pixsedit", file);
            }
        }
        // Shared tail of the capture and data branches; the crop-result branches return before
        // reaching it.
        openEditorWithPhoto();
    }

    /**
     * Second stage after a photo is chosen. Codes 1, 7 and 9 send the URI as a string to
     * CropActivity with request code 4, and the crop result comes back through onActivityResult.
     * Codes 4, 5 and 6 load the photo straight to the crop box and start their editor, and any
     * other code returns.
     */
    public final void openEditorWithPhoto() {
        // Only the cases that break assign intent; every other case returns, so intent is always
        // set when startActivity runs.
        Intent intent;
        switch (this.effectType) {
            case 1:
            case 7:
            case 9:
                Intent cropIntent = new Intent(this, CropActivity.class);
                // photoUri has to be set here, because a null value would throw
                // NullPointerException on toString.
                cropIntent.putExtra("cropUri", this.photoUri.toString());
                startActivityForResult(cropIntent, 4);
                return;
            case 2:
            case 3:
            case 8:
            default:
                return;
            case 4:
                // Each direct case resets the session, loads the photo at cropWidth by cropHeight,
                // and publishes it both in the editor's static field and as the session source
                // before breaking out to the shared start.
                try {
                    PhotoSession.setEditedBitmap(this, null);
                    PhotoSession.setMaskBitmap(this, null);
                    Log.e(this.logTag, "onPhotoTakenApp: 123 ");
                    Bitmap bitmap = BitmapUtils.loadBitmap(this, this.photoUri, cropWidth, cropHeight);
                    NeonActivity.photo = bitmap;
                    PhotoSession.setSourceBitmap(this, bitmap);
                    intent = new Intent(this, NeonActivity.class);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 5:
                try {
                    PhotoSession.setEditedBitmap(this, null);
                    PhotoSession.setMaskBitmap(this, null);
                    Bitmap bitmap = BitmapUtils.loadBitmap(this, this.photoUri, cropWidth, cropHeight);
                    WingsActivity.photo = bitmap;
                    PhotoSession.setSourceBitmap(this, bitmap);
                    intent = new Intent(this, WingsActivity.class);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                try {
                    PhotoSession.setEditedBitmap(this, null);
                    PhotoSession.setMaskBitmap(this, null);
                    Bitmap bitmap = BitmapUtils.loadBitmap(this, this.photoUri, cropWidth, cropHeight);
                    PathActivity.photo = bitmap;
                    PhotoSession.setSourceBitmap(this, bitmap);
                    intent = new Intent(this, PathActivity.class);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
        // A failed start is logged, and the user stays on the home screen.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches checkCameraPermissions. A denied or cancelled request ends the tap, so a
        // lasting denial is not asked again without end; once all are granted, permissions are
        // checked again and the stored effectType finishes the original tap.
        boolean granted = grantResults.length > 0;
        // For example, results GRANTED and DENIED leave granted false, while an empty array from a
        // cancelled request is false from the start.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // If the re-check still finds a permission missing, it sends another request instead of
        // launching.
        if (requestCode == 1 && granted && checkCameraPermissions()) {
            launchEffect();
        }
    }

    /**
     * True only when both permissions are granted (storage is not checked from Android 13 on).
     * Otherwise it requests only the missing permissions with code 1 and returns false.
     */
    public final boolean checkCameraPermissions() {
        // From Android 13 on the system grants no storage permission, and the app's own photo file
        // in Pictures needs none.
        int storage = Build.VERSION.SDK_INT >= 33 ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both are missing, so both are requested in one system prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && storage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        } else if (storage == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Only storage is missing, so just that one is requested, again with code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }
}
