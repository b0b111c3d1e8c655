/*
 * Declares the live-class HTTP endpoints as a Retrofit interface, and each method returns an
 * RxJava Observable of a typed response. The presenters get an implementation through
 * RetrofitProvider, subscribe to one of these methods and turn the response code into view
 * updates. Every method sends the login token as the "token" header. The other inputs go out as
 * query parameters, except in the attendance update, which is a form-encoded POST.
 */
package com.lordenor.padstudent.live.model;

import com.lordenor.padstudent.live.bean.AttendLiveRequest;
import com.lordenor.padstudent.live.bean.CreateTimeRequest;
import com.lordenor.padstudent.live.bean.LiveResult;
import com.lordenor.padstudent.live.bean.PlayBackEntity;
import com.lordenor.padstudent.live.bean.RoomRequest;
import com.lordenor.padstudent.live.bean.SignEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveService {

    /**
     * This is the only endpoint that sends nothing but the token header, and its response lists
     * AttendLiveBean items.
     */
    @GET("/live/liveAndroid/getAttendLive")
    Observable<AttendLiveRequest> getAttendLive(@Header("token") String token);

    /**
     * @Description: 获取房间详情
     * */
    @GET("/live/liveAndroid/getRoomAndroid")
    Observable<LiveResult> getRoomAndroid(@Header("token") String token,
                                          @Query("roomId") String roomId);

    /**
     * @Description:  根据房间号查询该房间是否有回放
     * */
    @GET("/live/liveAndroid/getPlayBackAndroid")
    Observable<CreateTimeRequest> getPlayBackAndroid(@Header("token") String token,
                                                     @Query("roomId") String roomId);

    /**
     * @Description: 全部直播-筛选
     */
    @GET("/live/liveAndroid/getAllLive")
    Observable<RoomRequest> getAllLive(@Header("token") String token,
                                       @Query("startTime") String startTime,
                                       @Query("endTime") String endTime,
                                       @Query("liveType") Integer liveType,
                                       @Query("liveState") Integer liveState);


    /**
     * @Description: 更新直播出勤
     */
    @FormUrlEncoded
    @POST("/live/LiveAppStudent/updateliveAttendance")
    Observable<PlayBackEntity> updateliveAttendance(@Header("token") String token,
                                                    @Field("userNumber") String userNumber,
                                                    @Field("roomId") String roomId);

    /**
     * @Description: 获取直播间签名
     */
    @GET("/live/liveManager/getSign")
    Observable<SignEntity> getSign(@Header("token") String token,
                                   @Query("roomId") String roomId,
                                   @Query("userName") String userName,
                                   @Query("userRole") String userRole,
                                   @Query("studentId") String studentId,
                                   @Query("userAvatar") String userAvatar);

}
