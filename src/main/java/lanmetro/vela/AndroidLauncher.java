package lanmetro.vela;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {

	// A sample louder than this, out of 32767, counts as a blow.
	static final int SOPLIDO = 20000;

	Settings settings;
	private volatile boolean escuchando;
	private Thread escucha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings first: its static editor is what estadoVela writes through.
		settings = new Settings(this);
		if(settings.getEnableApagarMicro() && !microPermitido()){
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
		}
		initialize(new MyVela(), new AndroidApplicationConfiguration());
	}

	private boolean microPermitido() {
		return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(settings.getEnableApagarMicro() && microPermitido()){
			escuchar();
		}
	}

	@Override
	protected void onPause() {
		// The microphone is released before the game pauses.
		escuchando = false;
		if(escucha != null){
			try {
				escucha.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			escucha = null;
		}
		super.onPause();
	}

	// Reads the microphone on its own thread until onPause; a blow asks MyVela to put the flame out.
	private void escuchar() {
		final AudioRecorder recorder = Gdx.audio.newAudioRecorder(8000, true);
		final short[] muestras = new short[800];
		escuchando = true;
		escucha = new Thread(new Runnable() {
			public void run() {
				while(escuchando){
					recorder.read(muestras, 0, muestras.length);
					for(short muestra : muestras){
						if(Math.abs(muestra) > SOPLIDO){
							Settings.estadoVela(true);
							break;
						}
					}
				}
				recorder.dispose();
			}
		});
		escucha.start();
	}
}
