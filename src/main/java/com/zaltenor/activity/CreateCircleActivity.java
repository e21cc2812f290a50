/*
 * Lets the user name a new circle and optionally attach a picture, then creates the circle on the
 * server and opens it. Tapping the photo view opens an image chooser. onActivityResult resolves
 * the chosen file path, keeps its extension and stores a Base64 encoding of the bitmap in fields.
 * CreateCircleAsync later sends those fields with the typed name and oUser.UserId. Background
 * errors come back through the shared static FlipickStaticData.ThreadMessage, which onPostExecute
 * reads and clears before it either shows a toast or moves to Buddy_Circle_Activity.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.MyCircle;
import com.zaltenor.config.User;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.w3c.dom.Document;

public class CreateCircleActivity  extends Activity implements OnClickListener
{
	private Context context;
	/**
	 * Request code passed to startActivityForResult for the image chooser; onActivityResult
	 * handles only results that carry this same code.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private RelativeLayout layout_btn_menu;
	private LinearLayout layout_back_navigation;
	private TextView txt_screen_title;
	private ImageView img_upload_photo,img_uploaded_photo;
	private Button btn_create;
	private EditText txt_circle_name;
	/**
	 * Both start empty, so a circle created without a photo sends empty image data and an empty
	 * extension; each successful pick overwrites them.
	 */
	private String Base64Image="",ImageExt="";
	User oUser;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{ 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newcircle);
        
        // Both branches request portrait, so the screen stays portrait on phones and tablets
        // alike.
        if(!getResources().getBoolean(R.bool.isTablet))
		{
        	
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		}
		else
		{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        setupUI();
  	}
	
	/*
	   *Initializes the user interface and registers the click listeners
	   */
		public void setupUI()
		{
			// context must be set before User is built, because the click handlers and the async
			// task also use it; oUser.UserId is read later by the create request.
			context=this;
			oUser=new User(context);
			oUser.GetUserInfo();
			layout_btn_menu=(RelativeLayout)findViewById(R.id.layout_btn_menu);
			layout_back_navigation=(LinearLayout)findViewById(R.id.layout_back_navigation);
			layout_back_navigation.setVisibility(View.VISIBLE);
			txt_screen_title=(TextView)findViewById(R.id.txt_screen_title);
			txt_screen_title.setText("New Circle");
    		img_upload_photo=(ImageView)findViewById(R.id.img_upload_photo);
    		img_uploaded_photo=(ImageView)findViewById(R.id.img_uploaded_photo);
			btn_create=(Button)findViewById(R.id.btn_create);
			txt_circle_name=(EditText)findViewById(R.id.txt_circle_name);
	        layout_btn_menu.setOnClickListener(this);
	        layout_back_navigation.setOnClickListener(this);
			img_upload_photo.setOnClickListener(this);
	        btn_create.setOnClickListener(this);
		}
		
		/**
		 * Back explicitly starts MyCircleActivity and finishes this screen, the same as the back
		 * navigation view, with a slide in from the left.
		 */
		@Override
	    public void onBackPressed() 
		{
			Intent oIntent=new Intent(context, MyCircleActivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	    }
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
		    super.onActivityResult(requestCode, resultCode, data);
			// Ignores cancelled picks, other request codes and results that have no intent.
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) 
			{
			    Uri selectedImage = data.getData();
			    String[] filePathColumn = { MediaStore.Images.Media.DATA };
			    // Queries the MediaStore DATA column of the picked Uri to get a file path; a null
			    // cursor, an empty cursor or a null path returns early and leaves the previous
			    // image in place.
			    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
			    if (cursor == null)
			    	return;
			    String picturePath;
			    try
			    {
			    	if (!cursor.moveToFirst())
			    		return;
			    	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			    	picturePath = cursor.getString(columnIndex);
			    }
			    finally
			    {
			    	// The cursor is closed on every path, including the early return on an empty
			    	// result.
			    	cursor.close();
			    }
			    if (picturePath == null)
			    	return;
			    File ImageFile = new File(picturePath);
			    String ImageName=ImageFile.getName();
			    // Takes the text after the last dot as the extension, so photo.png gives png; a
			    // name with no dot, or whose only dot is first such as .hidden, leaves ImageExt at
			    // its previous value.
			    if ((ImageName.lastIndexOf(".") != -1) && (ImageName.lastIndexOf(".") != 0))
			    	ImageExt= ImageName.substring(ImageName.lastIndexOf(".") + 1);
			    
			    // If the file cannot be decoded as a bitmap, nothing is stored and the preview
			    // stays unchanged.
			    Bitmap Image = BitmapFactory.decodeFile(picturePath);
			    if (Image == null)
			    	return;
			    Base64Image=bitmapToBase64(Image,ImageExt);
				img_uploaded_photo.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			}
		}
		
		/**
		 * Re-encodes the bitmap at quality 100 and returns it as Base64 text with the default
		 * flags; only png selects PNG, while jpeg, jpg, an empty extension and any other extension
		 * produce JPEG.
		 */
		private String bitmapToBase64(Bitmap bitmap,String ImageExt) 
		{
		    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		    if(ImageExt.equalsIgnoreCase("PNG"))
		    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		    else if(ImageExt.equalsIgnoreCase("JPEG"))
		    	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		    else
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		    
		    byte[] byteArray = byteArrayOutputStream .toByteArray();
		    return Base64.encodeToString(byteArray, Base64.DEFAULT);
		}
		
		@Override
		public void onClick(View view)
		{
			if(view==layout_btn_menu)
			{
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
			}
			else if(view==layout_back_navigation)
			{
				Intent oIntent=new Intent(context, MyCircleActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
			else if(view==btn_create)
			{
				// Checks run in order: a blank or whitespace-only name shows an error, then
				// missing connectivity shows the internet message, and the request starts only
				// when both checks pass.
				if(txt_circle_name.getText().toString().trim().length()<=0)
				{
					FlipickError.DisplayErrorAsLongToast(context, "Please enter name of the circle.");
				}
				else if(!ConnectionDetector.IsInternetAvailable(getApplicationContext()))
				{
					ConnectionDetector.DisplayStringInternetErrorMessage(context);
				}
				else
				{
					new CreateCircleAsync().execute();
				}
			}
			else if(view==img_upload_photo)
			{
				Intent intent = new Intent();
			    intent.setType("image/*");
			    intent.setAction(Intent.ACTION_GET_CONTENT);
			    // Opens a chooser for any image type; the result arrives in onActivityResult
			    // tagged with RESULT_LOAD_IMAGE.
			    startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);
			}
		}
		
		/**
		 * Sends the circle to the server off the UI thread, reading Base64Image, ImageExt and the
		 * name field when doInBackground runs, then navigates on success.
		 */
		class CreateCircleAsync extends AsyncTask<Void, Integer,String>
		{
			/**
			 * Values parsed from the response; each stays empty when its tag is absent.
			 */
			String CollegeCircleId="",CircleName="",CreatedByUserId="";
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) 
			{
				try
				{
					MyCircle oMyCircle=new MyCircle();
					Document oDocument=oMyCircle.CreateNewCircle(Base64Image,txt_circle_name.getText().toString(), ImageExt, oUser.UserId, context);
					// Reads the first text child of each tag, and only when that tag exists in the
					// response document.
					if(oDocument.getElementsByTagName("CollegeCircleId").item(0)!=null)
						CollegeCircleId=oDocument.getElementsByTagName("CollegeCircleId").item(0).getFirstChild().getNodeValue();
					if(oDocument.getElementsByTagName("CircleName").item(0)!=null)
						CircleName=oDocument.getElementsByTagName("CircleName").item(0).getFirstChild().getNodeValue();
					if(oDocument.getElementsByTagName("CreatedByUserId").item(0)!=null)
						CreatedByUserId=oDocument.getElementsByTagName("CreatedByUserId").item(0).getFirstChild().getNodeValue();
				}
				catch(Throwable e)
				{
					// Any failure is recorded as its message, or as the throwable's text when
					// there is no message, for onPostExecute to report.
					FlipickStaticData.ThreadMessage=e.getMessage()!=null?e.getMessage():e.toString();
					e.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(final String result)
			{
				// A non-empty ThreadMessage means the request failed; it is shown and then reset
				// so a later task does not see a stale error.
				if(FlipickStaticData.ThreadMessage.length()>0)
				{
					FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
					FlipickStaticData.ThreadMessage="";
				}
				else
				{
					FlipickStaticData.ThreadMessage="";
					// On success opens the new circle as its owner with the parsed id, which is
					// empty if the response lacked CollegeCircleId.
					Intent oIntent=new Intent(context, Buddy_Circle_Activity.class);
					Bundle oBundle=new Bundle();
					oBundle.putString("CollegeCircleId", CollegeCircleId);
					oBundle.putString("IsOwner", "Y");
					oBundle.putString("Activity", "NewCircleActivity");
					oIntent.putExtras(oBundle);
					startActivity(oIntent);
					finish();
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				}
			}
		}
}
