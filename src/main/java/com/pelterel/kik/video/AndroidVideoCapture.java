/*
 * Records a camera video into a new .mp4 file in the app's video folder and hands its path to
 * KikVideoMain. One button toggles: the first tap opens the camera, configures a MediaRecorder and
 * starts it; the next tap stops it, releases both, and starts KikVideoMain with the path in the
 * "fileToSend" extra. A non-null mRecorder means recording is in progress. releaseRecorder clears
 * it after a failed start and on pause, so the next tap starts a new recording.
 */
package com.pelterel.kik.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.pelterel.kik.video.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records a video with the camera. The button starts recording and then stops it; on stop the
 * file goes to KikVideoMain to be sent.
 */
public class AndroidVideoCapture extends Activity {

	private static final String TAG = AndroidVideoCapture.class.getSimpleName();

	private SurfaceView mPreview;
	private Button mRecordButton;
	private Camera mCamera;
	private MediaRecorder mRecorder;
	/**
	 * Set when recording starts and read when it stops.
	 */
	private File mOutputFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocapture);
		mPreview = (SurfaceView) findViewById(R.id.videoview);
		// The control layer is laid over the whole screen, above the preview.
		addContentView(getLayoutInflater().inflate(R.layout.control_layer, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRecordButton = (Button) findViewById(R.id.mybutton);
		mRecordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mRecorder is nulled by releaseRecorder, so after a failure or a pause the button
				// starts recording again.
				if (mRecorder == null) {
					startRecording();
				} else {
					stopRecording();
				}
			}
		});
	}

	private void startRecording() {
		mOutputFile = FileUtils.getOutputMediaFile(SendKikVideo.MEDIA_TYPE_VIDEO);
		mCamera = Camera.open();
		// The camera must be unlocked before MediaRecorder.setCamera can use it.
		mCamera.unlock();
		mRecorder = new MediaRecorder();
		mRecorder.setCamera(mCamera);
		// MediaRecorder requires sources before the output format and encoders after it;
		// reordering these calls makes the recorder throw.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
		mRecorder.setPreviewDisplay(mPreview.getHolder().getSurface());
		try {
			mRecorder.prepare();
			mRecorder.start();
			// The label changes only once start succeeded; on failure it keeps its old text.
			mRecordButton.setText("Stop");
		} catch (IOException e) {
			Log.e(TAG, "Could not record", e);
			// Nothing is sent; camera and recorder are freed for the next tap.
			releaseRecorder();
		}
	}

	private void stopRecording() {
		mRecorder.stop();
		releaseRecorder();
		Intent send = new Intent(this, KikVideoMain.class);
		send.putExtra("fileToSend", mOutputFile.getAbsolutePath());
		startActivity(send);
		// Finishing removes this screen, so going back from KikVideoMain does not return to it.
		finish();
	}

	private void releaseRecorder() {
		// Null checks let this run more than once, from a failed start, from stop and from
		// onPause. The camera is locked again before it is released.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mCamera != null) {
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the recorder without calling stop.
		releaseRecorder();
	}
}
