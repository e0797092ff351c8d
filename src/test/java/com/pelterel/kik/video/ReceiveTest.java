/*
 * Covers the ways a video reaches the device: a messenger message with a preview, v4k play and
 * save links, a download cancelled while waiting, failed downloads, and an intent with neither a
 * link nor a message. Each test first installs a player and opens the main screen, then checks the
 * video folder, VideoDB rows, toasts and intents handed out. Tests that expect a download serve a
 * sample under the id they then ask for.
 */
package com.pelterel.kik.video;

import static host.AppHost.sampleVideo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.kik.platform.KikClient;
import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.VideoDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class ReceiveTest extends AppTestBase {

	@Before
	public void openAppOnce() throws Exception {
		// With a player installed, play links can hand a view intent to another app.
		host.installPlayer("org.example.player");
		host.start(host.intentFor(""));
	}

	private File[] saved() {
		File[] files = new File(FileUtils.getOutputMediaFilePath()).listFiles();
		// listFiles gives null when the folder does not exist, so an empty array lets length
		// checks read 0.
		return files == null ? new File[0] : files;
	}

	@Test
	public void messengerVideoIsSavedScannedAndPlayedWithItsPreview() throws Exception {
		host.serve("m1", "clip.mov");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4×4 PNG preview; its width of 4 later proves the cached thumbnail came from this
		// preview.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Type 2 is an incoming message; the file id and sender ride in the host's messenger
		// intent, the preview in EXTRA_PREVIEW.
		Intent message = host.intentFor("messenger:type=2&file=m1&sender=bob");
		host.start(message.putExtra(KikClient.EXTRA_PREVIEW, png.toByteArray()));
		File file = saved()[0];
		assertTrue(file.getName().endsWith(".mov"));
		assertArrayEquals(sampleVideo("clip.mov"), Files.readAllBytes(file.toPath()));
		// The thumbnail is cached under the saved file's name without its extension.
		assertEquals(4, FileUtils.getBitmapFromCache(app, FileUtils.getFileWithoutExtension(file.getName())).getWidth());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
		// A video received from the messenger is saved and scanned but gets no VideoDB row.
		assertEquals(0, rowsFor(file));
		// played through KikVideoMain: a QuickTime file that the installed player can't take
		assertTrue(host.screen().contains("\"Video Player Error\""));
	}

	@Test
	public void playLinkDownloadsStoresAndPlaysThenPlaysTheStoredCopy() throws Exception {
		host.serve("m1", "clip.mp4");
		host.start(host.intentFor("v4k://play/m1"));
		File file = saved()[0];
		assertEquals(Intent.ACTION_VIEW, lastHandedOut().getAction());
		assertEquals("video/mp4", lastHandedOut().getType());
		VideoDB db = new VideoDB(app);
		// The play link stores a row whose file column is the saved file's absolute path.
		Cursor row = db.getByVideoId("m1");
		assertTrue(row.moveToFirst());
		assertEquals(file.getAbsolutePath(), row.getString(row.getColumnIndex("file")));
		db.close();
		// A second play of the same id hands out a second intent, yet the folder still holds one
		// file, so the stored copy is played.
		host.start(host.intentFor("v4k://play/m1"));
		assertEquals(2, host.handedOut.size());
		assertEquals(1, saved().length);
	}

	@Test
	public void saveLinkOpensListWithToastAndTellsWhenAlreadySaved() throws Exception {
		host.serve("m1", "clip.mp4");
		host.start(host.intentFor("v4k://save/m1"));
		// A save link shows a toast, hands nothing out and opens the list on page 1 with the new
		// file.
		assertEquals("Your video has been downloaded!", host.toasts.get(0));
		assertTrue(host.handedOut.isEmpty());
		assertEquals(1, ((ViewPager) host.top().findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(host.screen().contains("\"" + saved()[0].getName() + "\""));
		host.start(host.intentFor("v4k://save/m1"));
		// Saving the same id again gives a second, different toast and no second file.
		assertEquals("This video is already downloaded.", host.toasts.get(1));
		assertEquals(1, saved().length);
	}

	@Test
	public void cancelledDownloadStoresAndPlaysNothing() throws Exception {
		// Port 0 picks a free port and backlog 1 holds the request; nothing answers until the
		// dialog is cancelled.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("v4k.server", "http://127.0.0.1:" + slow.getLocalPort());
			host.deliver(host.intentFor("v4k://play/m1"));
			// The cancel and the looper idle both happen before the socket accepts, so the
			// download is cancelled while it waits on the server.
			host.dialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
			try (Socket call = slow.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(call.getInputStream()));
				// Reads request lines up to the blank line that ends the headers, then answers 200
				// with a full mp4, so the download itself succeeds after the cancel.
				while (!request.readLine().isEmpty()) {
				}
				byte[] body = sampleVideo("clip.mp4");
				call.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: "
						+ body.length + "\r\n\r\n").getBytes());
				call.getOutputStream().write(body);
				// The host settles the app's handling of the answer; the checks below then expect
				// nothing handed out, saved or stored.
				host.settle();
			}
		}
		assertTrue(host.handedOut.isEmpty());
		assertEquals(0, saved().length);
		VideoDB db = new VideoDB(app);
		assertEquals(0, db.getByVideoId("m1").getCount());
		db.close();
	}

	@Test
	public void intentWithoutLinkOrMessageClosesTheScreen() throws Exception {
		// An intent with no data and no messenger extras reads as type 0; the receive screen
		// closes and only the main screen stays on the stack.
		host.start(new Intent(app, ReceiveKikVideo.class));
		assertEquals(KikVideoMain.class, host.top().getClass());
		assertEquals(1, host.stack.size());
	}

	@Test
	public void failedDownloadShowsErrorClosesAndLeavesNothing() throws Exception {
		// "absent" is never served, and the second link goes to port 1, which this test expects to
		// refuse the connection.
		host.start(host.intentFor("v4k://play/absent"));
		System.setProperty("v4k.server", "http://127.0.0.1:1");
		host.start(host.intentFor("v4k://play/other"));
		// Each failure must give exactly one error toast, so two links give two toasts.
		assertEquals(2, host.toasts.size());
		for (String toast : host.toasts) {
			assertEquals("An error occured downloading the video", toast);
		}
		assertEquals(KikVideoMain.class, host.top().getClass());
		assertEquals(1, host.stack.size());
		assertEquals(0, saved().length);
		VideoDB db = new VideoDB(app);
		assertEquals(0, db.getByVideoId("absent").getCount() + db.getByVideoId("other").getCount());
		db.close();
	}
}
