/*
 * Shows one team member's HTML content in a WebView inside the holder activity. On create it reads
 * the member and tab data from the fragment arguments, publishes the member and a multi-bio flag
 * on the activity, and reveals the box below the top bar; on destroy it reverses all three.
 * Building the view prefixes the HTML with a viewport tag and a style block, writes it to an
 * app-private file, and loads that file by URL, hiding the progress bar once the page finishes.
 */
package com.galnevel.section.team;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnevel.client.BaseFragment;
import com.galnevel.client.HolderActivity;
import com.galnevel.client.R;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MultyBioDataModel;

import java.io.FileOutputStream;

public class TestWeb extends BaseFragment {

    private WebView wv;
    private HolderActivity mActivity;
    private HomeTabData homeTabData;
    private MultyBioDataModel teamMember;
    View rootLayout;
    private ProgressBar progress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast here because onCreate and onDestroy reach its views and public fields
        // through mActivity; a host that is not a HolderActivity fails with ClassCastException at
        // attach.
        mActivity = (HolderActivity) getActivity();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity.findViewById(R.id.box_below_topbar).setVisibility(View.VISIBLE);
        Bundle arg = getArguments();
        if (arg != null) {
            homeTabData = arg.getParcelable("HOME_TAB_DATA");
            teamMember = arg.getParcelable("DATA_BUNDLE_TEAM_MEMBER");
            // The activity holds the member as shared state while this screen is up; onDestroy
            // sets it back to null.
            mActivity.teamMember = teamMember ;

            mActivity.isInMultiBioInfoScreen = true;
        }
        mActivity.findViewById(R.id.box_below_topbar).setVisibility(View.VISIBLE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.webviewtest, null);
        progress = (ProgressBar) rootLayout.findViewById(R.id.test_web_progress);
        // The member's content is the HTML fragment that setdata wraps, stores and loads, so the
        // member must have been set by onCreate from the arguments.
        setdata(teamMember.getContent());
      

        return rootLayout;
    }

    /**
     * Every call writes to the same file name, so each load overwrites the previous member's page;
     * the viewport tag pins the scale at 1.0 and turns off user zoom.
     */
    public void setdata(String html) {
        String wrappedHtml = "<meta name=\"viewport\" " +
                "content=\"width=device-width; " +
                "initial-scale=1.0; " +
                "maximum-scale=1.0; " +
                "minimum-scale=1.0; " +
                "user-scalable=0;\" />" + "<style type=\"text/css\">body{color: #000000; background-color:#90ffffff;}</style>" +
                html;
        wv = (WebView) rootLayout.findViewById(R.id.webView1);
        try
        {
            // Write the wrapped HTML to app-private storage and load it from there
            FileOutputStream fos = getActivity().openFileOutput("info.html",Context.MODE_PRIVATE);
            // UTF-8, the encoding the WebView is told below.
            fos.write(wrappedHtml.getBytes("UTF-8"));
            fos.close();

            WebSettings settings = wv.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            wv.getSettings().setDefaultTextEncodingName("UTF-8");
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setUseWideViewPort(true);
            // getFilesDir is the directory openFileOutput wrote into, so this URL names the file
            // just written above.
            String urlWeb = "file://"+getActivity().getFilesDir()+"/info.html";
            wv.loadUrl(urlWeb);
            wv.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(wv, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(wv, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The progress bar is hidden only here, when a page finishes loading.
                    progress.setVisibility(View.GONE);
                    super.onPageFinished(wv, url);
                }
            });

        } catch (Exception ex) {
            // Any failure writing the file or setting up the view is only printed; the white
            // background below is still applied.
            ex.printStackTrace();
        }
        rootLayout.findViewById(R.id.webView1).setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onDestroy() {
        // Undoes, in one place, the three changes onCreate made to the activity: the box, the flag
        // and the member.
        mActivity.findViewById(R.id.box_below_topbar).setVisibility(View.GONE);
        mActivity.isInMultiBioInfoScreen = false;

        mActivity.teamMember = null ;
        super.onDestroy();
    }
}
