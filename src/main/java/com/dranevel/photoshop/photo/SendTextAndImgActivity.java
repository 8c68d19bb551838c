/*
 * Lets a logged-in user compose a post with a required title, body text, up to six photos and
 * chosen tags, and sends it through the shared SendTextAndImgActivityModel singleton. Photos live
 * in the application-wide gallery list on MyApplication. The camera, folder picker and image
 * viewer screens change that list, and this screen redraws its six slots from it when they return.
 * On send, each photo is decoded and Base64-encoded into Detail and handed to the model, and the
 * outcome comes back through update as a JsonState. Success clears the shared tags and gallery and
 * returns to the tab host; failure keeps Detail so a retry skips re-encoding.
 */
package com.dranevel.photoshop.photo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.data.CustomGalleryData;
import com.dranevel.photoshop.login.LoginActivity;
import com.dranevel.photoshop.main.HeadActivity;
import com.dranevel.photoshop.main.TabHostActivity;
import com.dranevel.photoshop.main.TabHostModel;
import com.dranevel.photoshop.util.Base64Encoder;
import com.dranevel.photoshop.util.FileUtil;
import com.dranevel.photoshop.util.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class SendTextAndImgActivity extends HeadActivity implements Observer {

	
	/**
	 * Static so that onActivityResult can rebuild the same path the camera was told to write to;
	 * kept in the saved state too, for when the process ends while the camera is open.
	 */
	public static String filename;
	
	private Uri _selectedUri = null;
	
	private EditText title_edittext = null;
	
    private EditText meno  = null;
	
	public int  imageviewwidth = 0;
	
	/**
	 * Screen width in pixels, read as a string from the local database and parsed when the
	 * activity object is built; onCreate then takes 40dp off it before splitting it into three
	 * cells.
	 */
	public int width =  Integer.parseInt(TabHostModel.getInstance().getDatabase().getDBWidth("width"));
	
	private LinearLayout tag_linearlayout;
	private RelativeLayout tag_relativelayout;
	private HorizontalScrollView horizontalscrollview;
	
	private SendTextAndImgActivityModel sendtextandpictureactivitymodel;
	
	private ArrayList<Bitmap> arraybitmap = new ArrayList<Bitmap>();
	
	private ArrayList<Bitmap> arraybitmptwo = new ArrayList<Bitmap>();
	
	/**
	 * The six photo slots in gallery order: slot i shows gallery item i, and the first slot past
	 * the last photo shows the add icon.
	 */
	private ImageView[] imageview = new ImageView[6];
	
    private ArrayList<String> Detail = new ArrayList<String>();
	
    /**
     * Trimmed text captured by the send click and read later by the send runnables.
     */
    private String Content = "";
    private String title   = "";
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtextandimgactivity);
		if (savedInstanceState != null) {
			filename = savedInstanceState.getString("filename");
		}
		
		sendtextandpictureactivitymodel = SendTextAndImgActivityModel.getInstance();
		// Registered here as well as in onResume; onPause, onStop and onDestroy remove it, so
		// results reach this screen only while it is resumed.
		sendtextandpictureactivitymodel.addObserver(this);        
        // Each photo cell is a square a third of the remaining width. Example: 1080px at density 3
        // loses 120px, leaving 960, so each cell is 320px.
        width = (width - dip2px(SendTextAndImgActivity.this,40));
		imageviewwidth = width/3;
        // initlayout must run first, because drawimage uses the image views that initlayout looks
        // up.
        initlayout();
        drawimage();
	}
	
	private void initTobBar() {
		Init(getString(R.string.send_title_string), true);
		right_textview.setVisibility(View.VISIBLE);
		right_textview.setText(getString(R.string.send_ok_string));
		right_textview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// A user who is not logged in is taken to LoginActivity and nothing is sent; the
				// title is required, while the body may be empty.
				if(MyApplication.getInstance().isLogin()){
				Content = meno.getText().toString().trim();
			    title   =  title_edittext.getText().toString().trim();
			    if(title.equals("")){
			    	showToastLong(R.string.forget_title);
			    }else{
			    showProgressDialog();
				// Detail is filled only on the first send, so a retry after a failure reuses the
				// encoded images instead of encoding them again; drawimage empties it when the
				// images change.
				if(Detail.size()==0)
				getHandler().postDelayed(firsesend_run, 50);
				else
				getHandler().postDelayed(secondsend_run, 50);
			    }}else{
				   Intent intent  = new Intent(SendTextAndImgActivity.this,LoginActivity.class);
			       startActivity(intent);
			       }}});
		// Unlike the hardware back key, which goes through back() and first releases each item's
		// large bitmap, this button only clears the shared gallery list before finishing with
		// isbackwrite set.
		button_back.setOnClickListener(new View.OnClickListener() { 
			
			public void onClick(View v) { 
				Intent intent = new  Intent(); 
				intent.putExtra("isbackwrite", true);
				setResult(RESULT_OK,intent);
				MyApplication.getInstance().getGalleryList().clear();
				finish(); 
	}});} 
				
			private Runnable firsesend_run = new Runnable() {
			public void run() {
				// Each gallery file is decoded by FileUtil.decodeBitmap with its index, then
				// Base64-encoded and trimmed, so Detail ends up in the same order as the gallery
				// list.
				for(int j=0 ;j<MyApplication.getInstance().getGalleryList().size();j++)
				Detail.add(Base64Encoder.encode(FileUtil.decodeBitmap(MyApplication.getInstance().getGalleryList().get(j).getSdcardPath(),j)).trim());
				send_imgandpicture(Content, title, MyApplication.getInstance().choosetag, Detail);
			}};
			
			private Runnable secondsend_run = new Runnable() {
			public void run() {
				// Reuses Detail as left by an earlier send; Content and title were refreshed by
				// the click that posted this runnable.
				send_imgandpicture(Content, title, MyApplication.getInstance().choosetag, Detail);
			}};

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5,
	 * truncated to 8.
	 */
	private int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

     private void initlayout(){
       	 title_edittext = (EditText)findViewById(R.id.title_edittext);
    	 meno = (EditText) findViewById(R.id.meno);
    	 tag_relativelayout  = (RelativeLayout) findViewById(R.id.tag_relativelayout);
    	 horizontalscrollview = (HorizontalScrollView) findViewById(R.id.horizontalscrollview);
    	 tag_linearlayout = (LinearLayout) findViewById(R.id.tag_linearlayout);
    	 tag_linearlayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
               Intent intent = new Intent(SendTextAndImgActivity.this,ChooseTagActivity.class);
               startActivityForResult(intent, 1003);
			}});
    	 imageview[0] = (ImageView) findViewById(R.id.imageview0);
    	 imageview[1] = (ImageView) findViewById(R.id.imageview1);    	
    	 imageview[2] = (ImageView) findViewById(R.id.imageview2);   	
    	 imageview[3] = (ImageView) findViewById(R.id.imageview3);    	
    	 imageview[4] = (ImageView) findViewById(R.id.imageview4);   
    	 imageview[5] = (ImageView) findViewById(R.id.imageview5);  
    	 // Each slot listener follows one rule for its index i. When the gallery holds exactly i
    	 // photos, the slot acts as the add button and opens the source chooser. When it holds
    	 // more, it opens ShowBigImgTwoActivity at index i with request code 9. With fewer, it
    	 // does nothing.
    	 imageview[0].setOnClickListener(new View.OnClickListener() {
   			public void onClick(View v) {
   				if(MyApplication.getInstance().getGalleryList().size()==0){
   				 StartMediaStore();
   				}else{
				if(MyApplication.getInstance().getGalleryList().size()>=1){
	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
	 			   intent.putExtra("index", 0);
			 			 startActivityForResult(intent, 9);
			   }
				}
   			}});
    	 
    	 imageview[1].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if(MyApplication.getInstance().getGalleryList().size()==1){
    	   				 StartMediaStore();
    	   				}else{
 				if(MyApplication.getInstance().getGalleryList().size()>=2){
 	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
 	 			  intent.putExtra("index", 1);
 		 			 startActivityForResult(intent, 9);
 				   }
    				}
    			}});
    	 
    	 imageview[2].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if(MyApplication.getInstance().getGalleryList().size()==2){
    	   				 StartMediaStore();
    	   			     }else{
 				if(MyApplication.getInstance().getGalleryList().size()>=3){
 	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
 	 			  intent.putExtra("index", 2);
 		 			 startActivityForResult(intent, 9);
 				    }
    				}
    			}});
    	 imageview[3].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if(MyApplication.getInstance().getGalleryList().size()==3){
   	   				 StartMediaStore();
   	   			     }else{
				if(MyApplication.getInstance().getGalleryList().size()>=4){
 	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
 	 			  intent.putExtra("index", 3);
 		 			 startActivityForResult(intent, 9);
 				   }
    				}
    			}});
    	 imageview[4].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if(MyApplication.getInstance().getGalleryList().size()==4){
   	   				 StartMediaStore();
   	   			     }else{
				if(MyApplication.getInstance().getGalleryList().size()>=5){
 	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
 	 			  intent.putExtra("index", 4);
 		 			 startActivityForResult(intent, 9);
 				   }
    				}
    			}});
    	 imageview[5].setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				if(MyApplication.getInstance().getGalleryList().size()==5){
   	   				 StartMediaStore();
   	   			     }else{
				if(MyApplication.getInstance().getGalleryList().size()>=6){
 	 			 Intent intent = new Intent(SendTextAndImgActivity.this,ShowBigImgTwoActivity.class);
 	 			  intent.putExtra("index", 5);
 		 			 startActivityForResult(intent, 9);
 				       }
    				}
    			}});
    	 initTobBar();
        // Shows the tags already chosen, then pads the tag row with invisible items so it always
        // has six slots. Two chosen tags add four placeholders.
        for (int i = 0; i < MyApplication.getInstance().choosetag.size(); i++)
        	addtag(MyApplication.getInstance().choosetag.get(i));
        if(MyApplication.getInstance().choosetag.size()<6){
			for(int i=0;i<6-MyApplication.getInstance().choosetag.size();i++)
			 addhiddentag("红色");
			}
     }
     
     /**
      * Offers two sources: item 1 opens ShowImgFolderListActivity with request code 4, and any
      * other item starts the camera with request code 1. Both need mounted external storage;
      * otherwise only a toast is shown.
      */
     protected void StartMediaStore() {
 		CharSequence[] items = { "手机拍照", "手机相册"};
 		  android.app.AlertDialog dlg = new AlertDialog.Builder(SendTextAndImgActivity.this)// 创建警告对话框
          .setTitle("设置")
          .setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
					if(item==1){
					Intent intent = new Intent(SendTextAndImgActivity.this,ShowImgFolderListActivity.class);
					startActivityForResult(intent, 4);
					}else{
					SimpleDateFormat timeStampFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date date = new Date();
					 // The camera output name is the current date as yyyy-MM-dd, then the epoch
					 // milliseconds, then .jpg, placed in the root of external storage;
					 // onActivityResult rebuilds the same path from filename.
					 filename = timeStampFormat.format(date);
					 filename = filename + System.currentTimeMillis() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), filename)));
					startActivityForResult(intent, 1);
					}
			        } else {
				showToastLong(R.string.TKN_sd);
			        }
			        }
         				}).create();
 		  dlg.show();
     }

     /**
      * Hands the post to the model; the outcome arrives later through update.
      */
     private void send_imgandpicture(String Content,String Showname,ArrayList<String> tabarray,ArrayList<String> Detail){
  		   sendtextandpictureactivitymodel.send_imgandpicture(Content, Showname, tabarray,Detail);
  	   }

	@SuppressWarnings("deprecation")
	private void back() {
		if (MyApplication.getInstance().getGalleryList().size() > 0) {
			for (int i = 0; i < MyApplication.getInstance().getGalleryList().size(); i++) {
				if (MyApplication.getInstance().getGalleryList().get(i).getBigBt() != null
						&& !MyApplication.getInstance().getGalleryList().get(i).getBigBt()
								.isRecycled()) {
					MyApplication.getInstance().getGalleryList().get(i).cleansbigbitmap();
				}
			}
		}
		Intent intent = new Intent();
		intent.putExtra("isbackwrite", true);
		setResult(RESULT_OK, intent);
		MyApplication.getInstance().getGalleryList().clear();
		finish();
	}
    
    /**
     * Asks for confirmation before emptying the body field; cancelling leaves it unchanged.
     */
    private void dialog() {
		new AlertDialog.Builder(this).setMessage(getString(R.string.TKN_clean))
				.setPositiveButton(getString(R.string.TKN_sure),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								   meno.setText("");
						}}).setNegativeButton(getString(R.string.TKN_cancel),new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
							}}).show();}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
	}

	public void onResume() {
		sendtextandpictureactivitymodel.addObserver(this);
		super.onResume();
	}

	public void onPause() {
		sendtextandpictureactivitymodel.deleteObserver(this);

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		sendtextandpictureactivitymodel.deleteObserver(this);
	}

	@Override
	public void onDestroy() {
		sendtextandpictureactivitymodel.deleteObserver(this);
		// Only this activity's reference is dropped; the singleton stays held by the model class.
		sendtextandpictureactivitymodel = null;
		super.onDestroy();
	}
	
	
	private void drawimage(){
		// Cleared because the gallery may have changed, so the next send encodes every photo
		// again.
		Detail.clear();
		     if(MyApplication.getInstance().getGalleryList()!=null&&MyApplication.getInstance().getGalleryList().size()>=0){
		    	int length = MyApplication.getInstance().getGalleryList().size();
		     	// The first pass resets all six slots to the add icon at the square cell size.
		     	// Margins give 5dp gaps between columns: slots 0 and 3 get a right margin, slots 1
		     	// and 4 get margins on both sides, and slots 2 and 5 get a left margin.
		     	for(int i=0;i<6;i++){
		        	 LinearLayout.LayoutParams params = null;
					params = new LinearLayout.LayoutParams(imageviewwidth, imageviewwidth);
					if(i==0||i==3)
			        	params.setMargins(0, 0, dip2px(SendTextAndImgActivity.this,5), 0);
			        if(i==1||i==4)
			        	params.setMargins(dip2px(SendTextAndImgActivity.this,5), 0, dip2px(SendTextAndImgActivity.this,5), 0);
			        if(i==2||i==5)
			        	params.setMargins(dip2px(SendTextAndImgActivity.this,5), 0, 0, 0);
		        
		         imageview[i].setImageResource(R.drawable.write_add);
		         imageview[i].setLayoutParams(params);
		         imageview[i].setVisibility(View.VISIBLE);
  	             }
		     	// Slots before index length take the gallery thumbnails, and slot length keeps the
		     	// add icon.
		     	for(int i =0 ;i<length;i++){
		     		imageview[i].setVisibility(View.VISIBLE);
		     		imageview[i].setImageBitmap(MyApplication.getInstance().getGalleryList().get(i).getBt());
		     	}

	             // Slots after the add slot are removed from layout. Example: with length 1, slots
	             // 0 and 1 stay visible and slots 2 to 5 become gone.
	             for(int j=5 ; j>length ;j--)
	            	 imageview[j].setVisibility(View.GONE);
		    	
	           // Some removed slots are then switched to INVISIBLE so they still take up layout
	           // space: length 0 keeps slots 1 to 3, length 1 keeps 2 and 3, length 2 keeps 3,
	           // length 3 keeps 4 and 5, and length 4 keeps 5. With 5 or 6 photos, no slot is
	           // hidden.
	           if(length==0){
	        	   imageview[3].setVisibility(View.INVISIBLE);
	        	   imageview[2].setVisibility(View.INVISIBLE);
	        	   imageview[1].setVisibility(View.INVISIBLE);
	           }
	           else if(length==1){
	        	   imageview[3].setVisibility(View.INVISIBLE);
	        	   imageview[2].setVisibility(View.INVISIBLE);
	           }
	           else if(length==2){
	        	 imageview[3].setVisibility(View.INVISIBLE);
	           }
	           else if(length==3){
	        	 imageview[4].setVisibility(View.INVISIBLE);
	        	 imageview[5].setVisibility(View.INVISIBLE);
	           }
	           else if(length==4){
	        	   imageview[5].setVisibility(View.INVISIBLE);
	           }
		 }
	}
	
	/**
	 * A visible tag item. addhiddentag adds the same layout hidden, as a placeholder.
	 */
	private void addtag(String s) {

		View tagitem = getLayoutInflater().inflate(R.layout.tag_item, null);

		TextView tag_textview = (TextView) tagitem.findViewById(R.id.tag_textview);
		tag_textview.setText(s);
		
		// A view inflated with a null root has no parent, so the check passes and the item is
		// appended at the end (-1).
		final ViewGroup parent = (ViewGroup) tagitem.getParent();

		if (parent == null)
			tag_linearlayout.addView(tagitem, -1);

	}
	
	/**
	 * Same as addtag, except the text is invisible, so the item only reserves a slot in the tag
	 * row.
	 */
	private void addhiddentag(String s) {

		View tagitem = getLayoutInflater().inflate(R.layout.tag_item, null);

		TextView tag_textview = (TextView) tagitem.findViewById(R.id.tag_textview);
		tag_textview.setText(s);
		tag_textview.setVisibility(View.INVISIBLE);
		final ViewGroup parent = (ViewGroup) tagitem.getParent();

		if (parent == null)
			tag_linearlayout.addView(tagitem, -1);

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here and routed through back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Returning from the image viewer redraws from the shared gallery list, whatever the
		 // result code.
		 if(requestCode==9){
			 drawimage();
		 }
		 if (requestCode == 1 && resultCode == RESULT_OK) {
			 // The camera wrote to the path built from filename: a small bitmap is loaded for the
			 // slot, and the full path is kept for encoding at send time.
			 CustomGalleryData c = new CustomGalleryData();
			 c.setBt(FileUtil.getSmallBitmap(Environment.getExternalStorageDirectory()+"/"+filename));
			 c.setSdcardPath(Environment.getExternalStorageDirectory()+"/"+filename);
			 MyApplication.getInstance().getGalleryList().add(c);
			 drawimage();
		}
		 // The tag row is rebuilt only when the chooser returned data and at least one tag is
		 // chosen; otherwise the row shown before stays.
		 if (requestCode == 1003){
			 	if(data!=null){
			 	if(MyApplication.getInstance().choosetag.size()>0){
			 	tag_linearlayout.removeAllViews();
			 	for(int i=0;i<MyApplication.getInstance().choosetag.size();i++)
				 addtag(MyApplication.getInstance().choosetag.get(i));
			   if(MyApplication.getInstance().choosetag.size()<6){
				for(int i=0;i<6-MyApplication.getInstance().choosetag.size();i++)
				 addhiddentag("红色");
			   }
                 }
			  }
		 }

         
	 }
     
    private void sendok(){
    	// Clears the shared tags and photos so the next compose starts empty, then returns to
    	// TabHostActivity with CLEAR_TOP, which removes the activities stacked above it.
    	if(MyApplication.getInstance().choosetag.size() > 0){
    	  MyApplication.getInstance().choosetag.clear();
    	}
    	 MyApplication.getInstance().getGalleryList().clear();
	     Intent intent = new Intent(SendTextAndImgActivity.this,TabHostActivity.class); 
	     intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY); 
	     startActivity(intent); 
	     finish();
     }
    
	@Override
	public void update(Observable observable, Object data) {
		cancelProgressDialog();
	   @SuppressWarnings("unchecked")
	   Enum<JsonModel.JsonState> state = (Enum<JsonModel.JsonState>)data;
	   if(state==JsonModel.JsonState.SECCUSEE){
		  showToast(R.string.send_success);
		  sendok();
	     }else if(state==JsonModel.JsonState.SECCUSEE_ERROR){
		   showToastLong(JsonModel.ErrorString);
	   }else {
	          showToastLong(R.string.TKN_connet_wrong);
	   }
	}
}
