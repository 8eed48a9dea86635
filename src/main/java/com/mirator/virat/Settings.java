/*
 * Keeps contact links, channel links and two ad unit ids in the app's default shared preferences.
 * fetchSettings downloads them from a server and stores them, and each getter reads one back,
 * falling back to a built-in default until a fetch has succeeded.
 */
package com.mirator.virat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings {

    Context mContext = null;
    SharedPreferences prefs = null;

    static boolean clicked = false;

    public Settings(Context _context){
        mContext = _context;
        // Every instance reads and writes the same default preferences file, so values saved
        // through one instance are seen by all.
        prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void fetchSettings(){
        String url = "https://contacts.example/admin/contacts.php";
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // All eight values are read before anything is written, so a missing key throws
                // JSONException and leaves every stored value as it was.
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray result = data.getJSONArray("result");
                    // Only the first element of result is used; an empty array throws, and nothing
                    // is saved.
                    JSONObject obj = result.getJSONObject(0);
                    String fb = obj.getString("facebook");
                    String phone = obj.getString("callus");
                    String wa = obj.getString("whatsapp");
                    String y1 = obj.getString("youtube");
                    String y2 = obj.getString("youtube2");
                    String y3 = obj.getString("youtube3");
                    String ba = obj.getString("banner");
                    String fs = obj.getString("fullscreen");
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString("facebook", fb);
                    edit.putString("callus", phone);
                    edit.putString("whatsapp", wa);
                    edit.putString("youtube", y1);
                    edit.putString("youtube2", y2);
                    edit.putString("youtube3", y3);
                    edit.putString("banner", ba);
                    edit.putString("fullscreen", fs);
                    // commit writes to disk synchronously on the thread Volley delivers responses
                    // on, which is the main thread.
                    edit.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network failure is ignored, so the getters keep returning the last saved values or
            // the defaults.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueueManager.getQueue(mContext).add(request);
    }

    public String getFB(){
        // Each getter returns its default only while its key has never been saved.
        return prefs.getString("facebook", "https://fb.me/");
    }

    public String getWA(){
        return prefs.getString("whatsapp", "000000000");
    }

    public String getPhone(){
        return prefs.getString("callus", "000000000");
    }

    public String getYoutube3() {
        return prefs.getString("youtube3", "https://youtube.com");
    }

    public String getYoutube2() {
        return prefs.getString("youtube2", "https://youtube.com");
    }

    public String getYoutube() {
        return prefs.getString("youtube", "https://youtube.com");
    }

    public String getBanner() {
        return prefs.getString("banner", "YOUR_BANNER_AD_UNIT_ID");
    }

    public String getFS() {
        return prefs.getString("fullscreen", "YOUR_FULLSCREEN_AD_UNIT_ID");
    }
}
