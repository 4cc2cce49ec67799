/*
 * An InputStream fed by numbered blocks that arrive in windows of _limit slots. setData(index,
 * ...) stores each block once. When a window is full, it queues that window's blocks in index
 * order, clears the slots and moves _index on, calling load() to ask for more while the queue is
 * short. A zero-length block marks the end of the stream. getEmptyBlocks reports which slots of
 * the current window are still missing. read drains the queue and waits up to one second for data.
 * Subclasses supply complete(), called when the last block lands, and load(); both run under lock.
 */
package xpod.longtooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

abstract class LTStreamDataPacket extends InputStream {

	// field

	byte[][] _blocks = new byte[256][];

	/**
	 * A length of -1 marks an empty slot; 0 marks the end-of-stream block.
	 */
	int[] _block_lengths = new int[256];

	int[] _block_offsets= new int[256];

	boolean _last;

	int _last_size;

	int _limit;

	int _index;

	int _size;

	LinkedBlockingQueue<ByteBlock> _queue;
	
	int _queuesize;
	
	ByteBlock _temp;

	ReentrantLock lock = new ReentrantLock();
	
	boolean loading;

	// constructor

	LTStreamDataPacket(int limit) {
		// The mask keeps the window inside the 256 slots; for example, 300 becomes 44.
		_limit = limit & 0xff;
		_queue = new LinkedBlockingQueue<ByteBlock>();
		// When fewer than four windows' worth of blocks wait in the queue, a finished window may
		// trigger load().
		_queuesize = _limit * 4;
		for (int i = 0; i < 256; i++) {
			_block_lengths[i] = -1;
		}
	}

	// ----------

	int getIndex() {
		return _index;
	}

	/**
	 * Writes 1 into pblocks for each missing slot below the window size (or below _last_size once
	 * the end is known) and 0 elsewhere, and returns how many are missing. After the last block it
	 * returns 0 and leaves pblocks untouched.
	 */
	int getEmptyBlocks(byte[] pblocks) {
		if (_last)
			return 0;
		int limit = _limit;
		if (_last_size > 0)
			limit = _last_size;

		int len = 0;
		for (int i = 0; i < _limit; i++) {
			if (i < limit) {
				if (_block_lengths[i] == -1) {
					len++;
					pblocks[i] = 1;
				} else
					pblocks[i] = 0;
			} else {
				pblocks[i] = 0;
			}
		}
		return len;
	}

	/**
	 * Queues a block directly, outside the numbered window.
	 */
	void setData(byte[] buffer, int from, int len) {
		_queue.add(new ByteBlock(buffer, from, len));
	}

	int setData(int index, byte[] buffer, int from, int len) {
		// A negative length, or a slot that is already filled, is ignored and returns -1, so
		// duplicate blocks never count twice.
		if ((len > -1) && (_block_lengths[index] == -1)) {
			lock.lock();
			_blocks[index] = buffer;
			_block_offsets[index] = from;
			_block_lengths[index] = len;
			if (len == 0)
				_last_size = index + 1;
			_size++;
			// For example, with _limit 4, an empty block at index 2 sets _last_size to 3; once
			// slots 0..2 are filled, _last is set and complete() runs.
			if (_size == _last_size) {
				_last = true;
				this.complete();
			}
			
			int limit = _limit;
			if (_last_size > 0)
				limit = _last_size;

			try {
				// The window is flushed in index order; the end-of-stream block is queued with
				// length 0, and read returns -1 when it reaches that block.
				if (_size == limit) {
					for (int i = 0; i < limit; i++) {
						byte[] b = this._blocks[i];
						_queue.add(new ByteBlock(b, this._block_offsets[i], this._block_lengths[i]));
						this._blocks[i] = null;
						this._block_lengths[i] = -1;
					}
					if (!_last) {
						_index++;
						_size = 0;
						// loading stops another load() from starting while one is pending; a full
						// queue clears the flag without loading.
						if(!loading && _queue.size() < _queuesize) {
							loading = true;
							load();
						} else {
							loading = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lock.unlock();
			// After a flush this is 0, because _size was reset for the next window.
			return this._size;
		} else {
			return -1;
		}

	}

	int size() {
		return this._size;
	}

	boolean isLastPacket() {
		return this._last;
	}

	@Override
	public int read() throws IOException {
		byte[] buffer = new byte[1];
		int i;
		// A read of 0 bytes is retried, so this waits for a byte or for the end of stream.
		do {
			i = read(buffer);
		} while (i == 0);
		if (i > 0)
			return buffer[0] & 0xff;
		return -1;
	}
	
	void notifyRemoteLongToothOffline() {
		// A length -1 block makes read return 0 instead of ending the stream.
		_queue.add(new ByteBlock(null, 0, -1));
	}

	@Override
	public void close() throws IOException {
		// Queues a length 0 block, so later reads return -1.
		_queue.add(new ByteBlock(null, 0, 0));
	}

	@Override
	public int read(byte[] pb, int off, int cb) {
		ByteBlock bb;
		// _temp holds a block that an earlier call read only in part.
		if (_temp == null) {
			bb = _queue.poll();
			while(bb == null || bb.length() == 1400) {
				if(_limit < 255) {
					lock.lock();
					if(bb == null && !loading) {
						loading = true;
						load();
					}
					lock.unlock();
				}
				try {
					// Waits at most one second; a timeout returns 0, and read() then retries.
					bb = _queue.poll(1, TimeUnit.SECONDS);
					if(bb == null) {
						return 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bb.length() == 0) {
				return -1;
			} else if (bb.length() == -1 || bb.length() == 1400) {
				return 0;
			}
		} else {
			bb = _temp;
			_temp = null;
		}
		// bb.length() after this is what remains of the block; if anything remains, the block is
		// kept for the next call.
		int ret = bb.read(pb, off, cb);
		if (bb.length() > 0) {
			_temp = bb;
		}
		return ret;
	}

	abstract void complete();

	abstract void load();

}
