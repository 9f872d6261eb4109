/*
 * Declares listeners for version checks and download progress; the home check separates optional
 * from forced updates, and the settings check reports when no newer version exists.
 */
package com.raldelor.jiuban.logic.callback;

public interface UpdateCallback {

    public interface homeCheckResult{
        public void onNewVersionUpdate(String version,String updateContent);
        public void onForceUpdate(String version,String updateContent);
    }

    public interface settingCheckResult{
        public void onNewVersionUpdate(String version,String updateContent);
        public void onNoNewVersionUpdate();
    }

    public interface updateProgress{

        /**
         * Progress is keyed by url, and the failure carries the same url.
         */
        public void onUpdateProgress(String url,int progress);
        public void onUpdateComplete(String name);
        public void onUpdateProgressFailed(final String url);

    }
}
