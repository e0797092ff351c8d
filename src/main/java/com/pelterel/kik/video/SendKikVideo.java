/*
 * Fragment with two send actions. One starts AndroidVideoCapture and is enabled only when the
 * device reports at least one camera. The other restarts KikVideoMain with showSecondTab set, to
 * switch tabs. The buttons are looked up through the activity in onActivityCreated, after
 * onCreateView has inflated and attached the layout.
 */
package com.pelterel.kik.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.pelterel.kik.video.utils.FileUtils;

public class SendKikVideo extends Fragment {
	
	/**
	 * Media type codes that getOutputMediaFileUri passes on to FileUtils.getOutputMediaFile.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	
	private Button mCaptureVideoBtn;
	private Button mVideoFromGalleryBtn;
	private Context mContext;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = this.getActivity();
		setupUI();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_send_kik_video, container, false);
	}
	
	private void setupUI(){
		mCaptureVideoBtn = (Button) getActivity().findViewById(R.id.sendVideoFromCamera);
		mVideoFromGalleryBtn = (Button) getActivity().findViewById(R.id.sendVideoFromGallery);
	    
		// With no camera the capture button is disabled and gets no click listener.
		if(Camera.getNumberOfCameras() > 0){
			mCaptureVideoBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records an analytics event before opening the capture screen.
					EasyTracker.getTracker().trackEvent("SendVideo","CaptureVideo", "", 0);
					onCaptureVideo(v);
				}
				
			});
		}else{
			mCaptureVideoBtn.setEnabled(false);
		}
			    
		mVideoFromGalleryBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent switchTabs = new Intent (mContext, KikVideoMain.class);
				switchTabs.putExtra("showSecondTab", true);
				mContext.startActivity(switchTabs);
			}
			
		});
	}
	
	public void onCaptureVideo(View v) {
		Intent intent = new Intent(getActivity().getApplicationContext(), AndroidVideoCapture.class);        
		startActivity(intent);
	}
	
	/**
	 * Returns the file path stored in the media DATA column for a content URI, or null when the
	 * query returns no cursor or no row. Only the first row is read.
	 */
	public String getRealPathFromURI(Uri contentUri) {
	    String[] proj = { MediaStore.Images.Media.DATA };
	    // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
	    Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
	    if (cursor != null && cursor.moveToFirst()) {
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        return cursor.getString(column_index);
	    }
	    return null;
	}
	
	/** Create a file Uri for saving an image or video */
	private static Uri getOutputMediaFileUri(int type){
	      return Uri.fromFile(FileUtils.getOutputMediaFile(type));
	}
}
