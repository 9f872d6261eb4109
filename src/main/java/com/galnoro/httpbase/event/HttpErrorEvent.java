package com.galnoro.httpbase.event;

/**
 * Error listener of a request: a network/HTTP failure or a body the parser could not read.
 */
public interface HttpErrorEvent {
    void onError(String errorMsg, String url, int actionId);
}
