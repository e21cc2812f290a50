/*
 * Maps a reading passage and its questions between an XML test document, a SQLite table and
 * in-memory objects. The Parse methods read text from a DOM element and insert a passage row keyed
 * by section id and the shared FlipickStaticData.JobId. They then walk each Question element, fill
 * a Question, append it to the questions list and store it under the passage id that a follow-up
 * query returns. That order matters: the passage id is never taken from the insert but read back
 * by querying, so the passage row must exist before any question is parsed. The read side goes the
 * other way: GetobjPassageFromDB or GetPassageDBId fill the id, and getQuestionsFromDB or
 * getReviewQuestionsFromDB load the question rows for that id into the same questions list.
 */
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
 * One instance stands for one passage. Parsing fills its fields and its questions list and writes
 * rows, so reusing an instance for a second passage would keep the earlier questions in the list.
 */
public class Passage implements Serializable
{

    /**
     * Text of the first PassageData element found by ParsePassage, or the empty string from the
     * single-passage parsers. When the tag or its text is missing, ParsePassage leaves it
     * unchanged, which is null on a new instance.
     */
    public String passageData;
    /**
     * Passage info text, filled the same way as passageData. The parse and insert code read and
     * write this field directly, not through the getter.
     */
    public String PassageInfo;
    /**
     * The autoincrement passage_id as a String. In this class it is set only from query results,
     * never from an insert. When a lookup finds no row it keeps whatever value it held before.
     */
    public String passageID;
    /**
     * These names are reused in every SQL string below. KEY_PASSAGE_ID is also the column that the
     * question queries filter on in the question table.
     */
    public static String TABLE_NAME = "tbl_passage";
    public static String KEY_PASSAGE_DATA = "passage_data";
    public static String KEY_PASSAGE_INFO = "passage_info";
    public static String KEY_PASSAGE_ID = "passage_id";

    /**
     * The inserts leave out passage_id, so SQLite assigns it. Every lookup and delete here filters
     * on the test master id column together with the section id. Under SQLite's type-name rules, a
     * declared type that contains CHAR gets text affinity, so the VHARCHAR columns store their
     * values as text.
     */
    public static String CREATE_TABLE_PASSAGE = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_PASSAGE_ID + " INTEGER primary key autoincrement"
            + "," + KEY_PASSAGE_DATA + " VHARCHAR" + "," + KEY_PASSAGE_INFO + " VHARCHAR" +"," + Assignment.KEY_TEST_MASTER_ID + " VHARCHAR" +
            "," + Section.KEY_SECTION_ID + " INTEGER, FOREIGN KEY (" + Section.KEY_SECTION_ID + ") REFERENCES " + Section.TABLE_NAME + " (" + Section.KEY_SECTION_ID + "))";

    /**
     * The Parse methods fill this in document order and the DB readers fill it in cursor order.
     * Nothing in this class clears it, so each call appends to what is already there.
     */
    public List<Question> questions = new ArrayList<Question>();

    public String getPassageInfo() {
        return PassageInfo;
    }

    public void setPassageInfo(String passageInfo) {
        this.PassageInfo = passageInfo;
    }

    public String getPassageID() {
        return passageID;
    }

    public void setPassageID(String passageID) {
        this.passageID = passageID;
    }

    public String getPassageData() {
        return passageData;
    }

    public void setPassageData(String passageData) {
        this.passageData = passageData;
    }

    /**
     * Reads the first PassageData and PassageInfo text found anywhere under the element, inserts
     * the passage row, then parses every Question descendant into that passage.
     * getFirstChild().getNodeValue() returns only the first child node. Text split across several
     * nodes is therefore cut short, and if the first child is an element, its DOM node value is
     * null.
     */
    public void ParsePassage(Element Passage_element, Context context, SQLiteDatabase db, String SectionID)
    {
        // item(0) is null when no such tag exists under the element, and getFirstChild is null for
        // an empty tag. In both cases the field keeps its earlier value rather than throwing.
        if (Passage_element.getElementsByTagName("PassageData").item(0) != null)
        {
            if (Passage_element.getElementsByTagName("PassageData").item(0).getFirstChild() != null)
                passageData = Passage_element.getElementsByTagName("PassageData").item(0).getFirstChild()
                        .getNodeValue();
        }

        if (Passage_element.getElementsByTagName("PassageInfo").item(0) != null)
        {
            if (Passage_element.getElementsByTagName("PassageInfo").item(0).getFirstChild() != null)
                PassageInfo = Passage_element.getElementsByTagName("PassageInfo").item(0).getFirstChild()
                        .getNodeValue();
        }

        // This insert must run before ParseQuestion, because each question finds its passage id by
        // querying for this row by JobId and SectionID.
        insertPassageInDB(this, SectionID, FlipickStaticData.JobId,db);

        // getElementsByTagName returns Question elements at any depth under the passage, in
        // document order.
        NodeList Question_Value = Passage_element.getElementsByTagName("Question");

        ParseQuestion(Question_Value, context,  db, SectionID);

    }

    /**
     * Stores a passage row whose data and info are empty strings rather than null, then parses the
     * Question elements under the given element into that row.
     */
    public void ParseSinglePassage(Element Passage_element, Context context, SQLiteDatabase db, String SectionID)
    {
        this.passageData="";
        this.PassageInfo="";
        insertPassageInDB(this, SectionID, FlipickStaticData.JobId,db);
        NodeList Question_Value = Passage_element
                .getElementsByTagName("Question");

        ParseQuestion(Question_Value, context,  db,SectionID);

    }

    /**
     * Same steps as ParseSinglePassage, except that the questions go through ParseReviewQuestion.
     */
    public void ParseReviewSinglePassage(Element Passage_element, Context context, SQLiteDatabase db, String SectionID)
    {
        this.passageData="";
        this.PassageInfo="";
        insertPassageInDB(this, SectionID, FlipickStaticData.JobId,db);
        NodeList Question_Value = Passage_element
                .getElementsByTagName("Question");

        ParseReviewQuestion(Question_Value, context,  db, SectionID);

    }

    /**
     * For each Question element, builds a new Question from the text of the first descendant with
     * each tag name, appends it to questions, then stores it under the passage id found by query.
     * A missing or empty tag leaves that Question field at its default value.
     */
    public void ParseQuestion(NodeList Question_Value,
                               Context context,  SQLiteDatabase db, String SectionID) {

        Question otempQuestion;
        // An empty NodeList means no question is inserted and no id lookup runs, though the
        // passage row written by the caller still exists.
        for (int count = 0; count < Question_Value.getLength(); count++)
        {
            otempQuestion = new Question();

            // The cast holds because getElementsByTagName returns only element nodes.
            Element FilterValues_element = (Element) Question_Value.item(count);

            if (FilterValues_element.getElementsByTagName("ID").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ID").item(0).getFirstChild()!= null)
                    otempQuestion.questionID = FilterValues_element.getElementsByTagName("ID").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("Answer").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Answer").item(0).getFirstChild() != null)
                    otempQuestion.answer = FilterValues_element.getElementsByTagName("Answer").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Action").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Action").item(0).getFirstChild() != null)
                    otempQuestion.action = FilterValues_element.getElementsByTagName("Action").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("CorrectAnswer").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild() != null)
                    otempQuestion.correctAnswer = FilterValues_element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("QuestionText").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("QuestionText").item(0).getFirstChild() != null)
                    otempQuestion.questionText = FilterValues_element.getElementsByTagName("QuestionText").item(0).getFirstChild()
                            .getNodeValue();
            }

            // The single-letter option tags match at any depth under this Question, so the first A
            // in document order is used, even one nested inside another child.
            if (FilterValues_element.getElementsByTagName("A").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("A").item(0).getFirstChild() != null)
                    otempQuestion.optionA = FilterValues_element.getElementsByTagName("A").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("B").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("B").item(0).getFirstChild() != null)
                    otempQuestion.optionB = FilterValues_element.getElementsByTagName("B").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("C").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("C").item(0).getFirstChild() != null)
                    otempQuestion.optionC = FilterValues_element.getElementsByTagName("C").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("D").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("D").item(0).getFirstChild() != null)
                    otempQuestion.optionD = FilterValues_element.getElementsByTagName("D").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("E").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("E").item(0).getFirstChild() != null)
                    otempQuestion.optionE = FilterValues_element.getElementsByTagName("E").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("FeaturedIn").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("FeaturedIn").item(0).getFirstChild() != null)
                    otempQuestion.featuredIn = FilterValues_element.getElementsByTagName("FeaturedIn").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Solution").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Solution").item(0).getFirstChild() != null)
                    otempQuestion.solution = FilterValues_element.getElementsByTagName("Solution").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Description").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Description").item(0).getFirstChild() != null)
                    otempQuestion.Description = FilterValues_element.getElementsByTagName("Description").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SubjectName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SubjectName").item(0).getFirstChild() != null)
                    otempQuestion.SubjectName = FilterValues_element.getElementsByTagName("SubjectName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("BookName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("BookName").item(0).getFirstChild() != null)
                    otempQuestion.BookName = FilterValues_element.getElementsByTagName("BookName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("UnitName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("UnitName").item(0).getFirstChild() != null)
                    otempQuestion.UnitName = FilterValues_element.getElementsByTagName("UnitName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("ChapterId").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ChapterId").item(0).getFirstChild() != null)
                    otempQuestion.ChapterId = FilterValues_element.getElementsByTagName("ChapterId").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("ChapterName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ChapterName").item(0).getFirstChild() != null)
                    otempQuestion.ChapterName = FilterValues_element.getElementsByTagName("ChapterName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SectionId").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SectionId").item(0).getFirstChild() != null)
                    otempQuestion.SectionId = FilterValues_element.getElementsByTagName("SectionId").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SectionName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SectionName").item(0).getFirstChild() != null)
                    otempQuestion.SectionName = FilterValues_element.getElementsByTagName("SectionName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("QuestionType").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("QuestionType").item(0).getFirstChild() != null)
                    otempQuestion.QuestionType = FilterValues_element.getElementsByTagName("QuestionType").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Reference").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Reference").item(0).getFirstChild() != null)
                    otempQuestion.reference = FilterValues_element.getElementsByTagName("Reference").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("DescriptionURL").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("DescriptionURL").item(0).getFirstChild() != null)
                    otempQuestion.description_url = FilterValues_element.getElementsByTagName("DescriptionURL").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0).getFirstChild() != null)
                    otempQuestion.description_zipurl = FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0).getFirstChild()
                            .getNodeValue();
            }

            // The marks are kept as the raw string. No number parsing happens here, so any text in
            // the tag passes through unchanged.
            if (FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild() != null)
                    otempQuestion.right_answer_marks = FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild() != null)
                    otempQuestion.wrong_answer_marks = FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()
                            .getNodeValue();
            }
            questions.add(otempQuestion);
            // The last matching row is the passage this question belongs to
            String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                    + Assignment.KEY_TEST_MASTER_ID + " = ?"
                    + " AND " + Section.KEY_SECTION_ID + " = ?";
            // The query runs once per question. If no passage row is added between iterations,
            // every question in this call gets the same id. Example: if rows with ids 7 and 9 both
            // match this JobId and section, and the cursor returns them in that order, passageID
            // becomes 9.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(FlipickStaticData.JobId), String.valueOf(SectionID) });
            // moveToLast puts the cursor on the final row, so the next moveToNext returns false
            // and the body runs exactly once. With no rows, passageID is left unchanged.
            if (cursor.moveToLast()) {
                do {
                    setPassageID(cursor.getString(cursor.getColumnIndex(KEY_PASSAGE_ID)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Passing the id from the lookup links the question row to the passage row read above.
            otempQuestion.insertQuestionInDB(otempQuestion,context, getPassageID(), db);
        }
    }


    /**
     * Reads the same set of tags into the same Question fields as ParseQuestion and stores each
     * question the same way. Only the point where QuestionType is read differs, and that does not
     * change the result, since each tag fills its own field.
     */
    public void ParseReviewQuestion(NodeList Question_Value,
                                     Context context,  SQLiteDatabase db, String SectionID) {
        Question otempQuestion;
        for (int count = 0; count < Question_Value.getLength(); count++)
        {
            otempQuestion = new Question();

            Element FilterValues_element = (Element) Question_Value.item(count);

            if (FilterValues_element.getElementsByTagName("ID").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ID").item(0).getFirstChild()!= null)
                    otempQuestion.questionID = FilterValues_element.getElementsByTagName("ID").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("Answer").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Answer").item(0).getFirstChild() != null)
                    otempQuestion.answer = FilterValues_element.getElementsByTagName("Answer").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Action").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Action").item(0).getFirstChild() != null)
                    otempQuestion.action = FilterValues_element.getElementsByTagName("Action").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("CorrectAnswer").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild() != null)
                    otempQuestion.correctAnswer = FilterValues_element.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("QuestionText").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("QuestionText").item(0).getFirstChild() != null)
                    otempQuestion.questionText = FilterValues_element.getElementsByTagName("QuestionText").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("A").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("A").item(0).getFirstChild() != null)
                    otempQuestion.optionA = FilterValues_element.getElementsByTagName("A").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("B").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("B").item(0).getFirstChild() != null)
                    otempQuestion.optionB = FilterValues_element.getElementsByTagName("B").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("C").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("C").item(0).getFirstChild() != null)
                    otempQuestion.optionC = FilterValues_element.getElementsByTagName("C").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("D").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("D").item(0).getFirstChild() != null)
                    otempQuestion.optionD = FilterValues_element.getElementsByTagName("D").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("E").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("E").item(0).getFirstChild() != null)
                    otempQuestion.optionE = FilterValues_element.getElementsByTagName("E").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("FeaturedIn").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("FeaturedIn").item(0).getFirstChild() != null)
                    otempQuestion.featuredIn = FilterValues_element.getElementsByTagName("FeaturedIn").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Solution").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Solution").item(0).getFirstChild() != null)
                    otempQuestion.solution = FilterValues_element.getElementsByTagName("Solution").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Description").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Description").item(0).getFirstChild() != null)
                    otempQuestion.Description = FilterValues_element.getElementsByTagName("Description").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SubjectName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SubjectName").item(0).getFirstChild() != null)
                    otempQuestion.SubjectName = FilterValues_element.getElementsByTagName("SubjectName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("BookName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("BookName").item(0).getFirstChild() != null)
                    otempQuestion.BookName = FilterValues_element.getElementsByTagName("BookName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("UnitName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("UnitName").item(0).getFirstChild() != null)
                    otempQuestion.UnitName = FilterValues_element.getElementsByTagName("UnitName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("ChapterId").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ChapterId").item(0).getFirstChild() != null)
                    otempQuestion.ChapterId = FilterValues_element.getElementsByTagName("ChapterId").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("ChapterName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("ChapterName").item(0).getFirstChild() != null)
                    otempQuestion.ChapterName = FilterValues_element.getElementsByTagName("ChapterName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SectionId").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SectionId").item(0).getFirstChild() != null)
                    otempQuestion.SectionId = FilterValues_element.getElementsByTagName("SectionId").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("SectionName").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("SectionName").item(0).getFirstChild() != null)
                    otempQuestion.SectionName = FilterValues_element.getElementsByTagName("SectionName").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("Reference").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("Reference").item(0).getFirstChild() != null)
                    otempQuestion.reference = FilterValues_element.getElementsByTagName("Reference").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("DescriptionURL").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("DescriptionURL").item(0).getFirstChild() != null)
                    otempQuestion.description_url = FilterValues_element.getElementsByTagName("DescriptionURL").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("QuestionType").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("QuestionType").item(0).getFirstChild() != null)
                    otempQuestion.QuestionType = FilterValues_element.getElementsByTagName("QuestionType").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0).getFirstChild() != null)
                    otempQuestion.description_zipurl = FilterValues_element.getElementsByTagName("DescriptionZipURL").item(0).getFirstChild()
                            .getNodeValue();
            }

            if (FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild() != null)
                    otempQuestion.right_answer_marks = FilterValues_element.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()
                            .getNodeValue();
            }
            if (FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0) != null)
            {
                if (FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild() != null)
                    otempQuestion.wrong_answer_marks = FilterValues_element.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()
                            .getNodeValue();
            }

            questions.add(otempQuestion);
            // The last matching row is the passage this question belongs to
            String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                    + Assignment.KEY_TEST_MASTER_ID + " = ?"
                    + " AND " + Section.KEY_SECTION_ID + " = ?";
            // Same per-question lookup as in ParseQuestion: the last row the cursor returns
            // supplies the passage id.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(FlipickStaticData.JobId), String.valueOf(SectionID) });
            if (cursor.moveToLast()) {
                do {
                    setPassageID(cursor.getString(cursor.getColumnIndex(KEY_PASSAGE_ID)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            otempQuestion.insertQuestionInDB(otempQuestion,context, getPassageID(), db);
        }

    }
    /**
     * Writes data and info taken from the passages argument, not from this instance, along with
     * the section and test master ids. passage_id is left for SQLite to assign. The row id that
     * db.insert returns is not kept, so callers recover it by querying afterwards.
     */
    public void insertPassageInDB(Passage passages, String section_Id, String TestMasterID, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put(Section.KEY_SECTION_ID, section_Id);
        values.put(KEY_PASSAGE_DATA, passages.passageData);
        values.put(KEY_PASSAGE_INFO, passages.PassageInfo);
        values.put(Assignment.KEY_TEST_MASTER_ID, TestMasterID);
        // insert row
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * Writes the same kind of row as the other overload, but takes data and info from this
     * instance's getters. The session_Id argument goes into the section id column.
     */
    public void insertPassageInDB(Context context, String session_Id, String TestMasterID, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(Section.KEY_SECTION_ID, session_Id);
        values.put(KEY_PASSAGE_DATA, getPassageData());
        values.put(KEY_PASSAGE_INFO, getPassageInfo());
        values.put(Assignment.KEY_TEST_MASTER_ID, TestMasterID);
        // insert row
        db.insert(Passage.TABLE_NAME, null, values);

    }
    /**
     * Sets this.passageID from the last row the query returns for the given section and test
     * master, and leaves it unchanged when nothing matches. Unlike ParseQuestion, it takes the
     * test master id as an argument instead of reading FlipickStaticData.JobId.
     */
    public void GetPassageDBId(SQLiteDatabase db,
                               String SectionID, String TestMasterID) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "
                + Assignment.KEY_TEST_MASTER_ID + " = ?"
                + " AND " + Section.KEY_SECTION_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(TestMasterID), String.valueOf(SectionID) });
        if (cursor.moveToLast()) {
            do {
                setPassageID(cursor.getString(cursor.getColumnIndex(KEY_PASSAGE_ID)));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Builds a new Passage from the last row whose section id and test master id match. The loop
     * runs once, on the final row, as in ParseQuestion. When nothing matches, the
     * result has null id, data and info and an empty questions list. The connection opened here is
     * closed before returning, so questions are not loaded by this method.
     */
    public static Passage GetobjPassageFromDB(Context context, String SectionID, String TestMasterID){
        Passage objpassage = new Passage();
        DatabaseInterface myDb = new DatabaseInterface(context);
        SQLiteDatabase db = myDb.getReadableDatabase();
        // Both ids are bound as ? arguments rather than being concatenated into the SQL text.
        String selectQuery = "SELECT  * FROM " + Passage.TABLE_NAME + " WHERE "
                + Assignment.KEY_TEST_MASTER_ID + " = ?"
                + " AND " + Section.KEY_SECTION_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(TestMasterID), String.valueOf(SectionID) });
        if (cursor.moveToLast()) {
            do {
                objpassage.setPassageID(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_ID)));
                objpassage.setPassageData(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_DATA)));
                objpassage.setPassageInfo(cursor.getString(cursor.getColumnIndex(Passage.KEY_PASSAGE_INFO)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return objpassage;
    }

    /**
     * Loads every question row whose passage_id equals this.passageID and appends each one as a
     * Question, in cursor order. Set passageID first, through a Parse method, GetPassageDBId or
     * GetobjPassageFromDB; String.valueOf turns a null id into the text "null". Entries already in
     * questions are kept, so calling this after parsing, or twice, lists each question twice.
     * Fields such as the subject, book, unit, chapter and section names are not read back here and
     * stay at their Question defaults.
     */
    public void getQuestionsFromDB(Context context,SQLiteDatabase db) {
        String selectQuery = "SELECT  * FROM " + Question.TABLE_NAME
                + " WHERE " + KEY_PASSAGE_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(passageID) });
        if (cursor.moveToFirst()) {
            do {
                Question objques = new Question();
                // This empty action is replaced a few lines further down by the value of the
                // stored action column.
                objques.setAction("");
                objques.setAnswer(cursor.getString(cursor.getColumnIndex(Question.KEY_ANSWER)));
                objques.setCorrectAnswer(cursor.getString(cursor.getColumnIndex(Question.KEY_CORRECT_ANSWER)));
                objques.setFeaturedIn(cursor.getString(cursor.getColumnIndex(Question.KEY_FEATURED_IN)));
                objques.setOptionA(cursor.getString(cursor.getColumnIndex(Question.KEY_A)));
                objques.setOptionB(cursor.getString(cursor.getColumnIndex(Question.KEY_B)));
                objques.setOptionC(cursor.getString(cursor.getColumnIndex(Question.KEY_C)));
                objques.setOptionD(cursor.getString(cursor.getColumnIndex(Question.KEY_D)));
                objques.setOptionE(cursor.getString(cursor.getColumnIndex(Question.KEY_E)));
                objques.setAction(cursor.getString(cursor.getColumnIndex(Question.KEY_ACTION)));
                objques.setQuestionID(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_ID)));
                objques.setQuestionText(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_TEXT)));
                objques.setSolution(cursor.getString(cursor.getColumnIndex(Question.KEY_SOLUTION)));
                objques.setReference(cursor.getString(cursor.getColumnIndex(Question.KEY_REFRENCE)));
                objques.setDescription_url(cursor.getString(cursor.getColumnIndex(Question.KEY_DESCRIPTION_URL)));
                objques.setDescription_zipurl(cursor.getString(cursor.getColumnIndex(Question.KEY_DESCRIPTION_ZIPURL)));
                objques.setQuestionType(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_TYPE)));
                // The parse methods never set this download flag column; only these readers load
                // it.
                objques.setIs_mcqvideo_downloaded(cursor.getString(cursor.getColumnIndex(Question.KEY_IS_MCQVIDEO_DOWNLOADED)));
                objques.setRight_answer_marks(cursor.getString(cursor.getColumnIndex(Question.KEY_RIGHT_ANSWER_MARKS)));
                objques.setWrong_answer_marks(cursor.getString(cursor.getColumnIndex(Question.KEY_WRONG_ANSWER_MARKS)));
                questions.add(objques);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Runs the same query and reads the same columns as getQuestionsFromDB, with the same append
     * behaviour on questions.
     */
    public void getReviewQuestionsFromDB(Context context,SQLiteDatabase db) {
        String selectQuery = "SELECT  * FROM " + Question.TABLE_NAME
                + " WHERE " + KEY_PASSAGE_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(passageID) });
        if (cursor.moveToFirst()) {
            do {
                Question objques = new Question();
                objques.setAction("");
                objques.setAnswer(cursor.getString(cursor.getColumnIndex(Question.KEY_ANSWER)));
                objques.setCorrectAnswer(cursor.getString(cursor.getColumnIndex(Question.KEY_CORRECT_ANSWER)));
                objques.setFeaturedIn(cursor.getString(cursor.getColumnIndex(Question.KEY_FEATURED_IN)));
                objques.setOptionA(cursor.getString(cursor.getColumnIndex(Question.KEY_A)));
                objques.setOptionB(cursor.getString(cursor.getColumnIndex(Question.KEY_B)));
                objques.setOptionC(cursor.getString(cursor.getColumnIndex(Question.KEY_C)));
                objques.setOptionD(cursor.getString(cursor.getColumnIndex(Question.KEY_D)));
                objques.setOptionE(cursor.getString(cursor.getColumnIndex(Question.KEY_E)));
                objques.setAction(cursor.getString(cursor.getColumnIndex(Question.KEY_ACTION)));
                // The attempted answer is read from the same answer column as the answer itself,
                // so both fields end up holding the stored answer.
                objques.setAttemptedAnswer(cursor.getString(cursor.getColumnIndex(Question.KEY_ANSWER)));
                objques.setQuestionID(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_ID)));
                objques.setQuestionText(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_TEXT)));
                objques.setSolution(cursor.getString(cursor.getColumnIndex(Question.KEY_SOLUTION)));
                objques.setQuestionType(cursor.getString(cursor.getColumnIndex(Question.KEY_QUESTION_TYPE)));
                objques.setReference(cursor.getString(cursor.getColumnIndex(Question.KEY_REFRENCE)));
                objques.setDescription_url(cursor.getString(cursor.getColumnIndex(Question.KEY_DESCRIPTION_URL)));
                objques.setDescription_zipurl(cursor.getString(cursor.getColumnIndex(Question.KEY_DESCRIPTION_ZIPURL)));
                objques.setIs_mcqvideo_downloaded(cursor.getString(cursor.getColumnIndex(Question.KEY_IS_MCQVIDEO_DOWNLOADED)));
                objques.setRight_answer_marks(cursor.getString(cursor.getColumnIndex(Question.KEY_RIGHT_ANSWER_MARKS)));
                objques.setWrong_answer_marks(cursor.getString(cursor.getColumnIndex(Question.KEY_WRONG_ANSWER_MARKS)));
                questions.add(objques);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    //Deletes the passages of a section for the given test master.
    public void deletePassagefromDB(Context context, String Section_ID, String test_master_id, SQLiteDatabase db){
        // Only passage rows are deleted here. Question rows stored under these passage ids are
        // left in their own table. When nothing matches, no rows are removed, and the count that
        // delete returns is not used.
        db.delete(TABLE_NAME, Assignment.KEY_TEST_MASTER_ID + " = ?" + " AND " + Section.KEY_SECTION_ID + " = ?", new String[] { String.valueOf(test_master_id), String.valueOf(Section_ID)});
    }

    /**
     * Empties the passage table for every section and test master, using a connection it opens and
     * then closes itself. A null where clause deletes all rows but keeps the table. Because
     * passage_id is declared AUTOINCREMENT, SQLite keeps its id counter, so new rows do not reuse
     * the removed ids.
     */
    public static void deleteTable(Context context) {
        DatabaseInterface myDb = new DatabaseInterface(context);
        SQLiteDatabase db = myDb.getWritableDatabase();
        db.delete(TABLE_NAME,null,null);
        db.close();
    }
}
