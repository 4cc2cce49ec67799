/*
 * Keeps the live peers, outgoing data sources and incoming data destinations in three concurrent
 * maps, all keyed by int. run() is a periodic sweep. It lets each peer execute, then retries every
 * source and destination, closing and dropping those whose retry fails. Finally it hands itself
 * back to ThreadPool, so the sweep repeats. refindInLan asks only peers still used by a source or
 * destination to refind. create is the get-or-make path for peers, and it serialises its lookup
 * and insert on the peers map.
 */
package xpod.longtooth;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LTPeerInspector implements Runnable {

	// field

	private ConcurrentHashMap<Integer, LTPeer> peers = new ConcurrentHashMap<Integer, LTPeer>();

	private ConcurrentHashMap<Integer, LTDataSource> datasrc = new ConcurrentHashMap<Integer, LTDataSource>();

	private ConcurrentHashMap<Integer, LTDataDestination> datadest = new ConcurrentHashMap<Integer, LTDataDestination>();

	void addDataSource(LTDataSource ds) {
		datasrc.put(ds.getId(), ds);
	}

	LTDataSource getDataSource(int id) {
		return datasrc.get(id);
	}

	LTDataSource removeDataSource(int id) {
		return datasrc.remove(id);
	}

	void addDataDestination(LTDataDestination dd) {
		datadest.put(dd.getId(), dd);
	}

	LTDataDestination getDataDestination(int id) {
		return datadest.get(id);
	}

	LTDataDestination removeDataDestination(int id) {
		return datadest.remove(id);
	}

	public LTPeer get(int longtooth) {
		return peers.get(longtooth);
	}

	public void put(LTPeer peer) {
		// The key is the hash of the peer's LTID, the same key create uses, so callers of get and
		// remove must pass that hash. Two LTIDs with equal hashes share one slot, and the later
		// put replaces the earlier peer.
		peers.put(peer.getLTID().hashCode(), peer);
	}

	public LTPeer remove(int longtooth) {
		return peers.remove(longtooth);
	}
	
	/**
	 * A peer counts as in use when any source or destination holds that exact object (==
	 * comparison), not merely an equal id.
	 */
	public void refindInLan() {
		for(LTPeer peer : peers.values()) {
			boolean b = false;
			for(LTDataSource ds : datasrc.values()) {
				if(ds.getRemoteLTPeer() == peer) {
					b = true;
					break;
				}
			}
			if(!b) {
				for(LTDataDestination dd : datadest.values()) {
					if(dd.getRemoteLTPeer() == peer) {
						b = true;
						break;
					}
				}
			}
			if(b) {
				peer.refind();
			}
		}
	}

	/**
	 * Returns the existing peer for this id, or makes and stores a new one; the ports are used
	 * only when a new peer is built.
	 */
	public LTPeer create(LTID remote_id, LTPort local_port, LTPort remote_port) {
		// Holding the map's monitor makes the lookup and insert one step among create calls, so
		// two concurrent creates for the same id return the same peer.
		synchronized (peers) {
			LTPeer peer = peers.get(remote_id.hashCode());
			if (peer == null) {
				peer = new LTPeer(remote_id, local_port, remote_port);
				peers.put(remote_id.hashCode(), peer);
			}
			return peer;
		}
	}

	// override / implement

	@Override
	public void run() {
		try {
			for (LTPeer peer : this.peers.values()) {
				peer.execute();
			}
			Iterator<Map.Entry<Integer, LTDataSource>> itds = datasrc.entrySet().iterator();
			while (itds.hasNext()) {
				Map.Entry<Integer, LTDataSource> ent = itds.next();
				LTDataSource lds = ent.getValue();
				// A false retry ends the transfer: it is closed and removed through the iterator,
				// which ConcurrentHashMap allows during iteration.
				boolean result = lds.retry();
				if (!result) {
					lds.close();
					itds.remove();
					LTAsset.debug(LTPeerInspector.class.getName(), "run", "Datasource removed %s",
							lds);
				}
			}
			Iterator<Map.Entry<Integer, LTDataDestination>> itdd = datadest.entrySet()
					.iterator();
			while (itdd.hasNext()) {
				Map.Entry<Integer, LTDataDestination> ent = itdd.next();
				LTDataDestination ldd = ent.getValue();
				boolean result = ldd.retry();
				if (!result) {
					ldd.close();
					itdd.remove();
					LTAsset.debug(LTPeerInspector.class.getName(), "run", "Datadestination removed %s",
							ldd);
				}
			}
		} catch (Throwable e) {
			// Catching Throwable here keeps a failing peer or transfer from stopping the
			// rescheduling below.
			e.printStackTrace();
		}
		// The sweep reschedules itself each time, so it keeps running for as long as ThreadPool
		// runs submitted tasks.
		ThreadPool.submit(this, 10);
	}

}
