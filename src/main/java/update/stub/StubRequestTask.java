/*
 * Fetches an update description over HTTP and turns its XML into an UpdateInfo for a result
 * callback. The caller sets url, requestTag, requestId and callback, then calls execute. execute
 * reads the whole body into one string, has parseResponse fill the UpdateInfo, and always ends by
 * passing it to the callback, filled only as far as parsing got. rethrow lets parser exceptions
 * escape parseResponse undeclared so that execute's catch logs them.
 */
package update.stub;

import android.net.TrafficStats;
import android.util.Log;

import com.samsung.android.uds.viewmodel.UpdateResultRecorder;
import com.samsung.android.util.SemLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class StubRequestTask {

    /**
     * Must be non-null before execute, since its onResult is called in the finally block.
     */
    public UpdateResultRecorder callback;
    public int requestId;
    public String requestTag;
    public String url;

    // Fills the known fields of the response into info; other known tags are read and skipped
    public static void parseResponse(UpdateInfo info, XmlPullParser parser, int eventType) {
        // Walks events from eventType up to END_DOCUMENT and acts only on start tags; for example,
        // <resultCode>0</resultCode> sets resultCode to "0".
        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    switch (name) {
                        case "contentSize":
                            // nextText needs an element that holds only text and leaves the parser
                            // on its end tag; a child element inside makes it throw, which stops
                            // the walk.
                            info.setContentSize(parser.nextText());
                            break;
                        case "deltaContentSize":
                            parser.nextText();
                            break;
                        case "gSignatureDownloadURL":
                            parser.nextText();
                            break;
                        case "downloadURI":
                            parser.nextText();
                            break;
                        case "deltaDownloadURI":
                            parser.nextText();
                            break;
                        case "appId":
                            info.setAppId(parser.nextText());
                            break;
                        case "productId":
                            info.setProductId(parser.nextText());
                            break;
                        case "productName":
                            info.setProductName(parser.nextText());
                            break;
                        case "versionCode":
                            info.setVersionCode(parser.nextText());
                            break;
                        case "versionName":
                            info.setVersionName(parser.nextText());
                            break;
                        case "signature":
                            info.setSignature(parser.nextText());
                            break;
                        case "resultMsg":
                            parser.nextText();
                            break;
                        case "resultCode":
                            info.setResultCode(parser.nextText());
                            break;
                        default:
                            SemLog.d("UDS: StubRequestTask", "Unrecognizable tag : " + name);
                            break;
                    }
                }
                eventType = parser.next();
            }
        } catch (Throwable thrown) {
            // XmlPullParserException and IOException leave here unwrapped and reach execute's
            // catch.
            throw rethrow(thrown);
        }
    }

    public final void execute() {
        UpdateResultRecorder callback = this.callback;
        Log.i("UDS: StubRequestTask", "StubRequestTask : run() ");
        UpdateInfo info = new UpdateInfo(this.requestTag);
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(this.url);
            // The thread id tags this thread's network traffic until the finally block clears it.
            int myTid = android.os.Process.myTid();
            connection = (HttpURLConnection) url.openConnection();
            // Connecting and reading each wait at most 30 seconds before throwing.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            TrafficStats.setThreadStatsTag(myTid);
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                StringBuilder data = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    SemLog.d("UDS: StubRequestTask", "[" + this.requestId + "] line:" + line);
                    // readLine drops line breaks, so lines are joined with nothing between them
                    // and text split across lines is glued together.
                    data.append(line);
                }
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(data.toString()));
                parseResponse(info, parser, parser.getEventType());
            } else {
                // Any status other than 200 becomes an IOException, so it takes the same logged
                // path as other failures.
                throw new IOException("status code " + connection.getResponseCode() + " != 200");
            }
        } catch (Exception e) {
            Log.e("UDS: StubRequestTask", "exception : " + e);
        } finally {
            // Cleanup runs on success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SemLog.e("UDS: StubRequestTask", "Reader close fail : " + e.getMessage());
                }
            }
            TrafficStats.clearThreadStatsTag();
            // Reached on every path, so the callback gets info even after a failure, then holding
            // only requestTag and whatever fields were parsed.
            callback.onResult(info);
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time; returning RuntimeException
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
