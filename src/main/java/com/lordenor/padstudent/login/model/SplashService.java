package com.lordenor.padstudent.login.model;

import com.lordenor.padstudent.login.bean.ProcotoEntity;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * @des ${教育平台协议模块}
 */
public interface SplashService {
    /**
     * 教育平台协议
     */
    @GET("/basicdata/procoto/getMtpsTeacherPadProcoto")
    Observable<ProcotoEntity> getTmsParentProcoto();
  }
