package com.pelterel.kik.video.utils;

/** A video file in the list: its name, and the id that its thumbnail is kept under. */
public class Item {
	public String id;
	public String file;

	public Item(String id, String file) {
		this.id = id;
		this.file = file;
	}

	public String getId() {
		return id;
	}

	/**
	 * Gives the same value as getId: the id field.
	 */
	public String getVideoId() {
		return id;
	}
}
