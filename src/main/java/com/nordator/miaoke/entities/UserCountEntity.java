/*
 * Serializable holder of four int counters, each 0 until its setter runs and returned unchanged by
 * its getter; no total or relation among them is computed here.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class UserCountEntity implements Serializable {
	/**
	 * Keep this unchanged so instances serialized earlier can still be read back; a different
	 * value makes deserialization reject them.
	 */
	private static final long serialVersionUID = -8010438431968493424L;
	private int discovers_count;
	private int discovers_inbox_count;
	private int inbox_count;
	private int unfollowed_inbox_count;

	public int getDiscovers_count() {
		return discovers_count;
	}

	public int getDiscovers_inbox_count() {
		return discovers_inbox_count;
	}

	public int getInbox_count() {
		return inbox_count;
	}

	public int getUnfollowed_inbox_count() {
		return unfollowed_inbox_count;
	}

	public void setDiscovers_count(int discovers_count) {
		this.discovers_count = discovers_count;
	}

	public void setDiscovers_inbox_count(int discovers_inbox_count) {
		this.discovers_inbox_count = discovers_inbox_count;
	}

	public void setInbox_count(int inbox_count) {
		this.inbox_count = inbox_count;
	}

	public void setUnfollowed_inbox_count(int unfollowed_inbox_count) {
		this.unfollowed_inbox_count = unfollowed_inbox_count;
	}
}
