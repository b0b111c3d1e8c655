/*
 * One playback recording of a room, as listed by getPlayBackAndroid and nested in
 * LiveBean.playBackList; sessionId is an int here but a String in RoomBean.
 */
package com.lordenor.padstudent.live.bean;

public class CreateTimeBean {

        public String roomId;
        public String createTime;
        public String studentCode;
        public String token;
        public int sessionId;
        public String palybackName;
        public String playbackSize;
        public String playbackLength;
        public String playbackUrl;
        public String videoId;
        public String playbackQR;
    }
