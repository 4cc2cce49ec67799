/*
 * Delivers fired events in order to one EventHandler on whatever thread runs it; fire only queues
 * them, and exceptions from the handler are printed without stopping the loop.
 */
package xpod.longtooth;

import java.util.concurrent.LinkedBlockingQueue;

class EventTask implements Runnable {

    EventHandler eh;

    LinkedBlockingQueue<EventEntry> q;

    boolean started;

    EventTask(EventHandler _eh) {
        this.eh = _eh;
        this.q = new LinkedBlockingQueue<EventEntry>();
    }

    void fire(int code, Object src, Arguments msg) {
        q.add(new EventEntry(code, src, msg));
    }

    EventHandler getEventHandler() {
        return this.eh;
    }

    /**
     * The -1 entry wakes a blocked take; run then clears anything still queued and exits, so code
     * -1 is reserved and firing it also stops the task.
     */
    void stop() {
        started = false;
        q.add(new EventEntry(-1, null, null));
    }

    public void run() {
        started = true;
        while (started) {
            try {
                EventEntry entry = q.take();
                if (entry.code == -1) {
                    started = false;
                    q.clear();
                    break;
                } else {
                    eh.onEvent(entry.code, entry.src, entry.msg);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    class EventEntry {
        int code;
        Object src;
        Arguments msg;
        EventEntry(int _code, Object _src, Arguments _msg) {
            code = _code; src = _src; msg = _msg;
        }
    }
}
