/*
 * Lists the byte codes of the packet protocol: a TYPE constant picks the packet family and ACTION
 * constants pick the operation within it, so the same value recurs across families. An
 * acknowledgement is mostly the negation of the action it answers, as with
 * REGISTER_NEGOTIATE_ACTION 0x01 and its ack -0x01. A few negative values are not acks, and some
 * constants are sizes or versions rather than codes.
 */
package xpod.longtooth;

/**
 * The operation codes of longtooth, including versions, actions, ids and etc.
 * 
 * 
 */
interface LTCode {

	final public static int PACKET_SIZE = 1400;

	/**
	 * Tunnel actions 0x01, 0x02, 0x05, 0x06, 0x07 and 0x08 each have an ack at the negated value;
	 * close (0x00), input (0x03) and output (0x04) have none.
	 */
	final public static byte TYPE_TUNNEL = 0x03;

	final public static byte ACTION_TUNNEL_CLOSE = 0x00;

	final public static byte ACTION_TUNNEL_SERVLET_REQUEST = 0x01;

	final public static byte ACTION_TUNNEL_SERVLET_RESPONSE = 0x02;

	final public static byte ACTION_TUNNEL_SERVLET_INPUT = 0x03;

	final public static byte ACTION_TUNNEL_SERVLET_OUTPUT = 0x04;

	final public static byte ACTION_TUNNEL_SERVLET_REQUEST_CLOSE = 0x05;

	final public static byte ACTION_TUNNEL_SERVLET_RESPONSE_CLOSE = 0x06;

	final public static byte ACTION_TUNNEL_DATALINK_UPDATE = 0x07;

	final public static byte ACTION_TUNNEL_DATALINK_KEEPALIVE = 0x08;

	final public static byte ACTION_TUNNEL_SERVLET_REQUEST_ACK = -0x01;

	final public static byte ACTION_TUNNEL_SERVLET_RESPONSE_ACK = -0x02;

	final public static byte ACTION_TUNNEL_SERVLET_REQUEST_CLOSE_ACK = -0x05;

	final public static byte ACTION_TUNNEL_SERVLET_RESPONSE_CLOSE_ACK = -0x06;

	final public static byte ACTION_TUNNEL_DATALINK_UPDATE_ACK = -0x07;

	final public static byte ACTION_TUNNEL_DATALINK_KEEPALIVE_ACK = -0x08;

	final public static byte REGISTER_TYPE = 0x01;

	final public static byte REGISTER_NEGOTIATE_ACTION = 0x01;

	final public static byte REGISTER_REQUEST_ACTION = 0x02;

	final public static byte REGISTER_NEGOTIATE_ACK_ACTION = -0x01;

	final public static byte REGISTER_REQUEST_ACK_ACTION = -0x02;

	final public static byte SWITCH_TYPE = 0x02;

	final public static byte SWITCH_DOCK_ACTION = 0x01;

	final public static byte SWITCH_FIND_ACTION = 0x02;

	final public static byte SWITCH_KEEPALIVE_ACTION = 0x03;

	final public static byte SWITCH_DOCK_ACK_ACTION = -0x01;

	final public static byte SWITCH_FIND_ACK_ACTION = -0x02;

	final public static byte SWITCH_KEEPALIVE_ACK_ACTION = -0x03;

	final public static byte SERVICE_TYPE = 0x04;

	final public static byte SERVICE_EVENT_ACTION = 0x00;

	final public static byte SERVICE_REQUEST_ACTION = 0x01;

	final public static byte SERVICE_RESPONSE_ACTION = 0x02;

	final public static byte SERVICE_RESPONSE_ACK_ACTION = -0x02;

	final public static byte SERVICE_REQUEST_ACK_ACTION = -0x01;

	final public static byte EVENT_LONGTOOTH_INVALID_ACTION = 0x01;

	final public static byte EVENT_LONGTOOTH_NOT_EXIST_ACTION = 0x02;

	final public static byte EVENT_LONGTOOTH_OFFLINE_ACTION = 0x03;

	final public static byte EVENT_SERVICE_NOT_EXIST_ACTION = 0x04;

	/**
	 * Negative event actions report conditions rather than acknowledge anything; -0x01 here names
	 * an invalid app, not an ack of EVENT_LONGTOOTH_INVALID_ACTION.
	 */
	final public static byte EVENT_LONGTOOTH_CONGESTED_ACTION = -0x02;

	final public static byte EVENT_LONGTOOTH_APP_INVALID_ACTION = -0x01;

	/**
	 * EVENT_TYPE is 0x7F, the largest byte value, so it sits apart from the other type codes,
	 * which run from 0x01 to 0x0a.
	 */
	final public static byte EVENT_TYPE = 0x7F;

	final public static byte ARGUMENT_TYPE = 0x05;

	/**
	 * The data request is -0x01 against data 0x01, and incomplete -0x02 against complete 0x02, so
	 * in this family negation pairs opposites, not acks.
	 */
	final public static byte ARGUMENT_DATA_REQUEST_ACTION = -0x01;

	final public static byte ARGUMENT_DATA_ACTION = 0x01;

	final public static byte ARGUMENT_DATA_INCOMPLETE_ACTION = -0x02;

	final public static byte ARGUMENT_DATA_COMPLETE_ACTION = 0x02;

	final public static byte DATAGRAM_DATA_TYPE = 0x0a;

	final public static byte DATAGRAM_DATA_ACTION = 0x01;

	final public static byte STREAM_TYPE = 0x08;

	/**
	 * A count rather than a code, held in a byte, so it must stay within 127.
	 */
	final public static byte STREAM_WIN_SIZE = 32;

	final public static byte STREAM_DATA_TYPE = 0x06;

	final public static byte STREAM_COMPLETE_ACTION = 0x01;

	final public static byte STREAM_INCOMPLETE_ACTION = 0x02;

	final public static byte STREAM_DATA_REQUEST_TYPE = 0x07;

	final public static byte STREAM_EMPTY_ACTION = -0x02;

	final public static byte STREAM_COMPLETE_ACK_ACTION = -0x01;

	final public static byte LAN_LINK_TYPE = 0x09;

	final public static byte LAN_LINK_NEGOTIATE_ACTION = 0x02;

	final public static byte LAN_LINK_BROADCAST_ACTION = 0x04;

	final public static byte LAN_LINK_NEGOTIATE_ACK_ACTION = -0x02;

	final public static byte LAN_LINK_BROADCAST_ACK_ACTION = -0x04;

	final public static byte VERSION_BIT_20 = 0x14;

	final public static byte LONGTOOTH_CERTIFICATE_VERSION = 0x01;
}
