// Stand-in for the update-app library's HttpManager: the HTTP interface its callers implement
// (only the members used in this checkout).
package com.vector.update_app;

import java.util.Map;

public interface HttpManager {

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
