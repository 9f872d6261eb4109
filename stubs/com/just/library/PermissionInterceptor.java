// Stand-in for AgentWeb's permission interceptor: asked before the web page gets a device
// permission (action "Location" for geolocation prompts, "Storage" before a download).
// Returning true intercepts: the request is refused / the download is not started.
package com.just.library;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
