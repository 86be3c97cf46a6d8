// Stand-in for the Retrofit file converter's ProgressResponseListener (com.cm.retrofit2.converter.file, not served by Maven Central).
package com.cm.retrofit2.converter.file.body;

public interface ProgressResponseListener {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
