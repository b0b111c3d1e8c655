/*
 * Declares photoCorrectAdapter as an empty class with no members.
 */
package com.lordenor.padstudent.course.adapter;

public class photoCorrectAdapter {
}
