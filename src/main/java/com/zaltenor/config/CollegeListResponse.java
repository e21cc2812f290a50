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
                
        public ArrayList<CollegeList> ParseItemList(Document oDocumentCollegeList)
        {
            ArrayList<CollegeList> cCollegeList = new ArrayList<CollegeList>();
           
            NodeList NDList = oDocumentCollegeList.getElementsByTagName("College");
            
            // Placeholder entry shown first, before the real colleges
            CollegeList dummycollegeList = new CollegeList();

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
                
                if (FlipickXML.getData(item_element, "CollegeId") && FlipickXML.getData1(item_element, "CollegeId"))
    	        	otempcollegeList.CollegeId = FlipickXML.getData2(item_element, "CollegeId");
                
                if (FlipickXML.getData(item_element, "CollegeName") && FlipickXML.getData1(item_element, "CollegeName"))
    	        	otempcollegeList.CollegeName = FlipickXML.getData2(item_element, "CollegeName");
                
                if (FlipickXML.getData(item_element, "CollegeCity") && FlipickXML.getData1(item_element, "CollegeCity"))
    	        	otempcollegeList.CollegeCity = FlipickXML.getData2(item_element, "CollegeCity");
                
                if (FlipickXML.getData(item_element, "CollegeThumbnail") && FlipickXML.getData1(item_element, "CollegeThumbnail"))
                	otempcollegeList.CollegeThumbnail = downloadImage(FlipickXML.getData2(item_element, "CollegeThumbnail"));
    	        
                if (FlipickXML.getData(item_element, "SubscriptionType") && FlipickXML.getData1(item_element, "SubscriptionType"))
    	        	otempcollegeList.SubscriptionType = FlipickXML.getData2(item_element, "SubscriptionType");
    	        
    	        
    	            	            
    	        cCollegeList.add(otempcollegeList);
            }
            return cCollegeList;        
        }
        
        
        
        
        
          private Bitmap downloadImage(String URL) {
        	  
        	  Bitmap bitmap = null;
		      InputStream in = null;         
		      BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	          bmOptions.inSampleSize = 1;
	      
		      try {
		              in = getHttpConnection(URL);
		              bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
		              if (in != null)
		            	  in.close();
		      } catch (IOException e1) {
		              e1.printStackTrace();
		      }
		      return bitmap;              
		}  
    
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
