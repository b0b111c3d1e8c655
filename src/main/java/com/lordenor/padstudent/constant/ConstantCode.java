/*
 * Holds int outcome flags, each a public static final literal, with no state or methods, so other
 * code can only compare against the values. Most flags come as a success/failure pair where
 * failure is success plus one, for example CHANGE_PASSWORD 360/361. Some break that pattern:
 * LOGIN_SUCCESS is 100 while LOGIN_ERROR is 1, GET_STUDENT_NEWCOURSE_RECORD adds a third value
 * NONE at 302, and PROCOTO puts its error below its success. Values are not unique across the
 * class. GET_ATTEND_LIVE_* and GET_PLAY_BACK_ANDROID_* both use 510, 511 and 512, so code that
 * sees only the number cannot tell which of the two it came from.
 */
package com.lordenor.padstudent.constant;

/**
 * 放置常量的类
 */

public class ConstantCode {
    /**
     * 登陆成功标志
     */
    public static final int LOGIN_SUCCESS=100;
    /**
     * 登陆用户错误标志
     */
    public static final int LOGIN_ERROR=1;
    /**
     * 登陆注册或用户错误标志
     */
    public static final int LOGIN_ID_ERROR=2;
    /**
     * 登陆注册或用户成功标志
     */
    public static final int LOGIN_ID_SUCCESS=110;
    /**
     * 修改密码成功标志
     */
    public static final int CHANGE_PASSWORD_SUCCESS=360;
    /**
     * 修改密码失败标志
     */
    public static final int CHANGE_PASSWORD_ERROR=361;
    /**
     * 密码登录超时标志
     */
    public static final int LOGIN_TIME_OUT=50008;
    /**
     * 编辑注册信息失败标志
     */
    public static final int EDIT_FORGET_ERROR=201;
    /**
     * 编辑注册信息成功标志
     */
    public static final int EDIT_FORGET_SUCCESS=200;

    /**
     * 手机验证码成功标志
     */
    public static final int GET_VERIFICATION_CODE_SUCCESS=202;
    /**
     * 手机验证码失败标志
     */
    public static final int GET_VERIFICATION_CODE_ERROR=203;
   /**
    * 所有学生信息成功标志
    */
    public static final int GET_ALLSTUDENT_SUCCESS=210;
    /**
     * 所有学生信息失败标志
     */
    public static final int GET_ALLSTUDENT_ERROR=211;
    /**
     * 获取最新上课记录成功标识
     */
    public static final int GET_STUDENT_NEWCOURSE_RECORD_SUCCESS=300;
    /**
     * 获取最新上课记录失败标识
     */
    public static final int GET_STUDENT_NEWCOURSE_RECORD_ERROR=301;
    /**
     * 获取最新上课记录无课程标识
     */
    public static final int GET_STUDENT_NEWCOURSE_RECORD_NONE=302;
    /**
     * 获取登陆的学生信息成功标识
     */
    public static final int GET_LOGIN_STUDENT_INFO_SUCCESS=330;
    /**
     * 获取登陆的学生信息失败标识
     */
    public static final int GET_LOGIN_STUDENT_INFO_ERROR=331;
    /**
     * 切换学生本身成功标识
     */
    public static final int SWITCH_STUDENT_ROLE_SUCCESS=350;
    /**
     * 切换学生本身失败标识
     */
    public static final int SWITCH_STUDENT_ROLE_ERROR=351;
    /**
     * 获取所有当前用户的学生那个信息成功标识
     */
    public static final int GET_ALL_STUDENT_SUCCESS=340;
    /**
     * 获取所有当前用户的学生信息失败标识
     */
    public static final int GET_ALL_STUDENT_ERROR=341;
    /**
     * 获取当前用户所有在开课程成功标识
     */
    public static final int GET_CURRENT_USER_STAY_ON_ALL_COURSE_SUCCESS=310;
    /**
     * 获取当前用户所有在开课程失败标识
     */
    public static final int GET_CURRENT_USER_STAY_ON_ALL_COURSE_ERROR=311;
    /**
     * 获取当前在开课程成功标识
     */
    public static final int GET_CURRENT_USER_STAY_ON_COURSE_SUCCESS=320;
    /**
     * 获取当前在开课程失败标识
     */
    public static final int GET_CURRENT_USER_STAY_ON_COURSE_ERROR=321;
    /**
     * 获取当前已报名的历史课程成功标识
     */
    public static final int GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_SUCCESS=410;
    /**
     * 获取当前已报名的历史课程失败标识
     */
    public static final int GET_CURRENT_USER_TAKEN_COURSE_ALL_COURSE_ERROR=411;
    /**
     * 获取已报名的当前季历史课程成功标识
     */
    public static final int GET_CURRENT_USER_TAKEN_COURSE_SUCCESS=420;
    /**
     * 获取已报名的当前季历史课程失败标识
     */
    public static final int GET_CURRENT_USER_TAKEN_COURSE_ERROR=421;
    /**
     * 获取某一季已报名的历史课程成功标识
     */
    public static final int GET_CURRENT_USER_HISTORYLIST_ALL_SUCCESS=440;
    /**
     * 获取某一季已报名的历史课程失败标识
     */
    public static final int GET_CURRENT_USER_HISTORYLIST_ALL_ERROR=441;
    /**
     * 获取某学期已报名的历史课程成功标识
     */
    public static final int GET_CURRENT_USER_HISTORYLIST_SUCCESS=430;
    /**
     * 获取某学期已报名的历史课程失败标识
     */
    public static final int GET_CURRENT_USER_HISTORYLIST_ERROR=431;
    /**
     * 获取学季信息成功标识
     */
    public static final int GET_CURRENT_USER_SEASON_SUCCESS=450;
    /**
     * 获取学季信息失败标识
     */
    public static final int GET_CURRENT_USER_SEASON_ERROR=451;
    /**
     * 获取某一课程详情信息成功标识
     */
    public static final int GET_CURRENT_COURSE_DETAIL_SUCCESS=460;
    /**
     * 获取某一课程详情信息失败标识
     */
    public static final int GET_CURRENT_COURSE_DETAIL_ERROR=461;
    /**
     * 获取某一课程内的试卷列表成功标识
     */
    public static final int GET_PAPER_LIST_SUCCESS=462;
    /**
     * 获取某一课程内的试卷列表失败标识
     */
    public static final int GET_PAPER_LIST_ERROR=463;
    /**
     * 获取某一课程云笔记列表成功标识
     */
    public static final int GET_CURRENT_COURSE_LIST_SUCCESS=470;
    /**
     * 获取某一课程云笔记列表失败标识
     */
    public static final int GET_CURRENT_COURSE_LIST_ERROR=471;
    /**
     * 获取某一错题详情成功标识
     */
    public static final int GET_WRONG_QUESTION_SUCCESS=481;
    /**
     * 获取某一错题详情失败标识
     */
    public static final int GET_WRONG_QUESTION_ERROR=482;
    /**
     * 获取错题纠正某一错题详情成功标识
     */
    public static final int GET_WRONG_QUESTION_DETAIL_SUCCESS=483;
    /**
     * 获取错题纠正某一错题详情失败标识
     */
    public static final int GET_WRONG_QUESTION_DETAIL_ERROR=484;
    /**
     * 获取错题纠正某一错题的提交成功标识
     */
    public static final int POST_WRONG_QUESTION_CORRECT_DETAIL_SUCCESS=485;
    /**
     * 获取错题纠正某一错题的提交失败标识
     */
    public static final int POST_WRONG_QUESTION_CORRECT_DETAIL_ERROR=486;
    /**
     * 获取获取当前出版社内的科目成功标识
     */
    public static final int GET_SUBJECT_ID_SUCCESS=487;
    /**
     * 获取获取当前出版社内的科目失败标识
     */
    public static final int GET_SUBJECT_ID_ERROR=488;
    /**
     * 获取错题纠正详情方法跳转成功标识
     */
    public static final int GET_NEXT_DETAIL_SUCCESS=489;
    /**
     * 获取错题纠正详情方法跳转失败标识
     */
    public static final int GET_NEXT_DETAIL_ERROR=490;
    /**
     * 获取老师详情成功标识
     */
    public static final int GET_TEACHER_DETAIL_SUCCESS=491;
    /**
     * 获取老师详情失败标识
     */
    public static final int GET_TEACHER_DETAIL_ERROR=492;
    /**
     * 获取某一课程视频和回看模块详情成功标识
     */
    public static final int GET_ATTEND_LIVE_SUCCESS=510;
    /**
     * 获取某一课程视频和回看模块详情失败标识
     */
    public static final int GET_ATTEND_LIVE_ERROR=511;
    /**
     * 获取某一课程视频和回看模块详情失败标识后的跳转地址
     */
    public static final int GET_ATTEND_LIVE_ALL_ERROR=512;
    /**
     * 获取某一课程已生成的回看成功标识
     */
    public static final int GET_PLAY_BACK_ANDROID_SUCCESS=510;
    /**
     * 获取某一课程已生成的回看失败标识
     */
    public static final int GET_PLAY_BACK_ANDROID_ERROR=511;
    /**
     * 获取某一课程已生成的回看失败标识后的跳转地址
     */
    public static final int GET_PLAY_BACK_ANDROID_ALL_ERROR=512;
    /**
     * 获取某一课程课前视频回看成功标识
     */
    public static final int GET_BEFORE_CLASS_VIDEO_SUCCESS=520;
    /**
     * 获取某一课程课前视频回看失败标识
     */
    public static final int GET_BEFORE_CLASS_VIDEO_ERROR=521;
    /**
     * 获取某一课程课前试卷回看成功标识
     */
    public static final int GET_BEFORE_PAPER_SUCCESS=522;
    /**
     * 获取某一课程课前试卷回看失败标识
     */
    public static final int GET_BEFORE_PAPER_ERROR=523;
    /**
     * 获取webview引导视频地址和签到地址成功标识
     */
    public static final int GET_LIVE_SIGN_SUCCESS=1000;
    /**
     * 获取webview引导视频地址和签到地址失败标识
     */
    public static final int GET_LIVE_SIGN_ERROR=1001;
    /**
     * 获取回看地址成功标识
     */
    public static final int GET_LIVE_PLAYBACK_SUCCESS=1002;
    /**
     * 获取回看地址失败标识
     */
    public static final int GET_LIVE_PLAYBACK_ERROR=1003;
    /**
     * The error is declared before its success code, but declaration order has no effect on the
     * values. 501 is still success 500 plus one, so this pair keeps the usual spacing. The 500–505
     * block sits between the teacher-detail pair (491/492) and 510. A new code added here must
     * stay below 510, because 510, 511 and 512 are each already taken twice.
     */
    public static final int POST_FIRST_VIDEO_ERROR=501;
    /**
     * Each field is a compile-time constant, so the Java compiler copies the literal into every
     * class that reads it. Changing 500 here therefore only takes effect in callers once they are
     * recompiled too. Being constant expressions, these values can serve as switch case labels,
     * but a single switch may list each value only once.
     */
    public static final int POST_FIRST_VIDEO_SUCCESS=500;
    /**
     * The second upload pair follows the first at a step of two: first 500/501, second 502/503.
     * Its success is the first success plus two, 500 + 2 = 502.
     */
    public static final int POST_SECOND_VIDEO_SUCCESS=502;
    /**
     * The error is 502 + 1 = 503, matching the success-plus-one rule. This leaves 504 and 505 free
     * for the PROCOTO pair that follows.
     */
    public static final int POST_SECOND_VIDEO_ERROR=503;
    /**
     * Here success is the higher number of the pair, 505, and its error is 504. The
     * success-plus-one rule fails for this pair: 505 + 1 gives 506, which no field in the class
     * declares. Code that finds an error flag from a success flag by arithmetic needs to treat
     * PROCOTO separately.
     */
    public static final int PROCOTO_SUCCESS=505;
    /**
     * 504 is one below PROCOTO_SUCCESS. The block 500–505 is therefore fully used, with no gap
     * left before 510.
     */
    public static final int PROCOTO_ERROR=504;
    /*******************************************增加资源*********************************************/
    /**
     * 添加该课程资源包成功标识
     */
    public static final int POST_ADD_SOURCE_SUCCESS=250;
    /**
     * 添加该课程资源包失败标识
     */
    public static final int POST_ADD_SOURCE_ERROR=251;
    /**
     * 删除该课程资源包成功标识
     */
    public static final int POST_DELETE_SOURCE_SUCCESS=260;
    /**
     * 删除该课程资源包失败标识
     */
    public static final int POST_DELETE_SOURCE_ERROR=261;
    /**
     * 删除成功标识
     */
    public static final int POST_DELETE_SUCCUSS=950;
    /**
     * 删除失败标识
     */
    public static final int POST_DELETE_ERROR=951;
    /**
     * 提交分数截急成功标识
     */
    public static final int POST_UPDATAGREAT_SUCCESS=1250;
    /**
     * 提交分数截急失败标识
     */
    public static final int POST_UPDATAGREAT_ERROR=1251;
    /**
     * 添加该课程获取资源包信息成功标识
     */
    public static final int GET_ALL_SOYRCE_SUCCESS=6000;
    /**
     * 添加该课程获取资源包信息失败标识
     */
    public static final int GET_ALL_SOYRCE_ERROR=6001;
    /***********************************************发文件*******************************************/
    /**
     * 发送文件成功标识
     */
    public static final int POST_FILE_SUCCESS=660;
    /**
     * 发送文件失败标识
     */
    public static final int POST_FILE_ERROR=661;
    /**
     * 拍照批改成功标识
     */
    public static final int GET_PHOTOCORRECT_SUCCESS=850;
    /**
     * 拍照批改失败标识
     */
    public static final int GET_PHOTOCORRECT_ERROR=851;
    /**
     * 提交成功标识
     */
    public static final int POST_ALL_PHOTO_CORRECT_SUCCESS=8000;
    /**
     * 提交失败标识
     */
    public static final int POST_ALL_PHOTO_CORRECT_ERROR=8001;
    /**
     * 学生管理分页信息成功标识
     */
    public static final int GET_MORE_STUANALYSISCLASSSUCCESS=600;
    /**
     * 学生管理分页信息失败标识
     */
    public static final int GET_MORE_STUANALYSISCLASSERROR=601;
    /**
     * 上传头像成功标识
     */
    public static final int POST_HEADER_SUCCESS=7000;
    /**
     * 上传头像失败标识
     */
    public static final int POST_HEADER_ERROR=7001;
    /**
     * 学生端发送文件发送地址成功标识
     */
    public static final int GET_STUDENT_SENDSTATE_SUCCESS=530;
    /**
     * 学生端发送文件发送地址失败标识
     */
    public static final int GET_STUDENT_SENDSTATE_ERROR=531;
    /**
     * 预览课前材料成功标识
     */
    public static final int POST_PICTURE_SUCCESS=6285;
    /**
     * 预览课前材料失败标识
     */
    public static final int POST_PICTURE_ERROR=6286;
    /**
     * 发送语音成功
     */
    public static final int POST_AUDIO_SUCCESS=6283;
    /**
     * 发送语音失败
     */
    public static final int POST_AUDIO_ERROR=6284;
    /**
     * 发送文本
     */
    public static final int POST_HANDLE_SUCCESS=100860;
    /**
     * 100860/100861 are the largest values in the class, far above the other ranges, but well
     * within int's maximum of 2147483647. The failure code keeps the success-plus-one rule, 100860
     * + 1 = 100861. Because no other flag is near this range, the pair cannot collide with the
     * four-digit blocks.
     */
    public static final int POST_HANDLE_ERROR=100861;
    /***************************************添加课前*********************************************/
    /**
     * 上传文件到第三方服务器成功标识
     */
    public static final int ADD_BEFORE_QUESTION_SUCCESS=6267;
    /**
     * 上传文件到第三方服务器失败标识
     */
    public static final int ADD_BEFORE_QUESTION_ERROR=6268;
    /**
     *获取老师账号成功标识
     */
    public static final int GET_TEACHER_ACCOUNT_SUCCESS=6265;
    /**
     *获取老师账号失败标识
     */
    public static final int GET_TEACHER_ACCOUNT_ERROR=6266;
    /**
     * 删除该课程发送课前文件列表成功标识
     */
    public static final int DELETE_BEFORE_QUESTION_SUCCESS=6269;
    /**
     * 删除该课程发送课前文件列表失败标识
     */
    public static final int DELETE_BEFORE_QUESTION_ERROR=6270;
    /**
     *处理该课程发送课前文件列表成功标识
     */
    public static final int DEAL_BEFORE_QUESTION_SUCCESS=6271;
    /**
     * 处理该课程发送课前文件列表失败标识
     */
    public static final int DEAL_BEFORE_QUESTION_ERROR=6272;
    /**
     * 检验该科目列表下是否能添加成功标识
     */
    public static final int IS_ADDED_BEFORE_QUESTION_SUCCESS=6273;
    /**
     * 检验该科目列表下是否能添加失败标识
     */
    public static final int IS_ADDED_BEFORE_QUESTION_ERROR=6274;
    /************************************************消息************************************/
    /**
     * 获取消息成功标识
     */
    public static final int GET_ALL_MESSAGE_SUCCESS=6275;
    /**
     * 获取消息失败标识
     */
    public static final int GET_ALL_MESSAGE_ERROR=6276;
    /**
     * 获取消息条数成功标识
     */
    public static final int GET_MESSAGE_COUNT_SUCCESS=6277;
    /**
     * 获取消息条数失败标识
     */
    public static final int GET_MESSAGE_COUNT_ERROR=6278;
    /**
     * 处理消息成功标识
     */
    public static final int DEAL_MESSAGE_SUCCESS=6279;
    /**
     * 处理消息失败标识
     */
    public static final int DEAL_MESSAGE_ERROR=6280;
    /**
     * 删除消息成功标识
     */
    public static final int DELETE_MESSAGE_SUCCESS=6281;
    /**
     * 删除消息失败标识
     */
    public static final int DELETE_MESSAGE_ERROR=6282;
    /*************************************获取老师列表***************************/
    /**
     * 获取老师列表成功标识
     */
    public static final int GET_TEACHERLIST_SUCCESS=6287;
    /**
     * 获取老师列表失败标识
     */
    public static final int GET_TEACHERLIST_ERROR=6288;
    /****************************************获取第一条消息************************************/
    /**
     * 获取第一条消息成功标识
     */
    public static final int GET_FIRST_MESSAGE_SUCCESS=6289;
    /**
     * 获取第一条消息失败标识
     */
    public static final int GET_FIRST_MESSAGE_ERROR=6290;
    /**************************************根据类型获取消息****************************************/
    /**
     * 根据类型获取消息成功标识
     */
    public static final int GET_MESSAGE_BYTYPE_SUCCESS=6291;
    /**
     * 根据类型获取消息失败标识
     */
    public static final int GET_MESSAGE_BYTYPE_ERROR=6292;
    /**************************************根据id读取消息****************************************/
    /**
     * 根据id读取消息成功标识
     */
    public static final int READ_MESSAGE_BY_ID_SUCCESS=6293;
    /**
     * 根据id读取消息失败标识
     */
    public static final int READ_MESSAGE_BY_ID_ERROR=6294;
    /*************************************读取全部消息*****************************************/
    public static final int READ_ALL_MESSAGE_SUCCESS=6295;
    /**
     * This closes an unbroken run from 6265 to 6296, 32 values spread over teacher-account,
     * pre-class, message, audio, picture, teacher-list and message-reading pairs. READ_ALL_MESSAGE
     * follows READ_MESSAGE_BY_ID (6293/6294) with success 6295 and error 6295 + 1 = 6296. The next
     * number after the run, 6297, is not used by any field here, while 6000/6001 lie below the
     * run.
     */
    public static final int READ_ALL_MESSAGE_ERROR=6296;

}
