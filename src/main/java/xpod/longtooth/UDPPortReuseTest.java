/*
 * Binds a broadcast-enabled UDP socket on port 12345 with address reuse and receives datagrams
 * forever, discarding them.
 */
package xpod.longtooth;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;

public class UDPPortReuseTest
{
    public static void main(String[] args) throws SocketException
    {
        // Created unbound so SO_REUSEADDR can be set before bind, where it takes effect.
        DatagramSocket ss = new DatagramSocket((SocketAddress) null);
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(12345));
        ss.setBroadcast(true);

        byte[] bb = new byte[1400];
        DatagramPacket dp = new DatagramPacket(bb,bb.length);

        for (;;)
        {
            try
            {
                ss.receive(dp);
                // A fresh buffer also resets the packet length, which receive had shrunk to the
                // size of the last datagram.
                dp.setData(new byte[1400]);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }
}
