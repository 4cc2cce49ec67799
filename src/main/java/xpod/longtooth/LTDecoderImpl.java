/*
 * Implements the decoder hooks for one LTImpl and session. It drives the handshake: directory
 * negotiate ack sends a register request, register ack points the switch port at the returned IPv4
 * address and port, and dock ack sets the local LTID and address and fires a docked or reconnected
 * event. rtid carries state from the register ack to the dock ack, so that order is needed for a
 * correct address.
 */
package xpod.longtooth;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketAddress;

class LTDecoderImpl extends LTDecoder<LTPort> {

	private LTImpl lt;
	/**
	 * Set in onRegisterRequestAck and combined with ltaddr in onSwitchDockAck.
	 */
	private int rtid;
	/**
	 * Passed to directoryRegister in the register request.
	 */
	private long sessionId;

	LTDecoderImpl(LTImpl lt, long sessionId) {
		this.lt = lt;
		this.sessionId = sessionId;
	}
	
	void onEventRaiseExt(LTPort ltport, LTPort otherLTPort, int id, byte type, byte realType, byte[] eventBody) {
		Arguments args = Arguments.create();
		Object object = null;
		if (type == -1) {
			if (realType == 1) {
				LTAsset.fire(131074, object, args);
			}
		} else if (type == 1) {
			if (realType == 1) {
				LTAsset.fire(163841, object, args.add(eventBody));
			}
		} else if (type == 2) {
			LTPeer ltp = LTAsset.getLTPeer(new LTID(eventBody, 0));
			if (ltp != null) {
				ltp.fireUnreachable();
			}
		} else if (type == 3) {
			// Body byte 0 is a direction and byte 1 a state. Some lookups use -id. Every type 3
			// event ends with a fire carrying the chosen object and args.
			byte direction = eventBody[0];
			byte state = eventBody[1];
			args = Arguments.create();
			if (direction == 0x04) {
				if(state == 0x01) {
					LTServiceResponse ltsr = LTAsset.getServiceResponse(-id);
					ltsr.getRemoteLTPeer().setLTAddress(null);
					object = ltsr.getAttachment();
				} else if(state == 0x02) {
					LTDataSource ltds = LTAsset.getDataSource(-id);
					if (ltds != null) {
						object = ltds.getAttachment();
					}
				}
			} else if (direction == 0x08) {
				if(state == 0x02) {
					LTDataSource ltds = LTAsset.getDataSource(id);
					args.add(ltds.getRemoteLTPeer().getLTID().toString());
					object = ltds.getAttachment();
				}
			} else if(direction == 0x06) {
				LTDataSource ltds = LTAsset.getDataSource(-id);
				args = args.add(ltds.getRemoteLTPeer().getLTID().toString());
				object = ltds.getAttachment();
				LTAsset.fire(393217, object, Arguments.create().add((long)0));
			} else if(direction == 0x07) {
				LTDataDestination ltdd = LTAsset.getDataDestination(id);
				object = ltdd;
				args = args.add(ltdd.getRemoteLTPeer().getLTID().toString());
			}
			LTAsset.fire(163844, object, args);
		}
	}

	void onDirectoryNegotiateAck(LTPort ltport, LTPort otherLTPort, int key, int updateInterval, byte[] directory_key, SocketAddress addr) {
		// An empty key leaves the stored one in place; the register request then sends whatever
		// key is stored.
		if(directory_key.length > 0) {
			Asset.saveDirectoryKey(directory_key);
		}
		
		int developerId = lt.getDeveloperId();
		int applicationId = lt.getApplicationId();
		LTEncoder.directoryRegister((LTPort)ltport, (LTPort)otherLTPort, sessionId, key, updateInterval, developerId, applicationId, lt.getAppKey(), LTAsset.getDESKey(), Asset.getDeviceId(), Asset.getLongToothLicense(developerId, applicationId), Asset.getDirectoryKey());
	}

	void onRegisterRequestAck(LTPort ltport, LTPort otherLTPort, byte[] directory_key, SocketAddress addr) {
		try {
			// Decrypts the payload with the DES key. Member 0 is a state that is always stored; a
			// nonzero state carries rtid, an IPv4 address packed into an int, and a port.
			LTArguments args = LTArguments.parse(Util.desDecrypt(directory_key, LTAsset.getDESKey()));
			int state = args.getInt(0);
			LTAsset.setSwitchDockKey(state, false);
			if (state != 0) {
				rtid = args.getInt(1);
				byte[] ip = new byte[4];
				Util.intToBytes(args.getInt(2), ip);
				InetAddress ipa = Inet4Address.getByAddress(ip);
				int port = args.getInt(3);
				// The register peer is closed before the switch port gets its new address and is
				// marked ready.
				lt.getLTRegisterPeer().close();
				lt.getLTSwitchPort().setIPAddress(ipa, port);
				lt.getLTSwitchPort().ready();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(this.getClass().getName() + ".onRegisterRequestAck", e.getMessage());
		}
	}
	
	//处理switch对dock请求的回应...
	void onSwitchDockAck(LTPort ltport, LTAddress fromAddr, LTPort ltport2, LTAddress toAddr, byte[] data, SocketAddress addr) {
		try {
			// Member 0 holds the encrypted dock data. When there are exactly two members, member 1
			// is license data and is saved.
			LTArguments args = LTArguments.parse(data);
			byte[] buf = new byte[args.getMemberSize(0)];
			args.getBytes(0, buf, 0);
			if(args.getMemberCount() == 2) {
				byte[] information = new byte[args.getMemberSize(1)];
				args.getBytes(1, information, 0);
				Asset.saveLongToothLicense(lt.getDeveloperId(), lt.getApplicationId(), information);
			}
			args = LTArguments.parse(Util.desDecrypt(buf, LTAsset.getDESKey()));
			int state = args.getInt(0);
			int ltaddr = args.getInt(1);
			LTAsset.setLTID(args.getInt(2));
			// Builds the local address from the rtid of the register ack and the ltaddr just
			// received.
			LTAsset.setLTAddress(new LTAddress(rtid, ltaddr));
			// The redock flag chooses between a first-dock event and a reconnect that also calls
			// LTAsset.reconnected.
			if(!LTAsset.isSwitchRedockKey()) {
				LTAsset.setSwitchDockKey(state, true);
				LTAsset.fire(131073, null, Arguments.create());
			} else {
				LTAsset.setSwitchDockKey(state, true);
				LTAsset.reconnected((LTPort)ltport, (LTPort)ltport2);
				LTAsset.fire(131079, null, Arguments.create());
			}
			lt.getLTSwitchPort().docked();
			LTAsset.info("LTDecoder", "onSwitchDockAck", "%s", LTAsset.getLTAddress());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug(this.getClass().getName() + ".onSwitchDockAck", e.getMessage());
		}
	}

	//处理switch对find请求的回应...
	void onSwitchFindAck(LTPort ltport, LTAddress fromAddr, LTPort ltport2, LTAddress toAddr, LTID ltid, SocketAddress addr) {
		// Only a known peer gets its address updated; an unknown LTID is ignored.
		LTPeer ltPeer = LTAsset.getLTPeer(ltid);
		if(ltPeer != null) {
			ltPeer.setLTAddress(toAddr);
		}
	}

	void onSwitchKeepaliveAck(long now) {
		lt.getLTSwitchPort().keepaliveAck();
		LTAsset.fire(131077, null, Arguments.create().add(now));
	}
	
	void onLanLinkBroadcast(LTPort ltport, LTPort otherLTPort, byte[] bytes) {
		// LTID at 21, index at 33, key length from the low byte of the int at 37, key text from
		// 38, and the rest as data. The node's own broadcasts are ignored.
		LTID peerLTID = new LTID(bytes, 21);
		if(peerLTID.isValid()) {
			if(!LTAsset.getLTID().equals(peerLTID)) {
				int index = Util.bytesToInteger(bytes, 33);
				int keyLen = Util.bytesToInteger(bytes, 37) & 0x000000FF;
				String key = new String(bytes, 38, keyLen);
				byte[] data = new byte[bytes.length - (38 + keyLen)];
				Util.memcpy(data, 0, bytes, (38 + keyLen), data.length);
				LongToothBroadcastListener listener = LTAsset.getBroadcastListener(key);
				// Data is passed on only if a listener is registered for the key.
				if(listener != null) {
					lt.getLTBroadcastTask().receive(index, peerLTID, key, data, listener);
				}
			}
		}
	}
}
