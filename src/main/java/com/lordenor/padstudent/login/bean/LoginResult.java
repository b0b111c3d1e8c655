/*
 * Parses the reply of the credential check: BaseResult's fields plus data. data is an inner
 * LoginBean, separate from the top-level one, holding the account, an isFirst flag kept as text
 * and the account's students.
 */
package com.lordenor.padstudent.login.bean;

import com.lordenor.padstudent.bean.BaseResult;

import java.util.List;

/**
 * @des ${登录请求返回}
 */
public class LoginResult extends BaseResult {
    public LoginBean getData() {
        return data;
    }

    public LoginBean data;

    public class LoginBean {
        public List<LoginData> getStudentList() {
            return studentList;
        }

        public List<LoginData> studentList;
        public String isFirst;

        public String getIsFirst() {
            return isFirst;
        }

        public String getAccount() {
            return account;
        }

        public String account;
    }
}
