/*
 * Posts a JSON object to a URL with OkHttp and hands the reply back as a JSONObject instead of
 * throwing. A non-empty reply body goes through parseJSONStringToJSONObject, which falls back to a
 * wrapper object holding the raw text when the body is not JSON. Any exception during the call
 * becomes a small JSON object carrying the exception message, parsed by the same method. An empty
 * body yields null, so callers must check for it.
 */
package com.lanvelin.appbox.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpPostClient {

    private static final String TAG = "HttpPostClient";

    /**
     * execute() blocks until the whole reply is read, so callers must run this off the Android
     * main thread.
     */
    public static JSONObject sendHttpPost(String URL, JSONObject paramsObject) {

        JSONObject jsonObject = null;

        try {

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();

            RequestBody body = RequestBody.create(JSON, paramsObject.toString());

            Request request = new Request.Builder()
                    .url(URL)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();

            String result = response.body().string();

            // The status code is not consulted; any non-empty body is parsed the same way,
            // whatever its status.
            if (!result.isEmpty())
                jsonObject = parseJSONStringToJSONObject(result);

        } catch (Exception ex) {

            // With message "timeout" this gives {"result":"false","error":"timeout"}; the message
            // is not escaped, so a quote inside it makes invalid JSON and the parser wraps the
            // text as "failed" instead.
            String result = String.format("{\"result\":\"false\",\"error\":\"%s\"}", ex.getMessage());

            Logcat.e("httppost", "httppost ex :" + ex.toString());
            jsonObject = parseJSONStringToJSONObject(result);
        }

        return jsonObject;

    }


    private static JSONObject parseJSONStringToJSONObject(String jsonString) {

        Logcat.e("result ", "parseJSONStringToJSONObject :" + jsonString);
        JSONObject jsonObject = null;

        try {

            jsonObject = new JSONObject(jsonString);

        } catch (Exception e) {
            try {
                // Not valid JSON: wrap the raw response in a failure object
                jsonObject = new JSONObject();

                // Uses "failed", while the exception path in sendHttpPost uses "false", so callers
                // testing for failure must accept both.
                jsonObject.put("result", "failed");
                jsonObject.put("data", jsonString);
                jsonObject.put("error", e.getMessage());
            } catch (Exception ex) {

            }


        }

        return jsonObject;
    }

    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

}
