/*
 * Builds Course beans from a list of course replies.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseListResult extends Result {

  List<CourseResult> data;

  /**
   * Gives an empty list when result is false or data is missing. An exception stops the loop but
   * keeps the courses built so far.
   */
  public List<Course> buildCourses() {
    if (!result || data == null) {
      return new ArrayList<>();
    }

    List<Course> courseList = new ArrayList<>();
    try {

      for (CourseResult courseResult : data) {
        Course course = courseResult.buildCourse();
        if (course != null) {
          courseList.add(course);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return courseList;
  }
}
