/*
 * Application subclass that sets up reporting, HTTP DNS, the request manager, the file downloader
 * and the image cache once in onCreate, in that order, each receiving this Application as its
 * context.
 */
package com.galnoro;

import android.app.Application;

import com.android.http.RequestManager;
import com.galnoro.cache.ImageCache;
import com.galnoro.downloader.FileDownloader;
import com.galnoro.httpdns.HttpDnsHelper;
import com.galnoro.report.ReportHelp;

public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ReportHelp.init(this);
        HttpDnsHelper.initHttpDns(this);
        RequestManager.getInstance().init(this);
        FileDownloader.getInstance().init(this);
        ImageCache.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }



}
