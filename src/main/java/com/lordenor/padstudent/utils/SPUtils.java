/*
 * Wraps one SharedPreferences file named "state" behind a double-checked-locking singleton. It
 * offers typed get/set pairs for login details, the current student, class, lesson, page and
 * subject, unread counts, and agreement settings. setSharedPreferences(context) must run before
 * any other accessor, because it fills both the preferences handle and the one Editor that every
 * setter reuses. Until it runs, any accessor except getToken throws a NullPointerException.
 * Getters return a fixed default when a key is absent: an empty string, false, 0, or the noted
 * exceptions.
 */
package com.lordenor.padstudent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordenor.padstudent.MyApplication;

/**
 * SharedPreferences单例
 */
public class SPUtils {
    /*** 内部变量*/
    private static volatile SPUtils spUtils;
    private SharedPreferences sharedPreferences;
    /**
     * One Editor shared by all setters, so every write goes through the same object created in
     * setSharedPreferences.
     */
    private SharedPreferences.Editor editor;

    private SPUtils() {
    }

    /**
     * The volatile field plus the second null check inside the lock make concurrent first calls
     * still produce one instance.
     */
    public static SPUtils getSPUtils() {
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                if (spUtils == null) {
                    spUtils = new SPUtils();
                }
            }
        }
        return spUtils;
    }
    public void setSharedPreferences(Context context) {
        // The file is opened in MODE_PRIVATE. Calling this again with another context replaces
        // both the preferences handle and the Editor.
        this.sharedPreferences = context.getSharedPreferences("state", Context.MODE_PRIVATE);
        this.editor = sharedPreferences.edit();
    } public void setType(Integer value) {
        this.editor.putInt("type", value);
        this.editor.commit();
    } public Integer getType() {
        // Returns 0 when no type has been saved.
        return sharedPreferences.getInt("type", 0);
    } public void setState(Integer value) {
        // Stored under "sta", a different key from the "state" string that setState(String) writes
        // and getState() reads, so getState() never returns this value.
        this.editor.putInt("sta", value);
        this.editor.commit();
    } public void setUserName(String value) {
        editor.putString("user", value).apply();
        editor.commit();
    } public String getUserName() {
        // Like the other String getters, returns an empty string rather than null when nothing is
        // saved.
        return sharedPreferences.getString("user", "");
    } public void setPassWord(String value) {
        editor.putString("pass", value).apply();
        editor.commit();
    } public String getPassWord() {
        return sharedPreferences.getString("pass", "");
    } public void setIsCheck(Boolean value) {
        editor.putBoolean("check", value).apply();
        editor.commit();
    } public Boolean getIsCheck() {
        return sharedPreferences.getBoolean("check", false);
    }

    public void setStudentId(String value) {
        editor.putString("studentid", value).apply();
        editor.commit();
    } public String getStudentId() {
        return sharedPreferences.getString("studentid", "");
    } public void setPageId(String value) {
        editor.putString("pageid", value).apply();
        editor.commit();
    } public String getPageId() {
        return sharedPreferences.getString("pageid", "");
    } public void setlessonId(String value) {
        editor.putString("lessonid", value).apply();
        editor.commit();
    } public String getlessonId() {
        return sharedPreferences.getString("lessonid", "");
    } public void setVideoName(String value) {
        editor.putString("videoName", value).apply();
        editor.commit();
    } public String getVideoName() {
        return sharedPreferences.getString("videoName", "");
    } public void setState(String value) {
        editor.putString("state", value).apply();
        editor.commit();
    } public String getState() {
        return sharedPreferences.getString("state", "");
    } public void setClassId(String value) {
        editor.putString("classId", value).apply();
        editor.commit();
    } public String getClassId() {
        return sharedPreferences.getString("classId", "");
    } public String getPageType() {
        return sharedPreferences.getString("pageType", "");
    } public void setPageType(String value) {
        editor.putString("pageType", value).apply();
        editor.commit();
    } public String getTeacherId() {
        return sharedPreferences.getString("teacherId", "");
    } public void setTeacherId(String value) {
        editor.putString("teacherId", value).apply();
        editor.commit();
    } public void setPagerName(String value) {
        editor.putString("pagerName", value).apply();
        editor.commit();
    } public String getPagerName() {
        return sharedPreferences.getString("pagerName", "");
    } public void setScoreClassId(String value) {
        editor.putString("scoreClassId", value).apply();
        editor.commit();
    } public String getScoreClassId() {
        return sharedPreferences.getString("scoreClassId", "");
    }

    public void setHeaderImage(String value) {
        editor.putString("HeaderImage", value).apply();
        editor.commit();
    }

    public String getHeaderImage() {
        return sharedPreferences.getString("HeaderImage", "");
    }



    /*** 获取当前选择的科目*/
    public String getSubjectID() {
        // Note the capital D in this getter's name, which differs from its setter setSubjectId.
        return sharedPreferences.getString("subjectId", "");
    }/*** 设置当前选择的科目*/
    public void setSubjectId(String value) {
        this.editor.putString("subjectId", value);
        this.editor.commit();
    }

    public int getCorrectType() {
        // Defaults to 1, not 0, when no correct type has been stored.
        return sharedPreferences.getInt("correctType", 1);
    }

    public void setCorrectType(int correctType) {
        this.editor.putInt("correctType", correctType);
        this.editor.commit();
    }

    public void setSubmit(boolean isSubmit) {
        editor.putBoolean("submit", isSubmit).apply();
        editor.commit();
    }

    public boolean getSubmit() {
        return sharedPreferences.getBoolean("submit", false);
    }

    public void setUnReadCount(int count) {
        editor.putInt("count", count).apply();
        editor.commit();
    }
    public int getUnReadCount() {
        // Shares the generic key "count" and returns 0 when unset.
        return sharedPreferences.getInt("count", 0);
    }

    public void setLastConversation(String conversationId) {
        editor.putString("conversation", conversationId).apply();
        editor.commit();
    }
    public String getLastConversation() {
        return sharedPreferences.getString("conversation", "");
    }


    //登录token
    public String getToken() {
        // Reads the "token" key from a separate "loginToken" file through
        // MyApplication.myApplication, so it does not depend on setSharedPreferences. It returns
        // null, not an empty string, when no token is saved.
        return MyApplication.myApplication.getSharedPreferences("loginToken", Context.MODE_PRIVATE).getString("token", null);
    }

    //用户协议状态
    public void setAgreementStatus(boolean isSubmit) {
        editor.putBoolean("agreementStatus", isSubmit).apply();
        editor.commit();
    }

    public boolean getAgreementStatus() {
        // False until setAgreementStatus(true) has been stored.
        return sharedPreferences.getBoolean("agreementStatus", false);
    }

    //用户协议链接
    public void setEducationWordUrl(String url) {
        editor.putString("educationWordUrl", url).apply();
        editor.commit();
    }

    public String getEducationWordUrl() {
        // Falls back to a built-in page address when no address has been saved, and
        // ProcotoShowUtils opens this value from its service-agreement link.
        return sharedPreferences.getString("educationWordUrl", "http://www.edu-host.example:8778/hybrid/html/sutdentWord.html");
    }

    //隐私条款链接
    public void setEducationPrivacyUrl(String url) {
        editor.putString("educationPrivacyUrl", url).apply();
        editor.commit();
    }

    public String getEducationPrivacyUrl() {
        // Same fallback rule as getEducationWordUrl, and this value backs the privacy link in
        // ProcotoShowUtils.
        return sharedPreferences.getString("educationPrivacyUrl", "http://www.edu-host.example:8778/hybrid/html/privacyWord.html");
    }

    //服务版本号
    public void setEducationWordVersion(String version) {
        editor.putString("educationWordVersion", version).apply();
        editor.commit();
    }

    public String getEducationWordVersion() {
        // Returns "0" until a version is stored, and ProcotoShowUtils stores the version the user
        // confirmed.
        return sharedPreferences.getString("educationWordVersion", "0");
    }

    //是否弹出服务协议
    public void setAgreementPage(boolean isPage) {
        editor.putBoolean("agreementPage", isPage).apply();
        editor.commit();
    }

    public boolean getAgreementPage() {
        // Defaults to false, so no agreement page is flagged until setAgreementPage(true) runs.
        return sharedPreferences.getBoolean("agreementPage", false);
    }

}
