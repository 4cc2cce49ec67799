/*
 * The public static entry point. start builds the single LTImpl. call and broadcast hand off to it
 * and throw LongToothException until it exists. Service and broadcast listener registration go
 * straight to LTAsset, so they work before start.
 */
package xpod.longtooth;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.locks.ReentrantLock;

public final class LongTooth {

	// field
	
	private static ReentrantLock lock = new ReentrantLock();
	
	private static LTImpl lt;

	/**
	 * A second start throws once lt is set. If the LTImpl constructor throws, lt stays null and
	 * start can be called again.
	 */
	public synchronized static void start(Context context, int developerId, int applicationId, String longToothId,
			LongToothEventHandler handler) throws Exception {
		// The context is set before the started check, so a rejected start still replaces it.
		Asset.setContext(context);
		lock.lock();
		if(lt != null) {
			lock.unlock();
			throw new LongToothException("LongTooth is starting");
		}
		try {
			lt = new LTImpl(developerId, applicationId, longToothId, handler);
		} finally {
			lock.unlock();
		}
	}

	// ----------

	public static void call(String serviceName, String longToothId,
			byte[] parameters, InputStream stream, Object att,
			ServiceResponseHandler handler) throws LongToothException {
		// Reading the static into a local once means the null check and the call use the same
		// instance.
		LTImpl impl = lt;
		if(impl == null) {
			throw new LongToothException("LongTooth isn't start.");
		}
		impl.call(serviceName, longToothId, parameters, stream, att, handler);
	}

	// ----------

	public static void addService(String serviceName, Service service) {
		LTAsset.addService(serviceName, service);
	}

	public static Service getService(String serviceName) {
		return LTAsset.getService(serviceName);
	}

	// ----------

	public static int getDeveloperId() {
		LTImpl impl = lt;
		// -1 signals that start has not yet succeeded.
		if(impl == null)
			return -1;
		return impl.getDeveloperId();
	}
	
	public static int getApplicationId() {
		LTImpl impl = lt;
		if(impl == null)
			return -1;
		return impl.getApplicationId();
	}

	public static String getLongToothId() {
		LTImpl impl = lt;
		// Before start this falls back to LTAsset's id, which is null until a start sets it.
		if(impl == null)
			return LTAsset.getLTID() == null ? null : LTAsset.getLTID().toString();
		return impl.getLongToothId();
	}
	
	// ----------
	
	public static void broadcast(String name, byte[] data) throws LongToothException {
		LTImpl impl = lt;
		if(impl == null) {
			throw new LongToothException("LongTooth isn't start.");
		}
		impl.broadcast(name, data);
	}
	
	// ----------
	
	public static void addBroadcastListener(String name, LongToothBroadcastListener listener) {
		LTAsset.addBroadcastListener(name, listener);
	}

}
