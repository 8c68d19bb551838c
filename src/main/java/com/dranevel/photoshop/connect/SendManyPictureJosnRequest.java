/*
 * Pairs a flat JSON object built from string parameters with one Uri held on the side. The Uri is
 * never written into the JSON, so it can only be read back through getInputStreams.
 */
package com.dranevel.photoshop.connect;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：SendManyPictureJosnRequest
 *
 * @功能描述 ：发布多张图片
 */
public class SendManyPictureJosnRequest extends JsonHeadRequest{
    private IJosnResponse m_handler;
    private Map<String,Object> m_parameters;
    /**
     * Stays null until setInputStreams is called.
     */
    private Uri m_input_streams;

    public SendManyPictureJosnRequest(IJosnResponse handler){
        super();
        m_handler =handler;
        m_parameters = new HashMap<String, Object>();
    }
    public Uri getInputStreams(){
        return m_input_streams;
    }
    public void setInputStreams(Uri inputstreams){
        m_input_streams = inputstreams;
    }
    /**
     * Null values are dropped, and a repeated key keeps the newest value.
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
     * An empty map gives {}, and each call builds a new object from the map as it stands.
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
