/*
 * Two AsyncTasks send the login and an MD5 hash of the password as a form POST from a background
 * thread and hand the trimmed reply to the CheckLoginTaskComplete callback. Account is the
 * Gson-mapped holder for the country and currency fields of the account reply. Both tasks read
 * their execute arguments by position and turn missing or null ones into empty strings. The public
 * delegate has to be set before the task finishes; if it is still null, the result is dropped.
 */
package com.lib.constants;

import android.content.Context;
import android.os.AsyncTask;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.google.gson.annotations.SerializedName;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

import java.util.HashMap;
import java.util.Map;

// Account requests to the monitoring platform. TaskLoginConfirm: POST login.php username,
// passmd=md5(password) → text starting with 1000 when the login is accepted (1002 … when refused).
// TaskAccountInfo: POST account.php username, passmd, lang → the account JSON object
// ({"result":"1000","balance":…,"vlt":"RUB","cc":"ru",…}). Both hand the raw answer to
// delegate.checkLoginProcessFinish(String) on the UI thread: null when there was no answer.
public class Connection {

    private static final String Tag = "Connection";

    // Account information (Gson target of the account.php answer).
    public static class Account implements Cloneable {

        /**
         * Gson fills these two fields from the JSON keys "cc" and "vlt" and ignores the other keys
         * of the reply.
         */
        @SerializedName("cc")
        private String country;

        @SerializedName("vlt")
        private String vlt;

        public Account() {
        }

        // Country code (ISO, lower case), e.g. "ru".
        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getVlt() {
            return vlt;
        }

        public void setVlt(String vlt) {
            this.vlt = vlt;
        }

        @Override
        public Account clone() {
            try {
                return (Account) super.clone();
            } catch (CloneNotSupportedException e) {
                Account copy = new Account();
                copy.country = country;
                copy.vlt = vlt;
                return copy;
            }
        }
    }

    // Asks the platform whether the login and password are accepted.
    public static class TaskLoginConfirm extends AsyncTask<String, Void, String> {

        public CheckLoginTaskComplete delegate = null;
        private final Context context;

        public TaskLoginConfirm(Context context) {
            // The application context is kept so that a running task does not hold on to an
            // Activity. The given context is used only when getApplicationContext() returns null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        protected String doInBackground(String... params) {
            // The length and null checks mean that execute() with no arguments sends an empty
            // username and the hash of an empty password rather than throwing.
            String login = params.length > 0 && params[0] != null ? params[0] : "";
            String password = params.length > 1 && params[1] != null ? params[1] : "";
            Map<String, String> request = new HashMap<>();
            request.put("username", login);
            request.put("passmd", CustomTools.getMD5String(password));
            String answer = HttpTools.get_https_post_response(context, WebApi.getLoginPhpPath(context), request);
            Logger.v(Tag, "Login confirm for " + login + ": " + (answer == null ? "no answer" : answer.trim()), false);
            // The reply is trimmed so callers can test the leading result code without stray
            // whitespace. A null reply (no answer) is passed through unchanged.
            return answer != null ? answer.trim() : null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground.
            if (delegate != null) delegate.checkLoginProcessFinish(result);
        }
    }

    /**
     * Same request as TaskLoginConfirm, plus an optional language, sent to the account script
     * instead.
     */
    public static class TaskAccountInfo extends AsyncTask<String, Void, String> {

        public CheckLoginTaskComplete delegate = null;
        private final Context context;

        public TaskAccountInfo(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @Override
        protected String doInBackground(String... params) {
            String login = params.length > 0 && params[0] != null ? params[0] : "";
            String password = params.length > 1 && params[1] != null ? params[1] : "";
            String lang = params.length > 2 && params[2] != null ? params[2] : "";
            Map<String, String> request = new HashMap<>();
            request.put("username", login);
            request.put("passmd", CustomTools.getMD5String(password));
            // the platform names Estonian "ee" (as the app's own requests do)
            if (lang.equalsIgnoreCase("et")) lang = "ee";
            // An empty language leaves the key out entirely, so execute("u", "p") posts only
            // username and passmd.
            if (lang.length() != 0) request.put("lang", lang);
            String answer = HttpTools.get_https_post_response(context, WebApi.getAccountPhpPath(context), request);
            Logger.v(Tag, "Account info for " + login + ": " + (answer == null ? "no answer" : answer.length() + " chars"), false);
            return answer != null ? answer.trim() : null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (delegate != null) delegate.checkLoginProcessFinish(result);
        }
    }
}
