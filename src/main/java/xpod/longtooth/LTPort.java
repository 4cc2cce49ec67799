/*
 * Port abstraction: reports whether it is connected and sends a byte range to a socket address.
 */
package xpod.longtooth;

import java.net.SocketAddress;

interface LTPort {
	
	boolean isConnected();
	
	void send(LTPort from, byte[] data, int offset, int len, SocketAddress remote_addr);
	
}
