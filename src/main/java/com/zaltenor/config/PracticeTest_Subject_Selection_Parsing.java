/*
 * Turns XML responses into lists of filter and subject records for the practice-test subject
 * screen. ParseDashboardListByStep reads every FilterItem into a FilterList record and passes the
 * Value elements of items named Subjectwise or Organwise to the matching values class.
 * ParseGetChallengeDataList reads every Subject element with its Topic children. Results go into
 * the public fields of the outer instance: each call replaces cFilterList, while the two value
 * lists are shared with the inner classes and only appended to. The inner classes are non-static,
 * so each is created through an enclosing instance whose fields it writes.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PracticeTest_Subject_Selection_Parsing {
	
	public String Error,TotalSteps;	
	/**
	 * Stays null until one of the two parse methods runs. Each call replaces it with a fresh list,
	 * so only the last parsed response is kept.
	 */
	public ArrayList<FilterList> cFilterList=null;
	/**
	 * FilterValues_SubjectWise.ParseFilterValues appends to this same list and nothing here clears
	 * it, so Value entries from every Subjectwise item of every parsed response build up in it.
	 */
	public ArrayList<FilterValues_SubjectWise> cFilterValues_SubjectWise=new ArrayList<FilterValues_SubjectWise>();
	public ArrayList<FilterValues_OrganWise> cFilterValues_OrganWise=new ArrayList<FilterValues_OrganWise>();
	
	/**
	 * The FilterList made here only serves as the receiver for ParseFilterList and is not kept.
	 * The subject-wise and organ-wise value lists are filled during the same call.
	 */
	public void ParseDashboardListByStep(Document oDocumentResponseList) 
	{
		FilterList otempFL = new FilterList();
		cFilterList = otempFL.ParseFilterList(oDocumentResponseList);
		
	}
	
	/**
	 * The records built here have only the subject fields and topic lists set. Their FilterList_
	 * fields stay null.
	 */
	public void ParseGetChallengeDataList(Document oDocumentResponseList) 
	{
		FilterList otempFL = new FilterList();
		cFilterList = otempFL.ParseSubjectList(oDocumentResponseList);
		
	}
	
	/**
	 * One record type carries two shapes of data. The FilterList_ fields come from FilterItem
	 * elements, and the Subject fields and cTopics_list come from Subject elements. Whichever
	 * parse method built a record leaves the other group unset.
	 */
	public class FilterList
	{
		public String FilterList_Id;
		public String FilterList_Name;
		public String FilterList_Alias;
		public String FilterList_SelectionType;
		public String FilterList_ControlType;
		
		public String SubjectList_Id;
		public String SubjectQuestionCount;
		public String Subject_Alias;
		
		/**
		 * Starts empty for every record, so a subject without Topic children still has a non-null,
		 * empty list.
		 */
		public ArrayList<SubjectTopics> cTopics_list = new ArrayList<SubjectTopics>();
		
		/**
		 * Visits every FilterItem in the whole document in document order. A field is set only
		 * when the helper reports both the tag and a value; otherwise it keeps its default null.
		 * Each call returns a new list with one record per FilterItem.
		 */
		public ArrayList<FilterList> ParseFilterList(Document oDocumentFilterList)
		{	
			FilterList otempFilterList;
			Element FilterList_element;
			ArrayList<FilterList> cFilterList = new ArrayList<FilterList>();
			NodeList NDList=oDocumentFilterList.getElementsByTagName("FilterItem");
			int count=0;
			while(count < NDList.getLength())
			{
				otempFilterList = new FilterList();
				FilterList_element = (Element)NDList.item(count);
				if(FlipickXML.hasTag(FilterList_element,"Id"))
				{
					if(FlipickXML.hasTagValue(FilterList_element, "Id"))
				    {					
						otempFilterList.FilterList_Id = FlipickXML.getTagValue(FilterList_element, "Id");
					}			
				}
				
				if(FlipickXML.hasTag(FilterList_element,"Name"))
				{
					if(FlipickXML.hasTagValue(FilterList_element, "Name"))
				    {					
						otempFilterList.FilterList_Name = FlipickXML.getTagValue(FilterList_element, "Name");
					}			
				}
				
				if(FlipickXML.hasTag(FilterList_element,"Alias"))
				{
					if(FlipickXML.hasTagValue(FilterList_element, "Alias"))
				    {					
						otempFilterList.FilterList_Alias = FlipickXML.getTagValue(FilterList_element, "Alias");
					}			
				}
				
				if(FlipickXML.hasTag(FilterList_element,"SelectionType"))
				{
					if(FlipickXML.hasTagValue(FilterList_element, "SelectionType"))
				    {					
						otempFilterList.FilterList_SelectionType = FlipickXML.getTagValue(FilterList_element, "SelectionType");
					}			
				}
				
				if(FlipickXML.hasTag(FilterList_element,"ControlType"))
				{
					if(FlipickXML.hasTagValue(FilterList_element, "ControlType"))
				    {					
						otempFilterList.FilterList_ControlType = FlipickXML.getTagValue(FilterList_element, "ControlType");
					}			
				}
				
				// The record is added before its Value children are examined, so it appears in the
				// result whether or not its name matches a known filter.
				cFilterList.add(otempFilterList);	
				
				// Called on the item, getElementsByTagName returns all descendant Value elements,
				// not just direct children.
				NodeList NL_Value=((Element)NDList.item(count)).getElementsByTagName("Value");
				
				// Names compare case-insensitively, so subjectWise also matches. Items with any
				// other name keep their record, but their Value elements are not parsed.
				if(otempFilterList.FilterList_Name.equalsIgnoreCase("Subjectwise"))
				{
					// Because it is created inside FilterList, this object's enclosing instance is
					// the outer parser. Its entries therefore go into the outer
					// cFilterValues_SubjectWise, and the assignment stores back that same list
					// object.
					FilterValues_SubjectWise otempFV = new FilterValues_SubjectWise();
					cFilterValues_SubjectWise = otempFV.ParseFilterValues(NL_Value);
					
				}
				else if(otempFilterList.FilterList_Name.equalsIgnoreCase("Organwise"))
				{
					FilterValues_OrganWise otempFV = new FilterValues_OrganWise();
					cFilterValues_OrganWise = otempFV.ParseFilterValues(NL_Value);
				}
				
				count++;
				
			}
			
			return cFilterList;
		}
		
		/**
		 * Follows the same pattern as ParseFilterList, applied to every Subject element. The
		 * length check before the do-while keeps item(0) from being read when there is no Subject;
		 * in that case an empty list is returned.
		 */
		public ArrayList<FilterList> ParseSubjectList(Document oDocumentFilterList)
		{	
			FilterList otempFilterList;
			Element FilterList_element;
			ArrayList<FilterList> cFilterList = new ArrayList<FilterList>();
			int count = 0;
			NodeList NDListSubject = oDocumentFilterList.getElementsByTagName("Subject");
			if (NDListSubject.getLength() > 0)
			{
				do
				{
					otempFilterList = new FilterList();
					FilterList_element = (Element) NDListSubject.item(count);
					if(FlipickXML.hasTag(FilterList_element, "Id"))
					{
						if(FlipickXML.hasTagValue(FilterList_element, "Id"))
					    {					
							otempFilterList.SubjectList_Id = FlipickXML.getTagValue(FilterList_element, "Id");
						}			
					}
					
					if(FlipickXML.hasTag(FilterList_element, "QuestionCount"))
					{
						if(FlipickXML.hasTagValue(FilterList_element, "QuestionCount"))
					    {					
							otempFilterList.SubjectQuestionCount = FlipickXML.getTagValue(FilterList_element, "QuestionCount");
						}			
					}
					
					if(FlipickXML.hasTag(FilterList_element, "Alias"))
					{
						if(FlipickXML.hasTagValue(FilterList_element, "Alias"))
					    {					
							otempFilterList.Subject_Alias = FlipickXML.getTagValue(FilterList_element, "Alias");
						}			
					}
					
					NodeList NL_Topic = ((Element) NDListSubject.item(count)).getElementsByTagName("Topic");
					
					
					if (NL_Topic.getLength() > 0)
					{
						// Created with otempFilterList as its enclosing instance, so the topics
						// are appended to that subject's own cTopics_list.
						SubjectTopics otempSubjectTopics = otempFilterList.new SubjectTopics();
						
						cTopics_list = new ArrayList<SubjectTopics>();
						
						// Passes the subject Id read above to every topic. If the Subject had no
						// Id value, each topic gets a null SubjectID.
						otempFilterList.cTopics_list = otempSubjectTopics.ParseFilterValues(NL_Topic,otempFilterList.SubjectList_Id);
						
						
					}
					cFilterList.add(otempFilterList);
					
					count++;
					
				}while(count < NDListSubject.getLength());
			}
			
			
			return cFilterList;
		}
		
		public class SubjectTopics
		{
			public String SubjectID;
			public String TopicId;
			public String TopicAlias;
			public String TopicQuestionCount;
			
			// Appends the parsed topics to the enclosing FilterList's topic list and returns it
			public ArrayList<SubjectTopics> ParseFilterValues(NodeList NL_Value,String TopicId)
			{	
				SubjectTopics oSubjectTopics;
				Element FilterValues_element;				
				int count=0;
				while(count < NL_Value.getLength())
				{
					oSubjectTopics = new SubjectTopics();
					FilterValues_element = (Element)NL_Value.item(count);
					if(FlipickXML.hasTag(FilterValues_element,"TopicId"))
					{
						if(FlipickXML.hasTagValue(FilterValues_element, "TopicId"))
					    {					
							oSubjectTopics.TopicId = FlipickXML.getTagValue(FilterValues_element, "TopicId");
						}			
					}
					
					if(FlipickXML.hasTag(FilterValues_element,"TopicAlias"))
					{
						if(FlipickXML.hasTagValue(FilterValues_element, "TopicAlias"))
					    {					
							oSubjectTopics.TopicAlias = FlipickXML.getTagValue(FilterValues_element, "TopicAlias");
						}			
					}
					
					if(FlipickXML.hasTag(FilterValues_element,"QuestionCount"))
					{
						if(FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
					    {					
							oSubjectTopics.TopicQuestionCount = FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
						}			
					}
					
					// TopicId here is the parameter, which ParseSubjectList fills with the subject
					// id. The topic's own id was read from its TopicId tag above.
					oSubjectTopics.SubjectID = TopicId;
					
					cTopics_list.add(oSubjectTopics);
					
					count++;
					
				}
				
				return cTopics_list;
			}
			
		}
		
	}
	
	/**
	 * Holds one Value entry of a Subjectwise filter. All fields keep the XML text as strings;
	 * counts and IsEnable are not converted or checked.
	 */
	public class FilterValues_SubjectWise
	{
		public String FilterValues_Id;
		public String FilterValues_Alias;
		public String FilterValues_QuestionCount;
		public String FilterValues_IsEnable;
		public String MaxQuestionsAllowed;
		
		/**
		 * Builds one object per Value element and appends it to the outer parser's shared list,
		 * then returns that list rather than a new one. An empty NodeList leaves the list
		 * unchanged.
		 */
		public ArrayList<FilterValues_SubjectWise> ParseFilterValues(NodeList NL_Value)
		{	
			FilterValues_SubjectWise otempFilterValues_SubjectWise;
			Element FilterValues_element;				
			int count=0;
			while(count < NL_Value.getLength())
			{
				otempFilterValues_SubjectWise = new FilterValues_SubjectWise();
				FilterValues_element = (Element)NL_Value.item(count);
				if(FlipickXML.hasTag(FilterValues_element,"Id"))
				{
					if(FlipickXML.hasTagValue(FilterValues_element, "Id"))
				    {					
						otempFilterValues_SubjectWise.FilterValues_Id = FlipickXML.getTagValue(FilterValues_element, "Id");
					}			
				}
				
				if(FlipickXML.hasTag(FilterValues_element,"Alias"))
				{
					if(FlipickXML.hasTagValue(FilterValues_element, "Alias"))
				    {					
						otempFilterValues_SubjectWise.FilterValues_Alias = FlipickXML.getTagValue(FilterValues_element, "Alias");
					}			
				}
				
				if(FlipickXML.hasTag(FilterValues_element,"QuestionCount"))
				{
					if(FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
				    {					
						otempFilterValues_SubjectWise.FilterValues_QuestionCount = FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
					}			
				}
				
				if(FlipickXML.hasTag(FilterValues_element,"IsEnable"))
				{
					if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
				    {					
						otempFilterValues_SubjectWise.FilterValues_IsEnable = FlipickXML.getTagValue(FilterValues_element, "IsEnable");
					}			
				}
				
				if(FlipickXML.hasTag(FilterValues_element,"MaxQuestionsAllowed"))
				{
					if(FlipickXML.hasTagValue(FilterValues_element, "MaxQuestionsAllowed"))
				    {					
						otempFilterValues_SubjectWise.MaxQuestionsAllowed = FlipickXML.getTagValue(FilterValues_element, "MaxQuestionsAllowed");
					}			
				}
				
				cFilterValues_SubjectWise.add(otempFilterValues_SubjectWise);
				
				count++;
				
			}
			
			return cFilterValues_SubjectWise;
		}
		
	}
	
/**
 * Uses the same fields and parsing as FilterValues_SubjectWise for Organwise items, appending to
 * the outer cFilterValues_OrganWise.
 */
public class FilterValues_OrganWise
{
	public String FilterValues_Id;
	public String FilterValues_Alias;
	public String FilterValues_QuestionCount;
	public String FilterValues_IsEnable;
	public String MaxQuestionsAllowed;
	
	public ArrayList<FilterValues_OrganWise> ParseFilterValues(NodeList NL_Value)
	{	
		FilterValues_OrganWise otempFilterValues_OrganWise;
		Element FilterValues_element;				
		int count=0;
		while(count < NL_Value.getLength())
		{
			otempFilterValues_OrganWise = new FilterValues_OrganWise();
			FilterValues_element = (Element)NL_Value.item(count);
			if(FlipickXML.hasTag(FilterValues_element,"Id"))
			{
				if(FlipickXML.hasTagValue(FilterValues_element, "Id"))
			    {					
					otempFilterValues_OrganWise.FilterValues_Id = FlipickXML.getTagValue(FilterValues_element, "Id");
				}			
			}
			
			if(FlipickXML.hasTag(FilterValues_element,"Alias"))
			{
				if(FlipickXML.hasTagValue(FilterValues_element, "Alias"))
			    {					
					otempFilterValues_OrganWise.FilterValues_Alias = FlipickXML.getTagValue(FilterValues_element, "Alias");
				}			
			}
			
			if(FlipickXML.hasTag(FilterValues_element,"QuestionCount"))
			{
				if(FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
			    {					
					otempFilterValues_OrganWise.FilterValues_QuestionCount = FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
				}			
			}
			
			if(FlipickXML.hasTag(FilterValues_element,"IsEnable"))
			{
				if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
			    {					
					otempFilterValues_OrganWise.FilterValues_IsEnable = FlipickXML.getTagValue(FilterValues_element, "IsEnable");
				}			
			}
			
			if(FlipickXML.hasTag(FilterValues_element,"MaxQuestionsAllowed"))
			{
				if(FlipickXML.hasTagValue(FilterValues_element, "MaxQuestionsAllowed"))
			    {					
					otempFilterValues_OrganWise.MaxQuestionsAllowed = FlipickXML.getTagValue(FilterValues_element, "MaxQuestionsAllowed");
				}			
			}
			
			cFilterValues_OrganWise.add(otempFilterValues_OrganWise);
			
			count++;
			
		}
		
		return cFilterValues_OrganWise;
	}
	
}

}
