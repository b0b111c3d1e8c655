/*
 * A fragment that extends MyBaseFragment with no behavior of its own; it only defines two int
 * message-type codes, 1 for received and 2 for sent.
 */
package com.lordenor.padstudent.course.fragment;

import com.lordenor.commonlib.MyBaseFragment;

public class MyChatFragment extends MyBaseFragment {

    public static final int MESSAGE_TYPE_RECV_HOUSEINFOEXT_CALL = 1;
    public static final int MESSAGE_TYPE_SEND_HOUSEINFOEXT_CALL = 2;


}
