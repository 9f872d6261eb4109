/*
 * Unchecked exception type that adds no fields, constructors or message of its own.
 */
package com.raldelor.jiuban.base.exception;

public class NotMainThreadException extends RuntimeException {
}
