package xpod.longtooth;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A remote LongTooth. Its LAN address comes from a request it sent or from LAN negotiation, which
 * runs while data sources wait for the address.
 */
class LTPeer {

	/**
	 * LAN negotiation is sent every NEGOTIATE_INTERVAL ms and gives up after FIND_TIMEOUT ms.
	 */
	static final int NEGOTIATE_INTERVAL = 500;

	static final int FIND_TIMEOUT = 3000;

	// field

	private LTID ltid;

	private LTPort localPort;

	private LTPort remotePort;

	private volatile LTAddress ltaddr;

	private volatile SocketAddress lanaddr;

	private Session session = new Session();

	private volatile long finding;

	private volatile long unreachable;

	private long negotiated;

	// constructor

	LTPeer(LTID remoteId, LTPort localPort, LTPort remotePort) {
		this.ltid = remoteId;
		this.localPort = localPort;
		this.remotePort = remotePort;
	}

	/**
	 * The addresses that LAN negotiation and broadcasts go to: those listed (comma separated) in
	 * the system property longtooth.lan.addresses, by default this machine only.
	 */
	static List<InetAddress> getBroadcastAddress() {
		List<InetAddress> addrs = new ArrayList<InetAddress>();
		String list = System.getProperty("longtooth.lan.addresses", "127.0.0.1");
		try {
			for (String addr : list.split(",")) {
				if (addr.trim().length() > 0) {
					addrs.add(InetAddress.getByName(addr.trim()));
				}
			}
		} catch (Exception e) {
			LTAsset.warn(LTPeer.class, "getBroadcastAddress", "%s", e);
		}
		return addrs;
	}

	LTID getLTID() {
		return this.ltid;
	}

	void setLTAddress(LTAddress addr) {
		this.ltaddr = addr;
	}

	LTAddress getLTAddress() {
		return this.ltaddr;
	}

	void setLANSocketAddress(SocketAddress addr) {
		this.lanaddr = addr;
	}

	SocketAddress getSocketAddress() {
		return this.lanaddr;
	}

	void lanlinkNegotiateAck(LTPort ltport, LTPort otherLTPort, SocketAddress addr) {
		this.localPort = ltport;
		this.remotePort = otherLTPort;
		this.lanaddr = addr;
	}

	void refind() {
		this.lanaddr = null;
		find(0);
	}

	/**
	 * Starts LAN negotiation unless it runs or the LAN address is known. Returns false when a
	 * negotiation has found no answer since the given time.
	 */
	boolean find(long since) {
		if (this.unreachable >= since && since > 0) {
			return false;
		}
		if (this.finding == 0 && this.lanaddr == null) {
			this.finding = System.currentTimeMillis();
		}
		return true;
	}

	/**
	 * Data sources waiting for this peer report LONGTOOTH_UNREACHABLE on their next retry.
	 */
	void fireUnreachable() {
		this.finding = 0;
		this.unreachable = System.currentTimeMillis();
	}

	void execute() {
		if (this.lanaddr != null || this.finding == 0) {
			this.finding = 0;
			return;
		}
		long now = System.currentTimeMillis();
		if (now - this.finding > FIND_TIMEOUT) {
			fireUnreachable();
		} else if (now - this.negotiated >= NEGOTIATE_INTERVAL) {
			this.negotiated = now;
			// Only the LongTooth whose own id hashes like the target's answers.
			for (InetAddress addr : getBroadcastAddress()) {
				for (int i = 0; i < LTAsset.UDPPORT_SIZE; i++) {
					LTEncoder.lanLinkNegotiate(this.localPort, this.remotePort, this.ltid, now,
							this.ltid.hashCode(), new InetSocketAddress(addr, LTAsset.UDPPORT_START + i));
				}
			}
		}
	}

	Session getSession() {
		return this.session;
	}
}
