/*
 * Holds one protocol entry from the server: its type, URL and version number. SplashActivity files
 * the URL by type "0" or "1" and passes the first entry's version to the next screen.
 */
package com.lordenor.padstudent.login.bean;

/**
 * @des ${协议返回参数 }
 */
public class ProcotoBean {

  private   String protocoType;
  private   String protocoUrl;
  private  String   versionNum;

    public String getProtocoType() {
        return protocoType;
    }

    public void setProtocoType(String protocoType) {
        this.protocoType = protocoType;
    }

    public String getProtocoUrl() {
        return protocoUrl;
    }

    public void setProtocoUrl(String protocoUrl) {
        this.protocoUrl = protocoUrl;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
