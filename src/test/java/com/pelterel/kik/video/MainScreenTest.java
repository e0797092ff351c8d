/*
 * Opens the main screen through the host and checks what it shows and how it starts. The tests
 * read the rendered screen text for tabs, buttons and the banner, the log for the analytics
 * session, the requested orientation by screen size, and the cache folder to see that it is wiped
 * only on the first start. Two more follow the gallery button to the list page and the settings
 * screen's ad switch back to the main screen.
 */
package com.pelterel.kik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

public class MainScreenTest extends AppTestBase {

	@Test
	public void opensOnTwoTabsWithBannerSessionAndPortrait() throws Exception {
		host.start(host.intentFor(""));
		String screen = host.screen();
		// Tab titles show in quotes and buttons in brackets, each on an indented line, in this
		// order; the whole screen is the assert message so a mismatch prints it.
		assertTrue(screen, screen.contains("\"Send\"\n  \"Saved Videos\"\n  [Capture Video]\n  [Video from Gallery]\n  \"Advertisement\""));
		// The first line under the tracker's log tag must be the session start with an account id
		// beginning "UA-".
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg.startsWith("session UA-"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.top().getRequestedOrientation());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenIsNotLocked() throws Exception {
		host.start(host.intentFor(""));
		// On the "large" qualifier the orientation is left unspecified, while the default screen
		// size gets portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.top().getRequestedOrientation());
	}

	@Test
	public void wipesAppDataOnFirstStartOnly() throws Exception {
		// A file placed in the cache before the first start must be gone after it.
		File stale = new File(app.getCacheDir(), "stale");
		assertTrue(stale.createNewFile());
		host.start(host.intentFor(""));
		assertFalse(stale.exists());
		// The same name is created again after the first start and must survive the second start,
		// which shows the wipe does not run again.
		assertTrue(new File(app.getCacheDir(), "stale").createNewFile());
		host.top().finish();
		host.start(host.intentFor(""));
		assertEquals(KikVideoMain.class, host.top().getClass());
		assertTrue(stale.exists());
	}

	@Test
	public void galleryButtonShowsVideosTab() throws Exception {
		host.start(host.intentFor(""));
		host.step("tap:Video from Gallery");
		// Page 1 of the pager is the saved videos list, empty here.
		assertEquals(1, ((ViewPager) host.top().findViewById(R.id.viewPager)).getCurrentItem());
		assertTrue(host.screen().contains("\"No videos to show\""));
	}

	@Test
	public void settingsStoreDisableAdsButUnpurchasedBannerStays() throws Exception {
		host.start(host.intentFor(""));
		host.step("menu:Settings");
		assertEquals(Settings.class, host.top().getClass());
		host.step("tap:Disable ads");
		// Mode 0 is MODE_PRIVATE; the switch must have stored disable_ads as true.
		SharedPreferences prefs = app.getSharedPreferences("KikVideo", 0);
		assertTrue(prefs.getBoolean("disable_ads", false));
		host.step("back");
		assertEquals(KikVideoMain.class, host.top().getClass());
		// The banner still shows after returning, even with disable_ads set.
		assertTrue(host.screen().contains("\"Advertisement\""));
	}
}
