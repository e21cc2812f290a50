/*
 * Turns a dashboard XML response into lists of records whose fields are plain strings, and can
 * rebuild a smaller dashboard XML document from such a response. ParseDashboardListResponse runs
 * three separate scans of one Document: DashboardItem elements go through DashboardList, every
 * Item element through ItemList, and every Field element through FieldList. The record classes are
 * inner classes created from this object, so ParseDashboardList also writes into this object's
 * test, download and e-learning fields when it meets scheduledtest, download and epub items. Each
 * dashboard item's position in the DashboardItem list becomes a group id that its tests and
 * downloads carry, and Dashboard_Structure uses that id to put tests back under their item. A
 * record field stays null unless its tag is present and has a value.
 */
package com.zaltenor.config;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds the result of one parse. The list fields stay null until ParseDashboardListResponse fills
 * them. The two _All lists are the exception: they start empty so that addAll can be called on
 * them straight away, and they are never emptied or replaced afterwards.
 */
public class DashboardListResponse
{
    public String TotalSteps;
    /**
     * Gets the dashboard items that survive the type exclusion in ParseDashboardList. Each call to
     * ParseDashboardListResponse replaces this list rather than merging into it.
     */
    public ArrayList<DashboardList> cDashboardList = null;
    /**
     * Not tied to any dashboard item. Its entries carry no group id, so this list can't tell which
     * dashboard item an entry came from.
     */
    public ArrayList<ItemList> cItemList = null;
    /**
     * Reassigned once for each scheduledtest item, so after a parse it holds only the tests of the
     * last such item in document order. cTestList_All is the list that spans all of them.
     */
    public ArrayList<TestList> cTestList = null;
    public ArrayList<FieldList> cFieldList = null;
    public String Error;
    
    /**
     * Collects the tests of every scheduledtest item through addAll. Nothing in this class clears
     * it, so a second parse on the same object appends the same tests again, and they then appear
     * twice.
     */
    public ArrayList<TestList> cTestList_All = new ArrayList<TestList>();
    
    /**
     * Reassigned for each epub item, so with several epub items only the entries of the last one
     * remain. It has no _All counterpart.
     */
    public ArrayList<eLearning> cELearning = null;
    /**
     * Works like cTestList: it holds only the entries of the last download item parsed.
     */
    public ArrayList<DownloadItemList> cDownloadItemLists = null;
    /**
     * Gathers download entries from all download items, and keeps growing across repeated parses
     * of the same object, for the same reason as cTestList_All.
     */
    public ArrayList<DownloadItemList> cDownloadItemLists_All = new ArrayList<DownloadItemList>();
    
    /**
     * ParseDashboardList runs first, but the three parsers read the Document independently and
     * none uses another's output. If the dashboard step throws, for example on a DashboardItem
     * without a Type value, cItemList and cFieldList keep their earlier values, while
     * cTestList_All may already hold part of the new tests.
     */
    public void ParseDashboardListResponse(Document oDocumentResponseList)
    {
        // This instance exists only to reach the parser. It is created inside this object, so the
        // parser's writes to cTestList, cDownloadItemLists and cELearning land on this object and
        // not on some other response.
        DashboardList otempDL = new DashboardList();
        cDashboardList = otempDL.ParseDashboardList(oDocumentResponseList);
        
        // The item and field scans carry no group ids and don't depend on the dashboard step, so
        // their order relative to it doesn't matter.
        ItemList otempIL = new ItemList();
        cItemList = otempIL.ParseItemList(oDocumentResponseList);
        
        // Field elements are searched across the whole response, wherever they are nested.
        FieldList otempFL = new FieldList();
        cFieldList = otempFL.ParseFieldList(oDocumentResponseList);
    }
    
    /**
     * Builds a new DashboardListResponse document that keeps only scheduledtest, myhistory and
     * epub items, with each scheduledtest item's tests nested under a TestList element. It works
     * in two passes. The first pass reads the source into flat lists tagged with group ids. The
     * second pass writes the new tree and matches tests to their item by group id. It reads
     * oXML_Dashboard directly and neither reads nor changes this object's fields.
     */
    public Document Dashboard_Structure(Document oXML_Dashboard, Context oContext)
    {
        // Holds the selected dashboard items in source order. Only the three kept types are added.
        ArrayList<DashboardList> ctempDashboardList = new ArrayList<DashboardList>();
        // Holds the tests of all scheduledtest items in one flat list. Each test carries its
        // item's index as GroupId, which is how the second pass separates them again.
        ArrayList<TestList> ctempTestList = new ArrayList<TestList>();
        // A scratch list that the second pass reuses for each scheduledtest item. It is cleared
        // before each use.
        ArrayList<TestList> ctempFilterTestList = new ArrayList<TestList>();
        
        Element E_DashboardListResponse;
        Element E_DashboardList;
        Element E_DashboardItem;
        Element E_TestList;
        Element E_Test;
        Element E_ID;
        
        // Finds DashboardItem elements at any depth, in document order. The loop index over this
        // list is the value that later becomes the group id.
        NodeList NDItemList = oXML_Dashboard.getElementsByTagName("DashboardItem");
        
        // Items of every type are read fully, including ones that are dropped below. A skipped
        // item still uses up an index.
        for(int countItem = 0; countItem<NDItemList.getLength(); countItem++)
        {
            DashboardList otempDashboard = new DashboardList();
            
            Element dashboard_element = (Element) NDItemList.item(countItem);
            
            // A field is set only when the tag exists and has a value. A missing or empty tag
            // leaves the field null, and the output later writes it as an empty element.
            if (FlipickXML.hasTag(dashboard_element,"ID"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"ID"))
                {
                    otempDashboard.Dashboard_Id = FlipickXML.getTagValue(dashboard_element,"ID");
                }
            }
            
            if (FlipickXML.hasTag(dashboard_element,"Type"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"Type"))
                {
                    otempDashboard.Dashboard_Type = FlipickXML.getTagValue(dashboard_element,"Type");
                }
            }
            
            if (FlipickXML.hasTag(dashboard_element,"Alias"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"Alias"))
                {
                    otempDashboard.Dashboard_Alias = FlipickXML.getTagValue(dashboard_element,"Alias");
                }
            }
            
            // Type must be present at this point, because Dashboard_Type is dereferenced without a
            // null check and an item without a Type value throws a NullPointerException. A
            // scheduledtest item with no Alias gets the label Test before it is stored, so the
            // output always has an Alias text for that type.
            if(otempDashboard.Dashboard_Type.equalsIgnoreCase("scheduledtest") && otempDashboard.Dashboard_Alias==null)
            {
                otempDashboard.Dashboard_Alias = "Test";
            }
            
            // URLs are stored exactly as given. Nothing here checks, trims or resolves them.
            if (FlipickXML.hasTag(dashboard_element,"IconUrl"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"IconUrl"))
                {
                   
                    otempDashboard.Dashboard_IconUrl = FlipickXML.getTagValue(dashboard_element,"IconUrl");
                }
            }
            
            // PreDownload is kept as text and not turned into a flag.
            if (FlipickXML.hasTag(dashboard_element,"PreDownload"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"PreDownload"))
                {
                    otempDashboard.Dashboard_PreDownload = FlipickXML.getTagValue(dashboard_element,"PreDownload");
                }
            }
            
            if (FlipickXML.hasTag(dashboard_element,"epubUrl"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"epubUrl"))
                {
                   
                    otempDashboard.Dashboard_EpubUrl = FlipickXML.getTagValue(dashboard_element,"epubUrl");
                }
            }
            
            
            if (FlipickXML.hasTag(dashboard_element,"ThumbnailUrl"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"ThumbnailUrl"))
                {
                    
                    otempDashboard.Dashboard_ThumbnailUrl = FlipickXML.getTagValue(dashboard_element,"ThumbnailUrl");
                }
            }
            
            if (FlipickXML.hasTag(dashboard_element,"Info"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"Info"))
                {
                   
                    otempDashboard.Dashboard_Info = FlipickXML.getTagValue(dashboard_element,"Info");
                }
            }
            
            if (FlipickXML.hasTag(dashboard_element,"Selection"))
            {
                if (FlipickXML.hasTagValue(dashboard_element,"Selection"))
                {
                   
                    otempDashboard.Dashboard_Selection = FlipickXML.getTagValue(dashboard_element,"Selection");
                }
            }
            
            // The index, as text, is the only link between an item and its tests. For example, the
            // third DashboardItem gets "2", and every Test under it gets GroupId "2" too. Indexes
            // count every item, so the selected items can show gaps such as 0, 2, 5.
            otempDashboard.Dashboard_GroupId = String.valueOf(countItem);
            
            // Only these three types reach the output document. A type that differs only in letter
            // case still matches, because equalsIgnoreCase is used.
            if(otempDashboard.Dashboard_Type.equalsIgnoreCase("scheduledtest") || otempDashboard.Dashboard_Type.equalsIgnoreCase("myhistory") || otempDashboard.Dashboard_Type.equalsIgnoreCase("epub"))
            {
                ctempDashboardList.add(otempDashboard);
            }
            
            // Only scheduledtest items have their Test children read. Epub and myhistory items are
            // written out with their own fields only.
            if(otempDashboard.Dashboard_Type.equalsIgnoreCase("scheduledtest"))
            {
                // This is the same node as dashboard_element. The search finds Test elements at
                // any depth below this item.
                Element E_Value= (Element)NDItemList.item(countItem);
                NodeList NL_Value = E_Value.getElementsByTagName("Test");
                
                for(int countTest=0; countTest<NL_Value.getLength(); countTest++)
                {
                    TestList otempTest = new TestList();
                    
                    Element test_element = (Element) NL_Value.item(countTest);
                    
                    // The test tags read in this loop end at Appeared. CourseCompletion,
                    // MaxAttempts, StudentAttempts, Reattempt and ReattemptCount, which
                    // ParseTestList does read, are neither read nor written by this method.
                    if (FlipickXML.hasTag(test_element,"TestMasterId"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"TestMasterId"))
                        {
                            otempTest.TestMasterId = FlipickXML.getTagValue(test_element,"TestMasterId");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"TestName"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"TestName"))
                        {
                            otempTest.TestName = FlipickXML.getTagValue(test_element,"TestName");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"TestType"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"TestType"))
                        {
                            otempTest.TestType = FlipickXML.getTagValue(test_element,"TestType");
                        }
                    }
                    
                    // Dates and times keep the raw tag text. There is no parsing or validation
                    // here, so whatever format the source uses passes through to the output
                    // unchanged.
                    if (FlipickXML.hasTag(test_element,"StartDate"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"StartDate"))
                        {
                            otempTest.StartDate = FlipickXML.getTagValue(test_element,"StartDate");;
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"StartTime"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"StartTime"))
                        {
                            otempTest.StartTime = FlipickXML.getTagValue(test_element,"StartTime");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"EndDate"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"EndDate"))
                        {
                            otempTest.EndDate = FlipickXML.getTagValue(test_element,"EndDate");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"EndTime"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"EndTime"))
                        {
                            otempTest.EndTime = FlipickXML.getTagValue(test_element,"EndTime");
                        }
                    }
                    
                    // Duration is also kept as text, so no unit or numeric range is enforced.
                    if (FlipickXML.hasTag(test_element,"Duration"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Duration"))
                        {
                            otempTest.Duration = FlipickXML.getTagValue(test_element,"Duration");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"PriceType"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"PriceType"))
                        {
                            otempTest.PriceType = FlipickXML.getTagValue(test_element,"PriceType");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"Professor"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Professor"))
                        {
                            otempTest.Professor = FlipickXML.getTagValue(test_element,"Professor");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"Status"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Status"))
                        {
                            otempTest.Status = FlipickXML.getTagValue(test_element,"Status");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"TestOccurrence"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"TestOccurrence"))
                        {
                            otempTest.TestOccurrence = FlipickXML.getTagValue(test_element,"TestOccurrence");
                        }
                    }
                    

                    if (FlipickXML.hasTag(test_element,"GenerationType"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"GenerationType"))
                        {
                            otempTest.GenerationType = FlipickXML.getTagValue(test_element,"GenerationType");
                        }
                    }
                    
                    // Offline is copied as text, so values differing only in letter case or
                    // spacing stay distinct.
                    if (FlipickXML.hasTag(test_element,"Offline"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Offline"))
                        {
                            otempTest.Offline = FlipickXML.getTagValue(test_element,"Offline");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"ModifiedDateTime"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"ModifiedDateTime"))
                        {
                            otempTest.ModifiedDateTime = FlipickXML.getTagValue(test_element,"ModifiedDateTime");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"CreatedDateTime"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"CreatedDateTime"))
                        {
                            otempTest.CreatedDateTime = FlipickXML.getTagValue(test_element,"CreatedDateTime");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"MCQPublisherId"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"MCQPublisherId"))
                        {
                            otempTest.MCQPublisherId = FlipickXML.getTagValue(test_element,"MCQPublisherId");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"MCQPublisherName"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"MCQPublisherName"))
                        {
                            otempTest.MCQPublisherName = FlipickXML.getTagValue(test_element,"MCQPublisherName");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"MultiSection"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"MultiSection"))
                        {
                            otempTest.MultiSection = FlipickXML.getTagValue(test_element,"MultiSection");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"Language"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Language"))
                        {
                            otempTest.Language = FlipickXML.getTagValue(test_element,"Language");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"PDFURL"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"PDFURL"))
                        {
                            otempTest.PDFURL = FlipickXML.getTagValue(test_element,"PDFURL");
                        }
                    }
                    
                    if (FlipickXML.hasTag(test_element,"Appeared"))
                    {
                        if (FlipickXML.hasTagValue(test_element,"Appeared"))
                        {
                            otempTest.Appeared = FlipickXML.getTagValue(test_element,"Appeared");
                        }
                    }
                    
                    // Tags the test with the index of the item it came from, the same string
                    // stored in that item's Dashboard_GroupId.
                    otempTest.GroupId = String.valueOf(countItem);
                    ctempTestList.add(otempTest);
                }
            }
        }
        
        // The output tree is built in this document. The root element is attached only at the end,
        // after all its children are in place.
        Document oDashboardStructureDoc = FlipickIO.GetXMLDocument();
        E_DashboardListResponse = oDashboardStructureDoc.createElement("DashboardListResponse");
        
        E_DashboardList = oDashboardStructureDoc.createElement("DashboardList");
        
        // Second pass: writes one DashboardItem for each selected item, in the order the first
        // pass stored them.
        for(int temp_list = 0; temp_list<ctempDashboardList.size(); temp_list++)
        {
            E_DashboardItem = oDashboardStructureDoc.createElement("DashboardItem");
             
            // Each child element is written even when its value is null. Every output item
            // therefore has the same set of child tags in the same order, some of them empty.
            E_ID = oDashboardStructureDoc.createElement("ID");
            if(ctempDashboardList.get(temp_list).Dashboard_Id!=null)
            {
                E_ID.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_Id));
            }
            E_DashboardItem.appendChild(E_ID);
            
            Element E_Type = oDashboardStructureDoc.createElement("Type");
            if(ctempDashboardList.get(temp_list).Dashboard_Type!=null)
            {
                E_Type.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_Type));
            }
            E_DashboardItem.appendChild(E_Type);
            
            
            Element E_Alias = oDashboardStructureDoc.createElement("Alias");
            if(ctempDashboardList.get(temp_list).Dashboard_Alias!=null)
            {
                E_Alias.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_Alias));
            }
            E_DashboardItem.appendChild(E_Alias);
          
            Element E_IconUrl = oDashboardStructureDoc.createElement("IconUrl");
            if(ctempDashboardList.get(temp_list).Dashboard_IconUrl!=null)
            {
                E_IconUrl.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_IconUrl));
            }
            E_DashboardItem.appendChild(E_IconUrl);
            
            Element E_PreDownload = oDashboardStructureDoc.createElement("PreDownload");
            if(ctempDashboardList.get(temp_list).Dashboard_PreDownload!=null)
            {
                E_PreDownload.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_PreDownload));
            }
            E_DashboardItem.appendChild(E_PreDownload);
            
            Element E_epubUrl = oDashboardStructureDoc.createElement("epubUrl");
            if(ctempDashboardList.get(temp_list).Dashboard_EpubUrl!=null)
            {
                E_epubUrl.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_EpubUrl));
            }
            E_DashboardItem.appendChild(E_epubUrl);
            
            
            Element E_ThumbnailUrl = oDashboardStructureDoc.createElement("ThumbnailUrl");
            if(ctempDashboardList.get(temp_list).Dashboard_ThumbnailUrl!=null)
            {
                E_ThumbnailUrl.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_ThumbnailUrl));
            }
            E_DashboardItem.appendChild(E_ThumbnailUrl);
            
            Element E_Info = oDashboardStructureDoc.createElement("Info");
            if(ctempDashboardList.get(temp_list).Dashboard_Info!=null)
            {
                E_Info.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_Info));
            }
            E_DashboardItem.appendChild(E_Info);
            
            Element E_Selection = oDashboardStructureDoc.createElement("Selection");
            if(ctempDashboardList.get(temp_list).Dashboard_Selection!=null)
            {
                E_Selection.appendChild(oDashboardStructureDoc.createTextNode(ctempDashboardList.get(temp_list).Dashboard_Selection));
            }
            E_DashboardItem.appendChild(E_Selection);
            
            // Test Creation
            if(ctempDashboardList.get(temp_list).Dashboard_Type.equalsIgnoreCase("scheduledtest"))
            {
                E_TestList = oDashboardStructureDoc.createElement("TestList");
                
                
                // Without this clear, tests from earlier scheduledtest items would be written
                // again under later ones.
                ctempFilterTestList.clear();
                // Scans all gathered tests for each scheduledtest item, so the cost grows with
                // items times tests. Both sides of the comparison come from String.valueOf of the
                // same loop index, so they match exactly when a test belongs to this item; for
                // example "2" matches only tests read under the third DashboardItem.
                for(int i=0; i<ctempTestList.size(); i++)
                {
                    if(ctempDashboardList.get(temp_list).Dashboard_GroupId.trim().equalsIgnoreCase(ctempTestList.get(i).GroupId))
                    {
                        ctempFilterTestList.add(ctempTestList.get(i));
                    }
                }
                
                // Writes the tests in the order they appeared under their item. An item without
                // Test children still gets an empty TestList element.
                for(int temp_test=0; temp_test<ctempFilterTestList.size(); temp_test++)
                {
                    // The child order of each Test matches the order in which the first pass read
                    // the tags, and it is fixed whether or not the values are present.
                    E_Test = oDashboardStructureDoc.createElement("Test");
                    
                    Element E_TestMasterId = oDashboardStructureDoc.createElement("TestMasterId");
                    if(ctempFilterTestList.get(temp_test).TestMasterId!=null)
                    {
                        E_TestMasterId.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).TestMasterId));
                    }
                    E_Test.appendChild(E_TestMasterId);
                    
                    Element E_TestName = oDashboardStructureDoc.createElement("TestName");
                    if(ctempFilterTestList.get(temp_test).TestName!=null)
                    {
                        E_TestName.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).TestName));
                    }
                    E_Test.appendChild(E_TestName);
                    
                    Element E_TestType = oDashboardStructureDoc.createElement("TestType");
                    if(ctempFilterTestList.get(temp_test).TestType!=null)
                    {
                        E_TestType.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).TestType));
                    }
                    E_Test.appendChild(E_TestType);
                    
                    Element E_StartDate = oDashboardStructureDoc.createElement("StartDate");
                    if(ctempFilterTestList.get(temp_test).StartDate!=null)
                    {
                        E_StartDate.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).StartDate));
                    }
                    E_Test.appendChild(E_StartDate);
                    
                    Element E_StartTime = oDashboardStructureDoc.createElement("StartTime");
                    if(ctempFilterTestList.get(temp_test).StartTime!=null)
                    {
                        E_StartTime.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).StartTime));
                    }
                    E_Test.appendChild(E_StartTime);
                    
                    Element E_EndDate = oDashboardStructureDoc.createElement("EndDate");
                    if(ctempFilterTestList.get(temp_test).EndDate!=null)
                    {
                        E_EndDate.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).EndDate));
                    }
                    E_Test.appendChild(E_EndDate);
                    
                    Element E_EndTime = oDashboardStructureDoc.createElement("EndTime");
                    if(ctempFilterTestList.get(temp_test).EndTime!=null)
                    {
                        E_EndTime.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).EndTime));
                    }
                    E_Test.appendChild(E_EndTime);
                    
                    Element E_Duration = oDashboardStructureDoc.createElement("Duration");
                    if(ctempFilterTestList.get(temp_test).Duration!=null)
                    {
                        E_Duration.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Duration));
                    }
                    E_Test.appendChild(E_Duration);
                    
                    Element E_PriceType = oDashboardStructureDoc.createElement("PriceType");
                    if(ctempFilterTestList.get(temp_test).PriceType!=null)
                    {
                         E_PriceType.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).PriceType));
                    }
                    E_Test.appendChild(E_PriceType);
                    
                    Element E_Professor = oDashboardStructureDoc.createElement("Professor");
                    if(ctempFilterTestList.get(temp_test).Professor!=null)
                    {
                        E_Professor.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Professor));
                    }
                    E_Test.appendChild(E_Professor);
                    
                    Element E_Status = oDashboardStructureDoc.createElement("Status");
                    if(ctempFilterTestList.get(temp_test).Status!=null)
                    {
                        E_Status.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Status));
                    }
                    E_Test.appendChild(E_Status);
                    
                    Element E_TestOccurrence = oDashboardStructureDoc.createElement("TestOccurrence");
                    if(ctempFilterTestList.get(temp_test).TestOccurrence!=null)
                    {
                        E_TestOccurrence.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).TestOccurrence));
                    }
                    E_Test.appendChild(E_TestOccurrence);
                    
                    Element E_GenerationType = oDashboardStructureDoc.createElement("GenerationType");
                    if(ctempFilterTestList.get(temp_test).GenerationType!=null)
                    {
                        E_GenerationType.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).GenerationType));
                    }
                    E_Test.appendChild(E_GenerationType);
                    
                    Element E_Offline = oDashboardStructureDoc.createElement("Offline");
                    if(ctempFilterTestList.get(temp_test).Offline!=null)
                    {
                        E_Offline.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Offline));
                    }
                    E_Test.appendChild(E_Offline);
                    
                    Element E_ModifiedDateTime = oDashboardStructureDoc.createElement("ModifiedDateTime");
                    if(ctempFilterTestList.get(temp_test).ModifiedDateTime!=null)
                    {
                        E_ModifiedDateTime.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).ModifiedDateTime));
                    }
                    E_Test.appendChild(E_ModifiedDateTime);
                    
                    Element E_CreatedDateTime = oDashboardStructureDoc.createElement("CreatedDateTime");
                    if(ctempFilterTestList.get(temp_test).CreatedDateTime!=null)
                    {
                        E_CreatedDateTime.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).CreatedDateTime));
                    }
                    E_Test.appendChild(E_CreatedDateTime);
                    
                    Element E_MCQPublisherId = oDashboardStructureDoc.createElement("MCQPublisherId");
                    if(ctempFilterTestList.get(temp_test).MCQPublisherId!=null)
                    {
                        E_MCQPublisherId.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).MCQPublisherId));
                    }
                    E_Test.appendChild(E_MCQPublisherId);
                    
                    Element E_MCQPublisherName = oDashboardStructureDoc.createElement("MCQPublisherName");
                    if(ctempFilterTestList.get(temp_test).MCQPublisherName!=null)
                    {
                        E_MCQPublisherName.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).MCQPublisherName));
                    }
                    E_Test.appendChild(E_MCQPublisherName);
                    
                    Element E_MultiSection = oDashboardStructureDoc.createElement("MultiSection");
                    if(ctempFilterTestList.get(temp_test).MultiSection!=null)
                    {
                        E_MultiSection.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).MultiSection));
                    }
                    E_Test.appendChild(E_MultiSection);
                    
                    Element E_Language = oDashboardStructureDoc.createElement("Language");
                    if(ctempFilterTestList.get(temp_test).Language!=null)
                    {
                        E_Language.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Language));
                    }
                    E_Test.appendChild(E_Language);
                    
                    Element E_PDFURL = oDashboardStructureDoc.createElement("PDFURL");
                    if(ctempFilterTestList.get(temp_test).PDFURL!=null)
                    {
                        E_PDFURL.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).PDFURL));
                    }
                    E_Test.appendChild(E_PDFURL);
                    
                    Element E_Appeared = oDashboardStructureDoc.createElement("Appeared");
                    if(ctempFilterTestList.get(temp_test).Appeared!=null)
                    {
                        E_Appeared.appendChild(oDashboardStructureDoc.createTextNode(ctempFilterTestList.get(temp_test).Appeared));
                    }
                    E_Test.appendChild(E_Appeared);
                    
                    E_TestList.appendChild(E_Test);
                }
                // TestList is appended after Selection, so it is the last child of a scheduledtest
                // item. Other item types never get a TestList.
                E_DashboardItem.appendChild(E_TestList);
            }
            
            E_DashboardList.appendChild(E_DashboardItem);
        }
        E_DashboardListResponse.appendChild(E_DashboardList);

        
        // A DOM Document holds at most one document element. This single append is the point where
        // the built tree becomes the document's root.
        oDashboardStructureDoc.appendChild(E_DashboardListResponse);
        
        // The caller receives the newly built document. The document passed in is only read, never
        // modified.
        return oDashboardStructureDoc;
    }
    
    /**
     * One dashboard entry. Each field holds the raw text of the matching child tag, or null. Its
     * parser writes the outer object's test, download and e-learning fields, so it has to be
     * called on an instance created from the DashboardListResponse that should receive them.
     */
    public class DashboardList
    {
        public String Dashboard_Id;
        public String Dashboard_Type;
        public String Dashboard_Alias;
        public String Dashboard_IconUrl;
        public String Dashboard_PreDownload;
        public String Dashboard_EpubUrl;
        public String Dashboard_ThumbnailUrl;
        public String Dashboard_Info;
        public String Dashboard_Selection;
        /**
         * Filled from the item's position in the DashboardItem list, never from the XML.
         */
        public String Dashboard_GroupId;

        
        /**
         * Walks the DashboardItem elements and builds one record per item. It drops four types
         * from the returned list, and for download, scheduledtest and epub items it parses their
         * children into the outer object's lists. The returned list and those outer fields are
         * both results of one call.
         */
        public ArrayList<DashboardList> ParseDashboardList(Document oDocumentDashboardList)
        {
            // This local list shadows the outer cDashboardList field. The outer field changes only
            // when the caller assigns the return value to it.
            ArrayList<DashboardList> cDashboardList = new ArrayList<DashboardList>();

            NodeList NDList = oDocumentDashboardList.getElementsByTagName("DashboardItem");
        
            // An empty NodeList gives an empty result and leaves the outer test, download and
            // e-learning fields untouched.
            for(int count = 0; count<NDList.getLength(); count++)
            {
                DashboardList otempDashboard = new DashboardList();
        
                Element dashboard_element = (Element) NDList.item(count);

                if (FlipickXML.hasTag(dashboard_element,"ID"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"ID"))
                    {
                        otempDashboard.Dashboard_Id = FlipickXML.getTagValue(dashboard_element,"ID");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"Type"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"Type"))
                    {
                        otempDashboard.Dashboard_Type = FlipickXML.getTagValue(dashboard_element,"Type");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"Alias"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"Alias"))
                    {
                        otempDashboard.Dashboard_Alias = FlipickXML.getTagValue(dashboard_element,"Alias");
                    }
                }
                
                // Precondition: every DashboardItem needs a Type value, because this check and the
                // ones below call equalsIgnoreCase on it directly. As in Dashboard_Structure, a
                // scheduledtest item without an Alias gets Test.
                if(otempDashboard.Dashboard_Type.equalsIgnoreCase("scheduledtest") && otempDashboard.Dashboard_Alias==null)
                {
                    otempDashboard.Dashboard_Alias = "Test";
                }
                
                if (FlipickXML.hasTag(dashboard_element,"IconUrl"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"IconUrl"))
                    {
                       
                        otempDashboard.Dashboard_IconUrl = FlipickXML.getTagValue(dashboard_element,"IconUrl");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"PreDownload"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"PreDownload"))
                    {
                        otempDashboard.Dashboard_PreDownload = FlipickXML.getTagValue(dashboard_element,"PreDownload");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"epubUrl"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"epubUrl"))
                    {
                        
                        otempDashboard.Dashboard_EpubUrl = FlipickXML.getTagValue(dashboard_element,"epubUrl");
                    }
                }
                
                
                if (FlipickXML.hasTag(dashboard_element,"ThumbnailUrl"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"ThumbnailUrl"))
                    {
                        
                        otempDashboard.Dashboard_ThumbnailUrl = FlipickXML.getTagValue(dashboard_element,"ThumbnailUrl");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"Info"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"Info"))
                    {
                       
                        otempDashboard.Dashboard_Info = FlipickXML.getTagValue(dashboard_element,"Info");
                    }
                }
                
                if (FlipickXML.hasTag(dashboard_element,"Selection"))
                {
                    if (FlipickXML.hasTagValue(dashboard_element,"Selection"))
                    {
                       
                        otempDashboard.Dashboard_Selection = FlipickXML.getTagValue(dashboard_element,"Selection");
                    }
                }
                
                // Counts every DashboardItem, including those dropped just below, so the ids in
                // the returned list can skip numbers. The tests and downloads of the same item
                // carry the same id.
                otempDashboard.Dashboard_GroupId = String.valueOf(count);
                
                // These types are left out of the dashboard list
                if (!otempDashboard.Dashboard_Type.equalsIgnoreCase("myquestions") && !otempDashboard.Dashboard_Type.equalsIgnoreCase("assignment") && !otempDashboard.Dashboard_Type.equalsIgnoreCase("staticpage") && !otempDashboard.Dashboard_Type.equalsIgnoreCase("onlinelectureschedule"))
                {
                    // Only the returned list is filtered. The child parsing that follows depends
                    // on the type alone.
                    cDashboardList.add(otempDashboard);
                }
                
                
                // Download entries are linked to the item by both its ID and its index, unlike
                // tests, which get only the index.
                if(otempDashboard.Dashboard_Type.equalsIgnoreCase("download"))
                {
                    
                    Element E_Value= (Element)NDList.item(count);
                    // Finds DownloadItem elements at any depth under this item.
                    NodeList NL_Value = E_Value.getElementsByTagName("DownloadItem");
                    
                    DownloadItemList otempdownloadlisr = new DownloadItemList();
                    // Assigns the outer field and replaces the previous download item's entries.
                    // The running total lives in cDownloadItemLists_All.
                    cDownloadItemLists = otempdownloadlisr.Parsedownloaditemslist(NL_Value, otempDashboard.Dashboard_Id, String.valueOf(count));
                    
                    cDownloadItemLists_All.addAll(cDownloadItemLists);
                }
                
                if(otempDashboard.Dashboard_Type.equalsIgnoreCase("scheduledtest"))
                {
                    Element E_Value= (Element)NDList.item(count);
                    NodeList NL_Value = E_Value.getElementsByTagName("Test");
                    
                    TestList otempTestList = new TestList();
                    // The index string passed here is the same value stored in Dashboard_GroupId,
                    // which is how the tests are tied back to this item.
                    cTestList = otempTestList.ParseTestList(NL_Value, String.valueOf(count));
                    
                    // Appends to the running list. With two scheduledtest items holding 3 and 2
                    // tests, the list grows by 5 in one parse.
                    cTestList_All.addAll(cTestList);
                }
                
                if(otempDashboard.Dashboard_Type.equalsIgnoreCase("epub"))
                {
                    Element E_Value= (Element)NDList.item(count);
                    // Item elements under an epub item. ParseItemList finds these as well, since
                    // it scans the whole document for Item.
                    NodeList NL_Value = E_Value.getElementsByTagName("Item");
                    
                    eLearning otempEL = new eLearning();
                    // Overwrites cELearning, so with several epub items only the last one's
                    // entries remain.
                    cELearning = otempEL.ParseELearning(NL_Value);
                }
            }

            return cDashboardList;
        }
    }
    
    /**
     * One downloadable asset under a download dashboard item, linked back to it by the parent's ID
     * and index.
     */
    public class DownloadItemList
    {
        public String AssetType;
        public String KeyWord;
        public String Alias;
        public String CourseAssetId;
        public String URL;
        public String FileName;
        /**
         * Holds the same index string as the parent's Dashboard_GroupId.
         */
        public String donloaditem_groupId;
        public String DashboardparentItemId;
    
        
        /**
         * Builds one record per node in NL_Value. The caller supplies the parent item's ID and
         * index because the nodes themselves carry no link to it. An empty NodeList gives an empty
         * list.
         */
        public ArrayList<DownloadItemList> Parsedownloaditemslist(NodeList NL_Value, String parentID, String groupId)
        {
            ArrayList<DownloadItemList> cdownloadItemlist = new ArrayList<DownloadItemList>();

            for(int count = 0; count<NL_Value.getLength(); count++)
            {
                DownloadItemList otempItem = new DownloadItemList();
                // The cast expects every node to be an Element, which holds for lists returned by
                // getElementsByTagName.
                Element item_element = (Element) NL_Value.item(count);
                
                if (FlipickXML.hasTag(item_element,"CourseAssetId"))
                {
                    if (FlipickXML.hasTagValue(item_element,"CourseAssetId"))
                    {
                        otempItem.CourseAssetId = FlipickXML.getTagValue(item_element,"CourseAssetId");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"URL"))
                {
                    if (FlipickXML.hasTagValue(item_element,"URL"))
                    {
                        otempItem.URL = FlipickXML.getTagValue(item_element,"URL");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Alias"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Alias"))
                    {
                        otempItem.Alias = FlipickXML.getTagValue(item_element,"Alias");
                    }
                }
                if (FlipickXML.hasTag(item_element,"FileName"))
                {
                    if (FlipickXML.hasTagValue(item_element,"FileName"))
                    {
                        otempItem.FileName = FlipickXML.getTagValue(item_element,"FileName");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"AssetType"))
                {
                    if (FlipickXML.hasTagValue(item_element,"AssetType"))
                    {
                        otempItem.AssetType = FlipickXML.getTagValue(item_element,"AssetType");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"KeyWord"))
                {
                    if (FlipickXML.hasTagValue(item_element,"KeyWord"))
                    {
                        otempItem.KeyWord = FlipickXML.getTagValue(item_element,"KeyWord");
                    }
                }
                
                // A null parentID, which occurs when the download item had no ID value, leaves
                // DashboardparentItemId null.
                if(parentID!=null && parentID!="")
                {
                    otempItem.DashboardparentItemId = parentID;
                }
                
                // Set on every entry, even when the parent ID is missing, so grouping by index
                // always works.
                otempItem.donloaditem_groupId = groupId;
                cdownloadItemlist.add(otempItem);
                
            }
            
            return cdownloadItemlist;
        }
    }
    
    /**
     * A generic item row read from any Item element in the response.
     */
    public class ItemList
    {
        public String Item_Id;
        public String Item_Type;
        public String Item_Alias;
        public String Item_IconUrl;
        public String Item_Selection;
        public String Item_Info;
        
        /**
         * Searches the whole document rather than one dashboard item. Items from every part of the
         * response, including those under epub items, land in one list in document order.
         */
        public ArrayList<ItemList> ParseItemList(Document oDocumentItemList)
        {
            ArrayList<ItemList> cItemList = new ArrayList<ItemList>();

            NodeList NDList = oDocumentItemList.getElementsByTagName("Item");
        
            for(int count = 0; count<NDList.getLength(); count++)
            {
                ItemList otempItem = new ItemList();
        
                Element item_element = (Element) NDList.item(count);
                
                if (FlipickXML.hasTag(item_element,"ID"))
                {
                    if (FlipickXML.hasTagValue(item_element,"ID"))
                    {
                        otempItem.Item_Id = FlipickXML.getTagValue(item_element,"ID");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Type"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Type"))
                    {
                        otempItem.Item_Type = FlipickXML.getTagValue(item_element,"Type");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Alias"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Alias"))
                    {
                        otempItem.Item_Alias = FlipickXML.getTagValue(item_element,"Alias");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"IconUrl"))
                {
                    if (FlipickXML.hasTagValue(item_element,"IconUrl"))
                    {
                        otempItem.Item_IconUrl = FlipickXML.getTagValue(item_element,"IconUrl");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Selection"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Selection"))
                    {
                        otempItem.Item_Selection = FlipickXML.getTagValue(item_element,"Selection");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Info"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Info"))
                    {
                        otempItem.Item_Info = FlipickXML.getTagValue(item_element,"Info");
                    }
                }
                
                // Added even when none of the six tags were found, which leaves an all-null record
                // in the list.
                cItemList.add(otempItem);
            }
            
            return cItemList;
        }
    }
    
    /**
     * One test under a scheduledtest dashboard item. The five fields after GroupId are filled only
     * by ParseTestList, and Dashboard_Structure leaves them null.
     */
    public class TestList
    {
        public String TestMasterId;
        public String TestName;
        public String TestType;
        public String StartDate;
        public String StartTime;
        public String EndDate;
        public String EndTime;
        public String PriceType;
        public String Duration;
        public String Professor;
        public String Status;
        public String TestOccurrence;
        public String GenerationType;
        public String Offline;
        public String ModifiedDateTime;
        public String CreatedDateTime;
        public String MCQPublisherId;
        public String MCQPublisherName;
        public String MultiSection; 
        public String Language;
        public String PDFURL;
        public String Appeared;
        /**
         * Index string of the owning dashboard item, assigned by the parser and not read from the
         * XML.
         */
        public String GroupId;
        
        public String CourseCompletion;
        public String MaxAttempts;
        public String StudentAttempts;
        public String Reattempt;
        public String ReattemptCount;
        
        
        /**
         * Parses each Test node into a record and stamps it with GropuId. It reads the same tags
         * as the test loop in Dashboard_Structure plus the five attempt and completion tags. An
         * empty NodeList gives an empty list.
         */
        public ArrayList<TestList> ParseTestList(NodeList NL_Value, String GropuId)
        {
            ArrayList<TestList> cTestList = new ArrayList<TestList>();
            
            for(int count = 0; count<NL_Value.getLength(); count++)
            {
                TestList otempTest = new TestList();
                Element test_element = (Element) NL_Value.item(count);
                
                if (FlipickXML.hasTag(test_element,"TestMasterId"))
                {
                    if (FlipickXML.hasTagValue(test_element,"TestMasterId"))
                    {
                        otempTest.TestMasterId = FlipickXML.getTagValue(test_element,"TestMasterId");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"TestName"))
                {
                    if (FlipickXML.hasTagValue(test_element,"TestName"))
                    {
                        otempTest.TestName = FlipickXML.getTagValue(test_element,"TestName");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"TestType"))
                {
                    if (FlipickXML.hasTagValue(test_element,"TestType"))
                    {
                        otempTest.TestType = FlipickXML.getTagValue(test_element,"TestType");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"StartDate"))
                {
                    if (FlipickXML.hasTagValue(test_element,"StartDate"))
                    {
                        otempTest.StartDate = FlipickXML.getTagValue(test_element,"StartDate");;
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"StartTime"))
                {
                    if (FlipickXML.hasTagValue(test_element,"StartTime"))
                    {
                        otempTest.StartTime = FlipickXML.getTagValue(test_element,"StartTime");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"EndDate"))
                {
                    if (FlipickXML.hasTagValue(test_element,"EndDate"))
                    {
                        otempTest.EndDate = FlipickXML.getTagValue(test_element,"EndDate");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"EndTime"))
                {
                    if (FlipickXML.hasTagValue(test_element,"EndTime"))
                    {
                        otempTest.EndTime = FlipickXML.getTagValue(test_element,"EndTime");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Duration"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Duration"))
                    {
                        otempTest.Duration = FlipickXML.getTagValue(test_element,"Duration");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"PriceType"))
                {
                    if (FlipickXML.hasTagValue(test_element,"PriceType"))
                    {
                        otempTest.PriceType = FlipickXML.getTagValue(test_element,"PriceType");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Professor"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Professor"))
                    {
                        otempTest.Professor = FlipickXML.getTagValue(test_element,"Professor");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Status"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Status"))
                    {
                        otempTest.Status = FlipickXML.getTagValue(test_element,"Status");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"TestOccurrence"))
                {
                    if (FlipickXML.hasTagValue(test_element,"TestOccurrence"))
                    {
                        otempTest.TestOccurrence = FlipickXML.getTagValue(test_element,"TestOccurrence");
                    }
                }
                
                
                if (FlipickXML.hasTag(test_element,"GenerationType"))
                {
                    if (FlipickXML.hasTagValue(test_element,"GenerationType"))
                    {
                        otempTest.GenerationType = FlipickXML.getTagValue(test_element,"GenerationType");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Offline"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Offline"))
                    {
                        otempTest.Offline = FlipickXML.getTagValue(test_element,"Offline");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"ModifiedDateTime"))
                {
                    if (FlipickXML.hasTagValue(test_element,"ModifiedDateTime"))
                    {
                        otempTest.ModifiedDateTime = FlipickXML.getTagValue(test_element,"ModifiedDateTime");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"CreatedDateTime"))
                {
                    if (FlipickXML.hasTagValue(test_element,"CreatedDateTime"))
                    {
                        otempTest.CreatedDateTime = FlipickXML.getTagValue(test_element,"CreatedDateTime");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"MCQPublisherId"))
                {
                    if (FlipickXML.hasTagValue(test_element,"MCQPublisherId"))
                    {
                        otempTest.MCQPublisherId = FlipickXML.getTagValue(test_element,"MCQPublisherId");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"MCQPublisherName"))
                {
                    if (FlipickXML.hasTagValue(test_element,"MCQPublisherName"))
                    {
                        otempTest.MCQPublisherName = FlipickXML.getTagValue(test_element,"MCQPublisherName");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"MultiSection"))
                {
                    if (FlipickXML.hasTagValue(test_element,"MultiSection"))
                    {
                        otempTest.MultiSection = FlipickXML.getTagValue(test_element,"MultiSection");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Language"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Language"))
                    {
                        otempTest.Language = FlipickXML.getTagValue(test_element,"Language");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"PDFURL"))
                {
                    if (FlipickXML.hasTagValue(test_element,"PDFURL"))
                    {
                        otempTest.PDFURL = FlipickXML.getTagValue(test_element,"PDFURL");
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Appeared"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Appeared"))
                    {
                        otempTest.Appeared = FlipickXML.getTagValue(test_element,"Appeared");
                    }
                }
                
                // These values also stay raw text. Counts such as MaxAttempts and StudentAttempts
                // are not converted to numbers, so any comparison between them has to parse them
                // first.
                if (FlipickXML.hasTag(test_element,"CourseCompletion"))
                {
                    if (FlipickXML.hasTagValue(test_element,"CourseCompletion"))
                    {
                        otempTest.CourseCompletion = FlipickXML.getTagValue(test_element,"CourseCompletion");;
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"MaxAttempts"))
                {
                    if (FlipickXML.hasTagValue(test_element,"MaxAttempts"))
                    {
                        otempTest.MaxAttempts = FlipickXML.getTagValue(test_element,"MaxAttempts");;
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"StudentAttempts"))
                {
                    if (FlipickXML.hasTagValue(test_element,"StudentAttempts"))
                    {
                        otempTest.StudentAttempts = FlipickXML.getTagValue(test_element,"StudentAttempts");;
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"Reattempt"))
                {
                    if (FlipickXML.hasTagValue(test_element,"Reattempt"))
                    {
                        otempTest.Reattempt = FlipickXML.getTagValue(test_element,"Reattempt");;
                    }
                }
                
                if (FlipickXML.hasTag(test_element,"ReattemptCount"))
                {
                    if (FlipickXML.hasTagValue(test_element,"ReattemptCount"))
                    {
                        otempTest.ReattemptCount = FlipickXML.getTagValue(test_element,"ReattemptCount");;
                    }
                }
                
                // Every test from one call gets the same group id, the index of the item whose
                // Test nodes were passed in.
                otempTest.GroupId = GropuId;
                cTestList.add(otempTest);
            }
            
            return cTestList;
        }
    }
    
    /**
     * A field row with its question count, read from any Field element in the response.
     */
    public class FieldList
    {
        public String FieldId;
        public String FieldName;
        public String QuestionCount;
        
        /**
         * Scans the whole document for Field elements. It returns an empty list, not null, when
         * there are none.
         */
        public ArrayList<FieldList> ParseFieldList(Document oDocumentFieldList)
        {
            ArrayList<FieldList> cFieldList = new ArrayList<FieldList>();
            
            NodeList NDList = oDocumentFieldList.getElementsByTagName("Field");
            for(int count = 0; count<NDList.getLength(); count++)
            {
                FieldList ofieldItem = new FieldList();
                Element field_element = (Element) NDList.item(count);
                
                if (FlipickXML.hasTag(field_element,"FieldId"))
                {
                    if (FlipickXML.hasTagValue(field_element,"FieldId"))
                    {
                        ofieldItem.FieldId = FlipickXML.getTagValue(field_element,"FieldId");
                    }
                }
                
                if (FlipickXML.hasTag(field_element,"FieldName"))
                {
                    if (FlipickXML.hasTagValue(field_element,"FieldName"))
                    {
                        ofieldItem.FieldName = FlipickXML.getTagValue(field_element,"FieldName");
                    }
                }
                
                
                if (FlipickXML.hasTag(field_element,"QuestionCount"))
                {
                    if (FlipickXML.hasTagValue(field_element,"QuestionCount"))
                    {
                        // QuestionCount stays a string and is not checked as a number.
                        ofieldItem.QuestionCount = FlipickXML.getTagValue(field_element,"QuestionCount");
                    }
                }
                
                // Added even when every tag is missing, so the list size equals the number of
                // Field elements.
                cFieldList.add(ofieldItem);
            }
            
            return cFieldList;
        }
    }
    
    /**
     * One entry of an epub dashboard item's content list.
     */
    public class eLearning
    {
        public String ELId;
        public String ELType;
        public String ELAlias;
        public String ELIconUrl;
        public String ELSelection;
        public String ELInfo;
        
        /**
         * Reads the same six tags as ItemList but into a separate type, and takes a node list
         * already limited to one epub item.
         */
        public ArrayList<eLearning> ParseELearning(NodeList NL_Value)
        {
            ArrayList<eLearning> cLearning = new ArrayList<eLearning>();
            
            for(int count = 0; count<NL_Value.getLength(); count++)
            {
                eLearning otempItem = new eLearning();
                
                Element item_element = (Element) NL_Value.item(count);
                
                if (FlipickXML.hasTag(item_element,"ID"))
                {
                    if (FlipickXML.hasTagValue(item_element,"ID"))
                    {
                        otempItem.ELId = FlipickXML.getTagValue(item_element,"ID");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Type"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Type"))
                    {
                        otempItem.ELType = FlipickXML.getTagValue(item_element,"Type");
                    }
                }
                
                
                if (FlipickXML.hasTag(item_element,"Alias"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Alias"))
                    {
                        otempItem.ELAlias = FlipickXML.getTagValue(item_element,"Alias");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"IconUrl"))
                {
                    if (FlipickXML.hasTagValue(item_element,"IconUrl"))
                    {
                        otempItem.ELIconUrl = FlipickXML.getTagValue(item_element,"IconUrl");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Selection"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Selection"))
                    {
                        otempItem.ELSelection = FlipickXML.getTagValue(item_element,"Selection");
                    }
                }
                
                if (FlipickXML.hasTag(item_element,"Info"))
                {
                    if (FlipickXML.hasTagValue(item_element,"Info"))
                    {
                        otempItem.ELInfo = FlipickXML.getTagValue(item_element,"Info");
                    }
                }
                
                // Every node produces a record, so the result has the same size as NL_Value.
                cLearning.add(otempItem);
            }
            
            return cLearning;
        }
    }
}
