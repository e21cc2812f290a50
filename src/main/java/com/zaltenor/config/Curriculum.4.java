package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Curriculum implements Serializable {
	
	public String CourseId;

	public Section[] Sections;

	
	/**
	 * Non-static inner class: every Section holds a reference to its enclosing Curriculum, so
	 * serializing a Section also serializes that Curriculum.
	 */
	public class Section implements Serializable
	{

		public String SectionTitle;

		public Topic[] Topics;
		
		public String SectionHeader;
		/**
		 * These defaults hold only for sections built in code. Sections read from the database
		 * take the stored column values instead, null included.
		 */
		public String section_visible="Y";
		public String book_type="EPUB";
		public String section_unique_id="";
	}
	
	/**
	 * Empties both tables for every course. Topics go first, matching the order used in
	 * removeEntryFromDB.
	 */
	public void deleteTable(Context context) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		// Deleting all rows from the table
		db.delete("tbl_topic", null, null);
		db.delete("tbl_curriculum", null, null);
	
		/*
		 * Close the database
		 */
		db.close();
	}
	


	
	/**
	 * Removes one course's sections and all their topics. Topics must be deleted while the
	 * curriculum rows still exist, because those rows supply the curriculum_id values that link
	 * the topics.
	 */
	public void removeEntryFromDB(Context context, Course course) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String SelectionQuery = "SELECT * FROM "
				+ "tbl_curriculum" + " WHERE " + Course.KEY_COURSE_ID + " = ?";
		Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { String.valueOf(course.getCourse_id()) });

		// A course with no curriculum rows skips the topic deletes, and the curriculum delete
		// below then affects nothing.
		if (cursor_selection.moveToFirst()) {
			do {
				
				// Deleting topics for each section using the table id of section in curriculum table
				db.delete("tbl_topic",
						"curriculum_id" + " = ?",
						new String[] { String.valueOf(cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"
								))) });
			} while (cursor_selection.moveToNext());
		}

		cursor_selection.close();
		// Deleting all sections with the given course id
		db.delete("tbl_curriculum",
				Course.KEY_COURSE_ID + " = ?",
				new String[] { String.valueOf(course.getCourse_id()) });
		
		/*
		 * Close the database
		 */
		db.close();
	}
	

	
	public Curriculum getCurriculumDataFromDB(Context context, Course course) {
		
		Curriculum oCurriculum = new Curriculum();
		if (course != null) {
			/*
			 * Creating an instance of the DatabaseInterface to open or create
			 * the database.
			 */
			DatabaseInterface databaseInterface = new DatabaseInterface(context);
			/*
			 * Use this DatabaseInterface object to get a readable database.
			 */
			SQLiteDatabase db = databaseInterface.getReadableDatabase();
			String SelectionQuery = "SELECT * FROM "
					+ "tbl_curriculum" + " WHERE "
					+ Course.KEY_COURSE_ID + " = ?";
			Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { String.valueOf(course.getCourse_id()) });
			
			oCurriculum.CourseId = course.getCourse_id();
			// One slot per curriculum row, indexed by cursor position. Sections whose topic query
			// returns nothing leave their slot null, and getFilterCurriculum drops those slots at
			// the end.
			Section[]	section_map = new  Section[cursor_selection.getCount()];
			if (cursor_selection.moveToFirst()) {
				do {
					
					Section oSection = oCurriculum.new Section();
					oSection.SectionHeader = cursor_selection.getString(cursor_selection.getColumnIndex("section_header"));
					oSection.SectionTitle = cursor_selection.getString(cursor_selection.getColumnIndex("section_title"));
					oSection.section_visible = cursor_selection.getString(cursor_selection.getColumnIndex("section_visible"));
					oSection.section_unique_id = cursor_selection.getString(cursor_selection.getColumnIndex("section_unique_id"));
					oSection.book_type = cursor_selection.getString(cursor_selection.getColumnIndex("book_type"));
				
					int section_id = cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"));
					String SelectionQuery1 ="";
					String[] SelectionArgs1 = null;
					// An empty eLearningType or "all" loads every topic of the section. Any other
					// value keeps only topics whose type column equals it.
					if(!FlipickStaticData.eLearningType.equals("") && !FlipickStaticData.eLearningType.equals("all"))
					{
						SelectionQuery1 = "SELECT * FROM "
								+ "tbl_topic" + " WHERE "
								+ "curriculum_id" + " = " + section_id  +" AND "+ "type" + " = ?";
						SelectionArgs1 = new String[] { FlipickStaticData.eLearningType };
					}else{
						SelectionQuery1 = "SELECT * FROM "
								+ "tbl_topic" + " WHERE "
								+ "curriculum_id" + " = " + section_id;
					}
					
					Cursor cursor_topic = db.rawQuery(SelectionQuery1, SelectionArgs1);

					// Both arrays are sized from the same cursor, and getPosition runs from 0 to
					// count minus 1, so each row fills exactly one slot.
					Topic[] topic_map = new Topic[cursor_topic.getCount()];
					String[] topic_index_map = new String[cursor_topic.getCount()];
					
					if (cursor_topic.moveToFirst()) {
						do {
							Topic oTopic = oCurriculum.new Topic();
							// getColumnIndex returns -1 for a column name the table lacks, and the
							// getter then fails, so these names must match the tbl_topic columns.
							oTopic.Detail = cursor_topic.getString(cursor_topic.getColumnIndex("detail"));
							oTopic.Type = cursor_topic.getString(cursor_topic.getColumnIndex("type"));
							oTopic.Index = cursor_topic.getString(cursor_topic.getColumnIndex("index_topic"));
							oTopic.Title = cursor_topic.getString(cursor_topic.getColumnIndex("title"));
							oTopic.PageLink = cursor_topic.getString(cursor_topic.getColumnIndex("page_link"));
							oTopic.PriceType = cursor_topic.getString(cursor_topic.getColumnIndex("price_type"));
							oTopic.testmasterid = cursor_topic.getString(cursor_topic.getColumnIndex(Assignment.KEY_TEST_MASTER_ID));
							oTopic.is_video_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_video_downloaded"));
							oTopic.is_asset_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_asset_downloaded"));
							oTopic.topicID = cursor_topic.getString(cursor_topic.getColumnIndex("topic_id"));
							oTopic.topic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("topic_visible"));
							oTopic.subtopic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("subtopic_visible"));
							oTopic.is_for_instructor = cursor_topic.getString(cursor_topic.getColumnIndex("is_for_instructor"));
							oTopic.StreamUrl = cursor_topic.getString(cursor_topic.getColumnIndex("stream_url"));
							oTopic.ZipUrl = cursor_topic.getString(cursor_topic.getColumnIndex("zipurl"));
							oTopic.asset_folder_name = cursor_topic.getString(cursor_topic.getColumnIndex("asset_folder_name"));
							oTopic.isplayerembeded = cursor_topic.getString(cursor_topic.getColumnIndex("is_player_embedded"));
							
							oTopic.lrs_submitted = cursor_topic.getString(cursor_topic.getColumnIndex("lrs_submitted"));
							oTopic.is_lrs_post_pending = cursor_topic.getString(cursor_topic.getColumnIndex("is_lrs_post_pending"));
							oTopic.is_bookmark = cursor_topic.getString(cursor_topic.getColumnIndex("is_bookmark"));
							oTopic.subtopic_index_no = cursor_topic.getInt(cursor_topic.getColumnIndex("subtopic_index_no"));
							oTopic.current_page_no = cursor_topic.getInt(cursor_topic.getColumnIndex("current_page_no"));
							oTopic.topic_unique_id = cursor_topic.getString(cursor_topic.getColumnIndex("topic_unique_id"));
							
							topic_map[cursor_topic.getPosition()] = oTopic;
							topic_index_map[cursor_topic.getPosition()] = oTopic.Index;
						} while (cursor_topic.moveToNext());
					}
					cursor_topic.close();
				
					// To  get Unique Index
	
					List<String> temp_topic_index = new ArrayList<String>();
					for(int count_temp_index = 0;count_temp_index < topic_index_map.length;count_temp_index++)
					{
						if(!temp_topic_index.contains(topic_index_map[count_temp_index]))
						{
							temp_topic_index.add(topic_index_map[count_temp_index]);
						}
					}
					// One entry per distinct index. The first topic with that index becomes the
					// entry, and its sub_topic array holds every topic sharing the index, that
					// first topic included. In the example above, entry 0 is the first "1" row
					// with two sub_topics, and entry 1 is the "2" row with one.
					Topic[] Final_topic_map = new Topic[temp_topic_index.size()];
					for(int i=0;i<temp_topic_index.size();i++)
					{
						
						List <Topic> sub_topic_index = new ArrayList<Topic>();
						
						for(int j=0;j<topic_map.length;j++)
						{
							
							// Every topic_map slot is filled by the loop above, so j never reaches
							// a null element here.
							if(topic_map[j].Index.equalsIgnoreCase(temp_topic_index.get(i)))
							{
								sub_topic_index.add(topic_map[j]);
							}
						}
						if(sub_topic_index.size()>0)
						{
							Final_topic_map[i] = sub_topic_index.get(0);
							Final_topic_map[i].sub_topic = sub_topic_index.toArray(new Topic[sub_topic_index.size()]);
						}
					
					}
								
					// A section with no matching topics is not stored, so an eLearningType filter
					// can hide whole sections.
					if(Final_topic_map.length>0)
					{
						oSection.Topics = Final_topic_map;
						section_map[cursor_selection.getPosition()] = oSection;
					}
					
				} while (cursor_selection.moveToNext());
			}
			oCurriculum.Sections = section_map;
			cursor_selection.close();
			/*
			 * Close the database
			 */
			db.close();
		}
		// The result always has a non-null Sections array with no null entries, even when course
		// is null.
		return getFilterCurriculum(oCurriculum);
	}


	
	/**
	 * Builds the same structure as getCurriculumDataFromDB, but looks the course up by its id
	 * string instead of a Course object.
	 */
	public Curriculum getCurriculumLRSDataFromDB(Context context,  String CourseID) {
		Curriculum oCurriculum =    new Curriculum();
		// A null CourseID skips the database and yields a curriculum with no CourseId and an empty
		// Sections array.
		if(CourseID!=null && CourseID!="")
		{
		/*
		 * Creating an instance of the DatabaseInterface to open or create
		 * the database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a readable database.
		 */
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String SelectionQuery = "SELECT * FROM "
				+ "tbl_curriculum" + " WHERE "
				+ Course.KEY_COURSE_ID + " = ?";
		Cursor cursor_selection = db.rawQuery(SelectionQuery, new String[] { CourseID });

		
		oCurriculum.CourseId = CourseID;
		Section[]	section_map = new  Section[cursor_selection.getCount()];
		if (cursor_selection.moveToFirst()) {
			do {
				Section oSection = oCurriculum.new Section();
				oSection.SectionHeader = cursor_selection.getString(cursor_selection.getColumnIndex("section_header"));
				oSection.SectionTitle = cursor_selection.getString(cursor_selection.getColumnIndex("section_title"));
				oSection.section_visible = cursor_selection.getString(cursor_selection.getColumnIndex("section_visible"));
				oSection.section_unique_id = cursor_selection.getString(cursor_selection.getColumnIndex("section_unique_id"));
				oSection.book_type = cursor_selection.getString(cursor_selection.getColumnIndex("book_type"));
			
				int section_id = cursor_selection.getInt(cursor_selection.getColumnIndex("curriculum_id"));
				String SelectionQuery1 ="";
				String[] SelectionArgs1 = null;
				if(!FlipickStaticData.eLearningType.equals("") && !FlipickStaticData.eLearningType.equals("all"))
				{
					SelectionQuery1 = "SELECT * FROM "
							+ "tbl_topic" + " WHERE "
							+ "curriculum_id" + " = " + section_id  +" AND "+ "type" + " = ?";
					SelectionArgs1 = new String[] { FlipickStaticData.eLearningType };
				}else{
					SelectionQuery1 = "SELECT * FROM "
							+ "tbl_topic" + " WHERE "
							+ "curriculum_id" + " = " + section_id;
				}	
				
				
				Cursor cursor_topic = db.rawQuery(SelectionQuery1, SelectionArgs1);

				Topic[] topic_map = new Topic[cursor_topic.getCount()];
				String[] topic_index_map = new String[cursor_topic.getCount()];
				
				if (cursor_topic.moveToFirst()) {
					do {
						Topic oTopic = oCurriculum.new Topic();
						oTopic.Detail = cursor_topic.getString(cursor_topic.getColumnIndex("detail"));
						oTopic.Type = cursor_topic.getString(cursor_topic.getColumnIndex("type"));
						oTopic.Index = cursor_topic.getString(cursor_topic.getColumnIndex("index_topic"));
						oTopic.Title = cursor_topic.getString(cursor_topic.getColumnIndex("title"));
						oTopic.PageLink = cursor_topic.getString(cursor_topic.getColumnIndex("page_link"));
						oTopic.PriceType = cursor_topic.getString(cursor_topic.getColumnIndex("price_type"));
						oTopic.testmasterid = cursor_topic.getString(cursor_topic.getColumnIndex(Assignment.KEY_TEST_MASTER_ID));
						oTopic.is_video_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_video_downloaded"));
						oTopic.is_asset_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex("is_asset_downloaded"));
						oTopic.topicID = cursor_topic.getString(cursor_topic.getColumnIndex("topic_id"));
						oTopic.topic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("topic_visible"));
						oTopic.subtopic_visible = cursor_topic.getString(cursor_topic.getColumnIndex("subtopic_visible"));
						oTopic.is_for_instructor = cursor_topic.getString(cursor_topic.getColumnIndex("is_for_instructor"));
						oTopic.StreamUrl = cursor_topic.getString(cursor_topic.getColumnIndex("stream_url"));
						oTopic.ZipUrl = cursor_topic.getString(cursor_topic.getColumnIndex("zipurl"));
						oTopic.asset_folder_name = cursor_topic.getString(cursor_topic.getColumnIndex("asset_folder_name"));
						oTopic.isplayerembeded = cursor_topic.getString(cursor_topic.getColumnIndex("is_player_embedded"));
						
						oTopic.lrs_submitted = cursor_topic.getString(cursor_topic.getColumnIndex("lrs_submitted"));
						oTopic.is_lrs_post_pending = cursor_topic.getString(cursor_topic.getColumnIndex("is_lrs_post_pending"));
						oTopic.is_bookmark = cursor_topic.getString(cursor_topic.getColumnIndex("is_bookmark"));
						oTopic.subtopic_index_no = cursor_topic.getInt(cursor_topic.getColumnIndex("subtopic_index_no"));
						oTopic.current_page_no = cursor_topic.getInt(cursor_topic.getColumnIndex("current_page_no"));
						oTopic.topic_unique_id = cursor_topic.getString(cursor_topic.getColumnIndex("topic_unique_id"));
						
						topic_map[cursor_topic.getPosition()] = oTopic;
						topic_index_map[cursor_topic.getPosition()] = oTopic.Index;
					} while (cursor_topic.moveToNext());
				}
				cursor_topic.close();
			
				// To  get Unique Index
	
				List<String> temp_topic_index = new ArrayList<String>();
				for(int count_temp_index = 0;count_temp_index < topic_index_map.length;count_temp_index++)
				{
					if(!temp_topic_index.contains(topic_index_map[count_temp_index]))
					{
						temp_topic_index.add(topic_index_map[count_temp_index]);
					}
				}
				Topic[] Final_topic_map = new Topic[temp_topic_index.size()];
				for(int i=0;i<temp_topic_index.size();i++)
				{
					
					List <Topic> sub_topic_index = new ArrayList<Topic>();
					
					for(int j=0;j<topic_map.length;j++)
					{
						
						if(topic_map[j].Index.equalsIgnoreCase(temp_topic_index.get(i)))
						{
							sub_topic_index.add(topic_map[j]);
						}
					}
					if(sub_topic_index.size()>0)
					{
						Final_topic_map[i] = sub_topic_index.get(0);
						Final_topic_map[i].sub_topic = sub_topic_index.toArray(new Topic[sub_topic_index.size()]);
					}
				
				}
							
				if(Final_topic_map.length>0)
				{
					oSection.Topics = Final_topic_map;
					section_map[cursor_selection.getPosition()] = oSection;
				}
				
		
			} while (cursor_selection.moveToNext());
		}
		
		oCurriculum.Sections = section_map;

		cursor_selection.close();
		/*
		 * Close the database
		 */
		db.close();
		}
		return getFilterCurriculum(oCurriculum);
	}

	

	
	/**
	 * Returns a new Curriculum holding the same Section objects, minus the null slots, in their
	 * original order. Sections whose topic query came back empty are dropped here.
	 */
	public Curriculum getFilterCurriculum(Curriculum oCurriculum) {

		Curriculum oFilterCurriculum = new Curriculum();
		oFilterCurriculum.CourseId = oCurriculum.CourseId;
		
		ArrayList<Section> section_arr = new ArrayList<Section>();
		// Sections stay unset when no course was given
		if (oCurriculum.Sections != null) {
			for (int i = 0; i < oCurriculum.Sections.length; i++) {
				if (oCurriculum.Sections[i] != null) {
					section_arr.add(oCurriculum.Sections[i]);
				}
			}
		}
		
		Section[] section = section_arr
				.toArray(new Section[section_arr.size()]);
		oFilterCurriculum.Sections = section;
		return oFilterCurriculum;
	}
	

	// To update the lrs status
	public void UpdateLRSEntryintoDB(Context context,String topicID, String isLRSSubmitted, String isLRSStatus) {
		/*
		 * Creating an instance of the DatabaseInterface to open or create the
		 * database.
		 */
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		/*
		 * Use this DatabaseInterface object to get a writable database.
		 */
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("lrs_submitted", isLRSSubmitted);
		values.put("is_lrs_post_pending", isLRSStatus);	
		db.update("tbl_topic", values,
				"topic_id" + " = ?",
				new String[] { String.valueOf(topicID) });
		
		/*
		 * Close the database
		 */
		db.close();
	}
	
	
}
