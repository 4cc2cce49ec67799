package xpod.longtooth;

import java.io.InputStream;

/**
 * The answer to LongTooth.call, passed to its ServiceResponseHandler. It is also the source of the
 * events that end a call without an answer.
 */
public interface ServiceResponse {

	String getRemoteLongToothId();

	Object getAttachment();

	String getLocalLongToothId();

	String getServiceName();

	Session getSession();

	int getId();

	/**
	 * The bytes the service responded with.
	 */
	byte[] getArguments();

	/**
	 * Datagrams the service sends through a DatagramInputStream, or null.
	 */
	InputStream getInputStream();

}
