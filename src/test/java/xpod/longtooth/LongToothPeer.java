package xpod.longtooth;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One LongTooth peer for LongToothTest, which loads this class in a class loader of its own per
 * peer (LongTooth keeps static state). Its service "lt.test.big" answers the parameters 30 times
 * over.
 */
public class LongToothPeer {

	static final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

	static final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

	/**
	 * A non-zero id is given the way Asset.init gives the id of an accepted licence.
	 */
	public static String start(Context context, int id) throws Exception {
		LongTooth.addService("lt.test.big", req -> {
			byte[] a = req.getArguments();
			byte[] b = new byte[a.length * 30];
			for (int i = 0; i < b.length; i++) {
				b[i] = a[i % a.length];
			}
			req.response(b, null, null);
		});
		LongTooth.addBroadcastListener("lt.test.hello", (from, name, data) -> heard.add(from + ":" + new String(data)));
		LongTooth.start(context, 7, 77, null, new LongToothEventHandler() {
			public void onEvent(int code, Object src, Arguments msg) {
				if (src instanceof ServiceResponse) {
					answers.add(code);
				}
			}
		});
		if (id != 0) {
			LTAsset.setLTID(id);
		}
		return LongTooth.getLongToothId();
	}

	/**
	 * The answer's bytes, or the code of the event that ended the call.
	 */
	public static Object call(String service, String target, byte[] args) throws Exception {
		LongTooth.call(service, target, args, null, null, resp -> answers.add(resp.getArguments()));
		return answers.poll(10, TimeUnit.SECONDS);
	}

	public static void broadcast(String data) throws Exception {
		LongTooth.broadcast("lt.test.hello", data.getBytes());
	}

	public static String heard() throws Exception {
		return heard.poll(10, TimeUnit.SECONDS);
	}

	public static String id() {
		return LongTooth.getLongToothId();
	}
}
