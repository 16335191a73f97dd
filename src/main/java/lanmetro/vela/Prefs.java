/*
 * Wraps the libGDX preferences store named "options" with typed getters and setters for
 * detected-sound, vibrate, volume and effect-volume values. Each setter writes and flushes at
 * once, so a value is persisted before the call returns.
 */
package lanmetro.vela;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Prefs{

    private static final String EFFECT_VOLUMEN = "effect";
    private static final String VIBRATE = "vibrate";
    private static final String FIRST_START = "start";
    private static final String VOLUMEN = "volumen";
    private static final String DETECTED = "detected";

    public static final String PREF_NAME_OPTION = "options";

    /**
     * Filled again by the constructor; both fetch the same store by name.
     */
    private Preferences optionPref=Gdx.app.getPreferences(PREF_NAME_OPTION);


    public Prefs() {
        this.optionPref = Gdx.app.getPreferences(PREF_NAME_OPTION);
    }

    public boolean getSonidoDetectado() {
        // Missing keys read as false here and as 0 in the float getters, which are libGDX's
        // defaults.
        return optionPref.getBoolean(DETECTED);
    }

    public void setSonidoDetectado(boolean eff) {
        optionPref.putBoolean(DETECTED, eff);
        optionPref.flush();
    }

        public float getVolumen() {
            return optionPref.getFloat(VOLUMEN);
    }

    public void setVolumen(float vol) {
        optionPref.putFloat(VOLUMEN, vol);
        optionPref.flush();
    }

    public boolean getVibrate() {
        return optionPref.getBoolean(VIBRATE);
    }

    public void setVibrate(boolean vibr) {
        optionPref.putBoolean(VIBRATE, vibr);
        optionPref.flush();
    }

    public float getEffectVolumen() {
        return optionPref.getFloat(EFFECT_VOLUMEN);
    }

    public void setEffectVolumen(float eff) {
        optionPref.putFloat(EFFECT_VOLUMEN, eff);
        optionPref.flush();
    }
}
