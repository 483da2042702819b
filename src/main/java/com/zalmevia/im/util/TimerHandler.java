/*
 * Drives PeriodicTimer. Each message finishes the timer once the deadline has passed, or otherwise
 * ticks and schedules the next message. All of this runs under the timer's lock, so a stopped
 * timer gets no further callbacks.
 */
package com.zalmevia.im.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

final class TimerHandler extends Handler {
   final PeriodicTimer timer;

   TimerHandler(PeriodicTimer t) {
       timer = t;
   }

   @Override
   public final void handleMessage(Message msg) {
       synchronized (timer) {
           if (!(timer.stopped)) {
               final long rest = timer.deadline - SystemClock.elapsedRealtime();
               if (rest <= 0) {
                   timer.onFinish();
               } else if (rest < timer.tickInterval) {
                   sendMessageDelayed(obtainMessage(1), rest);
               } else {
                   long now = SystemClock.elapsedRealtime();
                   timer.onTick(rest);
                   // Subtracts onTick's run time from the interval, and if onTick overran, adds
                   // whole intervals: a 2300 ms call with 1000 ms ticks gives -1300, then -300,
                   // then 700.
                   long interval = now + timer.tickInterval - SystemClock.elapsedRealtime();
                   while (interval < 0L) {
                       interval += timer.tickInterval;
                   }

                   sendMessageDelayed(obtainMessage(1), interval);
               }
           }
       }
   }
}
