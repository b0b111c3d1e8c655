package com.lordenor.padstudent.login.bean;

/**
 * @des ${错题返回数据}
 */
public class WrongQuestionData {

  /**
   * A plain count. WrongQuestionResult carries the same count directly as data.
   */
  public   int question;// 所有学员的总错题数目
}
