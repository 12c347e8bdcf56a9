package com.selnedor.lib.util;

/** A request handed to a background task; type tells what is asked. */
public final class TaskMessage {
	/**
	 * Final, so a message can't change after it is handed over.
	 */
	public final byte type;

	public TaskMessage(byte type) {
		this.type = type;
	}
}
