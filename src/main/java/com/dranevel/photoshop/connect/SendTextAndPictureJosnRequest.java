/*
 * Holds string parameters that become a flat JSON object, plus a single Uri stored separately that
 * toJsonobject does not include, and getJsonResponse returns the handler passed in at
 * construction.
 */
package com.dranevel.photoshop.connect;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 ：SendTextAndPictureJosnRequest
 *
 * @功能描述 ：发布文章
 */
public class SendTextAndPictureJosnRequest extends JsonHeadRequest {
    private IJosnResponse m_handler;
    private Map<String, Object> m_parameters;
    /**
     * Null until set, and setting it again replaces the previous Uri rather than adding another.
     */
    private Uri m_input_streams;

    public SendTextAndPictureJosnRequest(IJosnResponse handler) {
        super();
        m_handler = handler;
        m_parameters = new HashMap<String, Object>();
    }

    public Uri getInputStreams() {
        return m_input_streams;
    }

    public void setInputStreams(Uri inputstreams) {
        m_input_streams = inputstreams;
    }

    /**
     * A null value is ignored, leaving any earlier value for that key.
     */
    public void addParameter(String key, String value) {
        if (value != null) {
            m_parameters.put(key, value);
        }
    }

    @Override
    public IJosnResponse getJsonResponse() {
        return m_handler;
    }

    /**
     * Builds a new object on each call from the current map, giving {} when it is empty.
     */
    @Override
    public JSONObject toJsonobject() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        if (m_parameters.size() > 0) {
            for (String iter : m_parameters.keySet()) {
                jsonobject.putOpt(iter, m_parameters.get(iter));
            }
        }
        return jsonobject;
    }
}
