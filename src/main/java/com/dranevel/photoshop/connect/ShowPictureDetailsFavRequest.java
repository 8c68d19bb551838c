/*
 * Takes parameters of any object type and copies them into a flat JSON object, while
 * getJsonResponse returns the handler supplied at construction.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：ShowPictureDetailsFavRequest
 *
 * @功能描述 ：收藏
 */
public class ShowPictureDetailsFavRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public ShowPictureDetailsFavRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Values may be numbers or booleans and keep their JSON type, and null is skipped.
     */
    public void addParameter(String key,Object value){
        if(value != null){
            m_parameters.put(key,value);
        }
    }
    @Override
    public IJosnResponse getJsonResponse() {
        return m_handler;
    }

    /**
     * A NaN or infinite Double makes putOpt throw JSONException.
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
