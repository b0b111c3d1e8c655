/*
 * Holds two URL strings, url and httpUrl, each with a getter and no setter.
 */
package com.lordenor.padstudent.course.bean;

public class PostAudioBean {

    public String url;
    public String httpUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getUrl() {
        return url;
    }

}
