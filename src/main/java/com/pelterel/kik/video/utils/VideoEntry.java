/*
 * Holds one video row for VideoDB and fixes its fileHash from the file path when it is built, so
 * the hash always matches the path it was made with. md5 is also the function that callers use to
 * turn a path into the lookup key for getByFileHash.
 */
package com.pelterel.kik.video.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** One row of VideoDB: a video on the server and the local file that holds it. */
public class VideoEntry {
	public final String url;
	public final String file;
	public final String fileHash;
	public final String vidid;
	public final String thumb;
	public final String sender;
	public final String date;
	public final String viewUrl;
	public final boolean active;

	public VideoEntry(String url, String file, String vidid, String thumb, String sender,
			String date, String viewUrl, boolean active) {
		this.url = url;
		this.file = file;
		// md5 calls getBytes on file, so a null file throws NullPointerException here.
		this.fileHash = md5(file);
		this.vidid = vidid;
		this.thumb = thumb;
		this.sender = sender;
		this.date = date;
		this.viewUrl = viewUrl;
		this.active = active;
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// Signum 1 keeps the 16 digest bytes positive, and %032x pads with leading zeros: a
			// digest whose first byte is 0x00 would otherwise print only 30 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide MD5 and UTF-8, so these are rethrown unchecked and
			// callers need no try.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
