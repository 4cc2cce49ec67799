package xpod.longtooth;

/**
 * Thrown by the LongTooth API when it is not started, already started, or cannot send a call or
 * broadcast.
 */
public class LongToothException extends Exception {

	public LongToothException(String msg) {
		super(msg);
	}
}
