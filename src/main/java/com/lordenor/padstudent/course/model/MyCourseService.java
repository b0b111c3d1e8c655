/*
 * Declares the course calls: lessons to do, done and past, subjects and seasons, and a question
 * correction flow (add, handle, delete, upload a video, fetch detail, check whether added), plus
 * lookups of one question and a teacher account. All calls send the token header and return RxJava
 * Observables. Several pairs share a path and differ only in an added filter such as subjectId. An
 * int parameter always appears in the query, while a null String parameter is omitted.
 */
package com.lordenor.padstudent.course.model;

import com.lordenor.padstudent.course.bean.AddBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.DealBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.DeleteBeforeQuestionResult;
import com.lordenor.padstudent.course.bean.HistorySeasonResult;
import com.lordenor.padstudent.course.bean.IsAddResult;
import com.lordenor.padstudent.course.bean.NextDetailResult;
import com.lordenor.padstudent.course.bean.PostVideoResult;
import com.lordenor.padstudent.course.bean.QuestionDetailResult;
import com.lordenor.padstudent.course.bean.StuTodoLessonResult;
import com.lordenor.padstudent.course.bean.SubjectIdResult;
import com.lordenor.padstudent.course.bean.TeacherAccountResult;
import com.lordenor.padstudent.course.bean.TeacherDetailResult;
import com.lordenor.padstudent.course.bean.VideoBeanResult;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MyCourseService {
    /**
     * Uses the same path as getHistoryLessonList, but with no year, season or subject filters.
     */
    @GET("/educational/class/getHistoryLessonList")
    Observable<StuTodoLessonResult> getHistoryLessonListAll(@Header("token") String token);

    /**
     * Both int filters are always sent, so correctState 0 and correctType 1 give
     * correctState=0&correctType=1 in the query, and subjectId is left out when it is null.
     */
    @GET("/score/correctAndroid/getCorrectAndroid")
    Observable<QuestionDetailResult> getQusetionList(@Header("token") String token, @Query("correctState") int correctState, @Query("correctType") int correctType, @Query("subjectId") String subjectId);

    @GET("/score/correctAndroid/getSubject")
    Observable<SubjectIdResult> getSubjectId(@Header("token") String token);

    /**
     * Calling this with a null subjectId sends the same request as getToDoLessonForAll.
     */
    @GET("/educational/class/getToDoLesson")
    Observable<StuTodoLessonResult> getToDoLesson(@Header("token") String token, @Query("subjectId") String subjectId);

    @GET("/educational/class/getToDoLesson")
    Observable<StuTodoLessonResult> getToDoLessonForAll(@Header("token") String token);

    /**
     * Each of year, seasonId and subjectId is dropped when null, so any subset of the filters can
     * be sent.
     */
    @GET("/educational/class/getHistoryLessonList")
    Observable<StuTodoLessonResult> getHistoryLessonList(@Header("token") String token, @Query("year") String year, @Query("seasonId") String seasonId, @Query("subjectId") String subjectId);

    /**
     * getToDoneLessonListForAll is this same call without subjectId.
     */
    @GET("/educational/class/getDoneLessonList")
    Observable<StuTodoLessonResult> getToDoneLessonList(@Header("token") String token, @Query("subjectId") String subjectId);

    @GET("/educational/class/getDoneLessonList")
    Observable<StuTodoLessonResult> getToDoneLessonListForAll(@Header("token") String token);

    @GET("/educational/class/class/getSeansonByRole")
    Observable<HistorySeasonResult> getSeansonByRole(@Header("token") String token);

    /**
     * Matches its seven String query values by position: classId, lessonId, teacherId, paperId,
     * questionId, questionNo, then questionNum. The compiler cannot catch two of them being
     * swapped.
     */
    @POST("/score/correctAndroid/addCorrect")
    Observable<AddBeforeQuestionResult> addQuestion(@Header("token") String token, @Query("classId") String classId,
                                                    @Query("lessonId") String lessonId,
                                                    @Query("teacherId") String teacherId, @Query("paperId") String paperId,
                                                    @Query("questionId") String questionId, @Query("questionNo") String questionNo,
                                                    @Query("questionNum") String questionNum);

    /**
     * state is an int, so it is always sent, and correctId goes in the query of a POST that has no
     * body.
     */
    @POST("/score/correctAndroid/beforeCorrect")
    Observable<DealBeforeQuestionResult> dealQuestion(@Header("token") String token, @Query("correctId") String correctId, @Query("state") int state);

    /**
     * deleted is passed as an int query value, always present, alongside correctId.
     */
    @POST("/score/correctAndroid/delCorrect")
    Observable<DeleteBeforeQuestionResult> deleteQuestion(@Header("token") String token, @Query("correctId") String correctId, @Query("deleted") int deleted);

    /**
     * Uses the same upload path and parts as MessageService.postVideo, but decodes the reply into
     * PostVideoResult.
     */
    @Multipart
    @POST("/educational/eduMaterial/fileUpload")
    Observable<PostVideoResult> postVideoBean(@Header("token") String token,
                                          @Part("description") RequestBody description,
                                          @Part MultipartBody.Part file);

    /**
     * A POST to addCorrectDetail that carries the video reference, correctId, an int correctState
     * that is always sent, and knowledgeIds as one String; the reply's boolean data holds the
     * result.
     */
    @POST("/score/correctAndroid/addCorrectDetail")
    Observable<VideoBeanResult> getVideoBean(@Header("token") String token, @Query("correctVideo") String correctVideo,
                                             @Query("correctId") String correctId, @Query("correctState") int correctState, @Query("knowledgeIds") String knowledgeIds);

    /**
     * Returns a list of TeacherDetailBean for one correctId.
     */
    @GET("/score/correctAndroid/getDetail")
    Observable<TeacherDetailResult> getTeacherDetail(@Header("token") String token, @Query("correctId") String correctId);

    /**
     * Sends the class, lesson and question ids, and IsAddResult carries the answer.
     */
    @GET("/score/correctAndroid/getBeforeCorrect")
    Observable<IsAddResult> isAdd(@Header("token") String token, @Query("classId") String classId,
                                                       @Query("lessonId") String lessonId, @Query("questionId") String questionId);

    /**
     * Fetches one question by its id under the homework path.
     */
    @GET("/homework/question/single")
    Observable<NextDetailResult> getNextDetail(@Header("token") String token, @Query("id") String id);

    /**
     * The account comes back as a single String in TeacherAccountResult.data.
     */
    @GET("/privilege/user/findAccountById")
    Observable<TeacherAccountResult> getTeacherAccount(@Header("token") String token, @Query("id") String id);

}
