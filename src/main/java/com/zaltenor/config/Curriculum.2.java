package com.zaltenor.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.zaltenor.database.DatabaseInterface;
import java.io.File;
import java.io.Serializable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each section and topic built here is a non-static inner instance, so serializing one also
 * serializes the Curriculum that encloses it.
 */
public class Curriculum implements Serializable {
	public String CourseId;
	public Section[] Sections;
	
	public class Section implements Serializable
	{
		public String SectionTitle;
		public String SectionHeader;
		public String book_type="EPUB";
		public String section_visible="Y";
		public String section_unique_id="";
		public Topic[] Topics;
	}
	
	/**
	 * Builds and returns a new Curriculum and leaves this instance untouched. Sections keep
	 * document order, and each subtopic element becomes one Topic entry.
	 */
	public Curriculum LoadCurriculumFromXml(String curriculumFilePath, String courseID, String BookType, Course objCourse,String StudentType) throws Exception
	{
		Curriculum curriculum = new Curriculum();
		curriculum.CourseId = courseID;
		
		// A missing file is not an error. The result then has CourseId set and Sections left null,
		// so callers must allow for a null Sections.
		if(new File(curriculumFilePath).exists())
		{
			// Both counters run across the whole curriculum and are not reset per section, so
			// numbering continues from one section into the next.
			int Subtopic_no = 0; 
			int cuurentPage_no = 0;
			Document curriculumDocument = FlipickIO.GetDocumentFromFile(curriculumFilePath); 
			// getElementsByTagName returns matches at any depth in document order, so nested
			// section elements are listed too.
			NodeList NL_Sections = curriculumDocument.getElementsByTagName("section");
			Section[] sections = new Section[NL_Sections.getLength()];
			for(int section_count=0; section_count<NL_Sections.getLength(); section_count++)
			{
				Section section = curriculum.new Section();
				Element E_Section = (Element)NL_Sections.item(section_count);
				// The loader always overwrites the field defaults. A section without a Hide value
				// gets "N" here, not the field default "Y".
				section.book_type = BookType;
				
				// A missing attribute and an empty one are treated the same, and both fall back to
				// "N".
				if(!E_Section.getAttribute("Hide").equals("") && E_Section.hasAttribute("Hide"))
				{
					section.section_visible = E_Section.getAttribute("Hide");
				}else{
					section.section_visible = "N";
				}
				
				// Every section must contain a section_header element. Only an empty one is
				// tolerated, and it becomes "".
				if(E_Section.getElementsByTagName("section_header").item(0).getFirstChild()!=null)
				{
					section.SectionHeader = E_Section.getElementsByTagName("section_header").item(0).getTextContent().trim();
				}
				else
				{
					section.SectionHeader="";
				}
				// section_title is optional. Without it, SectionTitle stays null and
				// section_unique_id stays "".
				if(E_Section.getElementsByTagName("section_title").item(0)!=null && E_Section.getElementsByTagName("section_title").item(0).getChildNodes()!=null)
				{
				
					section.SectionTitle = E_Section.getElementsByTagName("section_title").item(0).getTextContent().trim();
				
				NodeList Nl_section_title = E_Section.getElementsByTagName("section_title");
				// Every section_title below this section is scanned, and the last one carrying
				// UniqueId wins.
				for(int i=0; i< Nl_section_title.getLength();i++)
				{
					Element E_section_title = (Element)Nl_section_title.item(i);
					if(E_section_title.hasAttribute("UniqueId"))
					{
						section.section_unique_id = E_section_title.getAttribute("UniqueId");
					}
				}
				}
				NodeList NL_Topics = E_Section.getElementsByTagName("topic");
				
				// Sized by every subtopic element below the section, because each subtopic, not
				// each topic, becomes one entry. count fills it across all topics of the section.
				Topic[] topics = new Topic[E_Section.getElementsByTagName("subtopic").getLength()];
				
				int count = 0;
				
				for(int topic_count = 0; topic_count < NL_Topics.getLength(); topic_count++)
				{
					String str_topic = "";
					String topic_visibility ;
					// Plain digit concatenation of the two positions: section 2, topic 3 gives
					// "23". All subtopics of a topic share this value.
					String str_index = String.valueOf(section_count) + String.valueOf(topic_count);
					Element E_topic = (Element)NL_Topics.item(topic_count);
					
					if(!E_topic.getAttribute("Hide").equals("") && E_topic.hasAttribute("Hide"))
					{
						topic_visibility = E_topic.getAttribute("Hide");
					}else{
						topic_visibility = "N";
					}
					
					// Every topic must contain a topic_title element. If it is empty, the title
					// stays "".
					if(E_topic.getElementsByTagName("topic_title").item(0).getFirstChild() != null)
					{
						str_topic = E_topic.getElementsByTagName("topic_title").item(0).getTextContent().trim();	
					}
					
					
					NodeList NL_Subtopic = E_topic.getElementsByTagName("subtopic");
					// Each subtopic copies the parent topic's title, index and visibility, then
					// adds its own attributes and links.
					for(int subtopic_count = 0; subtopic_count < NL_Subtopic.getLength(); subtopic_count++)
					{
						Element E_subtopic = (Element)NL_Subtopic.item(subtopic_count);
						Topic topic = curriculum.new Topic();
						topic.Title = str_topic;
						topic.Index = str_index;
						topic.topic_visible = topic_visibility;
						// Counts every subtopic in document order, whatever its visibility. If the
						// first section has 3 subtopics, the next section's first subtopic gets 3.
						topic.current_page_no = cuurentPage_no;
						cuurentPage_no++;
						
						if(E_subtopic.hasAttribute("Hide") && !E_subtopic.getAttribute("Hide").equals(""))
						{
							topic.subtopic_visible = E_subtopic.getAttribute("Hide");
							// Only an explicit Hide="N" takes the next running number. Other
							// explicit values get 0. For Hide values N, Y, N, the index numbers
							// are 0, 0, 1.
							if(topic.subtopic_visible.equals("N"))
							{
								topic.subtopic_index_no = Subtopic_no;
								Subtopic_no++;
							}else{
								topic.subtopic_index_no = 0;
							}
						}else{
							  // Without a Hide attribute, subtopic_index_no is not assigned here
							  // and the running number does not advance.
							  topic.subtopic_visible = "N";
						}
						if(E_subtopic.hasAttribute("IsForInstructor") && !E_subtopic.getAttribute("IsForInstructor").equals(""))
						{
							topic.is_for_instructor = E_subtopic.getAttribute("IsForInstructor");
						}else{
							// Defaults to "N". The purchase-link check further down reads this
							// value.
							topic.is_for_instructor = "N";
						}
						if(E_subtopic.hasAttribute("isdownloadable") && !E_subtopic.getAttribute("isdownloadable").equals(""))
						{
							topic.isdownloadable = E_subtopic.getAttribute("isdownloadable");
						}else{
							topic.isdownloadable = "N";
						}
						// DOM getAttribute returns an empty string, not null, for a missing
						// attribute, so Type and PriceType are always assigned. A missing type
						// matches none of the type branches below.
						if(E_subtopic.getAttribute("type")!=null)
						{
							topic.Type = E_subtopic.getAttribute("type");
						}
						if(E_subtopic.getAttribute("PriceType")!=null)
						{
							topic.PriceType = E_subtopic.getAttribute("PriceType");
						}
						// Every subtopic must contain a description element. An empty one leaves
						// Detail unset.
						if(E_subtopic.getElementsByTagName("description").item(0).getFirstChild() != null)
						{
						topic.Detail = E_subtopic.getElementsByTagName("description").item(0).getTextContent().trim();
						}
						// pagelink is optional. This trimmed value is the PageLink for any type
						// whose branch below does not replace it.
						if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
						{
						topic.PageLink = E_subtopic.getElementsByTagName("pagelink").item(0).getTextContent().trim();
						}
						
						// The type branches are separate ifs compared case-insensitively, so at
						// most one of them matches a given Type.
						if(topic.Type.equalsIgnoreCase("inlineword"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								// For inline types, the first text node of pagelink replaces the
								// trimmed value set above, without trimming.
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								// streamurl, zipurl and downloadurl are read only when pagelink is
								// absent or empty. streamurl then fills both PageLink and
								// StreamUrl.
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("inlineimage"))
						{
							// A LocalContentFromSDCard value of "Y" or "B", in any case, selects
							// the sdfilepath links. Any other value selects streamurl. The same
							// split recurs for most types below.
							if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
									|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
									)
							{
								// sdfilepath sets both PageLink and StreamUrl. Without it,
								// PageLink keeps the pagelink value read earlier.
								if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
								{
									topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
								}
								
								if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
								{
									topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
								{
									topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
							else
							{
									// In this branch the streamurl and zipurl elements must exist,
									// and only their text may be empty. The same holds for the
									// other non-card branches, except mp4video.
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									// This branch reads description, whereas the card branch reads
									// description2.
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
						}
						if(topic.Type.equalsIgnoreCase("inlinepdf"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("inlineppt"))
						{
							if(E_subtopic.getElementsByTagName("pagelink")!=null && E_subtopic.getElementsByTagName("pagelink").item(0)!=null && E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild()!=null)
							{
								topic.PageLink =  E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild().getNodeValue();
							}else
							{
								if(E_subtopic.getElementsByTagName("streamurl")!=null && E_subtopic.getElementsByTagName("streamurl").item(0)!=null && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
								{
									topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl")!=null && E_subtopic.getElementsByTagName("zipurl").item(0)!=null && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
						}
						if(topic.Type.equalsIgnoreCase("audio"))
						{
							if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
									|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
							)
							{
								if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
								{
									topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
								}
								
								if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
								{
									topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
								{
									topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
								}
								if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
								{
									topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
								}
								if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
								{
									topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
								}
							}
							else
							{
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
						}
						if(topic.Type.equalsIgnoreCase("simulation"))
						{
							
								if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
										|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
										)
								{
									if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									}
									
									if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
									{
										topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
								}
								else
								{
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description").getLength()>0 && E_subtopic.getElementsByTagName("description").item(0).getFirstChild()!=null)
								     {
									  topic.Contentdescription =E_subtopic.getElementsByTagName("description").item(0).getFirstChild().getNodeValue();
								     }
								}
							}
						if(topic.Type.equalsIgnoreCase("animation"))
						{
							
									if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
											|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
											)
									{
											if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
											{
												topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
											}
										
											if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
											{
												topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
											}
											if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
											{
												topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
											}
											if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
											{
												topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
											}
									}
									else
									{
										if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
										{
											topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
											topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										}
										if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
										{
											topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
										}
										
										// Unlike the image, audio and simulation branches,
										// animation reads description2 in both modes.
										if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
										{
											topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
										}
									}
								}
						if(topic.Type.equalsIgnoreCase("3danimation"))
						{
									
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
													if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
													{
														topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
														topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													}
												
													if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
													{
														topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
													}
													if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
													{
														topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
													}
													if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
													{
														topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
													}
									
											}
											else
											{
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
						if(topic.Type.equalsIgnoreCase("articulate"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												
												
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
											}
										}
						if(topic.Type.equalsIgnoreCase("whiteboardrecording"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
												{
													topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
						
							

						if(topic.Type.equalsIgnoreCase("teachingslide"))
						{	
									
											
											if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
													|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
													)
											{
												if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
												{
													topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
												{
													topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
												}
												if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
											}
											else
											{
												
												if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
												{
													topic.PageLink =  E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
													topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
												}
											
												if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
												{
													topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
												}
												if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
												{
													topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue().trim();
												}
											}
										}
							
							
						
						
					  // Every child element is optional for mp4video, because each lookup checks
					  // the list length before dereferencing.
					  if(topic.Type.equalsIgnoreCase("mp4video")) {
						
									
								if(objCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") 
											|| objCourse.getLocalContentFromSDCard().equalsIgnoreCase("B")
											)
							   {
					        		if(E_subtopic.getElementsByTagName("sdfilepath").getLength()>0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("thumbnailpath").getLength()>0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild()!=null)
									{
										topic.ThumbnailPath =E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
							    		topic.ZipUrl =   E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
											
							     }
								else
								{
					        		// isplayerembeded is set only for mp4video read from
					        		// streamurl. Elsewhere it keeps whatever default Topic gives
					        		// it.
					        		if(E_subtopic.getAttribute("isplayerembeded")!=null && E_subtopic.hasAttribute("isplayerembeded") && !E_subtopic.getAttribute("isplayerembeded").equals(""))
									{
										topic.isplayerembeded = E_subtopic.getAttribute("isplayerembeded");
									}
									if(E_subtopic.getElementsByTagName("streamurl").getLength()>0 && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").getLength()>0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									
									if(E_subtopic.getElementsByTagName("downloadurl")!=null && E_subtopic.getElementsByTagName("downloadurl").item(0)!=null && E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild()!=null)
									{
										topic.dowloadurl =   E_subtopic.getElementsByTagName("downloadurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("description2").getLength()>0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild()!=null)
									{
										topic.Contentdescription =E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
									}
								}
						}
					  
					  // encryptedmp4video ignores the card setting and always reads streamurl and
					  // zipurl, and both elements must exist.
					  if(topic.Type.equalsIgnoreCase("encryptedmp4video")) {
						
									
									if(E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild()!=null)
									{
										topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
										topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue().trim();
									}
									if(E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild()!=null)
									{
										topic.ZipUrl =  E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue().trim();
									}
									
									

						}
					  
						// Runs after the type branches, so the bundled practice page replaces any
						// link found above. It runs before the purchase checks, so that page can
						// still get the purchase prefix.
						if(topic.Type.equalsIgnoreCase("MCQ"))
						{
						topic.PageLink = "file:///android_asset/PracticeTest.html";
						}
						// testmasterid is read for every type, not only MCQ.
						if(E_subtopic.getElementsByTagName("testmasterid")!=null&& E_subtopic.getElementsByTagName("testmasterid").item(0)!=null&& E_subtopic.getElementsByTagName("testmasterid").item(0).getFirstChild()!=null)
						{
						topic.testmasterid = 	E_subtopic.getElementsByTagName("testmasterid").item(0).getTextContent().trim();
						}	  
						// Content that is not freely available is routed through the purchase page
						if(!StudentType.equalsIgnoreCase("F"))
						{
							// Only "N" counts as not for instructors, compared case-insensitively.
							// Any other value takes the purchase prefix.
							if(topic.is_for_instructor.equalsIgnoreCase("N"))
							{
								topic.PageLink = topic.PageLink;
							}
							else
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						
						// Three purchase states are handled. Purchased in part, or not purchased
						// and not partial, both prefix "P" items. Purchased in full makes every
						// item free. Any other combination leaves the link and PriceType as they
						// are. This runs after the instructor check, so an instructor-only "P"
						// item can carry the prefix twice.
						if (objCourse.getIs_course_purchased().equalsIgnoreCase("true") && objCourse.getIs_partial_purchase().equalsIgnoreCase("Y"))
						{
							if(topic.PriceType.equalsIgnoreCase("P"))
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						else if (objCourse.getIs_course_purchased().equalsIgnoreCase("false") && objCourse.getIs_partial_purchase().equalsIgnoreCase("N"))
						{
							if(topic.PriceType.equalsIgnoreCase("P"))
							{
								topic.PageLink = "file:///android_asset/ProductBuy.html?org" + topic.PageLink;
							}
						}
						else if  (objCourse.getIs_course_purchased().equalsIgnoreCase("true") && objCourse.getIs_partial_purchase().equalsIgnoreCase("N"))
						{
							topic.PageLink = topic.PageLink;
							// Set after the checks above, so later readers of PriceType see every
							// item of a fully purchased course as "F".
							topic.PriceType ="F";
						}
						
						// count starts at 0 for each section, so entries follow subtopic order
						// within that section.
						topics[count] = topic;
						count++;
					}
				}
				section.Topics = topics;
				sections[section_count] = section;
			}
			curriculum.Sections = sections;
		}
		return curriculum;
	}

	/**
	 * Stores the flag and the page as one comma-joined string in is_bookmark: "Y" and "12" give
	 * "Y,12". Only updates an existing row and never inserts one.
	 */
	public int updateBookMarks(Context context, String TopicId,String Is_BookMark,String currentpage)
	{
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		ContentValues values = new ContentValues();
		// Writes the same topic_id that the where clause matches, so the key does not change.
		values.put("topic_id",TopicId);
		values.put("is_bookmark",String.valueOf(Is_BookMark)+","+currentpage);
		// Returns the number of rows changed. It is 0 when no row has this topic_id.
		int page_count = db.update("tbl_topic", values, "topic_id = ?", new String[]{ TopicId });
		db.close();
		return page_count;
	}
}
