/*
 * Unwraps a single course reply and hands off to CourseResult to build the Course and its video
 * sections. Missing data gives null or an empty list.
 */
package com.selbetix.piaou.net.result;

import com.selbetix.piaou.bean.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailResult extends Result {

  CourseResult data;

  public Course buildCourse() {
    if (data == null) {
      return null;
    }
    return data.buildCourse();
  }

  public List<CourseSectionResult> buildCourseSections() {
    if (data == null) {
      return new ArrayList<>();
    }
    return data.buildCourseSectionList();
  }
}
