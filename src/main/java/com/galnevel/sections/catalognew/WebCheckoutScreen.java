/*
 * Hosts a checkout web page in a WebView inside the holder activity and turns JavaScript calls
 * from that page into native navigation. onCreate reads the home tab data, page URL and
 * cart-origin flag from saved state or, on a fresh start, from the fragment arguments.
 * onCreateView builds the WebView with a client that drives the progress overlay and the curtain,
 * and onStart loads the URL once per fragment instance while taking the window out of fullscreen;
 * onStop puts fullscreen back. The nested bridge exposes EditCart, PaymentComplete and
 * PaymentFailed to the page as JSInterface, and each acts only while the WebView's current URL has
 * the ordering URL's scheme, host and port.
 */
package com.galnevel.sections.catalognew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.utilities.ResourceUtil;
import com.galnevel.utilities.ToastUtil;

public class WebCheckoutScreen extends BaseFragment {

    private WebView webView;
    private HomeTabData homeTabData;
    private HolderActivity mActivity;
    private View rootLayout;
    private String OrderingURL;
    /**
     * Set by the first onStart, so later starts only hide the progress overlay instead of
     * reloading; it is not written to the bundle, so a recreated fragment loads the page again.
     */
    private boolean isLoaded;
    /**
     * When true, PaymentComplete pops one back-stack entry before opening the thank-you screen.
     */
    private boolean isComingFromCart;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (HolderActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state takes priority over arguments; the URL is saved under "OrderingURL" but read
        // from the arguments under "URL", and the getBoolean default is the field's current value,
        // false on a new instance.
        if(savedInstanceState!=null){
            homeTabData = savedInstanceState.getParcelable("HOME_TAB_DATA");
            OrderingURL= savedInstanceState.getString("OrderingURL");
            isComingFromCart = savedInstanceState.getBoolean("is_coming_from_cart",isComingFromCart);
        } else {
            // On a fresh creation the arguments bundle must be present, because its getters are
            // called on it directly.
            Bundle b = getArguments();
            homeTabData = b.getParcelable("HOME_TAB_DATA");
            OrderingURL = b.getString("URL");
            isComingFromCart = b.getBoolean("is_coming_from_cart",isComingFromCart);
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = mActivity.getLayoutInflater().inflate(R.layout.web_catalog_layout, null);
        webView = (WebView) rootLayout.findViewById(R.id.webview);
        rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
        // The curtain shown here is hidden by the delayed runnable below after one second, or
        // earlier by onPageFinished.
        mActivity.showMagicCurtain(ResourceUtil.getString(R.string.dialog_msg_almost_ready));
        webView.setWebViewClient(new WebViewClient(){

            // Once set, this flag stays true for the life of this client, so every later
            // onPageFinished shows the error curtain instead of hiding the overlay.
            boolean isError;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the failing load, leaves this screen at once and tells the user; the
                // onPageFinished that may follow then takes the error branch.
                view.stopLoading();
                rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
                getFragmentManager().popBackStackImmediate();
                ToastUtil.showLongToast(mActivity, ResourceUtil.getString(R.string.toast_checkout_error));
                mActivity.hideMagicCurtain();
                isError = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isError) {
                    rootLayout.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                    mActivity.hideMagicCurtain();
                }else {
                    // On error the curtain switches to the checkout-error message and is hidden
                    // again after 1000 ms.
                    mActivity.showMagicCurtain(ResourceUtil.getString(R.string.dialog_msg_checkout_error));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.hideMagicCurtain();
                        }
                    }, 1000);
                }
                super.onPageFinished(view, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The page reaches the bridge methods through the global name JSInterface.
        webView.addJavascriptInterface(new WebCheckoutJSInteface(), "JSInterface");
        // on back button
        mActivity.topbarLayout.getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Back walks the WebView history first; once there is none, the button's listener
                // is replaced by one that only calls onBackPressed, so later taps no longer
                // consult this WebView.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    v.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mActivity.onBackPressed();
                        }
                    });
                    mActivity.onBackPressed();
                }
            }
        });

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mActivity.hideMagicCurtain();
            }
        };
        // Hides the curtain after one second even if the page is still loading; the rl_progress
        // overlay stays until onPageFinished.
        handler.postDelayed(r, 1000);

        return rootLayout;
    }

    @Override
    public void onStart() {
        if (!isLoaded) {
            webView.loadUrl(OrderingURL);
            // Forces non-fullscreen while the checkout is shown; onStop clears this flag and sets
            // FLAG_FULLSCREEN again.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLoaded = true;
        } else
            rootLayout.findViewById(R.id.rl_progress).setVisibility(View.GONE);
        super.onStart();
    }

    @Override
    public void onStop() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The overlay is shown on stop; on the next start the already-loaded branch hides it.
        rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("HOME_TAB_DATA", homeTabData);
        outState.putString("OrderingURL", OrderingURL);
        outState.putBoolean("is_coming_from_cart",isComingFromCart);
        super.onSaveInstanceState(outState);
    }

    /**
     * Compares only scheme and host, ignoring case, plus port; path and query are ignored. A null
     * url, an unset ordering URL, or an ordering URL with no scheme or host gives false.
     * Uri.getPort returns -1 when no port is written, so an explicit ":443" on one side does not
     * match an omitted port on the other.
     */
    private boolean isOrderingPage(String url) {
        if (url == null || OrderingURL == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri ordering = Uri.parse(OrderingURL);
        return ordering.getScheme() != null && ordering.getScheme().equalsIgnoreCase(page.getScheme())
                && ordering.getHost() != null && ordering.getHost().equalsIgnoreCase(page.getHost())
                && ordering.getPort() == page.getPort();
    }

    /**
     * Bridge methods are called off the UI thread, so each one hands its work to the UI thread
     * before it touches the WebView or the fragment manager.
     */
    class WebCheckoutJSInteface {

        @JavascriptInterface
        public void EditCart() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Leaves one back-stack entry, then opens the cart detail unless a
                            // cart screen is already open.
                            if (!isOrderingPage(webView.getUrl())) {
                                return;
                            }
                            mActivity.getSupportFragmentManager().popBackStackImmediate();
                            if (!CatalogController.isCartScreenOpen()) {
                                CatalogController.openCartDetail();
                            }
                        }
                    });
                }
            }, 1);
        }

        @JavascriptInterface
        public void PaymentComplete(final String total) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isOrderingPage(webView.getUrl())) {
                        return;
                    }
                    // Rewinds the whole WebView history and detaches the client, so no further
                    // progress or error callbacks run for this page.
                    while (webView.canGoBack()) {
                        webView.goBack();
                    }
                    webView.setWebViewClient(null);
                    rootLayout.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
                    // The local "order_placed" broadcast goes out before any navigation, and the
                    // total string from the page is passed to the thank-you screen as received.
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent("order_placed"));
                    if(isComingFromCart){
                        mActivity.getSupportFragmentManager().popBackStackImmediate();
                    }
                    CatalogController.openThankYouScreen(total);
                }
            });
        }

        @JavascriptInterface
        public void PaymentFailed() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isOrderingPage(webView.getUrl())) {
                        return;
                    }
                    // Shows a short toast and leaves one back-stack entry; nothing is broadcast.
                    Toast.makeText(mActivity, "Order failed", Toast.LENGTH_SHORT).show();
                    mActivity.getSupportFragmentManager().popBackStackImmediate();
                }
            });

        }
    }
}
