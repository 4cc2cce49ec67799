/*
 * Handles one incoming request: it acks, runs the service (exceptions are printed), and sends an
 * empty response unless the request is async or already answered. It then closes the request's
 * input stream and deregisters the destination.
 */
package xpod.longtooth;

import java.io.IOException;
import java.net.SocketAddress;

class LTServiceRequestTask implements Runnable {
	
	LTServiceRequest req;
	SocketAddress remote_addr;
	
	LTServiceRequestTask(LTServiceRequest req, SocketAddress remote_addr) {
		this.req = req;
		this.remote_addr = remote_addr;
	}

	@Override
	public void run() {
		req.ack(remote_addr);
		try {
			req.onRequest();
		} catch(Throwable e) {
			e.printStackTrace();
		}
		// An async request is left to the handler to answer later.
		if(!req.isAsync() && !req.isResponsed()) {
			req.response(new byte[0], null, null);
		}

		try {
			if (req.getInputStream() != null)
				req.getInputStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LTAsset.removeDataDestination(req.getId());
	}
	
	
}
