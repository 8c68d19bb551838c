/*
 * Collects string parameters and turns them into one flat JSON object on demand, with
 * getJsonResponse returning the handler from the constructor unchanged.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：ShowPictureDetailsHeaderRequest
 *
 * @功能描述 ：详情页的点赞和评论的数目
 */
public class ShowPictureDetailsHeaderRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public ShowPictureDetailsHeaderRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Null values never enter the map, and re-adding a key replaces its value, so adding key x
     * with 1 and then 2 leaves x set to 2.
     */
    public void addParameter(String key,String value){
        if(value != null){
            m_parameters.put(key,value);
        }
    }
    @Override
    public IJosnResponse getJsonResponse() {
        return m_handler;
    }

    /**
     * With nothing added, the result is an empty JSON object.
     */
    @Override
    public JSONObject toJsonobject() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        if(m_parameters.size() > 0){
            for(String iter :m_parameters.keySet()){
                jsonobject.putOpt(iter,m_parameters.get(iter));
            }
        }
        return jsonobject;
    }
}
