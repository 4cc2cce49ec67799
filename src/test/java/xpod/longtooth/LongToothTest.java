/*
 * Runs several LongTooth peers in one JVM: peer() loads LongToothPeer and the xpod.longtooth
 * classes again for each peer, so every peer has its own static state. run() calls a peer's public
 * static methods by name through reflection. One test starts two peers with licence ids and checks
 * a large call, the error codes and a broadcast between them. The other test starts a peer without
 * a licence and checks that its id stays null before start and reads 7.77.0.0.0 after it, and that
 * its calls throw.
 */
package xpod.longtooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Peers on loopback (pom.xml points the LAN addresses and the directory host at 127.0.0.1), each
 * in a class loader of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongToothTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void callAndBroadcastReachAnotherPeer() throws Exception {
		Class<?> a = peer(), b = peer();
		// The ids 1 << 20 | 1 and 1 << 20 | 2 are set as LTAsset.setLTID sets an accepted
		// licence's id; b's LongTooth id is then expected to be 7.77.1.0.2.
		run(a, "start", context, 1 << 20 | 1);
		String idb = (String) run(b, "start", context, 1 << 20 | 2);
		assertEquals("7.77.1.0.2", idb);

		byte[] args = new byte[2000];
		for (int i = 0; i < args.length; i++) {
			args[i] = (byte) (i * 7);
		}
		// b's service repeats the arguments 30 times, giving 2000 × 30 = 60000 bytes.
		byte[] answer = (byte[]) run(a, "call", "lt.test.big", idb, args);
		assertEquals(60000, answer.length);
		// 58000 is a multiple of 2000, so the last block starts at index 0 of args and equals it.
		assertArrayEquals(args, java.util.Arrays.copyOfRange(answer, 58000, 60000));

		// call returns whatever reaches a's answers queue first, here an event code instead of
		// bytes.
		assertEquals(LongToothEvent.SERVICE_NOT_EXIST, run(a, "call", "lt.test.none", idb, args));
		// No peer with id 7.77.1.0.3 was started.
		assertEquals(LongToothEvent.LONGTOOTH_UNREACHABLE, run(a, "call", "lt.test.big", "7.77.1.0.3", args));

		run(b, "broadcast", "hi");
		// a hears the broadcast as the sender's id, a colon and the text.
		assertEquals(idb + ":hi", run(a, "heard"));
	}

	@Test
	public void withoutLicenceTheIdStaysInvalidAndCallThrows() throws Exception {
		Class<?> c = peer();
		assertNull(run(c, "id"));
		try {
			// A null context makes start throw; reflection wraps the exception in
			// InvocationTargetException.
			run(c, "start", null, 0);
			fail();
		} catch (InvocationTargetException e) {
			// a start that failed leaves LongTooth free to start, also on another thread
		}
		// Started again on another thread with id 0, so no licence id is set.
		String id = (String) Executors.newSingleThreadExecutor().submit(() -> run(c, "start", context, 0))
				.get(10, TimeUnit.SECONDS);
		assertEquals("7.77.0.0.0", id);
		try {
			run(c, "call", "lt.test.big", "7.77.1.0.2", new byte[1]);
			fail();
		} catch (InvocationTargetException e) {
			// Compared by name because the exception class belongs to the peer's loader, so the
			// test's own LongToothException class would not match it.
			assertEquals("xpod.longtooth.LongToothException", e.getCause().getClass().getName());
		}
	}

	private static Object run(Class<?> peer, String method, Object... args) throws Exception {
		// Takes the first public method with that name, without checking parameter types; the
		// peer's methods are static, hence the null receiver.
		for (Method m : peer.getMethods()) {
			if (m.getName().equals(method)) {
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/**
	 * LongToothPeer with its own copy of xpod.longtooth; everything else comes from the test's
	 * loader.
	 */
	private static Class<?> peer() throws Exception {
		ClassLoader parent = LongToothTest.class.getClassLoader();
		return new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Everything outside xpod.longtooth is loaded by the parent, so Android and JDK
				// classes stay shared between peers.
				if (!name.startsWith("xpod.longtooth.")) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					// Under the per-name lock, findLoadedClass keeps a class from being defined
					// twice in this loader, which defineClass would reject; the bytes come from
					// the parent's class file.
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
							byte[] b = in.readAllBytes();
							c = defineClass(name, b, 0, b.length);
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					}
					return c;
				}
			}
		}.loadClass("xpod.longtooth.LongToothPeer");
	}
}
