/*
 * One live session from the getAttendLive list; its Integer fields default to null when unset,
 * unlike the int fields of LiveBean, which default to 0.
 */
package com.lordenor.padstudent.live.bean;

public class AttendLiveBean {

        public String roomId;
        public String liveTitle;
        public String teacherName;
        public String startTime;
        public String endTime;
        public String day;
        public String studentUrl;
        public Integer liveState;
        public Integer isLong;
        public Integer playback;
        public Integer isAppoint;
        public Integer liveType;
        public String studentCode;
        public String className;
}
