/*
 * Holds string parameters added one at a time and serializes them as one flat JSON object, and
 * getJsonResponse returns the handler given at construction as it was passed.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：MyFansRequest
 *
 * @功能描述 ：获取消息我的粉丝列表的请求
 */
public class MyFansRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public MyFansRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Skips null values, so such a key never reaches the JSON, and adding the same key twice keeps
     * the last value.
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
     * Key order follows HashMap iteration, which need not match the order of the addParameter
     * calls.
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
