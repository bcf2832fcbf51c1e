/*
 * Turns each callback of the async JSON response handler into a ZKResponseEvent and posts it on
 * the default EventBus, tagged with the string given to setRequestTag so subscribers can tell
 * requests apart. A success or failure with a JSON object body carries that object. Plain-text and
 * array successes carry no content. Array and plain-text failures carry the Throwable instead of
 * the body.
 */
package www.zkkjgs.driver.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZKResponseHandler extends JsonHttpResponseHandler {
    /**
     * Read at the moment a callback fires, so it must be set before the response arrives; if it
     * was never set, every event carries a null tag.
     */
    private String requestTag;

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getRequestTag() {
        return requestTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject responseObj) {
        // The JSON object body becomes the event's content, next to the tag, the HTTP status and
        // the word "success".
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"success",responseObj));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // A plain-text body is dropped; subscribers get only the tag, the status and "success".
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"success"));
    }

    /**
     * A top-level array answer is reported like a plain-text one, without content, since
     * subscribers read object[0] as a JSONObject.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"success"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // The error body is passed on as content, so subscribers can read a server error message
        // the same way they read a success body.
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"failure",errorResponse));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // The array body is dropped and the Throwable is sent in its place.
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"failure",throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        EventBus.getDefault().post(new ZKResponseEvent(getRequestTag(),statusCode,"failure",throwable));
    }
}
