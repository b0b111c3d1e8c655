package com.lordenor.padstudent.constant;

/**
 * web服务器具体地址
 */
public class WebHost {
    /**
     * 地址域名
     */
    public static final String teahHost=System.getProperty("padstudent.teahHost", "http://www.school-host.example:8778");
    public static final String fileHost=System.getProperty("padstudent.fileHost", "http://203.0.113.74:8774");
    /**
     * Each address below reads a system property, and keeps the given value when it is unset
     * (the start and the tests point them at the stand-in servers on 127.0.0.1).
     * imgHost: the file host that picture paths are appended to; chatHost/chatPort: the chat server;
     * timeHost: the home clock's time source.
     */
    public static final String imgHost=System.getProperty("padstudent.imgHost", "http://203.0.113.10:8774/");
    public static final String chatHost=System.getProperty("padstudent.chatHost", "203.0.113.10");
    public static final int chatPort=Integer.getInteger("padstudent.chatPort", 8888);
    public static final String timeHost=System.getProperty("padstudent.timeHost", "http://www.baidu.com");
    /**
     * Not final, so it can be reassigned at runtime. It ends with '/', so appended paths need no
     * leading slash.
     */
    public static String fileUpHost=System.getProperty("padstudent.fileUpHost", "http://school-host.example:8778/");

}
