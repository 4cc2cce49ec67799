/*
 * Splits a byte stream into length-prefixed frames and routes each frame to streams, peers and
 * hooks by its type byte at offset 18 and action byte at offset 19. input keeps an unfinished
 * frame in _buf2 between calls, so the chunks of one connection must reach the same decoder in
 * order. decode then reads fixed offsets that most frame types share: addresses at 2 and 8, a
 * stream or request id at 14, and a flag at 20. Subclasses supply the handshake, switch and event
 * hooks declared abstract at the end.
 */
package xpod.longtooth;

import java.net.SocketAddress;

abstract class LTDecoder<T extends LTPort> implements LTCode{

	/**
	 * Time in milliseconds of the last input call, returned by getLastUpdated.
	 */
	private long last;
	
	LTDecoder(){
		
	}
	
	/**
	 * Drops any carried-over bytes, so the next input parses straight from its own buffer.
	 */
	void reset(){
		_buf2size = 0;
	}
	
	long getLastUpdated(){
		return last;
	}
	
	/**
	 * Points at the array the current input call parses: the caller's buffer, or _buf2 when
	 * earlier bytes are pending.
	 */
	private byte[] _buf = null;
	private static final int BUFFER_SIZE = 65536;
	/**
	 * Holds unparsed bytes between calls, with each new chunk appended after them.
	 */
	private byte[] _buf2 = new byte[BUFFER_SIZE * 2];
	/**
	 * Count of pending bytes at the front of _buf2; zero means nothing is pending.
	 */
	private int _buf2size = 0;
	
	void input(byte[] buffer, int size, T ltport, T otherLTPort, SocketAddress addr){
		// With nothing pending, frames are read from the caller's array. A 1- or 2-byte chunk is
		// copied into _buf2 because the loop will not run, and those bytes must still be there on
		// the next call.
		if(_buf2size == 0) {
			_buf = buffer;
			if(size == 2) {
				_buf2[0] = buffer[0];
				_buf2[1] = buffer[1];
			} else if(size == 1) {
				_buf2[0] = buffer[0];
			}
		} else {
			// Appends the new chunk after the pending bytes, so a frame split across calls is
			// parsed as one.
			Util.memcpy(_buf2, _buf2size, buffer, 0, size);
			_buf2size += size;
			_buf = _buf2;
			size = _buf2size;
		}
		
		int position = 0; 
		// Needs more than 2 bytes to read a header; 1 or 2 trailing bytes stay pending.
		while(size > 2){
			int value = Util.bytesToInteger(_buf, position);
			// 低16位为包体长度，另加2字节长度字段
			int length = 2 + (value & 0x0000FFFF);
			// The frame is incomplete, so the remaining bytes move to the front of _buf2 and their
			// count is kept in _buf2size below.
			if(size < length) {
				Util.memcpy(_buf2, 0, _buf, position, size);
				break;
			}
			
			// decode gets an array exactly one frame long; the type 2 handler relies on this
			// through package_.length.
			byte[] packet = new byte[length];
			Util.memcpy(packet, 0, _buf, position, length);
			try{
				decode(packet, length, ltport, otherLTPort, addr);
			}catch(Exception e) {
				e.printStackTrace();
			}
			position += length;
			size -= length;
			
			// The same tail rule as on entry: 1 or 2 leftover bytes are saved to _buf2 before the
			// loop exits.
			if(size == 2 || size == 1) {
				_buf2[0] = _buf[position];
				if(size == 2) {
					_buf2[1] = _buf[position + 1];
				}
			}
		}
		
		// size now holds the unparsed count, which is 0 when the chunk ended on a frame boundary.
		_buf2size = size;
		last = System.currentTimeMillis();
	}
	
	/**
	 * Picks a branch by type and action and reads each field at a fixed offset; a frame shorter
	 * than the offsets it needs throws, and input catches that.
	 */
	void decode(byte[] package_, int size, T ltport, T otherLTPort, SocketAddress addr) {
		byte type = package_[18];
		byte action = package_[19];
		LTAsset.debug(this.getClass().getName(), "decode", "decode:type=1%s,action=2%s,length=3%s", type, action, size);
		
		// Data write: an int read from offset 19 (overlapping the action byte), a byte at 23, and
		// the payload from 24 to the end.
		if (type == 6) {
			int id = Util.bytesToInteger(package_, 14);
			LTDataDestination stream = LTAsset.getDataDestination(id);
			if (stream != null) {
				stream.write(Util.bytesToInteger(package_, 19), package_[23], package_, 24, size - 24);
			}
		} else if (type == 7) {
			int streamId = Util.bytesToInteger(package_, 14);
			LTDataSource stream = LTAsset.getDataSource(streamId);
			if(stream != null) {
				stream.read(new LTAddress(package_, 8), new LTAddress(package_, 2), 
						Util.bytesToInteger(package_, 19), package_, 23, size - 23,
						addr);
			}
		} else if(type == 10) {
			// Raw payload write starting at offset 20.
			if(action == 1) {
				int id = Util.bytesToInteger(package_, 14);
				LTDataDestination stream = LTAsset.getDataDestination(id);
				if(stream != null) {
					stream.write(package_, 20, size - 20);
				}
			}
		}
		else if(type == 8) {
			// Same shape as type 6, with every field moved one byte later (20, 24, 25).
			if(action == -2) {
				int id = Util.bytesToInteger(package_, 14);
				LTDataDestination stream = LTAsset.getDataDestination(id);
				if(stream != null) {
					stream.write(Util.bytesToInteger(package_, 20), package_[24], package_, 25, size - 25);
				}
			} else if(action == 2) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataDestination stream = LTAsset.getDataDestination(id);
					
					System.out.println("STREAM_INCOMPLETE_ACTION %s" + addr);
					
					if(stream != null) {
						stream.load();
					}
				}
			}else if(action == 1) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataSource stream = LTAsset.getDataSource(id);
					Debuger.debug(getClass(), "decode", "STREAM_COMPLETE_ACTION %s", stream);
				if(stream != null) {
					stream.streamComplete(new LTAddress(package_, 8), new LTAddress(package_, 2), addr);
				} else {
					LTEncoder.streamCompleteAck(ltport, otherLTPort, new LTAddress(package_, 8), new LTAddress(package_, 2), id, addr);
				}
			}
			}
		}
		
		else if(type == 5) {
			// Writes one argument chunk. When write returns true, the whole argument has arrived
			// and the request or response is handed to the thread pool. An unknown id is answered
			// with argumentDataComplete.
			if(action == 1) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataDestination stream = LTAsset.getDataDestination(id);
					if(stream != null) {
						boolean complete = stream.write(package_, 21, size - 21, addr);
						if(complete) {
							if(stream instanceof LTServiceRequest) {
								LTServiceRequest requestStream = (LTServiceRequest)stream;
								ThreadPool.submit(new LTServiceRequestTask(requestStream, addr));
							} else if(stream instanceof LTServiceResponse) {
								LTServiceResponse responseStream = (LTServiceResponse)stream;
								ThreadPool.submit(new LTServiceResponseTask(responseStream, addr));
							}
						}
					} else {
						LTEncoder.argumentDataComplete(ltport, otherLTPort, new LTAddress(package_, 8), new LTAddress(package_, 2), id, addr);
					}
				}
			} else if(action == -1) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataSource stream = LTAsset.getDataSource(id);
					if(stream != null) {
						stream.read(new LTAddress(package_, 8), new LTAddress(package_, 2), addr);
					}
				}
			} else if(action == 2) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataSource stream = LTAsset.getDataSource(id);
					if(stream != null) {
						stream.argumentsComplete();
					}
				}
			} else if(action == -2) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataDestination stream = LTAsset.getDataDestination(id);
					if(stream != null) {
						stream.argumentDataRequest(addr);
					}
				}
			}
		} else if(type == 4) {
			if(action == 1) {
				if(package_[20] == 1) {
					
					// Layout: name length as an unsigned byte at 54, then the name, a 4-byte
					// argument size, and the arguments. For example, size 80 with a 5-byte name
					// puts the size at 60 and gives 80-60-4 = 16 argument bytes.
					int start = 54;
					int idr = package_[start] & 0xFF;
					String name = new String(package_, start + 1, idr);
					byte[] arguments = new byte[size - (start + 1 + idr) - 4];
					int rn = Util.bytesToInteger(package_, start + 1 + idr);
					Util.memcpy(arguments, 0, package_, start + 1 + idr + 4, arguments.length);
					byte dstlane = package_[53];
					onServiceRequest(new LTAddress(package_, 8), new LTID(package_, 33), new LTAddress(package_, 2), new LTID(package_, 21), Util.bytesToInteger(package_, 14), Util.bytesToInteger(package_, 45), Util.bytesToInteger(package_, 49), dstlane, name, rn, arguments, ltport, otherLTPort, addr);
				}
			} else if(action == -1) {
				System.out.println("SERVICE_REQUEST_ACK_ACTION");
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataSource stream = LTAsset.getDataSource(id);
					if(stream != null) {
						stream.ackComplete();
					}
				}
			} else if(action == 2) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					// Response body starts at offset 30; rspSN is at 21, the lane byte at 25 and
					// the total event size at 26.
					byte[] arguments = new byte[size - 30];
					Util.memcpy(arguments, 0, package_, 30, arguments.length);
					onServiceResponse(new LTAddress(package_, 8), new LTAddress(package_, 2), id, Util.bytesToInteger(package_, 21), Util.bytesToInteger(package_, 26), arguments, ltport, otherLTPort, package_[25], addr);
				}
			}
			else if(action == -2) {
				if(package_[20] == 1) {
					int id = Util.bytesToInteger(package_, 14);
					LTDataSource stream = LTAsset.getDataSource(id);
					if(stream != null) {
						stream.ackComplete();
					}
				}
			}
		} else if(type == 1) {
			if(action == -1) {
				if(package_[20] == 1) {
					// Key at 21, update interval at 25, and directory key bytes from 29 to the
					// end.
					int key = Util.bytesToInteger(package_, 21);
					int flushInterval = Util.bytesToInteger(package_, 25);
					byte[] directory_key = new byte[size - 29];
					Util.memcpy(directory_key, 0, package_, 29, directory_key.length);
					onDirectoryNegotiateAck(ltport, otherLTPort, key, flushInterval, directory_key, addr);
				}
			}
			else if(action == -2) {
				if(package_[20] == 1) {
					byte[] directory_key = new byte[size - 21];
					Util.memcpy(directory_key, 0, package_, 21, directory_key.length);
					onRegisterRequestAck(ltport, otherLTPort, directory_key, addr);
				}
			}
		} else if(type == 2) {
			if(action == -1) {
				if(package_[20] == 1) {
					// package_.length equals size here, because input sizes each frame array
					// exactly.
					byte[] array = new byte[package_.length - 21];
					Util.memcpy(array, 0, package_, 21, array.length);
					onSwitchDockAck(ltport, new LTAddress(package_, 2), otherLTPort, new LTAddress(package_, 8), array, addr);
				}
			}
			else if(action == -2) {
				if(package_[20] == 1) {
					onSwitchFindAck(ltport, new LTAddress(package_, 2), otherLTPort, new LTAddress(package_, 8), new LTID(package_, 21), addr);
				}
			}
			else if(action == -3) {	
				if(package_[20] == 1) {
					onSwitchKeepaliveAck(System.currentTimeMillis());
				}
			}
		} else if(type == 127) {
			// Event id comes from 14, the action byte serves as the event type, byte 20 as its
			// real type, and the body starts at 21.
			byte[] result = new byte[size - 21];
			Util.memcpy(result, 0, package_, 21, result.length);
			onEventRaise(ltport, otherLTPort, Util.bytesToInteger(package_, 14), action, package_[20], result);			
		} else if(type == 9) {
			if(action == 2) {
				System.out.println("LAN_LINK_NEGOTIATE_ACTION:" + addr);
				
				// Puts the seed at 21 and this node's LTID at offset 8 into a 20-byte buffer, then
				// hashes it. The ack is sent only if the hash equals the int at 29.
				long seed = Util.bytesToLong(package_, 21);
				byte[] bytes = new byte[20];
				Util.longToBytes(seed, bytes);
				
				LTID ltid = LTAsset.getLTID();
				ltid.copyTo(bytes, 8);
				
				int code = Util.hashCode(bytes);
				if(code == Util.bytesToInteger(package_, 29)) {
					LTEncoder.lanLinkNegotiateAck(ltport, otherLTPort, ltid, Util.bytesToInteger(package_, 14), addr);
				}
			}
			else if(action == -2) {
				// The same check, using the LTID of the peer found by the id at 14.
				LTPeer ltpeer = LTAsset.getLTPeer(Util.bytesToInteger(package_, 14));
				if(ltpeer != null) {
					long seed = Util.bytesToLong(package_, 21);
					byte[] bytes = new byte[20];
					Util.longToBytes(seed, bytes);
					ltpeer.getLTID().copyTo(bytes, 8);

					int code = Util.hashCode(bytes);
					if(code == Util.bytesToInteger(package_, 29)) {
						ltpeer.lanlinkNegotiateAck(ltport, otherLTPort, addr);
					}
					LTAsset.info("Decoder", "lanLinkNegotiateAck", "remote ltid %s[%s]", ltpeer.getLTID(), LTAsset.getLTID());
				}

			}
			else if(action == 4) {
				onLanLinkBroadcast(ltport, otherLTPort, package_);			
			}
		} else {
			// An unknown type is logged with a hex dump of the whole frame.
			String msg = "";
			for(int i = 0; i < size; i++) {
				msg += Integer.toHexString(0xFF & package_[i]) + " ";
			}
			LTAsset.error("Decoder", "decode", "invalid packet %d %d %s", type, size, msg);
		}
	}

	/**
	 * Handles event type 4 with real type 1 here by closing the matching response if one exists,
	 * then fires with the body as a string. Any other event type goes to onEventRaiseExt.
	 */
	private void onEventRaise(T ltport, T otherLTPort, int id, byte type, byte realType, byte[] eventBody) {
		if (type == 4) {
			if (realType == 1) {
				LTServiceResponse ltsr = LTAsset.getServiceResponse(id);
				if(ltsr != null) {
					ltsr.closeAll();
				}
				LTAsset.fire(262145, ltsr, Arguments.create().add(new String(eventBody)));
			}
		} else {
			onEventRaiseExt(ltport, otherLTPort, id, type, realType, eventBody);
		}
	}

	/**
	 * Creates and registers a request stream on the first frame of a request. The arguments either
	 * run at once or wait for later type 5 chunks.
	 */
	void onServiceRequest(LTAddress fromAddr, LTID fromNode, LTAddress toAddr, LTID toNode, int id, int requestSN, int ackSN,
		byte redirectedDstLane, String longtoothDataSource, int argumentSize, byte[] argument, T ltport, T otherLTPort, SocketAddress addr) {

		Service ltDS = LTAsset.getService(longtoothDataSource);
		if(ltDS != null) {
			LTServiceRequest requestStream = (LTServiceRequest) LTAsset.getDataDestination(id);

			if(requestStream == null) {
				LTPeer peer = LTAsset.createLTPeer(fromNode, ltport, otherLTPort);

				peer.setLTAddress(fromAddr);
				if(addr != null) {
					peer.setLANSocketAddress(addr);
				}

				requestStream = new LTServiceRequest(peer, longtoothDataSource, ltDS, requestSN, redirectedDstLane);
				requestStream.setup(otherLTPort, ltport, fromAddr, toAddr, id, redirectedDstLane);
				LTAsset.addDataDestination(requestStream);

				// All arguments arrived in this frame; otherwise a full-size buffer is allocated
				// and filled by this chunk and later writes.
				if(argumentSize == argument.length) {
					requestStream.setArgument(argument, argument.length, argument.length);
					// 使用线程池处理
					ThreadPool.submit(new LTServiceRequestTask(requestStream, addr));
				} else {
					requestStream.setArgument(new byte[argumentSize], 0, argumentSize);
					requestStream.write(argument, 0, argument.length, addr);
				}
			} else {
				// A repeated frame for a known id is only acknowledged again.
				requestStream.ack(addr);
				System.out.println("LTServiceRequest is existed " + id);
			}
		} else {
			//发送一个数据事件，告诉对应的提供者。。。
			LTEncoder.eventRaise(ltport, toAddr, otherLTPort, fromAddr, requestSN, (byte) 4, longtoothDataSource.getBytes(), addr);
			LTAsset.fire(262146, null, Arguments.create().add(longtoothDataSource));
		}
	}

	/**
	 * Matches the response to a pending request by rn; the same full-or-partial argument rule
	 * applies as for requests.
	 */
	void onServiceResponse(LTAddress fromAddr, LTAddress toAddr, int rn, int rspSN, int eventSize, byte[] events, T ltport, T otherLTPort, byte redirectedDstLane, SocketAddress addr) {
		LTServiceResponse ltsp = LTAsset.getServiceResponse(rn);
		if(ltsp != null) {
			//此处为接收ServiceRequest请求时返回的应答
			ltsp.setup(otherLTPort, ltport, fromAddr, toAddr, rn, redirectedDstLane);
			LTAsset.addDataDestination(ltsp);

			if(eventSize == events.length) {
				ltsp.setArgument(events, events.length, events.length);
				// 使用线程池处理
				ThreadPool.submit(new LTServiceResponseTask(ltsp, addr));
			} else {
				ltsp.setArgument(new byte[eventSize], 0, eventSize);
				ltsp.write(events, 0, events.length, addr);
			}
		} else {
			// No pending response: an already registered one is acknowledged again, otherwise the
			// ack is sent directly through LTEncoder.
			LTServiceResponse sr = (LTServiceResponse) LTAsset.getDataDestination(rn);
			if(sr != null) {
				sr.ack(addr);
			} else {
				LTEncoder.serviceResponseAck(ltport, otherLTPort, fromAddr, toAddr, rn, addr);
			}
		}
	}
	
	/**
	 * Hooks that decode calls for handshake, switch, event and LAN broadcast frames.
	 */
	abstract void onSwitchKeepaliveAck(long now);
	abstract void onDirectoryNegotiateAck(T ltport, T otherLTPort, int key, int updateInterval, byte[] directory_key, SocketAddress addr);
	abstract void onSwitchDockAck(T ltport, LTAddress fromAddr, T ltport2, LTAddress toAddr, byte[] array, SocketAddress addr);
	abstract void onSwitchFindAck(T ltport, LTAddress fromAddr, T ltport2, LTAddress toAddr, LTID ltid, SocketAddress addr);
	abstract void onRegisterRequestAck(T ltport, T otherLTPort, byte[] array, SocketAddress addr);
	abstract void onEventRaiseExt(T ltport, T otherLTPort, int id, byte type, byte realType, byte[] eventBody);
	abstract void onLanLinkBroadcast(T ltport, T otherLTPort, byte[] array);

}
