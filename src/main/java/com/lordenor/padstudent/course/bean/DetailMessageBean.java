/*
 * Wraps a list of MessageBean entries under the field message.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class DetailMessageBean {

    public List<MessageBean> message;

}
