/*
 * Checks sending a video: a path in the fileToSend extra or a row in the list is uploaded, stored
 * in VideoDB and handed to the messenger as a card link. Further tests cover reuse of a vid that
 * is still hosted, a new upload when the server dropped the video or its stored URL is
 * unreachable, refusal of files outside the video folder, server refusals, username and
 * conversation reaching the link, a finished recording, and a device with no camera.
 */
package com.pelterel.kik.video;

import static host.AppHost.sampleVideo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;

import com.pelterel.kik.video.utils.Consts;
import com.pelterel.kik.video.utils.VideoDB;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public class SendTest extends AppTestBase {

	private File video;

	@Before
	public void putVideoOnDevice() throws Exception {
		video = host.addVideo("clip.mp4");
	}

	private Intent send() {
		// Opens the main screen with the video's absolute path as the file to send.
		return new Intent(app, KikVideoMain.class).putExtra("fileToSend", video.getAbsolutePath());
	}

	private byte[] served(String vid) throws Exception {
		// Reads what the server gives at the vid's view URL, to compare with the file's bytes.
		try (InputStream in = new URL(Consts.getViewURL(vid)).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void uploadStoresRowShowsVideosAndHandsCardLinkToMessenger() throws Exception {
		host.start(host.intentFor(""));
		host.start(send());
		String vid = lastCardVid();
		// The card link carries the thumbnail inline as base64 JPEG.
		assertTrue(lastHandedOut().getDataString().contains("&thumb=v4k=data:image/jpeg;base64,"));
		assertArrayEquals(Files.readAllBytes(video.toPath()), served(vid));
		VideoDB db = new VideoDB(app);
		Cursor row = db.getByVideoId(vid);
		assertTrue(row.moveToFirst());
		// The stored row holds the view URL and the file's absolute path.
		assertEquals(Consts.getViewURL(vid), row.getString(row.getColumnIndex("url")));
		assertEquals(video.getAbsolutePath(), row.getString(row.getColumnIndex("file")));
		db.close();
		assertEquals(1, ((ViewPager) host.top().findViewById(R.id.viewPager)).getCurrentItem());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must have reached 100 and be closed.
		assertEquals(100, ((ProgressDialog) progress).getProgress());
		assertFalse(progress.isShowing());
	}

	@Test
	public void fileOutsideVideoFolderIsNotUploaded() throws Exception {
		host.start(host.intentFor(""));
		// A file in the app's files folder lies outside the video folder: nothing is handed out or
		// stored and the pager stays on page 0.
		File secret = new File(app.getFilesDir(), "secret.mp4");
		Files.write(secret.toPath(), sampleVideo("secret"));
		host.start(new Intent(app, KikVideoMain.class).putExtra("fileToSend", secret.getAbsolutePath()));
		assertTrue(host.handedOut.isEmpty());
		assertEquals(0, rowsFor(secret));
		assertEquals(0, ((ViewPager) host.top().findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void uploadTheServerRefusesSendsNoCardLinkAndStoresNothing() throws Exception {
		// An array holds the status so the handler can read a value that the test changes between
		// sends.
		int[] slotStatus = { 500 };
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/", ex -> {
			// GET gets the current status and any other method gets 500; with 200 the reply adds
			// Destination-Name, -Slot and -Control-Id headers.
			int status = ex.getRequestMethod().equals("GET") ? slotStatus[0] : 500;
			if (status == 200) {
				for (String header : new String[] { "Name", "Slot", "Control-Id" }) {
					ex.getResponseHeaders().add("Destination-" + header, "refused");
				}
			}
			ex.sendResponseHeaders(status, -1);
			ex.close();
		});
		refusing.start();
		System.setProperty("v4k.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
		host.start(host.intentFor(""));
		host.start(send());
		// The second send gets past the GET and meets 500 on its next request; neither send may
		// hand out a link, store a row or leave the dialog open.
		slotStatus[0] = 200;
		host.start(send());
		refusing.stop(0);
		assertTrue(host.handedOut.isEmpty());
		assertEquals(0, rowsFor(video));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void usernameOfNewLinkReachesCardLink() throws Exception {
		// The username in the new link must end the card link as &to=alice.
		host.start(host.intentFor("v4k://new/key/alice"));
		host.start(send());
		assertTrue(lastHandedOut().getDataString().endsWith("&to=alice"));
	}

	@Test
	public void conversationOfMessengerReachesCardLinkWhileAppIsOpen() throws Exception {
		host.start(host.intentFor(""));
		// Type 1 with a conversation id, received while the main screen is open, must end the card
		// link as &convo=c42.
		host.start(host.intentFor("messenger:type=1&convo=c42"));
		host.start(send());
		assertTrue(lastHandedOut().getDataString().endsWith("&convo=c42"));
	}

	@Test
	public void sendingSavedVideoUploadsOnceThenReusesHostedVid() throws Exception {
		host.start(host.intentFor(""));
		host.step("tap:Saved Videos");
		host.step("tap:Send#1");
		String vid = lastCardVid();
		assertEquals(1, rowsFor(video));
		// The second send reuses the vid: a second intent, the same vid and still one row.
		host.step("tap:Send#1");
		assertEquals(2, host.handedOut.size());
		assertEquals(vid, lastCardVid());
		assertEquals(1, rowsFor(video));
	}

	@Test
	public void videoTheServerDroppedIsUploadedAgain() throws Exception {
		host.start(host.intentFor(""));
		// The server does not hold "gone", so sending uploads afresh, gives a new vid and leaves
		// no "gone" row.
		storeRow(video, "gone");
		host.step("tap:Saved Videos");
		host.step("tap:Send#1");
		assertNotEquals("gone", lastCardVid());
		VideoDB db = new VideoDB(app);
		assertEquals(0, db.getByVideoId("gone").getCount());
		db.close();
	}

	@Test
	public void unreachableServerOnCheckUploadsAgain() throws Exception {
		host.start(host.intentFor(""));
		String server = System.getProperty("v4k.server");
		// The row's URLs are built while v4k.server points at port 1, then the property is
		// restored; the send uploads again and adds a second row.
		System.setProperty("v4k.server", "http://127.0.0.1:1");
		storeRow(video, "old");
		System.setProperty("v4k.server", server);
		host.step("tap:Saved Videos");
		host.step("tap:Send#1");
		assertNotEquals("old", lastCardVid());
		assertEquals(2, rowsFor(video));
	}

	@Test
	public void recordingIsSentWhenStopped() throws Exception {
		host.start(host.intentFor(""));
		host.step("tap:Capture Video");
		assertEquals(AndroidVideoCapture.class, host.top().getClass());
		// Stopping the recording returns to the main screen, and the served upload has the length
		// of the camera sample.
		host.step("tap:Record");
		host.step("tap:Stop");
		assertEquals(KikVideoMain.class, host.top().getClass());
		assertEquals(sampleVideo("camera").length, served(lastCardVid()).length);
	}

	@Test
	public void captureIsDisabledWithoutCamera() throws Exception {
		// With no camera info the capture button shows as disabled.
		ShadowCamera.clearCameraInfo();
		host.start(host.intentFor(""));
		assertTrue(host.screen().contains("[Capture Video] (disabled)"));
	}
}
