package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the dashboard-by-step response into a flat filter list and a flat value list.
 */
public class PracticeTest_Parsing {
	
	//DASHBOARD FOR WEB SERVICE
	
	public String TotalSteps,Error;
	public ArrayList<FilterList> cFilterList = null;
	public ArrayList<FilterValues> cFilterValues = null;
	
	//METHOD TO PARSE FILTER LIST

	public void ParseDashboardListByStep(Document oDocumentResponseList)
	{
		FilterList otempFL = new FilterList();
		cFilterList = otempFL.ParseFilterList(oDocumentResponseList);
		
		// Values are collected across the whole document, so which FilterItem a value came from is
		// lost. Both lists follow document order.
		FilterValues otempFV = new FilterValues();
		cFilterValues = otempFV.ParseFilterValues(oDocumentResponseList);
	}
	
	public class FilterList
	{
		public String FilterList_Id,FilterList_Name,FilterList_Alias,FilterList_SelectionType,FilterList_ControlType;
		
		public ArrayList<FilterList> ParseFilterList(Document oDocumentFilterList)
		{
			ArrayList<FilterList> cFilterList= new ArrayList<FilterList>();
			NodeList NDList=oDocumentFilterList.getElementsByTagName("FilterItem");
						
			if(NDList.getLength()>0){
			    
			for(int count=0;count<NDList.getLength();count++)
			{
				FilterList otempFilterList=new FilterList();	
				
				Element FilterList_element=(Element) NDList.item(count);
				
				// A field stays null when either FlipickXML check fails.
				if(FlipickXML.getData(FilterList_element, "Id"))
					if(FlipickXML.getData1(FilterList_element, "Id"))
						otempFilterList.FilterList_Id =FlipickXML.getData2(FilterList_element, "Id");
				
				if(FlipickXML.getData(FilterList_element, "Name"))
					if(FlipickXML.getData1(FilterList_element, "Name"))
						otempFilterList.FilterList_Name =FlipickXML.getData2(FilterList_element, "Name");
					
				if(FlipickXML.getData(FilterList_element, "Alias"))
					if(FlipickXML.getData1(FilterList_element, "Alias"))
					otempFilterList.FilterList_Alias =FlipickXML.getData2(FilterList_element, "Alias");
				
				if(FlipickXML.getData(FilterList_element, "SelectionType"))
					if(FlipickXML.getData1(FilterList_element, "SelectionType"))
					otempFilterList.FilterList_SelectionType =FlipickXML.getData2(FilterList_element, "SelectionType");
				
				
				if(FlipickXML.getData(FilterList_element, "ControlType"))
					if(FlipickXML.getData1(FilterList_element, "ControlType"))
					otempFilterList.FilterList_ControlType =FlipickXML.getData2(FilterList_element, "ControlType");				
				
				cFilterList.add(otempFilterList);
				
			}
		    }
			
		
			
			// Empty, not null, when the response has no FilterItem.
			return cFilterList;
		}
		
	}
	
	
	
	public class FilterValues
	{
		public String FilterValues_Id,FilterValues_Alias,QuestionCount,IsEnable;
		
		public ArrayList<FilterValues> ParseFilterValues(Document oDocumentFilterValues)
		{
			ArrayList<FilterValues> cFilterValues= new ArrayList<FilterValues>();
			// Matches Value elements at any depth, including any nested inside other elements.
			NodeList NDList=oDocumentFilterValues.getElementsByTagName("Value");
			
			for(int count=0;count<NDList.getLength();count++)
			{
				FilterValues otempFilterValues=new FilterValues();
				
				Element FilterValues_element=(Element) NDList.item(count);
						
				if(FlipickXML.getData(FilterValues_element, "Id"))
					if(FlipickXML.getData1(FilterValues_element, "Id"))
				otempFilterValues.FilterValues_Id=FlipickXML.getData2(FilterValues_element, "Id");
				
				if(FlipickXML.getData(FilterValues_element, "Alias"))
					if(FlipickXML.getData1(FilterValues_element, "Alias"))
				otempFilterValues.FilterValues_Alias=FlipickXML.getData2(FilterValues_element, "Alias");
				
				if(FlipickXML.getData(FilterValues_element, "QuestionCount"))
					if(FlipickXML.getData1(FilterValues_element, "QuestionCount"))
				otempFilterValues.QuestionCount=FlipickXML.getData2(FilterValues_element, "QuestionCount");
				
				// No purchase rule applies here, unlike the subject-wise parser, so IsEnable is
				// kept as sent.
				if(FlipickXML.getData(FilterValues_element, "IsEnable"))
					if(FlipickXML.getData1(FilterValues_element, "IsEnable"))
				otempFilterValues.IsEnable=FlipickXML.getData2(FilterValues_element, "IsEnable");
				
				cFilterValues.add(otempFilterValues);
			}
			
			return cFilterValues;
		}
		
		
	}

}
