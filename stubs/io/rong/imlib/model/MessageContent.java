// Stands in for Rong IMLib's io.rong.imlib.model.MessageContent: the base of the message kinds.
package io.rong.imlib.model;

public abstract class MessageContent {
}
