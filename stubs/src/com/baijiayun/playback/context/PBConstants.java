// Stand-in for the Baijiayun SDK (no registry serves it): the playback constants the app uses.
package com.baijiayun.playback.context;

public class PBConstants {
    public enum LPUserType { Student, Teacher, Assistant, Visitor }

    /** Kind of a chat message: plain text, a single expression, or an image. */
    public enum MessageType { Text, Emoji, Image }
}
