/*
 * Forwards per-user, per-package notification state writes and reads to one NotificationService
 * supplied by the package-private constructor.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.NotificationService;

import java.util.Map;

public class DANotificationManager
{
    private NotificationService service;

    DANotificationManager(NotificationService service) {

        this.service = service;
    }

    public void setNotificationState(int userId, String packageName, int blocked)
    {
        service.setNotificationState(userId, packageName, blocked);
    }

    /**
     * Returns the service's map as is; onlyBlocked is passed through.
     */
    public Map<String, Integer> getNotificationState(int userId, boolean onlyBlocked)
    {
        return service.getNotificationState(userId, onlyBlocked);
    }
}
