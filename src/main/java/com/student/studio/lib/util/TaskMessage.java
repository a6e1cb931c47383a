package com.student.studio.lib.util;

/**
 * The request handed to a task; its code says what to load.
 */
public final class TaskMessage {
	public final byte code;

	public TaskMessage(byte code) {
		this.code = code;
	}
}
