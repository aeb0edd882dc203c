/*
 * Sends form POSTs through NetworkService, each with the ClubSN parameter, and checks which
 * callback each answer reaches. The callbacks record outcome and answer, and send waits until
 * outcome is set. A relative path is resolved against the server, and absolute URLs on the API
 * host follow API_SERVER_PROPERTY. Server error answers and bodies that are not JSON go to
 * onError, while HTTP errors and connection failures go to onFailure.
 */
package com.evleto.okhttp;

import static org.junit.Assert.assertEquals;

import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.ex.NetworkResponseException.ErrorState;
import com.evleto.okhttp.service.*;
import com.lzy.okgo.model.Response;
import com.obtavel.tv.cloudgs.AppTestCase;
import com.obtavel.tv.cloudgs.entity.CategoryMenuEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

public class NetworkServiceTest extends AppTestCase {

    private String outcome;
    private Response<?> answer;

    private void send(String url, DialogCallback<?> callback) throws Exception {
        // Reset first, so that a value left over from the previous send cannot end the wait early.
        outcome = null;
        NetworkService.newInstance(RuntimeEnvironment.getApplication()).onPost(url)
                .addParams("ClubSN", "C10086").onPostRequest(callback);
        waitFor(url, () -> outcome != null);
    }

    private <T> ObjectCallback<T> object() {
        return new ObjectCallback<T>(Object.class) {
            @Override public void onSuccess(Response<T> r) { outcome = "success"; answer = r; }
            @Override public void onError(Response<T> r) { outcome = "error"; answer = r; }
            @Override public void onFailure(Response<T> r) { outcome = "failure"; answer = r; }
        };
    }

    @Test
    public void relativeFormPostAndTokenReachTheServer() throws Exception {
        saveLoggedInUser();
        send("api/B2cTVShop/CustomerGetTVCategoryList", new ArrayCallback<CategoryMenuEntity>(CategoryMenuEntity.class) {
            @Override public void onSuccess(Response<List<CategoryMenuEntity>> r) { outcome = "success"; answer = r; }
        });
        List<?> list = (List<?>) answer.body();
        assertEquals("5 美妆个护", list.size() + " " + ((CategoryMenuEntity) list.get(3)).name);
        // With a token saved, logout answers normally and reaches onSuccess.
        send("https://api.shop.example/api/Tv/LogoutForTV", object());
        assertEquals("success", outcome);
    }

    @Test
    public void errorAnswersGoToOnErrorNoAnswersToOnFailure() throws Exception {
        send("https://api.shop.example/api/Tv/LogoutForTV", object()); // no token saved
        NetworkResponseException e = (NetworkResponseException) answer.getException();
        // The message and the error content are both the server's text, and the state is
        // UNKNOWN_ERROR rather than a token state.
        assertEquals("error UNKNOWN_ERROR 请先登录 请先登录", outcome + " " + e.getState() + " " + e.getMessage() + " " + e.getErrContent());
        send("files/qr.png", object());
        // A body that is not JSON goes to onError, not onFailure, carrying Gson's
        // JsonSyntaxException.
        assertEquals("error JsonSyntaxException", outcome + " " + answer.getException().getClass().getSimpleName());
        send("api/NoSuchEndpoint", object());
        assertEquals("failure HTTP 404", outcome + " " + answer.getException().getMessage().substring(0, 8));
        // Port 1 on localhost refuses the connection; the finally restores the property so that
        // later sends reach the server again.
        System.setProperty(NetworkService.API_SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            send("https://api.shop.example/api/Misc/AppVersionCheck", object());
        } finally {
            System.setProperty(NetworkService.API_SERVER_PROPERTY, server);
        }
        assertEquals("failure ConnectException", outcome + " " + answer.getException().getClass().getSimpleName());
    }

    @Test
    public void errorStateOfResponseId() {
        // ErrorState.valueOf(int) maps 401 to TOKEN_ERROR, 408 to LOGIN_TIMEOUT and 1 to
        // UNKNOWN_ERROR.
        assertEquals(Arrays.asList(ErrorState.TOKEN_ERROR, ErrorState.LOGIN_TIMEOUT, ErrorState.UNKNOWN_ERROR),
                Arrays.asList(ErrorState.valueOf(401), ErrorState.valueOf(408), ErrorState.valueOf(1)));
    }
}
