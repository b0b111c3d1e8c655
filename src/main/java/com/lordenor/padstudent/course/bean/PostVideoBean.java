/*
 * The same url and httpUrl pair as PostAudioBean, but without getters.
 */
package com.lordenor.padstudent.course.bean;

public class PostVideoBean {

    public String url;
    public String httpUrl;

}
