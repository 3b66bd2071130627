package com.app.lgtlogin;

// Callback of the login/account requests (com.lib.constants.Connection tasks): receives the server's answer
// on the UI thread, null or "" when there was none.
public interface CheckLoginTaskComplete {
    void checkLoginProcessFinish(String output);
}
