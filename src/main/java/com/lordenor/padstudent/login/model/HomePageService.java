package com.lordenor.padstudent.login.model;

import com.lordenor.padstudent.login.bean.LoginStudentInfoResult;
import com.lordenor.padstudent.login.bean.StudentCourceResult;
import com.lordenor.padstudent.login.bean.WrongQuestionResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * @des $首页接口
 */
public interface HomePageService {
    //获取所有学员错题总数
    @GET("/score/correctAndroid/getStuCorrectCount")
    Observable<WrongQuestionResult> getWrongQuestion(@Header("token") String token);
    //获取预计在线课程
    @GET("/educational/class/getNewestLesson")
    Observable<StudentCourceResult> getStayOnCourse(@Header("token") String token);
     //获取当前登录学生的信息
    @GET("/privilege/peasonalParCenter/getUserById")
    Observable<LoginStudentInfoResult> getCurrentLoginStudentinfo (@Header("token") String token);
}
