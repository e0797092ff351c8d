/*
 * Wraps the output stream during each writeTo, counts the bytes written, and calls the listener
 * with the integer percent whenever that value changes. Without a listener, nothing is reported.
 */
package com.pelterel.kik.video.utils;

import org.apache.http.entity.InputStreamEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An upload body that reports the percent of it written so far. */
public class CountingInputStreamEntity extends InputStreamEntity {

	public interface UploadListener {
		void onChange(int percent);
	}

	private final long mLength;
	private UploadListener mListener;

	public CountingInputStreamEntity(InputStream instream, long length) {
		super(instream, length);
		mLength = length;
	}

	public void setUploadListener(UploadListener listener) {
		mListener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new FilterOutputStream(outstream) {
			// Created fresh on each writeTo, so a repeated write counts from zero again.
			private long mWritten;
			private int mPercent = -1;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Writes the chunk straight to the wrapped stream; FilterOutputStream's own array
				// write would pass it byte by byte through write(int).
				out.write(b, off, len);
				count(len);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				count(1);
			}

			private void count(int len) {
				mWritten += len;
				// Truncating division: 48 KiB written of 96 KiB gives 50. A length of 0 or less,
				// including an unknown length, reports 100.
				int percent = mLength > 0 ? (int) (mWritten * 100 / mLength) : 100;
				// mPercent starts at -1, so the first write always reports; after that only
				// changes are reported, at most 101 calls in all.
				if (percent != mPercent && mListener != null) {
					mPercent = percent;
					mListener.onChange(percent);
				}
			}
		});
	}
}
