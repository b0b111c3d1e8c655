/*
 * Holds a msg and a status string, both public and set without checks.
 */
package com.lordenor.padstudent.personal.bean;

public class ChangePasswordData {
    public String msg;
    public String status;
}
