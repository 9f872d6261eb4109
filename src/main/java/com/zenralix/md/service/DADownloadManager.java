/*
 * Forwards download interception and provider wrapping to a doubleagent DownloadService2, and lets
 * callers observe downloads by subclassing DownloadObserver. Each observer owns one transport stub
 * created in its constructor; register and unregister hand that transport to the service, whose
 * callbacks it relays to the observer's overridable methods.
 */
package com.zenralix.md.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.zenralix.doubleagent.service.DownloadService2;

public class DADownloadManager
{

    private DownloadService2 service;
    DADownloadManager(DownloadService2 service)
    {
        this.service = service;
    }
    public Intent interceptDownloadComplete(int userId, Intent isrc, ComponentName imsg)
    {
        return service.interceptDownloadComplete(userId, isrc, imsg);
    }
    public void unregisterDownloadObserver(DownloadObserver iDownloadStartListener)
    {
        service.unregisterDownloadObserver(iDownloadStartListener.getTransport());
    }
    public IBinder getWrappedProvider(IBinder downloadManager)
    {
        return service.getWrappedProvider(downloadManager);
    }
    public  void registerDownloadObserver(DownloadObserver iDownloadStartListener)
    {
        service.registerDownloadObserver(iDownloadStartListener.getTransport());
    }
    public static class DownloadObserver
    {
        private DownloadService2.DownloadListenerHandle transport;
        /**
         * The transport is made once per observer, so unregistering with the same observer passes
         * the service the same object it registered.
         */
        public DownloadObserver()
        {
            this.transport = new DownloadTransport();
        }

        public DownloadService2.DownloadListenerHandle getTransport()
        {
            return transport;
        }

        /**
         * Does nothing by default; subclasses override whichever of the three callbacks they need.
         */
        public void onDownLoadStart(int userId, long downloadId,String packageName, String uri)
        {
        };
        public void onDownLoadRemove(long... downloadId)
        {
        };
        public void onDownloadComplete(long downloadId)
        {
        };


        private class DownloadTransport extends DownloadService2.DownloadListenerStub
        {
            public void onDownloadStart(int userId, long downloadId, String packageName, String uri)
            {
                onDownLoadStart(userId,downloadId,packageName,uri);
            }

            public void onDownloadRemove(long... downloadIds)
            {
                onDownLoadRemove(downloadIds);
            }
            public void onDownloadComplete(long downloadId)
            {
                // Qualified with DownloadObserver.this because this method has the same name and
                // signature; an unqualified call would call itself and recurse without end.
                DownloadObserver.this.onDownloadComplete(downloadId);
            }
        }
    }
}
