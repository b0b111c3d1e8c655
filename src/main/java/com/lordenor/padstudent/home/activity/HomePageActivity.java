package com.lordenor.padstudent.home.activity;

import com.lordenor.padstudent.constant.ConstantCode;
import com.lordenor.padstudent.constant.WebHost;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordenor.commonlib.mvpbase.IBaseView;
import com.lordenor.commonlib.mvpbase.TeachPlatformMVPBaseActivity;
import com.lordenor.commonlib.util.ActivityCollectorUtil;
import com.lordenor.commonlib.util.LogX;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.activity.AnswerQuestionActivity;
import com.lordenor.padstudent.course.activity.ErrorBookActivity;
import com.lordenor.padstudent.course.activity.FindBeforeClassVideoActivity;
import com.lordenor.padstudent.course.activity.MessageActivity;
import com.lordenor.padstudent.course.activity.MyCouserActivity;
import com.lordenor.padstudent.course.bean.CountResult;
import com.lordenor.padstudent.course.bean.EventBusImBean;
import com.lordenor.padstudent.home.presenter.HomePagePresenter;
import com.lordenor.padstudent.jiguang.MessageEvent;
import com.lordenor.padstudent.live.activity.MoreLiveActivity;
import com.lordenor.padstudent.live.activity.StayLiveActivity;
import com.lordenor.padstudent.live.bean.AttendLiveBean;
import com.lordenor.padstudent.live.bean.AttendLiveRequest;
import com.lordenor.padstudent.login.activity.LoginActivity;
import com.lordenor.padstudent.login.bean.LoginStudentInfoData;
import com.lordenor.padstudent.login.bean.StudentCourseData;
import com.lordenor.padstudent.login.bean.WrongQuestionData;
import com.lordenor.padstudent.personal.activity.HtlmLearningConditionActivity;
import com.lordenor.padstudent.personal.activity.PersonalCenterActivity;
import com.lordenor.padstudent.utils.DisplayUtil;
import com.lordenor.padstudent.utils.ProcotoShowUtils;
import com.lordenor.padstudent.utils.SPUtils;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.IPulseSendable;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.DefaultReconnectManager;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;
import com.zhangwuji.im.ImPacket;
import com.zhangwuji.im.TcpPacket;
import com.zhangwuji.im.packets.ChatBody;
import com.zhangwuji.im.packets.Command;
import com.zhangwuji.im.packets.HandShake2;
import com.zhangwuji.im.packets.LoginReqBody;
import com.zhangwuji.im.packets.MessageReqBody;
import com.zhangwuji.im.packets.MessageRespBody;
import com.zhangwuji.im.packets.OfflineBody;
import com.zhangwuji.im.packets.PulseBean;
import com.zhangwuji.im.packets.PulseReqBody;

import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends TeachPlatformMVPBaseActivity<IBaseView ,HomePagePresenter> {
    private static String TAG = HomePageActivity.class.getSimpleName();
    private WrongQuestionData wrongQuestionData;
    private ImageView header_image;
    private TextView sdudentName;
    private SharedPreferences sp;
    private String token, less, classId, className;
    private TextView courseClassname;
    private TextView courseContent;
    private TextView courceDate;
    private TextView courceWeekday;
    private TextView courceTimestage;
    private TextView sdudentPhoneNumber;
    private LoginStudentInfoData loginStudentInfoData;
    private TextView wrong;
    private TextView red_wrong;
    private View red_bg;
    private TextView tvTime;
    LinearLayout personalLinear;
    RelativeLayout liveMessage;
    RelativeLayout load_more_course;
    LinearLayout my_person_html;
    private RelativeLayout errorBookRel;
    private TextView count_money;
    private String id;
    private AttendLiveRequest attendLiveRequest;
    private TextView count_list;
    private List<AttendLiveBean> data_list;
    private View answer_count;
    private View answer_q;
    private TextView answer_count_text;
    private String ProcotoversionNum;
    private CountResult countResult;
    public int unreadCount = 1;
    private List<ChatBody> unreadList = new ArrayList<>();
    private TextView message_c;
    private LinearLayout message;
    private int message_count;
    private RelativeLayout to_message;
    private RelativeLayout shuati;
    public static final int MSG_ONE = 0x00001;
    private Thread timeThread;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ONE) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getNetTime();
                    }
                }).start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mian_activity);
        fullScreen(this);//全屏显示
        initView();
        initData();
        //注册
        EventBus.getDefault().register(this);
        timeThread = new TimeThread();
        timeThread.start();

        initService();
    }

    public void initData() {
        sp = getSharedPreferences("loginToken", 0);
        token = sp.getString("token", null);
        Log.d("SHX", "token " + token);
        basePresenter.getStayOnCourse(token);
        //请求错题数量
        basePresenter.getWrongQuestionCount(token);
        //直播
        basePresenter.getAttendLive(token);
        //获取未读消息数量
        basePresenter.getMessageCount(token);

        if (getIntent() != null) {
            ProcotoversionNum = getIntent().getStringExtra("ProcotoversionNum");
        }
        if (!TextUtils.isEmpty(ProcotoversionNum)) {
            ProcotoversionNum = ProcotoversionNum.replace(".", "");
            String educationWordVersion = SPUtils.getSPUtils().getEducationWordVersion();
            if (Integer.parseInt(ProcotoversionNum) > Integer.parseInt(educationWordVersion)) {

                ProcotoShowUtils.showProcotoDialog(mContext, ProcotoversionNum);
            }
        }


    }

    /**
     * 初始化Socket
     */
    private void initService() {
        //ip是服务器网址  port为端口
        mInfo = new ConnectionInfo(WebHost.chatHost, WebHost.chatPort);

        mOkOptions = new OkSocketOptions.Builder()
                .setReconnectionManager(new DefaultReconnectManager())
                .setWritePackageBytes(1024)
                .setReadPackageBytes(1024)
                .build();
        OkSocketOptions options;
        OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mOkOptions);
        builder.setHeaderProtocol(new IHeaderProtocol() {
            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                ByteBuffer bb = ByteBuffer.wrap(header);

                // 包头：版本号、标志位、可选的4字节同步序列号、命令字、4字节包体长度
                if (bb.get(0) != 1) {
                    return -1;
                }
                int index = 1;
                boolean syncFlag = ImPacket.decodeHasSynSeq(bb.get(index++));
                if (syncFlag) {
                    index += 4;
                }
                bb.get(index++);
                int bodylength = bb.getInt(index);
                return bodylength;
            }

            @Override
            public int getHeaderLength() {
                return 7;
            }
        });
        //构造OkSocketOptions对象: 在建造者中你可以构造出所有的配置参数,也可以copy一个当前IConnectionManager正在使用的参数
        options = builder.build();

        //调用OkSocket,开启这次连接的通道,拿到通道Manager
        mManager = OkSocket.open(mInfo).option(options);
        if (adapter == null) {
            adapter = new SocketActionAdapter() {

                @Override
                public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
                    EventBus.getDefault().post(new EventBusImBean("", "onSocketDisconnection", ""));
                    if (e != null) {
                        LogX.d("ljd---> onSocketDisconnection str = ", e.getMessage());
                    } else {
                        LogX.d("ljd---> onSocketDisconnection str = ", "正常断开");
                    }

                }

                @Override
                public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
                    LoginReqBody loginReqBody = new LoginReqBody(SPUtils.getSPUtils().getStudentId(), "123456");
                    byte[] loginByte = loginReqBody.toByte();
                    TcpPacket tcpPacket = new TcpPacket(Command.COMMAND_LOGIN_REQ, loginByte);
                    ISendable sendable = new HandShake2(tcpPacket);
                    mManager.send(sendable);
                    LogX.d("ljd---> onSocketConnectionSuccess str = ", "连接成功");

                }

                @Override
                public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
                    LogX.d("ljd---> onSocketConnectionFailed str = ", "连接失败");
                }

                /**
                 * socket接收消息的回调
                 * @param info
                 * @param action
                 * @param data
                 */
                @Override
                public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
                    super.onSocketReadResponse(context, info, action, data);
                    byte[] headerBytes = data.getHeadBytes();
                    byte cmd = ByteBuffer.wrap(headerBytes).get(2);

                    Command command = Command.valueOf(cmd);
                    byte[] bodyBytes = data.getBodyBytes();
                    String str = new String(bodyBytes, StandardCharsets.UTF_8);
                    LogX.d("ljd--> cmd = ", command.toString() + "onSocketReadResponse" + "  str == " + str);
                    switch (command.toString()) {
                        case "COMMAND_LOGIN_RESP":
                            isOfflineMsg = true;
                            MessageReqBody messageReqBody = new MessageReqBody();
                            messageReqBody.setType(0);
                            messageReqBody.setUserId(SPUtils.getSPUtils().getStudentId());
                            TcpPacket tcpPacket = new TcpPacket(Command.COMMAND_GET_MESSAGE_REQ, messageReqBody.toByte());
                            ISendable sendable = new HandShake2(tcpPacket);
                            mManager.send(sendable);
                            //心跳包
                            PulseBean pulseBean = new PulseBean("1");
                            TcpPacket pulseTcpPacket = new TcpPacket(Command.COMMAND_HEARTBEAT_REQ, pulseBean.toByte());
                            mManager.getPulseManager().setPulseSendable(new PulseReqBody(pulseTcpPacket)).pulse();
                            break;
                        case "COMMAND_HEARTBEAT_REQ":
                            mManager.getPulseManager().feed();
                            break;
                        case "COMMAND_CHAT_REQ":
                            MessageRespBody messageRespBody = new Gson().fromJson(str, MessageRespBody.class);
                            ChatBody chatBody = messageRespBody.getData();

                            if (!ActivityCollectorUtil.isChatActivity(HomePageActivity.this)){
                                unreadCount = 1;
                                answer_count.setVisibility(View.VISIBLE);
                                answer_count_text.setText("" + (SPUtils.getSPUtils().getUnReadCount() + unreadCount));
                                unreadList = new Gson().fromJson(SPUtils.getSPUtils().getLastConversation(), new TypeToken<List<ChatBody>>() {
                                }.getType());
                                if (unreadList == null) {
                                    unreadList = new ArrayList<>();
                                }
                                if (unreadList.size() > 0) {
                                    boolean found = false;
                                    for (int i = 0; i < unreadList.size(); i++) {
                                        ChatBody oldChatBody = unreadList.get(i);
                                        if (oldChatBody.getFrom().equals(chatBody.getFrom())) {
                                            chatBody.setRead(true);
                                            chatBody.setUnReadCount(oldChatBody.getUnReadCount() + 1);
                                            unreadList.set(i, chatBody);
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (!found) {
                                        chatBody.setUnReadCount(1);
                                        chatBody.setRead(true);
                                        unreadList.add(chatBody);
                                    }
                                } else {
                                    chatBody.setUnReadCount(1);
                                    chatBody.setRead(true);
                                    unreadList.add(chatBody);
                                }

                            }
                            //未读数累加：有答疑界面时只累加不属于当前答疑老师的消息，没有答疑界面时全部累加
                            if (ActivityCollectorUtil.isChatActivity(HomePageActivity.this)) {
                                if (!chatBody.getFrom().equals(AnswerQuestionActivity.teacherId)) {
                                    SPUtils.getSPUtils().setUnReadCount(SPUtils.getSPUtils().getUnReadCount() + unreadCount);
                                }
                            } else {
                                SPUtils.getSPUtils().setUnReadCount(SPUtils.getSPUtils().getUnReadCount() + unreadCount);
                            }

                            LogX.d(HomePageActivity.TAG, "unreadCount = " + SPUtils.getSPUtils().getUnReadCount());
                            SPUtils.getSPUtils().setLastConversation(new Gson().toJson(unreadList));

                            //sticky
                            EventBus.getDefault().postSticky(new EventBusImBean(command.toString(), "onSocketReadResponse", str));
                            break;
                        case "COMMAND_CHAT_RESP":
                            //消息回复确认
                            EventBus.getDefault().post(new EventBusImBean(command.toString(), "onSocketReadResponse", str));
                            break;
                        case "COMMAND_GET_MESSAGE_RESP":
                            if (isOfflineMsg) {
                                OfflineBody offlineBody = new OfflineBody(SPUtils.getSPUtils().getStudentId());
                                TcpPacket tcpPacket2 = new TcpPacket(Command.COMMAND_DELETE_OFFLINE_REQ, offlineBody.toByte());
                                ISendable sendable2 = new HandShake2(tcpPacket2);
                                mManager.send(sendable2);
                                //sticky
                                EventBus.getDefault().postSticky(new EventBusImBean(command.toString(), "offlineMsg", str));
                                isOfflineMsg = false;
                            } else {
                                EventBus.getDefault().post(new EventBusImBean(command.toString(), "onSocketReadResponse", str));
                            }
                            break;
                        case "COMMAND_DELETE_OFFLINE_RESP":
                            LogX.d("ljd------->", "COMMAND_DELETE_OFFLINE_RESP清空离线消息成功");
                            break;

                    }
                }

                /**
                 * socket写出数据的回调
                 * @param info
                 * @param data
                 */
                @Override
                public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
                    byte[] parse = data.parse();
                    String str = new String(parse, StandardCharsets.UTF_8);
                    LogX.d("ljd---> onSocketWriteResponse str = ", str);
                }

                @Override
                public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
                    byte[] pulseByte = data.parse();
                    String str = new String(pulseByte, StandardCharsets.UTF_8);
                    LogX.d("ljd---> onPulseSend str = ", str);
                }
            };
        }
        //注册socket行为监听器
        mManager.registerReceiver(adapter);

        //最后调用IConnectionManager的连接方法就可以了
        if (mManager == null) {
            return;
        }
        if (!mManager.isConnect()) {
            mManager.connect();
        }

    }

    @Override
    protected void onResume() {
        basePresenter.getCurrentLoginStudentinfo(token);
        basePresenter.getStayOnCourse(token);
        if (SPUtils.getSPUtils().getUnReadCount() > 0) {
            answer_count.setVisibility(View.VISIBLE);
            answer_count_text.setText("" + SPUtils.getSPUtils().getUnReadCount());
        } else {
            //隐藏
            answer_count.setVisibility(View.GONE);
        }
        super.onResume();
    }

    public void initView() {

        message_c = (TextView) findViewById(R.id.message_count);
        message = (LinearLayout) findViewById(R.id.message_lin);
        to_message = (RelativeLayout) findViewById(R.id.to_message);
        to_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        shuati = (RelativeLayout) findViewById(R.id.shuati);
        shuati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomePageActivity.this, "开发中敬请期待", Toast.LENGTH_SHORT).show();
            }
        });

        count_money = (TextView) findViewById(R.id.count_money);
        answer_count = findViewById(R.id.answer_count);
        answer_count_text = (TextView) findViewById(R.id.answer_count_text);
        if (SPUtils.getSPUtils().getUnReadCount() > 0) {
            answer_count.setVisibility(View.VISIBLE);
            answer_count_text.setText("" + SPUtils.getSPUtils().getUnReadCount());
        } else {
            //隐藏
            answer_count.setVisibility(View.GONE);
        }

        answer_q = findViewById(R.id.answer_q);
        answer_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoAnswer();
            }
        });
        header_image = (ImageView) findViewById(R.id.header_image);
        wrong = (TextView) findViewById(R.id.wrong_question);
        red_wrong = (TextView) findViewById(R.id.red_wrong_question);
        red_bg = findViewById(R.id.red_bg);
        tvTime = (TextView) findViewById(R.id.system_time);
        personalLinear = (LinearLayout) findViewById(R.id.personal_linear);
        personalLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPersonal();
            }
        });
        liveMessage = findViewById(R.id.live_message);
        //所有直播
        liveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMoreLive();
            }
        });
        load_more_course = findViewById(R.id.load_more_course);
        load_more_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCourse();
            }
        });
        errorBookRel = (RelativeLayout) findViewById(R.id.error_book_id);
        errorBookRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoErrorBookActivity();
            }
        });
        my_person_html = (LinearLayout) findViewById(R.id.my_person_html);
        my_person_html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPerson();
            }
        });
        courseClassname = (TextView) findViewById(R.id.course_classname);
        courseContent = (TextView) findViewById(R.id.course_content);
        courceDate = (TextView) findViewById(R.id.cource_date);
        courceWeekday = (TextView) findViewById(R.id.cource_weekday);
        courceTimestage = (TextView) findViewById(R.id.cource_timestage);
        sdudentName = (TextView) findViewById(R.id.sdudent_name);
        sdudentPhoneNumber = (TextView) findViewById(R.id.sdudent_phone_number);
        count_list = (TextView) findViewById(R.id.count_list);
        //预约的直播
        findViewById(R.id.stay_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLive();
            }
        });
        //下一节课的课前视频
        findViewById(R.id.next_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotofindBeforeClassVideo();
            }
        });


    }

    /**
     * 开启课前视频
     **/
    private void gotofindBeforeClassVideo() {
        Intent intent = new Intent(this, FindBeforeClassVideoActivity.class);
        intent.putExtra("less", less);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        SPUtils.getSPUtils().setClassId(classId);
        SPUtils.getSPUtils().setlessonId(less);
        if (less != null && !"".equals(less)) {
            if (classId != null && !"".equals(classId)) {
                startActivity(intent);
            }
        }
    }

    public void gotoAnswer() {
        Intent intent = new Intent(this, AnswerQuestionActivity.class);
        startActivity(intent);
    }

    /**
     * 打开个人信息
     **/
    public void gotoPersonal() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("currentuser", loginStudentInfoData);
        startActivityForResult(intent, 1001);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * 打开课程类表
     **/
    public void gotoCourse() {
        Intent intent = new Intent(this, MyCouserActivity.class);
        startActivity(intent);
    }

    /**
     * 打开所有直播
     **/
    public void gotoMoreLive() {
        Intent intent = new Intent(this, MoreLiveActivity.class);
        startActivity(intent);
    }

    /**
     * 打开错题本
     **/
    public void gotoErrorBookActivity() {
        Intent intent = new Intent(this, ErrorBookActivity.class);
        startActivity(intent);
    }

    /**
     * 打开直播
     **/
    public void gotoLive() {

        Intent intent = new Intent(this, StayLiveActivity.class);
        startActivity(intent);
    }

    /**
     * 打开学习状况
     **/
    public void gotoPerson() {
        SPUtils.getSPUtils().setScoreClassId("");
        Intent intent = new Intent(this, HtlmLearningConditionActivity.class);
        intent.putExtra("token", token);
        Log.d("SHX", "传给学情的classID：  " + classId);
        intent.putExtra("classId", classId);
        intent.putExtra("isNum", "1");
        startActivity(intent);
    }

    @Override
    public void showView(int id, Object data) {
        switch (id) {
            case ConstantCode.GET_LOGIN_STUDENT_INFO_SUCCESS:
                Log.d("SHX", " data " + data);
                if (data != null) {
                    loginStudentInfoData = (LoginStudentInfoData) data;
                    this.id = loginStudentInfoData.id;
                    Log.d("SHX", " data " + loginStudentInfoData.learningCurrencyCount);
                    if (loginStudentInfoData.learningCurrencyCount == null) {
                        count_money.setText("0");
                    } else {
                        count_money.setText("" + loginStudentInfoData.learningCurrencyCount);
                    }
                    String path = loginStudentInfoData.photo;
                    if (path == null) {
                        header_image.setImageResource(R.mipmap.hander2);
                    } else {
                        Uri uri = Uri.parse(path);
                        SPUtils.getSPUtils().setHeaderImage(path);
                        Glide.with(this).asBitmap().load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(false)).into(header_image);
                    }
                    Log.d("SHX", "loginStudentInfoData.name " + loginStudentInfoData.name);
                    HomePageActivity.StudentName = loginStudentInfoData.name;
                    sdudentName.setText(loginStudentInfoData.name);
                    sdudentPhoneNumber.setText(loginStudentInfoData.phone);
                }
                break;
            case ConstantCode.GET_LOGIN_STUDENT_INFO_ERROR:
                displayToast(data.toString());
                break;
            case ConstantCode.GET_STUDENT_NEWCOURSE_RECORD_SUCCESS:
                StudentCourseData studentCourseData = (StudentCourseData) data;
                if (data != null && data instanceof StudentCourseData) {
                    Log.d("SHX", "" + studentCourseData.classDate);
                    less = studentCourseData.lessonId;
                    SPUtils.getSPUtils().setlessonId(less);
                    classId = studentCourseData.classId;
                    className = "第" + studentCourseData.sortNo + "讲 " + studentCourseData.content;
                    courseClassname.setText((studentCourseData).className + "\n主讲: " + (studentCourseData).teacherName);

                    courseContent.setText("第" + studentCourseData.sortNo + "讲 " + studentCourseData.content);

                    try {
                        Date dd;
                        //注意格式需要与上面一致，不然会出现异常
                        dd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ").
                                parse(String.valueOf(((StudentCourseData) data).classDate));
                        //字符串 转 Date日期
                        Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(dd.toString());
                        //Date日期 转 字符串
                        String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        courceDate.setText(time);
                    } catch (ParseException e) {
                        Log.e(TAG, e.getMessage().toString());
                    }
                    courceWeekday.setText(getChineseWeekday(studentCourseData.week));
                    courceTimestage.setText(studentCourseData.classTime);

                }
                break;
            case ConstantCode.GET_STUDENT_NEWCOURSE_RECORD_NONE:
                courseContent.setText("没有待上课程!");
                courseClassname.setText("");
                courceDate.setText("");
                courceWeekday.setText("");
                courceTimestage.setText("");
                break;
            case ConstantCode.GET_STUDENT_NEWCOURSE_RECORD_ERROR:
                displayToast(data.toString());
                break;
            case 481:
                if (data != null) {
                    int wrong_question_count = (Integer) data;
                    Log.d("SHX", "wrong_question_count" + wrong_question_count);
                    if (wrong_question_count == 0) {
                        wrong.setText("暂无错题");
                        red_wrong.setVisibility(View.GONE);
                        red_bg.setVisibility(View.GONE);
                    } else {
                        red_bg.setVisibility(View.VISIBLE);
                        red_wrong.setVisibility(View.VISIBLE);
                        wrong.setText("共有" + wrong_question_count + "道错题");
                        red_wrong.setText("" + wrong_question_count);
                    }
                }
                break;
            /*获得预约直播*/
            case ConstantCode.GET_ATTEND_LIVE_SUCCESS:
                this.attendLiveRequest = (AttendLiveRequest) data;
                if (this.attendLiveRequest == null) {
                    Log.d("rongrongTEST", "对象是空!");
                } else if (this.attendLiveRequest.data == null) {
                    Log.d("rongrongTEST", "数据是空!");
                }
                if (this.attendLiveRequest != null && this.attendLiveRequest.data != null && this.attendLiveRequest.data.size() > 0) {
                    data_list = this.attendLiveRequest.data;
                    Log.d("data", data_list.size() + "");
                    count_list.setText(data_list.size() + "");

                } else {
                    count_list.setText(0 + "");
                }
                break;
            case ConstantCode.GET_MESSAGE_COUNT_SUCCESS:
                message_count = (int) data;
                if (message_count == 0) {
                    Log.d("SHX", "消息中心未读消息数量：" + message_count);
                    message.setVisibility(View.GONE);

                } else {
                    Log.d("SHX", "消息中心未读消息数量：" + message_count);
                    message.setVisibility(View.VISIBLE);
                    message_c.setText(message_count + "");
                }
                break;
            case ConstantCode.LOGIN_TIME_OUT:
                if (isFinishing()) break;
                displayToast(data.toString());
                SPUtils.getSPUtils().setIsCheck(false);
                startActivity(new Intent(this, LoginActivity.class));
                ActivityCollectorUtil.finishAllActivity();

                break;
            default:
                break;
        }
    }

    @Override
    protected HomePagePresenter createPresenter() {
        return new HomePagePresenter();
    }

    @Override
    protected IBaseView createView() {
        return this;
    }

    @Override
    public void netStateChange(boolean netState) {
        super.netStateChange(netState);
        if (!netState) {
            Toast.makeText(HomePageActivity.this, "您的网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            initData();
        }
    }

    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    //这里写发送信息的代码，用handler来发送。
                    android.os.Message msg = new android.os.Message();
                    msg.what = MSG_ONE;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    // onDestroy interrupts the clock: it ends with the screen.
                    return;
                }
            } while (true);
        }
    }

    private void getNetTime() {
        try {
            URL url = new URL(WebHost.timeHost);//百度网站
            URLConnection uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            long ld = uc.getDate(); //取得网站日期时间
            DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ld);
            final String format = formatter.format(calendar.getTime());
            //DAY_OF_WEEK 取值1到7，1为周日
            final int weekday = calendar.get(calendar.DAY_OF_WEEK);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String s = "";
                    if (weekday == 1) {
                        s = "周日";
                    } else if (weekday == 2) {
                        s = "周一";
                    } else if (weekday == 3) {
                        s = "周二";
                    } else if (weekday == 4) {
                        s = "周三";
                    } else if (weekday == 5) {
                        s = "周四";
                    } else if (weekday == 6) {
                        s = "周五";
                    } else if (weekday == 7) {
                        s = "周六";
                    }
                    tvTime.setText(format + " " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timeThread.interrupt();
        mManager.unRegisterReceiver(adapter);
        //解绑
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusReceive(MessageEvent messageEvent) {
        basePresenter.getMessageCount(token);
    }

    private String getChineseWeekday(String week) {
        return week;
    }

    //socket

    private ConnectionInfo mInfo;
    private OkSocketOptions mOkOptions;
    public static String StudentName;//登录用户名称
    public static IConnectionManager mManager;//连接manager
    private SocketActionAdapter adapter;
    private boolean isOfflineMsg;

}
