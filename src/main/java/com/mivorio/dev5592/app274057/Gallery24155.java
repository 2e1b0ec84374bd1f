/*
 * Shows the bundled asset photos in a grid, or a list when layoutType is 0, and opens one when
 * tapped. A long press offers a menu to set a photo as wallpaper or to share it. A wallpaper
 * request stores pendingAction and pendingPosition, asks for external storage write permission if
 * it is not held, and calls setWallpaper once permission is available. setWallpaper either streams
 * the asset straight into WallpaperManager or copies it to the public Pictures folder, registers
 * it in the media store and offers a "set as" chooser. The wallpaperPending flag links a direct
 * set to the receiver that shows a success toast when the wallpaper changes.
 */
package com.mivorio.dev5592.app274057;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ItemClickListener so that each PhotoViewHolder can pass a tapped position back to
 * openContent here.
 */
public class Gallery24155 extends MivorioActivity implements ItemClickListener {

    /**
     * Static, so one checker is shared by every instance; it is used only by isParentReachable.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;
    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, the context menu
     * listener in the holder, and both wallpaper paths.
     */
    private static boolean canSetWallpaper = !MarketLinks.isRestrictedMarket();
    /**
     * Gates the share menu entry and the share branch of onContextItemSelected.
     */
    private static boolean canShare = false;
    /**
     * -1 means the id has not been fetched yet; onCreate fills it from SourceIdProvider.
     */
    int sourceId = -1;
    private int savedPosition = -1;

    /**
     * Set just before a direct WallpaperManager set and cleared on failure or by
     * WallpaperChangeReceiver, so only this activity's own changes produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * thumbnailSize and columnCount stay 0 until onCreate derives them from the display.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;

    /**
     * Holds the permission request code; PermissionClickListener reads it, so it must be set
     * before the explanation dialog is shown.
     */
    int pendingAction;
    /**
     * The adapter position remembered across the asynchronous permission request, so the right
     * photo is used when the result arrives.
     */
    private int pendingPosition;

    private Uri buildWallpaperUri(int position, boolean settingWallpaper) {
        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, so "beach.jpg" gives ".jpg", which
                // uniqueFileUri appends directly after the base name.
                String ext = fileName.substring(fileName.lastIndexOf("."));

                if (settingWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        ext = ".jpg";
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    ext = ".jpg";
                    fileName = "image";
                }

                File sdTarget;
                // From API level 8 the platform supplies the public pictures directory.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sdTarget = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "St. Patrick's Day Wallpapers");
                } else {
                    // Standard pictures path before API level 8
                    sdTarget = new File(Environment.getExternalStorageDirectory() + File.separator +
                        "Pictures" + File.separator + "St. Patrick's Day Wallpapers");
                }

                // The folder is created on first use so that the existence checks in
                // uniqueFileUri and the copy have a directory to work in.
                if (!sdTarget.exists()) {
                    sdTarget.mkdirs();
                }

                String targetPath = null;
                final String folder = sdTarget.getAbsolutePath();

                if (folder != null) {
                    // Returns the first name in the folder that does not exist yet, so earlier
                    // copies are never overwritten.
                    targetPath = uniqueFileUri(folder, fileName, ext);
                }

                File targetFile = null;
                Uri targetUri = null;

                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);

                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        // We have an Asset path to copy, we should have a valid target path based on the logic above
                        copyAsset(afd, targetFile);
                        // Asks the media scanner to index the new file so that gallery apps and
                        // the media store can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed so findOrInsertMediaUri finds no file to offer.
                        targetFile.delete();
                    }

                }

                return targetUri;
            }
        }

        return null;
    }


    /**
     * Returns the media store content Uri for a file. It first looks for a row whose DATA column
     * equals the file's absolute path. If no row is found and the file exists, it inserts one
     * holding only that path. It returns null when neither step yields a Uri.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri fileUri = null;

        // Find the media content URI for the given file, if it's in the media database
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.MediaColumns._ID },
                MediaStore.MediaColumns.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The row id is appended to the images collection Uri; for example, id 42 gives
                // that collection's Uri followed by "/42".
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            cursor.close();
        }

        // If it's not already in the media database, add to the media database so that ATTACH_DATA will work
        if (fileUri == null && file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return fileUri;
    }


    private static String uniqueFileUri(String parentDir, String baseName, String extension) {
        int fileNumber = 0;
        String fileName = baseName + extension;
        File checkFile = new File(parentDir, fileName);

        while (checkFile.exists()) {
            fileNumber++;
            fileName = baseName + fileNumber + extension;
            checkFile = new File(parentDir, fileName);
        }

        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Copies the asset bytes to dest in 8 KB chunks. Any read or write failure is logged and
     * rethrown, so buildWallpaperUri can delete the partial file. Both streams are closed in
     * finally; closing the buffered output is what flushes its final partial buffer.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int n;

            // read returns -1 at the end of the asset, and only the n bytes actually read are
            // written, so the last short chunk is not padded.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to its asset path under Gallery24155/gallery_0/ using the photo_files
     * array; an empty entry yields "", which every caller checks before use. A position outside
     * the array throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery24155_photo_files);
        String path = photos[position];

        if (!"".equals(path)) {
            return "Gallery24155/gallery_0/" + path;
        } else {
            return "";
        }
    }

    /**
     * Runs only when canSetWallpaper is true. Below Gingerbread, unless WallpaperCompat prefers a
     * chooser, it streams the asset straight into WallpaperManager and reports failure with a
     * toast. In every other case it hands the work to setAsPicture.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.prefersChooser()) {
                String wallpaperPath = getAssetPath(position);
                if (wallpaperPath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast that
                        // setStream triggers finds the flag and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(wallpaperPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(is);
                        is.close();

                        // The returned title is not used here.
                        getActivityTitleForAnalytics();
                        Analytics.logEvent("Photo", "Set as wallpaper", wallpaperPath);
                        Analytics.logAction("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setAsPicture(position);
            }
        }
    }

    /**
     * Copies the asset to shared storage, resolves its media store Uri and offers an
     * ACTION_ATTACH_DATA chooser so the user can pick a wallpaper or other "set as" handler. If no
     * activity can take the chooser, it opens WallpaperCompat's alternative handler when there is
     * one; otherwise it falls back to the direct WallpaperManager stream used by setWallpaper.
     */
    private void setAsPicture(int position) {
        if (canSetWallpaper) {
            String wallpaperPath = getAssetPath(position);

            if (wallpaperPath != "") {
                // canSetWallpaper is always true at this point, so the copy is named "wallpaper".
                Uri fileUri = buildWallpaperUri(position, canSetWallpaper);
                File targetFile = new File(fileUri.getPath());
                Uri mediaUri = findOrInsertMediaUri(this, targetFile);

                if (mediaUri != null) {
                    Intent share = new Intent(Intent.ACTION_ATTACH_DATA);
                    share.setDataAndType(mediaUri, "image/*");
                    share.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the media store Uri.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(share, getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    Analytics.logEvent("Photo", "Set picture as", wallpaperPath);
                    Analytics.logAction("Photo", "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Fallback order: WallpaperCompat's alternative handler first, then a
                        // direct set from the asset stream.
                        if (WallpaperCompat.hasAlternativeHandler()) {
                            WallpaperCompat.openAlternativeHandler(this);
                        } else {
                            try {
                                if (wallpaperPath != "") {
                                    try {
                                        // Same flag protocol as in setWallpaper, so the receiver
                                        // can confirm success.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(wallpaperPath);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(is);
                                        is.close();

                                        getActivityTitleForAnalytics();
                                        Analytics.logEvent("Photo", "Set as wallpaper", wallpaperPath);
                                        Analytics.logAction("Photo", "Set as wallpaper");
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) { }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts Gallery24155_Content, looked up by name, with the tapped position in the
     * "index_position" extra. CLEAR_TOP removes any activities above an existing instance in the
     * task. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void openContent(int position) {
        Class<?> activityClass = null;
        try {
            activityClass = Class.forName("com.mivorio.dev5592.app274057.Gallery24155_Content");

            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Also used by the wallpaper paths, which call it and discard the result.
        return getString(R.string.Gallery24155_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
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
        // The item id carries the adapter position and the group id carries the action (1
        // wallpaper, 3 share), as set in onCreateContextMenu.
        int position = item.getItemId();

        // An item whose id is NO_POSITION came from a holder with no adapter position, so it is
        // passed to the superclass instead.
        if(position != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
                case 1: // Wallpaper
                    if (canSetWallpaper) {
                        // 2 is the request code that onRequestPermissionsResult handles and that
                        // PermissionClickListener reuses, so the result can resume the wallpaper
                        // set.
                        pendingAction = 2;
                        pendingPosition = position;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Permission is not granted
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the dialog requests the permission
                                // once the user confirms.
                                String message = getString(R.string.file_save_permission_request);
                                // The listener requests the permission only on the positive
                                // button; cancel closes the dialog and does nothing more.
                                PermissionClickListener okButtonListener = new PermissionClickListener(Gallery24155.this);

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, okButtonListener).setNegativeButton(android.R.string.cancel, okButtonListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                            }

                        } else {
                            // The permission is already held, so the set runs right away.
                            setWallpaper(pendingPosition);
                        }
                    }

                    return true;
                // Group 2 is consumed without any action.
                case 2:
                    return true;
                case 3: // Share Info
                    if (canShare) {
                        Intent share = null;

                        if (canShare) {
                            // The share sends the asset through a content Uri built from the file
                            // provider authority plus the asset path, wrapped in a chooser. An
                            // empty asset entry leaves share null, so nothing is started.
                            share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/jpeg");
                            String sharePath = getAssetPath(position);

                            if (sharePath != "") {
                                Uri shareFile = Uri.parse("content://com.mivorio.dev5592.app274057.provider.FileAssetProvider/" + sharePath);
                                share.putExtra(Intent.EXTRA_STREAM, shareFile);
                                share = Intent.createChooser(share, getString(R.string.share_using));
                            } else {
                                share = null;
                            }
                        }

                        if (share != null) {
                            startActivity(share);
                        }
                    }

                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregisterReceiver in onDestroy; the receiver only shows a toast when
        // wallpaperPending is set.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if(sourceId == -1) {
            // Fetched only while the field still holds the -1 sentinel.
            sourceId = SourceIdProvider.getSourceId(this);
        }

        setToolbarTitle(R.string.Gallery24155_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The target size is a third of the smaller screen dimension, and the column count is
            // rounded up. For example, at 1000x1600, size = min(333, 533) = 333 and 1000/333 = 3.
            // Since 3 < 3.003, the count becomes 4, and the recalculation gives size 1000/4 = 250.
            // At 1080x1920 the division is exact: 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }

            // Recalculate the thumbnailSize so that all columns will be an even width on the screen
            thumbnailSize = display.getWidth() / columnCount;

            // Tells the RecyclerView that adapter changes do not alter its own size, so it can
            // skip relayout of itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1: // Grid
                    // Uses the columnCount computed above, so thumbnailSize times columns fills
                    // the display width.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0: // List
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // Loads the content ad into contentAdLayout; onDelayedAdLoad repeats the same load later.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Case 2 matches pendingAction for wallpaper. If the user cancels, grantResults is empty
        // and nothing happens; other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Supplies the recycler and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reacts to every wallpaper-changed broadcast, but only shows a toast when this activity
     * started the change. It then clears the flag, so one set produces one toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static adapter that shows one thumbnail per name in the photo_index_files array and gets
     * each image from the shared ThumbnailCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * A tap passes the adapter position to openContent. A long press builds a menu whose group
         * id is the action and whose item id is the position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View v, int thumbnailSize, ItemClickListener listener) {
                super(v);

                clickListener = listener;
                v.setOnClickListener(this);

                // A context menu is attached only when at least one action is available.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Each thumbnail is forced to a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // May be NO_POSITION during layout changes; the value is passed on as is.
                    final int adapterPosition = getAdapterPosition();
                    clickListener.openContent(adapterPosition);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Group 1 and the position as item id are what onContextItemSelected decodes.
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }

        }


        private final LayoutInflater inflater;
        String[] fileNames;
        Resources resources;
        /**
         * This list is separate from the photo_files array used for wallpaper and share, so both
         * must list the same photos in the same order.
         */
        int arrayResId = R.array.Gallery24155_photo_index_files;
        private ThumbnailCache thumbnailCache = null;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {

            inflater = LayoutInflater.from(context);
            this.thumbnailCache = ThumbnailCache.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(this.arrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder gridHolder = (PhotoViewHolder)holder;

            if (gridHolder != null) {
                if (gridHolder.thumbnail != null) {
                    // Uses the same folder prefix as getAssetPath.
                    String photoFileName = "Gallery24155/gallery_0/" + fileNames[position];
                    final ThumbnailRequest request = new ThumbnailRequest(gridHolder.thumbnail, photoFileName);
                    // The tag holds the asset path while the image is not yet set. A drawable
                    // returned at once from the cache is shown and the tag is cleared.
                    gridHolder.thumbnail.setTag(photoFileName);
                    final BitmapDrawable photoImage = thumbnailCache.getDrawable(photoFileName, request);

                    if (photoImage != null) {
                        gridHolder.thumbnail.setImageDrawable(photoImage);
                        gridHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(photoView, thumbnailSize, listener);
        }

    }
}
