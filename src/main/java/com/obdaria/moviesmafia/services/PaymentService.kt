/*
 * Runs a five-minute countdown and publishes the remaining time to ShopUtils.messageEvents once
 * per second as text. doWork only posts the timer start to the main looper and reports success, so
 * the countdown outlives the work.
 */
package com.obdaria.moviesmafia.services

import ads.ShopUtils
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.lib.kotlin.AppUtils
import java.util.concurrent.TimeUnit

class PaymentService(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    val timer by lazy { PaymentTimer() }
    override fun doWork(): Result {
        // The lazy timer is first touched inside this block, so it is created and runs on the main
        // thread; the worker's own thread has no looper.
        Handler(Looper.getMainLooper()).post { timer.start() }
        return Result.success()
    }

    class PaymentTimer : CountDownTimer(300000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // For 185000 ms this gives 3 minutes and 185 − 180 = 5 seconds, so the text is "3
            // min:5 sec". Seconds are not zero-padded.
            val text = String.format(
                "%d min:%d sec", TimeUnit.MILLISECONDS.toMinutes(
                    millisUntilFinished
                ),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(
                            TimeUnit.MILLISECONDS
                                .toMinutes(millisUntilFinished)
                        )
            )
            ShopUtils.messageEvents.value = text
        }

        override fun onFinish() {
            AppUtils.error("jobStatus", "finished")
        }
    }
}
