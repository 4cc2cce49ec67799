package xpod.longtooth;

/**
 * The address info of <code>LongToothRouter</code>
 * 
 * 
 */
class LTAddress {

	private int id;
	private int port;

	private byte[] array;

	/**
	 * Parse the address from byte array
	 * 
	 * @param array
	 * @param offset
	 */
	public LTAddress(byte[] array, int offset) {
		// Only 6 bytes (48 bits) are copied, and the two spare bytes stay zero. copyTo writes back
		// only those same 6 bytes.
		this.array = new byte[8];
		Util.memcpy(this.array, 0, array, offset, 6);
		long value = Util.bytesToLong(this.array);
		// id keeps the low 28 bits and port the next 20 bits, so together they fill the 48 copied
		// bits.
		this.id = ((int) value) & 0x0fffffff;
		this.port = ((int) (value >> 28)) & 0xfffff;
	}

	/**
	 * Create an address instance with long tooth id and port
	 * 
	 * @param id
	 * @param port
	 */
	LTAddress(int id, int port) {
		this.id = id & 0x0fffffff;
		this.port = port & 0xfffff;
		this.array = new byte[8];
		// The encoded value is id | port << 28; for example, id 5 and port 3 give 0x30000005.
		Util.longToBytes(((long) id) | (((long) port) << 28),
				this.array);
	}

	/**
	 * Copy the address instance bytes to the given byte array.
	 * 
	 * @param to
	 * @param offset
	 */
	void copyTo(byte[] to, int offset) {
		Util.memcpy(to, offset, this.array, 0, 6);
	}

	/**
	 * Return the long tooth id of the address instance
	 * 
	 * @return
	 */
	int getRouterId() {
		return this.id;
	}

	/**
	 * Return the long tooth port of the address instance
	 * 
	 * @return
	 */
	int getPort() {
		return this.port;
	}

	/**
	 * Check if both the address id and port are set
	 * 
	 * @return
	 */
	boolean isValid() {
		return this.id != 0 && this.port != 0;
	}

	public String toString() {
		return this.id + ":" + this.port;
	}

	/**
	 * Parse an address instance from the string line without bytes
	 * 
	 * @param string
	 */
	static LTAddress create(String string) {
		String[] strs = string.split(":");
		// Input must be exactly "id:port". Integer.valueOf also throws NumberFormatException on a
		// non-numeric part.
		if (strs.length != 2) {
			throw new NumberFormatException();
		}
		return new LTAddress(Integer.valueOf(strs[0]), Integer.valueOf(strs[1]));
	}
}
