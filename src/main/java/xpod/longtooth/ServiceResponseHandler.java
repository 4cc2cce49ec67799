package xpod.longtooth;

/**
 * Receives the answer to LongTooth.call on a pool thread, after the response is acknowledged.
 */
public interface ServiceResponseHandler {

	void onResponse(ServiceResponse resp);

}
