/*
 * Opens a web view on a store search or author page chosen by the user's country, with zoom
 * enabled and the screen kept on. simState picks the country code first: from the SIM when it is
 * ready, or from the locale when no SIM is present. countryCode then maps two- or three-letter
 * codes to a regional page and sends every other code, including an empty one, to the same page as
 * us. The start address is kept in _main_Url, so MyWebClient shows a progress dialog only when
 * that page starts and hides it when a page finishes or fails. Back walks the web history and,
 * once there is none left, returns to the main menu.
 */
package com.calredex.classic.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calredex.classic.R;

public class EricBooks extends Activity {
    WebView _webView;
    ProgressDialog pDialog;
    /**
     * Stays empty when the SIM is neither absent nor ready, for example locked or in an unknown
     * state, and then countryCode takes its default branch.
     */
    private String _countryName = "";
    /**
     * onPageStarted compares each started address with this to decide whether to show the progress
     * dialog.
     */
    private String _main_Url;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amazone_web_view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        _webView=(WebView)findViewById(R.id.webView_Amazone);
        WebSettings setting = _webView.getSettings();
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        // This must run before countryCode, because it fills _countryName, which countryCode
        // reads.
        simState();
        
        // The client is set before the first load, so the dialog and the link handling also apply
        // to the start page.
        _webView.setWebViewClient(new MyWebClient());
        countryCode(_countryName,_webView);
    }
    
    private void countryCode(String country, WebView view) {
            // Case is ignored because the SIM code is usually lower case and the locale country
            // upper case; "IN" from the locale and "in" from the SIM both reach the India branch.
            if (country.equalsIgnoreCase("br") || country.equalsIgnoreCase("bra")) {
                view.loadUrl("http://www.amazon.com.br/s/ref=nb_sb_noss?url=search-alias%3Ddigital-text&field-keywords=sample+author");
                _main_Url = "http://www.amazon.com.br/s/ref=nb_sb_noss?url=search-alias%3Ddigital-text&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("ca") || country.equalsIgnoreCase("can")) {
                view.loadUrl("http://www.amazon.ca/s?_encoding=UTF8&field-author=Sample%20Author&search-alias=books-ca");
                _main_Url = "http://www.amazon.ca/s?_encoding=UTF8&field-author=Sample%20Author&search-alias=books-ca";
            }else if (country.equalsIgnoreCase("cn") || country.equalsIgnoreCase("chn")) {
                view.loadUrl("http://www.amazon.cn/s/ref=nb_sb_noss/480-9803447-4288209?__mk_zh_CN=\u00e4\u00ba\u0161\u00e9\u00a9\u00ac\u00e9\u20ac\u0160\u00e7\u00bd\u2018\u00e7\u00ab\u2122&url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.cn/s/ref=nb_sb_noss/480-9803447-4288209?__mk_zh_CN=\u00e4\u00ba\u0161\u00e9\u00a9\u00ac\u00e9\u20ac\u0160\u00e7\u00bd\u2018\u00e7\u00ab\u2122&url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("fr") || country.equalsIgnoreCase("fra")) {
                view.loadUrl("http://www.amazon.fr/s/ref=ntt_athr_dp_sr_1?_encoding=UTF8&field-author=Sample%20Author&search-alias=books-fr-intl-us&sort=relevancerank");
                _main_Url = "http://www.amazon.fr/s/ref=ntt_athr_dp_sr_1?_encoding=UTF8&field-author=Sample%20Author&search-alias=books-fr-intl-us&sort=relevancerank";
            }else if (country.equalsIgnoreCase("de") || country.equalsIgnoreCase("deu")) {
                view.loadUrl("http://www.amazon.de/s/ref=nb_sb_noss_1?__mk_de_DE=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.de/s/ref=nb_sb_noss_1?__mk_de_DE=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("in") || country.equalsIgnoreCase("ind")) {
                view.loadUrl("http://www.amazon.in/s/ref=nb_sb_noss/280-0972486-1202235?url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.in/s/ref=nb_sb_noss/280-0972486-1202235?url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("it") || country.equalsIgnoreCase("ita")) {
                view.loadUrl("http://www.amazon.it/s/ref=nb_sb_noss_1/276-4765939-9273125?__mk_it_IT=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.it/s/ref=nb_sb_noss_1/276-4765939-9273125?__mk_it_IT=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("jp") || country.equalsIgnoreCase("jpn")) {
                view.loadUrl("http://www.amazon.co.jp/s/ref=nb_sb_noss/378-4593145-9677658?__mk_ja_JP=\u00e3\u201a\u00ab\u00e3\u201a\u00bf\u00e3\u201a\u00ab\u00e3\u0192\u0160&url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.co.jp/s/ref=nb_sb_noss/378-4593145-9677658?__mk_ja_JP=\u00e3\u201a\u00ab\u00e3\u201a\u00bf\u00e3\u201a\u00ab\u00e3\u0192\u0160&url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("es") || country.equalsIgnoreCase("esp")) {
                view.loadUrl("http://www.amazon.es/s/ref=nb_sb_noss_1/280-9876653-0953565?__mk_es_ES=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author");
                _main_Url = "http://www.amazon.es/s/ref=nb_sb_noss_1/280-9876653-0953565?__mk_es_ES=\u00c3\u2026M\u00c3\u2026Z\u00c3\u2022\u00c3\u2018&url=search-alias%3Daps&field-keywords=sample+author";
            }else if (country.equalsIgnoreCase("gb") || country.equalsIgnoreCase("gbr")) {
                view.loadUrl("http://www.amazon.co.uk/Sample-Author/e/B0034Q4QPM");
                _main_Url = "http://www.amazon.co.uk/Sample-Author/e/B0034Q4QPM";
            }else if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("usa")) {
                view.loadUrl("http://www.amazon.com/Sample-Author/e/B0034Q4QPM");
                _main_Url = "http://www.amazon.com/Sample-Author/e/B0034Q4QPM";
            }else {
                view.loadUrl("http://www.amazon.com/Sample-Author/e/B0034Q4QPM");
                _main_Url = "http://www.amazon.com/Sample-Author/e/B0034Q4QPM";
            }   
        
    }
    
    private class MyWebClient extends WebViewClient {
        boolean isShowing = false;
        
        @Override
        public void onPageStarted(WebView view, String url,
                Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Only the start address shows the dialog; pages reached later through links load
            // without it.
            if (_main_Url.equals(url)) {
                pDialog = new ProgressDialog(EricBooks.this);
                if (!pDialog.isShowing()) {
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                // The dialog cannot be cancelled, so only onPageFinished, onReceivedError or
                // onDestroy close it.
                pDialog.setCancelable(false);
                pDialog.show();
                }
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading each link in this view and returning true keeps navigation inside the app
            // instead of handing it to a browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            
            // The null check covers pages that finish before any dialog has been created.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A failed load also closes the dialog; otherwise an uncancellable dialog would stay
            // over the error page.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
     }
    
    private void simState() {
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // States other than absent and ready leave _countryName empty.
        int simState = telMgr.getSimState();
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                // Without a SIM the country comes from the device locale, which gives an
                // upper-case code such as "DE".
                _countryName = this.getResources().getConfiguration().locale.getCountry();
                Log.d("Telephonic Manager","Amazone Country===="+_countryName);              
                break;
                
            case TelephonyManager.SIM_STATE_READY:
                _countryName = telMgr.getSimCountryIso();
                Log.d("Telephonic Manager","By Sim===="+_countryName);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)  {
        // Back first goes back in web history; only when there is no earlier page does it open the
        // main menu and finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && _webView.canGoBack()) {
              _webView.goBack();
          } else if (keyCode == KeyEvent.KEYCODE_BACK) {
              Intent mainMenu = new Intent(EricBooks.this, Main_Menu_Activity.class);
              startActivity(mainMenu);
              finish();           
          }else {
              return super.onKeyDown(keyCode, event);
          }
          // Both back branches return true, so the system does not also handle the key; other keys
          // go to super.
          return true;
      }
}
