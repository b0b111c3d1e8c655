/*
 * Holds msg, url and suffixName strings, all public and assigned without checks.
 */
package com.lordenor.padstudent.personal.bean;

public class HeaderBean {
    public String msg;
    public String url;
    public String suffixName;
}
