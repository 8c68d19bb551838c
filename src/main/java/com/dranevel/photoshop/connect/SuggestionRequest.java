/*
 * Gathers string key/value pairs and serializes them into a flat JSON object, keeping the
 * constructor's handler for getJsonResponse.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：SuggestionRequest
 *
 * @功能描述 ：发起反馈
 */
public class SuggestionRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public SuggestionRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Null values are dropped before storage, so they never reach the JSON.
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
     * Returns {} when no parameter was added, and otherwise one entry per non-null key.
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
