package com.lordenor.padstudent.constant;

/**
 * web服务器具体地址
 */
public class WebHost {
    /**
     * 地址域名
     */
    public static final String teahHost="http://www.school-host.example:8778";
    public static final String fileHost="http://203.0.113.74:8774";
    /**
     * Not final, so it can be reassigned at runtime. It ends with '/', so appended paths need no
     * leading slash.
     */
    public static String fileUpHost="http://school-host.example:8778/";

}
