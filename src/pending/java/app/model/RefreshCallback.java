/*
 * Copies token fields from a response's JSON body into the RefreshResult supplied at construction.
 */
package app.model;

import org.json.JSONObject;

public final class RefreshCallback implements ApiRequest.Callback {
    public final TokenManager.RefreshResult refreshResult;

    public RefreshCallback(TokenManager.RefreshResult refreshResult) {
        this.refreshResult = refreshResult;
    }

    @Override // ApiRequest.Callback
    public final void onCompleted(ApiResponse response) {
        TokenManager.RefreshResult refreshResult = this.refreshResult;
        JSONObject json = response.graphObject;
        // With no JSON body, refreshResult keeps its earlier values. Missing keys give "" for
        // access_token, 0 for the numeric fields and null for graph_domain.
        if (json != null) {
            refreshResult.accessToken = json.optString("access_token");
            refreshResult.expiresAt = json.optInt("expires_at");
            refreshResult.expiresIn = json.optInt("expires_in");
            refreshResult.dataAccessExpirationTime = json.optLong("data_access_expiration_time");
            refreshResult.graphDomain = json.optString("graph_domain", null);
        }
    }
}
