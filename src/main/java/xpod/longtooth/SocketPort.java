/*
 * Declares one method for sending a byte range to an address.
 */
package xpod.longtooth;

import java.net.SocketAddress;

interface SocketPort
{
	void send(byte[] bb,int offset,int length,SocketAddress addr);
}
