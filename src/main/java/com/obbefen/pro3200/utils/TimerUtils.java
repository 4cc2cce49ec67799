/*
 * Shares one static java.util.Timer for delayed and repeating TimerTasks, and all of them run in
 * turn on that timer's single background thread. Each schedule call first purges cancelled tasks
 * and silently ignores a null task or a negative delay or period. ProTimerTask keeps sending one
 * command through a SingleNetManager while both are still reachable.
 */
package com.obbefen.pro3200.utils;

import androidx.annotation.NonNull;

import com.iom.sdk.core.SingleNetManager;
import com.iom.sdk.core.protocol.AbstractCommand;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {
    /**
     * Created on first use and set back to null by cancel().
     */
    private static Timer timer;
    private static Timer getTimer(){
        if (timer == null)
            timer = new Timer();
        return timer;
    }
    /**
     * Fixed-rate runs catch up after a late start, while schedule uses a fixed delay. A period of
     * 0 passes the check, but Timer throws IllegalArgumentException for it. A task that was
     * already scheduled or cancelled throws IllegalStateException.
     */
    public static void scheduleAtFixedRate(TimerTask timerTask,long delay,long period){
        purge();
        if (timerTask == null || delay<0 || period<0) return;
        getTimer().scheduleAtFixedRate(timerTask, delay, period);
    }

    public static void schedule(TimerTask timerTask,long delay,long period){
        purge();
        if (timerTask == null || delay<0 || period<0) return;
        getTimer().schedule(timerTask, delay, period);
    }
    public static void schedule(TimerTask timerTask,long delay){
        purge();
        if (timerTask == null || delay<0) return;
        getTimer().schedule(timerTask, delay);
    }


    /**
     * Also creates the Timer when none exists, so a call after cancel() starts a new timer thread.
     */
    public static void purge(){
        getTimer().purge();
    }
    /**
     * The cancelled Timer is dropped from the field, so a later schedule call starts a new
     * Timer.
     */
    public static void cancel(){
        getTimer().cancel();
        timer = null;
    }
    /**
     * Only the given task stops; the timer and its other tasks keep running.
     */
    public static void cancel(TimerTask timerTask){
        if (timerTask != null) {
            timerTask.cancel();
            purge();
        }
    }
    public static class ProTimerTask extends TimerTask{
        /**
         * Weak references keep the timer's hold on this task from keeping the manager or command
         * alive. Once either is collected, runs do nothing but the task stays scheduled.
         */
        private WeakReference<AbstractCommand> commandWeakReference;
        private WeakReference<SingleNetManager> managerWeakReference;
        public ProTimerTask(@NonNull SingleNetManager next,@NonNull AbstractCommand command){
            commandWeakReference = new WeakReference<AbstractCommand>(command);
            managerWeakReference = new WeakReference<SingleNetManager>(next);
        }
        @Override
        public void run() {
            if (managerWeakReference != null && commandWeakReference != null) {
                SingleNetManager singleNetManager = managerWeakReference.get();
                AbstractCommand command = commandWeakReference.get();
                if (singleNetManager != null && command != null)
                    singleNetManager.sendCommand(command);
            } else {
                // The fields become null only in cancel(), so this branch runs only after
                // cancellation has started.
                this.cancel();
                TimerUtils.purge();
            }
        }

        /**
         * Clears both references before the normal TimerTask cancel, so any later run finds
         * nothing to send.
         */
        @Override
        public boolean cancel() {
            if (managerWeakReference != null) {
                managerWeakReference.clear();
                managerWeakReference = null;
            }
            if (commandWeakReference != null) {
                commandWeakReference.clear();
                commandWeakReference = null;
            }
            return super.cancel();
        }
    }
}
