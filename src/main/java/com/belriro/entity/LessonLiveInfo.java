/*
 * Carries the live-room parameters for a live lesson; which room-id field is filled depends on the
 * live provider.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 直播课时的直播参数（lesson 的 liveParam）：多贝云用 roomId，百家云用 room_id
 */
public class LessonLiveInfo implements Serializable {
    private String roomId;
    private String room_id;
    private String token;

    public String getRoomId() {
        return roomId;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getToken() {
        return token;
    }
}
