/*
 * Tests getting pictures into and out of the editor: picking a photo behind the read permission,
 * choosing a built-in background, and saving, sharing and reviewing the result. save() walks
 * through the confirmation and waits for the Option dialog. drawingThreads records every thread
 * that draws an extra view placed in the image container.
 */
package com.brasavel.make.quotes.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavel.make.quotes.pic.gallery.MainGalleryAPI;
import com.libs.horizontallistview.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PictureTest extends EditorScreen {
	/**
	 * A concurrent set, so a draw on any thread is recorded safely and the save test can show that
	 * only the main thread drew.
	 */
	private final Set<Thread> drawingThreads = ConcurrentHashMap.newKeySet();

	@Test
	public void pickedPhotoShowsAtScreenWidthTurnedByItsExifOnceReadIsAllowed() throws Exception {
		start("Hello world");
		click(R.id.button_photo);
		// Without the permission, the button starts the system permission request instead of the
		// picker. A denial then starts nothing.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
				shadowOf(activity).getNextStartedActivity().getAction());
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		click(R.id.button_photo);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File photo = new File(activity.getCacheDir(), "photo.jpg");
		// Pure red stays within isNear's tolerance after JPEG compression.
		Bitmap bitmap = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// The tag asks for a 90-degree turn, so the 300x150 photo should show 150 wide and 300
		// tall.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		// The photo goes through the content resolver, so the result carries a content URI, as a
		// gallery pick would.
		Uri picked = activity.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = activity.getContentResolver().openOutputStream(picked)) {
			out.write(Files.readAllBytes(photo.toPath()));
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		ImageView shown = (ImageView) ((ViewGroup) view(R.id.contain_image)).getChildAt(0);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, shown.getLayoutParams().height);
		// With its height at screen width, the turned photo's width is half of that, within 2
		// pixels of rounding.
		assertEquals(screenWidth / 2, shown.getLayoutParams().width, 2);
		idleUntil(() -> isNear(Color.RED, shown));
	}

	@Test
	public void tappedBackgroundReplacesTheDemoPicture() throws Exception {
		start("Hello world");
		click(R.id.button_background);
		HorizontalListView list = view(R.id.listBackground);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(118, list.getAdapter().getCount());
		// Waits until no thread is running code in a nested class of MainQuotesPic, so any
		// background work from opening the list has ended before the tap.
		idleUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().startsWith(MainQuotesPic.class.getName() + "$")));

		// A null view is passed, so the click must work from the position alone. Index 117 is the
		// last of the 118 items.
		list.performItemClick(null, 117, 117);
		assertEquals(View.GONE, list.getVisibility());
		ViewGroup pictures = view(R.id.contain_image);
		assertEquals(1, pictures.getChildCount());
		// The expected colour is the asset's own top-left pixel, so the check holds whatever that
		// asset looks like.
		int expected = BitmapFactory.decodeStream(activity.getAssets()
				.open("data/background/backgound_117")).getPixel(0, 0);
		idleUntil(() -> isNear(expected, (ImageView) pictures.getChildAt(0)));
	}

	@Test
	public void saveWritesThePictureWithTheQuote() throws Exception {
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(save()));
		// The saved picture is as wide as rootView, so the screen's root view is what gets
		// written.
		assertEquals(view(R.id.rootView).getWidth(), saved.getWidth());
		assertEquals(0xFF2F4F6F, saved.getPixel(0, saved.getHeight() - 1));
		boolean white = false;
		for (int x = 0; x < saved.getWidth(); x++) {
			// One exactly white pixel anywhere on the middle row is enough.
			white |= saved.getPixel(x, saved.getHeight() / 2) == Color.WHITE;
		}
		assertTrue("the quote's white text crosses the middle of the picture", white);
		// The extra view was drawn, and only on the main thread, even though the save waits on
		// background threads.
		assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), drawingThreads);
	}

	@Test
	public void shareSendsTheSavedFile() throws Exception {
		File saved = save();
		// In the Option dialog that follows a save, Cancel shares the file and Yes opens the
		// gallery.
		clickInDialog(R.id.btn_cancel);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file://" + saved.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void reviewOpensTheGalleryOfSavedPictures() throws Exception {
		File saved = save();
		clickInDialog(R.id.btn_yes);
		Intent review = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainGalleryAPI.class.getName(), review.getComponent().getClassName());
		// Builds the gallery from the intent the editor sent. With one saved file, item 0 must be
		// that file's URI.
		MainGalleryAPI gallery = Robolectric.buildActivity(MainGalleryAPI.class, review).setup().get();
		HorizontalListView list = (HorizontalListView) ((ViewGroup) gallery
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file://" + saved.getPath(), list.getAdapter().getItem(0));
	}

	/** Saves through the confirmation and waits for the Option dialog. */
	private File save() throws Exception {
		start("Hello world");
		((ViewGroup) view(R.id.contain_image)).addView(new View(activity) {
			@Override
			protected void onDraw(Canvas canvas) {
				drawingThreads.add(Thread.currentThread());
			}
		}, new ViewGroup.LayoutParams(-1, -1));
		// Granted up front so that the save asks for no permission.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(R.id.button_save_image);
		assertEquals(activity.getString(R.string.str_save), message());
		clickInDialog(R.id.btn_yes);
		// Only the first confirmation runs on a click. The Option dialog arrives once the save's
		// background work has finished.
		idleUntil(() -> activity.getString(R.string.Option).equals(message()));
		File[] saved = new File(Environment.getExternalStorageDirectory()
				+ MainQuotesPic.DefaultFolderName).listFiles();
		// Exactly one file, so the file returned is the one this save wrote.
		assertEquals(1, saved.length);
		return saved[0];
	}

	private static String message() {
		TextView message = dialog().findViewById(R.id.tv_mss);
		// Null when the latest dialog has no message view, so polling just keeps waiting.
		return message == null ? null : message.getText().toString();
	}

	private static boolean isNear(int color, ImageView view) {
		// A drawable that is not a BitmapDrawable counts as not loaded yet.
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		int shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
		// Alpha is ignored, and a drift of up to 9 per colour channel is allowed for JPEG loss and
		// scaling.
		return Math.abs(Color.red(shown) - Color.red(color)) < 10
				&& Math.abs(Color.green(shown) - Color.green(color)) < 10
				&& Math.abs(Color.blue(shown) - Color.blue(color)) < 10;
	}
}
