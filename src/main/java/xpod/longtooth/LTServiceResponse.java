/*
 * A response that arrives for an outgoing call, paired with the LTDataSource that sent the
 * request. The handler gets it through onResponse, and ack confirms receipt to the sender.
 */
package xpod.longtooth;

import java.net.SocketAddress;

class LTServiceResponse extends LTDataDestination implements ServiceResponse {

	// ----------

	// field

	private String name;

	private Object att;
	
	private ServiceResponseHandler handler;
	
	private LTDataSource ds;
	
	private int id;

	// ----------

	// constructor

	LTServiceResponse(LTPeer peer, String name, Object att, ServiceResponseHandler handler, LTDataSource ds) {
		super(peer);
		this.name = name;
		this.att = att;
		this.handler = handler;
		this.ds = ds;
		// The id is the source's id negated, so source 7 gives -7. getId returns this value, so
		// ack and LTServiceResponseTask's removal use it.
		this.id = ds.getId() * -1;
	}
	
	/**
	 * Closes the request's source as well as this destination.
	 */
	void closeAll() {
		this.ds.close();
		super.close();
	}

	// ----------

	void onResponse() {
		this.handler.onResponse(this);
	}

	@Override
	void fire(int event, Arguments args) {
		LTAsset.fire(event, this, args);
	}

	// override / implement

	@Override
	public String getRemoteLongToothId() {
		return this.getRemoteLTPeer().getLTID().toString();
	}

	@Override
	public Object getAttachment() {
		return att;
	}

	@Override
	public String getLocalLongToothId() {
		return LTAsset.getLTID().toString();
	}

	@Override
	public String getServiceName() {
		return this.name;
	}
	
	@Override
	public Session getSession() {
		return this.getRemoteLTPeer().getSession();
	}
	
	@Override
	public int getId() {
		return this.id;
	}

	void ack(SocketAddress from) {
		LTEncoder.serviceResponseAck(this.getLocalPort(), this
				.getRemotePort(), this.getRemoteAddress(), this
				.getLocalAddress(), this.getId(), from);
	}

	@Override
	public String toString() {
		return "Service Response";
	}
}
