package com.lordenor.padstudent.login.model;

import com.lordenor.padstudent.login.bean.LoginIdResult;
import com.lordenor.padstudent.login.bean.LoginResult;
import com.lordenor.padstudent.login.bean.StudentResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @des ${登录模块接口}
 */
public interface LoginService {
    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/privilege/plogin/checkStudent")
    Observable<LoginResult> doLogin(@Field("account") String account, @Field("password") String password);

    /**
     * 登录接口2
     */
    @FormUrlEncoded
    @POST("/privilege/plogin/login")
    Observable<LoginIdResult> doLoginByStudentId(@Field("account") String account, @Field("password") String password,
                                                   @Field("studentId") String studentId, @Field("facilityModelNumber") String facilityModelNumber,
                                                   @Field("facilityVersion") String facilityVersion);


    /**
     * 忘记密码获取验证码
     */
    @GET("/privilege/plogin/editPCode")
    Observable<LoginResult> getVerificationCode(@Query("account") String account);

    /**
     * 忘记密码提交
     */
    @FormUrlEncoded
    @POST("/privilege/plogin/editPas")
    Observable<LoginResult> doCommitForgetPassword(@Field("account") String account, @Field("captcha") String captcha,
                                                   @Field("newPass") String newPass, @Field("verifyPass") String verifyPass);

    /*
    * 登录选择账号界面，获取个人中心所有学生信息
    * */
    @GET("/privilege/peasonalParCenter/getAccountStudent")
    Observable<StudentResult> getPersonalCenterAllStudents(@Header("token") String token);
}
