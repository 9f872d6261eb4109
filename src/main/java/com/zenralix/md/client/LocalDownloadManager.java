/*
 * Lets a caller watch and change how downloads are handled for a package by subclassing
 * DownloadFilter and registering it. registerDownloadFilter passes the filter's transport, not the
 * filter, to DownloadFilterBridge. The transport is an inner stub that forwards each bridge call
 * to the matching overridable method of its filter, whose defaults do nothing, return null or
 * return false.
 */
package com.zenralix.md.client;

import android.content.ContentValues;
import android.content.Context;

import com.zenralix.doubleagent.client.DownloadFilterBridge;

public class LocalDownloadManager {
    /**
     * The filter must not be null: getTransport is called on it before anything reaches the
     * bridge.
     */
    public static void registerDownloadFilter(String packageName, DownloadFilter filter) {
        DownloadFilterBridge.registerDownloadFilter(packageName, filter.getTransport());
    }

    @SuppressWarnings("unused")
    public static class DownloadFilter {
        /**
         * Non-static inner class, so each call reaches the override in the enclosing
         * DownloadFilter subclass.
         */
        private class DownloadFilterTransport extends DownloadFilterBridge.Stub {

            @Override
            public void notifyDownloadRequest(ContentValues values, long downloadId, String fileName) {
                DownloadFilter.this.notifyDownloadRequest(values, downloadId, fileName);
            }

            @Override
            public ContentValues convertContentValues(ContentValues contentValues, String key) {
                return DownloadFilter.this.convertContentValues(contentValues, key);
            }

            @Override
            public void notifyDownloadRemoved(long... id) {
                DownloadFilter.this.notifyDownloadRemoved(id);
            }

            @Override
            public void overrideQueryArgs(Object[] args, int size, int page) {
                DownloadFilter.this.overrideQueryArgs(args, size, page);
            }

            @Override
            public boolean interceptDownload(Context context, ContentValues values, long file) {
               return DownloadFilter.this.interceptDownload(context, values, file);
            }
        }

        /**
         * Built once per filter, so every getTransport call returns the same object.
         */
        private DownloadFilterTransport transport = new DownloadFilterTransport();

        public DownloadFilterBridge.Transport getTransport() {
            return transport;
        }

        public void notifyDownloadRequest(ContentValues values, long id, String fileName) {

        }

        /**
         * Default returns null, which the transport hands back to the bridge unchanged.
         */
        public ContentValues convertContentValues(ContentValues contentValues, String key) {
            return null;
        }

        /**
         * Varargs: the ids arrive as one long array, possibly empty.
         */
        public void notifyDownloadRemoved(long... id) {

        }

        public void overrideQueryArgs(Object[] args, int size, int page){

        }

        /**
         * Default false; the transport returns this boolean to the bridge as is.
         */
        public boolean interceptDownload(Context context, ContentValues values, long file) {
            return false;
        }
    }
}
