package lanmetro.vela;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

	SharedPreferences prefs;
	/**
	 * The editor is static and replaced by every new Settings. estadoVela needs a Settings
	 * constructed first, or editor is null.
	 */
	static SharedPreferences.Editor editor;
	static SharedPreferences.Editor ed;
	
	public Settings(Context context) {
		// Mode 0 is MODE_PRIVATE.
		prefs = context.getSharedPreferences("prefs", 0);
	     editor = prefs.edit();
	}
	
	//Guardamos en nuestro archivo prefs si hay que apagar la vela
	public static void estadoVela(boolean estado) {
        editor.putBoolean("apagar", estado);
        // commit writes synchronously before returning.
        editor.commit();
    }
	
	//Obtenemos de nuestro archivo prefs el valor sobre el sonido
	public boolean getEnableSound() {
	     // Defaults to true until the user changes it.
	     return prefs.getBoolean("enableSound", true);
	}
	
	//Guardamos en nuestro archivo prefs el estado booleano de nuestro effectSound
	public void setEnableSound(boolean estado) {
        editor.putBoolean("enableSound", estado);
        editor.commit();
    }

	
	//Obtenemos de nuestro archivo prefs el valor sobre el micro
	public boolean getEnableApagarMicro() {
	     return prefs.getBoolean("enableMicro", true);
	}
	
	//Guardamos en nuestro archivo prefs el estado booleano de nuestro microSound
	public void setEnableApagarMicro(boolean estado) {
        editor.putBoolean("enableMicro", estado);
        editor.commit();
    }
	

}
