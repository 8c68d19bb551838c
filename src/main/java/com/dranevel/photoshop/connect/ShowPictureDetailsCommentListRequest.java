/*
 * Accumulates string parameters and serializes them into a flat JSON object, and hands back the
 * constructor's handler through getJsonResponse.
 */
package com.dranevel.photoshop.connect;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：ShowPictureDetailsCommentListRequest
 *
 * @功能描述 ：获取图片的评论列表
 */
public class ShowPictureDetailsCommentListRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;

    public ShowPictureDetailsCommentListRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    /**
     * Null values are skipped, so a key never maps to JSON null, and duplicate keys keep the last
     * value.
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
     * Keys come out in HashMap order, and a null key is dropped by putOpt.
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
