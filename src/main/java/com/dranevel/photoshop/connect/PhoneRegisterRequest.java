/*
 * Keeps string parameters in a HashMap and serializes them into a flat JSON object when asked,
 * alongside the handler supplied at construction.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：PhoneRegisterRequest
 *
 * @功能描述 ：注册手机号码
 */
public class PhoneRegisterRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public PhoneRegisterRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * For example, adding key "a" with "1" and then "2" leaves "2", and adding null afterwards
     * still leaves "2".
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
     * A null key stored via addParameter is dropped here by putOpt.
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
