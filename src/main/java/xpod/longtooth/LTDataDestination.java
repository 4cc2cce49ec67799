package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketAddress;
import java.util.BitSet;

/**
 * Incoming data: a request on the callee or a response on the caller. Arguments longer than the
 * inline part are asked for with argument data requests: after the inline part, after each window
 * of new chunks and after RESEND ms without progress.
 */
abstract class LTDataDestination {

	// field

	private LTPeer peer;

	private LTPort localPort;

	private LTPort remotePort;

	private LTAddress remoteAddr;

	private LTAddress localAddr;

	private int id;

	private byte[] args;

	private int received;

	private BitSet filled;

	private int fresh;

	private SocketAddress link;

	private long updated;

	private long requested;

	private LTStreamDataPacket stream;

	private volatile boolean closed;

	// constructor

	LTDataDestination(LTPeer peer) {
		this.peer = peer;
		this.updated = System.currentTimeMillis();
	}

	abstract void fire(int event, Arguments args);

	int getId() {
		return this.id;
	}

	/**
	 * Status bit 32 tells that datagrams follow, which getInputStream then returns.
	 */
	void setup(LTPort remotePort, LTPort localPort, LTAddress remoteAddr, LTAddress localAddr, int id,
			byte status) {
		this.remotePort = remotePort;
		this.localPort = localPort;
		this.remoteAddr = remoteAddr;
		this.localAddr = localAddr;
		this.id = id;
		if ((status & 32) != 0) {
			this.stream = new LTStreamDataPacket(255) {
				void complete() {
				}

				void load() {
				}
			};
		}
	}

	LTPort getLocalPort() {
		return this.localPort;
	}

	LTPort getRemotePort() {
		return this.remotePort;
	}

	LTAddress getRemoteAddress() {
		return this.remoteAddr;
	}

	LTAddress getLocalAddress() {
		return this.localAddr;
	}

	LTPeer getRemoteLTPeer() {
		return this.peer;
	}

	void setArgument(byte[] buf, int received, int total) {
		this.args = buf;
		this.received = received;
		this.filled = new BitSet(total);
		this.filled.set(0, received);
	}

	/**
	 * The first write is the inline part, later ones are argument chunks led by their offset.
	 * Returns true only for the write that completes the arguments.
	 */
	boolean write(byte[] b, int off, int len, SocketAddress link) {
		this.link = link;
		boolean first = this.received == 0;
		int pos = 0;
		if (!first) {
			pos = Util.bytesToInteger(b, off);
			off += 4;
			len -= 4;
		}
		boolean added = len > 0 && pos >= 0 && pos <= this.args.length - len && !this.filled.get(pos);
		if (added) {
			Util.memcpy(this.args, pos, b, off, len);
			this.filled.set(pos, pos + len);
			this.received += len;
			this.fresh++;
			this.updated = System.currentTimeMillis();
		}
		if (this.received == this.args.length) {
			LTEncoder.argumentDataComplete(this.localPort, this.remotePort, this.remoteAddr, this.localAddr,
					this.id, link);
			return added;
		}
		if (first || this.fresh >= LTDataSource.WINDOW) {
			argumentDataRequest(link);
		}
		return false;
	}

	/**
	 * Stream blocks are never requested (streams go as datagrams), so none arrive.
	 */
	void write(int window, byte slot, byte[] b, int off, int len) {
	}

	void write(byte[] b, int off, int len) {
		if (this.stream != null) {
			this.stream.setData(b, off, len);
		}
	}

	void load() {
	}

	void argumentDataRequest(SocketAddress link) {
		this.fresh = 0;
		this.requested = System.currentTimeMillis();
		LTEncoder.argumentDataRequest(this.localPort, this.remotePort, this.remoteAddr, this.localAddr, this.id,
				link);
	}

	public InputStream getInputStream() {
		return this.stream;
	}

	public byte[] getArguments() {
		return this.args;
	}

	/**
	 * Dropped after LTDataSource.TIMEOUT ms without new data, with SERVICE_TIMEOUT if the
	 * arguments are still incomplete.
	 */
	boolean retry() {
		long now = System.currentTimeMillis();
		boolean waiting = this.args != null && this.received < this.args.length;
		if (this.closed) {
			return false;
		}
		if (now - this.updated > LTDataSource.TIMEOUT) {
			if (waiting) {
				fire(LongToothEvent.SERVICE_TIMEOUT, Arguments.create());
			}
			return false;
		}
		if (waiting && now - Math.max(this.updated, this.requested) >= LTDataSource.RESEND) {
			argumentDataRequest(this.link);
		}
		return true;
	}

	void close() {
		this.closed = true;
		try {
			if (this.stream != null) {
				this.stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
