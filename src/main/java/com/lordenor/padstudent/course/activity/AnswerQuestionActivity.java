/*
 * Student-side question chat screen with two panes. The left pane lists conversations, one per
 * teacher, restored from and saved to SPUtils as JSON. The right pane shows the messages of the
 * selected teacher. Incoming IM events arrive through EventBus in getMessage, which updates both
 * panes. Outgoing text, picture and audio messages become ChatBody objects, sent as
 * COMMAND_CHAT_REQ packets through HomePageActivity.mManager; pictures and audio are uploaded by
 * the presenter first and sent from showView. Every change of conversation goes through
 * selectTeacher, which sets teacherId, pos and page and then requests that teacher's history in
 * pages of ten.
 */
package com.lordenor.padstudent.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.course.adapter.ChatAdapter;
import com.lordenor.padstudent.course.adapter.ChatListAdapter;
import com.lordenor.padstudent.course.bean.EventBusImBean;
import com.lordenor.padstudent.course.bean.PostAudioBean;
import com.lordenor.padstudent.course.presenter.AnswerQuestionP;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.utils.ChatUiHelper;
import com.lordenor.padstudent.utils.FileSelectorManager;
import com.lordenor.padstudent.utils.SPUtils;
import com.lordenor.padstudent.widget.ImVoiceView;
import com.lordenor.padstudent.widget.RecordButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zhangwuji.im.TcpPacket;
import com.zhangwuji.im.packets.ChatBody;
import com.zhangwuji.im.packets.Command;
import com.zhangwuji.im.packets.HandShake2;
import com.zhangwuji.im.packets.MessageReqBody;
import com.zhangwuji.im.packets.MessageRespBody;
import com.zhangwuji.im.packets.UserMessageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own view for AnswerQuestionP, so upload results from the presenter come back
 * through showView with a request flag.
 */
public class AnswerQuestionActivity extends TeachPlatformMVPBaseActivity<IBaseView, AnswerQuestionP> implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private RecyclerView chatListRy;
    /**
     * Conversation entries backing teacherAdapter, each holding the latest ChatBody of one sender;
     * changes to it are persisted with setLastConversation.
     */
    private List<ChatBody> mList;
    private ChatListAdapter teacherAdapter;
    private RecyclerView rvChat;
    private ChatAdapter chatAdapter;
    /**
     * Messages of the selected conversation backing chatAdapter; a first-page history load
     * replaces its contents.
     */
    private List<ChatBody> chatBodyList;
    private SwipeRefreshLayout swpChat;
    private EditText editText;
    private RecordButton btnAudio;
    private TextView tv_send;
    private ImageView iv_voice, iv_emoji, iv_expand, igTeacher;
    private View hideView;
    private RelativeLayout bottom_layout;
    private LinearLayout llEmotion, llAdd, llVideo, llPhoto;
    private String name;
    private ImVoiceView voiceView;
    /**
     * Set while getMessage scans mList, telling whether the incoming message updated an existing
     * entry or must be appended as a new one.
     */
    private boolean hasRepeat;
    /**
     * pos is the index in mList of the selected conversation. page is the offset sent with history
     * requests: 0 for a fresh load, and the number of messages already shown for an older page.
     */
    private int pos, page;

    private ChatUiHelper mUiHelper;
    /**
     * Static, so the selected teacher and class outlive this activity instance. Incoming messages
     * are matched against teacherId, and outgoing messages and history requests are addressed with
     * it. groupId is the selected conversation's class: from the teacher picker, or from the
     * messages of a conversation selected in the list.
     */
    public static String teacherId;
    public static String groupId;
    /**
     * Request codes used to tell apart results in onActivityResult.
     */
    public static final int REQUEST_VIDEO = 1000;
    public static final int REQUEST_PHOTO = 1001;
    public static final int REQUEST_TEACHER = 1002;
    /**
     * Copied from the recorder callback and read only when the audio upload returns, so it belongs
     * to the most recent recording.
     */
    private int recordTime;//录音时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initChatUi because the helper binds the views that initView looks
        // up; the EventBus registration is undone in onDestroy.
        setContentView(R.layout.activity_answer_question);
        initView();
        initData();
        initChatUi();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        title = findViewById(R.id.answer_title_bar);
        back = findViewById(R.id.answer_back);
        chatListRy = findViewById(R.id.chat_list_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatListRy.setLayoutManager(layoutManager);
        Gson gson = new Gson();
        // When nothing parseable is stored, Gson yields null and an empty list is used instead, so
        // mList is never null after this point.
        mList = gson.fromJson(SPUtils.getSPUtils().getLastConversation(),
                new TypeToken<List<ChatBody>>() {
                }.getType());
        if (mList == null) {
            mList = new ArrayList<>();
        }
        teacherAdapter = new ChatListAdapter(R.layout.item_conversation, mList);
        teacherAdapter.setEmptyView(R.layout.item_list_empty, chatListRy);
        chatListRy.setAdapter(teacherAdapter);
        igTeacher = findViewById(R.id.answer_teacher);
        rvChat = findViewById(R.id.rvChat);
        swpChat = findViewById(R.id.swpChat);
        tv_send = findViewById(R.id.tv_send);
        iv_voice = findViewById(R.id.start_voice);
        iv_emoji = findViewById(R.id.iv_emoji);
        iv_expand = findViewById(R.id.iv_expand);
        editText = findViewById(R.id.edit);
        btnAudio = findViewById(R.id.btnAudio);
        hideView = findViewById(R.id.id_hideView);
        bottom_layout = findViewById(R.id.bottom_layout);
        llEmotion = findViewById(R.id.llEmotion);
        llAdd = findViewById(R.id.llAdd);
        llVideo = findViewById(R.id.llVideo);
        llPhoto = findViewById(R.id.llPhoto);

        chatBodyList = new ArrayList<>();
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvChat.setLayoutManager(chatLayoutManager);
        chatAdapter = new ChatAdapter(chatBodyList);
        rvChat.setAdapter(chatAdapter);
        chatAdapter.setEmptyView(R.layout.item_list_empty, rvChat);

        setListener();
        // With saved conversations, the first entry is opened at once, which also requests its
        // history.
        if (mList.size() > 0) {
            selectTeacher(0);
        }

    }

    /**
     * Runs on the main thread, so the adapters can be changed directly; the command string picks
     * how the JSON content is parsed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusImBean imBean) {
        String content = imBean.getContent();
        LogX.d(AnswerQuestionActivity.class.getSimpleName(), content);
        switch (imBean.getCommand()) {
            case "COMMAND_CHAT_REQ":
                hideView.setVisibility(View.GONE);
                MessageRespBody respBody = new Gson().fromJson(content, MessageRespBody.class);
                ChatBody data = respBody.getData();
                // Only messages from the open teacher enter the chat pane, and a message already
                // present by ChatBody equality is not added again.
                if (data.getFrom().equals(teacherId)) {
                    if (!chatAdapter.getData().contains(data)) {
                        chatAdapter.addData(data);
                        updateMsg();
                    }
                }
                if (mList != null) {
                    hasRepeat = false;
                    // For a matching sender the entry is replaced by the new message with one more
                    // unread. When the chat screen is current and the sender is the open teacher,
                    // the check below runs on every iteration and writes the message at pos with
                    // zero unread. Example: teacher B is selected at pos 1 and sends a message;
                    // after the last iteration, entry 1 holds the message with unread 0.
                    for (int j = 0; j < mList.size(); j++) {
                        if (data.getFrom().equals(mList.get(j).getFrom())) {
                            hasRepeat = true;
                            //不是当前聊天页面收到的消息
                            data.setRead(true);
                            data.setUnReadCount(mList.get(j).getUnReadCount() + 1);
                            mList.set(j, data);
                        }
                        if (ActivityCollectorUtil.isChatActivity(this) && data.getFrom().equals(teacherId)) {
                            hasRepeat = true;
                            //当前聊天页面收到的消息
                            data.setRead(false);
                            data.setUnReadCount(0);
                            mList.set(pos, data);
                        }

                    }
                    // A sender with no entry is appended with one unread message.
                    if (!hasRepeat) {
                        data.setUnReadCount(1);
                        data.setRead(true);
                        mList.add(data);
                        hasRepeat = false;
                    }
                }
                teacherAdapter.setNewData(mList);
                teacherAdapter.setEmptyView(R.layout.item_list_empty, chatListRy);
                // The adapter's data is saved so that the list survives the activity and is
                // restored by initView.
                SPUtils.getSPUtils().setLastConversation(new Gson().toJson(teacherAdapter.getData()));
                break;
            case "COMMAND_CHAT_RESP":
                // A reply to a sent message only scrolls the chat pane to its end.
                updateMsg();
                break;
            //历史消息包返回
            case "COMMAND_GET_MESSAGE_RESP":
                hideView.setVisibility(View.GONE);
                UserMessageData userData = new GsonBuilder().create().fromJson(content, UserMessageData.class);
                // Responses whose status is offlineMsg leave the chat pane as it is, but still
                // stop the refresh spinner below.
                if (!imBean.getImStatus().equals("offlineMsg")) {
                    // The response holds a map of message lists by user id; only the list under
                    // the current teacherId is used.
                    if (userData.getData() != null && userData.getData().getFriends() != null
                            && userData.getData().getFriends().get(teacherId) != null) {
                        // A first load replaces the pane and jumps to the newest message; a later
                        // page is inserted at the start, above what is already shown.
                        if (page == 0) {
                            chatBodyList.clear();
                            chatBodyList.addAll(userData.getData().getFriends().get(teacherId));
                            chatAdapter.setNewData(chatBodyList);
                            rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                        } else {
                            if (!chatAdapter.getData().contains(userData.getData().getFriends().get(teacherId))) {
                                chatAdapter.addData(0, userData.getData().getFriends().get(teacherId));
                                rvChat.smoothScrollToPosition(0);
                            }
                        }
                    } else {
                        // When the first load returns no messages of this teacher, the chat is
                        // emptied so no messages from the previously selected teacher stay on screen.
                        if (page == 0) {
                            chatAdapter.getData().clear();
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                }
                swpChat.setRefreshing(false);
                break;
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        igTeacher.setOnClickListener(this);
        llVideo.setOnClickListener(this);
        llPhoto.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        hideView.setOnClickListener(this);
        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectTeacher(position);
            }
        });
        swpChat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset equals the count already shown, e.g. 10 loaded messages request the
                // next ten older ones starting at offset 10.
                page = chatAdapter.getData().size();
                getLastMessageList();
            }
        });
        chatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A picture message stores its image address in content, which is handed to
                    // PictureActivity.
                    case R.id.iv_picture:
                        //打开新窗口查看图片
                        startActivity(new Intent(AnswerQuestionActivity.this, PictureActivity.class).putExtra("fileName", "查看图片").putExtra("file", chatAdapter.getData().get(position).getContent()));
                        break;
                    // A question card passes its questionId, and its questionType as correctState,
                    // to ImWebActivity.
                    case R.id.ll_content:
                        startActivity(new Intent(AnswerQuestionActivity.this, ImWebActivity.class)
                                .putExtra("questionId", chatAdapter.getData().get(position).getExtras().getQuestionId())
                                .putExtra("correctState", chatAdapter.getData().get(position).getExtras().getQuestionType()));
                        break;
                    case R.id.ll_voice:
                        // The view is kept in a field so that selectTeacher can stop its playback
                        // when the conversation changes. Messages from the student's own id play
                        // with direction 1 and the right-side animation; all others use direction
                        // 0 and the left side.
                        voiceView = (ImVoiceView) chatAdapter.getViewByPosition(rvChat, position, R.id.iv_voice);
                        if (voiceView != null) {
                            if (chatAdapter.getData().get(position).getFrom().equals(SPUtils.getSPUtils().getStudentId())) {
                                voiceView.setDirection(1);
                                voiceView.setBackgroundResource(R.drawable.im_voice_anim_right);
                            } else {
                                voiceView.setDirection(0);
                                voiceView.setBackgroundResource(R.drawable.im_voice_anim_left);
                            }
                            voiceView.startMediaPlayer();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Switching conversations clears every selection flag, stops voice playback and marks the
     * chosen entry read and selected. It then saves the list, updates teacherId, groupId, pos and
     * page, and loads the newest page of history.
     */
    private void selectTeacher(int pos) {
        for (ChatBody body : mList) {
            body.setSelect(false);
        }
        if (voiceView != null) voiceView.stopMediaPlayer();
        hideView.setVisibility(View.GONE);
        // The global unread total drops by this entry's count before that count is zeroed, e.g. a
        // total of 5 with 2 here leaves 3.
        SPUtils.getSPUtils().setUnReadCount(SPUtils.getSPUtils().getUnReadCount() - mList.get(pos).getUnReadCount());
        LogX.d(AnswerQuestionActivity.class.getSimpleName(), "unreadCount = " + SPUtils.getSPUtils().getUnReadCount());
        mList.get(pos).setRead(false);
        mList.get(pos).setSelect(true);
        mList.get(pos).setUnReadCount(0);
        SPUtils.getSPUtils().setLastConversation(new Gson().toJson(mList));
        teacherAdapter.setNewData(mList);
        // Another teacher's conversation takes its own class, the one its messages carry (none
        // when they carry none), never the class of the teacher selected before.
        if (!mList.get(pos).getFrom().equals(teacherId)) {
            groupId = mList.get(pos).getExtras() == null ? null : mList.get(pos).getExtras().getClassId();
        }
        teacherId = mList.get(pos).getFrom();
        this.pos = pos;
        page = 0;
        getLastMessageList();//点击获取最近的消息列表
    }

    /**
     * The helper toggles the input, emoji, add and audio panels from the bound buttons.
     */
    private void initChatUi() {
        mUiHelper = ChatUiHelper.with(this);
        mUiHelper.bindEditText(editText)
                .bindToSendButton(tv_send)
                .bindBottomLayout(bottom_layout)
                .bindEmojiLayout(llEmotion)
                .bindAddLayout(llAdd)
                .bindToAddButton(iv_expand)
                .bindToEmojiButton(iv_emoji)
                .bindAudioBtn(btnAudio)
                .bindAudioIv(iv_voice)
                .bindEmojiData();
        // 布局变矮（如弹出键盘）时滚动到最后一条消息
        rvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom than before means the list got shorter; the scroll is posted so
                // that it runs after the new layout is done.
                if (bottom < oldBottom) {
                    rvChat.post(new Runnable() {
                        @Override
                        public void run() {
                            if (chatAdapter.getItemCount() > 0) {
                                rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                            }
                        }
                    });
                }
            }

        });
        // Touching the chat list closes the panels and the keyboard; returning false lets the list
        // still scroll and handle item clicks.
        rvChat.setOnTouchListener((v, event) -> {
            mUiHelper.hideBottomLayout(false);
            mUiHelper.hideSoftInput();
            editText.clearFocus();
            iv_emoji.setImageResource(R.mipmap.emoji);
            return false;
        });
        btnAudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String audioPath, int time) {
                // The recording is uploaded as the multipart field "file"; the result comes back
                // through showView with POST_AUDIO_SUCCESS, where it is sent as a message.
                LogX.d("ljd---->", "录音结束回调");
                recordTime = time;
                File file = new File(audioPath);
                // No upload is made when the recorder left no file at the given path.
                if (file.exists()) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description speaking");
                    //接口
                    basePresenter.postAudio(SPUtils.getSPUtils().getToken(), description, part);
                }

            }
        });
    }

    /**
     * Scrolls to the newest message after a message has been added or acknowledged.
     */
    public void updateMsg() {
        rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
        chatAdapter.notifyItemChanged(chatAdapter.getData().size());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {

    }

    @Override
    protected AnswerQuestionP createPresenter() {
        return new AnswerQuestionP();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void showView(int requestFlag, Object data) {
        switch (requestFlag) {
            case ConstantCode.POST_AUDIO_SUCCESS:
            case ConstantCode.POST_PICTURE_SUCCESS:
                PostAudioBean audioBean = (PostAudioBean) data;
                sendPicOrAudio(requestFlag, audioBean);
                break;
        }
    }

    /**
     * Builds and sends a picture or audio message to the open teacher; msgType is 1 for a picture
     * and 2 for audio, and audio also carries recordTime as its length.
     */
    private void sendPicOrAudio(int requestFlag, PostAudioBean audioBean) {
        ChatBody body = new ChatBody()
                .setFrom(SPUtils.getSPUtils().getStudentId())
                .setTo(teacherId)
                .setChatType(2)
                .setFromNick(SPUtils.getSPUtils().getUserName())
                .setFromPhoto(SPUtils.getSPUtils().getHeaderImage())
                .setCreateTime(System.currentTimeMillis())
                .setContent(audioBean.getHttpUrl());
        ChatBody.Extras extras = new ChatBody.Extras();
        // groupId, the selected conversation's class, travels with every outgoing message as its
        // class id.
        extras.setClassId(groupId);
        body.setExtras(extras);
        // 6285：图片，6283：音频
        if (requestFlag == ConstantCode.POST_PICTURE_SUCCESS)
            body.setMsgType(1);
        else if (requestFlag == ConstantCode.POST_AUDIO_SUCCESS) {
            body.setMsgType(2);
            extras.setaTimeLength(recordTime);//音频长度时间
        }
        // The message bytes are wrapped in a COMMAND_CHAT_REQ packet and sent as a HandShake2
        // through the connection manager held by HomePageActivity.
        TcpPacket tcpPacket = new TcpPacket(Command.COMMAND_CHAT_REQ, body.toByte());
        HomePageActivity.mManager.send(new HandShake2(tcpPacket));
        // The sent message is shown in the chat pane right away, unless an equal one is already
        // there.
        if (!chatAdapter.getData().contains(body)) {
            chatAdapter.addData(body);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_back:
                finish();
                break;
            case R.id.answer_teacher:
                // The chosen teacher returns through onActivityResult with REQUEST_TEACHER.
                startActivityForResult(new Intent(AnswerQuestionActivity.this, TeacherActivity.class), REQUEST_TEACHER);
                break;
            //选择图片
            case R.id.llPhoto:
                // The chosen photo returns through onActivityResult with REQUEST_PHOTO, where it
                // is uploaded.
                FileSelectorManager.getInstance().getPhotoForActivity(this, 1, 1, REQUEST_PHOTO);
                break;
            case R.id.llVideo:
                ToastUtils.showShort("视频上传正在开发中.....");
                break;
            case R.id.tv_send:
                // Text messages use msgType 0 and take the edit box text as content; the box is
                // cleared and the keyboard hidden after sending.
                ChatBody body = new ChatBody()
                        .setFrom(SPUtils.getSPUtils().getStudentId())
                        .setTo(teacherId)
                        .setMsgType(0)
                        .setChatType(2)
                        .setFromNick(SPUtils.getSPUtils().getUserName())
                        .setFromPhoto(SPUtils.getSPUtils().getHeaderImage())
                        .setCreateTime(System.currentTimeMillis())
                        .setContent(editText.getText().toString());
                ChatBody.Extras extras = new ChatBody.Extras();
                extras.setClassId(groupId);
                body.setExtras(extras);
                TcpPacket tcpPacket = new TcpPacket(Command.COMMAND_CHAT_REQ, body.toByte());
                HomePageActivity.mManager.send(new HandShake2(tcpPacket));
                editText.setText("");
                mUiHelper.hideSoftInput();
                if (!chatAdapter.getData().contains(body)) {
                    chatAdapter.addData(body);
                }
                break;
        }
    }

    //获取最近的消息列表
    private void getLastMessageList() {
        // The spinner stays on until the history response stops it. The request asks for ten
        // messages of type 1, exchanged between teacherId and the student, starting at offset
        // page.
        swpChat.setRefreshing(true);
        MessageReqBody reqBody = new MessageReqBody();
        reqBody.setType(1);
        reqBody.setFromUserId(teacherId);
        reqBody.setOffset(page);
        reqBody.setCount(10);
        reqBody.setUserId(SPUtils.getSPUtils().getStudentId());
        TcpPacket tcpPacket = new TcpPacket(Command.COMMAND_GET_MESSAGE_REQ, reqBody.toByte());
        HomePageActivity.mManager.send(new HandShake2(tcpPacket));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return nothing and are ignored.
        if (resultCode == RESULT_OK) {
            //图片上传
            if (requestCode == REQUEST_PHOTO) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null) {
                    // Only the compressed path of the first selected item is uploaded.
                    File file = new File(localMedias.get(0).getCompressPath());
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "hello, this is description author picture");
                    //接口
                    basePresenter.postPicture(SPUtils.getSPUtils().getToken(), description, part);
                }
            } else if (requestCode == REQUEST_TEACHER) {
                // Because teacherId is set here before selectTeacher runs, selectTeacher sees the
                // same teacher and keeps the groupId that the picker just returned.
                teacherId = data.getExtras().getString("teacherId");
                groupId = data.getExtras().getString("groupId");
                String name = data.getExtras().getString("teacherName");
                String teacherPhoto = data.getExtras().getString("teacherPhoto");
                boolean isNew = true;
                if (mList != null && mList.size() > 0) {
                    // Looks for an existing conversation with the chosen teacher and opens it
                    // instead of adding a second entry.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getFrom().equals(teacherId)) {
                            isNew = false;
                            selectTeacher(i);
                            break;
                        }
                        isNew = true;
                    }
                }
                if (isNew) {
                    // The new conversation goes to the top as the only selected entry, with an
                    // empty placeholder message and no unread messages; selectTeacher then saves
                    // the list and shows that teacher's history.
                    for (ChatBody body : mList) {
                        body.setSelect(false);
                    }
                    pos = 0;
                    ChatBody body = new ChatBody();
                    body.setFrom(teacherId);
                    body.setFromNick(name);
                    body.setFromPhoto(teacherPhoto);
                    body.setRead(false);
                    body.setSelect(true);
                    body.setCreateTime(System.currentTimeMillis());
                    body.setMsgType(0);
                    body.setUnReadCount(0);
                    body.setContent("");
                    ChatBody.Extras extras = new ChatBody.Extras();
                    extras.setClassId(groupId);
                    body.setExtras(extras);
                    mList.add(0, body);
                    teacherAdapter.setNewData(mList);
                    teacherAdapter.setEmptyView(R.layout.item_list_empty, chatListRy);
                    // Since pos is set to 0 and the new entry sits at index 0, selecting it loads
                    // that teacher's history.
                    selectTeacher(0);
                }
            }
        }
    }
}
