/*
 * Writes formatted debug lines to standard output; debug prints at once, while print drains the
 * shared queue, which keeps at most 1000 entries and drops the oldest when full.
 */
package xpod.longtooth;

import java.text.SimpleDateFormat;
import java.util.Date;

class Debuger {

    static final CachedQueue queue = new CachedQueue(1000);

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");

    static void debug(Class cls, String method, String tpl, Object... msg){
        Bug bug = new Bug(cls, method, tpl, msg);
        System.out.println(bug.format());
    }

    static void print(){
        while(true){
            // Entries are cast to Bug, so only Bug objects may be put in the queue.
            Bug bug = (Bug)Debuger.queue.pop();
            if( bug == null ){
                break;
            }

            System.out.println( bug.format() );
        }
    }

    static class Bug{
        long time;
        Class cls;
        String method;
        String format;
        Object[] msgs;

        public Bug(Class cls, String method, String format, Object... msgs){
            this.cls = cls;
            this.method = method;
            this.format = format;
            this.msgs = msgs;
            this.time = System.currentTimeMillis();
        }

        String format(){
            String time;
            // SimpleDateFormat is not thread-safe, so the shared instance is used under its own
            // lock; the stamp is the time of formatting.
            synchronized (sdf) {
                time = sdf.format(new Date());
            }
            return new StringBuffer()
                    .append( time )
                    .append(" [DEBUG] ")
                    .append(cls)
                    .append(".")
                    .append(method)
                    .append(" - ")
                    .append( String.format(format, msgs) )
                    .toString();
        }
    }
}
