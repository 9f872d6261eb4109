/*
 * Presents a job's identity and configuration, taken from a pair returned by the service, through
 * plain getters.
 */
package com.zenralix.md.service;

import android.os.PersistableBundle;
import android.util.Pair;

import com.zenralix.doubleagent.service.DAJobManager;

public class DAJobInfo
{
    private DAJobManager.JobId jobId;
    private DAJobManager.JobConfig jobConfig;

    private DAJobInfo(DAJobManager.JobId jobId, DAJobManager.JobConfig jobConfig)
    {
        this.jobId = jobId;
        this.jobConfig = jobConfig;
    }

    public int getVuid(){ return jobId.vuid; }
    public String getPackageName(){ return jobId.packageName; }
    public int getJobId(){ return jobId.jobId; }
    public int getRealId(){ return jobConfig.realId; }
    public String getClassName(){ return jobConfig.className; }
    public PersistableBundle getExtras(){ return jobConfig.extras; }
    /**
     * A null pair yields null; otherwise first supplies vuid, package name and job id, second the
     * real id, class name and extras, read at each getter call.
     */
    public static DAJobInfo create(Pair<DAJobManager.JobId, DAJobManager.JobConfig> pair)
    {
        if (pair == null)
            return null;

        return new DAJobInfo(pair.first, pair.second);
    }
}
