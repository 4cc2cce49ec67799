package xpod.longtooth;

/**
 * One per remote LongTooth: requests and responses of the same peer return the same instance.
 */
public class Session {

	Session() {
	}
}
