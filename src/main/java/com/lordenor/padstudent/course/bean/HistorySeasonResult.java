/*
 * BaseResult subtype carrying a SeasonData, which holds a season list plus the current year and
 * season.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class HistorySeasonResult extends BaseResult {

    public SeasonData data;

}
