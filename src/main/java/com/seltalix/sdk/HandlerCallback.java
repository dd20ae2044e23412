/*
 * One-method callback that receives a result of type T.
 */
package com.seltalix.sdk;

public interface HandlerCallback<T> {
	void run(T t);
}
