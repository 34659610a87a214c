// Stands in for Rong's io.rong.message.VoiceMessage: a voice message (only its kind is checked).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
}
