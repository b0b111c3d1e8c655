/*
 * List of SeasonBean entries plus the current year and season, both as Strings.
 */
package com.lordenor.padstudent.course.bean;

import java.util.List;

public class SeasonData {

    public List<SeasonBean> seasonList;
    public String nowYear;
    public String nowSeason;

}
