/*
 * BaseResult subtype carrying a DetailMessageBean, which wraps a MessageBean list.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class MessageBeanEntity extends BaseResult {

    public DetailMessageBean data;

}
