/*
 * Plain holder for a course id, a test master id and a status, all ints that start at 0 and are
 * read and written through getters and setters.
 */
package com.zaltenor.config;

public class CourseAssignmentDataSet {

	int course_id;
	int test_master_id;
	
	int status;

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public int getTest_master_id() {
		return test_master_id;
	}

	public void setTest_master_id(int test_master_id) {
		this.test_master_id = test_master_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	
	
}
