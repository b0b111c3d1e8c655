/*
 * Declares the HTTP endpoints behind the personal-center screens as a Retrofit interface, each
 * call returning an RxJava Observable that a presenter subscribes to. Most calls send the session
 * in a "token" header; the first-login password change sends the account name instead.
 * Form-encoded POSTs carry their values as fields, GETs as query parameters, and the avatar upload
 * as one multipart part.
 */
package com.lordenor.padstudent.personal.model;

import com.lordenor.padstudent.personal.bean.AllStudentDetailResult;
import com.lordenor.padstudent.personal.bean.ChangePasswdResult;
import com.lordenor.padstudent.personal.bean.HeaderResult;
import com.lordenor.padstudent.personal.bean.StuAnalysisClassListResult;
import com.lordenor.padstudent.personal.bean.SwitchRoleResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Presenters get an implementation through
 * RetrofitProvider.getInstance().create(PersonalService.class); because every path starts with
 * "/", Retrofit resolves it against the host root rather than appending it to any path in the base
 * URL.
 */
public interface PersonalService {

    /*获取当前账号下所有学生*/
    @GET("/privilege/peasonalParCenter/getAccountStudent")
    Observable<AllStudentDetailResult> getAllStudentOfCurrentUser(@Header("token") String token);

    /*学生身份切换*/
    @FormUrlEncoded
    @POST("/privilege/peasonalParCenter/switcher")
    Observable<SwitchRoleResult> switchStudentRole(@Header("token") String token, @Field("studentId") String studentId);


    //获取学情分析班级列表
    @GET("/score/stuAnalysis/getStuAnalysisClassList")
    Observable<StuAnalysisClassListResult> StuAnalysisClassList(@Header("token") String token, @Query("seasonId") String seasonId, @Query("year") String year);
    //首次登录修改密码
    @FormUrlEncoded
    @POST("/privilege/plogin/editPasForFirstLogin")
    Observable<ChangePasswdResult> editPasForFirstLogin(@Field("account") String account, @Field("oldPass") String oldPass, @Field("newPass") String newPass, @Field("verifyPass") String verifyPass);

    //已登录修改密码
    @FormUrlEncoded
    @POST("/privilege/peasonalParCenter/editPas")
    Observable<ChangePasswdResult> changePassword(@Header("token") String token, @Field("oldPass") String oldPass, @Field("newPass") String newPass, @Field("verifyPass") String verifyPass);

    //修改头像
    @Multipart
    @POST("/privilege/peasonalParCenter/fileUpload")
    Observable<HeaderResult> changeHead(@Header("token") String token, @Part MultipartBody.Part file);
}
