/*
 * Despite extending InputStream, it pushes data out: send cuts a byte range into chunks and passes
 * each as a fresh array to the LTDataSource set through setLTDataSource, close sends a zero-length
 * datagram, and read always returns 0.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;

public class DatagramInputStream extends InputStream{

    /**
     * Public and not final, so changing it alters the chunk size for every instance.
     */
    public static int BYTE_COUNT_MAX = 1024 + 256 + 96;

    private LTDataSource src;

    final void setLTDataSource(LTDataSource _src){
        src = _src;
    }

    /**
     * DatagramInputStream.send
     * if the byteCount > BYTE_COUNT_MAX, it will divide to Datagram send to receiver one by one
     * @param buffer
     * @param offset
     * @param byteCount
     */
    public void send(byte[] buffer, int offset, int byteCount){
        // Calls without a source, with a null buffer, a non-positive count or an out-of-range
        // slice are ignored; with the default maximum of 1376, 3000 bytes go out as 1376, 1376 and
        // 248.
        if( src != null && buffer != null && byteCount > 0 && offset > -1 && byteCount+offset <= buffer.length ){
            byte[] block;

            while( byteCount > BYTE_COUNT_MAX ){

                block = new byte[BYTE_COUNT_MAX];

                System.arraycopy(buffer, offset, block, 0, BYTE_COUNT_MAX);

                src.sendDatagram(block, 0, BYTE_COUNT_MAX);

                byteCount -= BYTE_COUNT_MAX;

                offset += BYTE_COUNT_MAX;
            }

            if( byteCount > 0 ){

                block = new byte[byteCount];

                System.arraycopy(buffer, offset, block, 0, byteCount);

                src.sendDatagram(block, 0, byteCount);
            }
        }
    }

    public void close() throws IOException{
        src.sendDatagram(new byte[0], 0, 0);
    }

    @Override
    public int read() throws IOException {
        return 0;
    }
}
