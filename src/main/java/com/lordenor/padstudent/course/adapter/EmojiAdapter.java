/*
 * Fills each emoji cell of the item_emoji layout from an EmojiBean: an entry whose id is 0 becomes
 * the delete-key image, and any other entry shows getUnicodeInt() as the cell's text.
 */
package com.lordenor.padstudent.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.EmojiBean;

import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {
    public EmojiAdapter(List<EmojiBean> data, int pageIndex, int pageCount) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EmojiBean emojiBean) {
        // An id of 0 marks the delete entry rather than an emoji.
        if (emojiBean.getId() == 0) {
            baseViewHolder.setBackgroundRes(R.id.et_emoji, R.mipmap.im_emoji_delete);
        } else {
            baseViewHolder.setText(R.id.et_emoji, emojiBean.getUnicodeInt());
        }
    }
}
