/*
 * Handles one arriving response: it acks, runs the caller's handler (exceptions are printed),
 * closes the response's input stream, and removes the destination under its negated id.
 */
package xpod.longtooth;

import java.io.IOException;
import java.net.SocketAddress;

class LTServiceResponseTask implements Runnable {
	
	LTServiceResponse resp;
	SocketAddress remote_addr;
	
	LTServiceResponseTask(LTServiceResponse resp, SocketAddress remote_addr) {
		this.resp = resp;
		this.remote_addr = remote_addr;
	}

	@Override
	public void run() {
		resp.ack(remote_addr);
		try {
			resp.onResponse();
		} catch(Throwable e) {
			e.printStackTrace();
		}
		try {
			if (resp != null && resp.getInputStream() != null)
				resp.getInputStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LTAsset.removeDataDestination(resp.getId());
	}
	
	
}
