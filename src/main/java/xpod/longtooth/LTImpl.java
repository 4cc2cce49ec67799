package xpod.longtooth;

import java.io.InputStream;

/**
 * One started LongTooth: the LAN port, the broadcast task and the registration with the directory
 * host. Its id is valid only once a cached licence is accepted (Asset.init) or the switch docks.
 */
class LTImpl {

	// field

	private int developerId;

	private int applicationId;

	private String appKey;

	private LTLanPort lanPort;

	private LTBroadcastTask broadcastTask;

	private LTRegisterPeer registerPeer;

	private LTSwitchPort switchPort;

	// constructor

	/**
	 * appKey is the hex of the application's public key (X.509), against which a cached licence is
	 * checked.
	 */
	LTImpl(int developerId, int applicationId, String appKey, LongToothEventHandler handler) throws Exception {
		this.developerId = developerId;
		this.applicationId = applicationId;
		this.appKey = appKey;
		// Asset.init sets the id and fires through LTAsset, so LTAsset is initialized first.
		LTAsset.init(16, developerId, applicationId, handler != null ? handler : new LongToothEventHandler());
		Asset.init(developerId, applicationId, appKey);
		long sessionId = Util.random();
		this.lanPort = new LTLanPort(new LTDecoderImpl(this, sessionId));
		this.broadcastTask = new LTBroadcastTask(this.lanPort, this.lanPort);
		this.lanPort.bind();
		// the directory and then the switch connection share one decoder
		LTDecoderImpl decoder = new LTDecoderImpl(this, sessionId);
		this.registerPeer = new LTRegisterPeer(decoder, sessionId);
		this.switchPort = new LTSwitchPort(decoder);
		ThreadPool.submit(new Runnable() {
			public void run() {
				LTImpl.this.registerPeer.connect(Asset.getRegisterHost());
			}
		});
	}

	/**
	 * The request goes to the peer's LAN address, which LAN negotiation finds if it is not known.
	 * The handler gets the response; a missing service, an unreachable peer or a timeout is fired
	 * as an event whose source is the ServiceResponse.
	 */
	void call(String serviceName, String longToothId, byte[] parameters, InputStream stream, Object att,
			ServiceResponseHandler handler) throws LongToothException {
		if (!LTAsset.getLTID().isValid()) {
			throw new LongToothException("LongTooth id is invalid.");
		}
		// the request packet gives the name a single byte of length
		if (serviceName.getBytes().length > 127) {
			throw new LongToothException("Service name is too long.");
		}
		if (stream != null && !(stream instanceof DatagramInputStream)) {
			throw new LongToothException("Only a DatagramInputStream can be sent.");
		}
		LTID target;
		try {
			target = LTAsset.createLTID(longToothId);
		} catch (RuntimeException e) {
			throw new LongToothException("Invalid LongTooth id " + longToothId);
		}
		LTPeer peer = LTAsset.createLTPeer(target, this.lanPort, this.lanPort);
		int id;
		do {
			id = (int) (Util.random() & 0x7FFFFFFF);
		} while (id == 0 || LTAsset.getDataSource(id) != null);
		LTDataSource ds = new LTDataSource(serviceName, this.lanPort, this.lanPort, id, 1024, parameters, stream,
				att, peer);
		LTAsset.addServiceResponse(new LTServiceResponse(peer, serviceName, att, handler, ds));
		LTAsset.addDataSource(ds);
	}

	/**
	 * Name and data must fit one packet. Nothing is sent while the id is invalid.
	 */
	void broadcast(String name, byte[] data) throws LongToothException {
		int nameSize = name.getBytes().length;
		if (nameSize > 255 || 38 + nameSize + data.length > LTCode.PACKET_SIZE) {
			throw new LongToothException("Broadcast is too long.");
		}
		this.broadcastTask.setArguments(name, data);
	}

	int getDeveloperId() {
		return this.developerId;
	}

	int getApplicationId() {
		return this.applicationId;
	}

	String getLongToothId() {
		return LTAsset.getLTID().toString();
	}

	byte[] getAppKey() {
		return Util.hexStringToBytes(this.appKey);
	}

	LTRegisterPeer getLTRegisterPeer() {
		return this.registerPeer;
	}

	LTSwitchPort getLTSwitchPort() {
		return this.switchPort;
	}

	LTBroadcastTask getLTBroadcastTask() {
		return this.broadcastTask;
	}
}
