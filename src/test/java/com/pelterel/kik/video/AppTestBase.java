/*
 * Gives each test the Robolectric application and a booted AppHost, then stops the server and
 * clears the send-to username and conversation id in Consts after each test. Because those two are
 * static, clearing them keeps one test's target from reaching another test's card link. The
 * helpers read the intents handed to other apps and read or write VideoDB rows for a file, always
 * keyed by its absolute path.
 */
package com.pelterel.kik.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.pelterel.kik.video.utils.Consts;
import com.pelterel.kik.video.utils.VideoDB;
import com.pelterel.kik.video.utils.VideoEntry;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the app in its host, on a device with a camera and the video server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.DeviceRecorder.class, AppHost.DeviceActivity.class })
public abstract class AppTestBase {

	protected final AppHost host = new AppHost();
	protected Application app;

	@Before
	public void boot() throws Exception {
		app = RuntimeEnvironment.getApplication();
		host.boot(true);
	}

	@After
	public void stop() {
		host.server.stop();
		Consts.setSendToUsername(null);
		Consts.setConvoId(null);
	}

	/** The last intent handed to another app. */
	protected Intent lastHandedOut() {
		// Throws IndexOutOfBoundsException when nothing was handed out yet, as the index would be
		// -1.
		return host.handedOut.get(host.handedOut.size() - 1);
	}

	/** The vid of the last card link handed to the messenger. */
	protected String lastCardVid() {
		Intent card = lastHandedOut();
		assertEquals("kik-card", card.getData().getScheme());
		// Takes the first run of word characters after "vid=v4k="; with no match, m.group throws
		// IllegalStateException and the test fails.
		Matcher m = Pattern.compile("vid=v4k=(\\w+)").matcher(card.getDataString());
		m.find();
		return m.group(1);
	}

	protected int rowsFor(File file) {
		VideoDB db = new VideoDB(app);
		// Hashes the absolute path just as VideoEntry does when a row is built, so only rows
		// stored under that exact path are counted.
		Cursor c = db.getByFileHash(VideoEntry.md5(file.getAbsolutePath()));
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	protected void storeRow(File file, String vidid) {
		VideoDB db = new VideoDB(app);
		// The row's url and viewurl are both the view URL of vidid; thumb and sender are empty,
		// date is "0" and the row is active.
		db.insertMap(new VideoEntry(Consts.getViewURL(vidid), file.getAbsolutePath(), vidid, "", "", "0",
				Consts.getViewURL(vidid), true));
		db.close();
	}
}
