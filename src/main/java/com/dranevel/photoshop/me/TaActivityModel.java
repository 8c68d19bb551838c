/*
 * Holds the data for viewing another user's profile and their picture list, shared through one
 * lazily created instance. send_tashow queues a request for one page starting at the current
 * offset. Its success callback stores the reported total, the user object and the raw list array,
 * then tells listeners SECCUSEE. addMyShowList must then be called to turn that array into list
 * entries and move the offset forward. send_Followed queues a follow request and stores the
 * returned flag. Both add this model to the TaskQueue, whose call to invoke sends the pending
 * request through the shared client.
 */
package com.dranevel.photoshop.me;

import com.dranevel.photoshop.connect.JsonModel;
import com.dranevel.photoshop.connect.JsonResponse;
import com.dranevel.photoshop.connect.TaskQueue;
import com.dranevel.photoshop.data.HomePictureCircleListData;
import com.dranevel.photoshop.data.TaData;
import com.dranevel.photoshop.data.UserData;
import com.dranevel.photoshop.main.TabHostModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaActivityModel extends JsonModel {
    /**
     * Shared instance, built by getInstance and dropped by clean.
     */
    private static TaActivityModel _instance;
    private ArrayList<HomePictureCircleListData> myshowlist;
    private JSONObject JSONData;
    private JSONObject JSONFollowData;
    private JSONObject Userdata;
    /**
     * Raw ShowList array from the last successful reply; addMyShowList uses it once and then sets
     * it to null, so the same page is never appended twice.
     */
    private JSONArray jarray;
    /**
     * Item count reported by the server, compared with the loaded list size to decide whether more
     * pages remain.
     */
    private int total;
    /**
     * Offset sent with the next page request: reset to 0 on refresh and advanced by the length of
     * each array that is used.
     */
    private int startnum = 0;
    private String more;
    private TaData tadata;
    private boolean Follow = false;


    private TaActivityModel() {
        total = 0;
        myshowlist = new ArrayList<HomePictureCircleListData>();
    }

    public static TaActivityModel getInstance() {
        if (_instance == null)
            _instance = new TaActivityModel();
        return _instance;
    }

    public ArrayList<HomePictureCircleListData> getMyshowlist() {
        return myshowlist;
    }

    public TaData getTaData() {
        return tadata;
    }

    public boolean getFollow() {
        return Follow;
    }

    public boolean getMyShowList_More() {
        // Example: a Total of 25 with 20 entries loaded gives true; once all 25 are loaded it
        // gives false.
        return total > myshowlist.size() ? true : false;
    }

    public void clean() {
        if (myshowlist != null && myshowlist.size() > 0) {
            myshowlist.clear();
            myshowlist = null;
        }
        more = null;
        JSONData = null;
        // With the instance gone, the next getInstance builds a fresh model with an empty list and
        // offset 0.
        _instance = null;
    }

    //我的晒图列表
    public void addMyShowList(boolean bRefresh, boolean isfirst) {
        // On refresh the old entries are cleared first, so the newly fetched first page replaces
        // them instead of being appended.
        if (bRefresh && myshowlist != null) {
            myshowlist.clear();
        }
        if (isfirst) {
            // Builds the profile from the User object of the last reply, so it should run only
            // after a successful send_tashow.
            tadata = new TaData(Userdata);
        }
        if (jarray != null) {
            JSONObject o;
            for (int j = 0; j < jarray.length(); j++) {
                o = jarray.optJSONObject(j);
                // Null entries are skipped, yet the offset below still counts them because it adds
                // the full array length.
                if (o != null) {
                    HomePictureCircleListData h = new HomePictureCircleListData(o);
                    myshowlist.add(h);
                }
            }
            // Example: offset 0 and a 10-item array give 10 as the start of the next request.
            startnum = startnum + jarray.length();
            jarray = null;
        }
    }

    public void send_tashow(boolean resh, String ViewUid) {
        if (resh) {
            // Only the offset is reset here; the list itself is emptied later, when addMyShowList
            // is called with bRefresh.
            startnum = 0;
        }
        TabHostModel.getInstance().getYimeijsonclient().send_tashow(TabHostModel.getInstance().getDatabase().getDBString("Session"), UserData.getInstance().getUid(), ViewUid, String.valueOf(startnum), new JsonResponse() {
            @Override
            public void handleSuccess(JSONObject response) {
                JSONData = parseJsonRpc(response);
                // parseJsonRpc returning null is reported as SECCUSEE_ERROR, separately from
                // transport failures.
                if (JSONData == null) {
                    notifyListeners(JsonState.SECCUSEE_ERROR);
                } else {
                    // A missing key stops the remaining assignments, so those fields keep their
                    // earlier values, and listeners are told ERROR.
                    try {
                        total = JSONData.getInt("Total");
                        Userdata = JSONData.getJSONObject("User");
                        jarray = JSONData.getJSONArray("ShowList");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyListeners(JsonState.ERROR);
                        return;
                    }
                    notifyListeners(JsonState.SECCUSEE);
                }
            }

            @Override
            public void handleError(Enum<JsonState> e) {
                if (e == JsonState.ERROR) {
                    notifyListeners(JsonState.ERROR);
                } else {
                    notifyListeners(JsonState.ERROR_NO_CONNECT);
                }
            }
        });
        // Nothing is sent until the queue runs invoke on this model.
        TaskQueue.getTaskQueue().add(this);
    }

    public void send_Followed(String ToUid, String Act) {
        TabHostModel.getInstance().getYimeijsonclient().send_Followed(TabHostModel.getInstance().getDatabase().getDBString("Session"), UserData.getInstance().getUid(), ToUid, Act, new JsonResponse() {
            @Override
            public void handleSuccess(JSONObject response) {
                JSONFollowData = parseJsonRpc(response);
                if (JSONFollowData == null) {
                    notifyListeners(JsonState.SECCUSEE_ERROR_SEVEN);
                } else {
                    try {
                        // If Followed is missing, Follow keeps its previous value, but listeners
                        // are still told SECCUSEE_SEVEN.
                        Follow = JSONFollowData.getBoolean("Followed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyListeners(JsonState.SECCUSEE_SEVEN);
                }
            }

            @Override
            public void handleError(Enum<JsonState> e) {
                // Only an ERROR state is passed on as is; every other failure is reported as
                // ERROR_NO_CONNECT.
                if (e == JsonState.ERROR) {
                    notifyListeners(JsonState.ERROR);
                } else {
                    notifyListeners(JsonState.ERROR_NO_CONNECT);
                }
            }
        });
        TaskQueue.getTaskQueue().add(this);
    }

    @Override
    public void invoke() {
        try {
            // Any exception from sending is printed and swallowed, so no listener hears about it
            // from this method.
            TabHostModel.getInstance().getYimeijsonclient().sendqequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
