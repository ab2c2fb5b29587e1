/*
 * Starts loading locations off the UI thread by running RequestManager's getLocations with the
 * caller's tag inside an AsyncTask on the shared thread pool executor, which returns nothing.
 */
package com.bellavan.soe.data;

import android.os.AsyncTask;

import com.bellavan.soe.network.RequestManager;

public class DataManager {

    public static void getLocations (final String tag) {
        /*
         request in Async Thread in order to not block UI
         */
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                RequestManager.getInstance().getLocations(tag);
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
