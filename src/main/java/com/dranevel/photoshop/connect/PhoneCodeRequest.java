/*
 * Accumulates string parameters and turns them into a single-level JSON object, and
 * getJsonResponse gives back the handler from the constructor, which is null if null was passed.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：PhoneCodeRequest
 *
 * @功能描述 ：获取某个手机号码的验证码
 */
public class PhoneCodeRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public PhoneCodeRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Filters out null values, so the last non-null value for a key wins.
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
     * The size check only skips the loop, so an empty map yields {}.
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
