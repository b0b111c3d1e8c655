/*
 * Declares the message calls: fetching, counting, marking read and deleting messages, listing a
 * student's teachers, and uploading a file. Each call sends the token header and returns an RxJava
 * Observable. Marking read and deleting each have an all form and a single form that hit the same
 * path; the single form only adds messageId.
 */
package com.lordenor.padstudent.course.model;

import com.lordenor.padstudent.course.bean.CountResult;
import com.lordenor.padstudent.course.bean.DealMessageResult;
import com.lordenor.padstudent.course.bean.DeleteMessageResult;
import com.lordenor.padstudent.course.bean.FirstMessageEntity;
import com.lordenor.padstudent.course.bean.JiGuangResult;
import com.lordenor.padstudent.course.bean.MessageBeanEntity;
import com.lordenor.padstudent.course.bean.PostAudioResult;
import com.lordenor.padstudent.course.bean.TeacherResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MessageService {
    @GET("/message/messageAndroid/getMessage")
    Observable<JiGuangResult> getAllMessage(@Header("token") String token);

    /**
     * With no messageId, the readMessage request carries only the token.
     */
    @POST("/message/messageAndroid/readMessage")
    Observable<DealMessageResult> DealAllMessage(@Header("token") String token);

    @POST("/message/messageAndroid/delMessage")
    Observable<DeleteMessageResult> DeleteAllMessage(@Header("token") String token);

    @GET("/message/messageAndroid/getCount")
    Observable<CountResult> getMessageCount(@Header("token") String token);

    /**
     * Uses the same delMessage path as DeleteAllMessage; a null messageId is left out, which makes
     * the request identical to DeleteAllMessage's.
     */
    @POST("/message/messageAndroid/delMessage")
    Observable<DeleteMessageResult> DeleteSingleMessage(@Header("token") String token, @Query("messageId") String messageId);

    /**
     * Adds messageId to the readMessage call that DealAllMessage makes; a null id again gives the
     * all form.
     */
    @POST("/message/messageAndroid/readMessage")
    Observable<DealMessageResult> DealSingleMessage(@Header("token") String token, @Query("messageId") String messageId);

    @GET("/message/messageAndroid/getMessageForStuApp")
    Observable<FirstMessageEntity> getFirstMessage(@Header("token") String token);

    /**
     * Uses the same endpoint name as getFirstMessage plus a messageType filter, and decodes the
     * reply into MessageBeanEntity instead.
     */
    @GET("message/messageAndroid/getMessageForStuApp")
    Observable<MessageBeanEntity> getMessageByType(@Header("token") String token, @Query("messageType") String messageType);

    /**
     * stuId names the student whose teachers are searched.
     */
    @GET("/privilege/student/searchTeacherInfo")
    Observable<TeacherResult> getTeacherList(@Header("token") String token, @Query("stuId") String stuId);

    /**
     * Sends two parts: a description part named in the annotation, and the file part, which must
     * carry its own name.
     */
    @Multipart
    @POST("/educational/eduMaterial/fileUpload")
    Observable<PostAudioResult> postVideo(@Header("token") String token,
                                          @Part("description") RequestBody description,
                                          @Part MultipartBody.Part file);
}
