package xpod.longtooth;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * TCP connection to the switch that the directory named. It docks on connect and, once docked,
 * sends a keepalive every KEEPALIVE ms; a keepalive left unanswered closes it.
 */
class LTSwitchPort extends TCPSocket implements LTPort, Runnable {

	static final int KEEPALIVE = 30000;

	private LTDecoderImpl decoder;

	private InetSocketAddress addr;

	private volatile boolean linked;

	private volatile boolean acked;

	LTSwitchPort(LTDecoderImpl decoder) {
		this.decoder = decoder;
	}

	void setIPAddress(InetAddress ip, int port) {
		this.addr = new InetSocketAddress(ip, port);
	}

	void ready() {
		connect(this.addr);
	}

	void docked() {
		this.acked = true;
		ThreadPool.submit(this, KEEPALIVE);
	}

	void keepaliveAck() {
		this.acked = true;
	}

	@Override
	public void run() {
		if (!this.linked) {
			return;
		}
		if (!this.acked) {
			LTAsset.fire(LongToothEvent.LONGTOOTH_KEEPALIVE_FAILED, null, Arguments.create());
			close();
			return;
		}
		this.acked = false;
		LTEncoder.switchKeepalive(this, this, LTAsset.getLTAddress(), System.currentTimeMillis());
		ThreadPool.submit(this, KEEPALIVE);
	}

	@Override
	public boolean isConnected() {
		return this.linked;
	}

	@Override
	public void send(LTPort from, byte[] data, int offset, int len, SocketAddress remote_addr) {
		send(data, offset, len, remote_addr);
	}

	/**
	 * Docks with the key and DES key of the registration.
	 */
	@Override
	void connected() {
		this.linked = true;
		LTEncoder.switchDock(this, this, false, 0, LTAsset.getSwitchDockKey(), LTAsset.getLTID(),
				LTAsset.getDESKey());
	}

	@Override
	void disconnected(int reason) {
		this.linked = false;
		if (reason == SOCKET_CONNECTION_FAILED) {
			LTAsset.fire(LongToothEvent.SOCKET_CONNECT_FAILED, null, Arguments.create());
		}
	}

	@Override
	void received(byte[] bb, int length) {
		this.decoder.input(bb, length, this, this, null);
	}
}
