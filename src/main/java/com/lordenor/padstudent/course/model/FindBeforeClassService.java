/*
 * Declares three GET calls for a lesson's before-class step: its video, its paper, and whether it
 * has been done. Each call sends the token header and returns an RxJava Observable. getSendState
 * needs a paperId as well as the class and lesson ids.
 */
package com.lordenor.padstudent.course.model;

import com.lordenor.padstudent.course.bean.FindBeforeClassRequest;
import com.lordenor.padstudent.course.bean.FindPageIdResult;
import com.lordenor.padstudent.course.bean.PageSendOrNot;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface FindBeforeClassService {
    @GET("/homework/paperManagerios/findBeforeClassVideo")
    Observable<FindBeforeClassRequest> getClassVideo(@Header("token") String token, @Query("lessonId") String lessonId);

    /**
     * Shares its path with CourseDetailService.getPaperByLessonId, but maps the reply to
     * FindPageIdResult.
     */
    @GET("/homework/paperManagerios/getPaperByLessonId")
    Observable<FindPageIdResult> getPageId(@Header("token") String token, @Query("lessonId") String lessonId);

    /**
     * Any of classId, lessonId or paperId that is null is dropped from the query rather than sent
     * empty.
     */
    @GET("/score/beforeClass/checkHasDone")
    Observable<PageSendOrNot> getSendState(@Header("token") String token, @Query("classId") String classId, @Query("lessonId") String lessonId, @Query("paperId") String paperId);
}
