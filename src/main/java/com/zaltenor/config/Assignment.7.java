package com.zaltenor.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serializable assignment keyed by TestMasterId. It holds the settings read from XML and the
 * sections loaded from the database.
 */
public class Assignment implements Serializable {

    public static String KEY_TEST_MASTER_ID="test_master_id";

    private String RequiredTimeInMinutes ;
    private String TestMasterId;

    public List<Section> section_array=new ArrayList<Section>();


    /**
     * Loads the sections stored for TestMasterId, each with its passages. Rows are appended to
     * section_array without clearing it, so calling this twice lists every section twice.
     */
    public void getSectionFromDB(Context context,SQLiteDatabase db) {

        String selectQuery = "SELECT  * FROM " + Section.TABLE_NAME+ " WHERE "
                + KEY_TEST_MASTER_ID + " = ?";

        // String.valueOf turns a null TestMasterId into the text "null", which is bound as the
        // parameter instead of failing.
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(TestMasterId)});

        if (cursor.moveToFirst()) {
            do {
                Section osection=new Section();
                osection.setID(cursor.getString(cursor.getColumnIndex(Section.KEY_ID)));
                osection.setSectionID(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_ID)));
                osection.setSectionName(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_NAME)));
                osection.setRightAnserMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_RIGHT_ANSWER_MARKS)));
                osection.setWrongAnswerMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_WRONG_ANSWER_MARKS)));



                osection.GetPassageFromDB(context,db, TestMasterId);
                section_array.add(osection);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Same as getSectionFromDB, except that each section's passages are loaded through
     * GetReviewPassageFromDB.
     */
    public void getReviewSectionFromDB(Context context,SQLiteDatabase db) {

        String selectQuery = "SELECT  * FROM " + Section.TABLE_NAME+ " WHERE "
                + KEY_TEST_MASTER_ID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(TestMasterId)});

        if (cursor.moveToFirst()) {
            do {
                Section osection=new Section();
                osection.setID(cursor.getString(cursor.getColumnIndex(Section.KEY_ID)));
                osection.setSectionID(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_ID)));
                osection.setSectionName(cursor.getString(cursor.getColumnIndex(Section.KEY_SECTION_NAME)));
                osection.setRightAnserMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_RIGHT_ANSWER_MARKS)));
                osection.setWrongAnswerMarks(cursor.getString(cursor.getColumnIndex(Section.KEY_WRONG_ANSWER_MARKS)));



                osection.GetReviewPassageFromDB(context,db, TestMasterId);
                section_array.add(osection);
            } while (cursor.moveToNext());
        }

        cursor.close();
    }


    /**
     * Reads the assignment settings from the XML file at xml_path and saves them. It then replaces
     * the stored sections, passages and questions of this test with those in the file.
     */
    public void updateSingleAssignmentIntoDB(Context ctx,String xml_path)throws Exception
    {
        Document doc = FlipickIO.GetDocumentFromFile(xml_path);


        // Each top-level setting comes from the first matching element anywhere in the document. A
        // missing or empty element has no first child, so the field keeps its current value.
        NodeList SubmitForAnalytics = doc.getElementsByTagName("SubmitForAnalytics");
        if(SubmitForAnalytics.item(0)!=null && SubmitForAnalytics.item(0).getFirstChild()!=null)
            setSubmitForAnlytices(SubmitForAnalytics.item(0).getFirstChild().getNodeValue());

        NodeList DisplayResult1 = doc.getElementsByTagName("DisplayResult");
        if(DisplayResult1.item(0)!=null && DisplayResult1.item(0).getFirstChild()!=null)
            setDisplayResult(DisplayResult1.item(0).getFirstChild().getNodeValue());

        NodeList DisplayAnswerSheet1 = doc.getElementsByTagName("DisplayAnswerSheet");
        if(DisplayAnswerSheet1.item(0)!=null && DisplayAnswerSheet1.item(0).getFirstChild()!=null)
            setDisplayAnswerSheet(DisplayAnswerSheet1.item(0).getFirstChild().getNodeValue());

        NodeList rightAnswerMarks = doc.getElementsByTagName("RightAnswerMarks");
        if(rightAnswerMarks.item(0)!=null && rightAnswerMarks.item(0).getFirstChild()!=null)
            setRightAnswerMarks(rightAnswerMarks.item(0).getFirstChild().getNodeValue());

        NodeList wrongAnswerMarks = doc.getElementsByTagName("WrongAnswerMarks");
        if(wrongAnswerMarks.item(0)!=null && wrongAnswerMarks.item(0).getFirstChild()!=null)
            setWrongAnswerMarks(wrongAnswerMarks.item(0).getFirstChild().getNodeValue());

        // This local NodeList shadows the field of the same name for the rest of the method.
        NodeList RequiredTimeInMinutes = doc.getElementsByTagName("RequiredTimeInMinutes");
        if(RequiredTimeInMinutes.item(0)!=null && RequiredTimeInMinutes.item(0).getFirstChild()!=null)
        setRequiredTimeInMinutes(RequiredTimeInMinutes.item(0).getFirstChild().getNodeValue());

        NodeList SaveResultLocally = doc.getElementsByTagName("SaveResultLocally");
        if(SaveResultLocally.item(0)!=null && SaveResultLocally.item(0).getFirstChild()!=null)
        setSaveResultLocally(SaveResultLocally.item(0).getFirstChild().getNodeValue());

        NodeList IsMultiSection = doc.getElementsByTagName("IsMultiSection");
        if(IsMultiSection.item(0)!=null && IsMultiSection.item(0).getFirstChild()!=null)
        setIsMultiSection(IsMultiSection.item(0).getFirstChild().getNodeValue());

        // Only practice tests get a display duration, built from the same element; for example
        // "30" becomes "30 min". getTestType must not be null here.
        if(getTestType().equalsIgnoreCase("PracticeTest")) {
            NodeList RequiredTimeInMinutes1 = doc.getElementsByTagName("RequiredTimeInMinutes");
            if(RequiredTimeInMinutes1.item(0)!=null && RequiredTimeInMinutes1.item(0).getFirstChild()!=null)
            setDuration(RequiredTimeInMinutes1.item(0).getFirstChild().getNodeValue() + " min");
        }

        // The assignment row is written before its sections are rebuilt, using the fields just
        // read from the XML.
        updateAssignmentIntoDB(ctx, this);


        DatabaseInterface cdi = new DatabaseInterface(ctx);
        SQLiteDatabase s_db = cdi.getWritableDatabase();



       // Only the text "1", ignoring case, selects the multi-section layout. Any other value, such
       // as "0" or "true", takes the single-section path. The value must not be null.
       if(getIsMultiSection().equalsIgnoreCase("1")) {


        //delete previous sections and passages and insert new ones
        Section oSection=new Section();
        // oSection is created once and reused for every MultiSection, and each field is only set
        // when its tag has text, so a section without a Name tag is inserted with the previous
        // section's name.
        oSection.deleteSectionfromDB(ctx, getTestMasterId(), s_db);

            // For each MultiSection, insert the section, then replace its passages and their
            // questions.
            NodeList multi_section_list = doc.getElementsByTagName("MultiSection");
            for (int count = 0; count < multi_section_list.getLength(); count++) {
                Element e_multi = (Element) multi_section_list.item(count);

                // getElementsByTagName searches all descendants in document order, so this takes
                // the first ID anywhere inside the MultiSection, including IDs nested in its
                // questions.
                if(e_multi.getElementsByTagName("ID").item(0)!=null && e_multi.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                 oSection.setSectionID(e_multi.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("Name").item(0)!=null && e_multi.getElementsByTagName("Name").item(0).getFirstChild()!=null)
                    oSection.setSectionName(e_multi.getElementsByTagName("Name").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("RightAnswerMarks").item(0)!=null && e_multi.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild()!=null)
                    oSection.setRightAnserMarks(e_multi.getElementsByTagName("RightAnswerMarks").item(0).getFirstChild().getNodeValue());

                if(e_multi.getElementsByTagName("WrongAnswerMarks").item(0)!=null && e_multi.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild()!=null)
                    oSection.setWrongAnswerMarks(e_multi.getElementsByTagName("WrongAnswerMarks").item(0).getFirstChild().getNodeValue());


                oSection.insertSectionsInDB(ctx, getTestMasterId(), s_db);


                Passage oPassage=new Passage();
                // The passage id is read while the old passage row still exists, because the
                // questions are deleted by that id before the passage itself is removed.
                oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());
                Question question=new Question();
                question.deleteQuestionsfromDB(ctx,oPassage.getPassageID(),s_db);
                oPassage.deletePassagefromDB(ctx, oSection.getSectionID(), getTestMasterId(), s_db);


                NodeList passage_list = e_multi.getElementsByTagName("Passage");



              for (int temp = 0; temp < passage_list.getLength(); temp++) {

                  Element e_passage = (Element) passage_list.item(temp);

                  if(e_passage.getElementsByTagName("PassageData").item(0)!=null && e_passage.getElementsByTagName("PassageData").item(0).getFirstChild()!=null)
                    oPassage.setPassageData(e_passage.getElementsByTagName("PassageData").item(0).getFirstChild().getNodeValue());

                  if(e_passage.getElementsByTagName("PassageInfo").item(0)!=null && e_passage.getElementsByTagName("PassageInfo").item(0).getFirstChild()!=null)
                    oPassage.setPassageInfo(e_passage.getElementsByTagName("PassageInfo").item(0).getFirstChild().getNodeValue());

                  oPassage.insertPassageInDB(ctx, oSection.getSectionID(),getTestMasterId(), s_db);
                  // Re-read the passage id after the insert so the questions below are attached to
                  // the passage just written, not the earlier one.
                  oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());


                  NodeList question_list_passage = e_passage.getElementsByTagName("Question");

                  for (int j = 0; j < question_list_passage.getLength(); j++) {
                      Element e_question_list_passagent = (Element) question_list_passage.item(j);

                      if(e_question_list_passagent.getElementsByTagName("ID").item(0)!=null && e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                      question.setQuestionID(e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("QuestionText").item(0)!=null && e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild()!=null)
                        question.setQuestionText(e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("Answer").item(0)!=null && e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild()!=null)
                        question.setAnswer(e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("Action").item(0)!=null && e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild()!=null)
                        question.setAction(e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("A").item(0)!=null && e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild()!=null)
                        question.setOptionA(e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("B").item(0)!=null && e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild()!=null)
                        question.setOptionB(e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("C").item(0)!=null && e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild()!=null)
                        question.setOptionC(e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("D").item(0)!=null && e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild()!=null)
                        question.setOptionD(e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("E").item(0)!=null && e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild()!=null)
                        question.setOptionE(e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild().getNodeValue());

                      if(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0)!=null && e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild()!=null)
                        question.setFeaturedIn(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild().getNodeValue());

                      // The same Question object is reused for every question in this section, so
                      // Solution is cleared when its tag is missing; otherwise the previous
                      // question's solution would be stored again. The other question fields are
                      // only overwritten when their tag has text.
                      if(e_question_list_passagent.getElementsByTagName("Solution").item(0)!=null && e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild()!=null)
                        question.setSolution(e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild().getNodeValue());
                      else
                        question.setSolution(null);

                      if(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0)!=null && e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()!=null)
                        question.setCorrectAnswer(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild().getNodeValue());

                      question.insertQuestionInDB(ctx,oPassage.getPassageID(),s_db);
                  }
              }


        }
     }
        else
        {
            //delete previous sections and passages and insert new ones
            Section oSection=new Section();
            oSection.deleteSectionfromDB(ctx, getTestMasterId(), s_db);


            for(int count=0;count<1;count++) {


                oSection.setSectionID("0");
                oSection.setSectionName("NOSECTION");
                oSection.setRightAnserMarks(getRightAnswerMarks());
                oSection.setWrongAnswerMarks(getWrongAnswerMarks());

                oSection.insertSectionsInDB(ctx, getTestMasterId(), s_db);


                Passage oPassage=new Passage();

                // Passages of the placeholder section are cleared by section ID "0" before the
                // single empty passage is inserted.
                oPassage.deletePassagefromDB(ctx, oSection.getSectionID(), getTestMasterId(), s_db);

                // Runs once. The single passage has empty data and info and holds every question.
                for (int temp = 0; temp < 1; temp++) {

                    oPassage.setPassageData("");
                    oPassage.setPassageInfo("");

                    oPassage.insertPassageInDB(ctx, oSection.getSectionID(),getTestMasterId(), s_db);
                    oPassage.GetPassageDBId(s_db, oSection.getSectionID(), getTestMasterId());


                    // Searched over the whole document, so every Question element is attached to
                    // the one placeholder passage.
                    NodeList question_list_passage = doc.getElementsByTagName("Question");

                    for (int j = 0; j < question_list_passage.getLength(); j++) {
                        Element e_question_list_passagent = (Element) question_list_passage.item(j);
                        // A new Question is created for each element here, so no field carries
                        // over from the previous question.
                        Question question=new Question();

                        if(e_question_list_passagent.getElementsByTagName("ID").item(0)!=null && e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild()!=null)
                        question.setQuestionID(e_question_list_passagent.getElementsByTagName("ID").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("QuestionText").item(0)!=null && e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild()!=null)
                        question.setQuestionText(e_question_list_passagent.getElementsByTagName("QuestionText").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Answer").item(0)!=null && e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild()!=null)
                        question.setAnswer(e_question_list_passagent.getElementsByTagName("Answer").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Action").item(0)!=null && e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild()!=null)
                        question.setAction(e_question_list_passagent.getElementsByTagName("Action").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("A").item(0)!=null && e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild()!=null)
                        question.setOptionA(e_question_list_passagent.getElementsByTagName("A").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("B").item(0)!=null && e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild()!=null)
                        question.setOptionB(e_question_list_passagent.getElementsByTagName("B").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("C").item(0)!=null && e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild()!=null)
                        question.setOptionC(e_question_list_passagent.getElementsByTagName("C").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("D").item(0)!=null && e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild()!=null)
                        question.setOptionD(e_question_list_passagent.getElementsByTagName("D").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("E").item(0)!=null && e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild()!=null)
                        question.setOptionE(e_question_list_passagent.getElementsByTagName("E").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0)!=null && e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild()!=null)
                        question.setFeaturedIn(e_question_list_passagent.getElementsByTagName("FeaturedIn").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("Solution").item(0)!=null && e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild()!=null)
                        question.setSolution(e_question_list_passagent.getElementsByTagName("Solution").item(0).getFirstChild().getNodeValue());

                        if(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0)!=null && e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild()!=null)
                        question.setCorrectAnswer(e_question_list_passagent.getElementsByTagName("CorrectAnswer").item(0).getFirstChild().getNodeValue());

                        question.insertQuestionInDB(ctx,oPassage.getPassageID(),s_db);
                    }
                }


            }
        }



        // One writable connection is shared by all the deletes and inserts above and is closed
        // only after the last one.
        s_db.close();

    }


}
