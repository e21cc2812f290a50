package com.zaltenor.config;

import java.io.File;
import java.io.Serializable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An object representing a curriculum file containing one or more sections
 * and topics variable content as followed:
 * 
 * Course
 * --Section
 * ----Topic
 * ----Topic
 * --Section
 * ----Topic
 * ----Topic
 * 
 *
 */
public class Curriculum implements Serializable{

	/**
	 * CourseId is copied from the caller, not read from the file. Sections stays null until a file
	 * has been parsed.
	 */
	public String CourseId;
	public Section[] Sections;
	
	
/**
 * Section is an inner (non-static) class, so each Section holds a reference to a Curriculum and
 * must be created through an instance, as in curriculum.new Section(). Serializing a Section
 * therefore also serializes its enclosing Curriculum. The field initialisers are only defaults:
 * parsing always overwrites section_visible and book_type.
 */
public class Section implements Serializable
{
	public String SectionHeader;
	public String SectionTitle;
	public Topic[] Topics;
	public String section_visible="Y";
	public String book_type="EPUB";
	public String section_unique_id ="";
}
/**
 * Builds a new Curriculum from the XML file at curriculumfile and leaves this instance untouched.
 * If the file does not exist, the result has only CourseId set and Sections stays null. book_type
 * is copied onto every section. course decides whether media paths come from sdfilepath or
 * streamurl, and how priced items are linked. studentType decides whether instructor items are
 * routed to the buy page. If a required element is absent, the method ends in a
 * NullPointerException instead of skipping the entry.
 */
public Curriculum GetCurriculumFromXml(String curriculumfile, String courseid,  String book_type,Course course,String studentType) throws Exception
{
	Curriculum curriculum=new Curriculum();
	curriculum.CourseId=courseid;
	
	// A missing file is not treated as an error. The method returns with Sections left null, so
	// callers must check for null before iterating.
	if(new File(curriculumfile).exists()==true)
	{
		// Subtopic_no and cuurentPage_no are declared outside the section loop. Both keep counting
		// across every section of the file instead of restarting for each section.
		int Subtopic_no=1;
		int cuurentPage_no=0;
		Document D_Curriculum=FlipickIO.GetDocumentFromFile(curriculumfile);
		// getElementsByTagName searches all descendants in document order. Every section element
		// anywhere in the file becomes one entry, and the array below has exactly that many slots.
		NodeList NL_Sections = D_Curriculum.getElementsByTagName("section");
		
 		Section[] sections=new Section[NL_Sections.getLength()];
 		for(int i=0;i<NL_Sections.getLength();i++){
 			// The Section is bound to the new curriculum, not to this, so the returned object owns
 			// its sections.
 			Section section=curriculum.new Section();
 			Element E_Section = (Element)NL_Sections.item(i);
 			section.book_type=book_type;
 	 			
 			// An absent or empty Hide attribute gives "N". Any other value is copied as written,
 			// so the field holds a text flag, not a boolean. The class default of "Y" never
 			// survives parsing.
 			if(E_Section.getAttribute("Hide")!="" && E_Section.hasAttribute("Hide")==true){
 				section.section_visible=E_Section.getAttribute("Hide");
 			}else{
 				section.section_visible="N";
 			}
			
			// Every section must contain a section_header element. An empty one yields "" rather
			// than null.
			if(E_Section.getElementsByTagName("section_header").item(0).getFirstChild()!=null){
				section.SectionHeader=E_Section.getElementsByTagName("section_header").item(0).
						getTextContent().trim();
			}else{
				section.SectionHeader="";
			}
			// SectionTitle stays null when the section has no section_title element. When present,
			// its text is trimmed.
			if(E_Section.getElementsByTagName("section_title").item(0)!=null){
				if(E_Section.getElementsByTagName("section_title").item(0).getChildNodes()!=null){
					section.SectionTitle=E_Section.getElementsByTagName("section_title").item(0).
							getTextContent().trim();
					// unique id of the section title
					
					NodeList Nl_section_title = E_Section.getElementsByTagName("section_title");
					// Every section_title under the section is scanned, and the last one carrying
					// UniqueId wins. If none carries it, section_unique_id stays "".
					for(int sec_i=0;sec_i<Nl_section_title.getLength();sec_i++)
					{
						 Element E_section_title = (Element)Nl_section_title.item(sec_i);
						 if(E_section_title.hasAttribute("UniqueId")==true)
						 {
							 section.section_unique_id=E_section_title.getAttribute("UniqueId");
						 }
					}
					
					
				}
			}
			NodeList NL_Topics = E_Section.getElementsByTagName("topic");
			// One Topic is produced per subtopic, not per topic. The array is therefore sized by
			// the section's subtopic count and filled through count. Example: topics with 3 and 2
			// subtopics give an array of 5. Entries 0–2 share the first topic's Title, Index and
			// visibility, and entries 3–4 share the second's.
			Topic[] topics=new Topic[E_Section.getElementsByTagName("subtopic").getLength()];
			
			int count=0;
			for(int j=0;j<NL_Topics.getLength();j++)
			{
				String Topic_title = "";
				// Index joins the section and topic positions as decimal text with no separator.
				// Section 2, topic 3 gives "23"; section 0, topic 0 gives "00".
				String Index = i + "" + j;
				Element E_Topic = (Element)NL_Topics.item(j);
				String topic_visibility;
				// This follows the same rule as sections: an absent or empty Hide gives "N". The
				// value is then shared by every subtopic of this topic.
				if(E_Topic.getAttribute("Hide")!="" && E_Topic.hasAttribute("Hide")==true){
					topic_visibility=E_Topic.getAttribute("Hide");
				}else{
					topic_visibility="N";
				}
				// topic title
				if(E_Topic.getElementsByTagName("topic_title").item(0).getFirstChild()!=null){
					Topic_title=E_Topic.getElementsByTagName("topic_title").
							item(0).getTextContent().trim();
				}
				
				NodeList NL_Subtopic = E_Topic.getElementsByTagName("subtopic");
				for(int k=0;k<NL_Subtopic.getLength();k++){
				Element E_Subtopic = (Element)NL_Subtopic.item(k);
				Topic topic = curriculum.new Topic();
				topic.Title=Topic_title;
				topic.Index=Index;
				
				topic.topic_visible =topic_visibility;
 				
 				// This is a running, zero-based position over all subtopics in the file, counted
 				// whether or not they are hidden. Example: two sections with 3 and 2 subtopics are
 				// numbered 0, 1, 2 and 3, 4.
 				topic.current_page_no = cuurentPage_no;
 				cuurentPage_no++;
 				
 				// subtopic_index_no is assigned only when Hide is present and exactly "N"
 				// (case-sensitive). Only those subtopics advance Subtopic_no, which starts at 1. A
 				// subtopic with no Hide attribute is also marked "N" but gets no number here.
 				// Example: Hide values N, Y, absent, N give the first subtopic 1 and the fourth 2.
 				if(E_Subtopic.hasAttribute("Hide")&&E_Subtopic.getAttribute("Hide")!=""){
 					topic.subtopic_visible=E_Subtopic.getAttribute("Hide");
 					if(topic.subtopic_visible.equals("N")){
 						topic.subtopic_index_no = Subtopic_no;
 	 					Subtopic_no++;
 					}
 				}else{
 					topic.subtopic_visible="N";
 				}
 				// An absent or empty IsForInstructor becomes "N". The buy-page check below treats
 				// every other value as instructor content.
 				if(E_Subtopic.hasAttribute("IsForInstructor")&&E_Subtopic.getAttribute("IsForInstructor")!=""){
 					topic.is_for_instructor=E_Subtopic.getAttribute("IsForInstructor");
 				}else{
 					topic.is_for_instructor="N";
 				}
 				if(E_Subtopic.hasAttribute("isdownloadable")&&E_Subtopic.getAttribute("isdownloadable")!=""){
 					topic.isdownloadable=E_Subtopic.getAttribute("isdownloadable");
 				}else{
 					topic.isdownloadable="N";
 				}
 				
 				// getAttribute returns an empty string for a missing attribute. In that case Type
 				// and PriceType become "", and no type branch below matches.
 				if(E_Subtopic.getAttribute("type")!=null){
 					topic.Type=E_Subtopic.getAttribute("type");
 				}
 				
 				if(E_Subtopic.getAttribute("PriceType")!=null){
 					topic.PriceType=E_Subtopic.getAttribute("PriceType");
 				}
 				
				
 				// Every subtopic must contain a description element. Detail is the trimmed text
 				// content of that element, including the text of any child elements.
 				if(E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
					topic.Detail=E_Subtopic.getElementsByTagName("description").
							item(0).getTextContent().trim();
				}
				// This is the generic link, read and trimmed. The type branches below may replace
				// it; where they read nothing, this value is kept.
				if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
					topic.PageLink = E_Subtopic.getElementsByTagName("pagelink").item(0).getTextContent().trim();
				}
			
 				//inline word
				if(topic.Type.equalsIgnoreCase("inlineword"))
				{
					// For inline words, a non-empty pagelink wins and is re-read untrimmed from
					// its first child node. Only when pagelink is absent or empty are streamurl,
					// zipurl and downloadurl read, and PageLink then equals StreamUrl.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				
				//inline image
				if(topic.Type.equalsIgnoreCase("inlineimage"))
				{
					// content from the SD card
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						// "Y" and "B", in any case, select local files, and sdfilepath fills both
						// PageLink and StreamUrl. Every element in this branch is optional. If
						// sdfilepath is missing, the generic pagelink value is kept.
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						// In this streaming path, streamurl and zipurl must both be present,
						// because item(0) is used without a length check. downloadurl and
						// description are optional. Inline images take their streamed description
						// from description, not description2.
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				//inline pdf
				if(topic.Type.equalsIgnoreCase("inlinepdf"))
				{
	 				
					// PDFs follow the same precedence as inline words: a non-empty pagelink stops
					// streamurl, zipurl and downloadurl from being read.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				
				//inline ppt
				if(topic.Type.equalsIgnoreCase("inlineppt"))
				{
					
					// Slides follow the same pagelink-first precedence as inline words and PDFs.
					if(E_Subtopic.getElementsByTagName("pagelink")!=null && E_Subtopic.getElementsByTagName("pagelink").item(0)!=null && E_Subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("pagelink").
	 							item(0).getFirstChild().getNodeValue();
	 				}
	 				else{
	 					if(E_Subtopic.getElementsByTagName("streamurl")!=null && E_Subtopic.getElementsByTagName("streamurl").item(0)!=null && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("zipurl")!=null && E_Subtopic.getElementsByTagName("zipurl").item(0)!=null && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
	 					
	 					if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
	 	 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
	 	 							item(0).getFirstChild().getNodeValue().trim();
	 	 				}
					}
				}
				//audio
				if(topic.Type.equalsIgnoreCase("audio"))
				{
					// Audio uses the same local-versus-stream split as inline images, but reads
					// downloadurl in both branches.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				//simulation
				if(topic.Type.equalsIgnoreCase("simulation"))
				{
					// Simulations behave like audio: downloadurl is read in both branches, and the
					// streamed description comes from description.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description").getLength()>0 && E_Subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				//animation
				if(topic.Type.equalsIgnoreCase("animation"))
				{
					// Animation, 3D animation and teaching slides read no downloadurl in either
					// branch. They take the description from description2 even when streaming.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				
				//3d animation
				if(topic.Type.equalsIgnoreCase("3danimation"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				
				// Articulate
				if(topic.Type.equalsIgnoreCase("articulate"))
				{
					// Articulate content and whiteboard recordings read downloadurl in both
					// branches and take the description from description2 in both.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				
				// Whiteboard
				if(topic.Type.equalsIgnoreCase("whiteboardrecording"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						// Unlike the local branch above, the streamed description is trimmed
	 						// here.
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				
				//Teaching Resources
				if(topic.Type.equalsIgnoreCase("teachingslide"))
				{
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
				}
				if(topic.Type.equalsIgnoreCase("mp4video"))
				{
					// mp4video uses the same local split. In the streaming branch, every element
					// is length-checked first, so streamurl and zipurl are optional for this type.
					if(course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")){
						if(E_Subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_Subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null){
							topic.PageLink=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
							topic.StreamUrl=E_Subtopic.getElementsByTagName("sdfilepath").
									item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_Subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null){
	 						topic.ThumbnailPath=E_Subtopic.getElementsByTagName("thumbnailpath").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 						topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
	 					}
					}
					else{
						// isplayerembeded is read only when streaming and only when non-empty;
						// otherwise the Topic keeps its own value.
						if(E_Subtopic.getAttribute("isplayerembeded")!=null && E_Subtopic.hasAttribute("isplayerembeded")==true && E_Subtopic.getAttribute("isplayerembeded")!=""){
							topic.isplayerembeded=E_Subtopic.getAttribute("isplayerembeded");
		 				}
						if(E_Subtopic.getElementsByTagName("streamurl").getLength()>0 && E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
		 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						if(E_Subtopic.getElementsByTagName("zipurl").getLength()>0 && E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
		 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
		 							getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("downloadurl")!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_Subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null){
		 					topic.dowloadurl=E_Subtopic.getElementsByTagName("downloadurl").
		 							item(0).getFirstChild().getNodeValue().trim();
		 				}
						
						if(E_Subtopic.getElementsByTagName("description2").getLength()>0 && E_Subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null){
	 						topic.Contentdescription=E_Subtopic.getElementsByTagName("description2").
	 								item(0).getFirstChild().getNodeValue();
	 					}
					}
				}
				if(topic.Type.equalsIgnoreCase("encryptedmp4video"))
				{
					// Encrypted video has no local branch. streamurl and zipurl are always
					// required and read, whatever the SD card setting.
					if(E_Subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null){
	 					topic.PageLink=E_Subtopic.getElementsByTagName("streamurl").
	 							item(0).getFirstChild().getNodeValue().trim();
	 					topic.StreamUrl=E_Subtopic.getElementsByTagName("streamurl").
	 							item(0).getFirstChild().getNodeValue().trim();
	 				}
					if(E_Subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null){
	 					topic.ZipUrl=E_Subtopic.getElementsByTagName("zipurl").item(0).
	 							getFirstChild().getNodeValue().trim();
	 				}
				}
				
				if(topic.Type.equalsIgnoreCase("MCQ"))
				{
					// MCQ items ignore any pagelink and always point at the bundled practice-test
					// page. The buy-page rules below can still wrap this link.
					topic.PageLink = "file:///android_asset/PracticeTest.html";
				}
				
				// testmasterid is read for every type, not only MCQ, as trimmed text content.
				if(E_Subtopic.getElementsByTagName("testmasterid")!=null && E_Subtopic.getElementsByTagName("testmasterid").item(0)!=null && E_Subtopic.getElementsByTagName("testmasterid").item(0).getFirstChild()!=null){
					topic.testmasterid=E_Subtopic.getElementsByTagName("testmasterid").
							item(0).getTextContent().trim();
				}
				
				// instructor-only content for a non-free student goes through the buy page
				if(!studentType.equalsIgnoreCase("F") && !topic.is_for_instructor.equalsIgnoreCase("N"))
				{
					topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
				}
				// The purchase rules depend on the (purchased, partial) pair. (true, Y) and
				// (false, N) send PriceType P items to the buy page. (true, N) marks every item
				// free by setting PriceType to "F". Any other pair, such as (false, Y), leaves
				// both the link and PriceType as they are. All comparisons ignore case.
				if(course.getIs_course_purchased().equalsIgnoreCase("true") && course.getIs_partial_purchase().equalsIgnoreCase("Y")){
					if(topic.PriceType.equalsIgnoreCase("P")){
						topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
					}
				}
				else
				if(course.getIs_course_purchased().equalsIgnoreCase("false") && course.getIs_partial_purchase().equalsIgnoreCase("N"))
				{	
					if(topic.PriceType.equalsIgnoreCase("P")){
						topic.PageLink = "file:///android_asset/ProductBuy.html?org"+topic.PageLink;
					}
				}
				else
					if(course.getIs_course_purchased().equalsIgnoreCase("true") && course.getIs_partial_purchase().equalsIgnoreCase("N")){
						topic.PageLink = topic.PageLink;
						topic.PriceType="F";
					}
				
 				// count is the slot within this section's array and restarts for each section,
 				// unlike the file-wide cuurentPage_no.
 				topics[count]=topic;
 				count++;
				}
 				
			}
			
			section.Topics=topics;
			// The section is stored at the same position i that forms the first part of each of
			// its topics' Index.
			sections[i]=section;
		}
 		
		curriculum.Sections=sections;
	}
	return curriculum;
}
}
