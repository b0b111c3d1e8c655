/*
 * Adds a SubjectData payload, held in data, to the fields inherited from BaseResult.
 */
package com.lordenor.padstudent.course.bean;

import com.lordenor.padstudent.bean.BaseResult;

public class StuTodoLessonResult extends BaseResult {
    public SubjectData data;
}
