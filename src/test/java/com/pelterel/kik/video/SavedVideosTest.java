/*
 * Checks the saved videos list over a folder holding a.mp4, b.mov and notes.txt. The tests check
 * which files are listed and in what order, whether a thumbnail comes from the disk cache or is
 * made and then cached, and how the adapter's scroll state holds back thumbnail loading. Others
 * check the empty folder, playing through an installed player that takes the file type, the share
 * chooser, and a delete that asks first and then removes both the file and its VideoDB row.
 */
package com.pelterel.kik.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.Item;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class SavedVideosTest extends AppTestBase {

	private File mp4;
	private File mov;

	@Before
	public void openApp() throws Exception {
		host.start(host.intentFor(""));
		mp4 = host.addVideo("a.mp4");
		mov = host.addVideo("b.mov");
		// A non-video file, so the list can be shown to leave it out.
		host.addVideo("notes.txt");
	}

	private void showList() throws Exception {
		host.step("tap:Video from Gallery");
	}

	private Bitmap thumbnailOf(String name) {
		// Only rows currently laid out as children are searched; returns null when no such row is
		// shown.
		ListView list = (ListView) host.top().findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((android.widget.TextView) row.findViewById(R.id.filelist_toprow)).getText().toString().equals(name)) {
				return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.filelist_icon)).getDrawable()).getBitmap();
			}
		}
		return null;
	}

	@Test
	public void listShowsVideoFilesWithTheirThumbnails() throws Exception {
		// a.mp4's thumbnail is cached up front under "a", its name without extension, with width
		// 5.
		FileUtils.putBitmapInDiskCache(app, "a", Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888));
		showList();
		String screen = host.screen();
		// b.mov is listed above a.mp4, and each row carries Send, Share and Delete buttons.
		assertTrue(screen, screen.contains("\"b.mov\"\n  [Send]\n  [Share]\n  [Delete]\n  \"a.mp4\""));
		assertFalse(screen.contains("notes.txt"));
		assertEquals(5, thumbnailOf("a.mp4").getWidth());
		// b.mov had no cached thumbnail, so the one shown is 48 wide and must then be in the cache
		// under "b".
		assertEquals(48, thumbnailOf("b.mov").getWidth());
		assertNotNull(FileUtils.getBitmapFromCache(app, "b"));
	}

	@Test
	public void flingHoldsThumbnailFetchingUntilScrollingSettles() throws Exception {
		showList();
		ListView list = (ListView) host.top().findViewById(android.R.id.list);
		// The list's own adapter is its scroll listener.
		assertSame(list.getAdapter(), shadowOf(list).getOnScrollListener());
		File c = host.addVideo("c.mp4");
		// A second adapter over one item "c" lets the test set the scroll state directly; the item
		// id "c" is the cache key checked below.
		FileListAdapter adapter = new FileListAdapter(host.top(), R.layout.filelist_item,
				Arrays.asList(new Item("c", c.getName())), c.getParentFile(), null);
		// While flinging, getView must not fetch the thumbnail, so nothing is cached even after
		// settling.
		adapter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		adapter.getView(0, null, list);
		host.settle();
		assertNull(FileUtils.getBitmapFromCache(app, "c"));
		// Back at idle, the held fetch runs and "c" is cached.
		adapter.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		assertNotNull(FileUtils.getBitmapFromCache(app, "c"));
	}

	@Test
	public void emptyFolderSaysSo() throws Exception {
		// notes.txt stays, yet the list must still say it is empty.
		mp4.delete();
		mov.delete();
		showList();
		assertTrue(host.screen().contains("\"No videos to show\""));
	}

	@Test
	public void tappingRowPlaysWithPlayerThatTakesIt() throws Exception {
		showList();
		// With no player installed the tap shows the player error.
		host.step("tap:a.mp4");
		assertTrue(host.screen().contains("\"Video Player Error\""));
		host.step("back");
		// This player takes a.mp4 but not b.mov; b.mov plays only after a second player package is
		// installed.
		host.installPlayer("org.example.player");
		host.step("tap:a.mp4");
		assertEquals(Uri.fromFile(mp4), lastHandedOut().getData());
		assertEquals("video/mp4", lastHandedOut().getType());
		host.step("tap:b.mov");
		assertTrue(host.screen().contains("\"Video Player Error\""));
		host.step("back");
		host.installPlayer("com.mxtech.videoplayer.ad");
		host.step("tap:b.mov");
		assertEquals(Uri.fromFile(mov), lastHandedOut().getData());
	}

	@Test
	public void shareOpensChooserWithTheFile() throws Exception {
		showList();
		// Share#0 is the first row's button, b.mov by the list order.
		host.step("tap:Share#0");
		Intent chooser = lastHandedOut();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(mov), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteAsksThenRemovesFileAndRow() throws Exception {
		// A row for a.mp4 is stored so the delete can be shown to remove rows too.
		storeRow(mp4, "v1");
		showList();
		// Delete#1 is the second row, a.mp4; Cancel must leave the file in place.
		host.step("tap:Delete#1");
		assertTrue(host.screen().contains("\"Delete video\""));
		host.step("tap:Cancel");
		assertTrue(mp4.exists());
		host.step("tap:Delete#1");
		// OK removes the file, its rows and its list entry, and b.mov is untouched.
		host.step("tap:OK");
		assertFalse(mp4.exists());
		assertEquals(0, rowsFor(mp4));
		assertFalse(host.screen().contains("a.mp4"));
		assertTrue(mov.exists());
	}
}
