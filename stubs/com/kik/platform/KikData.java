/*
 * Stand-in for the messenger SDK's KikData: what an intent from the messenger carries.
 * Type 1 opens the app in a conversation; type 2 hands it an incoming message.
 */
package com.kik.platform;

public class KikData {
	private final int mType;
	private final String mConvoId;
	private final String mSenderName;
	private final KikMessage mMessage;

	KikData(int type, String convoId, String senderName, KikMessage message) {
		mType = type;
		mConvoId = convoId;
		mSenderName = senderName;
		mMessage = message;
	}

	public int getType() {
		return mType;
	}

	public String getConvoId() {
		return mConvoId;
	}

	public String getSenderName() {
		return mSenderName;
	}

	public KikMessage getMessage() {
		return mMessage;
	}
}
