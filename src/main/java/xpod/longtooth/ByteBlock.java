/*
 * Wraps a slice of a byte array and hands it out in pieces; each read copies from the current
 * position and advances it, so the block is consumed front to back.
 */
package xpod.longtooth;

class ByteBlock {
    private byte[] data;
    private int offset;
    private int length;

    ByteBlock(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    byte[] bytes() {
        return data;
    }

    int length() {
        return length;
    }

    /**
     * Returns the bytes copied: with length 10, reading 4 gives 4 and leaves 6, then reading 20
     * gives the remaining 6 and leaves 0; non-positive counts give 0.
     */
    int read(byte[] rs, int offset, int byteCount) {
        if (byteCount <= 0) return 0;
        int readCount = this.length;
        if (byteCount > readCount) {
            System.arraycopy(this.data, this.offset, rs, offset, readCount);
            this.offset += readCount; length = 0;
        }
        else {
            readCount = byteCount;
            System.arraycopy(this.data, this.offset, rs, offset, readCount);
            this.offset += readCount; this.length -= readCount;
        }
        return readCount;
    }
}
