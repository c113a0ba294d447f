// Stand-in for the RongCloud IMLib client (io.rong.imlib.model.MessageContent): base of message payloads.
package io.rong.imlib.model;

/**
 * Empty here, while the real class is Parcelable and declares encode().
 */
public abstract class MessageContent {
}
