/*
 * Declares an interface that has no methods of its own.
 */
package com.raldelor.jiuban.logic.callback;

public interface SpeechCallback {
}
