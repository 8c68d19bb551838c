/*
 * Gathers string parameters in a map and copies them into a flat JSON object when toJsonobject
 * runs, while getJsonResponse returns the handler passed to the constructor.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：MyCommentShowRequest
 *
 * @功能描述 ：获取评论消息列表
 */
public class MyCommentShowRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public MyCommentShowRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * A null value is skipped, and a repeated key replaces the earlier value.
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
     * Returns an empty object when no parameter was added, and putOpt also drops an entry whose
     * key is null.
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
