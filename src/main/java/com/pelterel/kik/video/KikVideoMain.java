/*
 * Hosts a two-page pager (send fragment on page 0, file list on page 1) and decides from each
 * launch intent whether to open a page, play a file, or start an upload. UploadVideoAsync asks the
 * upload server for a destination with a GET, streams the file there with a POST while updating a
 * progress dialog, and builds a card link with a small base64 JPEG thumbnail. It then stores a
 * VideoEntry and relaunches this activity on page 1. Ad visibility is recomputed from the
 * "isPurchased" and "disable_ads" preferences. onCreate must assign mSharedPrefs and mAdView
 * before processIntent runs, because processIntent reads both.
 */
package com.pelterel.kik.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.apps.analytics.easytracking.TrackedFragmentActivity;
import com.kik.platform.KikClient;
import com.kik.platform.KikData;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.pelterel.kik.video.fragments.FileExplore;
import com.pelterel.kik.video.fragments.VideoPagerAdapter;
import com.pelterel.kik.video.utils.Consts;
import com.pelterel.kik.video.utils.CountingInputStreamEntity;
import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.VideoDB;
import com.pelterel.kik.video.utils.VideoEntry;
import com.viewpagerindicator.TabPageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class KikVideoMain extends TrackedFragmentActivity {

	/**
	 * Both fragments are replaced each time initialisePaging runs, so these fields always point at
	 * the pages currently in the pager.
	 */
	private SendKikVideo mSendFragment;
	private FileExplore mFileListFragment;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Id passed to showDialog and removeDialog and matched in onCreateDialog; the progress dialog
	 * exists only between those calls.
	 */
	public static final int DIALOG_UPLOAD_PROGRESS = 0;

	private static final String TAG = KikVideoMain.class.getSimpleName();

	private GoogleAnalyticsTracker tracker;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSendFragment = new SendKikVideo();
		mFileListFragment = new FileExplore();
		mPurchased = false;
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", this);
		
		if (Consts.isKindle()) {
			tracker.trackEvent("Platform", "Kindle", "", 0);
		} else {
			tracker.trackEvent("Platform", "Android", "", 0);
		}

		// Lock portrait orientation on small devices
		if (!Consts.isKindle() && !getResources().getBoolean(R.bool.isLarge)) {
			// The portrait lock applies only when the Consts platform check is false and the
			// isLarge resource is false.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_kik_video_main);
		// Mode 0 is private. This file holds "isPurchased" (the int 1 means purchased),
		// "disable_ads" and the one-time "NEW_WIPE_CACHE" flag.
		mSharedPrefs = getSharedPreferences("KikVideo", 0);
		mPurchased = (mSharedPrefs.getInt("isPurchased", 0) == 1);

		mAdView = (MMAdView) findViewById(R.id.adView);

		processIntent(getIntent());

		try {
			final PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// Wipes app data only on versionCode 10 and only while the flag is still at its
			// default of true; writing false below makes the wipe run once.
			if (pi.versionCode == 10 && mSharedPrefs.getBoolean("NEW_WIPE_CACHE", true)) {
				FileUtils.clearApplicationData(mContext);
				
				// Set the shared prefs so it never tries again
				SharedPreferences.Editor editor = mSharedPrefs.edit();
				editor.putBoolean("NEW_WIPE_CACHE", false);
				editor.apply();
			}
		} catch (final PackageManager.NameNotFoundException e) {
			// do nothing
		}
		// Ads stay on unless purchased and disable_ads are both true; for example, purchased with
		// disable_ads false still shows ads. processIntent has already requested an ad in that
		// case, so this makes a second request.
		if (!mPurchased || (mPurchased && !mSharedPrefs.getBoolean("disable_ads", false))) {
			setupAds();
		} else {
			mAdView.setVisibility(View.GONE);
		}
		
		setupTitle();
	}
	
	@SuppressLint("NewApi")
	private void setupTitle() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTitleColor(Color.WHITE);
		}			
	}

	/**
	 * Sends a default MMRequest and asks the view to fetch an ad; it is called from every path
	 * where ads should be shown.
	 */
	private void setupAds() {
		MMRequest request = new MMRequest();
		mAdView.setMMRequest(request);
		mAdView.getAd();
	}

	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
		// Runs the same routing as onCreate, which rebuilds the pager and its fragments.
		processIntent(intent);
	}
	private void processIntent(Intent intent) {
		final Bundle bun = intent.getExtras();

		// Handle send tab intents
		if (bun != null) {
			final String fileToPlay = bun.getString("fileToPlay");
			final String showList = bun.getString("showFileList");
			final String fileToSend = bun.getString("fileToSend");
			final String mimeType = bun.getString("mimeType");
			final Boolean showSecondTab = bun.getBoolean("showSecondTab", false);
			final KikData data = KikClient.getDataFromIntent(intent);

			// Branches are checked in this order, so an intent carrying both showSecondTab and
			// fileToSend only opens page 1.
			if(showSecondTab) {
				initialisePaging(1);
			} else if (fileToSend != null && FileUtils.isInOutputMediaFolder(fileToSend)) {
				// The pager is not built on this path. Argument [0] is the path, [1] is stored in
				// the VideoEntry, and [2] is never read by doInBackground.
				new UploadVideoAsync(mContext).execute(fileToSend, "N/A", "");
			} else if (fileToPlay != null) {
				initialisePaging(1);
				openVideo(this, Uri.fromFile(new File(fileToPlay)), mimeType);
			} else if (showList != null) {
				initialisePaging(1);
			} else if (data.getType() == 1) {
				// The conversation id is saved in Consts before page 0 opens.
				Consts.setConvoId(data.getConvoId());
				initialisePaging(0);
			} else {
				initialisePaging(0);				
			}
		} else {
			if (intent.getData() != null && intent.getData().toString().contains("v4k://new/")) {
				if (intent.getData().toString().replace("v4k://new/", "").length() > 0) {
					String[] kvpair = intent.getData().toString().replace("v4k://new/", "").split("/");
					if (kvpair.length == 2) {
						String key = kvpair[0];
						String val = kvpair[1];
						if (key.length() > 0) {
							Consts.setSendToUsername(val);
						}
					}
				}
			}
			initialisePaging(0);
		}
		
		// Purchase state is reread because it can change while the activity stays alive. The view
		// is made visible before a new ad is requested.
		mPurchased = (mSharedPrefs.getInt("isPurchased", 0) == 1);
		if (!mPurchased || (mPurchased && !mSharedPrefs.getBoolean("disable_ads", false))) {
			mAdView.setVisibility(View.VISIBLE);
			setupAds();
		} else {
			mAdView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_kik_video_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every menu item opens Settings.
		super.onOptionsItemSelected(item);
		final Intent i = new Intent(this, Settings.class);
		startActivity(i);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only toggles visibility on return, for example from Settings; it does not request a new
		// ad.
		mPurchased = (mSharedPrefs.getInt("isPurchased", 0) == 1);
		if (mPurchased && mSharedPrefs.getBoolean("disable_ads", false)) {
			mAdView.setVisibility(View.GONE);
		} else {
			mAdView.setVisibility(View.VISIBLE);
		}
	}
	
	private MMAdView mAdView;
	private boolean mPurchased;
	private SharedPreferences mSharedPrefs;

	private ViewPager mViewPager;

	/**
	 * Builds a fresh adapter whose order fixes the page indexes (0 is send, 1 is file list).
	 * initialTab selects one of them in both the pager and the tab indicator.
	 */
	private void initialisePaging(int initialTab) {
		mSendFragment = new SendKikVideo();

		// An AsyncTask can execute only once, so the file list is given a new, unstarted task here
		// and again after each upload finishes.
		UploadVideoAsync uploadTask = new UploadVideoAsync(mContext);

		mFileListFragment = new FileExplore();
		mFileListFragment.setUploadTask(uploadTask);

		VideoPagerAdapter pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(mSendFragment);
		pagerAdapter.addFragment(mFileListFragment);

		mViewPager = (ViewPager) super.findViewById(R.id.viewPager);
		mViewPager.setAdapter(pagerAdapter);
		// A limit of 1 keeps the other page alive while this one shows, since there are only two
		// pages.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setCurrentItem(initialTab);

		final TabPageIndicator titleIndicator = (TabPageIndicator)findViewById(R.id.titles);
		titleIndicator.setViewPager(mViewPager);
		titleIndicator.setCurrentItem(initialTab);
	}

	/**
	 * Parameters are file path strings, progress is the listener count as a string, and the result
	 * is the view URL or null on failure.
	 */
	public class UploadVideoAsync extends AsyncTask<String, String, String> {

		private Context dialogContext;

		public UploadVideoAsync(Context context) {
			super();
			dialogContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On first use showDialog calls onCreateDialog, which creates mProgressDialog before
			// onProgressUpdate can touch it.
			showDialog(DIALOG_UPLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... filename) {

			VideoDB videoDb = new VideoDB(mContext);

			// Falls back to a bundled drawable when no frame can be taken from the video.
			Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filename[0], Thumbnails.MINI_KIND);
			if (thumb == null) {
				thumb = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.film2_default);
			}

							try {

								final String SERVER_URL = Consts.getUploadURL();

								// Step 1: Obtain the upload destination
								HttpClient client = new DefaultHttpClient();

								URI website = new URI(SERVER_URL);
								HttpGet request = new HttpGet();
								request.setURI(website);
								request.setHeader("Client-Id", "YOUR_CLIENT_ID");

								HttpResponse response = client.execute(request);
								// Any status of 300 or above becomes an IOException, which is
								// caught below and turns into the null result and an error toast.
								if (response.getStatusLine().getStatusCode() >= 300) {
									throw new IOException("No upload destination: " + response.getStatusLine());
								}
								response.getEntity();

								// The three response headers supply the slot and name that form
								// the POST path, and the control id that is sent back with the
								// upload.
								final String destName = response.getHeaders("Destination-Name")[0].getValue();
								final String destSlot = response.getHeaders("Destination-Slot")[0].getValue();
								final String destControlId = response.getHeaders("Destination-Control-Id")[0].getValue();

								// Step 2: Upload
								HttpPost uploader = new HttpPost();
								// For example, slot "3" and name "abc" post to SERVER_URL +
								// "/3/abc".
								uploader.setURI(new URI(SERVER_URL + "/" + destSlot + "/" + destName));
								uploader.addHeader("Client-Id", "YOUR_CLIENT_ID");
								uploader.addHeader("Destination-Control-Id", destControlId);

								// The MIME hint is added whenever ".mp4" appears anywhere in the
								// path.
								if(filename[0].contains(".mp4")) {
									uploader.addHeader("Preferred-Mime-Type", "video/mp4");
								}

								File toUpload = new File(filename[0]);
								FileInputStream fis = new FileInputStream(toUpload);

								// The entity reports counts to the listener, publishProgress
								// forwards them as strings, and onProgressUpdate parses them back
								// on the UI thread.
								CountingInputStreamEntity entity = new CountingInputStreamEntity(fis, toUpload.length());

								entity.setContentType("binary/octet-stream");
								entity.setChunked(true);
								entity.setUploadListener(new CountingInputStreamEntity.UploadListener() {

									public void onChange(int i) {
										publishProgress(String.valueOf(i));
									}
								});
								uploader.setEntity(entity);

								HttpResponse uploadResponse = client.execute(uploader);
								if (uploadResponse.getStatusLine().getStatusCode() >= 300) {
									throw new IOException("Upload refused: " + uploadResponse.getStatusLine());
								}

								uploadResponse.getEntity();

								ByteArrayOutputStream baos = new ByteArrayOutputStream();

								String cardURL = "vid=v4k=" + destName;

								// Send thumb URL
								if(thumb != null) {
									// The thumbnail is shrunk step by step to fit 7500 bytes. A
									// 512×384 frame is first scaled to 170×128 and compressed. If
									// that is too big it is recompressed at low quality, and if
									// still too big it is scaled to 42×32 and compressed at normal
									// quality.
									thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 3, thumb.getHeight() / 3, true);
									thumb.compress(Bitmap.CompressFormat.JPEG, Consts.THUMB_QUALITY, baos);
									if(baos.size() > 7500) {
										Log.e(TAG, "Size still too large: " + baos.size());
										// compress appends to the stream, so the stream is reset
										// before each retry.
										baos.reset();

										thumb.compress(Bitmap.CompressFormat.JPEG, Consts.THUMB_QUALITY_LOW,  baos);
										Log.e(TAG, "Final compression: " +  baos.size());
										if(baos.size() > 7500) {
											thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 4, thumb.getHeight() / 4, true);
											Log.e(TAG, "Last Try: " + baos.size());
											baos.reset();
											thumb.compress(Bitmap.CompressFormat.JPEG, Consts.THUMB_QUALITY,  baos);
											Log.e(TAG, "After last Try: " + baos.size());
										}
									}

									// NO_WRAP keeps the base64 text on one line so it fits inside
									// the card URL.
									final String encoded = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
									cardURL += "&thumb=v4k=data:image/jpeg;base64," + encoded;

									cardURL = Consts.checkForMetaParam(cardURL);

								}


								// Info to store locally
								final String viewURL = Consts.getViewURL(destName);

								// The timestamp is the current time in milliseconds, kept as a
								// string.
								VideoEntry entry = new VideoEntry(viewURL, toUpload.getAbsolutePath(), destName, "", filename[1], String.valueOf((new Date()).getTime()), viewURL, true);

								videoDb.insertMap(entry);

								videoDb.close();

								// The relaunch carries showSecondTab, so processIntent takes its
								// first branch and shows the file list.
								Intent switchTabs = new Intent(dialogContext, KikVideoMain.class);
								switchTabs.putExtra("showSecondTab", true);
								dialogContext.startActivity(switchTabs);

								// Launch internal card URL
								Consts.launchCardLink(dialogContext, cardURL);

								// A non-null return tells onPostExecute the upload succeeded.
								return viewURL;
							} catch (URISyntaxException e) {
								e.printStackTrace();
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

							// Reached after any caught exception; onPostExecute shows a toast for
							// this null.
							return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The value is set against ProgressDialog's default maximum of 100.
			mProgressDialog.setProgress(Integer
					.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(final String viewURL) {
			// removeDialog discards the dialog, so the next upload's showDialog builds a new one
			// starting at 0.
			removeDialog(DIALOG_UPLOAD_PROGRESS);
			if (viewURL == null) {
				Toast.makeText(mContext, "An error occured uploading the video", Toast.LENGTH_SHORT).show();
			}

			UploadVideoAsync uploadTask = new UploadVideoAsync(mContext);

			mFileListFragment.setUploadTask(uploadTask);
		}
	}

	/**
	 * The URI is also passed in a one-element "video_list" array extra. With no handler for the
	 * intent, the install-player dialog is shown instead of playback.
	 */
	public void openVideo(Context ctx, Uri fileUri, String mimeType) {
		Uri vidArray[] = { fileUri };

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("video_list", vidArray);
		intent.setDataAndType(fileUri, mimeType);

		if(FileUtils.isCallable(ctx, intent)) {
			// QuickTime files additionally need FileUtils.checkLgVideoPlayer to pass before
			// playback starts; otherwise the install dialog appears.
			if ( mimeType.equals( "video/quicktime" ) ){
				if(FileUtils.checkLgVideoPlayer( ctx, intent )) {
					ctx.startActivity(intent);

					EasyTracker.getTracker().trackEvent("OpenVideo", "CanOpen", "", 0);
				} else {
					showMXPlayerDialog(ctx);
					EasyTracker.getTracker().trackEvent("OpenVideo", "CanNotOpen", "", 0);
				}
			} else {
				ctx.startActivity(intent);

				EasyTracker.getTracker().trackEvent("OpenVideo", "CanOpen", "", 0);
			}
		} else {
			showMXPlayerDialog(ctx);
			EasyTracker.getTracker().trackEvent("OpenVideo", "CanNotOpen", "", 0);
		}
	}

	/**
	 * Two-level prompt: Install opens the store page, and if starting that activity throws, a
	 * second dialog reports that the store is unavailable.
	 */
	private void showMXPlayerDialog(final Context context) {
		//Alert box stating that a better video player is needed and offering to install it from the market
		AlertDialog.Builder playerAlert = new AlertDialog.Builder(context);
		playerAlert.setTitle("Video Player Error");
		playerAlert.setMessage("Old videos recorded on the iPhone cannot be played on this device. We recommend installing MX Player to be able to view these videos.");
		playerAlert.setPositiveButton("Install",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				try {
					final Intent getPlayer = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
					getPlayer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					context.startActivity(getPlayer);
				} catch (Exception e) {
					//Market not installed
					AlertDialog.Builder marketAlert = new AlertDialog.Builder(
							context);
					marketAlert.setTitle("Market Access Error");
					marketAlert.setMessage("This device does not have the Android Market installed.");
					marketAlert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

					final AlertDialog marketDialog = marketAlert
							.create();
					marketDialog.show();
				}
			}
		});
		playerAlert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				dialog.cancel();
			}
		});

		final AlertDialog playerDialog = playerAlert.create();
		playerDialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		// Only this id builds a dialog; every other id returns null.
		case DIALOG_UPLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("Uploading Video...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgress(0);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					removeDialog(DIALOG_UPLOAD_PROGRESS);
					finish();
				}
			});
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

}
