/*
 * Room detail returned by getRoomAndroid; its int flags read 0 when unset, and playBackList holds
 * the room's recordings as CreateTimeBean items.
 */
package com.lordenor.padstudent.live.bean;

import java.util.List;

public class LiveBean {

    public String roomId;
    public String liveTitle;
    public String teacherName;
    public String startTime;
    public String endTime;
    public String day;
    public String studentUrl;
    public String studentCode;
    public int liveState;
    public int isLong;
    public int playback;
    public int isAppoint;
    public int liveType;
    public List<CreateTimeBean> playBackList;
    public String teacherId;
}
