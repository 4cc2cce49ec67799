/*
 * Sends local broadcasts over the LAN and hands received ones to their listeners, each once, from
 * a single self-rescheduling run. setArguments queues an outgoing entry by name, receive queues an
 * incoming one by id, and either starts run directly on the calling thread when no run is pending.
 * Each run sends or delivers new entries, drops those handled on the previous run, and resubmits
 * itself to the thread pool with a delay of 1000 while anything remains. One lock guards both
 * queues and the running flag.
 */
package xpod.longtooth;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

class LTBroadcastTask implements Runnable {
	
	private boolean running;

	private LTPort localpeer;

	private LTPort dest;
	
	private ReentrantLock lock;
	
	private ConcurrentHashMap<String, Data> datas;
	
	private ConcurrentHashMap<Integer, Data> ins;

	LTBroadcastTask(LTPort localpeer, LTPort dest) {
		this.localpeer = localpeer;
		this.dest = dest;
		this.lock = new ReentrantLock();
		this.datas = new ConcurrentHashMap<String, LTBroadcastTask.Data>();
		this.ins = new ConcurrentHashMap<Integer, LTBroadcastTask.Data>();
	}
	
	void setArguments(String name, byte[] args) {
		this.lock.lock();
		// A name already queued keeps its first arguments until it is dropped.
		if (!this.datas.containsKey(name)) {
			this.datas.put(name, new Data(null, name, args, null));
		}
		if (!this.running) {
			// The lock is released before calling run, which takes it again itself.
			this.lock.unlock();
			run();
		} else {
			this.lock.unlock();
		}
	}

	void receive(int id, LTID ltid, String name, byte[] args, LongToothBroadcastListener l) {
		this.lock.lock();
		if (!this.ins.containsKey(id)) {
			this.ins.put(id, new Data(ltid, name, args, l));
		}
		if (!this.running) {
			this.lock.unlock();
			run();
		} else {
			this.lock.unlock();
		}
	}

	@Override
	public void run() {
		this.lock.lock();
		try {
		LTID ltid = LTAsset.getLTID();
		// Without a valid local LTID nothing is sent and running stays false, so queued entries
		// wait for a later setArguments or receive.
		if (ltid != null && ltid.isValid()) {
			this.running = true;
			Data d;
			Iterator<Map.Entry<String, Data>> it = this.datas.entrySet().iterator();
			Map.Entry<String, Data> e;
			List<InetAddress> addrs = LTPeer.getBroadcastAddress();
			InetSocketAddress addr;
			while(it.hasNext()) {
				e = it.next();
				d = e.getValue();
				String k = e.getKey();
				if(d.count > 0) {
					it.remove();
				} else {
					d.count++;
					for (InetAddress laddr : addrs) {
						// Each entry goes to every broadcast address on ports 30500 to 30599.
						for (int i = 0; i < LTAsset.UDPPORT_SIZE; i++) {
							addr = new InetSocketAddress(laddr, LTAsset.UDPPORT_START + i);
							LTEncoder.lanLinkBroadcast(this.localpeer, this.dest, ltid, d.hashCode(), k, d.args, addr);
						}
					}
				}
			}
			for (Map.Entry<Integer, Data> e1 : this.ins.entrySet()) {
				d = e1.getValue();
				if(d.count > 0) {
					this.ins.remove(e1.getKey());
				} else {
					// Counted before the listener runs, so one that throws is not called again.
					if(d.count++ == 0) {
						d.l.onBroadcast(d.ltid.toString(), d.name, d.args);
					}
				}
			}
			
			if (this.datas.size() > 0 || ins.size() > 0) {
				ThreadPool.submit(this, 1000);
			} else {
				this.running = false;
			}
		}
		} catch (RuntimeException ex) {
			this.running = false;
			throw ex;
		} finally {
			this.lock.unlock();
		}
	}
	
	private class Data {
		LTID ltid;
		String name;
		byte[] args;
		LongToothBroadcastListener l;
		int count;
		public Data (LTID ltid, String name, byte[] args, LongToothBroadcastListener l) {
			this.ltid = ltid;
			this.name = name;
			this.args = args;
			this.l = l;
			this.count = 0;
		}
	}
}
