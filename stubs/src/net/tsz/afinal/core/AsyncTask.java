// Stand-in for the afinal library's AsyncTask: runs doInBackground on a worker thread and
// onPreExecute / onPostExecute on the main thread (through a Handler on the main looper).
package net.tsz.afinal.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncTask #" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs on the main thread before doInBackground.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on a worker thread with the parameters given to execute.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the main thread with the result of doInBackground.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Starts the task. When called on the main thread, onPreExecute runs before this returns;
     * otherwise it is posted to the main thread and the work starts after it.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // In this stub, onPreExecute always runs on the main thread; afinal's and Android's
        // AsyncTask run it on whichever thread calls execute.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onPreExecute();
            startWork(params);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPreExecute();
                    startWork(params);
                }
            });
        }
        // A second execute starts another run in this stub, while afinal's and Android's AsyncTask
        // throw IllegalStateException.
        return this;
    }

    private void startWork(final Params[] params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
