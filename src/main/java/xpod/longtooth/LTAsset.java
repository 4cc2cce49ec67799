/*
 * Holds process-wide state in static fields: the local LTID and address, registered services,
 * broadcast listeners, pending service responses, a random 8-byte key, switch dock settings, and
 * the peer inspector that owns peers, data sources and destinations. init starts the thread pool
 * and submits the event task and peer inspector to it; fire, createLTID and setLTID dereference
 * what init sets, so init has to run first. It also formats log lines and prints them, filtered by
 * a level read from a system property.
 */
package xpod.longtooth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

class LTAsset {

	final public static int UDPPORT_START = 30500;

	final public static int UDPPORT_SIZE = 100;

	private static EventTask et;

	private static LTID ltId;

	private static ConcurrentHashMap<String, Service> services;

	private static ConcurrentHashMap<String, LongToothBroadcastListener> bcls;

	private static ConcurrentHashMap<Integer, LTServiceResponse> resps;

	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");

	private static byte[] deskey = new byte[8];

	private static int switchdockkey;

	private static LTPeerInspector peersins;

	private static boolean reconnect;
	
	private static LTAddress ltaddr;
	
	static {
		services = new ConcurrentHashMap<String, Service>();
		bcls = new ConcurrentHashMap<String, LongToothBroadcastListener>();
		resps = new ConcurrentHashMap<Integer, LTServiceResponse>();
		Util.longToBytes(Util.random(), deskey);
		ltaddr = new LTAddress(0, 0);
		peersins = new LTPeerInspector();
	}

	static void init(int threads, int id, int port, EventHandler eh) {
		ThreadPool.init(threads);
		ltId = new LTID(id, port, 0);
		et = new EventTask(eh);
		ThreadPool.submit(et);
		ThreadPool.submit(peersins);
	}

	/**
	 * Stops the event task before the pool that runs it.
	 */
	static void destory() {
		et.stop();
		ThreadPool.stop();
	}

	static void fire(int event, Object source, Arguments args) {
		et.fire(event, source, args);
	}

	static LTID createLTID(String string) {
		return ltId.create(string);
	}

	static void setLTID(int id) {
		ltId = ltId.create(id);
	}

	static LTID getLTID() {
		return ltId;
	}
	
	static void setLTAddress(LTAddress addr) {
		ltaddr = addr;
	}
	
	static LTAddress getLTAddress() {
		return ltaddr;
	}

	static LTPeer createLTPeer(LTID ltid, LTPort port, LTPort laddr) {
		return peersins.create(ltid, port, laddr);
	}

	/**
	 * Peers are keyed by the LTID hash code, so the int overload finds the same entry.
	 */
	static LTPeer getLTPeer(LTID ltid) {
		return peersins.get(ltid.hashCode());
	}

	static LTPeer getLTPeer(int ltidHashCode) {
		return peersins.get(ltidHashCode);
	}

	static LTPeer removeLTPeer(LTID ltid) {
		return peersins.remove(ltid.hashCode());
	}

	static byte[] getDESKey() {
		return deskey;
	}

	static void setSwitchDockKey(int switchdockkey, boolean reconnect) {
		LTAsset.switchdockkey = switchdockkey;
		LTAsset.reconnect = reconnect;
	}

	static int getSwitchDockKey() {
		return switchdockkey;
	}

	static boolean isSwitchRedockKey() {
		return reconnect;
	}

	static void addService(String name, Service service) {
		services.put(name, service);
	}

	static Service getService(String name) {
		return services.get(name);
	}

	static void addBroadcastListener(String id, LongToothBroadcastListener bl) {
		bcls.put(id, bl);
	}

	static LongToothBroadcastListener getBroadcastListener(String id) {
		return bcls.get(id);
	}

	static void addDataSource(LTDataSource source) {
		peersins.addDataSource(source);
	}

	static LTDataSource getDataSource(int index) {
		return peersins.getDataSource(index);
	}

	static LTDataSource removeDataSource(int index) {
		return peersins.removeDataSource(index);
	}
	
	static void addDataDestination(LTDataDestination destination) {
		peersins.addDataDestination(destination);
	}

	static LTDataDestination getDataDestination(int index) {
		return peersins.getDataDestination(index);
	}

	static LTDataDestination removeDataDestination(int index) {
		return peersins.removeDataDestination(index);
	}

	static void addServiceResponse(LTServiceResponse response) {
		resps.put(response.getId(), response);
	}

	/**
	 * Removes as it returns, so each response can be taken only once; a second call with the same
	 * id gives null.
	 */
	static LTServiceResponse getServiceResponse(int id) {
		return resps.remove(id);
	}

	static String format(String tag, String cls, String method, String format, Object ... args) {
		String time;
		// SimpleDateFormat is not thread-safe, so the shared instance is only used under its own
		// lock.
		synchronized (sdf) {
			time = sdf.format(new Date());
		}
		return new StringBuffer().append(time)
				.append(" [" + tag + "] ")
				.append(cls)
				.append(".")
				.append(method)
				.append(" - ")
				.append(String.format(format, args))
				.toString();
	}
	
	/**
	 * Both ports are ignored; any reconnect makes the peer inspector search the LAN again.
	 */
	static void reconnected(LTPort peer, LTPort from) {
		peersins.refindInLan();
	}

	static void info(String cls, String method, String format, Object ... args) {
		// The level is read from longtooth.log.level on every call, default 1 (WARN), so by
		// default only warn and error lines print; a non-numeric value throws
		// NumberFormatException here. info and debug go to standard output, warn and error to
		// standard error.
		if (Integer.valueOf(System.getProperty("longtooth.log.level", "1")) >= INFORM) {
			System.out.println(format("INFO", cls, method, format, args));
		}
	}

	static void debug(String cls, String method, String format, Object ... args) {
		if (Integer.valueOf(System.getProperty("longtooth.log.level", "1")) >= DEBUG) {
			System.out.println(format("DEBUG", cls, method, format, args));
		}
	}
	
	static void error(String cls, String method, String format, Object ... args) {
		if (Integer.valueOf(System.getProperty("longtooth.log.level", "1")) >= ERROR) {
			System.err.println(format("ERROR", cls, method, format, args));
		}
	}

	static void warn(Class<?> cls, String method, String format, Object ... args) {
		if (Integer.valueOf(System.getProperty("longtooth.log.level", "1")) >= WARN) {
			System.err.println(format("WARN", cls.getName(), method, format, args));
		}
	}

	static void warn(String cls, String method, String format, Object ... args) {
		if (Integer.valueOf(System.getProperty("longtooth.log.level", "1")) >= WARN) {
			System.err.println(format("WARN", cls, method, format, args));
		}
	}

	/**
	 * A log call prints when the configured level is at least its own constant, so larger values
	 * print more and ERROR at 0 prints at every non-negative level.
	 */
	public static int VERBOSE = 4;
	public static int DEBUG = 3;
	public static int INFORM = 2;
	public static int WARN = 1;
	public static int ERROR = 0;
}
