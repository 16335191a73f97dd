/*
 * Start screen. It restores the "enableMicro" checkbox from Settings and saves it on every change,
 * then loads an interstitial ad and tries to show it six seconds later. AndroidLauncher is
 * launched on the second call of Empezar, and Download opens a store listing.
 */
package lanmetro.vela;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Start extends Activity {

	private InterstitialAd interstitial;
	int countClicks=0;
	Settings settings;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		 getWindow().setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		  
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.inicio);
		 
		 settings = new Settings(this);
		 
		 final CheckBox enableMicro = findViewById(R.id.enableMicro);
		 // The listener is attached before the saved value is applied below, so setChecked fires
		 // it on a state change and writes the same value back.
		 enableMicro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 public void onCheckedChanged(CompoundButton buttonView,
					 boolean isChecked) {
				if(isChecked){
					settings.setEnableApagarMicro(true);
				} else{
					settings.setEnableApagarMicro(false);
				}
			}
		});
		 
		 // A missing key reads as true, so the box starts checked on first launch.
		 if(settings.getEnableApagarMicro()){
			 enableMicro.setChecked(true);
		 } else {
			 enableMicro.setChecked(false);
		 }

			//INTERSTITIAL
			 interstitial = new InterstitialAd(this);
		     interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		     AdRequest adRequestbig =  new AdRequest.Builder().build();
		     interstitial.loadAd(adRequestbig);
		     // The background task only sleeps for 6 s; onPostExecute then runs on the UI thread
		     // and shows the ad only if it has finished loading, otherwise nothing is shown.
		     new DelayedInterstitial().execute("");
	}
	
    private class DelayedInterstitial extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... urls) {  
            SystemClock.sleep(6000);
            return null;
        }

        protected void onPostExecute(Void result) {
		       //mostramos nuestro interstitial con delay
		       displayInterstitial();
        }
    }
    
    public void displayInterstitial() {
		   if (interstitial.isLoaded()) {
		       interstitial.show();
		   }
	   }
	
	public void Empezar(View view){
		
		countClicks++;
	
		
		// Only the second call launches, and the first is ignored; finish removes this screen, so
		// Back does not return to it.
		if(countClicks==2){

			 startActivity(new Intent(this, AndroidLauncher.class));
			 finish();
		}
		}
	
	public void Download(View view){
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=lanmetro.velareal"));
		startActivity(intent);
	}
	
}
