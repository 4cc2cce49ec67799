package xpod.longtooth;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * The UDP port for LAN negotiation, broadcasts and direct calls: the first free one of
 * UDPPORT_START .. UDPPORT_START + UDPPORT_SIZE - 1.
 */
class LTLanPort extends UDPSocket implements LTPort {

	private LTDecoderImpl decoder;

	LTLanPort(LTDecoderImpl decoder) {
		this.decoder = decoder;
	}

	/**
	 * A port that is taken throws before UDPSocket starts its threads, so the next one is tried.
	 */
	void bind() throws SocketException {
		for (int i = 0;; i++) {
			try {
				bind(new InetSocketAddress(LTAsset.UDPPORT_START + i));
				return;
			} catch (SocketException e) {
				if (i == LTAsset.UDPPORT_SIZE - 1) {
					throw e;
				}
			}
		}
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void send(LTPort from, byte[] data, int offset, int len, SocketAddress remote_addr) {
		send(data, offset, len, remote_addr);
	}

	@Override
	void received(byte[] bb, int length, SocketAddress addr) {
		this.decoder.input(bb, length, this, this, addr);
	}
}
