package com.zaltenor.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.database.DatabaseInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Empties the local tables and fills them again from the server: the course list, then each
 * course's assessments. mode is the kind of run ("Downloading", "Synchronizing" or ""); course is
 * the course the run is for, or null for all courses.
 */
public class SyncApplicationWithServer {

	String mode;
	Course course;

	public SyncApplicationWithServer(String mode, Course course)
	{
		this.mode = mode;
		this.course = course;
	}

	public void deleteQuestionAttemptedTableFromDB(Context context)
	{
		new QuestionAttempted().deleteTable(context);
	}

	public void deleteQuestionTableFromDB(Context context)
	{
		deleteAll(context, Question.TABLE_NAME);
	}

	public void deleteCurriculumTableFromDB(Context context)
	{
		new Curriculum().deleteTable(context);
	}

	public void deleteLRSDB(Context context)
	{
		LRSDB.deleteTable(context);
	}

	public void deleteTestHistoryTableFromDB(Context context)
	{
		new TestHistory().deleteTable(context);
	}

	public void deleteAssignmentTableFromDB(Context context) throws Exception
	{
		new Assignment().deleteTable(context);
	}

	public void deleteCourseTableFromDB(Context context)
	{
		new Course().deleteTable(context);
	}

	public void deletePassageFromDB(Context context)
	{
		Passage.deleteTable(context);
	}

	public void deleteSectionFromDB(Context context)
	{
		Section.deleteTable(context);
	}

	public void deleteHighLightFromDB(Context context)
	{
		deleteAll(context, Highlights.TABLE_NAME);
	}

	private void deleteAll(Context context, String table)
	{
		DatabaseInterface dbInterface = new DatabaseInterface(context);
		SQLiteDatabase db = dbInterface.getWritableDatabase();
		db.execSQL("DELETE FROM " + table);
		db.close();
	}

	/**
	 * Fetches the student's course list, saves its exam, other and LRS info, then empties the
	 * course table and inserts the courses, so a failed fetch keeps the stored ones. old_courses
	 * carries the local state of courses already known, or is null.
	 */
	public void getCourseDataFromServer(Context context, User user, List<Course> old_courses) throws Throwable
	{
		FlipickStaticData.progressMessage = "Fetching Courses, Please wait...";
		Course oCourse = new Course();
		Document oDocumentCourseList = oCourse.getCourseListFromServer(context, user);
		oCourse.UpdateExamDataToPreferences(context, oDocumentCourseList);
		List<Course> all_courses = oCourse.AddsdcardCourses(oCourse.parseCourseList(context, oDocumentCourseList, old_courses), context);
		deleteCourseTableFromDB(context);
		oCourse.updateCoursesIntoDB(context, user, singleCourse(all_courses));

		FlipickStaticData.TestMasterID = "";
		FlipickStaticData.JobId = "";
	}

	/**
	 * The same fetch as getCourseDataFromServer for an app update: the courses are inserted with
	 * their thumbnails fetched again.
	 */
	public List<Course> getBackwardCourseDataFromServer(Context context, User user, List<Course> old_courses) throws Throwable
	{
		FlipickStaticData.progressMessage = "Fetching Courses, Please wait...";
		Course oCourse = new Course();
		Document oDocumentCourseList = oCourse.getCourseListFromServer(context, user);
		oCourse.UpdateExamDataToPreferences(context, oDocumentCourseList);
		List<Course> all_courses = oCourse.AddsdcardCourses(oCourse.parseCourseList(context, oDocumentCourseList, old_courses), context);
		deleteCourseTableFromDB(context);
		oCourse.updateBackwardCompatibilityCoursesIntoDB(context, user, singleCourse(all_courses));

		FlipickStaticData.TestMasterID = "";
		FlipickStaticData.JobId = "";
		return all_courses;
	}

	// With FlipickStaticData.SingleCourseID set, only that course is kept.
	private List<Course> singleCourse(List<Course> all_courses)
	{
		if (FlipickStaticData.SingleCourseID == null || FlipickStaticData.SingleCourseID == "")
			return all_courses;
		List<Course> Singlecourses = new ArrayList<Course>();
		for (Course oCourse : all_courses) {
			if (oCourse.getCourse_id().equalsIgnoreCase(FlipickStaticData.SingleCourseID)) {
				Singlecourses.add(oCourse);
				break;
			}
		}
		return Singlecourses;
	}

	/** Fetches the assessments of every course in the course table. */
	public void getAssignmentsFromServer(Context context, User user, List<Assignment> old_assignments) throws Throwable
	{
		getAssignmentsFromServer(context, user, old_assignments, new Course().getCoursesFromDB(context, null));
	}

	/** Fetches the assessments of the course FlipickStaticData.SingleCourseID names. */
	public void getSingleCourseAssignmentsFromServer(Context context, User user, List<Assignment> old_assignments) throws Throwable
	{
		List<Course> courses = new ArrayList<Course>();
		courses.add(new Course().getCourseFromDB(context, FlipickStaticData.SingleCourseID));
		getAssignmentsFromServer(context, user, old_assignments, courses);
	}

	/**
	 * For each course, its test list is parsed and stored: a test already held locally (same
	 * TestMasterId) is updated, a new one inserted. A course without a test list is marked as
	 * having no assessments.
	 */
	private void getAssignmentsFromServer(Context context, User user, List<Assignment> old_assignments, List<Course> courses) throws Throwable
	{
		FlipickStaticData.progressMessage = "Fetching Assessments, Please wait...";
		for (Course oCourse : courses)
		{
			Document oDocAssignmentList = new Assignment().getAssinmentsFomServer(context, user, oCourse);
			if (oDocAssignmentList == null)
			{
				oCourse.setIs_assesmentspresent("N");
				oCourse.UpdateEntryintoDB(context, oCourse.getCourse_id());
				continue;
			}
			List<Assignment> assignments = new Assignment().parseAssignmentList(context, oDocAssignmentList, oCourse, old_assignments);
			if (old_assignments != null && old_assignments.size() > 0)
			{
				for (Assignment assignment : assignments)
				{
					boolean is_present = false;
					for (Assignment old_assignment : old_assignments)
					{
						if (assignment.getTestMasterId().equalsIgnoreCase(old_assignment.getTestMasterId()))
						{
							is_present = true;
							break;
						}
					}
					if (is_present)
						new Assignment().updateAssignmentIntoDB(context, assignment);
					else
					{
						List<Assignment> assignments_temp = new ArrayList<Assignment>();
						assignments_temp.add(assignment);
						new Assignment().insertAssignmentsIntoDB(context, assignments_temp);
					}
				}
			}
			else
				new Assignment().insertAssignmentsIntoDB(context, assignments);
		}
	}

	/**
	 * Downloads the updated book of oCourse (this run's course when null), processes it and
	 * configures its curriculum for the given student type.
	 */
	public void downloadEpub(Context context, Course oCourse, String StudentType) throws Throwable
	{
		FlipickStaticData.oStaticCourse = oCourse != null ? oCourse : course;
		FlipickStaticData.oStaticCourse.downloadEpubsdcardDashboard(context);
		FlipickStaticData.oStaticCourse.oCurriculum.ConfigureCurriculum(context, StudentType);
	}

	/** Copies the folder src, with everything under it, to dst. */
	public void copyDirectory(File src, File dst) throws IOException
	{
		FlipickIO.copyCommonfolderDirectory(src, dst);
	}

	/**
	 * Sets this run's course up for its locally stored assessments: a course without any is marked
	 * as having no assessments, which the curriculum screens read.
	 */
	public void setAssessment(List<Assignment> assessments)
	{
		if (assessments.size() == 0)
			course.setIs_assesmentspresent("N");
	}
}
