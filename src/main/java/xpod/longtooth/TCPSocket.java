/*
 * Runs one TCP connection as a queue-fed writer plus a reader, and reports events through three
 * abstract callbacks. connect opens the socket and submits an input task and an output task to
 * ThreadPool. send calls enqueue DataBlocks that the output task batches into socket writes, while
 * the input task hands each read to received. Both tasks loop while the shared connected flag is
 * true, and either one reaching the end of the stream calls close, which clears the flag and wakes
 * the writer. Subclasses hear of a close through disconnected from the output task, and of a
 * failed connect from connect itself.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.LinkedBlockingQueue;

abstract class TCPSocket implements SocketPort
{
	/**
	 * Negative reason codes for disconnected; the shown code passes only CONNECTION_FAILED,
	 * CLOSE_BY_PEER and CLOSE_BY_SELF.
	 */
	static final int SOCKET_CLOSED					= -65535;
	static final int SOCKET_CLOSE_BY_PEER			= -65534;
	static final int SOCKET_CLOSE_BY_SELF			= -65533;
	static final int SOCKET_CONNECTION_FAILED		= -65532;
	static final int SOCKET_CONNECTION_REFUSE		= -65531;
	static final int SOCKET_CONNECTION_TIMEOUT		= -65530;

	private Socket socket;
	private SocketAddress addr;
	private boolean connected;
	private boolean closed;
	/**
	 * Outgoing blocks waiting for the output task; cleared on each connect and close so blocks
	 * left from an earlier connection are dropped.
	 */
	private LinkedBlockingQueue<DataBlock> queue = new LinkedBlockingQueue<>();
	/**
	 * Running total that the output task adds to after each write.
	 */
	long count;

	private OutputTask output;
	private InputTask input;

	TCPSocket()
	{
		output = new OutputTask();
		input = new InputTask();
	}

	boolean isClosed()
	{
		return closed;
	}

	abstract void disconnected(int reason);
	abstract void connected();
	abstract void received(byte[] bb,int length);

	/**
	 * Reuses the last address given to connect; does nothing while a socket is still open, since
	 * connect acts only when socket is null.
	 */
	void reconnect()
	{
		SocketAddress k = addr;
		connect((InetSocketAddress)k);
	}

	private void connectLog(String fmt,String target,SocketAddress addr,Socket socket)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(fmt);sb.append(" ");sb.append(target);sb.append(":");
		if ( socket == null )
			sb.append("[socket is null],");
		else
			sb.append("[socket is "+socket+"],");
		if ( addr == null )
			sb.append("[addr is null]");
		else
			sb.append("[addr is "+addr.toString()+"]");

		System.out.println(sb.toString());
	}

	/**
	 * Blocks in socket.connect while holding this object's lock, so close and the other
	 * synchronized calls wait until the attempt finishes.
	 */
	synchronized void connect(SocketAddress addr)
	{
		if ( socket == null )
		{
			queue.clear();
			socket = new Socket();

			try
			{
				// Stored before connecting so reconnect can retry the same address even when this
				// attempt fails.
				this.addr = addr;
				socket.connect(addr);
				// Set before the tasks start because both of them loop only while connected is
				// true.
				connected = true;
				// Requires ThreadPool.init to have run; the output task calls connected() before
				// it writes anything.
				ThreadPool.submit(input);
				ThreadPool.submit(output);
			}
			catch (Throwable e)
			{
				// Any failure, including a runtime error, closes the half-open socket and nulls it
				// so a later connect or reconnect can try again.
				try { socket.close(); }
				catch (IOException e1) {}

				socket = null;
				disconnected(SOCKET_CONNECTION_FAILED);
			}
		}
	}

	/**
	 * Can be reached from either task or from outside; a second call only resets the flags, since
	 * socket is already null.
	 */
	synchronized void close()
	{
		connected = false;
		closed = true;

		if ( socket != null )
		{
			try
			{
				socket.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			queue.clear();
			// empty block wakes up the output task waiting on the queue
			queue.add(new DataBlock(null,0,0));
			socket = null;
		}
	}

	/**
	 * Blocks are dropped without notice while not connected; the addr argument is ignored because
	 * the stream has a single peer.
	 */
	public void send(byte[] data,int offset,int len,SocketAddress addr)
	{
		try
		{
			if ( connected ) queue.put(new DataBlock(data,offset,len));
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	void send(DataBlock db)
	{
		try
		{
			if ( connected ) queue.put(db);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	private class InputTask implements Runnable
	{
		@Override
		public void run()
		{
			System.out.println(TCPSocket.this.getClass()+" input task start");

			byte[] bb;
			InputStream in;

			try
			{
				// A 64 KiB buffer reused for every read, so received must use or copy the bytes
				// before it returns.
				bb = new byte[65536];
				in = socket.getInputStream();
				while ( connected )
				{
					int len = -1;
					// A read error leaves len at -1, so it closes the socket just as end of stream
					// does.
					try
					{
						len = in.read(bb);
					}
					catch (Exception e) {}

					if ( len < 0 )
					{
						close();
						break;
					}

					received(bb,len);
				}
			}
			catch (Exception e)
			{
				close();

				e.printStackTrace();
			}

			System.out.println(TCPSocket.this.getClass()+" input task end");
		}
	}

	private class OutputTask implements Runnable
	{
		public void run()
		{
			int reason;

			try
			{
				// connected() runs on the output task before any write, and an exception from it
				// is ignored so the writer still starts.
				connected();
			}
			catch (Exception e)
			{
			}

			try
			{
				System.out.println(TCPSocket.this.getClass()+" output task start");

				OutputStream out = socket.getOutputStream();
				byte[] bb = new byte[10000];

				// The flag is checked again after each block, so the empty block queued by close
				// lets take return and the loop end.
				while ( connected )
				{
					try
					{
						DataBlock db = queue.take();
						int len = 0;
						int offset = db.getOffet();
						int avai = db.getLength();
						System.arraycopy(db.getBuffer(),offset,bb,len,avai);
						len += avai;

						// gather further queued blocks into one write
						while ( len < 8096 )
						{
							db = queue.poll();
							if ( db == null ) break;

							offset = db.getOffet();
							avai = db.getLength();
							System.arraycopy(db.getBuffer(),offset,bb,len,avai);
							len += avai;
						}

						// Example: three queued 3000-byte blocks give len 3000, 6000, then 9000,
						// which reaches 8096 and stops the gathering, so one 9000-byte write is
						// made.
						out.write(bb,0,len);
						count += avai;
					}
					catch (Exception e)
					{
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Closing here also covers a writer that could not get the output stream; disconnected
			// is then reported from this task.
			close();

			reason = connected ? SOCKET_CLOSE_BY_PEER : SOCKET_CLOSE_BY_SELF ;

			disconnected(reason);

			System.out.println(TCPSocket.this.getClass()+" output task end");
		}
	}
}
