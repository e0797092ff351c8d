/*
 * Lists the video files in the app's folder, sorted by name in descending order, and shows them
 * through a FileListAdapter. The adapter is also given the current upload task. setUploadTask may
 * be called before or after the view exists; it reloads the list only while mList is set. mList is
 * nulled in onDestroyView.
 */
package com.pelterel.kik.video.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelterel.kik.video.FileListAdapter;
import com.pelterel.kik.video.KikVideoMain;
import com.pelterel.kik.video.R;
import com.pelterel.kik.video.utils.FileUtils;
import com.pelterel.kik.video.utils.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The saved-videos tab: the video files of the app's folder, newest first. */
public class FileExplore extends Fragment {

	public static class ViewHolder {
		public TextView fileName;
		public ImageView image;
		public ImageButton kikBtn;
		public ImageButton shareBtn;
		public ImageButton deleteBtn;
	}

	/**
	 * May still be null when the list is built; it is passed to the adapter as is.
	 */
	private KikVideoMain.UploadVideoAsync mUploadTask;
	private ListView mList;

	/** Takes the upload task that the list's next send runs. */
	public void setUploadTask(KikVideoMain.UploadVideoAsync uploadTask) {
		mUploadTask = uploadTask;
		if (mList != null) {
			loadFileList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.filelist, container, false);
		mList = (ListView) view.findViewById(android.R.id.list);
		mList.setEmptyView(view.findViewById(android.R.id.empty));
		loadFileList();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that a later setUploadTask does not load into a destroyed list.
		mList = null;
	}

	private void loadFileList() {
		File path = new File(FileUtils.getOutputMediaFilePath());
		List<Item> items = new ArrayList<Item>();
		// null when the folder is missing or unreadable, which leaves the list empty.
		String[] names = path.list();
		if (names != null) {
			Arrays.sort(names);
			// Sorting ascending and walking backwards gives descending order. Timestamped VID_
			// names from FileUtils therefore come newest first, e.g. VID_b.mp4 before VID_a.mp4.
			for (int i = names.length - 1; i >= 0; i--) {
				String type = MimeTypeMap.getSingleton()
						.getMimeTypeFromExtension(FileUtils.getFileExtension(names[i]));
				// Files with no extension or a non-video type are skipped, e.g. a .jpg maps to
				// image/jpeg.
				if (type != null && type.startsWith("video/")) {
					items.add(new Item(FileUtils.getFileWithoutExtension(names[i]), names[i]));
				}
			}
		}
		FileListAdapter adapter = new FileListAdapter(getActivity(), R.layout.filelist_item, items,
				path, mUploadTask);
		mList.setAdapter(adapter);
		// The adapter also acts as the scroll listener.
		mList.setOnScrollListener(adapter);
	}
}
