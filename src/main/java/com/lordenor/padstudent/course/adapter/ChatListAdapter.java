/*
 * Renders one row per conversation from a ChatBody: the sender's avatar and nickname, a formatted
 * time, a preview line chosen by msgType, and unread marks. The row layout comes from the
 * constructor.
 */
package com.lordenor.padstudent.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.utils.DateUtils;
import com.zhangwuji.im.packets.ChatBody;

import java.util.List;

public class ChatListAdapter extends BaseQuickAdapter<ChatBody, BaseViewHolder> {

    public ChatListAdapter(int layoutResId, List<ChatBody> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBody item) {
        Glide.with(mContext).load(item.getFromPhoto()).placeholder(R.mipmap.head).into((ImageView) helper.getView(R.id.im_avatar));
        helper.setText(R.id.tv_name,item.getFromNick());
        // setGone's flag means visible, so the indicator shows when isRead is true.
        helper.setGone(R.id.im_indicator,item.isRead());
        if (item.isSelect()){
            helper.setBackgroundRes(R.id.item_bg,R.drawable.gray_corner_background);
        }else {
            helper.setBackgroundRes(R.id.item_bg,R.drawable.white_corner_background);
        }
        helper.setText(R.id.tv_time, DateUtils.getInstance().timeStamp2Date(item.getCreateTime()));
        if (item.getUnReadCount()>0){
            // Counts below 99 are shown as the number and counts of 99 and above as "99+". For
            // example, 42 shows "42" and 120 shows "99+".
            helper.setText(R.id.tv_count, item.getUnReadCount()<99?(item.getUnReadCount()+""):"99+");
        }else {
            helper.setGone(R.id.tv_count,true);
        }
        // This call runs last, so isRead decides the final visibility of tv_count, overriding the
        // branch above.
        helper.setGone(R.id.tv_count,item.isRead());
        // Non-text messages show a bracketed label instead of their content. Unknown types show
        // their content as text, like type 0.
        switch (item.getMsgType()){
            case 0:
            default:
                helper.setText(R.id.tv_detail, item.getContent());
                break;
            case 2:
                helper.setText(R.id.tv_detail, "[语音]");
                break;
            case 1:
                helper.setText(R.id.tv_detail, "[图片]");
                break;
            case 5:
                helper.setText(R.id.tv_detail, "[试题]");
                break;
        }
    }
}
