package xpod.longtooth;

import java.io.InputStream;
import java.net.SocketAddress;

/**
 * Outgoing data: the parameters of a call on the caller (id > 0) or a response on the callee
 * (id < 0). The first inlineSize bytes go in the request or response packet, which is sent again
 * until it is acknowledged. The rest goes out in argument chunks of up to CHUNK bytes, each led by
 * its 4-byte offset, a window of them for each argument data request of the other side.
 */
class LTDataSource {

	/**
	 * A call without an answer after TIMEOUT ms reports SERVICE_TIMEOUT, and any data source or
	 * destination is dropped after that time.
	 */
	static final int TIMEOUT = 20000;

	static final int RESEND = 300;

	static final int CHUNK = LTCode.PACKET_SIZE - 25;

	static final int WINDOW = 32;

	// field

	private String name;

	private LTPort localPort;

	private LTPort remotePort;

	private int id;

	private int inlineSize;

	private byte[] data;

	private InputStream is;

	private Object att;

	private LTPeer peer;

	private long created;

	private long sent;

	private int next;

	private volatile boolean acked;

	private volatile boolean completed;

	private volatile boolean closed;

	// constructor

	LTDataSource(String name, LTPort localPort, LTPort remotePort, int id, int inlineSize,
			byte[] data, InputStream is, Object att, LTPeer peer) {
		this.name = name;
		this.localPort = localPort;
		this.remotePort = remotePort;
		this.id = id;
		this.inlineSize = inlineSize;
		this.data = data == null ? new byte[0] : data;
		this.is = is;
		this.att = att;
		this.peer = peer;
		this.created = System.currentTimeMillis();
		// LTServiceRequest.response has sent the response packet already.
		this.sent = id < 0 ? this.created : 0;
		this.next = inlineSize;
		this.completed = this.data.length <= inlineSize;
		if (is instanceof DatagramInputStream) {
			((DatagramInputStream) is).setLTDataSource(this);
		}
	}

	int getId() {
		return this.id;
	}

	LTPeer getRemoteLTPeer() {
		return this.peer;
	}

	Object getAttachment() {
		return this.att;
	}

	/**
	 * A response is done once it is acknowledged and all its data arrived. A call waits for its
	 * answer until TIMEOUT; LTServiceResponse then still waiting under -id means none came.
	 */
	boolean retry() {
		if (this.closed || (this.id < 0 && this.acked && this.completed)) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - this.created > TIMEOUT) {
			if (!this.acked) {
				// the LAN address may be stale, the next call negotiates it again
				this.peer.setLANSocketAddress(null);
			}
			fail(LongToothEvent.SERVICE_TIMEOUT);
			return false;
		}
		if (!this.acked) {
			SocketAddress link = this.peer.getSocketAddress();
			if (link == null) {
				if (!this.peer.find(this.created)) {
					fail(LongToothEvent.LONGTOOTH_UNREACHABLE);
					return false;
				}
			} else if (now - this.sent >= RESEND) {
				this.sent = now;
				send(link);
			}
		}
		return true;
	}

	private void send(SocketAddress link) {
		byte[] inline = this.data;
		if (this.data.length > this.inlineSize) {
			inline = new byte[this.inlineSize];
			Util.memcpy(inline, 0, this.data, 0, this.inlineSize);
		}
		byte status = (byte) (this.is != null ? 32 : 0);
		if (this.id > 0) {
			// the response comes back under -id
			LTEncoder.serviceRequest(this.localPort, this.remotePort, this.peer.getLTID(), this.peer.getLTAddress(),
					LTAsset.getLTID(), LTAsset.getLTAddress(), this.id, -this.id, TIMEOUT, this.name,
					this.data.length, inline, status, link);
		} else {
			LTEncoder.serviceResponse(this.localPort, this.remotePort, this.peer.getLTAddress(),
					LTAsset.getLTAddress(), this.id, 0, this.data.length, inline, status, link);
		}
	}

	private void fail(int event) {
		if (this.id > 0) {
			LTServiceResponse resp = LTAsset.getServiceResponse(-this.id);
			if (resp != null) {
				LTAsset.fire(event, resp, Arguments.create().add(this.name));
			}
		}
	}

	void close() {
		this.closed = true;
	}

	void ackComplete() {
		this.acked = true;
	}

	/**
	 * Sends the next window of chunks; past the end it starts again at the first chunk, so chunks
	 * that were lost go out again.
	 */
	void read(LTAddress remote, LTAddress local, SocketAddress link) {
		if (this.next >= this.data.length) {
			this.next = this.inlineSize;
		}
		for (int i = 0; i < WINDOW && this.next < this.data.length; i++) {
			int len = Math.min(CHUNK, this.data.length - this.next);
			byte[] chunk = new byte[4 + len];
			Util.intToBytes(this.next, chunk);
			Util.memcpy(chunk, 4, this.data, this.next, len);
			LTEncoder.argumentData(this.localPort, this.remotePort, remote, local, this.id, chunk, link);
			this.next += len;
		}
	}

	void argumentsComplete() {
		this.completed = true;
	}

	/**
	 * Stream blocks are never sent (streams go as datagrams), so there are none to send again.
	 */
	void read(LTAddress remote, LTAddress local, int requests, byte[] pkt, int off, int len,
			SocketAddress link) {
	}

	void streamComplete(LTAddress remote, LTAddress local, SocketAddress link) {
		LTEncoder.streamCompleteAck(this.localPort, this.remotePort, remote, local, this.id, link);
	}

	/**
	 * Datagrams sent before the peer's LAN address is known are dropped.
	 */
	void sendDatagram(byte[] b, int off, int len) {
		SocketAddress link = this.peer.getSocketAddress();
		if (link != null) {
			LTEncoder.datagram(this.localPort, this.remotePort, this.peer.getLTAddress(),
					LTAsset.getLTAddress(), this.id, b, off, len, link);
		}
	}
}
