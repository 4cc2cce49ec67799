/*
 * Builds each outgoing protocol packet as one byte array and hands it to sport.send with port and
 * an optional link. Most methods allocate the exact packet size and write the length field first,
 * as total size minus two. They then fill the header slots they need and put their own payload
 * after it, usually at offset 21. When link is null the source and destination addresses are
 * written into the header; with a link those bytes stay zero. The methods are static and keep no
 * state, so they can be called in any order.
 */
package xpod.longtooth;

import java.net.SocketAddress;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

// Packet header: [0..2) length without these two bytes, [2..8) and [8..14) addresses, [14..18) session id, [18] code, [19] type
class LTEncoder implements LTCode
{
	/**
	 * Event packet: code 127 with the caller's nid as its type, and the payload at 21. A 10-byte
	 * data array gives a 31-byte packet whose length field is 29.
	 */
	static void eventRaise(LTPort port, LTAddress da, LTPort sport, LTAddress sa, int sid, byte nid, byte[] data, SocketAddress link)
	{
		byte[] src = new byte[21 + data.length];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 127;
		src[19] = nid;
		src[20] = 1;
		Util.memcpy(src, 21, data, 0, data.length);
		sport.send(port, src, 0, src.length, link);
	}
	
	/**
	 * Dock request built in two layers. Link id and the three LTID parts are packed as arguments
	 * and DES-encrypted with contentKey. The ciphertext is then wrapped with isServer and port_id
	 * in a second argument list after the 21-byte header. No addresses and no session id are
	 * written.
	 */
	static void switchDock(LTPort port, LTPort sport, boolean isServer, int port_id, int link_id, LTID devId, byte[] contentKey)
	{
		try
		{
			LTArguments a = LTArguments.create();
			a.add(link_id);
			a.add(devId.getDeveloperId());
			a.add(devId.getApplicationId());
			a.add(devId.getId());
			byte[] content = new byte[a.getTotalSize()];
			a.copyTo(content, 0);
			// The inner block is encrypted before it is wrapped, so the receiver needs contentKey
			// to read the link and device fields, but not to read isServer or port_id.
			content = Util.desEncrypt(content, contentKey);
			
			a = LTArguments.create();
			a.add(isServer);
			a.add(port_id);
			a.add(content);
			// The size comes from the outer argument list plus the 21-byte header, so the length
			// field matches whatever the encryption produced.
			content = new byte[a.getTotalSize() + 21];
			Util.intToBytes(content.length - 2, content);
			content[18] = 2;
			content[19] = 1;
			content[20] = 1;
			a.copyTo(content, 21);
			sport.send(port, content, 0, content.length, null);
		}
		catch (Exception e)
		{
			// A failure while packing or encrypting is only printed; nothing is sent and the
			// caller gets no signal.
			e.printStackTrace();
		}
	}
	
	/**
	 * Keepalive of 29 bytes: the 21-byte header plus an 8-byte timestamp at 21. Only the address
	 * slot at 8 is filled and the slot at 2 stays zero.
	 */
	static void switchKeepalive(LTPort port, LTPort sport, LTAddress address, long timestamp)
	{
		byte[] src = new byte[29];
		Util.intToBytes(src.length - 2, src);
		address.copyTo(src, 8);
		src[18] = 2;
		src[19] = 3;
		src[20] = 1;
		Util.longToBytes(timestamp, src, 21);
		sport.send(port, src, 0, src.length, null);
	}
	
	/**
	 * Find request of 33 bytes: the header plus the 12-byte LTID (three ints) at offset 21.
	 */
	static void switchFind(LTPort port, LTPort sport, LTID devId)
	{
		byte[] src = new byte[33];
		Util.intToBytes(src.length - 2, src);
		src[18] = 2;
		src[19] = 2;
		src[20] = 1;
		devId.copyTo(src, 21);
		sport.send(port, src, 0, src.length, null);
	}
	
	static void directoryNegotiate(LTPort port, LTPort sport, long timestamp, byte[] negotiate)
	{
		// A non-empty negotiate array is replaced by its 16-byte MD5 digest, giving a 37-byte
		// packet. An empty array is sent as a bare 21-byte header.
		if (negotiate.length > 0)
		{
			negotiate = Util.md5(negotiate);
		}
		byte[] src = new byte[21 + negotiate.length];
		Util.intToBytes(src.length - 2, src);
		// The timestamp is written into the address area starting at 2, because this packet
		// carries no addresses.
		Util.longToBytes(timestamp, src, 2);
		src[18] = 1;
		src[19] = 1;
		src[20] = 1;
		Util.memcpy(src, 21, negotiate, 0, negotiate.length);
		sport.send(port, src, 0, src.length, null);
	}
	
	/**
	 * Registration packet: the license is checked first, then the key material is packed,
	 * RSA-encrypted with registerKey and sent next to the license field. A bad license does not
	 * stop the registration; only the license field changes.
	 */
	static void directoryRegister(LTPort port, LTPort sport, long timestamp, int sid, int developId, int appId, int ltid, byte[] publickey, byte[] prikey, byte[] del_prikey, byte[] licenseData, byte[] registerKey)
	{
		byte[] licenseField;
		try
		{
			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(publickey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey rSAPublicKey = (RSAPublicKey) keyFactory.generatePublic(bobPubKeySpec);
			// 获取公钥
			byte[] modulus = Util.hexStringToBytes(new String(rSAPublicKey.getModulus().toByteArray()));
			byte[] publicExponent = Util.hexStringToBytes(new String(rSAPublicKey.getPublicExponent().toByteArray()));

			licenseField = licenseData;
			// The license is decrypted with the values taken from publickey and then parsed. Only
			// version 1 licenses are checked for expiry and for a match on appId, ltid and
			// del_prikey; other versions are forwarded as received.
			LTLicense license = LTLicense.parse(Util.rsaDecryptByPublicKey(licenseData, modulus, publicExponent));
			if (license.getVersion() == 1)
			{
				if (license.getExpiryDate() < System.currentTimeMillis() || !license.equals(appId, ltid, del_prikey))
				{
					// Throwing here sends a rejected license down the same catch path as one that
					// failed to decode or parse.
					throw new Exception();
				}
			}
		}
		catch (Exception e)
		{
			// an invalid license is sent as empty data
			e.printStackTrace();
			licenseField = new byte[0];
		}
		try
		{
			LTArguments a = LTArguments.create();
			a.add(sid);
			a.add(developId);
			a.add(appId);
			a.add(ltid);
			a.add(del_prikey);
			a.add(prikey);
			// Only the MD5 of the public key goes into the encrypted block, not the key itself.
			a.add(Util.md5(publickey));
			byte[] content = new byte[a.getTotalSize()];
			a.copyTo(content, 0);

			content = Util.rsaEncryptByPublicKey(content, registerKey);

			a = LTArguments.create();
			a.add(content);
			// licenseField is added outside the registerKey encryption, as the bytes received or
			// as an empty array.
			a.add(licenseField);
			content = new byte[a.getTotalSize() + 21];
			Util.intToBytes(content.length - 2, content);
			// Like negotiate, the timestamp fills the address area at 2.
			Util.longToBytes(timestamp, content, 2);
			content[18] = 1;
			content[19] = 2;
			content[20] = 1;
			a.copyTo(content, 21);
			sport.send(port, content, 0, content.length, null);
		}
		catch (Exception e)
		{
			// If packing or encryption fails, nothing is sent.
			e.printStackTrace();
		}
	}
	
	/**
	 * Layout: source LTID at 21, destination LTID at 33, expires at 45, timeout at 49, magic at
	 * 53, provider byte length at 54, then provider bytes, the request count and args. For
	 * provider "abc" and 10 args bytes: 55+3+4+10 = 72 bytes, length field 70, requests at 58,
	 * args at 62.
	 */
	static void serviceRequest(LTPort port, LTPort sport, LTID sdevid, LTAddress sda, LTID ddevid, LTAddress dda, int sid, int expires, int timeout, String provider, int requests, byte[] args, byte magic, SocketAddress link)
	{
		// getBytes uses the platform default charset, so the stored size is a count of bytes, not
		// of characters.
		byte[] providerLen = provider.getBytes();
		byte providerSize = (byte) providerLen.length;
		byte[] src = new byte[55 + providerSize + 4 + args.length];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sda.copyTo(src, 2);
			dda.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 4;
		src[19] = 1;
		src[20] = 1;
		sdevid.copyTo(src, 21);
		ddevid.copyTo(src, 33);
		Util.intToBytes(expires, src, 45);
		Util.intToBytes(timeout, src, 49);
		src[53] = magic;
		src[54] = providerSize;
		Util.memcpy(src, 55, providerLen, 0, providerSize);
		Util.intToBytes(requests, src, 55 + providerSize);
		Util.memcpy(src, 55 + providerSize + 4, args, 0, args.length);
		sport.send(port, src, 0, src.length, link);
		LTAsset.debug(LTEncoder.class.getName(), "serviceRequest", "add lt %s - %s", ddevid, sdevid);
	}
	
	/**
	 * Header-only acknowledgement of 21 bytes with code 4 and type -1; only sid identifies which
	 * request it answers.
	 */
	static void serviceRequestAck(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 4;
		src[19] = -1;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	static void serviceResponse(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, int errcode, int requestNum, byte[] data, byte magic, SocketAddress link)
	{
		// Payload: errcode at 21..25, magic at 25, requestNum at 26..30 and data from 30. Five
		// data bytes give a 35-byte packet.
		byte[] src = new byte[30 + data.length];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 4;
		src[19] = 2;
		src[20] = 1;
		Util.intToBytes(errcode, src, 21);
		src[25] = magic;
		Util.intToBytes(requestNum, src, 26);
		Util.memcpy(src, 30, data, 0, data.length);
		sport.send(port, src, 0, src.length, link);
	}
	
	/**
	 * Same shape as the request ack, but with type -2.
	 */
	static void serviceResponseAck(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 4;
		src[19] = -2;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	/**
	 * Code 5 packets: type 1 carries data at 21. The -1, 2 and -2 variants below are 21-byte
	 * headers that differ only in the type byte.
	 */
	static void argumentData(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, byte[] data, SocketAddress link)
	{
		byte[] src = new byte[21 + data.length];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		src[18] = 5;
		src[19] = 1;
		src[20] = 1;
		Util.intToBytes(sid, src, 14);
		Util.memcpy(src, 21, data, 0, data.length);
		sport.send(port, src, 0, src.length, link);
	}
	
	static void argumentDataRequest(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		src[18] = 5;
		src[19] = -1;
		src[20] = 1;
		Util.intToBytes(sid, src, 14);
		sport.send(port, src, 0, src.length, link);
	}
	
	static void argumentDataComplete(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		src[18] = 5;
		src[19] = 2;
		src[20] = 1;
		Util.intToBytes(sid, src, 14);
		sport.send(port, src, 0, src.length, link);
	}
	
	static void argumentDataIncomplete(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 5;
		src[19] = -2;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	/**
	 * Takes a packet the caller has already built: length, session and code must already be in
	 * data. Only the address fields are patched, in place in the caller's array and only when
	 * there is no link. Then the first len bytes are sent.
	 */
	static void streamData(LTPort port, LTPort sport, LTAddress sa, LTAddress da, byte[] data, int len, SocketAddress link)
	{
		if (link == null)
		{
			sa.copyTo(data, 2);
			da.copyTo(data, 8);
		}
		sport.send(port, data, 0, len, link);
	}
	
	static void streamDataRequest(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, int requests, byte[] data, SocketAddress link)
	{
		// The request count takes bytes 19..23, where other packets keep their type byte, so the
		// payload starts at 23. Eight data bytes give a 31-byte packet.
		byte[] src = new byte[23 + data.length];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 7;
		Util.intToBytes(requests, src, 19);
		Util.memcpy(src, 23, data, 0, data.length);
		sport.send(port, src, 0, src.length, link);
	}
	
	/**
	 * Code 8 packets are all 21-byte headers: type 1 here, -1 for the ack and 2 for the incomplete
	 * variant.
	 */
	static void streamComplete(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 8;
		src[19] = 1;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	static void streamCompleteAck(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 8;
		src[19] = -1;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	static void streamIncomplete(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, SocketAddress link)
	{
		byte[] src = new byte[21];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 8;
		src[19] = 2;
		src[20] = 1;
		sport.send(port, src, 0, src.length, link);
	}
	
	static void datagram(LTPort port, LTPort sport, LTAddress sa, LTAddress da, int sid, byte[] data, int start, int len, SocketAddress link)
	{
		// The datagram header is only 20 bytes: code 10 and type 1, and no byte at 20.
		// data[start..start+len) follows at 20, so len 100 gives 120 bytes with length field 118.
		byte[] src = new byte[20 + len];
		Util.intToBytes(src.length - 2, src);
		if (link == null)
		{
			sa.copyTo(src, 2);
			da.copyTo(src, 8);
		}
		Util.intToBytes(sid, src, 14);
		src[18] = 10;
		src[19] = 1;
		// System.arraycopy throws if start and len run past the end of data.
		System.arraycopy(data, start, src, 20, len);
		sport.send(port, src, 0, src.length, link);
	}

	/**
	 * LAN negotiation packet of 54 bytes. The caller's address goes in the session id slot at 14,
	 * the timestamp at 21, and at 29 a hash over a 20-byte buffer holding the same timestamp
	 * followed by the LTID. Bytes 33..54 stay zero, and dst is passed as the link.
	 */
	static void lanLinkNegotiate(LTPort port, LTPort sport, LTID me, long now, int address, SocketAddress dst)
	{
		byte[] mac = new byte[20];
		Util.longToBytes(now, mac);
		me.copyTo(mac, 8);
		byte[] src = new byte[54];
		Util.intToBytes(src.length - 2, src);
		Util.intToBytes(address, src, 14);
		src[18] = 9;
		src[19] = 2;
		src[20] = 1;
		Util.longToBytes(now, src, 21);
		Util.intToBytes(Util.hashCode(mac), src, 29);
		sport.send(port, src, 0, src.length, dst);
	}
	
	static void lanLinkNegotiateAck(LTPort port, LTPort sport, LTID me, int address, SocketAddress dst)
	{
		// The ack stamps the current time instead of taking one from the caller, and the hash at
		// 29 covers that time.
		long now = System.currentTimeMillis();
		byte[] mac = new byte[20];
		Util.longToBytes(now, mac);
		me.copyTo(mac, 8);
		byte[] src = new byte[54];
		Util.intToBytes(src.length - 2, src);
		Util.intToBytes(address, src, 14);
		src[18] = 9;
		src[19] = -2;
		src[20] = 1;
		Util.longToBytes(now, src, 21);
		Util.intToBytes(Util.hashCode(mac), src, 29);
		sport.send(port, src, 0, src.length, dst);
	}
	
	static void lanLinkBroadcast(LTPort port, LTPort sport, LTID me, int address, String application, byte[] data, SocketAddress dst)
	{
		// Nothing is sent when application is null or empty.
		if (application == null || application.length() <= 0)
		{
			return;
		}
		byte[] applicationData = application.getBytes();
		// Layout: LTID at 21, address at 33, application byte length at 37, application bytes from
		// 38, then data. "demo" with 6 data bytes gives 48 bytes.
		byte[] src = new byte[38 + applicationData.length + data.length];
		Util.intToBytes(src.length - 2, src);
		src[18] = 9;
		src[19] = 4;
		src[20] = 1;
		me.copyTo(src, 21);
		Util.intToBytes(address, src, 33);
		// The application length is kept in a single byte.
		src[37] = (byte) applicationData.length;
		Util.memcpy(src, 38, applicationData, 0, applicationData.length);
		Util.memcpy(src, 38 + applicationData.length, data, 0, data.length);
		sport.send(port, src, 0, src.length, dst);
	}
}
