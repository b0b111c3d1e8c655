/*
 * Builds a chat input bar around an activity's views and keeps its modes in step: the text field
 * with its keyboard, voice mode where the hold-to-talk button replaces the field, and a bottom
 * layout that shows either the emoji panel or the add panel. Bind methods store the views and
 * attach listeners, and each returns the same helper for chaining. The listeners work through
 * showPanel, hideBottomLayout, showTextInput and updateSendButton, which keep the current mode in
 * the views' visibility rather than in flags. The field, both panels and the bottom layout must be
 * bound before the add, emoji or voice buttons are tapped, and bindEmojiData needs the emoji
 * layout already bound.
 */
package com.lordenor.padstudent.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.MyPageIndicator;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.adapter.EmojiAdapter;
import com.lordenor.padstudent.course.adapter.EmojiVpAdapter;
import com.lordenor.padstudent.course.bean.EmojiBean;
import com.lordenor.padstudent.widget.RecordButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入区：输入框、发送按钮、语音/文字切换、表情面板和"+"面板（都在底部布局里）与软键盘之间的切换。
 * 用法：ChatUiHelper.with(activity).bindEditText(..)...bindEmojiData()
 */
public class ChatUiHelper {

    /**
     * 表情面板：每页3行7列，最后一格是删除键（id为0）
     */
    private static final int EMOJI_COLUMNS = 7;
    /**
     * Twenty emojis per page: three rows of seven cells, minus the one cell kept for the delete
     * key.
     */
    private static final int EMOJI_PER_PAGE = 3 * EMOJI_COLUMNS - 1;
    /**
     * 表情的Unicode码点：U+1F600到U+1F64F（表情符号区）
     */
    private static final int EMOJI_FIRST = 0x1F600;
    /**
     * The range is inclusive at both ends, giving 80 emojis in all.
     */
    private static final int EMOJI_LAST = 0x1F64F;

    private final Activity mActivity;
    /**
     * Fetched once in the constructor and used by both hideSoftInput and showSoftInput.
     */
    private final InputMethodManager mInputManager;
    private EditText mEditText;
    private TextView mSendButton;
    private RelativeLayout mBottomLayout;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;
    private ImageView mAddButton;
    private ImageView mEmojiButton;
    private RecordButton mAudioButton;
    private ImageView mAudioIv;
    /**
     * 语音按钮原来的图标，回到文字输入时恢复
     */
    private Drawable mAudioIvDrawable;

    private ChatUiHelper(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 键盘弹出时布局变矮（聊天列表滚到最后一条），进入界面时不弹键盘
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Each call makes a separate helper with its own bound views, and the constructor already
     * changes the activity window's soft input mode.
     */
    public static ChatUiHelper with(Activity activity) {
        return new ChatUiHelper(activity);
    }

    /**
     * 输入框：点击时收起底部面板（键盘由输入框自己弹出）；有文字时显示发送按钮，没有时显示"+"按钮
     */
    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up of a tap closes an open panel; false is returned so the field
                // still handles the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP && isBottomLayoutShown()) {
                    hideBottomLayout(true);
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing, emoji insertion and deletion all switch
                // between the send and add buttons.
                updateSendButton();
            }
        });
        return this;
    }

    public ChatUiHelper bindToSendButton(TextView sendButton) {
        mSendButton = sendButton;
        // Sets the initial visibility from whatever text the field holds; with no field bound yet,
        // the send button is hidden.
        updateSendButton();
        return this;
    }

    /**
     * 底部布局（装表情面板和"+"面板），开始时收起
     */
    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        mBottomLayout.setVisibility(View.GONE);
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    /**
     * "+"按钮：打开/关闭"+"面板（关闭时回到键盘）
     */
    public ChatUiHelper bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        updateSendButton();
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the add panel is showing closes the bottom layout and brings
                // the keyboard back; otherwise the add panel opens, replacing an open emoji panel.
                if (isBottomLayoutShown() && mAddLayout.getVisibility() == View.VISIBLE) {
                    hideBottomLayout(true);
                } else {
                    showPanel(mAddLayout);
                }
            }
        });
        return this;
    }

    /**
     * 表情按钮：打开表情面板（按钮变成键盘图标），再点一次回到键盘
     */
    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        mEmojiButton = emojiButton;
        mEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBottomLayoutShown() && mEmojiLayout.getVisibility() == View.VISIBLE) {
                    hideBottomLayout(true);
                } else {
                    showPanel(mEmojiLayout);
                    // Set after showPanel, because showPanel resets this button to the emoji icon.
                    mEmojiButton.setImageResource(R.mipmap.im_keyboard);
                }
            }
        });
        return this;
    }

    /**
     * 按住说话按钮，文字输入时隐藏
     */
    public ChatUiHelper bindAudioBtn(RecordButton audioButton) {
        mAudioButton = audioButton;
        mAudioButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * 语音/文字切换按钮：语音时显示"按住说话"按钮并变成键盘图标，文字时显示输入框并弹出键盘
     */
    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        mAudioIv = audioIv;
        // Captured once at bind time; showTextInput restores it when leaving voice mode.
        mAudioIvDrawable = audioIv.getDrawable();
        mAudioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice mode is recognised only by the hold-to-talk button being visible, so that
                // visibility is the whole state of this toggle.
                if (mAudioButton.getVisibility() == View.VISIBLE) {
                    showTextInput();
                    showSoftInput();
                } else {
                    // Passing false closes any open panel without requesting the keyboard, which
                    // is then hidden explicitly before the field is removed.
                    hideBottomLayout(false);
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mAudioButton.setVisibility(View.VISIBLE);
                    mAudioIv.setImageResource(R.mipmap.im_keyboard);
                    // The field is now gone, so hasText is false: the send button hides and the
                    // add button shows even if text remains in the field.
                    updateSendButton();
                }
            }
        });
        return this;
    }

    /**
     * 把表情分页放进表情面板：每页一个表情网格，点表情插入到光标处，点删除键删掉光标前的一个字符
     */
    public ChatUiHelper bindEmojiData() {
        List<EmojiBean> emojis = new ArrayList<>();
        for (int code = EMOJI_FIRST; code <= EMOJI_LAST; code++) {
            emojis.add(new EmojiBean(code, code));
        }
        // Rounds up: 80 emojis at 20 per page gives (80 + 19) / 20 = 4 pages.
        int pageCount = (emojis.size() + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE;
        List<View> pages = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            // Copied into a new list because adding the delete cell to a subList view would insert
            // it into emojis itself and shift every later page; the last page takes indices 60 to
            // 79.
            final List<EmojiBean> pageData = new ArrayList<>(
                    emojis.subList(page * EMOJI_PER_PAGE, Math.min(emojis.size(), (page + 1) * EMOJI_PER_PAGE)));
            // Goes after the last emoji on every page, at position 20 of a full page, so 21 cells
            // fill three rows of seven.
            pageData.add(new EmojiBean(0, 0));
            RecyclerView grid = new RecyclerView(mActivity);
            grid.setLayoutManager(new GridLayoutManager(mActivity, EMOJI_COLUMNS));
            EmojiAdapter adapter = new EmojiAdapter(pageData, page, pageCount);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes this page's own pageData captured by the listener, so the
                    // same position maps to different emojis on different pages.
                    EmojiBean bean = pageData.get(position);
                    if (bean.getId() == 0) {
                        deleteBeforeCursor();
                    } else {
                        insertAtCursor(bean.getUnicodeInt());
                    }
                }
            });
            grid.setAdapter(adapter);
            pages.add(grid);
        }

        // One grid per page goes into the pager; each call of this method appends another pager
        // and indicator to the emoji layout.
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new EmojiVpAdapter(pages));
        mEmojiLayout.setOrientation(LinearLayout.VERTICAL);
        mEmojiLayout.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(160)));
        final MyPageIndicator indicator = new MyPageIndicator(mActivity);
        indicator.setPageCount(pageCount);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(20));
        mEmojiLayout.addView(indicator, indicatorParams);
        // Passes each newly selected page index to the indicator, which was given the page count
        // beforehand.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }
        });
        return this;
    }

    /**
     * 收起底部面板（表情按钮恢复成表情图标）
     *
     * @param showSoftInput 收起后是否弹出键盘
     */
    public void hideBottomLayout(boolean showSoftInput) {
        // Every view is null-checked here, so this can be called before the bottom layout or emoji
        // button is bound.
        if (mBottomLayout != null && mBottomLayout.getVisibility() != View.GONE) {
            mBottomLayout.setVisibility(View.GONE);
        }
        if (mEmojiButton != null) {
            // Restores the emoji icon that the emoji button swapped for the keyboard icon when its
            // panel opened.
            mEmojiButton.setImageResource(R.mipmap.emoji);
        }
        if (showSoftInput) {
            showSoftInput();
        }
    }

    public void hideSoftInput() {
        // The field's window token is preferred; without a field the activity's focused view
        // supplies it, and with neither nothing happens.
        View focus = mEditText != null ? mEditText : mActivity.getCurrentFocus();
        if (focus != null) {
            mInputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        // The field takes focus first, since the input method manager shows the keyboard for the
        // focused view.
        mEditText.requestFocus();
        mInputManager.showSoftInput(mEditText, 0);
    }

    private boolean isBottomLayoutShown() {
        // Checks only the outer layout; which panel is inside is checked separately by the button
        // listeners.
        return mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 打开底部布局并只显示panel（表情面板或"+"面板），收起键盘；在语音状态时回到文字输入
     */
    private void showPanel(LinearLayout panel) {
        hideSoftInput();
        // Opening a panel from voice mode switches back to the text field first, so a panel always
        // appears with the field visible.
        if (mAudioButton != null && mAudioButton.getVisibility() == View.VISIBLE) {
            showTextInput();
        }
        // Exactly one of the two panels stays visible inside the bottom layout; both must already
        // be bound since neither is null-checked.
        mEmojiLayout.setVisibility(panel == mEmojiLayout ? View.VISIBLE : View.GONE);
        mAddLayout.setVisibility(panel == mAddLayout ? View.VISIBLE : View.GONE);
        if (mEmojiButton != null) {
            mEmojiButton.setImageResource(R.mipmap.emoji);
        }
        mBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 从语音回到文字输入
     */
    private void showTextInput() {
        mAudioButton.setVisibility(View.GONE);
        mEditText.setVisibility(View.VISIBLE);
        if (mAudioIvDrawable != null) {
            mAudioIv.setImageDrawable(mAudioIvDrawable);
        }
        updateSendButton();
    }

    /**
     * 有文字（且在文字输入状态）时显示发送按钮、隐藏"+"按钮，否则相反
     */
    private void updateSendButton() {
        // trim makes a whitespace-only field count as empty, and a hidden field in voice mode
        // counts as empty whatever it holds.
        boolean hasText = mEditText != null && mEditText.getVisibility() == View.VISIBLE
                && mEditText.getText().toString().trim().length() > 0;
        if (mSendButton != null) {
            mSendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        }
        if (mAddButton != null) {
            mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    private void insertAtCursor(String text) {
        Editable editable = mEditText.getText();
        // With no cursor the positions are -1, clamped to 0 so the emoji lands at the start; a
        // reversed selection such as (5, 2) becomes start 2, end 5 and is replaced.
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    /**
     * 删除选中的文字，没有选中时删除光标前的一个字符（表情是一个码点，占两个char）
     */
    private void deleteBeforeCursor() {
        Editable editable = mEditText.getText();
        int start = Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        int end = Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd());
        // A negative position means the field has no cursor, and deletion then works from the end
        // of the text.
        if (start < 0) {
            start = end = editable.length();
        }
        if (start != end) {
            editable.delete(start, end);
        } else if (start > 0) {
            // Steps back one code point rather than one char: for "a" followed by an emoji, length
            // 3 with the cursor at 3, the start becomes 1 and both chars of the emoji are removed.
            editable.delete(Character.offsetByCodePoints(editable, start, -1), start);
        }
    }
}
