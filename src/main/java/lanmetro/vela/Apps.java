/*
 * Shows a remote page of apps in a WebView with JavaScript enabled. Links that stay on HTTPS
 * within the page's own domain or its subdomains load inside the WebView. Any other link is handed
 * to the system through an ACTION_VIEW intent, and the WebView keeps its current page.
 */
package lanmetro.vela;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import com.google.android.gms.ads.InterstitialAd;

public class Apps extends Activity {
	
	private WebView mWebview ;
	private InterstitialAd interstitial;
	int countClicks = 0;
	Settings settings;
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		 getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		  
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.apps);
		 
		 mWebview  = new WebView(this);
		   
		 
		 mWebview .getSettings().setJavaScriptEnabled(true); 
		 
		 mWebview.loadUrl("https://vendor.example/apps");
		 
		 mWebview.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            boolean ret = false;
		            // los enlaces externos se abren fuera del WebView
		            Uri uri = Uri.parse(url);
		            String host = uri.getHost();
		            // For example, an HTTPS link to a subdomain of the domain stays internal. A
		            // plain HTTP link to the domain itself fails on the scheme, and a host that
		            // merely ends in the domain name without the leading dot fails the suffix
		            // test. Locale.ROOT keeps lower-casing independent of the device language.
		            boolean interno = "https".equalsIgnoreCase(uri.getScheme())
		                    && host != null
		                    && (host.equalsIgnoreCase("vendor.example")
		                        || host.toLowerCase(Locale.ROOT).endsWith(".vendor.example"));
		            if (!interno) {
		                view.getContext().startActivity(
		                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		                ret = true;
		            }
		            // False lets the WebView load the URL itself; true means the external intent
		            // has already taken it.
		            return ret;
		        }
		    });
		 
		 setContentView(mWebview);
		
	}

	
}
