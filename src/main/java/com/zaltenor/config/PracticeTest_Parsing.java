/*
 * Parses a dashboard filter response into two flat lists: one bean per FilterItem element and one
 * bean per Value element anywhere in the document. ParseDashboardListByStep runs both parsers over
 * the same document and replaces both lists on each call. Values are not grouped under their
 * filter item, and no field links a value back to the item that holds it.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PracticeTest_Parsing {
	
	//DASHBOARD FOR WEB SERVICE
	
	public String TotalSteps,Error;
	/**
	 * Both lists are null until ParseDashboardListByStep runs.
	 */
	public ArrayList<FilterList> cFilterList = null;
	public ArrayList<FilterValues> cFilterValues = null;
	
	//METHOD TO PARSE FILTER LIST

	public void ParseDashboardListByStep(Document oDocumentResponseList)
	{
		// These beans exist only because the parse methods are instance methods of the inner
		// classes; only the returned lists are kept.
		FilterList otempFL = new FilterList();
		cFilterList = otempFL.ParseFilterList(oDocumentResponseList);
		
		FilterValues otempFV = new FilterValues();
		cFilterValues = otempFV.ParseFilterValues(oDocumentResponseList);
	}
	
	public class FilterList
	{
		public String FilterList_Id,FilterList_Name,FilterList_Alias,FilterList_SelectionType,FilterList_ControlType;
		
		public ArrayList<FilterList> ParseFilterList(Document oDocumentFilterList)
		{
			// Local list that shadows the outer field, and the caller stores the result. With no
			// FilterItem elements it is returned empty.
			ArrayList<FilterList> cFilterList= new ArrayList<FilterList>();
			NodeList NDList=oDocumentFilterList.getElementsByTagName("FilterItem");
						
			if(NDList.getLength()>0){
			    
			for(int count=0;count<NDList.getLength();count++)
			{
				FilterList otempFilterList=new FilterList();	
				
				Element FilterList_element=(Element) NDList.item(count);
				
				// Each field is set only when hasTag and hasTagValue both pass, so a missing or
				// empty element leaves it null.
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
				
				cFilterList.add(otempFilterList);
				
			}
		    }
			
		
			
			return cFilterList;
		}
		
	}
	
	
	
	public class FilterValues
	{
		public String FilterValues_Id,FilterValues_Alias,QuestionCount,IsEnable;
		
		public ArrayList<FilterValues> ParseFilterValues(Document oDocumentFilterValues)
		{
			ArrayList<FilterValues> cFilterValues= new ArrayList<FilterValues>();
			// getElementsByTagName searches the whole document, so Value elements from every
			// FilterItem land in one list in document order: two items with three values each give
			// six beans.
			NodeList NDList=oDocumentFilterValues.getElementsByTagName("Value");
			
			for(int count=0;count<NDList.getLength();count++)
			{
				FilterValues otempFilterValues=new FilterValues();
				
				Element FilterValues_element=(Element) NDList.item(count);
						
				if(FlipickXML.hasTag(FilterValues_element, "Id"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Id"))
				otempFilterValues.FilterValues_Id=FlipickXML.getTagValue(FilterValues_element, "Id");
				
				if(FlipickXML.hasTag(FilterValues_element, "Alias"))
					if(FlipickXML.hasTagValue(FilterValues_element, "Alias"))
				otempFilterValues.FilterValues_Alias=FlipickXML.getTagValue(FilterValues_element, "Alias");
				
				if(FlipickXML.hasTag(FilterValues_element, "QuestionCount"))
					if(FlipickXML.hasTagValue(FilterValues_element, "QuestionCount"))
				otempFilterValues.QuestionCount=FlipickXML.getTagValue(FilterValues_element, "QuestionCount");
				
				if(FlipickXML.hasTag(FilterValues_element, "IsEnable"))
					if(FlipickXML.hasTagValue(FilterValues_element, "IsEnable"))
				otempFilterValues.IsEnable=FlipickXML.getTagValue(FilterValues_element, "IsEnable");
				
				// The list is local to this call, so each parse starts empty rather than adding to
				// earlier results.
				cFilterValues.add(otempFilterValues);
			}
			
			return cFilterValues;
		}
		
		
	}

}
