/*
 * Sends and receives UDP datagrams on one socket through two threads. send calls queue DataBlocks
 * that carry their destination, the output thread sends them, and the input thread passes each
 * datagram to received with the sender's address. bind may be called again to replace the socket,
 * and the threads start only on the first call.
 */
package xpod.longtooth;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

abstract class UDPSocket implements SocketPort
{
	/**
	 * Volatile so both threads pick up the socket that a later bind puts in place.
	 */
	private volatile DatagramSocket socket;

	private LinkedBlockingQueue<DataBlock> queue = new LinkedBlockingQueue<>();
	private OutputThread out = new OutputThread();
	private InputThread in = new InputThread();

	void bind(InetSocketAddress addr) throws SocketException
	{
		if ( socket != null )
			socket.close();

		socket = new DatagramSocket(addr);
		socket.setBroadcast(true);
		if ( in.getState() == Thread.State.NEW )
			in.start();
		if ( out.getState() == Thread.State.NEW )
			out.start();
	}

	public void send(byte[] data, int offset, int len, SocketAddress addr)
	{
		send(new DataBlock(data,offset,len,addr));
	}

	void send(DataBlock db)
	{
		try
		{
			queue.put(db);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	abstract void received(byte[] bb,int length,SocketAddress addr);

	class OutputThread extends Thread
	{
		public void run()
		{
			for (;;)
			{
				try
				{
					for (;;)
					{
						DataBlock db = queue.take();
						DatagramPacket dp = new DatagramPacket(db.getBuffer(),db.getOffet(),db.getLength(),db.getSocketAddress());
						socket.send(dp);
					}
				}
				catch (Exception e)
				{
					// A failed send loses that block; the thread pauses 1 ms and then takes the
					// next one.
					try
					{
						Thread.sleep(1);
					}
					catch (InterruptedException e1) {}
				}
			}
		}
	}

	class InputThread extends Thread
	{
		public void run()
		{
			byte[] bb = new byte[1400];
			DatagramPacket dp = new DatagramPacket(bb,bb.length);

			for (;;)
			{
				try
				{
					for (;;)
					{
						socket.receive(dp);
						System.out.println("UDPSocket recv:"+dp.getSocketAddress()+","+dp.getLength());
						received(dp.getData(),dp.getLength(),dp.getSocketAddress());
						// Each datagram gets its own array, so received may keep the one it was
						// given; datagrams over 1400 bytes are truncated.
						dp.setData(new byte[1400]);
					}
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
}
