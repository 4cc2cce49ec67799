/*
 * An incoming service call from a peer, handled as a data destination. The service handler
 * receives it through onRequest and answers with response. response sends at most the first 1024
 * bytes in a service response packet and registers an LTDataSource that holds the whole buffer and
 * the optional stream. The async flag lets a handler answer later; otherwise LTServiceRequestTask
 * sends an empty answer for it.
 */
package xpod.longtooth;

import java.io.InputStream;
import java.net.SocketAddress;

class LTServiceRequest extends LTDataDestination implements ServiceRequest {

	// field

	private boolean async;
	
	private boolean responsed;

	private String name;

	private Service srv;

	private int respid;

	// constructor

	LTServiceRequest(LTPeer peer, String name, Service srv, int respid,
			byte status) {
		super(peer);
		this.name = name;
		this.srv = srv;
		this.respid = respid;
	}

	Service getService() {
		return this.srv;
	}

	void onRequest() {
		this.srv.onRequest(this);
	}

	@Override
	void fire(int event, Arguments args) {
		LTAsset.fire(event, this, args);
	}

	boolean isAsync() {
		return this.async;
	}
	
	boolean isResponsed() {
		return this.responsed;
	}

	void ack(SocketAddress from) {
		LTEncoder.serviceRequestAck(this.getLocalPort(), this.getRemotePort(),
				this.getRemoteAddress(), this.getLocalAddress(), this.getId(), from);
	}

	// override / implement
	
	@Override
	public void response(byte[] buffer, InputStream is, Object att) {
		// Set before anything is sent, so LTServiceRequestTask sees the request as answered and
		// does not add its own empty response.
		this.responsed = true;
		byte[] data = null;
		int len = 0;
		// A null buffer is sent as an empty payload with length 0.
		if (buffer == null) {
			buffer = new byte[0];
			len = 0;
		} else {
			len = buffer.length;
		}
		data = buffer;
		// only the first 1024 bytes go out with the response, the rest is sent by the data source
		byte[] cacheData = null;
		// For example, with a 3000-byte buffer, cacheData gets bytes 0..1023, while len stays 3000
		// and the data source keeps all 3000 bytes.
		if (len > 1024) {
			cacheData = new byte[1024];
			Util.memcpy(cacheData, 0, data, 0, 1024);
		} else {
			cacheData = data;
		}
		// The source reuses respid and the remote peer, so its transfer belongs to this answer.
		LTDataSource ds = new LTDataSource(name, this.getLocalPort(),
				this.getRemotePort(), this.respid, 1024, data, is, att, this.getRemoteLTPeer());
		LTAsset.addDataSource(ds);
		int status = 0x00000000;
		// Bit 32 of the status byte tells the caller that a stream follows the buffer.
		if (is != null) {
			status |= 32;
		}
		// Offset 0 and the full length go out with the cached first part, so the receiver knows
		// how much data to expect in total.
		LTEncoder.serviceResponse(this.getLocalPort(), this.getRemotePort(), this.getRemoteAddress(),
				this.getLocalAddress(), this.respid, 0, len, cacheData, (byte) status, this
						.getRemoteLTPeer().getSocketAddress());
	}

	@Override
	public boolean isAsyncResponse() {
		return this.async;
	}

	@Override
	public void setAsyncResponse(boolean async) {
		this.async = async;
	}

	@Override
	public String getServiceName() {
		return this.name;
	}

	@Override
	public String getLocalLongTooth() {
		return LTAsset.getLTID().toString();
	}

	@Override
	public String getRemoteLongTooth() {
		return this.getRemoteLTPeer().getLTID().toString();
	}

	@Override
	public Session getSession() {
		return this.getRemoteLTPeer().getSession();
	}

	@Override
	public String toString() {
		return "Service Request";
	}
}
