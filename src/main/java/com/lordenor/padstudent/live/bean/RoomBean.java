/*
 * One room in the filtered getAllLive list; along with the live fields it carries class and
 * teacher ids, and its type and sessionId are Strings.
 */
package com.lordenor.padstudent.live.bean;

public class RoomBean {

    public String roomId;
    public String liveTitle;
    public String startTime;
    public String endTime;
    public String teacherName;
    public String type;
    public String studentUrl;
    public String className;
    public String sessionId;
    public String day;
    public String studentCode;
    public Integer isLong;
    public Integer playback;
    public Integer isAppoint;
    public Integer liveState;
    public Integer liveType;
    public String teacherId;
    public String classId;
}
