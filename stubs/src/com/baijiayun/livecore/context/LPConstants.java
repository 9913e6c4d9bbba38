// Stand-in for the Baijiayun SDK (no registry serves it): the live-class constants the app uses.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType { Student, Teacher, Assistant, Visitor }

    public enum LPPPTShowWay { SHOW_FULL_SCREEN, SHOW_COVERED }

    public enum LPAspectRatio { Fit, Fill }

    public enum LPVideoViewType { SURFACE_VIEW, TEXTURE_VIEW }

    /** Kind of a chat message: plain text, a single expression, or an image. */
    public enum MessageType { Text, Emoji, Image }
}
