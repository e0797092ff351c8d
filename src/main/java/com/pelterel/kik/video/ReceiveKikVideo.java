package com.pelterel.kik.video;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.android.apps.analytics.easytracking.TrackedActivity;
import com.kik.platform.KikClient;
import com.kik.platform.KikData;
import com.kik.platform.KikMessage;
import com.pelterel.kik.video.utils.Consts;
import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.VideoDB;
import com.pelterel.kik.video.utils.VideoEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReceiveKikVideo extends TrackedActivity {
	
	/**
	 * Ids for the managed dialog API: showDialog passes them to onCreateDialog, and removeDialog
	 * drops the cached dialog again.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_NOT_SUPPORTED = 1;
	
	private ProgressDialog mProgressDialog;
	private AlertDialog mNotSupportedDialog;
	private Context mContext;
	/**
	 * Preview image from the Kik message. It is set only on the message path and is cached to disk
	 * only for .mov downloads.
	 */
	private Drawable preview;
	/**
	 * Opened in onCreate for the lookup and again by the download task to insert a row. onDestroy
	 * closes whichever instance is held last.
	 */
	private VideoDB vdb;
	/**
	 * Assigned in onPreExecute, before the progress dialog exists, so the cancel listener always
	 * finds the running task.
	 */
	private DownloadFileAsync mDownloadTask;
	
	private static final String TAG = ReceiveKikVideo.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent openIntent = getIntent();
		
		// The message is downloaded with saveMode false, so it is played rather than only listed.
		KikData data = KikClient.getDataFromIntent(getIntent());
		// type 2: an incoming Kik multimedia message
		if (data.getType() == 2) {
			KikMessage message = data.getMessage();
			preview = message.getPreviewImage();
			// "NOSAVE" as the third argument keeps this download out of VideoDB; the sender name
			// goes in the second argument.
			new DownloadFileAsync(ReceiveKikVideo.this,false).execute(data.getMessage().getFileUrl(),
					data.getSenderName(),"NOSAVE");
		}else if(openIntent.getDataString() != null && (openIntent.getDataString().contains("v4k://play") || openIntent.getDataString().contains("v4k://save"))){
			boolean saveMode = openIntent.getDataString().contains("v4k://save");
			String videoIdToPlay = openIntent.getDataString().replace("v4k://play/", "");
			if(saveMode) {
				videoIdToPlay = openIntent.getDataString().replace("v4k://save/", "");
			}
			if(videoIdToPlay == null){videoIdToPlay = "";};
			String videoViewURL = Consts.getViewURL(videoIdToPlay);
			vdb = new VideoDB(this);
			Cursor vdbResult = vdb.getByVideoId(videoIdToPlay);
			// With no row for the id, the video is downloaded. An empty third argument means the
			// result is recorded in VideoDB.
			if(!vdbResult.moveToFirst()){
				new DownloadFileAsync(ReceiveKikVideo.this, saveMode).execute(videoViewURL, "", "");
			}else{
				String filePath = vdbResult.getString(vdbResult.getColumnIndex("file"));
				File temp = new File(filePath);
				if(temp.exists()){
					// The extension is whatever follows the last dot: "/x/clip.mp4" gives "mp4",
					// which MimeTypeMap turns into a MIME type. A path with no dot yields the
					// whole path.
					int dotposition = filePath.lastIndexOf(".");
					String ext = filePath.substring(dotposition+1, filePath.length());
					playVideo(temp.getAbsolutePath(), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext),saveMode);
					if(saveMode){
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(mContext, "This video is already downloaded.", Toast.LENGTH_LONG).show();
							}
			            	
			            });
					}
					finish();
				}else{
					// A row that points to a deleted file triggers a fresh download, which inserts
					// a new row.
					new DownloadFileAsync(ReceiveKikVideo.this, saveMode).execute(videoViewURL,"","");
				}
			}
			// Both branches reach this point. The download task opens its own VideoDB, so closing
			// this one does not affect it.
			vdb.close();
			vdbResult.close();				
		}else{
			// The intent is neither a Kik message nor a v4k link, so there is nothing to show.
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_receive_kik_video, menu);
		return true;
	}
	
	@Override
    protected void onDestroy() {
          super.onDestroy();

          if (vdb != null) {
        	  vdb.close();
          }
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	        case DIALOG_DOWNLOAD_PROGRESS: //we set this to 0
	            mProgressDialog = new ProgressDialog(mContext);
	            mProgressDialog.setMessage("Fetching Video");
	            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	            // Cancelling the progress dialog cancels the download and closes the activity,
	            // because the user is waiting for nothing else here.
	            mProgressDialog.setCancelable(true);
	            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// The task has to be cancelled here because a cancelled AsyncTask skips
						// onPostExecute, and onPostExecute is where the dialog would otherwise be
						// removed.
						mDownloadTask.cancel(true);
						removeDialog(DIALOG_DOWNLOAD_PROGRESS);
						finish();
					}
				});
	            mProgressDialog.show();
	            return mProgressDialog;
	        case DIALOG_NOT_SUPPORTED:
	        	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	        	builder.setTitle("Not Supported");
	        	builder.setMessage("Apps that Kik SDK messages are no longer supported.");
	        	// Because it cannot be cancelled, the OK button, which finishes the activity, is
	        	// the only way to leave it.
	        	builder.setCancelable(false);
	        	builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int which) {
	        			finish();
	        		}
	        	});
	        	mNotSupportedDialog = builder.create();
	        	return mNotSupportedDialog;
	        default:
	            return null;
	    }
	}
	
	/**
	 * showFileList is always sent. The file and MIME type are sent only outside save mode, so save
	 * mode only opens the list. A null MIME type is sent as "".
	 */
	private void playVideo(String outputFilePath, String mimeType, boolean saveMode){
		Intent playIntent = new Intent(ReceiveKikVideo.this, KikVideoMain.class);

		playIntent.putExtra("showFileList", "showFileList");
		if(!saveMode){
			playIntent.putExtra("fileToPlay", outputFilePath);
			playIntent.putExtra("mimeType", mimeType==null?"":mimeType);
		}
		startActivity(playIntent);
	}
	/**
	 * Arguments: [0] the URL to fetch, [1] the sender name stored in VideoDB, [2] "NOSAVE" to skip
	 * the database insert.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
			private boolean saveMode = false;
			private Context dialogContext;
			public DownloadFileAsync(Context context,boolean saveMode){
				dialogContext = context;
				this.saveMode = saveMode;
			}
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            mDownloadTask = this;
	            showDialog(DIALOG_DOWNLOAD_PROGRESS);
	        }

	        @Override
	        protected String doInBackground(String... aurl) {
	            File outputFile = null;
	            String mimeType = "";
	            try {
	            	
	            	URL url = new URL(aurl[0]);
	            	HttpGet httpRequest = new HttpGet(url.toURI());
	            	HttpClient httpclient = new DefaultHttpClient();
	            	HttpResponse response = httpclient.execute(httpRequest);
	            	HttpEntity entity = response.getEntity();
	                BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
	            	File file = new File(FileUtils.getOutputMediaFilePath());
	    			file.mkdirs();
	            	// The file name is chosen from the response's Content-Type. A
	            	// "application/xml; charset=UTF-8" reply is thrown into the catch block as a
	            	// failed download.
	            	mimeType = entity.getContentType().getValue();
	            	if(mimeType.equals("application/xml; charset=UTF-8") || mimeType == null){
		            	throw new Exception();
	            	}
	            	outputFile = new File(file, FileUtils.getOutputMediaFileName(mimeType));

	                FileOutputStream fos = new FileOutputStream(outputFile);
	                InputStream is = bufHttpEntity.getContent();
	                // This length is the divisor for the progress percentage below.
	                long lengthOfFile = bufHttpEntity.getContentLength();
	                
	                long total = 0;
	                byte[] buffer = new byte[1024];
	                int len1 = 0;
	                while ((len1 = is.read(buffer)) != -1) {
	                	total += len1;
	                	fos.write(buffer, 0, len1);
	                	// Percent done: after 512 of 2048 bytes this is 25. It is sent as a string
	                	// that onProgressUpdate parses on the UI thread.
	                	publishProgress(""+(int)((total*100)/lengthOfFile));
	                	// On cancel, the streams are closed and the partial file is deleted before
	                	// the loop stops, so nothing is stored or played.
	                	if(this.isCancelled()){
	                		fos.close();
            	            is.close();
            	            
	                		outputFile.delete();
	                		outputFile = null;
	                		break;
	                	}
	                }
	                fos.close();
	                is.close();
	                // This runs only on the normal path; the catch block does not shut the client
	                // down.
	                httpclient.getConnectionManager().shutdown();

	            } catch (Exception e) {
	            	Log.e(TAG, "Download failed -> " + e.toString());
	            	runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "An error occured downloading the video", Toast.LENGTH_SHORT).show();
						}
		            	
		            });	            	
	            	// A failure ends the activity after a toast. A file that the error left
	            	// partly written is deleted, so nothing is stored or played.
	            	if(outputFile != null){
	            		outputFile.delete();
	            		outputFile = null;
	            	}
	            	finish();
	            }
	            
	            
	    		// outputFile is null after a cancel or a failure, so storing, playback and
	    		// scanning happen only for a complete file.
	    		if(outputFile != null){
		    		// For .mov files the message preview is cached under the file name without its
		    		// extension, as the log line shows.
		    		if(FileUtils.getFileExtension(outputFile.getName()).equals("mov") && preview != null){
		    			Log.d(TAG, "Caching Bitmap for Mov -> "+FileUtils.getFileWithoutExtension(outputFile.getName())+".png");
		    			FileUtils.putBitmapInDiskCache(mContext, FileUtils.getFileWithoutExtension(outputFile.getName()), preview);
		    		}
		    		
		    		// The message path passes the same "NOSAVE" literal, so this test skips the
		    		// insert only for Kik messages.
		    		if(aurl[2] != "NOSAVE"){
						vdb = new VideoDB(getBaseContext());
	
						// The video id stored is the URL with the view URL prefix removed.
						VideoEntry ve = new VideoEntry(aurl[0],outputFile.getAbsolutePath(),aurl[0].replace(Consts.getViewURL(""), ""),
								"",aurl[1], String.valueOf(new Date().getTime()),aurl[0],true);
						
						vdb.insertMap(ve);
						vdb.close();
		    		}
	
					playVideo(outputFile.getAbsolutePath(), mimeType,saveMode);
					
					if(saveMode){
						runOnUiThread(new Runnable() {
	
							@Override
							public void run() {
								Toast.makeText(mContext, "Your video has been downloaded!", Toast.LENGTH_LONG).show();
							}
			            	
			            });
					}
					// Scanning registers the new file with the media store so that other apps can
					// list it.
					MediaScannerConnection.scanFile(mContext, 
			                  new String[] { outputFile.getAbsolutePath()}, null,
			                  new MediaScannerConnection.OnScanCompletedListener() {
			              public void onScanCompleted(String path, Uri uri) {
			                  Log.i("ExternalStorage", "Scanned " + path + ":");
			                  Log.i("ExternalStorage", "-> uri=" + uri);
			              }
					});
					finish();
	    		}
	            return null;

	        }
	        protected void onProgressUpdate(String... progress) {
	        	// Runs on the UI thread and feeds the percent string from doInBackground into the
	        	// horizontal bar.
	        	mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	        }
	        
	        @Override
	        protected void onPostExecute(String unused) {
	            // removeDialog, rather than dismiss, also drops the cached instance, so the next
	            // showDialog builds a new dialog.
	            removeDialog(DIALOG_DOWNLOAD_PROGRESS);
	        }
	    }

}
