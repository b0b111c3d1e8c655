/*
 * Renders a chat conversation of ChatBody messages with BaseQuickAdapter. The layout for each
 * message is chosen from its msgType and from whether its sender id equals the stored student id.
 * The multi-type delegate maps each message to a type and each type to a layout. convert then
 * fills the shared views (sender name and avatar), the type-specific content and a time header.
 * The header shows on the first row and on any row not close enough in time to the row before it,
 * which convert reads from mList.
 */
package com.lordenor.padstudent.course.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.DateUtils;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ImVoiceView;
import com.zhangwuji.im.packets.ChatBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatBody, BaseViewHolder> {

    /**
     * View-type ids returned by the delegate and paired with layouts in the constructor's
     * registerItemType chain.
     */
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    private static final int TYPE_SEND_CORRECT = 5;
    private static final int TYPE_RECEIVE_CORRECT = 6;
    private static final int TYPE_SEND_FILE = 7;
    private static final int TYPE_RECEIVE_FILE = 8;
    private static final int TYPE_SEND_AUDIO = 9;
    private static final int TYPE_RECEIVE_AUDIO = 10;

    private static final int SEND_TEXT = R.layout.im_send_text;
    private static final int RECEIVED_TEXT = R.layout.im_received_text;

    private static final int SEND_PICTURE = R.layout.im_send_picture;
    private static final int RECEIVED_PICTURE = R.layout.im_received_picture;

    private static final int RECEIVED_CORRECT = R.layout.im_received_correct;

    private static final int SEND_VOICE = R.layout.im_send_voice;
    private static final int RECEIVED_VOICE = R.layout.im_received_voice;

    /**
     * Holds the list given to the constructor; convert reads the message before the current one
     * from it.
     */
    private List<ChatBody> mList=new ArrayList<>();

    public ChatAdapter(List<ChatBody> data) {
        super(data);
        mList=data;
        // 设置多type的代理类，通过传入的实体类判断类型
        setMultiTypeDelegate(new MultiTypeDelegate<ChatBody>() {
            @Override
            protected int getItemType(ChatBody chatBody) {
                // msgType 0 gives text, 1 gives image and 2 gives audio, each split into send or
                // receive by sender. 5 always gives the received question card. Example: msgType 1
                // from the student's own id gives TYPE_SEND_IMAGE. from must be non-null, or
                // equals throws NullPointerException.
                int type = chatBody.getMsgType();
                String from = chatBody.getFrom();
                switch (type) {
                    case 0:
                        return from.equals(SPUtils.getSPUtils().getStudentId())?TYPE_SEND_TEXT:TYPE_RECEIVE_TEXT;
                    case 1:
                        return from.equals(SPUtils.getSPUtils().getStudentId())?TYPE_SEND_IMAGE:TYPE_RECEIVE_IMAGE;
                    case 2:
                        return from.equals(SPUtils.getSPUtils().getStudentId())?TYPE_SEND_AUDIO:TYPE_RECEIVE_AUDIO;
                    case 5:
                        return TYPE_RECEIVE_CORRECT;
                }
                // Any other msgType is shown as a text row.
                return from.equals(SPUtils.getSPUtils().getStudentId())?TYPE_SEND_TEXT:TYPE_RECEIVE_TEXT;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_SEND_TEXT,SEND_TEXT)
                .registerItemType(TYPE_RECEIVE_TEXT,RECEIVED_TEXT)
                .registerItemType(TYPE_SEND_IMAGE,SEND_PICTURE)
                .registerItemType(TYPE_RECEIVE_IMAGE,RECEIVED_PICTURE)
                .registerItemType(TYPE_SEND_AUDIO,SEND_VOICE)
                .registerItemType(TYPE_RECEIVE_AUDIO,RECEIVED_VOICE)
                .registerItemType(TYPE_RECEIVE_CORRECT,RECEIVED_CORRECT);

    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBody body) {
        int type = body.getMsgType();
        String from = body.getFrom();
        // Taps on the voice, picture and content views are forwarded to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.ll_voice,R.id.iv_picture,R.id.ll_content);
        helper.setText(R.id.tv_userName,body.getFromNick());
        // The placeholder depends on who sent the message and is shown until the avatar loads.
        if (from.equals(SPUtils.getSPUtils().getStudentId())){
            Glide.with(mContext).load(body.getFromPhoto()).placeholder(R.mipmap.im_tea_default).into((ImageView) helper.getView(R.id.iv_userHead));
        }else {
            Glide.with(mContext).load(body.getFromPhoto()).placeholder(R.mipmap.im_stu_default).into((ImageView) helper.getView(R.id.iv_userHead));
        }
        switch (type) {
            // An unknown msgType falls to text, matching the delegate's default, so its layout is
            // a text layout.
            case 0:
            default:
                helper.setText(R.id.tv_content,body.getContent());
                break;
            case 1:
                Glide.with(mContext).load(body.getContent()).into((ImageView) helper.getView(R.id.iv_picture));
                break;
            case 2:
                ((ImVoiceView)helper.getView(R.id.iv_voice)).setUrl(body.getContent());
                // The length is written only when it is positive. For example, 12 is shown as
                // 12''.
                if (body.getExtras()!=null&&body.getExtras().getaTimeLength()>0)
                helper.setText(R.id.tv_voice,body.getExtras().getaTimeLength()+"''");
                break;
            case 5:
                // A non-empty question number is shown in brackets. For example, "7" is shown as
                // 编号[7].
                if (body.getExtras()!=null&&!TextUtils.isEmpty(body.getExtras().getQuestionNum()))
                helper.setText(R.id.tv_correct,"编号["+body.getExtras().getQuestionNum()+"]");
                break;
        }
        // With no createTime, tv_time keeps the state the layout or an earlier bind left it in.
        if (body.getCreateTime()!=null){
            if (helper.getAdapterPosition() == 0) {
                //第一条要显示日期
                helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(body.getCreateTime())));
                // In setGone the flag means visible: true shows the view, and false sets it to
                // GONE.
                helper.setGone(R.id.tv_time,true);
            } else {
                //与上一条时间相近则隐藏时间
                ChatBody preChatBody = mList.get(helper.getAdapterPosition()  - 1);
                if (preChatBody != null && DateUtils.isCloseEnough(body.getCreateTime(),  preChatBody.getCreateTime())) {
                    helper.setGone(R.id.tv_time,false);
                } else {
                    helper.setText(R.id.tv_time, DateUtils.getTimestampString(new Date(body.getCreateTime())));
                    helper.setGone(R.id.tv_time,true);
                }
            }
        }

    }
}
