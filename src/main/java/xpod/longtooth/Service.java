package xpod.longtooth;

/**
 * A named service that other LongTooths call. onRequest runs on a pool thread after the request
 * is acknowledged.
 */
public interface Service {

	void onRequest(ServiceRequest req);

}
