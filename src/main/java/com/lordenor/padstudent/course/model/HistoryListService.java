/*
 * Declares a single GET call that lists a class's lessons: it sends the token header and a classId
 * query and returns HistoryListResult as an RxJava Observable.
 */
package com.lordenor.padstudent.course.model;

import com.lordenor.padstudent.course.bean.HistoryListResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface HistoryListService {
    @GET("/educational/class/findLessonByClass")
    Observable<HistoryListResult> getClassList(@Header("token") String token, @Query("classId") String classId);
}
