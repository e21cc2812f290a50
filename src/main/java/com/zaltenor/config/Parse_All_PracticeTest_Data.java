/*
 * Parses a practice-test filter response into three lists: the filter items, the values of the
 * Category filter, and the values of the Subjectwise filter with their nested Level2 values.
 * ParseFilterList walks each FilterItem in document order, and a Category item fills
 * cFilterValues_Category. A later Subjectwise item is parsed only when its CategoryId matches a
 * parsed category value and its DifficultyId is "0". The inner value parsers append to the
 * enclosing instance's lists rather than local ones, so values accumulate across items and across
 * calls on the same object. A purchased, partially purchased course forces IsEnable to "N" for
 * subject and Level2 values.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Parse_All_PracticeTest_Data {
	
	//PARSE ALL PRACTICE TEST DATA
	public ArrayList<FilterList> cFilterList = null;
	/**
	 * Shared with the inner parsers, which append to this same list. Nothing here clears it, so
	 * repeated parses on one instance keep earlier entries.
	 */
	public ArrayList<FilterValues_SubjectWise> cFilterValues_SubjectWise = new ArrayList<FilterValues_SubjectWise>();
	/**
	 * Filled the same way by FilterValues_Category, and it must be non-empty before a Subjectwise
	 * item can be parsed.
	 */
	public ArrayList<FilterValues_Category> cFilterValues_Category = new ArrayList<FilterValues_Category>();
	
	//METHOD TO PARSE FILTER LIST

	public void ParseFilterList(Document oDocumentResponseList)
	{
		FilterList otempFL = new FilterList();
		cFilterList = otempFL.ParseFilterList(oDocumentResponseList);
	}
	
	public class FilterList
	{
		public String FilterList_Id,FilterList_Name,FilterList_Alias,FilterList_SelectionType,FilterList_ControlType,FilterList_CategoryId,FilterList_DifficultyId,FilterList_SubjectFilterId;
		/**
		 * Set only for items whose Name is "Category" or "Subjectwise" in any case, and then to
		 * that item's own Id.
		 */
		public String FilterItemCategoryId,FilterItemSubjectwiseId;
		public String SubjectList_Id,Subject_Alias,SubjectQuestionCount;
		
		public ArrayList<FilterList> ParseFilterList(Document oDocumentFilterList)
		{
			// Local list that shadows the outer field; the caller stores the returned list there.
			ArrayList<FilterList> cFilterList= new ArrayList<FilterList>();
			NodeList NDList=oDocumentFilterList.getElementsByTagName("FilterItem");
						
			for(int count=0;count<NDList.getLength();count++)
			{
				FilterList otempFilterList=new FilterList();	
				
				Element FilterList_element=(Element) NDList.item(count);
				
				if(FlipickXML.hasTag(FilterList_element, "Id"))
					if(FlipickXML.hasTagValue(FilterList_element, "Id"))
						otempFilterList.FilterList_Id =FlipickXML.getTagValue(FilterList_element, "Id");
				
				if(FlipickXML.hasTag(FilterList_element, "Name"))
					if(FlipickXML.hasTagValue(FilterList_element, "Name"))
						otempFilterList.FilterList_Name =FlipickXML.getTagValue(FilterList_element, "Name");
					
				if(FlipickXML.hasTag(FilterList_element, "Alias"))
					if(FlipickXML.hasTagValue(FilterList_element, "Alias"))
					otempFilterList.FilterList_Alias =FlipickXML.getTagValue(FilterList_element, "Alias");
				
				if(FlipickXML.hasTag(FilterList_element, "SelectionType"))
					if(FlipickXML.hasTagValue(FilterList_element, "SelectionType"))
					otempFilterList.FilterList_SelectionType =FlipickXML.getTagValue(FilterList_element, "SelectionType");
				
				
				if(FlipickXML.hasTag(FilterList_element, "ControlType"))
					if(FlipickXML.hasTagValue(FilterList_element, "ControlType"))
					otempFilterList.FilterList_ControlType =FlipickXML.getTagValue(FilterList_element, "ControlType");
				
				if(FlipickXML.hasTag(FilterList_element, "CategoryId"))
					if(FlipickXML.hasTagValue(FilterList_element, "CategoryId"))
					otempFilterList.FilterList_CategoryId =FlipickXML.getTagValue(FilterList_element, "CategoryId");
				
				if(FlipickXML.hasTag(FilterList_element, "DifficultyId"))
					if(FlipickXML.hasTagValue(FilterList_element, "DifficultyId"))
					otempFilterList.FilterList_DifficultyId =FlipickXML.getTagValue(FilterList_element, "DifficultyId");
				
				if(FlipickXML.hasTag(FilterList_element, "SubjectFilterId"))
					if(FlipickXML.hasTagValue(FilterList_element, "SubjectFilterId"))
					otempFilterList.FilterList_SubjectFilterId =FlipickXML.getTagValue(FilterList_element, "SubjectFilterId");
			
				
				//Assign Category Id and Subjectwise Id for Application Logic
				if(otempFilterList.FilterList_Name.equalsIgnoreCase("Category"))
				{
					otempFilterList.FilterItemCategoryId=otempFilterList.FilterList_Id;
				}
				if(otempFilterList.FilterList_Name.equalsIgnoreCase("Subjectwise"))
				{
					otempFilterList.FilterItemSubjectwiseId=otempFilterList.FilterList_Id;
				}
			
				cFilterList.add(otempFilterList);
				
				// getElementsByTagName searches all descendants, so this collects every Value
				// element inside the current FilterItem.
				NodeList NL_Value=((Element) NDList.item(count)).getElementsByTagName("Value");
				
				//PARSE FILTER VALUES FOR CATEGORY AND SUBJECTWISE
				
				if(otempFilterList.FilterList_Name.equalsIgnoreCase("Category"))
				{
					FilterValues_Category otempFV=new FilterValues_Category();
					// The returned list is the outer cFilterValues_Category itself, so this
					// assignment keeps the same list while its contents grow.
					cFilterValues_Category=otempFV.ParseFilterValues(NL_Value);	
				}
				
                
                if(otempFilterList.FilterList_Name.equalsIgnoreCase("Subjectwise"))
{
	
	// Order matters: the Category FilterItem must come before the Subjectwise one, or this list is
	// still empty and the subject values are skipped.
	if(cFilterValues_Category.size()>0)
					{
						if(otempFilterList.FilterList_CategoryId!=null)
						{
							for(int i=0;i<cFilterValues_Category.size();i++)
							{
								// Category_Id and FilterList_DifficultyId are dereferenced here,
								// so matching values need an Id and the Subjectwise item needs a
								// DifficultyId. With categories "1" and "2" and a Subjectwise
								// CategoryId of "2", the match is at i = 1. There, DifficultyId
								// "0" parses the values tagged with "2", while "1" parses nothing.
								if(cFilterValues_Category.get(i).Category_Id.equals(otempFilterList.FilterList_CategoryId))
								{
									if(otempFilterList.FilterList_DifficultyId.equals("0"))
				{
									FilterValues_SubjectWise otempSW=new FilterValues_SubjectWise();
				cFilterValues_SubjectWise=otempSW.ParseFilterValues(NL_Value,otempFilterList.FilterList_CategoryId);
									
				// Stops at the first matching category once its subject values are parsed.
				break;
				}
							}
								
				
				}
				}
}
				
			
		}
			}
			return cFilterList;
		}
		
	}
	
	//PARSE FILTER VALUES FOR CATEGORY
	
	public class FilterValues_Category
	{
				
		/**
		 * Each field stays null when its tag is missing or has no value.
		 */
		public String Category_Id,Category_Alias,Category_IsEnable;
		
		public ArrayList<FilterValues_Category> ParseFilterValues(NodeList NL_Value)
		{
			for(int count=0;count<NL_Value.getLength();count++)
			{
				FilterValues_Category otempFilterValues=new FilterValues_Category();
				
				Element FilterValues_element=(Element) NL_Value.item(count);
						
				if(FlipickXML.hasTag(FilterValues_element, "Id"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Id"))
				otempFilterValues.Category_Id=FlipickXML.getTagValue(FilterValues_element, "Id");
				
				if(FlipickXML.hasTag(FilterValues_element, "Alias"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Alias"))
				otempFilterValues.Category_Alias=FlipickXML.getTagValue(FilterValues_element, "Alias");
				
				if(FlipickXML.hasTag(FilterValues_element, "IsEnable"))
					if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
				otempFilterValues.Category_IsEnable=FlipickXML.getTagValue(FilterValues_element, "IsEnable");
					
				// Appends to the enclosing instance's list, not a local one. Values from every
				// Category item and every call therefore end up in one list, which is also what is
				// returned.
				cFilterValues_Category.add(otempFilterValues);
			}
			
			return cFilterValues_Category;
		}
		
		
	}
	
	
	
	//PARSE FILTER VALUES FOR SUBJECTWISE
	

	public class FilterValues_SubjectWise
	{
		/**
		 * Each subject bean keeps its own list, and the parsing instance also uses this field as
		 * scratch space for the Level2 parser.
		 */
		public ArrayList<FilterValues_SubjectWise_Level2> cLevel2List=new ArrayList<FilterValues_SubjectWise_Level2>();
		
		public String SubjectWise_Id,SubjectWise_Alias,SubjectWise_QuestionCount,SubjectWise_IsEnable,StarRating,CompletionPercentage,MaxQuestionsAllowed;
		public String CategoryID;
		
		public ArrayList<FilterValues_SubjectWise> ParseFilterValues(NodeList NL_Value,String CategoryId)
		{
			for(int count=0;count<NL_Value.getLength();count++)
			{
				FilterValues_SubjectWise otempFilterValues=new FilterValues_SubjectWise();
				
				Element FilterValues_element=(Element) NL_Value.item(count);
						
				if(FlipickXML.hasTag(FilterValues_element, "Id"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Id"))
				otempFilterValues.SubjectWise_Id=FlipickXML.getTagValue(FilterValues_element, "Id");
				
				if(FlipickXML.hasTag(FilterValues_element, "Alias"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Alias"))
				otempFilterValues.SubjectWise_Alias=FlipickXML.getTagValue(FilterValues_element, "Alias");
				
				if(FlipickXML.hasTag(FilterValues_element, "QuestionCount"))
					if(FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
				otempFilterValues.SubjectWise_QuestionCount=FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
				
				if(FlipickXML.hasTag(FilterValues_element, "IsEnable"))
					if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
				{
					
					// FlipickStaticData.oStaticCourse and both getter results must be non-null
					// whenever a value has IsEnable. When the course is purchased ("true") and
					// partially purchased ("Y"), IsEnable becomes "N" whatever the document says;
					// otherwise the document's value is kept.
					if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true") && FlipickStaticData.oStaticCourse.getIs_partial_purchase().equalsIgnoreCase("Y"))
					{
						otempFilterValues.SubjectWise_IsEnable="N";
					}
				
				else
				{	
				otempFilterValues.SubjectWise_IsEnable=FlipickXML.getTagValue(FilterValues_element, "IsEnable");
				}
				}	
				
				if(FlipickXML.hasTag(FilterValues_element, "StarRating"))
					if(FlipickXML.hasTagValue(FilterValues_element, "StarRating"))
						otempFilterValues.StarRating=FlipickXML.getTagValue(FilterValues_element, "StarRating");
				
				if(FlipickXML.hasTag(FilterValues_element, "CompletionPercentage"))
					if(FlipickXML.hasTagValue(FilterValues_element, "CompletionPercentage"))
						otempFilterValues.CompletionPercentage=FlipickXML.getTagValue(FilterValues_element, "CompletionPercentage");
				
				if(FlipickXML.hasTag(FilterValues_element, "MaxQuestionsAllowed"))
					if(FlipickXML.hasTagValue(FilterValues_element, "MaxQuestionsAllowed"))
						otempFilterValues.MaxQuestionsAllowed=FlipickXML.getTagValue(FilterValues_element, "MaxQuestionsAllowed");
				
				
				// Tags each subject with the category it was matched against in ParseFilterList.
				otempFilterValues.CategoryID=CategoryId;
				 //LEVEL2 LIST
                
                Element MELList = (Element)NL_Value.item(count);
				// Each Value must contain at least one Level2Values element, because the first one
				// is dereferenced next. The Level2 items are then read from the Level2Values
				// elements nested inside that first one.
				NodeList MNDList = (MELList).getElementsByTagName("Level2Values");
							
				NodeList MainMNDList=((Element)MNDList.item(0)).getElementsByTagName("Level2Values");
				
				
				
				if(MainMNDList.getLength()>0)
				{
					
					FilterValues_SubjectWise_Level2 otempLevel2List=new FilterValues_SubjectWise_Level2();
					// The Level2 parser is an inner object of this parsing instance and appends to
					// this instance's cLevel2List. Resetting the list here keeps one subject's
					// Level2 entries out of the next subject's list.
					cLevel2List=new ArrayList<FilterValues_SubjectWise.FilterValues_SubjectWise_Level2>();
					// SubjectWise_Id + "" turns a missing Id into the text "null", which then
					// becomes each Level2 value's Level2_SubjectId.
					otempFilterValues.cLevel2List=otempLevel2List.ParseFilterValues(MainMNDList, otempFilterValues.SubjectWise_Id+"");	
									
				}
				
				// As with categories, this appends to the outer list that is also returned and
				// stored by the caller.
				cFilterValues_SubjectWise.add(otempFilterValues);
			}
			
			return cFilterValues_SubjectWise;
		}
		
		public class FilterValues_SubjectWise_Level2 {
			
			public String Level2_Id,Level2_Alias,Level2_QuestionCount,Level2_IsEnable,Level2_StarRating,Level2_CompletionPercentage;
			public String Level2_SubjectId;
			
			// Parse the Level2 values of a subject
			
			public ArrayList<FilterValues_SubjectWise_Level2> ParseFilterValues(
					NodeList NL_Value, String SubjectId) {
				
				// To get each data in document
				for (int count = 0; count < NL_Value.getLength(); count++) {
					FilterValues_SubjectWise_Level2 oSubjectTopics = new FilterValues_SubjectWise_Level2();
					
					
					Element FilterValues_element = (Element) NL_Value.item(count);
										
					if (FlipickXML.hasTag(FilterValues_element, "Id"))
						if (FlipickXML.hasTagValue(FilterValues_element, "Id"))
							oSubjectTopics.Level2_Id = FlipickXML.getTagValue(FilterValues_element, "Id");
					
					if (FlipickXML.hasTag(FilterValues_element, "Alias"))
						if (FlipickXML.hasTagValue(FilterValues_element, "Alias"))
							oSubjectTopics.Level2_Alias = FlipickXML.getTagValue(FilterValues_element, "Alias");
					
					if (FlipickXML.hasTag(FilterValues_element, "QuestionCount"))
						if (FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
							oSubjectTopics.Level2_QuestionCount = FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
					
				
					if(FlipickXML.hasTag(FilterValues_element, "IsEnable"))
						if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
					{
						
						// Same purchase rule as for subjects: a purchased, partially purchased
						// course forces Level2_IsEnable to "N".
						if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true") && FlipickStaticData.oStaticCourse.getIs_partial_purchase().equalsIgnoreCase("Y"))
						{
							oSubjectTopics.Level2_IsEnable="N";
						}
					
					else
					{	
						oSubjectTopics.Level2_IsEnable=FlipickXML.getTagValue(FilterValues_element, "IsEnable");
					}
					}	
					
					
					if(FlipickXML.hasTag(FilterValues_element, "StarRating"))
						if(FlipickXML.hasTagValue(FilterValues_element, "StarRating"))
							oSubjectTopics.Level2_StarRating=FlipickXML.getTagValue(FilterValues_element, "StarRating");
					
					if(FlipickXML.hasTag(FilterValues_element, "CompletionPercentage"))
						if(FlipickXML.hasTagValue(FilterValues_element, "CompletionPercentage"))
							oSubjectTopics.Level2_CompletionPercentage=FlipickXML.getTagValue(FilterValues_element, "CompletionPercentage");
					
					
					
					
					
					oSubjectTopics.Level2_SubjectId=SubjectId;
					// cLevel2List resolves to the enclosing FilterValues_SubjectWise instance, the
					// one that reset it just before this call.
					cLevel2List.add(oSubjectTopics);
				}
				
				return cLevel2List;
			}
			
			
					
		}
	}
}
