/*
 * Shows the video files of one directory as list rows, each with a name, a thumbnail and buttons
 * to send the video as a card link, share it through a chooser or delete it. Thumbnails come from
 * a static soft-reference memory cache keyed by Item.id. On a miss, getView shows a placeholder,
 * records the ImageView and, unless the list is flinging, queues an ImageDbFetcher on a shared
 * three-thread pool. The fetcher reads the disk cache or extracts a frame, fills the memory cache
 * and posts a message, and the handler then sets the bitmap on the view. Sending first asks
 * VideoDB whether the file was already uploaded and whether the hosted copy still answers, and
 * uploads again otherwise.
 */
package com.pelterel.kik.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.pelterel.kik.video.fragments.FileExplore;
import com.pelterel.kik.video.http.VideoService;
import com.pelterel.kik.video.utils.Consts;
import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.Item;
import com.pelterel.kik.video.utils.VideoDB;
import com.pelterel.kik.video.utils.VideoEntry;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileListAdapter extends BaseAdapter implements
		OnScrollListener {
	private static final String TAG = FileListAdapter.class.getSimpleName();
	private Context mContext;
	private List<Item> fileList;
	/**
	 * Set to true by shareVideo; only the setter changes it back.
	 */
	private boolean showingShareDialog = false;
	private MediaMetadataRetriever mRetriever;
	/**
	 * Both collections are static, so every adapter instance shares them, and the constructor
	 * replaces them each time. Keys are Item.id. The fetcher threads fill the bitmap cache, so it is
	 * synchronized.
	 */
	private static Map<String, SoftReference<Bitmap>> mBitmapCache = null;
	/**
	 * ImageViews that still show the placeholder; getView, the handler and the scroll callback use
	 * it, while the fetcher threads never do.
	 */
	private static HashSet<ImageView> mItemsMissingImages = null;

	/**
	 * Last state reported by onScrollStateChanged; it stays 0 (idle) until the first callback, so
	 * rows drawn before any scroll fetch right away.
	 */
	private int mScrollState;
	private static final int FETCH_IMAGE_MSG = 1;
	/**
	 * Created lazily by sendFetchImageMessage and shut down and nulled by clearImageFetching, so a
	 * fling discards every queued fetch.
	 */
	private static ExecutorService sImageFetchThreadPool;
	/**
	 * Holds only the most recently queued fetcher.
	 */
	private ImageDbFetcher mImageFetcher;
	private ImageFetchHandler mHandler;
	private File mPath;
	private String chosenFile;
	private Bitmap mNoPhotoBitmap;
	/**
	 * Runs on the looper of the thread that built the adapter. It takes the bitmap for the item
	 * the view is tagged with when the message arrives, not the one the fetcher loaded, so a
	 * recycled row never shows another row's image.
	 */
	private static class ImageFetchHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case FETCH_IMAGE_MSG:
				ImageView imageView = (ImageView) message.obj;
				if (imageView != null) {
					Item info = (Item) imageView.getTag();
					if (info != null) {
						String photoId = info.id;
						if (photoId != "") {
							SoftReference<Bitmap> photoRef = mBitmapCache
									.get(photoId);
							if (photoRef != null) {
								Bitmap photo = photoRef.get();
								// The soft reference was cleared by the collector, so the stale
								// entry is dropped; the view keeps its placeholder and stays in
								// the missing set for the next refetch.
								if (photo == null) {
									mBitmapCache.remove(photoId);
								} else {
									imageView.setImageBitmap(photo);
									// Once the view has its image, it leaves the missing set, so
									// later scroll-state changes no longer requeue it.
									mItemsMissingImages.remove(imageView);
								}
							}
						}
					}
				}
				break;
			}
		}

		/**
		 * Drops results that were posted but not yet delivered.
		 */
		public void clearImageFetching() {
			removeMessages(FETCH_IMAGE_MSG);
		}
	}
	private KikVideoMain.UploadVideoAsync mUploadVideo;
	/**
	 * Opens the tapped row's file in an outside viewer, with the MIME type taken from the text
	 * after the last dot of the full path, e.g. "/sdcard/v/clip.mp4" gives "mp4".
	 */
	private OnClickListener rowOnClick = new OnClickListener() {

		public void onClick(View v) {
			FileExplore.ViewHolder vh = (FileExplore.ViewHolder) v.getTag();
			final Item i = (Item) vh.image.getTag();
			chosenFile = i.file;
			final File sel = new File(mPath + "/" + chosenFile);
			if (sel != null) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
				String[] filenameArray = sel.getAbsolutePath().split("\\.");
				String extension = filenameArray[filenameArray.length - 1];
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				intent.setDataAndType(
						Uri.fromFile(sel), mimeType);
				// QuickTime files also need FileUtils.checkLgVideoPlayer to pass; when no activity
				// can handle the intent, the player dialog is shown instead.
				if (FileUtils.isCallable(mContext, intent)) {
					if ("video/quicktime".equals(mimeType)) {
						if (FileUtils.checkLgVideoPlayer(mContext, intent)) {
							mContext.startActivity(intent);
						} else {
							showMXPlayerDialog();
						}
					} else {
						mContext.startActivity(intent);
					}
				} else {
					showMXPlayerDialog();
				}
			}
		}

	};

	/**
	 * Replaces both static collections, so cached bitmaps and missing views of any earlier adapter
	 * are discarded. The placeholder bitmap is decoded once here and reused for every row.
	 */
	public FileListAdapter(Context context, int textViewResourceId,
			List<Item> objects, File path, KikVideoMain.UploadVideoAsync uva) {
		mContext = context;
		fileList = objects;
		mRetriever = new MediaMetadataRetriever();
		FileListAdapter.mBitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		FileListAdapter.mItemsMissingImages = new HashSet<ImageView>();
		mHandler = new ImageFetchHandler();
		mPath = path;
		mUploadVideo = uva;
		mNoPhotoBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.film2_default);
	}

	public boolean isShowingShareDialog() {
		return showingShareDialog;
	}

	public void setShowingShareDialog(boolean showingShareDialog) {
		this.showingShareDialog = showingShareDialog;
	}

	/**
	 * Looks up the file by the md5 of its path. With no record, it uploads at once ("New"). With a
	 * record, it asks VideoService whether the hosted URL still answers: any status but 404 sends
	 * a card link that reuses the stored vidid, a 404 or a thrown IOException deletes the record
	 * and uploads, and a connection failure uploads but keeps the record. Each path closes vdb.
	 */
	@SuppressLint("SimpleDateFormat")
	public void sendKik(final Context ctx, final Uri uri, final String videoId,
			final Item item) {

		final String filename = uri.getPath();
		final VideoDB vdb = new VideoDB(ctx);
		Cursor videoCursor = vdb.getByFileHash(VideoEntry.md5(filename));
		if (videoCursor.moveToFirst()) {
			final String hostedUrl = videoCursor.getString(videoCursor.getColumnIndex("url"));
			final String vidid = videoCursor.getString(videoCursor.getColumnIndex("vidid"));
			// The cursor is closed before the asynchronous check, because only the two copied
			// strings are needed later.
			videoCursor.close();
			try {
				VideoService.checkVideo(hostedUrl,
						new com.squareup.okhttp.Callback() {
							public void onResponse(Response resp)
									throws IOException {
								int statusCode = resp.code();
								resp.body().close();
								// Every status except 404, server errors included, counts as the
								// video still being hosted.
								if (statusCode != 404) {
									Bitmap thumb = ThumbnailUtils
											.createVideoThumbnail(
													filename,
													MediaStore.Video.Thumbnails.MINI_KIND);
									if (thumb == null) {
										thumb = BitmapFactory.decodeResource(
												ctx.getResources(),
												R.drawable.film2_default);
									}
									String cardURL = "vid=v4k=" + vidid;
									ByteArrayOutputStream baos = new ByteArrayOutputStream();
									if (thumb != null) {
										// shrink the thumbnail until the JPEG is at most 7500 bytes
										thumb = Bitmap
												.createScaledBitmap(
														thumb,
														thumb.getWidth() / 3,
														thumb.getHeight() / 3,
														true);
										thumb.compress(CompressFormat.JPEG,
												Consts.THUMB_QUALITY, baos);
										if (baos.size() > 7500) {
											baos.reset();
											thumb.compress(
													CompressFormat.JPEG,
													Consts.THUMB_QUALITY_LOW,
													baos);
											if (baos.size() > 7500) {
												thumb = Bitmap
														.createScaledBitmap(
																thumb,
																thumb.getWidth() / 4,
																thumb.getHeight() / 4,
																true);
												baos.reset();
												thumb.compress(
														CompressFormat.JPEG,
														Consts.THUMB_QUALITY,
														baos);
											}
										}

										// An empty stream means compress wrote nothing, so the
										// card carries no thumb parameter.
										if (baos.size() > 0) {
											String base64 = Base64.encodeToString(
													baos.toByteArray(),
													Base64.NO_WRAP);
											cardURL += "&thumb=v4k=data:image/jpeg;base64,"
													+ base64;
										}
									}
									vdb.close();
									cardURL = Consts.checkForMetaParam(cardURL);
									Consts.launchCardLink(ctx, cardURL);
									EasyTracker
											.getTracker()
											.trackEvent(
													"SendVideo",
													"SendSaved",
													"Cached",
													0);
								} else {
									Log.d("XXX", "not found, upload");
									vdb.deleteByFileHash(filename);
									vdb.close();
									sendAndTrack(filename, item.getId(),
											"Cache Expire");
								}
							}

							@Override
							public void onFailure(Request arg0, IOException arg1) {
								Log.d("XXX", "Connection Error");
								vdb.close();
								sendAndTrack(filename, item.getId(),
										"Connection Error");
							}
						});
			} catch (IOException e) {
				Log.d("XXX", "IO Exception");
				vdb.deleteByFileHash(filename);
				vdb.close();
				sendAndTrack(filename, item.getId(), "Exception");
			}
		} else {
			sendAndTrack(filename, item.getId(), "New");
			videoCursor.close();
			vdb.close();
		}
	}

	/**
	 * Starts the upload task and logs the event on the UI thread, since sendKik can call this from
	 * the HTTP callback; mContext must be an Activity for the cast to succeed.
	 */
	private void sendAndTrack(final String filename, final String itemId, final String data) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				mUploadVideo.execute(filename, "N/A",
						itemId);
        		EasyTracker.getTracker().trackEvent("SendVideo", "SendSaved", data, 0);
			}
		});
	}
	
	/**
	 * Offers the file to any app that accepts ACTION_SEND, typed video/mp4 whatever the file's
	 * extension, and marks the share dialog as showing.
	 */
	public void shareVideo(final Context ctx, final Uri uri,
			final String videoId) {

		final String filename = uri.getPath();
		setShowingShareDialog(true);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("video/mp4");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Video Message");
		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				Uri.parse("file://" + filename));
		ctx.startActivity(Intent.createChooser(shareIntent,
				"Share video..."));
	}

	/**
	 * Reuses the recycled row's ViewHolder, but rebinds every button listener on each call so that
	 * a recycled row acts on its new item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final Item thisItem = fileList.get(position);

		FileExplore.ViewHolder holder;
		if (row == null) {
			LayoutInflater inflater = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			row = inflater.inflate(R.layout.filelist_item, parent, false);

			holder = new FileExplore.ViewHolder();
			holder.fileName = (TextView) row
					.findViewById(R.id.filelist_toprow);
			holder.image = (ImageView) row.findViewById(R.id.filelist_icon);
			holder.kikBtn = (ImageButton) row
					.findViewById(R.id.filelist_share);
			holder.shareBtn = (ImageButton) row
					.findViewById(R.id.filelist_share2);
			holder.deleteBtn = (ImageButton) row
					.findViewById(R.id.filelist_share3);
			row.setTag(holder);
		}

		else {
			holder = (FileExplore.ViewHolder) row.getTag();
		}
		holder.fileName.setText(thisItem.file);
		holder.kikBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chosenFile = thisItem.file;
				final File sel = new File(mPath + "/" + chosenFile);
				sendKik(mContext, Uri.fromFile(sel), thisItem.getVideoId(),
						thisItem);
			}
		});
	
		holder.shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chosenFile = thisItem.file;
				final File sel = new File(mPath + "/" + chosenFile);
				shareVideo(mContext, Uri.fromFile(sel), thisItem.id);
			}
		});

		holder.deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chosenFile = thisItem.file;
				final File sel = new File(mPath + "/" + chosenFile);
				AlertDialog.Builder deleteAlert = new AlertDialog.Builder(mContext);
				deleteAlert.setTitle(R.string.dialog_delete_video);
				deleteAlert.setMessage(R.string.dialog_delete_video_msg);
				deleteAlert.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Deletes the file in the listed directory, removes its database
								// row, also deletes the bare name as a path relative to the
								// working directory, then restarts KikVideoMain on its second tab
								// to refresh the list.
								boolean wasDeleted = sel.delete();
								Log.d(TAG, "wasDeleted: " + wasDeleted);
								VideoDB vdb = new VideoDB(mContext);
								vdb.deleteItem(thisItem.file);

								vdb.close();
								File newFile = new File(thisItem.file);
								if (newFile != null) {
									newFile.delete();
								}
								Intent switchTabs = new Intent(mContext,
										KikVideoMain.class);
								switchTabs.putExtra("showSecondTab", true);
								mContext.startActivity(switchTabs);
							}
						});
				deleteAlert.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
				AlertDialog deleteDialog = deleteAlert.create();
				deleteDialog.show();

			}
		});

		Bitmap photo = null;
		final ImageView viewToUse = holder.image;
		// The tag must be set before a fetch is queued, because both the fetcher setup and the
		// handler read the item from it.
		viewToUse.setTag(thisItem);

		String itemId = thisItem.id;

		SoftReference<Bitmap> ref = mBitmapCache.get(itemId);
		if (ref != null) {
			photo = ref.get();
			if (photo == null) {
				mBitmapCache.remove(itemId);
			}
		}
		if (photo != null) {
			viewToUse.setImageBitmap(photo);
		} else {
			viewToUse.setImageBitmap(mNoPhotoBitmap);
			mItemsMissingImages.add(viewToUse);
			// While flinging, the view just stays in the missing set; the next non-fling state
			// requeues it through processMissingImageItems.
			if (mScrollState != OnScrollListener.SCROLL_STATE_FLING) {
				sendFetchImageMessage(viewToUse);
			}
		}

		// The shared listener finds the item through the row's holder and the image's tag, both
		// set above.
		row.setOnClickListener(rowOnClick);

		return row;
	}

	/**
	 * Suggests installing a player from the market. If startActivity throws, e.g. with no market
	 * app, it shows a second dialog instead of crashing.
	 */
	private void showMXPlayerDialog() {
		AlertDialog.Builder playerAlert = new AlertDialog.Builder(mContext);
		playerAlert.setTitle("Video Player Error");
		playerAlert.setMessage("Videos recorded on the iPhone cannot be played on this device. We recommend installing MX Player to be able to view these videos.");
		playerAlert.setPositiveButton("Install",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							Intent getPlayer = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
							getPlayer.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
							mContext.startActivity(getPlayer);
						} catch (Exception e) {
							AlertDialog.Builder marketAlert = new AlertDialog.Builder(
									mContext);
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
							AlertDialog marketDialog = marketAlert.create();
							marketDialog.show();
						}
					}
				});
		playerAlert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog playerDialog = playerAlert.create();
		playerDialog.show();
	}

	/**
	 * Queues one fetch per view still missing its image; a view may get several fetches if the
	 * state changes repeatedly.
	 */
	private void processMissingImageItems(AbsListView view) {
		for (ImageView iv : mItemsMissingImages) {
			sendFetchImageMessage(iv);
		}
	}

	/**
	 * The fetcher gets the file name, used as the disk-cache key and thumbnail path, and the item
	 * id, used as the memory-cache key.
	 */
	private void sendFetchImageMessage(ImageView view) {
		Item info = (Item) view.getTag();
		if (info != null) {
			String photoId = info.file;
			if (photoId != "") {
				mImageFetcher = new ImageDbFetcher(photoId, info.id, view);
				synchronized (this) {
					if (sImageFetchThreadPool == null) {
						sImageFetchThreadPool = Executors
								.newFixedThreadPool(3);
					}
					sImageFetchThreadPool.execute(mImageFetcher);
				}
			}
		}
	}

	/**
	 * shutdownNow interrupts running fetchers and discards queued ones, then pending handler
	 * messages are removed; the next fetch builds a new pool.
	 */
	public void clearImageFetching() {
		synchronized (this) {
			if (sImageFetchThreadPool != null) {
				sImageFetchThreadPool.shutdownNow();
				sImageFetchThreadPool = null;
			}
		}
		mHandler.clearImageFetching();
	}

	/**
	 * Runs on a pool thread and loads one thumbnail, first from the disk cache, then by extracting
	 * a frame from the video.
	 */
	private class ImageDbFetcher implements Runnable {
		String mPhotoId;
		private ImageView mImageView;
		String mId;

		public ImageDbFetcher(String photoId, String id, ImageView imageView) {
			mPhotoId = photoId;
			mId = id;
			mImageView = imageView;
		}

		public void run() {
			// Skips work for a fetch that was cancelled by shutdownNow before it started.
			if (Thread.interrupted()) {
				return;
			}
			Bitmap photo = null;
			try {
				photo = FileUtils
						.getBitmapFromCache(mContext, FileUtils.getFileWithoutExtension(mPhotoId));
				if (photo == null) {
					String ext = FileUtils.getFileExtension(mPhotoId);
					// .mov files skip frame extraction and get the placeholder bitmap.
					if (!ext.equals("mov")) {
						photo = ThumbnailUtils
								.createVideoThumbnail(
										mPath + "/" + mPhotoId,
										MediaStore.Video.Thumbnails.MINI_KIND);
						if (photo == null) {
							photo = BitmapFactory.decodeResource(mContext.getResources(),
									R.drawable.film2_default);
						}
					} else {
						photo = BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.film2_default);
					}
					// Newly built bitmaps, the placeholder included, go to the disk cache, so
					// later runs skip extraction.
					if (photo != null) {
						FileUtils.putBitmapInDiskCache(mContext, FileUtils.getFileWithoutExtension(mPhotoId), photo);
					}
				} else {
					mBitmapCache.put(mId,
							new SoftReference<Bitmap>(photo));
				}
			} catch (OutOfMemoryError e) {

			}
			// After an OutOfMemoryError, photo is still null unless the bitmap was obtained before
			// the error, so the view keeps its placeholder.
			if (photo != null) {
				mBitmapCache.put(mId, new SoftReference<Bitmap>(photo));
				// The bitmap stays cached even when interrupted; only the message is skipped, so a
				// later getView finds it in memory.
				if (!Thread.interrupted()) {
					Message msg = new Message();
					msg.what = FETCH_IMAGE_MSG;
					msg.obj = mImageView;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * A fling cancels all fetches, and every other state requeues each view still missing an
	 * image.
	 */
	public void onScrollStateChanged(AbsListView view, int state) {
		mScrollState = state;
		if (state == OnScrollListener.SCROLL_STATE_FLING) {
			clearImageFetching();
		} else {
			processMissingImageItems(view);
		}
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable when the list changes.
		return position;
	}
}
