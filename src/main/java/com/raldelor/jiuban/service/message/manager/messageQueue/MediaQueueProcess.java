/*
 * Declares an empty class with no fields or methods.
 */
package com.raldelor.jiuban.service.message.manager.messageQueue;

public class MediaQueueProcess {

}
