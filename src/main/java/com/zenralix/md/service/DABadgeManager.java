/*
 * Forwards badge count reads and writes, launcher checks and a vuid setting to one BadgeService
 * supplied at construction, keeping no state and doing no checks of its own.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.BadgeService;

public class DABadgeManager
{
    private BadgeService service;

    public DABadgeManager(BadgeService service) {

        this.service = service;
    }

    /**
     * Only forwards vuid; whether later badge calls depend on it is decided by BadgeService.
     */
    public void setVuid(int vuid)
    {
        service.setVuid(vuid);
    }

    public int getBadgeSumCount()
    {
        return service.getBadgeSumCount();
    }

    public boolean isQQLanucher()
    {
        return service.isQQLauncher();
    }

    public int getBadgeCount(String packagename)
    {
        return service.getBadgeCount(packagename);
    }

    public boolean islenovoLauncher()
    {
        return service.isLenovoLauncher();
    }

    public void setPkgBadgeCount(String packagename,int count)
    {
        service.setPkgBadgeCount(packagename,count);
    }
}
