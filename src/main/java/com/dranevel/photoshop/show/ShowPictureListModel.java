/*
 * Fetches three server lists (ad courses, a paged news list and a paged selected list) and turns
 * the raw JSON into data objects for list screens, all held in one shared instance. Each send
 * method registers a JsonResponse callback with the client from TabHostModel and queues this
 * model; invoke then tells that client to send. A successful callback stores the parsed response
 * and the pending "CourseList" array (and "Total" for paged lists), then notifies listeners with a
 * state code specific to that request. The matching add method must be called after that
 * notification to convert the pending array into list items, advance the paging offset and clear
 * the array.
 */
package com.dranevel.photoshop.show;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.CourseAdListData;
import com.dranevel.photoshop.data.HomePictureCircleListData;
import com.dranevel.photoshop.data.PictureData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPictureListModel extends JsonModel {
   /**
    * Created lazily by getInstance and dropped by clean; not guarded by any lock.
    */
   private static ShowPictureListModel _instance = null;

   /**
    * Shared by all three callbacks, so it holds whichever response was parsed most recently, not
    * necessarily the one a listener is handling.
    */
   private JSONObject JSONData;

   /**
    * Start positions sent with the next page request. Each grows by the size of the array its add
    * method consumed, and goes back to 0 when its send method is called with true.
    */
   private int startnum_news = 0;
   private int startnum_selected = 0;
   /**
    * Server-reported "Total" item counts, compared with the list sizes to decide whether more
    * pages exist.
    */
   private int news_total = 0;
   private int selected_total = 0;

   /**
    * Pending arrays set by the success callbacks and set back to null by the add methods, so a
    * repeated add call with no new response adds nothing.
    */
   private JSONArray adcourse_jarray;
   private JSONArray news_jarray;
   private JSONArray selected_jarray;

   private ArrayList<CourseAdListData> adlist = new ArrayList<CourseAdListData>();
   private ArrayList<HomePictureCircleListData> newslist = new ArrayList<HomePictureCircleListData>();
   private ArrayList<HomePictureCircleListData> selectedlist = new ArrayList<HomePictureCircleListData>();

   private ShowPictureListModel() {
   }

   public static ShowPictureListModel getInstance() {
      if (_instance == null) {
         _instance = new ShowPictureListModel();
      }
      return _instance;
   }

   public ArrayList<CourseAdListData> getAdList() {
      return adlist;
   }
   public ArrayList<HomePictureCircleListData> getNewsList(){
      return newslist;
   }
   public ArrayList<HomePictureCircleListData> getSelectedList(){
      return selectedlist;
   }
   /**
    * With total 25 and 20 items held this is true; once the next page brings the list to 25 it
    * turns false. It also returns false before any response, since both are 0.
    */
   public boolean getSelected_More(){
      return (selected_total > selectedlist.size()); 
   }
   public boolean getNews_More(){
      return (news_total > newslist.size());
   }
   
   /**
    * After this the next getInstance builds a fresh model with empty lists and zero offsets, while
    * code still holding the old instance keeps using it.
    */
   public void clean() {
      JSONData = null;
      _instance = null;
   }

   public JSONObject getJSONData() {
      return JSONData;
   }
   
   /**
    * bRefresh clears the list before appending. Each object entry becomes a
    * HomePictureCircleListData, then gets its "Label" strings and one PictureData per "Detail"
    * entry, whose "Size" array holds width at index 0 and height at index 1, both kept as strings.
    * A missing key throws inside the try: if "Label" fails, neither list is set, and if "Detail"
    * fails, labels are set but pictures are not. The item is added in either case.
    */
   public void addNewslist(boolean bRefresh){
      if (bRefresh && newslist != null){
         newslist.clear();
      }
      if (news_jarray != null){
         for (int j = 0; j < news_jarray.length(); j++) {
        	 JSONObject o = news_jarray.optJSONObject(j);
        	 // Entries that are not JSON objects are skipped but still count toward the offset
        	 // below.
        	 if (null != o){
        		 HomePictureCircleListData c = new HomePictureCircleListData(o);
        		 try {
	        		 JSONArray labelarray = o.getJSONArray("Label");
	        		 	ArrayList<String> lablelist = new ArrayList<String>();
	        		 	for(int i=0;i<labelarray.length();i++){
	        		 		lablelist.add(labelarray.getString(i));
	        		 	}
	        		 	c.setLablelist(lablelist);
	        			
	        		 JSONArray detailarray = o.getJSONArray("Detail");
		        		ArrayList<PictureData> imglist = new ArrayList<PictureData>();
		        		for(int m=0;m<detailarray.length();m++){
		        			PictureData pd = new PictureData();
		        			String Url = detailarray.getJSONObject(m).optString("Url");
		        			String Width = detailarray.getJSONObject(m).getJSONArray("Size").getString(0);
		        			String Hieght = detailarray.getJSONObject(m).getJSONArray("Size").getString(1);
		        			pd.setUrl(Url);
		        			pd.setWidth(Width);
		        			pd.setHeight(Hieght);
		        			imglist.add(pd);
		        		}
		        		c.setPictrueurllist(imglist); 
        		 } catch (JSONException e) {
        			 e.printStackTrace();
        		 }
        		 newslist.add(c);
        	 }
         }
    	  // Example: offset 0 and a 10-entry array give 10, so the next request asks from "10".
    	  startnum_news += news_jarray.length();
    	  news_jarray = null;
      } 
   }
   
   /**
    * Same conversion as addNewslist, applied to the selected array, list and offset.
    */
   public void addSelectedlist(boolean bRefresh){
	   if (bRefresh && selectedlist != null){
		   selectedlist.clear();
	   }
	   if (selected_jarray != null){
		   for (int j = 0; j < selected_jarray.length(); j++) {
			   JSONObject o = selected_jarray.optJSONObject(j);
			   if (null != o){
				   HomePictureCircleListData c = new HomePictureCircleListData(o);
				   try {
					   JSONArray labelarray = o.getJSONArray("Label");
					   	ArrayList<String> lablelist = new ArrayList<String>();
					   	for(int i=0;i<labelarray.length();i++){
					   		lablelist.add(labelarray.getString(i));
					   	}
					   	c.setLablelist(lablelist);
					   	
					JSONArray detailarray = o.getJSONArray("Detail");
					   	ArrayList<PictureData> imglist = new ArrayList<PictureData>();
					   	for(int m=0;m<detailarray.length();m++){
					   		PictureData pd = new PictureData();
					   		String Url = detailarray.getJSONObject(m).optString("Url");
					   		String Width = detailarray.getJSONObject(m).getJSONArray("Size").getString(0);
					   		String Hieght = detailarray.getJSONObject(m).getJSONArray("Size").getString(1);
					   		pd.setUrl(Url);
					   		pd.setWidth(Width);
					   		pd.setHeight(Hieght);
					   		imglist.add(pd);
					   	}
					   	c.setPictrueurllist(imglist); 
				   } catch (JSONException e) {
					   		e.printStackTrace();
					   }
				   selectedlist.add(c);
			   }
		   }
		   startnum_selected += selected_jarray.length();
		   selected_jarray = null;
	   } 
    }
   
   
   /**
    * Ad entries are only wrapped in CourseAdListData; there is no label or picture parsing, offset
    * or total.
    */
   public void addadlist(boolean bRefresh){
	   if(bRefresh && adlist != null){
		   adlist.clear();
	   }
	   if (adcourse_jarray != null){
         for (int j = 0; j < adcourse_jarray.length(); j++) {
        	 JSONObject o = adcourse_jarray.optJSONObject(j);
        	 if (null != o){
        		 CourseAdListData c = new CourseAdListData(o); 
        		 adlist.add(c);
        	 }
         }
         adcourse_jarray = null;
      } 
   }
   /**
    * A null parse result reports SECCUSEE_ERROR_FIVE. Otherwise SECCUSEE_FIVE is reported even
    * when "CourseList" is missing, in which case adcourse_jarray keeps its previous value.
    */
   public void send_meifagood_ad(){
      TabHostModel.getInstance().getYimeijsonclient().send_meifagood_ad(new JsonResponse() {
         @Override
         public void handleSuccess(JSONObject response) {
            JSONData = parseJsonRpc(response);
            if (JSONData == null)
               // 请求数据失败
               notifyListeners(JsonState.SECCUSEE_ERROR_FIVE);
            else {
               try {
            	  adcourse_jarray = JSONData.getJSONArray("CourseList");
            	   
               } catch (JSONException e) {
                  e.printStackTrace();
               }
               notifyListeners(JsonState.SECCUSEE_FIVE);
            }
         }

         @Override
         public void handleError(Enum<JsonState> e) {
            // ERROR is passed through unchanged; every other failure state is reported as
            // ERROR_NO_CONNECT.
            if (e == JsonState.ERROR)
               notifyListeners(JsonState.ERROR);
            else {
               notifyListeners(JsonState.ERROR_NO_CONNECT);
            }
         }
      });
      // Only queues the model; the request goes out when invoke runs.
      TaskQueue.getTaskQueue().add(this);
   }
   
   /**
    * resh resets the offset before it is sent, so the request asks from the start; the list itself
    * is emptied only when addNewslist(true) is called afterwards.
    */
   public void send_imglistnews(boolean resh){
	   if (resh) {
		   startnum_news = 0;
		} 
       
		      
	  TabHostModel.getInstance().getYimeijsonclient().send_imglistnews(String.valueOf(startnum_news),new JsonResponse() {
		   
		   @Override
	         public void handleSuccess(JSONObject response) {
	            JSONData = parseJsonRpc(response);
	            if (JSONData == null)
	               // 请求数据失败
	               notifyListeners(JsonState.SECCUSEE_ERROR);
	            else {
	               try {
	            	  // If "Total" is absent, getInt throws before "CourseList" is read, yet
	            	  // SECCUSEE is still reported below.
	            	  news_total = JSONData.getInt("Total");
	                  news_jarray= JSONData.getJSONArray("CourseList");
	               } catch (JSONException e) {
	                  e.printStackTrace();
	               }
	               notifyListeners(JsonState.SECCUSEE);
	            }
	         }
		   
		   @Override
	         public void handleError(Enum<JsonState> e) {
	            if (e == JsonState.ERROR)
	               notifyListeners(JsonState.ERROR);
	            else {
	               notifyListeners(JsonState.ERROR_NO_CONNECT);
	            }
	         }

	   });
	   TaskQueue.getTaskQueue().add(this);
   }
   
   /**
    * Mirrors send_imglistnews for the selected list, using the SECCUSEE_TWO and SECCUSEE_ERROR_TWO
    * states.
    */
   public void send_imglistselected(boolean resh){
	   if (resh) {
		   startnum_selected = 0;
	   }
	   TabHostModel.getInstance().getYimeijsonclient().send_imglistselected(String.valueOf(startnum_selected),new JsonResponse() {
		   
		   @Override
	         public void handleSuccess(JSONObject response) {
	            JSONData = parseJsonRpc(response);
	            if (JSONData == null)
	               // 请求数据失败
	               notifyListeners(JsonState.SECCUSEE_ERROR_TWO);
	            else {
	               try {
	            	  selected_total = JSONData.getInt("Total");
	                  selected_jarray= JSONData.getJSONArray("CourseList");
	               } catch (JSONException e) {
	                  e.printStackTrace();
	               }
	               notifyListeners(JsonState.SECCUSEE_TWO);
	            }
	         }
		   
		   @Override
	         public void handleError(Enum<JsonState> e) {
	            if (e == JsonState.ERROR)
	               notifyListeners(JsonState.ERROR);
	            else {
	               notifyListeners(JsonState.ERROR_NO_CONNECT);
	            }
	         }

	   });
	   TaskQueue.getTaskQueue().add(this);
   }
   
   
   /**
    * Exceptions from sending are printed and swallowed, so no listener is notified in that case.
    */
   @Override
   public void invoke() {
      try {
         TabHostModel.getInstance().getYimeijsonclient().sendqequest();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
