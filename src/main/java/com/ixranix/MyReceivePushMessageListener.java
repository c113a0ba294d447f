/*
 * Empty class with no fields or methods; it currently does nothing.
 */
package com.ixranix;

public class MyReceivePushMessageListener{
}
