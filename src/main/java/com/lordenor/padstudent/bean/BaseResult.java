/*
 * Public, mutable holder for a response message and its code, both kept as strings.
 */
package com.lordenor.padstudent.bean;

/**
 * 基础bean
 */
public class BaseResult {
    public String msg;
    public String code;

}
