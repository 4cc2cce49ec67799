/*
 * Fixed-capacity ring buffer of objects shared between threads; put and pop run under one
 * ReentrantLock, and put on a full buffer discards the oldest item instead of blocking or growing.
 */
package xpod.longtooth;

import java.util.concurrent.locks.ReentrantLock;

class CachedQueue {

    ReentrantLock lock;
    Object[] Buffer;

    int QueueSize;
    int BufferSize;

    int QueueStartOffset;

    int LastItemProduced;


    CachedQueue() {
        this.init(256);
    }
    CachedQueue(int _bufferSize) {
        this.init(_bufferSize);
    }

    Object pop() {
        lock.lock();
        // An empty queue gives null, so a stored null item cannot be told apart from an empty
        // queue.
        if(QueueSize == 0){
            lock.unlock();
            return null;
        }

        Object flowFrameRequest = Buffer[QueueStartOffset];

        --QueueSize;

        ++QueueStartOffset;

        if( QueueStartOffset == BufferSize ){

            QueueStartOffset = 0;
        }

        lock.unlock();

        return flowFrameRequest;
    }

    void put( Object flowFrameRequest ) {

        lock.lock();

        // drop
        if(QueueSize == BufferSize){

            --QueueSize;

            ++QueueStartOffset;

            if( QueueStartOffset == BufferSize ){

                QueueStartOffset = 0;
            }
        }

        Buffer[ (QueueStartOffset + QueueSize) % BufferSize ] = flowFrameRequest;

        ++QueueSize;

        lock.unlock();

    }

    int size(){
        return QueueSize;
    }

    int capability(){
        return BufferSize - QueueSize;
    }

    void init( int bufferSize ) {
        this.lock = new ReentrantLock();

        this.BufferSize = bufferSize;

        this.Buffer = new Object[bufferSize];

        QueueSize = 0;

        QueueStartOffset = 0;
    }
}
