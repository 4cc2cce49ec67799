package xpod.longtooth;

import java.io.InputStream;

/**
 * A call received by a Service. Unless the service sets async or responds, an empty response is
 * sent when onRequest returns.
 */
public interface ServiceRequest {

	void response(byte[] buffer, InputStream is, Object att);

	boolean isAsyncResponse();

	void setAsyncResponse(boolean async);

	String getServiceName();

	String getLocalLongTooth();

	String getRemoteLongTooth();

	Session getSession();

	/**
	 * The parameters the caller passed to LongTooth.call.
	 */
	byte[] getArguments();

	/**
	 * Datagrams the caller sends through a DatagramInputStream, or null.
	 */
	InputStream getInputStream();

}
