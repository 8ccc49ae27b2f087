// Stand-in for Vega's Google sign-in wrapper (vegagoogle): the listener told how a
// GooglePlusGetToken.getToken request ended.
package vn.com.vega.vegagoogle;

public interface GetTokenListen {

    void onGetTokenSuccess(String token);

    void onCancelGetToken();

    void onGetTokenFail();
}
