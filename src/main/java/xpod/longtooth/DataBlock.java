/*
 * Holds a slice of a byte array plus an optional socket address; constructors without an address
 * store null, and those taking only an array cover all of it, so they need a non-null array.
 */
package xpod.longtooth;

import java.net.SocketAddress;

class DataBlock {
    private byte[] datas;
    private int offset;
    private int length;
    private SocketAddress addr;

    DataBlock(byte[] _datas, int _off, int _len, SocketAddress _addr) {
        this.datas = _datas;
        this.offset = _off;
        this.length = _len;
        this.addr = _addr;
    }

    DataBlock(byte[] _datas, int _off, int _len) {
        this(_datas, _off, _len, null);
    }

    DataBlock(byte[] _datas) {
        this(_datas, 0, _datas.length, null);
    }

    DataBlock(byte[] _datas, SocketAddress _addr) {
        this(_datas, 0, _datas.length, _addr);
    }

    byte[] getBuffer() {
        return this.datas;
    }

    SocketAddress getSocketAddress() {
        return this.addr;
    }

    int getOffet() {
        return this.offset;
    }

    int getLength() {
        return this.length;
    }
}
