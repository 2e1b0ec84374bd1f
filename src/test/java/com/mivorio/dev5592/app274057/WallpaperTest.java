/*
 * Drives set-as-wallpaper from the detail screen's options menu and from long-press menus on the
 * index and on the detail photo. Each run is checked through Robolectric's shadows: the chosen
 * gallery asset must be copied byte for byte into a public Pictures folder, and an attach-data
 * intent must be offered in a chooser. Storage permission is either granted up front or withheld,
 * so that the request (code 2), the rationale dialog and the grant or denial can be answered by
 * hand.
 */
package com.mivorio.dev5592.app274057;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Set as wallpaper, from the detail screen's options menu and the long-press menus of the index and the detail photo. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Path of a copy the flow is expected to write, in a fixed folder under the public Pictures
     * directory.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "St. Patrick's Day Wallpapers/" + name);
    }

    /**
     * Reads until read returns -1, so the whole stream is returned, then closes the stream.
     */
    private static byte[] read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        input.close();
        return bytes.toByteArray();
    }

    /** Asserts that the photo was copied under that name and offered to a "Set as" chooser. */
    private void assertCopiedAndOffered(Activity activity, String name, String photo) throws IOException {
        // Compares the asset under gallery_0 with the saved copy byte for byte, so any re-encoding
        // of the photo fails the test.
        assertArrayEquals(read(activity.getAssets().open("Gallery24155/gallery_0/" + photo)),
                read(new FileInputStream(saved(name))));
        // The chooser must be the next activity the shadow recorded. Its EXTRA_INTENT holds the
        // attach-data intent, whose data must be a URI under the external MediaStore images table.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void detailMenuCopiesThePhotoAndOpensTheChooser() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery24155_Content detail = PhotoDetailTest.openDetail(1).get();
        // RoboMenu lets the options menu be built without a window, so its items can be inspected.
        // The wallpaper item must be present and the captions item absent.
        RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));

        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertCopiedAndOffered(detail, "wallpaper.jpg", "parade.jpg");
        // A second copy must not overwrite the first: with wallpaper.jpg already present, the name
        // becomes wallpaper1.jpg.
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertCopiedAndOffered(detail, "wallpaper1.jpg", "parade.jpg");
    }

    @Test
    public void missingPermissionIsRequestedAndOnlyAGrantContinues() throws IOException {
        // No permission is granted here, so the click asks for storage with request code 2 instead
        // of copying.
        Gallery24155_Content detail = PhotoDetailTest.openDetail(3).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        // Drains the intent Robolectric records for the permission prompt, so the null check after
        // the denial sees only what the denial started.
        shadowOf(detail).getNextStartedActivity(); // the permission prompt

        detail.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Only the grant continues, and the copy is of the photo at the position the detail opened
        // on.
        detail.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        assertCopiedAndOffered(detail, "wallpaper.jpg", "night_sky.jpg");
    }

    /** Opens the index's long-press menu on the item at position and chooses its first entry. */
    private static MenuItem longPressEntry(Gallery24155 index, int position) {
        // Fills the menu through the child view's own context-menu creation. getChildAt counts
        // laid-out children, so the position must be on screen.
        ContextMenuBuilder menu = new ContextMenuBuilder(index);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        MenuItem item = menu.getItem(0);
        index.onContextItemSelected(item);
        return item;
    }

    @Test
    public void indexLongPressSetsTheItemAsWallpaper() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery24155 index = PhotoIndexTest.openIndex();
        MenuItem item = longPressEntry(index, 2);
        assertEquals(index.getString(R.string.photo_context_menu_wallpaper), item.getTitle().toString());
        assertEquals(2, item.getItemId());
        assertCopiedAndOffered(index, "wallpaper.jpg", "pot_of_gold.jpg");
    }

    @Test
    public void detailPhotoLongPressSetsTheCurrentPhotoAsWallpaper() throws IOException {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery24155_Content detail = PhotoDetailTest.openDetail(2).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(detail);
        // Long-presses the photo of the pager page at position 2, the page the detail opened on.
        // Its menu must hold only the wallpaper entry.
        PhotoDetailTest.page(detail, 2).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(1, menu.size());
        MenuItem item = menu.getItem(0);
        assertEquals(detail.getString(R.string.photo_context_menu_wallpaper), item.getTitle().toString());
        assertTrue(detail.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item));
        assertCopiedAndOffered(detail, "wallpaper.jpg", "pot_of_gold.jpg");
    }

    /** Answers the rationale dialog with the button given; true if the permission was then asked. */
    private static boolean answerRationale(Activity activity, int button) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // raised the rationale.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The last request is kept per activity and stays set once made. That is why a cancel,
        // which asks for nothing, must be checked before a confirm on the same screen.
        return request != null && request.requestCode == 2;
    }

    @Test
    public void rationaleDialogAsksForThePermissionOnlyOnConfirm() {
        // With rationale on, the flow shows an explanation dialog instead of asking for storage at
        // once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery24155_Content detail = PhotoDetailTest.openDetail(0).get();
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(false, answerRationale(detail, DialogInterface.BUTTON_NEGATIVE));
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(answerRationale(detail, DialogInterface.BUTTON_POSITIVE));

        Gallery24155 index = PhotoIndexTest.openIndex();
        longPressEntry(index, 0);
        assertEquals(false, answerRationale(index, DialogInterface.BUTTON_NEGATIVE));
        longPressEntry(index, 0);
        assertTrue(answerRationale(index, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void withoutAChooserTheWallpaperIsSetDirectlyAndConfirmedOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery24155_Content detail = PhotoDetailTest.openDetail(0).get();
        // Activity checking is turned on only after the screen is up, so starting the chooser
        // fails, as no activity resolves it. The flow then sets the bitmap itself through
        // WallpaperManager, whose shadow keeps it for FLAG_SYSTEM.
        shadowOf(app).checkActivities(true);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two wallpaper-changed broadcasts must give one toast, not one per broadcast. Idling the
        // main looper delivers both before the count is read.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(detail.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
