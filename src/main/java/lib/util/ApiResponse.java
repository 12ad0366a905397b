/*
 * Wraps a server reply parsed by DataUtils.parseJsonObject and reads its "response", "entity" and
 * "code" fields. Each field getter, and isOk through getResponse, throws JSONException when its
 * field is missing, as happens for a null reply parsed to an empty object.
 */
package lib.util;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    
    private JSONObject json;
    
    public ApiResponse(String json) throws JSONException {
        this.json = DataUtils.parseJsonObject(json);
    }
    
    public Object getResponse() throws JSONException {
        return json.get("response");
    }
    
    public Object getEntity() throws JSONException {
        return json.get("entity");
    }
    
    public boolean isOk() throws JSONException {
        return getResponse().equals("OK") ? true : false;
    }
    
    public int getCode() throws JSONException {
        return json.getInt("code");
    }
    
    @Override
    public String toString() {
        return json.toString();
    }
}
