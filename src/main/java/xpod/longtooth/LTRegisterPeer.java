/*
 * Keeps a TCP link to the directory host: it starts directory negotiation as soon as it connects
 * and hands every received block to the shared decoder. linked follows the connection state for
 * isConnected, and a failed connection attempt fires SOCKET_CONNECT_FAILED.
 */
package xpod.longtooth;

import java.net.SocketAddress;

/**
 * TCP connection to the directory host. It negotiates, then registers (LTDecoderImpl), and is
 * closed once the directory names the switch.
 */
class LTRegisterPeer extends TCPSocket implements LTPort {

	private LTDecoderImpl decoder;

	private long sessionId;

	private volatile boolean linked;

	LTRegisterPeer(LTDecoderImpl decoder, long sessionId) {
		this.decoder = decoder;
		this.sessionId = sessionId;
	}

	@Override
	public boolean isConnected() {
		return this.linked;
	}

	@Override
	public void send(LTPort from, byte[] data, int offset, int len, SocketAddress remote_addr) {
		send(data, offset, len, remote_addr);
	}

	@Override
	void connected() {
		this.linked = true;
		LTEncoder.directoryNegotiate(this, this, this.sessionId, Asset.getDirectoryKey());
	}

	@Override
	void disconnected(int reason) {
		this.linked = false;
		// Only a failed connection fires an event; any other reason just clears linked.
		if (reason == SOCKET_CONNECTION_FAILED) {
			LTAsset.fire(LongToothEvent.SOCKET_CONNECT_FAILED, null, Arguments.create());
		}
	}

	@Override
	void received(byte[] bb, int length) {
		this.decoder.input(bb, length, this, this, null);
	}
}
