/*
 * Declares Retrofit calls for course files, lesson papers, file uploads, and photo correction and
 * photo source records. Every call puts the caller's token in a token header and returns an RxJava
 * Observable, so a request runs only when that Observable is subscribed. Single values go as query
 * parameters, photo corrections go as a prebuilt RequestBody, and uploads are multipart.
 */
package com.lordenor.padstudent.course.model;

import com.lordenor.padstudent.course.bean.AllSourceResult;
import com.lordenor.padstudent.course.bean.CourseDetailResult;
import com.lordenor.padstudent.course.bean.PaperListResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectResult;
import com.lordenor.padstudent.course.bean.PhotoCorrectsResult;
import com.lordenor.padstudent.course.bean.multifileUploadResult;
import com.lordenor.padstudent.personal.bean.HeaderResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CourseDetailService {
    /**
     * fileType is a primitive, so it is always sent.
     */
    @GET("/educational/class/class/findFileByLessonAndroid")
    Observable<CourseDetailResult> getCourseDetail(@Header("token") String token,
                                                   @Query("courseId") String courseId,
                                                   @Query("fileType") int fileType);

    /**
     * Uses the same path as FindBeforeClassService.getPageId, but decodes the reply into
     * PaperListResult here.
     */
    @GET("/homework/paperManagerios/getPaperByLessonId")
    Observable<PaperListResult> getPaperByLessonId(@Header("token") String token, @Query("lessonId") String lessonId);

    @Multipart
    @POST("/privilege/peasonalParCenter/fileUpload")
    Observable<HeaderResult> filedataUp(@Header("token") String token, @Part MultipartBody.Part file);

    /**
     * Each element of the list becomes a separate part of one request, and the reply's data lists
     * the stored files.
     */
    @Multipart
    @POST("/educational/eduMaterial/multifileUpload")
    Observable<multifileUploadResult> multifileUpload(@Header("token") String token, @Part List<MultipartBody.Part> file);

    /**
     * Posts the given body to the addPhotoCorrect path; the body is sent with the media type it
     * was built with.
     */
    @POST("/score/photoCorrect/addPhotoCorrect")
    Observable<PhotoCorrectResult> getAllPhotoCorrect(@Header("token") String token,@Body RequestBody body);

    @GET("/score/photoCorrect/getAllSource")
    Observable<AllSourceResult> AllSource(@Header("token") String token);

    /**
     * correctId travels in the query string of a POST that has no body, and a null id is left out
     * of the URL.
     */
    @POST("/score/photoCorrect/handlePhotoCorrect")
    Observable<PhotoCorrectResult> handlePhotoCorrect(@Header("token") String token,@Query("correctId") String correctId);

    /**
     * The new source's name goes in the query string, where Retrofit URL-encodes it.
     */
    @POST("/score/photoCorrect/addSource")
    Observable<PhotoCorrectResult> addSource(@Header("token") String token,@Query("sourceName") String sourceName);

    @POST("/score/photoCorrect/updatePhotoCorrect")
    Observable<PhotoCorrectResult> updatePhotoCorrect(@Header("token") String token,@Body RequestBody body);

    @POST("/score/photoCorrect/updateSource")
    Observable<PhotoCorrectResult> updateSource(@Header("token") String token,@Query("sourceName") String sourceName);

    @POST("/score/photoCorrect/delPhotoCorrect")
    Observable<PhotoCorrectResult> delPhotoCorrect(@Header("token") String token,@Query("correctId") String correctId);

    /**
     * Returns PhotoCorrectsResult, while the POST calls in this interface share
     * PhotoCorrectResult.
     */
    @GET("/score/photoCorrect/getPhotoCorrect")
    Observable<PhotoCorrectsResult> getPhotoCorrect(@Header("token") String token,@Query("correctId") String correctId);

    /**
     * Identifies the source by photoSourceId, the same id that Source and SourceBean carry.
     */
    @POST("/score/photoCorrect/delSource")
    Observable<PhotoCorrectResult> delSource(@Header("token") String token,@Query("photoSourceId") String photoSourceId);
}
