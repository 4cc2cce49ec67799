/*
 * Packs a typed list of values into one byte array laid out as the class comment shows, and reads
 * it back. create() gives a growable list that the add methods append to; parse() checks an
 * existing array item by item and wraps it as a fixed list on which the add methods do nothing.
 * Both keep a buffer plus an offsets table holding the start of each item's type byte, which every
 * getter indexes. The header count, size and tail of a built list are written only by copyTo,
 * which copies getTotalSize() bytes.
 */
package xpod.longtooth;

/**
 * Arguments Definition:
 * 
 *         Fixed Header(9 bytes)
 *             Version                 1 byte      01H
 *             Count                   4 bytes
 *             Arguments Size          4 bytes
 * 
 * --------------------------------------------------------------------
 * 
 *         Arguments                   [Arguments Item]...
 * 
 * --------------------------------------------------------------------
 * 
 *         Fixed Tail(4 bytes)
 *             Count                   4 bytes
 * 
 * ---------------------------------------------------------------------
 * 
 *         Arguments Item
 *             Type                    1 byte
 *             Data Size               4 bytes    (string and byte array types only)
 *             Data                       n
 *             
 */
public class LTArguments {

	final public static byte INT = 0x01;

	final public static byte LONG = 0x02;

	final public static byte BYTE = 0x03;

	final public static byte STRING = 0x04;

	final public static byte BYTES = 0x05;

	final public static byte ARGUMENTS = 0x05;

	/**
	 * False for lists made by parse; every add method and resize then skip their work, so
	 * appending to a parsed list silently has no effect.
	 */
	private boolean resizable;

	private byte[] buffer;

	/**
	 * In a built list, where the next item is written; it starts just past the 9-byte header.
	 */
	private int offset;

	private int[] offsets;

	private int size;

	/**
	 * Bytes used by the items only; getTotalSize() adds the 9-byte header and 4-byte tail.
	 */
	private int length;
	
	private byte version;

	private LTArguments(boolean resizable, byte[] buffer, int offset,
			int[] offsets, int size, int length) {
		buffer[offset] = 0x01;
		this.version = 1;
		this.resizable = resizable;
		this.buffer = buffer;
		this.offset = offset + 9;
		this.offsets = offsets;
		this.size = size;
		this.length = length;
	}

	public byte getVersion() {
		return this.version;
	}
	
	public byte getType(int index) {
		int offset = this.offsets[index];
		return this.buffer[offset];
	}
	
	public int getInt(int index) {
		int offset = this.offsets[index];
		// Each getter compares the stored type byte with the one it reads and throws
		// ClassCastException on a mismatch rather than misreading the bytes.
		if (this.buffer[offset] != INT) {
			throw new ClassCastException();
		}
		return Util.bytesToInteger(this.buffer, offset + 1);
	}

	/**
	 * On a fresh list, add(7) writes INT at 9 and the value at 10 to 13, records offsets[0] = 9,
	 * and leaves offset 14, size 1 and length 5.
	 */
	public LTArguments add(int data) {
		if (this.resizable) {
			resize(5);
			this.buffer[this.offset] = INT;
			this.offsets[this.size] = this.offset;
			this.offset++;
			Util.intToBytes(data, this.buffer, this.offset);
			this.offset += 4;
			this.size++;
			this.length += 5;
		}
		return this;
	}

	public long getLong(int index) {
		int offset = this.offsets[index];
		if (this.buffer[offset] != LONG) {
			throw new ClassCastException();
		}
		return Util.bytesToLong(this.buffer, offset + 1);
	}

	public LTArguments add(long data) {
		if (this.resizable) {
			resize(9);
			this.buffer[this.offset] = LONG;
			this.offsets[this.size] = this.offset;
			this.offset++;
			Util.longToBytes(data, this.buffer, this.offset);
			this.offset += 8;
			this.size++;
			this.length += 9;
		}
		return this;
	}

	public byte getByte(int index) {
		int offset = this.offsets[index];
		if (this.buffer[offset] != BYTE) {
			throw new ClassCastException();
		}
		return this.buffer[offset + 1];
	}

	public LTArguments add(byte data) {
		if (this.resizable) {
			resize(2);
			this.buffer[this.offset] = BYTE;
			this.offsets[this.size] = this.offset;
			this.offset++;
			this.buffer[this.offset] = data;
			this.offset++;
			this.size++;
			this.length += 2;
		}
		return this;
	}

	public boolean getBoolean(int index) {
		// Any positive byte is true, so 0x01 gives true while 0x00 and negative bytes give false.
		return getByte(index) > 0;
	}

	public LTArguments add(boolean data) {
		add((byte) (data ? 0x01 : 0x00));
		return this;
	}

	public String getString(int index) {
		int offset = this.offsets[index];
		if (this.buffer[offset] != STRING) {
			throw new ClassCastException();
		}
		int size = Util.bytesToInteger(this.buffer, offset + 1);
		byte[] bytes = new byte[size];
		Util.memcpy(bytes, 0, this.buffer, offset + 1 + 4, bytes.length);
		// Uses the platform default charset, as add(String) does, so both ends must share it for
		// non-ASCII text.
		return new String(bytes);
	}

	public LTArguments add(String data) {
		if (data != null) {
			byte[] bytes = data.getBytes();
			int length = 5 + bytes.length;
			if (this.resizable) {
				resize(length);
				this.buffer[this.offset] = STRING;
				this.offsets[this.size] = this.offset;
				this.offset++;
				Util.intToBytes(bytes.length, this.buffer, this.offset);
				this.offset += 4;
				Util.memcpy(this.buffer, this.offset, bytes, 0, bytes.length);
				this.offset += bytes.length;
				this.size++;
				this.length += length;
			}
		}
		return this;
	}

	/**
	 * Gives the payload width for fixed types, the stored data size for STRING and BYTES (nested
	 * lists included), and -1 for any other type byte; callers can use it to size the array passed
	 * to getBytes.
	 */
	public int getMemberSize(int index) {
		int offset = this.offsets[index];
		switch (this.buffer[offset]) {
		case INT:
			return 4;
		case LONG:
			return 8;
		case BYTE:
			return 1;
		case BYTES:
		case STRING:
			return Util.bytesToInteger(this.buffer, offset + 1);
		}
		return -1;
	}

	public void getBytes(int index, byte[] data, int offset) {
		int pos = this.offsets[index];
		if (this.buffer[pos] != BYTES) {
			throw new ClassCastException();
		}
		int size = Util.bytesToInteger(this.buffer, pos + 1);
		Util.memcpy(data, offset, this.buffer, pos + 1 + 4, size);
	}

	public LTArguments add(byte[] data) {
		if (data != null) {
			int len = data.length + 5;
			if (this.resizable) {
				resize(len);
				this.buffer[this.offset] = BYTES;
				this.offsets[this.size] = this.offset;
				this.offset++;
				Util.intToBytes(data.length, this.buffer, this.offset);
				this.offset += 4;
				Util.memcpy(this.buffer, this.offset, data, 0, data.length);
				this.offset += data.length;
				this.size++;
				this.length += len;
			}
		}
		return this;
	}
	
	public int getMemberCount() {
		return this.size;
	}
	
	public int getTotalSize() {
		return this.length + 13;
	}

	public LTArguments add(LTArguments data) {
		if (data != null && this.resizable) {
			// The nested list is serialized whole, header and tail included, and stored as a BYTES
			// item. An empty nested list copies nothing, so its version byte is set here; the zeroed
			// count, length and tail already match an empty list.
			byte[] bytes = new byte[data.getTotalSize()];
			data.copyTo(bytes, 0);
			bytes[0] = 0x01;
			int len = bytes.length + 5;
			resize(len);
			this.buffer[this.offset] = BYTES;
			this.offsets[this.size] = this.offset;
			this.offset++;
			Util.intToBytes(bytes.length, this.buffer, this.offset);
			this.offset += 4;
			Util.memcpy(this.buffer, this.offset, bytes, 0, bytes.length);
			this.offset += bytes.length;
			this.size++;
			this.length += len;
		}
		return this;
	}

	/**
	 * Parses the nested list straight out of this buffer past its 5-byte prefix, so it shares
	 * bytes with this list, and returns null if those bytes are not a valid list.
	 */
	public LTArguments getArguments(int index) {
		int offset = this.offsets[index];
		if (this.buffer[offset] != BYTES) {
			throw new ClassCastException();
		}
		return parse(this.buffer, offset + 1 + 4);
	}

	public void copyTo(byte[] buffer, int offset) {
		if (this.size > 0) {
			// offsets[0] is 9 past the header start, so pos is the count field at header start +
			// 1, the size field follows at + 5, and the tail count lands at header start + 9 +
			// length; after add(7) these are 1, 5 and 14, and 18 bytes are copied. Parsed lists
			// already hold these fields.
			int pos = this.offsets[0] - 8;
			if (this.resizable) {
				Util.intToBytes(this.size, this.buffer, pos);
				pos += 4;
				Util.intToBytes(this.length, this.buffer, pos);
				Util.intToBytes(this.size, this.buffer, pos + 4 + this.length);
			}
			Util.memcpy(buffer, offset, this.buffer, this.offsets[0] - 9, getTotalSize());
		}
	}

	public boolean isResizable() {
		return this.resizable;
	}

	private void resize(int size) {
		if (this.resizable) {
			// Grows when the item plus the 4-byte tail would pass the end, to old length + size +
			// 64: a 64-byte buffer at offset 60 taking a 15-byte item needs 79, so it becomes 143
			// bytes.
			if (this.offset + size + 4 > this.buffer.length) {
				byte[] buffer = new byte[this.buffer.length + size + 64];
				Util.memcpy(buffer, 0, this.buffer, 0, this.offset);
				this.buffer = buffer;
			}
			// offsets gains 10 slots each time it is full.
			if (this.size == this.offsets.length) {
				int[] offsets = new int[this.offsets.length + 10];
				System.arraycopy(this.offsets, 0, offsets, 0, this.offsets.length);
				this.offsets = offsets;
			}
		}
	}

	public static LTArguments create() {
		return new LTArguments(true, new byte[64], 0, new int[10], 0, 0);
	}

	public static LTArguments parse(byte[] buffer) {
		return parse(buffer, 0);
	}

	public static LTArguments parse(byte[] buffer, int offset) {
		// The 13 bytes of header and tail must fit after offset, and the version byte must be
		// 0x01.
		if (offset >= 0 && offset <= buffer.length - 13 && buffer[offset] == 0x01) {
			int pos = offset + 9;
			int size = Util.bytesToInteger(buffer, offset + 1);
			int length = Util.bytesToInteger(buffer, offset + 5);
			// Negative fields, more items than item bytes, or items plus tail reaching past the
			// array make the input invalid.
			if (size < 0 || length < 0 || size > length
					|| length > buffer.length - pos - 4) {
				return null;
			}
			int end = pos + length;
			if (size == Util.bytesToInteger(buffer, end)) {
				int[] offsets = new int[size];
				for (int i = 0; i < size; i++) {
					if (pos >= end) {
						return null;
					}
					byte type = buffer[pos];
					if (type == INT) {
						if (end - pos < 5) {
							return null;
						}
						offsets[i] = pos;
						pos += 5;
						continue;
					}
					if (type == LONG) {
						if (end - pos < 9) {
							return null;
						}
						offsets[i] = pos;
						pos += 9;
						continue;
					}
					if (type == BYTE) {
						if (end - pos < 2) {
							return null;
						}
						offsets[i] = pos;
						pos += 2;
						continue;
					}
					if (type == BYTES || type == STRING || type == ARGUMENTS) {
						// A sized item needs its 5-byte prefix and then all of its data inside the
						// item area.
						if (end - pos < 5) {
							return null;
						}
						int dataSize = Util.bytesToInteger(buffer, pos + 1);
						if (dataSize < 0 || dataSize > end - pos - 5) {
							return null;
						}
						offsets[i] = pos;
						pos += 5 + dataSize;
						continue;
					}
					return null;
				}
				// The caller's array is wrapped, not copied, so later changes to it show through
				// the getters.
				return new LTArguments(false, buffer, offset, offsets, size,
						length);
			}
		}
		return null;
	}
}
