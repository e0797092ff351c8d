/*
 * The app's host here: a device stand-in on Robolectric. It plays the device's part only (a
 * camera that records, the MIME types, an installed video player, files on the storage, the
 * messenger that opens the app) and the video server stand-in; all the rest is the app's own code.
 * It starts an intent, runs until idle, delivers the intents that the app starts to the app's
 * own activities as Android would (launch modes, finish), and prints what the screen shows and
 * each intent handed to another app. README.md says how to start it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kik.platform.KikClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppHost.DeviceRecorder.class, AppHost.DeviceActivity.class })
public class AppHost {

	/** The device's camera: on stop, the recording is in the output file. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		/**
		 * After the shadow's own stop, writes 96 KiB of sample bytes to the path the app passed to
		 * setOutputFile, so the recorded file exists and has content when the capture screen hands
		 * it on. A write failure aborts the run.
		 */
		@Override
		@Implementation
		protected void stop() {
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(sampleVideo("camera"));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Android dismisses the managed dialog that removeDialog drops; Robolectric's shadow only forgets it. */
	@Implements(Activity.class)
	public static class DeviceActivity extends ShadowActivity {
		@Override
		@Implementation
		protected void removeDialog(int id) {
			// The dialog is looked up before calling super, while the shadow still maps the id to
			// it. Dismissing it stops dialog() from still finding it as showing.
			Dialog dialog = getDialogById(id);
			if (dialog != null) {
				dialog.dismiss();
			}
			super.removeDialog(id);
		}
	}

	// Created in boot and stopped at the end of run.
	public VideoServer server;
	// The app's back stack, bottom first: deliver pushes onto it, settle removes finishing
	// entries, and top() reads the last element.
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Intents that the app handed to other apps. */
	public final List<Intent> handedOut = new ArrayList<>();
	// The text of each toast seen, grown in settle until its size matches
	// ShadowToast.shownToastCount.
	public final List<String> toasts = new ArrayList<>();
	private Application app;
	// Starts empty, and screen() never returns an empty string, so the first settle always prints
	// a screen.
	private String lastScreen = "";

	/** The start command: the intent of v4k.start, then the steps of v4k.steps. */
	@Test
	public void run() throws Exception {
		// Only the exact value "false" removes the camera; an absent or other value gives one.
		boot(!"false".equals(System.getProperty("v4k.camera")));
		// Without v4k.player the package org.example.player is installed; "none" installs no
		// player.
		String player = System.getProperty("v4k.player", "org.example.player");
		if (!"none".equals(player)) {
			installPlayer(player);
		}
		// Splitting the default "" yields one empty entry, which is skipped, so no videos are
		// added.
		for (String video : System.getProperty("v4k.videos", "").split(",")) {
			if (!video.isEmpty()) {
				addVideo(video);
			}
		}
		for (String served : System.getProperty("v4k.serve", "").split(",")) {
			if (!served.isEmpty()) {
				// Each entry is name=path, split at the first "="; without "=", as in "clip.mp4",
				// the name is also the path.
				String[] nameFile = served.split("=", 2);
				serve(nameFile[0], nameFile.length > 1 ? nameFile[1] : nameFile[0]);
			}
		}
		// An unset v4k.start gives "", which intentFor turns into the launcher intent.
		start(intentFor(System.getProperty("v4k.start", "")));
		// Steps are separated by ";", trimmed and echoed with "> " before they run; blank steps
		// are skipped.
		for (String step : System.getProperty("v4k.steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				System.out.println("> " + step.trim());
				step(step.trim());
			}
		}
		server.stop();
	}

	/** The device's part: MIME types, a camera or none, and the video server stand-in. */
	public void boot(boolean camera) throws IOException {
		app = RuntimeEnvironment.getApplication();
		// Integer.getInteger gives 0 when v4k.port is unset.
		server = new VideoServer(Integer.getInteger("v4k.port", 0));
		System.setProperty("v4k.server", server.getBaseURL());
		System.out.println("video server stand-in at " + server.getBaseURL());
		// FileExplore lists a file only if its extension maps to a video/ type, so of these only
		// mp4, mov and 3gp files appear in the saved list.
		String[][] types = { { "mp4", "video/mp4" }, { "mov", "video/quicktime" }, { "3gp", "video/3gpp" },
				{ "png", "image/png" }, { "jpg", "image/jpeg" } };
		for (String[] type : types) {
			shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(type[0], type[1]);
		}
		if (camera) {
			// Registers a single camera with id 0 and default CameraInfo.
			ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		}
	}

	/** Installs a video player app of the package. */
	public void installPlayer(String player) throws IntentFilter.MalformedMimeTypeException {
		// The activity name is the package plus ".Player", e.g. org.example.player.Player.
		ComponentName component = new ComponentName(player, player + ".Player");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("video/*");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** Bytes that stand for a video recorded or sent elsewhere. */
	public static byte[] sampleVideo(String from) {
		// 96 KiB where byte i is the source's hashCode plus i*31, truncated to a byte. The
		// contents are deterministic, and "camera" and each path get different bytes.
		byte[] bytes = new byte[96 * 1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (from.hashCode() + i * 31);
		}
		return bytes;
	}

	private static byte[] fileOrSample(String path) throws IOException {
		File file = new File(path);
		// Reads the real file when the path names one; otherwise returns sample bytes keyed on the
		// path string.
		return file.isFile() ? Files.readAllBytes(file.toPath()) : sampleVideo(path);
	}

	/** Puts a video on the device's storage, in the app's video folder: a copy of the file, or sample bytes. */
	public File addVideo(String path) throws IOException {
		// Uses the app's own folder so the file lands where FileExplore reads. Only the last path
		// element is kept, and an existing file of that name is overwritten.
		File dir = new File(com.pelterel.kik.video.utils.FileUtils.getOutputMediaFilePath());
		dir.mkdirs();
		File file = new File(dir, new File(path).getName());
		Files.write(file.toPath(), fileOrSample(path));
		return file;
	}

	/** Holds a video on the server stand-in under the name. */
	public void serve(String name, String path) throws IOException {
		// The type comes from the extension through the MIME map; an unmapped or missing extension
		// is served as video/mp4.
		String type = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(com.pelterel.kik.video.utils.FileUtils.getFileExtension(path));
		server.put(name, type == null ? "video/mp4" : type, fileOrSample(path));
	}

	/**
	 * "" is the launcher; a v4k:// link; "messenger:type=1&convo=ID" or
	 * "messenger:type=2&file=URL-or-served-name&sender=NAME&preview=IMAGE" as the messenger sends them.
	 */
	public Intent intentFor(String start) throws IOException {
		if (start.isEmpty()) {
			// The launcher intent is limited to the app's package, so it resolves to the app's
			// launcher activity.
			return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		}
		if (!start.startsWith("messenger:")) {
			// Any other string is treated as a link opened from a browser: ACTION_VIEW with the
			// BROWSABLE category.
			return new Intent(Intent.ACTION_VIEW, Uri.parse(start)).addCategory(Intent.CATEGORY_BROWSABLE);
		}
		Intent intent = new Intent();
		for (String pair : start.substring("messenger:".length()).split("&")) {
			// Split at the first "=" only, so a value may itself contain "="; unrecognized keys
			// are ignored.
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("type")) {
				intent.putExtra(KikClient.EXTRA_TYPE, Integer.parseInt(kv[1]));
				// type=2 gives the receive-message action; any other number gives the
				// open-conversation action.
				intent.setAction(kv[1].equals("2") ? "com.kik.platform.RECEIVE_MESSAGE" : "com.kik.platform.OPEN_CONVERSATION");
			} else if (kv[0].equals("convo")) {
				intent.putExtra(KikClient.EXTRA_CONVO_ID, kv[1]);
			} else if (kv[0].equals("sender")) {
				intent.putExtra(KikClient.EXTRA_SENDER_NAME, kv[1]);
			} else if (kv[0].equals("file")) {
				intent.putExtra(KikClient.EXTRA_FILE_URL,
						kv[1].startsWith("http") ? kv[1] : server.getBaseURL() + "/view/" + kv[1]);
			} else if (kv[0].equals("preview")) {
				// The preview is the raw bytes of a file on disk.
				intent.putExtra(KikClient.EXTRA_PREVIEW, Files.readAllBytes(new File(kv[1]).toPath()));
			}
		}
		return intent;
	}

	public Activity top() {
		// Returns null once the app has closed its last activity.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	public void start(Intent intent) {
		deliver(intent);
		settle();
	}

	/** Hands an intent to the app's activity that takes it, or to another app. */
	public void deliver(Intent intent) {
		PackageManager pm = app.getPackageManager();
		// An explicit component is used as given; otherwise the package manager resolves the
		// intent as Android would.
		ComponentName target = intent.getComponent();
		if (target == null) {
			ResolveInfo info = pm.resolveActivity(intent, 0);
			if (info != null) {
				target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
		}
		// An unresolved intent, or one for another package, is only recorded and printed, never
		// run.
		if (target == null || !target.getPackageName().equals(app.getPackageName())) {
			handedOut.add(intent);
			System.out.println("-> to another app: " + describe(intent));
			return;
		}
		try {
			ActivityInfo info = pm.getActivityInfo(target, 0);
			Class<? extends Activity> cls = Class.forName(target.getClassName()).asSubclass(Activity.class);
			// For singleTask the stack is searched from the top for the same class. Everything
			// above it is paused, stopped and destroyed, as Android clears the task above it.
			if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				for (int i = stack.size() - 1; i >= 0; i--) {
					if (stack.get(i).get().getClass() == cls) {
						// If something was above it, the existing activity had been stopped and
						// needs restart and start. If it was on top, it is only paused before
						// onNewIntent.
						boolean popped = stack.size() - 1 > i;
						while (stack.size() - 1 > i) {
							stack.remove(stack.size() - 1).pause().stop().destroy();
						}
						ActivityController<? extends Activity> existing = stack.get(i);
						// A finishing instance is not reused; the break falls through to create a
						// new one.
						if (existing.get().isFinishing()) {
							break;
						}
						(popped ? existing.restart().start() : existing.pause()).newIntent(intent).resume();
						return;
					}
				}
			}
			// Follows Android's order: pause the old top, create and resume the new activity, then
			// stop the old top.
			ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (below != null) {
				below.pause();
			}
			// The started activity sees an intent that names its component explicitly.
			intent.setComponent(target);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			// setup takes the new activity through create, start, postCreate, resume and visible.
			controller.setup();
			if (below != null) {
				below.stop();
			}
		} catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper and background work until nothing moves, handling started and finished activities. */
	public void settle() {
		// Wall-clock limit of 60 s. The loop ends earlier once 400 ms pass with nothing moving and
		// no background work.
		long quietSince = System.currentTimeMillis();
		long deadline = quietSince + 60000;
		while (System.currentTimeMillis() < deadline) {
			boolean moved = false;
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				// Advances the main looper's clock 50 ms per pass and runs what falls due, so
				// delayed posts also run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				moved = true;
			}
			Intent next;
			// Drains every intent the app passed to startActivity; each delivery may push an
			// activity.
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				deliver(next);
				moved = true;
			}
			// Walks top-down so a removal does not shift the indices still to be visited.
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					boolean wasTop = i == stack.size() - 1;
					stack.remove(i);
					(wasTop ? c.pause().stop() : c).destroy();
					if (wasTop && !stack.isEmpty()) {
						stack.get(stack.size() - 1).restart().start().resume();
					}
					moved = true;
				}
			}
			// Catches toasts up to the shadow's count and prints the latest one's text.
			if (ShadowToast.shownToastCount() > toasts.size()) {
				while (toasts.size() < ShadowToast.shownToastCount()) {
					toasts.add(ShadowToast.getTextOfLatestToast());
				}
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				moved = true;
			}
			// Background work resets the quiet timer even when the main thread had nothing to do.
			if (moved || backgroundBusy()) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 400) {
				break;
			}
			// Sleeps only on a quiet pass, giving worker threads time without spinning.
			if (!moved) {
				sleep(20);
			}
		}
		printScreen();
	}

	/** Whether the app's background work (async tasks, HTTP calls, thumbnail fetchers) is running or queued. */
	private static boolean backgroundBusy() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// AsyncTask's executor is cast to ThreadPoolExecutor; running or queued tasks count as
		// busy.
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return true;
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			// Only RUNNABLE threads count, so idle pool or OkHttp workers that are waiting do not
			// keep settle running.
			if ((name.startsWith("pool-") || name.startsWith("OkHttp")) && t.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared.
			Thread.currentThread().interrupt();
		}
	}

	public Dialog dialog() {
		Dialog latest = null;
		// The last entry in the shadow's list that is still showing, or null.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				latest = d;
			}
		}
		return latest;
	}

	/** What the screen shows: the top activity's title and views, then the dialog over it. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Activity top = top();
		if (top == null) {
			// Returned when settle or back has emptied the stack.
			return "(no activity: the app has closed)\n";
		}
		// Header line, e.g. == KikVideoMain "title".
		out.append("== ").append(top.getClass().getSimpleName()).append(" \"").append(top.getTitle()).append("\"\n");
		print(top.getWindow().getDecorView(), out);
		Dialog d = dialog();
		if (d != null) {
			out.append("-- dialog\n");
			print(d.getWindow().getDecorView(), out);
			if (d instanceof ProgressDialog) {
				// The percent reported by the progress dialog's getProgress.
				out.append("  progress ").append(((ProgressDialog) d).getProgress()).append("%\n");
			}
		}
		return out.toString();
	}

	private void printScreen() {
		String now = screen();
		// Prints only on change, so steps that leave the screen as it was print nothing.
		if (!now.equals(lastScreen)) {
			System.out.print(now);
			lastScreen = now;
		}
	}

	/** The views that a person sees, in order; of a pager only its current page. */
	private static void shown(View v, List<View> out) {
		// Skips GONE and INVISIBLE views together with their subtrees.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		// For a fragment pager only the current page's fragment view is walked; the pager itself
		// is not listed.
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() instanceof FragmentPagerAdapter) {
			ViewPager pager = (ViewPager) v;
			shown(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), out);
			return;
		}
		// Pre-order, so a parent comes before its children, in child order.
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				shown(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static void print(View root, StringBuilder out) {
		List<View> views = new ArrayList<>();
		shown(root, views);
		for (View v : views) {
			String label = label(v);
			if (label != null) {
				out.append("  ").append(label).append('\n');
			}
		}
	}

	private static String label(View v) {
		String off = v.isEnabled() ? "" : " (disabled)";
		// ImageButton is checked first because it has no text, only a description. CompoundButton
		// comes before the TextView case so checkboxes get their [x] or [ ] mark rather than plain
		// brackets. A disabled button "Send" prints as [Send] (disabled).
		if (v instanceof ImageButton) {
			return "[" + v.getContentDescription() + "]" + off;
		}
		if (v instanceof CompoundButton) {
			return (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + ((TextView) v).getText() + off;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			String text = ((TextView) v).getText().toString();
			return v instanceof Button ? "[" + text + "]" + off : "\"" + text + "\"";
		}
		// Views without a label, and TextViews with empty text, are not printed.
		return null;
	}

	private static String describe(Intent intent) {
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			// A chooser prints its title and then the wrapped intent, described recursively.
			return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for "
					+ describe((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT));
		}
		StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) {
			String data = intent.getDataString();
			// Data longer than 200 characters keeps its first 120 and last 80 characters around
			// "...".
			s.append(" ").append(data.length() > 200 ? data.substring(0, 120) + "..." + data.substring(data.length() - 80) : data);
		}
		if (intent.getType() != null) {
			s.append(" type=").append(intent.getType());
		}
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				// Array extras are printed element by element; other values use their toString.
				s.append(" ").append(key).append("=").append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
			}
		}
		return s.toString();
	}

	/** One user action: tap:TEXT[#n], menu:TITLE, back, or open:START (as v4k.start) from outside the app. */
	public void step(String step) throws IOException {
		if (step.startsWith("open:")) {
			// Delivers without clearing the stack, as when another app sends an intent to the
			// running app.
			deliver(intentFor(step.substring(5)));
		} else if (step.startsWith("tap:")) {
			String text = step.substring(4);
			int n = 0;
			int hash = text.lastIndexOf('#');
			// A "#n" suffix picks the n-th match, counted from 0: "tap:Delete#1" taps the second
			// "Delete". A '#' at index 0 stays part of the text.
			if (hash > 0) {
				n = Integer.parseInt(text.substring(hash + 1));
				text = text.substring(0, hash);
			}
			tap(text, n);
		} else if (step.startsWith("menu:")) {
			Activity top = top();
			// Builds a fresh menu through onCreateOptionsMenu and clicks every item whose title
			// matches exactly.
			RoboMenu menu = new RoboMenu(top);
			top.onCreateOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (item.getTitle().toString().equals(step.substring(5))) {
					shadowOf(top).clickMenuItem(item.getItemId());
				}
			}
		} else if (step.equals("back")) {
			Dialog d = dialog();
			// A showing dialog takes back before the activity does.
			if (d != null) {
				d.cancel();
			} else {
				top().onBackPressed();
			}
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		// Every step ends by settling and printing the screen if it changed.
		settle();
	}

	/** Taps the n-th shown view whose text or description is the text, as a finger would. */
	public void tap(String text, int n) {
		Dialog d = dialog();
		List<View> views = new ArrayList<>();
		// While a dialog shows, only its views are searched, as it covers the activity.
		shown(d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView(), views);
		List<View> found = new ArrayList<>();
		for (View v : views) {
			if ((v instanceof TextView && text.contentEquals(((TextView) v).getText()))
					|| text.contentEquals(String.valueOf(v.getContentDescription()))) {
				found.add(v);
			}
		}
		// Fewer than n+1 matches is an error.
		if (found.size() <= n) {
			throw new IllegalArgumentException("nothing shown reads \"" + text + "\"");
		}
		View v = found.get(n);
		// Climbs from the match to the first clickable ancestor and clicks it. If a parent is an
		// AdapterView, it sends an item click with that row's position and id instead. If neither
		// is found, nothing is tapped.
		while (v != null) {
			if (v.isClickable()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
	}
}
