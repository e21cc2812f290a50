/*
 * Turns an XML document of College elements into a list of college entries and downloads each
 * college's thumbnail while parsing. ParseCollegeListResponse hands the document to
 * CollegeList.ParseItemList. That method puts a placeholder entry first, then adds one entry per
 * College element, calling downloadImage (which uses getHttpConnection) for thumbnails. The list
 * ends up in cCollegeList, which is null until parsing runs.
 */
package com.zaltenor.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CollegeListResponse 
{
	public ArrayList<CollegeList> cCollegeList = null; 
	public String Error;
	
	
	public void ParseCollegeListResponse(Document oDocumentResponseList)
    {
    	// ParseItemList is an instance method of the inner class, so a throwaway CollegeList
    	// exists only to call it; its own fields stay unset.
    	CollegeList otempCollegeList = new CollegeList(); 
    	cCollegeList = otempCollegeList.ParseItemList(oDocumentResponseList);
    }
	
	
	public class CollegeList
    {
        public String CollegeId;
        public String CollegeName;
        public String CollegeCity;
        public Bitmap CollegeThumbnail;        
        public String SubscriptionType;
                
        /**
         * Keeps document order. Two College elements give three entries: the placeholder at index
         * 0, then the colleges at 1 and 2. With no College elements, only the placeholder remains.
         * Fields whose tag FlipickXML reports as missing or empty stay null.
         */
        public ArrayList<CollegeList> ParseItemList(Document oDocumentCollegeList)
        {
            ArrayList<CollegeList> cCollegeList = new ArrayList<CollegeList>();
           
            NodeList NDList = oDocumentCollegeList.getElementsByTagName("College");
            
            // Placeholder entry shown first, before the real colleges
            CollegeList dummycollegeList = new CollegeList();

            	// The id "-1" and the text "Select College" set the placeholder apart from entries
            	// read from the XML.
            	dummycollegeList.CollegeId = "-1";
            	dummycollegeList.CollegeName = "Select College"; 
            	dummycollegeList.CollegeCity = "";         
            	dummycollegeList.CollegeThumbnail = null;            	
 
            
            	dummycollegeList.SubscriptionType = ""; 
                       
            cCollegeList.add(dummycollegeList);                                  
            
            for (int count = 0; count < NDList.getLength(); count++)
            {
                CollegeList otempcollegeList = new CollegeList();

                Element item_element = (Element)NDList.item(count);
                
                if (FlipickXML.hasTag(item_element, "CollegeId") && FlipickXML.hasTagValue(item_element, "CollegeId"))
    	        	otempcollegeList.CollegeId = FlipickXML.getTagValue(item_element, "CollegeId");
                
                if (FlipickXML.hasTag(item_element, "CollegeName") && FlipickXML.hasTagValue(item_element, "CollegeName"))
    	        	otempcollegeList.CollegeName = FlipickXML.getTagValue(item_element, "CollegeName");
                
                if (FlipickXML.hasTag(item_element, "CollegeCity") && FlipickXML.hasTagValue(item_element, "CollegeCity"))
    	        	otempcollegeList.CollegeCity = FlipickXML.getTagValue(item_element, "CollegeCity");
                
                // The tag value is a URL fetched right here, so parsing blocks for one HTTP
                // request per college with a thumbnail; an IOException during the fetch leaves the
                // field null.
                if (FlipickXML.hasTag(item_element, "CollegeThumbnail") && FlipickXML.hasTagValue(item_element, "CollegeThumbnail"))
                	otempcollegeList.CollegeThumbnail = downloadImage(FlipickXML.getTagValue(item_element, "CollegeThumbnail"));
    	        
                if (FlipickXML.hasTag(item_element, "SubscriptionType") && FlipickXML.hasTagValue(item_element, "SubscriptionType"))
    	        	otempcollegeList.SubscriptionType = FlipickXML.getTagValue(item_element, "SubscriptionType");
    	        
    	        
    	            	            
    	        cCollegeList.add(otempcollegeList);
            }
            return cCollegeList;        
        }
        
        
        
        
        
          private Bitmap downloadImage(String URL) {
        	  
        	  Bitmap bitmap = null;
		      InputStream in = null;         
		      BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	          // A sample size of 1 decodes at full resolution.
	          bmOptions.inSampleSize = 1;
	      
		      try {
		              in = getHttpConnection(URL);
		              bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
		              // getHttpConnection returns null for any non-200 response, so the close is
		              // guarded.
		              if (in != null)
		            	  in.close();
		      } catch (IOException e1) {
		              e1.printStackTrace();
		      }
		      return bitmap;              
		}  
    
		/**
		 * Returns the body stream only on HTTP 200; other codes disconnect and return null. URL
		 * and openConnection failures throw IOException to downloadImage. Failures inside the try,
		 * such as the cast failing for a non-HTTP URL, are printed and return null.
		 */
		private InputStream getHttpConnection(String urlString) throws IOException  {
			 
			InputStream stream = null;
		      URL url = new URL(urlString);
		      URLConnection connection = url.openConnection();
		  
		      try {
		              HttpURLConnection httpConnection = (HttpURLConnection) connection;
		              httpConnection.setRequestMethod("GET");
		              httpConnection.connect();
		  
		              if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
		                      stream = httpConnection.getInputStream();
		              } else {
		                      httpConnection.disconnect();
		              }
		      } catch (Exception ex) {
		              ex.printStackTrace();
		      }
		      
		      return stream;
		}
    }
}
