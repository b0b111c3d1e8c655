/*
 * Wraps the protocol reply. data is a list of ProcotoBean that SplashActivity checks for both null
 * and empty before use.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

/**
 * @des ${协议模块信息 }
 */
public class ProcotoEntity extends BaseResult {


  private List<ProcotoBean> data;


    public List<ProcotoBean> getData() {
        return data;
    }

    public void setData(List<ProcotoBean> data) {
        this.data = data;
    }
}
