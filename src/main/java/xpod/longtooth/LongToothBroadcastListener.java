package xpod.longtooth;

/**
 * Receives broadcasts of one name from other LongTooths, while LTBroadcastTask holds its lock.
 */
public interface LongToothBroadcastListener {

	void onBroadcast(String senderLongToothId, String name, byte[] data);

}
