package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltenor.database.DatabaseInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One row of tbl_section plus its passages. The stored key is the test master id with "_" and
 * SectionID appended, not the private ID field.
 */
public class Section implements Serializable
{
	public static String TABLE_NAME = "tbl_section";
	public static String KEY_SECTION_ID = "section_id";
	public static String KEY_ID = "id";
	public static String KEY_SECTION_NAME = "section_name";
	public static String KEY_RIGHT_ANSWER_MARKS = "right_answer_marks";
	public static String KEY_WRONG_ANSWER_MARKS = "wrong_answer_marks";
	
	/**
	 * id is a text key built by string concatenation in insertSectionsInDB. For example, test
	 * master "12" and section "3" give "12_3".
	 */
	public static String CREATE_TABLE_SECTION = "CREATE TABLE " +
			TABLE_NAME + "(" + KEY_ID + "  VARCHAR PRIMARY KEY," +
			KEY_SECTION_ID + "  INTEGER," + KEY_SECTION_NAME + " VARCHAR," +
			KEY_RIGHT_ANSWER_MARKS + " VARCHAR," + 
			KEY_WRONG_ANSWER_MARKS + " VARCHAR," + Assignment.KEY_TEST_MASTER_ID + " INTEGER, " +
			"FOREIGN KEY (" + Assignment.KEY_TEST_MASTER_ID + ") REFERENCES " + Assignment.TABLE_NAME + " (" + Assignment.KEY_TEST_MASTER_ID + "))";
				
	/**
	 * Parse and DB-load methods only append here and never clear it, so calling them twice on one
	 * object duplicates passages.
	 */
	public List<Passage> passage_array = new ArrayList<Passage>();
	
	
	/**
	 * This member variable holds Section Id
	 */
	public String SectionID;
	
	/**
	 * This member variable holds Section Name
	 */
	public String SectionName;
	
	/**
	 * This member variable holds RightAnserMarks value of questions
	 */
	public String RightAnserMarks;

	/**
	 * This member variable holds WrongAnswer Marks 
	 */
	public String WrongAnswerMarks;
	
	private String ID;
	/**
	 * Not stored in the table and not set by any parser here. It holds a value only after
	 * setTotalMarks.
	 */
	private float TotalMarks;
	
	
	/**	
	 * This function returns TotalMarks of Section
	 * @return float
	 */
	public float getTotalMarks(){
		return TotalMarks;
	}
	
	/**
	 * This function sets TotalMarks of Section
	 * @param TotalMarks
	 * 
	 */
	public void setTotalMarks(float TotalMarks){
		this.TotalMarks = TotalMarks;
	}
	
	/**	
	 * This function returns ID of Section
	 * @return String
	 */
	public String getID(){
		return ID;
	}
	
	/**
	 * This function sets ID of Section 
	 * @param SectionId
	 * 
	 */
	public void setID(String SectionId){
		this.ID = SectionId;
	}
	
	/**	
	 * This function returns SectionID 
	 * @return String
	 */
	public String getSectionID(){
		return SectionID;
	}
	
	/**
	 * This function sets SectionID of Section 
	 * @param SectionID
	 * 
	 */
	public void setSectionID(String SectionID){
		this.SectionID = SectionID;
	}
	
	
	/**
	 * This function returns SectionName of Section 
	 * @return
	 */
	public String getSectionName(){
		return SectionName;
	}
	
	/**
	 * This function sets SectionName of Section 
	 * @param SectionName
	 */
	public void setSectionName(String SectionName){
		this.SectionName = SectionName;
	}
	
	/**
	 * This function returns Section RightAnswerMarks
	 * @return
	 */
	public String getRightAnserMarks(){
		return RightAnserMarks;
	}
	
	/**
	 * This function sets RightAnswerMarks for Section
	 * @param RightAnserMarks
	 * 
	 */
	public void setRightAnserMarks(String RightAnserMarks){
		this.RightAnserMarks = RightAnserMarks;
	}
	
	/**
	 * This function returns section WrongAnswerMarks for section 
	 * @return
	 */
	public String getWrongAnswerMarks(){
		return WrongAnswerMarks;
	}
	
	/**
	 * This function sets WrongAnswerMarks for section 
	 * @param String WrongAnswerMarks
	 * 
	 */
	public void setWrongAnswerMarks(String WrongAnswerMarks){
		this.WrongAnswerMarks = WrongAnswerMarks;
	}
	
	
	/**
	 * This function parse XML Nodes of Section Tag 
	 * @param NodeList
	 * @param Context
	 * @param SQLiteDatabase
	 * @return List<Section>
	 */
	public List<Section> ParseDownloadedSections(NodeList NL_Value,Context context,SQLiteDatabase db)
	{
		Assignment oAssignment = new Assignment();
		for(int count = 0; count < NL_Value.getLength(); count++)
    	{
			Section otempSection = new Section();
	    	Element Section_element = (Element) NL_Value.item(count);
	    	// Both checks are needed: the tag may be missing, or present but empty with no text
	    	// child. Either case leaves the field null. item(0) is the first matching descendant
	    	// in document order, not only a direct child.
	    	if(Section_element.getElementsByTagName("ID").item(0) != null && Section_element.getElementsByTagName("ID").item(0).getFirstChild() != null){
	    		otempSection.SectionID = Section_element.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue();
	    	}
	    	if(Section_element.getElementsByTagName("Name").item(0) != null && Section_element.getElementsByTagName("Name").item(0).getFirstChild() != null){
	    		otempSection.SectionName = Section_element.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue();
	    	}
	    	if(Section_element.getElementsByTagName("RightAnswerMarks").item(0) != null && Section_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild() != null){
	    		otempSection.RightAnserMarks = Section_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild().getNodeValue();
	    	}
	    	if(Section_element.getElementsByTagName("WrongAnswerMarks").item(0) != null && Section_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild() != null){
	    		otempSection.WrongAnswerMarks = Section_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild().getNodeValue();
	    	}
	    	
	    	/*
	    	 * Insert the Section Object to Database
	    	 */
	    	otempSection.insertSectionsInDB(otempSection,FlipickStaticData.JobId,db);
	    	NodeList passage_list = Section_element.getElementsByTagName("Passage");
	    	// SectionID may still be null here if the ID tag was missing or empty.
	    	otempSection.ParsePassages(passage_list, otempSection.SectionID, context,db);
	    	
	    	oAssignment.section_array.add(otempSection);
    	}
		return oAssignment.section_array;
	}
	
	/**
	 * This function parse XML Nodes of Passage Tag 
	 * @param NodeList
	 * @param Context
	 * @param SQLiteDatabase
	 * @return void
	 */
	public void ParsePassages(NodeList passage_list,String SectionID,Context context,SQLiteDatabase db)
	{
		for(int count = 0; count < passage_list.getLength(); count++ )
		{
			Passage otempPassage = new Passage();
			Element Passage_element = (Element) passage_list.item(count);
			
			otempPassage.ParsePassage(Passage_element, context, db,SectionID);
			passage_array.add(otempPassage);
		}
	}
	
	/**
	 * This function parse XML Nodes of Passage Tag 
	 * @param Element
	 * @param Context
	 * @param SQLiteDatabase
	 * @return void
	 */
	public void ParseSinglePassages(Element E_Value,String SectionID,Context context,SQLiteDatabase db)
	{
		Passage otempPassage = new Passage();
		otempPassage.ParseSinglePassage(E_Value, context, db,SectionID);
		passage_array.add(otempPassage);
	}

	public void ParseReviewSinglePassages(Element E_Value,String SectionID,Context context,SQLiteDatabase db)
	{
		Passage otempPassage = new Passage();
		otempPassage.ParseReviewSinglePassage(E_Value, context, db,SectionID);
		passage_array.add(otempPassage);
	}
	
	
	/**
	 * This function parse XML Nodes of Section Tag 
	 * @param RightAnswerMarks
	 * @param WrongAnswerMarks
	 * @param E_Value
	 * @param context
	 * @param db
	 * @return List<Section>
	 */
	public List<Section> ParseSingleSections(String RightAnswerMarks,String WrongAnswerMarks,Element E_Value,Context context,SQLiteDatabase db)
	{
		Assignment oAssignment = new Assignment();
		for(int count2 = 0; count2 < 1; count2++)
    	{
    		Section otempSection = new Section();
    		otempSection.SectionID = "0";
    		otempSection.SectionName = "NOSECTION";
    		otempSection.RightAnserMarks = RightAnswerMarks;
    		otempSection.WrongAnswerMarks = WrongAnswerMarks;
    		
    		/*
			 * Insert the Section Object to Database
			 */
    		otempSection.insertSectionsInDB(otempSection,FlipickStaticData.JobId,db);
    		
    		otempSection.ParseSinglePassages(E_Value,otempSection.SectionID, context, db);
    		
    		oAssignment.section_array.add(otempSection);
    	}
		return oAssignment.section_array;
	}
	
	/**
	 * This function parse XML Nodes of Section Tag 
	 * @param RightAnswerMarks
	 * @param WrongAnswerMarks
	 * @param E_Value
	 * @param context
	 * @param db
	 * @return List<Section>
	 */
	public List<Section> ParseReviewSingleSections(String RightAnswerMarks,String WrongAnswerMarks,Element E_Value,Context context,SQLiteDatabase db)
	{
		Assignment oAssignment = new Assignment();
		for(int count2 = 0; count2 < 1; count2++)
    	{
    		Section otempSection = new Section();
    		otempSection.SectionID = "0";
    		otempSection.SectionName = "NOSECTION";
    		otempSection.RightAnserMarks = RightAnswerMarks;
    		otempSection.WrongAnswerMarks = WrongAnswerMarks;
    		
    		/*
			 * Insert the Section Object to Database
			 */
    		otempSection.insertSectionsInDB(otempSection,FlipickStaticData.JobId,db);
    		
    		otempSection.ParseReviewSinglePassages(E_Value,otempSection.SectionID, context, db);
    		
    		oAssignment.section_array.add(otempSection);
    	}
		return oAssignment.section_array;
	}
	
	/**
	 * This function inserts the given section's data into database
	 * @param sections
	 * @param TestMasterId
	 * @param db
	 */
	public void insertSectionsInDB(Section sections,String TestMasterId,SQLiteDatabase db)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID, TestMasterId + "_" + sections.SectionID);
		values.put(Assignment.KEY_TEST_MASTER_ID,TestMasterId );
		values.put(KEY_SECTION_ID, sections.SectionID);
		values.put(KEY_SECTION_NAME, sections.SectionName);
		values.put(KEY_RIGHT_ANSWER_MARKS, sections.RightAnserMarks);
		values.put(KEY_WRONG_ANSWER_MARKS, sections.WrongAnswerMarks);
		db.insert(TABLE_NAME, null, values);
	}
	
	
	/**
	 * This function inserts this section's data into database
	 * @param context
	 * @param TestMasterId
	 * @param db
	 */
	public void insertSectionsInDB(Context context,String TestMasterId,SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put(KEY_ID, TestMasterId + "_" + this.getSectionID());
		values.put(Assignment.KEY_TEST_MASTER_ID,TestMasterId );
		values.put(KEY_SECTION_ID, this.getSectionID());
		values.put(KEY_SECTION_NAME, this.getSectionName());
		values.put(KEY_RIGHT_ANSWER_MARKS, this.getRightAnserMarks());
		values.put(KEY_WRONG_ANSWER_MARKS, this.getWrongAnswerMarks());
		db.insert(TABLE_NAME, null, values);
	}
	
	
	/**
	 * This function deletes data from database
	 * @param context
	 * @param TestMasterId
	 * @param db
	 */
	public void deleteSectionfromDB(Context context, String TestMasterId,SQLiteDatabase db){
		// Removes every section of one test master. Passage rows are not deleted here.
		db.delete(TABLE_NAME, Assignment.KEY_TEST_MASTER_ID + " = ?",new String[] { String.valueOf(TestMasterId) });
	}
	
	/**
	 * Opens and closes its own connection and removes the sections of all tests.
	 */
	public static void deleteTable(Context context){
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		db.delete(TABLE_NAME,  null, null);
		db.close();
	}
	
	/**
	 * This function retrieves Sections from database
	 * @param context
	 * @param assignment
	 * @return List<Section>
	 */
	public static List<Section> getQuestionListFromDB(Context context, Assignment assignment){
		
		List<Section> sections_array = new ArrayList<Section>();
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(assignment.getTestMasterId()) });
		if (cursor.moveToFirst()) {
		do {
				Section osection = new Section();
				osection.setSectionID(cursor.getString(cursor.getColumnIndex(KEY_SECTION_ID)));
				osection.setSectionName(cursor.getString(cursor.getColumnIndex(KEY_SECTION_NAME)));
				osection.setRightAnserMarks(cursor.getString(cursor.getColumnIndex(KEY_RIGHT_ANSWER_MARKS)));
				osection.setWrongAnswerMarks(cursor.getString(cursor.getColumnIndex(KEY_WRONG_ANSWER_MARKS)));
				sections_array.add(osection);
		} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return sections_array;
	}
	
	
	/**
	 * This function gets passage data from database
	 * @param context
	 * @param db
	 * @param test_master_id
	 */
	public void GetPassageFromDB(Context context,SQLiteDatabase db,String test_master_id){
		
		String selectQuery = "SELECT  * FROM " + Passage.TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ?"
				+ " AND " + KEY_SECTION_ID + " = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(test_master_id), String.valueOf(this.SectionID) });
		int count = 0;
		if (cursor.moveToFirst()) {
		do {
				Passage oPassage = new Passage();
	    		oPassage.setPassageID(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_ID)));
		    	oPassage.setPassageData(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_DATA)));
		    	oPassage.setPassageInfo(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_INFO)));
	    		oPassage.getQuestionsFromDB(context, db);
		    	count++;
	    		passage_array.add(oPassage);
		} while (cursor.moveToNext());
		}
		cursor.close();
	}		
	
	/**
	 * This function gets ReviewPassage data from database
	 * @param context
	 * @param db
	 * @param test_master_id
	 */
	public void GetReviewPassageFromDB(Context context,SQLiteDatabase db,String test_master_id){
		
		String selectQuery = "SELECT  * FROM " + Passage.TABLE_NAME + " WHERE " + Assignment.KEY_TEST_MASTER_ID + " = ?"
				+ " AND " + KEY_SECTION_ID + " = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(test_master_id), String.valueOf(this.SectionID) });
		int count = 0;
		if (cursor.moveToFirst()) {
		do {
				Passage oPassage = new Passage();
	    		oPassage.setPassageID(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_ID)));
		    	oPassage.setPassageData(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_DATA)));
		    	oPassage.setPassageInfo(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_INFO)));
	    		oPassage.getReviewQuestionsFromDB(context, db);
		    	count++;
	    		passage_array.add(oPassage);
		} while (cursor.moveToNext());
		}
		cursor.close();
	}		

}
