/*
 * Shows a swipeable pager of photos bundled as assets, with menu actions to toggle captions, share
 * the current photo and set it as wallpaper. The photo file names come from a string array
 * resource, and getPhotoPath and the adapter both add the same gallery asset folder in front of
 * them. Setting a wallpaper goes from either menu through checkStoragePermission, which may wait
 * for onRequestPermissionsResult, to setAsWallpaper. That method either streams the asset straight
 * to WallpaperManager or calls setAsPicture, which copies the asset to Pictures, resolves a media
 * store Uri and offers a "set as" chooser. The wallpaperSetPending flag links those setters to the
 * WALLPAPER_CHANGED receiver registered in onCreate, and the captionsVisible flag is saved across
 * state changes and pushed to the fragments the adapter tracks.
 */
package com.mivorio.dev5592.app274057;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery24155_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity and used only by isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    PhotoViewPager photoPager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 in checkStoragePermission; onRequestPermissionsResult tests for the literal 2, so
     * the two must stay equal.
     */
    private int permissionRequestCode;
    int pendingIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * False on a restricted market; it gates the wallpaper menu entries and both setAsWallpaper
     * and setAsPicture.
     */
    private boolean wallpaperEnabled = !MarketLinks.isRestrictedMarket();
    /**
     * Gates the share menu entries and share intent creation; while it is false, no share path
     * builds an intent.
     */
    private boolean shareEnabled = false;
    /**
     * When false, onCreateOptionsMenu removes the captions item, and onCreate uses this value as
     * the caption state if there is no saved state.
     */
    private boolean captionsEnabled = false;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a wallpaper stream is written and cleared on failure or by
     * WallpaperSetReceiver, so only wallpaper changes made here show the success toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Current caption state; it is handed to each new fragment in getItem and saved under
     * "CaptionState".
     */
    private boolean captionsVisible = this.captionsEnabled;
    /**
     * Built in onCreate before the adapter is attached, then passed to every fragment the adapter
     * creates.
     */
    private PhotoViewerSettings captionSettings = null;

    /**
     * Copies the asset at position into a Pictures subfolder under a name not yet taken, asks the
     * media scanner to index it and returns its file Uri. Returns null only when the position has
     * no photo path. A failed copy is printed and its partial file deleted, so no media Uri is
     * found for the target Uri that is still returned.
     */
    private Uri saveImageToGallery(int position, boolean asWallpaper) {
        String assetPath = this.getPhotoPath(position);
        Uri fileUri;
        File directory;
        File targetFile;
        if (assetPath != "") {
            fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String segment = fileUri.getLastPathSegment();
                // The extension keeps its dot: a segment "sunset.jpg" gives ".jpg".
                String extension = segment.substring(segment.lastIndexOf("."));
                String baseName = null;
                String targetPath;
                // Wallpaper copies all use the base name "wallpaper", so repeated saves become
                // wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUri.
                if (asWallpaper) {
                    if (segment != null && !"".equals(segment)) {
                        extension = segment.substring(segment.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (segment != null && !"".equals(segment)) {
                    baseName = segment;
                } else {
                    baseName = "image";
                    extension = ".jpg";
                }

                // From API 8 the public Pictures directory comes from the platform; older builds
                // build the same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "St. Patrick's Day Wallpapers");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "St. Patrick's Day Wallpapers");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, baseName, extension);
                }

                if (targetPath != null) {
                    fileUri = Uri.parse(targetPath);
                    targetFile = null;
                    if (fileUri != null) {
                        targetFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                    targetFile = null;
                }

                if (targetFile != null) {
                    try {
                        // openFd and the copy both throw IOException on failure, which sends
                        // control to the catch that deletes the partial target.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(descriptor, targetFile);
                        // Asks the media scanner to index the new file so that
                        // findOrInsertMediaUri can later find it by path.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }

                return fileUri;
            }
        }

        return null;
    }

    // Looks up the file in the media store and registers it there when it is not yet known.
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Matches on the "_data" column, which holds the absolute file path, and fetches only the
        // row id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            // The id is appended to the images content Uri, so id 42 gives that Uri followed by
            // "/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // An insert is tried only for a file present on disk; otherwise null tells setAsPicture to
        // do nothing.
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String uniqueFileUri(String directoryPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directoryPath, fileName);
        int counter = 0;
        // With pic.jpg and pic1.jpg already present, the loop stops at counter 2 and yields
        // pic2.jpg.
        for (; file.exists(); file = new File(directoryPath, fileName)) {
            ++counter;
            fileName = baseName + counter + extension;
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Both wallpaper menu routes enter here. When the permission is already granted, the wallpaper
     * is set at once; otherwise the request result comes back through onRequestPermissionsResult
     * with code 2.
     */
    private void checkStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // True when the user has denied the permission before, so a dialog explains the
            // request first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery24155_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery24155_Content.this.permissionRequestCode);
                        }

                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.setAsWallpaper(this.photoPager.getCurrentItem());
        }

    }

    /**
     * instantiateItem returns the existing fragment for the position or creates one. The range
     * check lets callers pass position + 1 past the last page.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.photoPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }

    }

    /**
     * Copies in 8 KB chunks until read returns -1. An IOException is printed and rethrown so the
     * caller can delete the partial file, and both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener serves OK and Cancel; the listener tells them apart by the button
     * argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension. The file is exposed through the FileProvider
     * authority "<package>.provider" with a read grant, and any exception during the copy makes
     * the method return null.
     */
    private Intent createShareIntent(int position) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);

                try {
                    InputStream input = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream output = new FileOutputStream(file);

                    while (true) {
                        int read = input.read(buffer, 0, 1024);
                        // The read loop ends at the first non-positive count and closes both
                        // streams there.
                        if (read <= 0) {
                            output.close();
                            input.close();
                            break;
                        }

                        output.write(buffer, 0, read);
                    }

                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws and the method returns null.
                    Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Returns "" for a position outside the array or an empty entry. Callers compare against "" to
     * skip work.
     */
    private String getPhotoPath(int position) {
        String[] files = this.getResources().getStringArray(R.array.Gallery24155_photo_files);
        if (position >= 0 && position < files.length) {
            String fileName = files[position];
            if (!"".equals(fileName)) {
                return "Gallery24155/gallery_0/" + fileName;
            }
        }

        return "";
    }

    /**
     * Only pre-Gingerbread devices that don't prefer a chooser write the asset straight to the
     * wallpaper. Every other device goes through setAsPicture and a system chooser.
     */
    private void setAsWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it set and shows the success toast.
                        this.wallpaperSetPending = true;
                        InputStream input = this.getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                        this.getActivityTitleForAnalytics();
                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                        Analytics.logAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.setAsPicture(position);
            }
        }

    }

    /**
     * Saves a copy to Pictures, turns it into a media store content Uri and offers an
     * ACTION_ATTACH_DATA chooser. If no activity handles the chooser, it tries WallpaperCompat's
     * alternative handler, then a direct setStream.
     */
    private void setAsPicture(int position) {
        if (this.wallpaperEnabled) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is always true here because of the check above, so the copy is
                // saved under the "wallpaper" base name.
                Uri fileUri = this.saveImageToGallery(position, this.wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the media Uri.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the chosen app runs
                    // in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set picture as", assetPath);
                    Analytics.logAction("Photo", "Set picture as");

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Fallback order after ActivityNotFoundException: WallpaperCompat's
                        // handler if one exists, otherwise the same direct stream write as
                        // setAsWallpaper.
                        if (WallpaperCompat.hasAlternativeHandler()) {
                            WallpaperCompat.openAlternativeHandler(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperSetPending = true;
                                        InputStream input = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(input);
                                        input.close();
                                        this.getActivityTitleForAnalytics();
                                        Analytics.logEvent("Photo", "Set as wallpaper", assetPath);
                                        Analytics.logAction("Photo", "Set as wallpaper");
                                    } catch (IOException ioException) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe both the page at position and the one after it are on screen, so both get
        // the current caption state without animation.
        this.updateFragmentCaption(position, this.captionsVisible, false);
        this.updateFragmentCaption(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.photoPager.d = null;
        // Re-applies caption state to the newly selected page without animation.
        this.updateFragmentCaption(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery24155_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles to their pinned counterparts; any other style id
        // passes through unchanged.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.photoPager.getCurrentItem();
        if (currentItem != -1) {
            // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share.
            // Group 2 is consumed with no action, and any other group goes to super.
            switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    this.checkStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent chooser = this.createShareChooser(currentItem);
                    if (chooser != null) {
                        this.startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Gallery24155_activity_title);
        // With saved state, a missing key defaults to true; without saved state, captionsEnabled
        // decides.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        // Caption state and settings are set before the adapter is attached, because getItem reads
        // both when it builds the first fragments.
        this.captionSettings = PhotoViewerSettings.from(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives for the activity's
        // whole lifetime.
        this.registerReceiver(this.wallpaperChangedReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.photoPager = this.findViewById(R.id.pager);
        // The margin is 16 dp, e.g. 32 px at density 2.0.
        this.photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int index;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            } else {
                index = -1;
            }

            // -1 means no index was passed. Any other value jumps there without a scroll
            // animation.
            if (index != -1) {
                this.photoPager.setCurrentItem(index, false);
            }
        }

        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids chosen here are what onContextItemSelected switches on.
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Disabled features lose their menu items after inflation. Share is not in the
            // inflated menu and is added only when enabled.
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Keeps share in the toolbar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content ad again into the same layout and placement as onCreate.
        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.captions:
            // The current page animates the change. Other live fragments reached through the
            // adapter's weak references switch instantly, and fragments not alive pick up the new
            // state from getItem when they are created.
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.photoPager.getCurrentItem();
            this.updateFragmentCaption(currentItem, this.captionsVisible, true);

            for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                Fragment fragment = null;
                WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                if (reference != null) {
                    fragment = reference.get();
                }
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                // Entries whose fragment was destroyed hold a cleared reference, so get() returns
                // null and they are skipped.
                if (i != currentItem && photoFragment != null) {
                    photoFragment.setCaptionsVisible(this.captionsVisible, false);
                }
            }

            return true;
        case R.id.share:
            this.startActivity(this.createShareChooser(this.photoPager.getCurrentItem()));
            return true;
        case R.id.set_as_wallpaper:
            this.checkStoragePermission();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, from checkStoragePermission, is handled here. A denial does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setAsWallpaper(this.photoPager.getCurrentItem());
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before super so the flag is set before the base class restores the rest of the
        // state.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Reacts to every wallpaper change but shows the toast only when this activity started one,
     * then clears the flag so later changes stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery24155_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery24155_Content.this.wallpaperSetPending = false;
            }

        }
    }

    /**
     * fragmentRefs maps page positions to weak references, so it never keeps a fragment alive. It
     * lets onOptionsItemSelected reach every live page.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its reference is cleared, so lookups for this position yield
            // null until instantiateItem replaces it.
            WeakReference<Fragment> reference = this.fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }

        }

        @Override
        public final int getCount() {
            // The count follows the files array alone. getItem indexes the titles and captions
            // arrays by the same position, so they must be at least this long.
            return Gallery24155_Content.this.getResources().getStringArray(R.array.Gallery24155_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery24155_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery24155_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery24155_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery24155_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Gallery24155/gallery_0/" + files[position], titles[position], captions[position], Gallery24155_Content.this.captionsVisible, Gallery24155_Content.this.captionSettings);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Called both for new and restored fragments; either way the returned fragment
            // replaces the earlier reference for that position.
            Object item = super.instantiateItem(container, position);
            if (item == null) {
                return item;
            } else {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = this.fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }

                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
                return item;
            }
        }
    }
}
